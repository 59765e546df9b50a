/*
 * Serializable description of a category: a title, an icon resource id, a CategoryType and a URL.
 * Instances come either from the constructors or from getInstance, which lazily creates one shared
 * empty instance.
 */
package com.cyvelix.gysmebseflik.model;

import com.cyvelix.gysmebseflik.enums.CategoryType;

import java.io.Serializable;

public class Category implements Serializable {

    private String title = null;
    /**
     * A value of -1 means no icon was given; the three-argument constructor leaves it there.
     */
    private int icon = -1;
    private CategoryType categoryType = null;
    private String url = null;

    /**
     * Holds the shared instance for getInstance. As a static field it is not part of an object's
     * serialized state.
     */
    private static Category instance = null;

    public Category() {
    }

    public Category(String title, int icon, CategoryType categoryType, String url) {
        this.title = title;
        this.icon = icon;
        this.categoryType = categoryType;
        this.url = url;
    }

    public Category(String title, CategoryType categoryType, String url) {
        this.title = title;
        this.categoryType = categoryType;
        this.url = url;
    }

    @Override
    public String toString() {
        return "Category{" +
                "title='" + title + '\'' +
                ", icon=" + icon +
                ", categoryType=" + categoryType +
                ", url='" + url + '\'' +
                '}';
    }

    public static Category getInstance() {
        // The first call creates an empty instance and later calls return that same object, so any
        // setter call on it is seen by every caller of getInstance.
        if (instance == null)
            instance = new Category();
        return instance;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setCategoryType(CategoryType categoryType) {
        this.categoryType = categoryType;
    }

    public CategoryType getCategoryType() {
        return categoryType;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
