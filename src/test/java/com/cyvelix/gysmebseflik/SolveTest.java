/*
 * Robolectric tests of solving tests and trial exams, plus the scoring and statistics helpers
 * those screens use. Screen tests reach content as a user does: list taps a home tile and its
 * first subtitle, item opens a row, and answer finds the pager page showing a question and taps a
 * tagged choice. Results are read from the DecoView dialog, the four period tables through
 * IstatistiklerVeritabani, and wrong answers from DatabaseHataliSorular. Timers and solution
 * display are switched through the Ayarlar preferences, written with commit before the screen is
 * opened. The remaining tests call AnalizUtil, AdapterDenemeNav and IstatistiklerVeritabani
 * directly.
 */
package com.cyvelix.gysmebseflik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvelix.gysmebseflik.adapter.AdapterDenemeNav;
import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.database.DatabaseHataliSorular;
import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.home.data.deneme.DenemeActivity;
import com.cyvelix.gysmebseflik.home.data.not.Not;
import com.cyvelix.gysmebseflik.home.data.test.TestActivity;
import com.cyvelix.gysmebseflik.model.Analiz;
import com.cyvelix.gysmebseflik.model.Deneme;
import com.cyvelix.gysmebseflik.model.Soru;
import com.cyvelix.gysmebseflik.util.AnalizUtil;
import com.hookedonplay.decoviewlib.DecoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import stubserver.ContentServer;

