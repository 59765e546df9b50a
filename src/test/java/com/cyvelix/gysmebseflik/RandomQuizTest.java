/*
 * Tests the random quiz. From home, the "Rastgele" dialog picks a question count on a seek bar,
 * sends unpaid users to billing for larger counts, and starts RastgeleMainActivity with questions
 * drawn from those stored by opening the "Testler" tile. chooseDialog leads from home to that
 * dialog; trialExamQuiz skips it and starts the quiz with three Deneme questions in a ListModel
 * extra. Further tests check that the drawn pool has no repeats, and that the static
 * RastgeleMainActivity.cozum_sayisi counts a solved question once, however often its page is
 * revisited.
 */
package com.cyvelix.gysmebseflik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvelix.gysmebseflik.home.rastgele.RastgeleMainActivity;
import com.cyvelix.gysmebseflik.model.BaseQuestion;
import com.cyvelix.gysmebseflik.model.Deneme;
import com.cyvelix.gysmebseflik.model.ListModel;
import com.cyvelix.gysmebseflik.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Home → choose a count → RastgeleMainActivity with that many stored questions; more than 5 is gated. */
@RunWith(RobolectricTestRunner.class)
public class RandomQuizTest {
    @Test
    public void tenRandomQuestionsNeedPremiumThenOpenFromTheStoredTests() {
        Activity main = Host.home();
        Dialog dialog = chooseDialog(main);
        ((SeekBar) dialog.findViewById(R.id.rastgeleChooseDialog_seekQuestionNumber)).setProgress(1);
        // Seek progress 1 shows 10 questions.
        assertEquals("Soru Sayısı - (10)", ((TextView) dialog.findViewById(R.id.rastgeleChooseDialog_tvQuestionNumber)).getText().toString());

        // Unpaid: the start button opens the billing screen instead of the quiz.
        dialog.findViewById(R.id.rastgeleChooseDialog_btStart).performClick();
        // Without premium the click starts BillingScreen, and the dialog stays up so the user can
        // try again.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BillingScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(dialog.isShowing());

        SplashActivity.premium = true;
        // The same dialog, clicked again with premium set, now starts the quiz.
        dialog.findViewById(R.id.rastgeleChooseDialog_btStart).performClick();
        Activity quiz = Host.follow(main);
        assertTrue(quiz instanceof RastgeleMainActivity);
        // The pager holds exactly the ten chosen questions, and the category label names the tile
        // they came from.
        assertEquals(10, ((ViewPager) quiz.findViewById(R.id.rastgeleMainActivity_pager)).getAdapter().getCount());
        assertEquals("Testler", ((TextView) quiz.findViewById(R.id.rastgeleMainActivity_tvCategori)).getText().toString());
        assertEquals("Soru 1", ((TextView) quiz.findViewById(R.id.rastgeleMainActivity_tvNumberQuestion)).getText().toString());
    }

    /** With both boxes ticked, the pool holds each stored question once. */
    @Test
    public void theSliderTopsOutAtTheStoredQuestionsEachDrawnOnce() {
        Activity main = Host.home();
        Dialog dialog = chooseDialog(main);
        SeekBar seek = dialog.findViewById(R.id.rastgeleChooseDialog_seekQuestionNumber);
        // The max is 12 / 5 = 2 for the 12 stored questions. At that max, the count drawn is 12
        // rather than 15, as the sizes below show.
        assertEquals(12 / 5, seek.getMax());

        seek.setProgress(seek.getMax());
        SplashActivity.premium = true;
        dialog.findViewById(R.id.rastgeleChooseDialog_btStart).performClick();
        // The quiz receives its questions as a ListModel parcel under "data_list". Their ids go
        // into a set so that any repeat would shrink it.
        List<Object> drawn = ((ListModel) Host.follow(main).getIntent().getParcelableExtra("data_list")).getDataList();
        Set<Integer> ids = new HashSet<>();
        for (Object question : drawn) ids.add(((BaseQuestion) question).getId());
        // Twelve drawn and twelve distinct ids means the whole pool was drawn, with no question
        // twice.
        assertEquals(12, drawn.size());
        assertEquals(12, ids.size());
    }

    /** A trial exam question answered in the quiz shows its solution, with no show-answer button. */
    @Test
    public void anAnsweredTrialExamQuestionShowsItsSolution() {
        // Host.page returns the page now on screen, and the choice tagged "1" is clicked on it.
        View page = Host.page(trialExamQuiz().findViewById(R.id.rastgeleMainActivity_pager));
        page.findViewWithTag("1").performClick();
        Host.settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.testFragment_parentAnswer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.testFragment_btShowAnswer).getVisibility());
    }

    /** An answered question counts once as solved however often its page settles. */
    @Test
    public void anAnsweredQuestionCountsOnceHoweverOftenItsPageSettles() {
        ViewPager pager = trialExamQuiz().findViewById(R.id.rastgeleMainActivity_pager);
        Host.page(pager).findViewWithTag("1").performClick();
        Host.settle();
        // Paging 1, 0, 1, 0 without smooth scrolling settles the answered page 0 twice more, yet
        // the static counter must stay at 1.
        for (int i : new int[]{1, 0, 1, 0}) {
            pager.setCurrentItem(i, false);
            Host.settle();
        }
        assertEquals(1, RastgeleMainActivity.cozum_sayisi);
    }

    /** The quiz as the home dialog starts it, on three trial exam questions with solutions. */
    private static Activity trialExamQuiz() {
        List<Object> questions = new ArrayList<>();
        // The three questions differ in text and solution, so pages can be told apart.
        for (int i = 1; i <= 3; i++) questions.add(new Deneme(i, "Soru " + i, 2, "a", "b", "c", "d", "e", "Çözüm " + i, -1, 21));
        ListModel data = new ListModel();
        data.setDataList(questions);
        return Host.start(RastgeleMainActivity.class, new Intent().putExtra(RastgeleMainActivity.BUNDLE_DATA_LIST, data));
    }

    /** Opening the "Testler" tile stores its 12 questions; back returns home, whose "Rastgele" opens the dialog. */
    private static Dialog chooseDialog(Activity main) {
        // Opening the first tile is what stores the questions the dialog later draws from.
        Host.click(main, R.id.homeMainFragment_recyclerMain, 0, 0);
        Host.openFromHome(main, R.id.soru_rastgele);
        // Settling lets the dialog show, so that it is the latest dialog when fetched.
        Host.settle();
        return ShadowDialog.getLatestDialog();
    }
}
