/*
 * Checks the four switches of the Ayarlar screen. Each switch is flipped, the screen is closed and
 * reopened to show the values were kept, and then a test and a trial exam are opened. Both show
 * the timer running and the solution held back after a wrong pick. SWITCHES fixes the order in
 * which state() reports the switches.
 */
package com.cyvelix.gysmebseflik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ayarlar's switches persist and change how TestActivity and DenemeActivity behave. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The order is: timer and instant solution for tests, then the same pair for trial exams.
     */
    private static final int[] SWITCHES = {R.id.sureOlsunMu, R.id.cozumHemenGoster, R.id.sureOlsunMu_deneme, R.id.cozumHemenGoster_deneme};

    @Test
    public void timerOnAndSolutionsLaterPersistAndApplyToTestsAndTrialExams() throws Exception {
        Activity main = Host.home();
        main.findViewById(R.id.ayarlar_layout).performClick();
        Activity ayarlar = Host.follow(main);
        // One click on each switch flips it from its starting value.
        for (int id : SWITCHES) ayarlar.findViewById(id).performClick();
        ayarlar.finish();
        main.findViewById(R.id.ayarlar_layout).performClick();
        ayarlar = Host.follow(main);
        // Timers are on and instant solutions are off, for both kinds of quiz.
        assertEquals("true false true false", state(ayarlar));

        // "Anayasa Testi 1" and "Deneme 1", 3 questions (72 s each) each; B) and A) are wrong picks on page 1.
        check(Host.open(main, 0, 0, 0), R.id.testFragment_bt2);
        // Going back to home lets the trial exam be opened from there next.
        main.onBackPressed();
        Host.settle();
        check(Host.open(main, 1, 0, 0), R.id.testFragment_bt1);
    }

    /** The countdown runs from 3:36 and a wrong pick is only greyed, its solution kept back. */
    private static void check(Activity quiz, int wrong) throws InterruptedException {
        // This is a real 2.5 s sleep, because the countdown follows the clock. It starts at 3 × 72
        // s = 216 s = 3:36, so reading 3:33 to 3:35 leaves room for timing slack.
        Thread.sleep(2500);
        Host.settle();
        assertTrue(((TextView) quiz.findViewById(R.id.testActivity_tvTime)).getText().toString().matches("3:3[3-5]"));
        View page = Host.page(quiz.findViewById(R.id.testActivity_pager));
        page.findViewById(wrong).performClick();
        Host.settle();
        // Grey marks the pick without showing which choice is right.
        assertEquals(Color.GRAY, ((ColorDrawable) page.findViewById(wrong).getBackground()).getColor());
        assertEquals(View.GONE, page.findViewById(R.id.testFragment_parentAnswer).getVisibility());
        quiz.finish();
        // The quiz is torn down before the next one opens from home.
        Host.destroy(quiz);
    }

    private static String state(Activity ayarlar) {
        StringBuilder s = new StringBuilder();
        // The checked states are joined with single spaces, for example "true false true false".
        for (int id : SWITCHES) s.append(s.length() == 0 ? "" : " ").append(((CompoundButton) ayarlar.findViewById(id)).isChecked());
        return s.toString();
    }
}