/** Solving a test and a trial exam; the scoring and statistics rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SolveTest {
    /**
     * The daily, weekly, monthly and overall tables; a finished test adds the same counts to each,
     * so assertions loop over all four.
     */
    private static final String[] TABLES = {"gunluk_istatistik", "haftalik_istatistik", "aylik_istatistik", "genel_istatistik"};

    @Test
    public void solvingATestShowsTheResultCountsItAndRetryTakesItBack() {
        // Tile 0's first item is a test, opened as a TestActivity.
        Activity test = item(list(0), 0);
        assertTrue(test instanceof TestActivity);
        answer(test, "Egemenlik kime", 1);
        click(test, R.id.testActivity_btForward);
        answer(test, "TBMM kaç", 1);
        // The third question is left unanswered, so the check lists exactly one empty question.
        click(test, R.id.testActivity_btKontrolEt);
        ListView empty = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bos_sorular);
        assertEquals(1, empty.getAdapter().getCount());
        // Tapping the empty question's row moves the pager to it, which is index 2, the third
        // question.
        empty.getAdapter().getView(0, null, empty).performClick();
        Host.settle();
        assertEquals(2, ((ViewPager) test.findViewById(R.id.testActivity_pager)).getCurrentItem());
        answer(test, "Milletvekili seçimi", 3);
        // The result dialog is looked up only after the clock has moved 3 s, so a delayed step
        // posted after the last answer has run.
        Host.advance(3000);

        Dialog result = resultDialog();
        assertEquals("3 Soru", text(result, R.id.resultDialog_tvTotal));
        assertEquals("2 Doğru", text(result, R.id.resultDialog_tvTrue));
        assertEquals("1 Yanlış", text(result, R.id.resultDialog_tvWrong));
        // 1.75 fits 2 right minus a quarter for the 1 wrong.
        assertEquals("1.75 Net", text(result, R.id.resultDialog_tvNet));
        // Columns run solved tests, right, wrong, notes read; 2 right and 1 wrong appear, and the
        // solved-test count stays 0.
        for (String t : TABLES) assertEquals(t, Arrays.asList(0, 2, 1, 0), stats(test, t));
        // Only the wrong answer is stored, with the question text and the chosen option 1.
        Cursor wrong = new DatabaseHataliSorular(test).getReadableDatabase().rawQuery("select soru_koku, yanlis_cevap from hatali_sorular", null);
        assertTrue(wrong.moveToFirst());
        assertTrue(wrong.getString(0).contains("TBMM kaç"));
        assertEquals("1", wrong.getString(1));
        assertEquals(1, wrong.getCount());

        ((androidx.appcompat.app.AlertDialog) result).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button retries; the retry takes back what the result added, bringing every
        // table to zeros.
        Host.settle();
        for (String t : TABLES) assertEquals(t, Arrays.asList(0, 0, 0, 0), stats(test, t));
    }

    /** A question's image given by its path, with an alt text that describes it, is fetched from the site. */
    @Test
    public void questionImageGivenByItsPathIsFetchedFromTheSite() {
        // The stub server records each request as "METHOD url", which is how the image fetch is
        // found.
        ContentServer server = Host.server();
        Activity list = list(0);
        // A first open stores the item's questions locally, so getDataList below has rows to edit.
        item(list, 0).finish();
        DatabaseCategory db = new DatabaseCategory(list);
        for (Object q : db.getDataList(CategoryType.TESTLER, 1101)) {
            com.cyvelix.gysmebseflik.model.Test question = (com.cyvelix.gysmebseflik.model.Test) q;
            // A relative image path is appended; the reopened item should request it from the
            // site.
            question.setQuestion(question.getQuestion() + "<img src=\"img/a.png\" alt=\"Anayasa şeması\">");
            db.updateData(question);
        }
        // Requests are counted before reopening, so only those made by the second open are
        // searched.
        int seen = server.requests().size();
        item(list, 0);
        assertTrue(server.requests().subList(seen, server.requests().size()).contains("GET http://www.site.example/img/a.png"));
    }

    @Test
    public void timedTestCountsDownAndReopeningResumesTheAnswers() throws Exception {
        // commit writes at once, so the activity opened next sees the timer switched on.
        RuntimeEnvironment.getApplication().getSharedPreferences("Ayarlar", Context.MODE_PRIVATE).edit().putBoolean("sureAktif", true).commit();
        Activity list = list(0);
        Activity test = item(list, 0);
        // A real sleep rather than Host.advance: the countdown is checked to have moved in
        // wall-clock time.
        Thread.sleep(2500);
        Host.settle();
        int left = seconds(test);
        // Three questions at 72 s each give 216 s; the remaining time must be below 216, so the
        // timer ran, and above 206.
        assertTrue(left < 3 * 72 && left > 3 * 72 - 10);
        answer(test, "Egemenlik kime", 1);
        test.onBackPressed();
        // Destroying after back leaves saved answers and time behind, which the reopen offers to
        // resume.
        Host.destroy(test);

        Activity again = item(list, 0);
        AlertDialog resume = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Devam et", shadowOf(resume).getTitle().toString());
        // The positive button of the resume prompt restores the earlier answers and time.
        resume.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        Thread.sleep(1500);
        Host.settle();
        assertEquals("1 doğru/0 yanlış", ((TextView) again.findViewById(R.id.testActivity_tvTrueQuestion)).getText().toString());
        // The time resumes from the saved value instead of restarting at 216.
        assertTrue(seconds(again) <= left);
        click(again, R.id.testActivity_btFinishTest); // stops the timer
    }

    @Test
    public void solvingATimedTrialExamShowsTheResultCountsItAndRetryTakesItBack() throws Exception {
        // Trial exams use their own timer key, separate from sureAktif.
        RuntimeEnvironment.getApplication().getSharedPreferences("Ayarlar", Context.MODE_PRIVATE).edit().putBoolean("sureAktif_deneme", true).commit();
        Activity exam = item(list(1), 0);
        assertTrue(exam instanceof DenemeActivity);
        Thread.sleep(1500);
        Host.settle();
        // The exam also has 216 s for its three questions and must have started counting.
        assertTrue(seconds(exam) < 3 * 72);
        answer(exam, "Cumhuriyet hangi", 3);
        click(exam, R.id.testActivity_btForward);
        answer(exam, "Halifelik", 1);
        click(exam, R.id.testActivity_btForward);
        // Of the picks 3, 1 and 5, two are right and one wrong, as the result below asserts.
        answer(exam, "Soyadı Kanunu", 5);
        Host.advance(3000);

        Dialog result = resultDialog();
        assertEquals("3 Soru", text(result, R.id.resultDialog_tvTotal));
        assertEquals("2 Doğru", text(result, R.id.resultDialog_tvTrue));
        assertEquals("1 Yanlış", text(result, R.id.resultDialog_tvWrong));
        for (String t : TABLES) assertEquals(t, Arrays.asList(0, 2, 1, 0), stats(exam, t));
        ((androidx.appcompat.app.AlertDialog) result).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        for (String t : TABLES) assertEquals(t, Arrays.asList(0, 0, 0, 0), stats(exam, t));
        click(exam, R.id.testActivity_btFinishTest); // stops the timer the retry restarted
    }

    /** A trial exam opened before its questions are stored: the tap on the no-content view fetches, counts and times them. */
    @Test
    public void trialExamFetchedFromTheNoContentViewIsCountedAndTimed() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("Ayarlar", Context.MODE_PRIVATE).edit().putBoolean("sureAktif_deneme", true).commit();
        Activity list = list(1);
        // Emptying the deneme table makes the exam open on its no-content view.
        new DatabaseCategory(list).getWritableDatabase().execSQL("delete from deneme");
        Activity exam = item(list, 0);
        click(exam, R.id.testActivity_tvParentNoContent);
        Thread.sleep(1500);
        Host.settle();
        // After the fetch the timer starts from three questions' 216 s, so it is set by the
        // fetched count.
        assertTrue(seconds(exam) < 3 * 72 && seconds(exam) > 3 * 72 - 10);
        click(exam, R.id.testActivity_btFinishTest);
        // Finishing at once shows a result over the three fetched questions.
        assertEquals("3 Soru", text(resultDialog(), R.id.resultDialog_tvTotal));
    }

    /** Solutions shown at the end: a wrong pick changed to the right one leaves no wrong-answer row. */
    @Test
    public void aWrongPickChangedToTheRightOneIsNoLongerAWrongAnswer() {
        // With solutions held back to the end, an answer can still be changed after it is picked.
        RuntimeEnvironment.getApplication().getSharedPreferences("Ayarlar", Context.MODE_PRIVATE).edit().putBoolean("cozumHemenGoster_deneme", false).commit();
        Activity exam = item(list(1), 0);
        answer(exam, "Cumhuriyet hangi", 1);
        Cursor wrong = new DatabaseHataliSorular(exam).getReadableDatabase().rawQuery("select * from hatali_sorular", null);
        // Choice 1 is wrong, so one wrong-answer row is written.
        assertEquals(1, wrong.getCount());
        answer(exam, "Cumhuriyet hangi", 3);
        wrong = new DatabaseHataliSorular(exam).getReadableDatabase().rawQuery("select * from hatali_sorular", null);
        // Switching to the right choice 3 removes that row instead of leaving it stale.
        assertEquals(0, wrong.getCount());
    }

    /** A test screen started without its item, in a fresh process, opens empty. */
    @Test
    public void testScreenStartedWithoutItsItemOpensEmpty() {
        // Clearing the static field stands for a process where that in-memory item is gone.
        ReflectionHelpers.setStaticField(TestActivity.class, "categoryContent", null);
        Activity test = Host.start(TestActivity.class, new Intent());
        // No item means no timer is started, so the time label stays empty.
        assertEquals("", ((TextView) test.findViewById(R.id.testActivity_tvTime)).getText().toString());
    }

    @Test
    public void scoringCountsAnsweredItemsAndAShownSolutionAsWrong() {
        // open is unanswered (-1), right matches its choice 2, and shown has choice 0, which the
        // test's name treats as a shown solution.
        com.cyvelix.gysmebseflik.model.Test open = question(1, -1), right = question(2, 2), shown = question(2, 0);
        Deneme wrong = new Deneme(1, "q", 3, "a", "b", "c", "d", "e", "", -1, 1);
        wrong.setUserChoice(4);
        Soru known = new Soru(2, "q", 1, "Doğru", "Yanlış", "", "", "", "", -1, 1);
        known.setUserChoice(1);
        Soru unknown = new Soru(3, "q", 1, "Doğru", "Yanlış", "", "", "", "", -1, 1);
        // Every element is counted in the total, the Not and the unanswered ones too (7); right
        // and known are right, shown and wrong (4 against 3) are wrong.
        Analiz analiz = AnalizUtil.calculateAnaliz(null, Arrays.asList(open, right, shown, wrong, known, unknown, new Not()));
        assertEquals(7, analiz.getTotalQuestion());
        assertEquals(2, analiz.getTrueQuestion());
        assertEquals(2, analiz.getWrongQuestion());
        // A Soru with a choice does not make the list answered, while a Deneme with one does.
        assertFalse(AnalizUtil.isAnsweredTest(Arrays.asList(open, known)));
        assertTrue(AnalizUtil.isAnsweredTest(Arrays.asList(open, wrong)));
    }

    @Test
    public void aTrialExamNavigatorLaidOutBeforeItsListShowsNoRows() {
        Context app = RuntimeEnvironment.getApplication();
        RecyclerView nav = new RecyclerView(app);
        nav.setLayoutManager(new LinearLayoutManager(app));
        // The adapter is given no list, and laying it out must give zero rows rather than fail.
        nav.setAdapter(new AdapterDenemeNav(app));
        nav.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        nav.layout(0, 0, 400, 800);
        assertEquals(0, nav.getChildCount());
    }

    @Test
    public void statisticsCountersNeedTheirRowAndNeverGoBelowZero() {
        IstatistiklerVeritabani s = IstatistiklerVeritabani.getInstance(RuntimeEnvironment.getApplication());
        // With no row in the table the increment has nothing to update, so reading it gives an
        // empty list.
        s.veriyiBirArttir("genel_istatistik", "genel_dogru_sayisi", 1);
        assertEquals(Arrays.asList(), s.istatistikleriGetir("genel_istatistik"));
        // sifirla leaves a zero row, after which increments take effect.
        s.sifirla("genel_istatistik");
        s.veriyiBirArttir("genel_istatistik", "genel_dogru_sayisi", 2);
        s.veriyiBirArttir("genel_istatistik", "genel_yanlis_sayisi", 1);
        assertEquals(Arrays.asList(0, 2, 1, 0), s.istatistikleriGetir("genel_istatistik"));
        // A retry after a reset takes off more than is left.
        s.veriyiBirArttir("genel_istatistik", "genel_dogru_sayisi", -3);
        // 2 - 3 is held at 0 instead of -1, while the wrong count stays 1.
        assertEquals(Arrays.asList(0, 0, 1, 0), s.istatistikleriGetir("genel_istatistik"));
    }

    private static com.cyvelix.gysmebseflik.model.Test question(int trueChoice, int userChoice) {
        // trueChoice is the right option and userChoice the pick, -1 meaning none.
        com.cyvelix.gysmebseflik.model.Test t = new com.cyvelix.gysmebseflik.model.Test(1, "q", trueChoice, "a", "b", "c", "d", "e", "", -1, 1);
        t.setUserChoice(userChoice);
        return t;
    }

    /** The timer label as seconds ("m:ss"). */
    private static int seconds(Activity a) {
        String[] t = ((TextView) a.findViewById(R.id.testActivity_tvTime)).getText().toString().split(":");
        // "3:25" splits into 3 and 25, giving 205; an empty label or one without a colon throws.
        return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    /** Starts where the user starts, taps the tile and its first subtitle; returns the content list. */
    private static Activity list(int tile) {
        Activity main = Host.home();
        // The trailing 0 means the click goes to the row itself.
        Host.click(main, R.id.homeMainFragment_recyclerMain, tile, 0);
        Host.click(main, R.id.categorySubtitleFragment_recycler, 0, 0);
        // The content list is a new activity, picked up from main's started intent.
        return Host.follow(main);
    }

    /** Taps the list's item; returns the screen it opens. */
    private static Activity item(Activity list, int position) {
        RecyclerView rv = list.findViewById(R.id.categoryContentActivity_recyclerView);
        // The click goes to the row's parentLL, the view that takes the tap.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.categoryContent_parentLL).performClick();
        Host.settle();
        // The screen the tap started, a test or an exam.
        return Host.follow(list);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.settle();
    }

    /** Taps choice 1-5 on the pager page that shows the question. */
    private static void answer(Activity a, String question, int choice) {
        ViewGroup pager = a.findViewById(R.id.testActivity_pager);
        // Only pages the pager has created are searched; a question far from the current page is
        // not found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.testFragment_tvQuestion)).getText().toString().contains(question)) {
                // Each choice button carries its number as a string tag, so "3" finds the third
                // option.
                page.findViewWithTag(String.valueOf(choice)).performClick();
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no page shows " + question);
    }

    /** The shown dialog with the result pie (DecoView). */
    private static Dialog resultDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.resultDialog_decoView) instanceof DecoView) return d;
        throw new AssertionError("no result dialog");
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static List<Integer> stats(Activity a, String table) {
        // The row of the table as a list in column order: solved tests, right, wrong, notes read.
        return IstatistiklerVeritabani.getInstance(a).istatistikleriGetir(table);
    }
}
