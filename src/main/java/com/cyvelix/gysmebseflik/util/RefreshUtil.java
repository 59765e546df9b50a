/*
 * Builds and shows a custom dialog offering three actions: refresh needed items, refresh
 * everything, or shuffle. The shuffle action is driven by two checkboxes mapped to a MixType. The
 * layout is inflated, its icons are tinted, and one click handler is wired per action. Each
 * handler reports to the optional OnRefreshUtilListener and then closes the dialog. The window is
 * stretched to full width after the content is set.
 */
package com.cyvelix.gysmebseflik.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.enums.MixType;
import com.cyvelix.gysmebseflik.listener.OnRefreshUtilListener;

public class RefreshUtil {
    private static final String TAG="RefreshUtil";

    public static void showRefreshOptions(final Context context, final String title,
                                          final OnRefreshUtilListener onRefreshListener){
        if(context==null) return;
        // Cancelable, so back or an outside tap closes the dialog without any listener call.
        final Dialog mDialog = new Dialog(context);
        mDialog.setCancelable(true);
        // The title feature must be requested before setContentView; doing it later throws.
        if (mDialog.getWindow() != null)
            mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the root's layout parameters are not applied; the window
        // size is set at the end instead.
        View mDialogView = LayoutInflater.from(context).inflate
                (R.layout.refresh_option, null, false);

        TextView tvTitle = mDialogView.findViewById(R.id.refreshOption_tvTitle);
        LinearLayout parentRefreshNeed =mDialogView.findViewById(R.id.refreshOption_parentUpdateNeed);
        LinearLayout parentRefreshAll =mDialogView.findViewById(R.id.refreshOption_parentUpdateAll);
        final CheckBox cbMixQuestions = mDialogView.findViewById(R.id.refreshOption_cbMixQuestion);
        final CheckBox cbMixChoices = mDialogView.findViewById(R.id.refreshOption_cbMixChoices);
        Button btMix = mDialogView.findViewById(R.id.refreshOption_btMix);
        ImageView imageTitle = mDialogView.findViewById(R.id.refreshOption_ivTitle);
        TextView tvNotRefreshNeed = mDialogView.findViewById(R.id.refreshOption_tvNotRefreshNeed);
        TextView tvNotRefreshAll = mDialogView.findViewById(R.id.refreshOption_tvNotRefreshAll);
        TextView tvNotMix = mDialogView.findViewById(R.id.refreshOption_tvNotMix);
        ImageView ivNeedYenile=mDialogView.findViewById(R.id.refreshOption_ivUpdateNeed);
        ImageView ivHepsiniYenile=mDialogView.findViewById(R.id.refreshOption_ivUpdateAll);
        ImageView ivKarıştır=mDialogView.findViewById(R.id.refreshOption_ivMix);



        /* Init Start */
        ivNeedYenile.setImageDrawable(DrawableUtil.createDrawableWithTint(context,R.drawable.ic_refresh_black_24dp,R.color.black));
        ivHepsiniYenile.setImageDrawable(DrawableUtil.createDrawableWithTint(context,R.drawable.ic_refresh_all_black_24dp,R.color.black));
        ivKarıştır.setImageDrawable(DrawableUtil.createDrawableWithTint(context,R.drawable.ic_mix_black_24dp,R.color.black));

        // Index 0 holds the left/start compound drawable, which may be null if the layout defines
        // none.
        if(tvNotRefreshNeed.getCompoundDrawables()[0]!=null){
            final Drawable drawable=tvNotRefreshNeed.getCompoundDrawables()[0];
            // mutate gives this view its own drawable state, so the coral filter does not tint
            // other views sharing the same resource.
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(context,R.color.coral), PorterDuff.Mode.SRC_ATOP);
        }

        if(tvNotRefreshAll.getCompoundDrawables()[0]!=null){
            final Drawable drawable=tvNotRefreshAll.getCompoundDrawables()[0];
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(context,R.color.coral), PorterDuff.Mode.SRC_ATOP);
        }

        if(tvNotMix.getCompoundDrawables()[0]!=null){
            final Drawable drawable=tvNotMix.getCompoundDrawables()[0];
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(context,R.color.coral), PorterDuff.Mode.SRC_ATOP);
        }
        /* End it */

        tvTitle.setText(title);
        imageTitle.setImageDrawable(DrawableUtil.createDrawableWithTint(context,R.drawable.ic_assignment_black_24dp,R.color.colorAccent));

        // The listener is optional, and the dialog is dismissed either way.
        parentRefreshNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onRefreshListener!=null)
                    onRefreshListener.onUpdateNeedClick();
                mDialog.dismiss();
            }
        });

        parentRefreshAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onRefreshListener!=null)
                    onRefreshListener.onUpdateAllClick();
                mDialog.dismiss();
            }
        });


        btMix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither box checked, a toast is shown and the dialog stays open.
                if(!cbMixChoices.isChecked()&&!cbMixQuestions.isChecked()){
                    ToastUtil.showToast(context,"En az bir seçenek işaretleyin");
                    return;
                }
                if(onRefreshListener!=null){
                    MixType mixType;
                    // Both boxes checked maps to MIX_ALL, only choices to MIX_CHOICES, and only
                    // questions to MIX_QUESTION.
                    if(cbMixChoices.isChecked()&&cbMixQuestions.isChecked())
                        mixType=MixType.MIX_ALL;
                    else if(cbMixChoices.isChecked())
                        mixType=MixType.MIX_CHOICES;
                    else if(cbMixQuestions.isChecked())
                        mixType=MixType.MIX_QUESTION;
                    else
                        mixType=MixType.MIX_ALL;

                    onRefreshListener.onMixClick(mixType);
                }

                // Dismisses even when no listener was given.
                mDialog.dismiss();
            }
        });


        mDialog.setContentView(mDialogView);
        // Set after setContentView so the dialog spans the full screen width while keeping its
        // height to its content.
        if (mDialog.getWindow() != null)
            mDialog.getWindow().setLayout(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

}
