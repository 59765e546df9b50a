/*
 * Declares what a host screen exposes to the code it hosts: opening and closing drawers by
 * gravity, swapping the shown fragment, setting the toolbar title, icon and colors, showing a
 * snackbar with an action, and a data notification. As an interface it fixes only signatures, so
 * all behavior comes from the implementing class.
 */
package com.cyvelix.gysmebseflik.listener;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public interface OnMainActivityListener
{
    void openDrawer(int gravity);
    void closeDrawer(int gravity);
    void openOrCloseDrawer(int gravity);
    void closeAllDrawer();
    void changeFragment(Fragment fragment);
    void setToolbarTitle(String title, String date);
    void setToolbarIcon(Drawable drawable, View.OnClickListener onClickListener);
    void setToolbarColor(int ColorText, int ColorBackground);
    void showSnack(String text, String buttonText, View.OnClickListener onClickListener);
    void notifyData();
    Toolbar getToolbar();
}
