/*
 * Loads a drawable resource and tints it with a color resource.
 */
package com.cyvelix.gysmebseflik.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class DrawableUtil {
    public static Drawable createDrawableWithTint(Context context, @DrawableRes int resDrawable, @ColorRes int resColor){
        Drawable drawable = null;
        try{
            drawable = ContextCompat.getDrawable(context,resDrawable);
            // mutate() gives this drawable its own state, so the color filter does not carry over
            // to other drawables loaded from the same resource.
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(context, resColor), PorterDuff.Mode.SRC_ATOP);
        }catch (Exception e){}
        return drawable;
    }
}
