/*
 * Checks the favourites list (FavouriteQuestions) and the wrong-answer review (HataliSorular) end
 * to end. Questions are first marked or answered wrongly inside the test opened by Host.open(main,
 * 0, 0, 0); the screens are then opened from home and paged with the forward button. Direct
 * queries on DatabaseFavoriler and DatabaseHataliSorular check that each table keeps a question
 * once and stores its right and wrong choices. Deleting a favourite, or picking the right answer
 * in review, finishes the screen and restarts it with the shorter list, so the tests follow the
 * new activity. RastgeleDizi is also driven on its own to check a second shuffle.
 */
package com.cyvelix.gysmebseflik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.cyvelix.gysmebseflik.database.DatabaseFavoriler;
import com.cyvelix.gysmebseflik.database.DatabaseHataliSorular;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.TreeSet;

/** Favourite questions and wrong-answer review, collected while solving "Anayasa Testi 1", and their tables' rules. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    @Test
    public void favouriteQuestionsAreListedPagedAndDeleted() {
        Activity main = Host.home();
        Activity test = Host.open(main, 0, 0, 0);
        // This adds the question on page 1 to the favourites through the toolbar menu.
        Host.menu(test, R.id.testActivity_toolbar, "Favori Sorulara Ekle");
        // Forward moves to the second question, which is then added as well.
        test.findViewById(R.id.testActivity_btForward).performClick();
        Host.settle();
        Host.menu(test, R.id.testActivity_toolbar, "Favori Sorulara Ekle");

        Activity favs = Host.openFromHome(main, R.id.favorilereGit);
        ViewPager pager = favs.findViewById(R.id.pager);
        // Both favourites are paged. Their order is not fixed, so the two texts are compared as a
        // sorted set.
        assertEquals(2, pager.getAdapter().getCount());
        String first = question(pager);
        favs.findViewById(R.id.testActivity_btForward).performClick();
        // turned finishes the page animation, so that question() reads the new page.
        turned(pager);
        String second = question(pager);
        assertEquals("[Egemenlik kime aittir?, TBMM kaç milletvekilinden oluşur?]", new TreeSet<>(Arrays.asList(first, second)).toString());

        // "Sil" deletes the question on screen and reopens the list with the other one.
        favs = delete(favs);
        // delete returns the restarted screen, so the pager must be looked up again.
        pager = favs.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        // The second question was on screen and deleted, so the first one remains.
        assertEquals(first, question(pager));
        favs = delete(favs);
        // With no favourites left, the empty-state view favorisoruyok is shown.
        assertEquals(View.VISIBLE, favs.findViewById(R.id.favorisoruyok).getVisibility());
    }

    @Test
    public void aWrongAnswerIsReviewedWithTheWrongChoiceMarked() {
        Activity main = Host.home();
        Activity test = Host.open(main, 0, 0, 0);
        // "Egemenlik kime aittir?" — A) Millete is right; B) is picked.
        Host.page(test.findViewById(R.id.testActivity_pager)).findViewById(R.id.testFragment_bt2).performClick();
        // Settling lets the wrong pick be stored before the review screen opens.
        Host.settle();

        // Only the wrongly answered question is listed for review.
        Activity review = Host.openFromHome(main, R.id.hatali_sorular_layout);
        ViewPager pager = review.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Egemenlik kime aittir?", question(pager));
        View page = Host.page(pager);
        // Picking B) again in review colours it as wrong, colours A) as right and shows the
        // solution text.
        page.findViewById(R.id.testFragment_bt2).performClick();
        assertEquals(ContextCompat.getColor(review, R.color.test_wrongColor), color(page, R.id.testFragment_bt2));
        assertEquals(ContextCompat.getColor(review, R.color.test_trueColor), color(page, R.id.testFragment_bt1));
        assertEquals("Kayıtsız şartsız Milletindir (md. 6).", ((TextView) page.findViewById(R.id.testFragment_tvAnswer)).getText().toString());
    }

    @Test
    public void aRotatedFavouriteOrWrongAnswerPageKeepsItsQuestion() {
        Activity main = Host.home();
        Activity test = Host.open(main, 0, 0, 0);
        ViewPager pager = test.findViewById(R.id.testActivity_pager);
        // Both questions are added to the favourites and answered wrong.
        Host.menu(test, R.id.testActivity_toolbar, "Favori Sorulara Ekle");
        Host.page(pager).findViewById(R.id.testFragment_bt2).performClick();
        pager.setCurrentItem(1);
        Host.settle();
        Host.menu(test, R.id.testActivity_toolbar, "Favori Sorulara Ekle");
        Host.page(pager).findViewById(R.id.testFragment_bt1).performClick();
        Host.settle();
        // Going back to home lets its buttons start the two screens.
        main.onBackPressed();
        Host.settle();

        main.findViewById(R.id.favorilereGit).performClick();
        // The screen is built through a controller instead of Host.follow, so that rotatedOn can
        // recreate it.
        ActivityController<FavouriteQuestions> favs = Robolectric.buildActivity(FavouriteQuestions.class, shadowOf(main).getNextStartedActivity()).setup();
        // The second question is used because the first page would pass even if recreation went
        // back to page 0.
        assertEquals("TBMM kaç milletvekilinden oluşur?", rotatedOn(favs, "TBMM kaç milletvekilinden oluşur?"));
        main.findViewById(R.id.hatali_sorular_layout).performClick();
        ActivityController<HataliSorular> review = Robolectric.buildActivity(HataliSorular.class, shadowOf(main).getNextStartedActivity()).setup();
        assertEquals("TBMM kaç milletvekilinden oluşur?", rotatedOn(review, "TBMM kaç milletvekilinden oluşur?"));
    }

    /** A second draw on the same RastgeleDizi gives each page index once, as the first does. */
    @Test
    public void aSecondShuffleGivesEachPageOnce() throws InterruptedException {
        // RastgeleDizi(3) shuffles the page indices 0 to 2 into karisikDizi.
        RastgeleDizi dizi = new RastgeleDizi(3);
        dizi.karistir();
        // The second karistir runs on a daemon thread with a 5 s join. A draw that never ends then
        // fails the isAlive check instead of hanging the suite.
        Thread again = new Thread(dizi::karistir);
        again.setDaemon(true);
        again.start();
        again.join(5000);
        assertFalse(again.isAlive());
        // After two draws, the list still holds each index exactly once.
        assertEquals("[0, 1, 2]", new TreeSet<>(dizi.karisikDizi).toString());
        assertEquals(3, dizi.karisikDizi.size());
    }

    // --- the tables' rules ---

    @Test
    public void aQuestionIsKeptOnceInEachTableAndItsWrongChoiceStored() {
        Activity main = Host.home();
        Activity test = Host.open(main, 0, 0, 0);
        Host.menu(test, R.id.testActivity_toolbar, "Favori Sorulara Ekle");
        // The same question added twice must still be a single favourites row.
        Host.menu(test, R.id.testActivity_toolbar, "Favori Sorulara Ekle");
        ViewPager pager = test.findViewById(R.id.testActivity_pager);
        Host.page(pager).findViewById(R.id.testFragment_bt2).performClick();
        // Paging away and back draws the answered question again, which inserts it again.
        pager.setCurrentItem(2);
        Host.settle();
        pager.setCurrentItem(0);
        Host.settle();

        // queryNumEntries counts the rows in favori_sorular directly.
        assertEquals(1, DatabaseUtils.queryNumEntries(new DatabaseFavoriler(test).getReadableDatabase(), "favori_sorular"));
        // The query joins count, dogru_cevap and yanlis_cevap into one string. "1: 1 2" means one
        // row, with right choice 1 (A) and wrong choice 2 (B), so redrawing the page added no row.
        assertEquals("1: 1 2", DatabaseUtils.stringForQuery(new DatabaseHataliSorular(test).getReadableDatabase(),
                "select count(*) || ': ' || dogru_cevap || ' ' || yanlis_cevap from hatali_sorular", null));
    }

    @Test
    public void aRightPickInTheReviewDeletesOnlyThatQuestion() {
        Activity main = Host.home();
        Activity test = Host.open(main, 0, 0, 0);
        ViewPager pager = test.findViewById(R.id.testActivity_pager);
        // Page 1 gets B) and page 2 gets A), both wrong, so the review holds two questions.
        Host.page(pager).findViewById(R.id.testFragment_bt2).performClick();
        pager.setCurrentItem(1);
        Host.settle();
        Host.page(pager).findViewById(R.id.testFragment_bt1).performClick();
        Host.settle();

        Activity review = Host.openFromHome(main, R.id.hatali_sorular_layout);
        pager = review.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        String shown = question(pager);
        // The right choice of the question on screen: A) for "Egemenlik…", D) for "TBMM…".
        Host.page(pager).findViewById(shown.startsWith("Egemenlik") ? R.id.testFragment_bt1 : R.id.testFragment_bt4).performClick();
        // A right pick removes that question and finishes the screen, which restarts with the
        // rest.
        assertTrue(review.isFinishing());
        review = Host.follow(review);
        pager = review.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        // The remaining question is the one not answered just now.
        assertNotEquals(shown, question(pager));
    }

    /** Turns the screen's pager to the page of {@code question}, rotates the screen and returns the question it then shows. */
    private static String rotatedOn(ActivityController<?> screen, String question) {
        // Settling lets the pager lay out its first page before it is read.
        Host.settle();
        ViewPager pager = screen.get().findViewById(R.id.pager);
        // A single forward click assumes the wanted question is at most one page ahead.
        if (!question.equals(question(pager))) {
            screen.get().findViewById(R.id.testActivity_btForward).performClick();
            turned(pager);
        }
        assertEquals(question, question(pager));
        // recreate destroys and rebuilds the activity as a rotation would, so the pager is read
        // from the new instance.
        screen.recreate();
        Host.settle();
        return question(screen.get().findViewById(R.id.pager));
    }

    /** Runs the pager's page-turn animation to its end, as the screen's frames would. */
    private static void turned(ViewPager pager) {
        Host.advance(1000);
        // computeScroll advances the pager's scroller, which is already past its end time, so the
        // pager lands on the new page.
        pager.computeScroll();
        Host.settle();
    }

    private static Activity delete(Activity screen) {
        ((Toolbar) screen.findViewById(R.id.soruActivity_toolbar)).getMenu().performIdentifierAction(R.id.favori_sil, 0);
        // Deleting finishes the screen; follow returns the activity it restarted.
        assertTrue(screen.isFinishing());
        return Host.follow(screen);
    }

    private static String question(ViewPager pager) {
        // The question text is trimmed, so surrounding whitespace in the view does not affect
        // comparisons.
        return ((TextView) Host.page(pager).findViewById(R.id.testFragment_tvQuestion)).getText().toString().trim();
    }

    private static int color(View page, int id) {
        // Answer buttons carry plain colour backgrounds; any other drawable would fail this cast.
        return ((ColorDrawable) page.findViewById(id).getBackground()).getColor();
    }
}
