/*
 * Callbacks for a task that works per CategoryType: start, progress reports, per-category
 * completion, a final completion and retrieval hooks for single items or whole lists of contents,
 * subtitles or untyped data. Only onCompletedAll is abstract, so every subclass must handle the
 * final outcome and its Exception. Every other hook is an empty default that a subclass overrides
 * only when it wants that event.
 */
package com.cyvelix.gysmebseflik.listener;

import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.model.CategoryContent;
import com.cyvelix.gysmebseflik.model.CategorySubtitle;
import com.cyvelix.gysmebseflik.task.ProgressTask;

import java.util.List;

public abstract class OnTaskCategoryListener
{
    public void onStarted(){

    }
    public void onProgress(ProgressTask progressTask){

    }
    public abstract void onCompletedAll(CategoryType categoryType, Exception e);
    public void onCompleted(CategoryType categoryType){}

    public void onRetrievedContentList(CategoryType categoryType, List<CategoryContent> categoryContentList){}
    public void onRetrievedSubtitleList(CategoryType categoryType, List<CategorySubtitle> categorySubtitleList){}
    /**
     * The untyped variants pass plain Object values, so an override must cast each item to the
     * type it expects.
     */
    public void onRetrievedDataList(CategoryType categoryType, List<Object> dataList){}
    public void onRetrievedContent(CategoryType categoryType, CategoryContent categoryContent){}
    public void onRetrievedSubtitle(CategoryType categoryType, CategorySubtitle categorySubtitle){}
    public void onRetrievedData(CategoryType categoryType, Object data){}
}
