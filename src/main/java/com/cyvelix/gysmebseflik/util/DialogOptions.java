/*
 * Shows a bottom-sheet dialog where the user toggles night mode and picks a text size. Each change
 * is reported at once through an OnOptionsListener rather than returned as a result. The seek bar
 * position is the text size minus 11, and the same offset is added back when reporting.
 */
package com.cyvelix.gysmebseflik.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyvelix.gysmebseflik.R;

public class DialogOptions {
    private static final String TAG = "DialogOptions";

    /**
     * Callbacks fire on every change while the dialog is open, not once when it closes.
     */
    public static abstract class OnOptionsListener{
        public abstract void onChangedNight(boolean night);
        public abstract void onChangedTextSize(int textSize);
    }

    public static void showOptionsDialog(Context context, boolean isNight, float textSize, OnOptionsListener onOptionsListener){
        // A text size of -1 is treated as no value, and nothing is shown.
        if(context == null || textSize == -1){
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_options,null,false);
        LinearLayout linearLayoutNight = view.findViewById(R.id.dialogOption_parentCheck);
        final CheckBox cbNight = view.findViewById(R.id.dialogOptions_cb);
        final AppCompatSeekBar seekBar = view.findViewById(R.id.dialogOption_seekBar);
        // Initial values are set before the listeners are attached, so filling in the controls
        // sends no callbacks.
        cbNight.setChecked(isNight);
        // text sizes start at 11
        seekBar.setProgress((int) (textSize - 11));
        cbNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(onOptionsListener != null){
                    onOptionsListener.onChangedNight(checked);
                }
            }
        });
        linearLayoutNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row flips the checkbox, which fires the checked-change listener, so
                // a row tap and a checkbox tap report the same way.
                cbNight.setChecked(!cbNight.isChecked());
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(onOptionsListener != null){
                    // Progress 5 reports 16, which reverses the offset applied when the dialog
                    // opened with a size of 16.
                    onOptionsListener.onChangedTextSize(i+11);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
    }
}
