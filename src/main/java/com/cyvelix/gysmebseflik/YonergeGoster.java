/*
 * Shows a chain of GuideView walkthrough bubbles at most once per key kod, remembered in the
 * "ilk_acilis" preferences. goster shows step i, with title list[i] and text mesaj[i], anchored on
 * layoutlar[i]. Dismissing a bubble advances i and calls goster again until the last index is
 * reached. mesaj and layoutlar must be at least as long as list, or get(i) throws. The call that
 * shows the last step stores kod as true, so later calls show nothing.
 */
package com.cyvelix.gysmebseflik;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;

import com.cyvelix.gysmebseflik.home.HomeMainFragment;
import com.cyvelix.gysmebseflik.home.data.test.TestActivity;

import java.util.List;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class YonergeGoster {
    /**
     * i is the index of the step on screen; tiklamaSayisi counts how many times a dismissal
     * advanced to a further step.
     */
    int i = 0;
    public  int tiklamaSayisi = 0;
    Activity activity;
    String kod;
    public YonergeGoster(Activity activity, String kod) {
        this.activity = activity;
        this.kod = kod;
    }

    public YonergeGoster goster(final List<String> list, final List<String> mesaj, final List<View> layoutlar) {


        SharedPreferences sharedPreferences = activity.getSharedPreferences("ilk_acilis", Context.MODE_PRIVATE);

        // The flag is read again on every call, so once it is true no bubble is built at all.
        boolean yonergeGosterildi= activity.getSharedPreferences("ilk_acilis", Context.MODE_PRIVATE).getBoolean(kod,false);
        if(!yonergeGosterildi)
        {
            new GuideView.Builder(activity)
                    .setTitle(list.get(i))
                    .setContentText(mesaj.get(i))
                    .setTargetView(layoutlar.get(i))
                    .setDismissType(DismissType.anywhere)
                    .setGuideListener(new GuideListener() {
                        @Override
                        public void onDismiss(View view) {
                            // Dismissing the last step leaves i at list.size()-1 and makes no
                            // further call, which ends the chain.
                            if (i < list.size() - 1) {
                                i++;
                                // At step 3 of the "test_activity" walkthrough the right drawer is
                                // opened through TestActivity's static drawer before that step's
                                // bubble is built.
                                if (i == 3&&kod.equals("test_activity") ){
                                    TestActivity.drawer.openDrawer(Gravity.RIGHT);
                                }
                                if (i==6&&kod.equals("ana_ekran")){
                                    HomeMainFragment.istatistikler_layout.getParent().requestChildFocus(HomeMainFragment.istatistikler_layout,HomeMainFragment.istatistikler_layout);
                                }
                                tiklamaSayisi++;
                                goster(list,mesaj,layoutlar);

                            }
                        }
                    }).build().show();

        }
        // The flag is written only by the call that shows the last step. With four titles, the
        // fourth goster call (i=3) stores it. If the chain stops earlier, it stays unset and a new
        // YonergeGoster starts again at step 0. With a single title the first call stores it at
        // once.
        if(i==list.size()-1)
        {
            sharedPreferences.edit().putBoolean(kod,true).apply();
        }
        return this;
    }


}
