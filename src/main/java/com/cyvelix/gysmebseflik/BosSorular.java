/*
 * Holds a string, an int position, a ViewPager and a DrawerLayout so a caller can pass all four
 * around as one object. Each field has a plain getter and setter, and no logic ties the fields
 * together.
 */
package com.cyvelix.gysmebseflik;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

public class BosSorular {
    String soruBaslik;
    int position;
    ViewPager pager;
    DrawerLayout drawer;

    /**
     * Stores the four references as given without checking any for null; the pager and drawer are
     * the caller's own views, shared rather than copied.
     */
    public BosSorular(String soruBaslik, int position, ViewPager pager,DrawerLayout drawer) {
        this.soruBaslik = soruBaslik;
        this.position = position;
        this.pager = pager;
        this.drawer = drawer;
    }

    public String getSoruBaslik() {
        return soruBaslik;
    }

    public void setSoruBaslik(String soruBaslik) {
        this.soruBaslik = soruBaslik;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ViewPager getPager() {
        return pager;
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    public DrawerLayout getDrawer() {
        return drawer;
    }

    public void setDrawer(DrawerLayout drawer) {
        this.drawer = drawer;
    }
}
