/*
 * Serializable holder for one progress event. type names the stage reached, and the public fields
 * carry whichever category, subtitle, content or data that stage concerns; fields left unset stay
 * null. Every setter returns this, so an event is built in one chain, e.g. new
 * ProgressTask(Type.RETRIEVED_DATA).setCategory(c).setData(d). Serializing an instance needs every
 * non-null field object to be serializable as well.
 */
package com.cyvelix.gysmebseflik.task;

import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.model.Category;
import com.cyvelix.gysmebseflik.model.CategoryContent;
import com.cyvelix.gysmebseflik.model.CategorySubtitle;

import java.io.Serializable;
import java.util.List;

public class ProgressTask implements Serializable {

    /**
     * Each retrieval stage has a single form and a _LIST form, matching the single fields and the
     * list fields below; COMPLETED carries no specific field.
     */
    public enum Type {RETRIEVED_SUBTITLE, RETRIEVED_CONTENT, RETRIEVED_DATA,
        RETRIEVED_SUBTITLE_LIST, RETRIEVED_CONTENT_LIST, RETRIEVED_DATA_LIST, COMPLETED};

    public Type type = null;
    public CategoryType categoryType = null;
    public Category category = null;
    public CategorySubtitle categorySubtitle = null;
    public CategoryContent categoryContent = null;
    /**
     * data and dataList are typed as Object, so the receiver must check the actual type before
     * using them.
     */
    public Object data = null;

    public List<CategorySubtitle> categorySubtitleList = null;
    public List<CategoryContent> categoryContentList = null;
    public List<Object> dataList = null;

    public ProgressTask() {

    }

    public ProgressTask(Type type) {
        this.type = type;
    }

    public ProgressTask setCategorySubtitle(CategorySubtitle categorySubtitle) {
        this.categorySubtitle = categorySubtitle;
        return this;
    }
    public ProgressTask setCategoryType(CategoryType categoryType) {
        this.categoryType = categoryType;
        return this;
    }
    public ProgressTask setCategory(Category category) {
        this.category = category;
        return this;
    }

    public ProgressTask setCategoryContent(CategoryContent categoryContent) {
        this.categoryContent = categoryContent;
        return this;
    }

    public ProgressTask setData(Object data) {
        this.data = data;
        return this;
    }

    public ProgressTask setCategoryContentList(List<CategoryContent> list) {
        this.categoryContentList = list;
        return this;
    }

    public ProgressTask setCategorySubtitleList(List<CategorySubtitle> list) {
        this.categorySubtitleList = list;
        return this;
    }

    public ProgressTask setDataList(List<Object> list) {
        this.dataList = list;
        return this;
    }

    public ProgressTask setType(Type type) {
        this.type = type;
        return this;
    }
}
