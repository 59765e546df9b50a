package com.cyvelix.gysmebseflik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvelix.gysmebseflik.home.rastgele.RastgeleMainActivity;
import com.cyvelix.gysmebseflik.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J12: home → choose a count → RastgeleMainActivity with that many stored questions; more than 5 is gated. */
@RunWith(RobolectricTestRunner.class)
public class RandomQuizTest {
    @Test
    public void tenRandomQuestionsNeedPremiumThenOpenFromTheStoredTests() {
        Activity main = Host.home();
        // Opening the "Testler" tile stores its 12 questions; back returns home.
        Host.click(main, R.id.homeMainFragment_recyclerMain, 0, 0);
        main.onBackPressed();
        Host.settle();
        main.findViewById(R.id.soru_rastgele).performClick();
        Host.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.rastgeleChooseDialog_seekQuestionNumber)).setProgress(1);
        assertEquals("Soru Sayısı - (10)", ((TextView) dialog.findViewById(R.id.rastgeleChooseDialog_tvQuestionNumber)).getText().toString());

        // Unpaid: the start button opens the billing screen instead of the quiz.
        dialog.findViewById(R.id.rastgeleChooseDialog_btStart).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BillingScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(dialog.isShowing());

        SplashActivity.premium = true;
        dialog.findViewById(R.id.rastgeleChooseDialog_btStart).performClick();
        Activity quiz = Host.follow(main);
        assertTrue(quiz instanceof RastgeleMainActivity);
        assertEquals(10, ((ViewPager) quiz.findViewById(R.id.rastgeleMainActivity_pager)).getAdapter().getCount());
        assertEquals("Testler", ((TextView) quiz.findViewById(R.id.rastgeleMainActivity_tvCategori)).getText().toString());
        assertEquals("Soru 1", ((TextView) quiz.findViewById(R.id.rastgeleMainActivity_tvNumberQuestion)).getText().toString());
    }
}
