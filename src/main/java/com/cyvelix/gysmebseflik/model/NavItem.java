/*
 * Holds one drawer entry. Its icon, title and NavItemType are set once in the constructor and only
 * read afterwards, since there are no setters.
 */
package com.cyvelix.gysmebseflik.model;

import android.graphics.drawable.Drawable;

import com.cyvelix.gysmebseflik.enums.NavItemType;

/**
 * One entry of the navigation drawer.
 */
public class NavItem {

    private Drawable icon = null;
    private String title = null;
    private NavItemType navItemType = null;

    /**
     * The constructor takes each argument as given, with no null checks.
     */
    public NavItem(Drawable icon, String title, NavItemType navItemType) {
        this.icon = icon;
        this.title = title;
        this.navItemType = navItemType;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public NavItemType getNavItemType() {
        return navItemType;
    }
}
