package com.cyvelix.gysmebseflik.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvelix.gysmebseflik.R;

public class UIOptionsUtil {
    /**
     * Applies the note reading options: every TextView under root gets textSizeSp (sp) and the
     * text colour of the mode, and root gets the background of the mode (night: light text on
     * colorNight_background, day: black text on white).
     */
    public static void updateUIOptions(Context context, ViewGroup root, int textSizeSp, boolean night) {
        int textColor = ContextCompat.getColor(context, night ? R.color.white : R.color.black);
        int background = ContextCompat.getColor(context, night ? R.color.colorNight_background : R.color.white);
        root.setBackgroundColor(background);
        applyText(root, textSizeSp, textColor);
    }

    private static void applyText(View view, int textSizeSp, int textColor) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            ((TextView) view).setTextColor(textColor);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyText(group.getChildAt(i), textSizeSp, textColor);
            }
        }
    }
}
