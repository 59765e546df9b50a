/*
 * Tests note reading and favourite notes under Robolectric. openNotes sets the subscriber flag,
 * opens the "Anayasa Notları" list (category 41) and follows its first item into NotActivity. page
 * finds a note's fragment by note id, and note reads a note row back from DatabaseCategory. The
 * tests cover note text and images, linked tests, refilling an empty note from the server, read
 * marks and statistics, saved scroll, night mode and text size, the billing gate for unpaid users,
 * and adding and removing favourites. frames supplies display frames, so that scroll listeners run
 * and page turns take effect.
 */
package com.cyvelix.gysmebseflik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.home.content.CategoryContentActivity;
import com.cyvelix.gysmebseflik.home.data.not.Not;
import com.cyvelix.gysmebseflik.home.data.not.NotActivity;
import com.cyvelix.gysmebseflik.home.data.not.NotFragment;
import com.cyvelix.gysmebseflik.home.data.test.TestActivity;
import com.cyvelix.gysmebseflik.model.CategoryContent;
import com.cyvelix.gysmebseflik.splash.SplashActivity;
import com.cyvelix.gysmebseflik.util.TextWithImageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ContentServer;

/** Reading notes, and favourite notes. */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {
    /** A note item opens NotActivity; the page shows the note with its image; "Teste git" lists the linked tests and opens the chosen one. */
    @Test
    public void noteItemOpensNoteWhoseLinkedTestOpensInTestActivity() {
        // The server is kept so that the test can check the note's image was requested.
        ContentServer server = Host.server();
        Activity note = openNotes();
        assertTrue(note instanceof NotActivity);

        // 41011 is the id of the first note's page, the one shown on opening.
        View page = page(note, 41011);
        // The body's children follow the content in order: text at 0, the image at 1 and text at
        // 2.
        ViewGroup body = (ViewGroup) ((ViewGroup) page.findViewById(R.id.not_fragment_parentText)).getChildAt(0);
        assertEquals("Türkiye Cumhuriyeti demokratik, laik ve sosyal bir hukuk devletidir.", ((TextView) body.getChildAt(0)).getText().toString().trim());
        // The image URL must have been requested from the content server.
        assertTrue(server.requests().contains("GET http://www.site.example/img/a.png"));
        // The note's 16 px image has replaced the placeholder.
        assertEquals(16, ((BitmapDrawable) ((ImageView) body.getChildAt(1)).getDrawable()).getBitmap().getWidth());
        assertEquals("Egemenlik kayıtsız şartsız Milletindir.", ((TextView) body.getChildAt(2)).getText().toString().trim());

        View fab = page.findViewById(R.id.fab);
        // The button is visible because this note has linked tests.
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // The linked tests appear in a ListPopupWindow, which is read from the shadow application.
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        ListView entries = popup.getListView();
        assertEquals(2, entries.getAdapter().getCount());
        assertEquals("Test 1", entries.getAdapter().getItem(0));
        assertEquals("Test 2", entries.getAdapter().getItem(1));
        // Position 1 chooses "Test 2".
        entries.performItemClick(null, 1, 1);
        // peek leaves the intent queued, so Host.follow can still start it below.
        CategoryContent test = (CategoryContent) shadowOf(note).peekNextStartedActivity().getSerializableExtra("categoryContent");
        // The chosen entry carries the content with id 1102 and section "test".
        assertEquals(1102, test.getId());
        assertEquals("test", test.getBolum());
        assertTrue(Host.follow(note) instanceof TestActivity);
    }

    /** A note showing the same image twice has each copy in its place between its texts. */
    @Test
    public void noteWithTheSameImageTwiceShowsEachInPlace() {
        Host.server();
        Activity first = openNotes();
        String image = "<img src=\"http://www.site.example/img/a.png\">";
        String content = "<p>Bir</p>" + image + "<p>İki</p>" + image + "<p>Üç</p>";
        // Content id 4101 is the row behind the first note.
        Not stored = note(first, 4101);
        // Stores content that shows the same image URL twice, between three texts.
        stored.setContent(content);
        new DatabaseCategory(first).updateData(stored);
        // Finishing the screen makes the reopened one read the updated row from the database.
        first.finish();

        Activity again = openNotes();
        ViewGroup body = (ViewGroup) ((ViewGroup) page(again, 41011).findViewById(R.id.not_fragment_parentText)).getChildAt(0);
        // Five children are expected: text, image, text, image, text.
        assertEquals(5, body.getChildCount());
        assertTrue(body.getChildAt(1) instanceof ImageView);
        assertEquals("İki", ((TextView) body.getChildAt(2)).getText().toString().trim());
        assertTrue(body.getChildAt(3) instanceof ImageView);
        assertEquals("Üç", ((TextView) body.getChildAt(4)).getText().toString().trim());
        // The overload with a font size lays it out alike.
        assertEquals(5, TextWithImageUtil.getTextLayout(again, content, 15).getChildCount());
    }

    /** A note fetched from its placeholder lists its one linked test once. */
    @Test
    public void noteFetchedFromItsPlaceholderListsItsOneLinkedTestOnce() {
        Host.server();
        // Sets the subscriber flag so the list opens the note instead of BillingScreen.
        SplashActivity.premium = true;
        Activity list = Host.start(CategoryContentActivity.class, noteList());
        // Empties the content of the notes in category 4102, so the second page has no text and
        // shows its placeholder.
        new DatabaseCategory(list).getWritableDatabase().execSQL("update notlar set not_content = null where not_category = 4102");
        tapFirstItem(list);
        Activity note = Host.follow(list);
        // Moves the pager forward to the second note.
        note.findViewById(R.id.notActivity_btForward).performClick();
        Host.settle();
        View page = page(note, 41021);
        // Tapping the placeholder fetches the note from the server.
        page.findViewById(R.id.notFragment_tvNoContent).performClick();
        Host.settle();
        page.findViewById(R.id.fab).performClick();
        ListView entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        // Exactly one entry is listed, so the linked test is not listed twice.
        assertEquals(1, entries.getAdapter().getCount());
    }

    /** The shown page marks its note read, each note counts once in the statistics, and a reopened note is where it was scrolled to. */
    @Test
    @Config(qualifiers = "h300dp") // a screen the note overflows
    public void shownNoteIsMarkedReadCountedOnceAndKeepsItsScroll() {
        Host.server();
        // Reads the shared statistics store used by the app.
        IstatistiklerVeritabani stats = IstatistiklerVeritabani.getInstance(RuntimeEnvironment.getApplication());
        stats.sifirla("genel_istatistik"); // the row the first launch makes
        Activity note = openNotes();
        // The note shown on opening is marked read.
        assertTrue(note(note, 4101).answered());
        assertFalse(note(note, 4102).answered()); // built beside it, not shown
        ((ScrollView) page(note, 41011).findViewById(R.id.not_fragment_parentContent)).scrollTo(0, 60);
        // Runs frames so that the scroll listeners see the change and the position is saved.
        frames(note);
        note.findViewById(R.id.notActivity_btForward).performClick();
        frames(note);
        // The page turn has marked the second note read as well.
        assertTrue(note(note, 4102).answered());

        // Finishing the screen and opening the notes again counts the notes a second time and
        // restores the scroll.
        note.finish();
        Activity again = openNotes();
        frames(again);
        // Each opening built both notes: each counts once.
        assertEquals(2, (int) stats.istatistikleriGetir("genel_istatistik").get(3));
        // The reopened first page is back at the scroll position of 60 px.
        assertEquals(60, page(again, 41011).findViewById(R.id.not_fragment_parentContent).getScrollY());
    }

    /** "Seçenekler": night mode and text size reach the text of every page. */
    @Test
    public void optionsSetNightModeAndTextSizeOnThePages() {
        Host.server();
        Activity note = openNotes();
        Host.menu(note, R.id.notActivity_toolbar, "Seçenekler");
        // Starting from the root of the check row gives access to every view in the options
        // dialog.
        View options = ShadowDialog.getLatestDialog().findViewById(R.id.dialogOption_parentCheck).getRootView();
        // Tapping the check row turns night mode on.
        options.findViewById(R.id.dialogOption_parentCheck).performClick();
        ((SeekBar) options.findViewById(R.id.dialogOption_seekBar)).setProgress(9);
        Host.settle();

        // Both pages are checked, including 41021, which has not been shown yet.
        for (int notId : new int[]{41011, 41021}) {
            View page = page(note, notId);
            assertEquals(ContextCompat.getColor(note, R.color.colorNight_background), ((ColorDrawable) page.getBackground()).getColor());
            TextView text = (TextView) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.not_fragment_parentText)).getChildAt(0)).getChildAt(0);
            // Text size is in pixels, so the expected value is 20 times scaledDensity.
            assertEquals(20 * note.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
            assertEquals(ContextCompat.getColor(note, R.color.white), text.getCurrentTextColor());
        }
    }

    /** Unpaid, the note item and the page buttons open BillingScreen instead. */
    @Test
    public void unpaidUserMeetsBillingScreenAtNoteItemAndPageButtons() {
        Host.server();
        // The subscriber flag is not set here, so the tap leads to billing.
        Activity list = Host.start(CategoryContentActivity.class, noteList());
        tapFirstItem(list);
        // The tap asks for BillingScreen and not NotActivity.
        assertEquals(BillingScreen.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // A note opened as the list opens it for a subscriber.
        CategoryContent first = new DatabaseCategory(list).getCategoryContentList(41).get(0);
        // Starts the note screen with the same extras a subscriber's tap would send: the first
        // item and category 41.
        Activity note = Host.start(NotActivity.class, new Intent().putExtra("categoryContent", first).putExtra("categoryContentId", 41));
        note.findViewById(R.id.notActivity_btForward).performClick();
        Host.settle();
        // The forward button also asks for BillingScreen.
        assertEquals(BillingScreen.class.getName(), shadowOf(note).getNextStartedActivity().getComponent().getClassName());
        // The pager stays on the first page.
        assertEquals(0, ((ViewPager) note.findViewById(R.id.notActivity_pager)).getCurrentItem());
    }

    /** "Favori Notlara Ekle" on a note; the home favourite-notes card lists it; FavoriNotlar shows it; "Favorilerden Kaldır" removes it. */
    @Test
    public void favouriteNoteIsListedFromHomeShownAndRemoved() {
        Host.server();
        Activity note = openNotes();
        // Adds the first note, "Temel İlkeler", to the favourites.
        Host.menu(note, R.id.notActivity_toolbar, "Favori Notlara Ekle");
        assertEquals("Favori Notlara Eklendi", ShadowToast.getTextOfLatestToast());

        // Goes through the splash screen again to reach the home screen with the favourite-notes
        // card.
        Activity main = Host.follow(Host.start(SplashActivity.class, null));
        main.findViewById(R.id.favori_sorular).performClick();
        Activity list = Host.follow(main);
        // Exactly one favourite is listed.
        assertEquals(Arrays.asList("Temel İlkeler"), favourites(list));
        ((ListView) list.findViewById(R.id.listView)).getChildAt(0).performClick();
        Activity favourite = Host.follow(list);
        // The favourite screen shows the chosen note's title and its text.
        assertEquals("Temel İlkeler", ((Toolbar) favourite.findViewById(R.id.notAvtivity_toolbar)).getTitle().toString());
        ViewGroup body = (ViewGroup) ((ViewGroup) favourite.findViewById(R.id.notkopya)).getChildAt(0);
        assertEquals("Türkiye Cumhuriyeti demokratik, laik ve sosyal bir hukuk devletidir.", ((TextView) body.getChildAt(0)).getText().toString().trim());

        Host.menu(favourite, R.id.notAvtivity_toolbar, "Favorilerden Kaldır");
        // Removing the favourite finishes the old list, and the list is shown again with nothing
        // in it.
        assertTrue(list.isFinishing());
        Activity relisted = Host.follow(favourite);
        assertEquals(Arrays.asList(), favourites(relisted));
        // The empty-list view is shown once no favourites remain.
        assertEquals(View.VISIBLE, relisted.findViewById(R.id.favorisoruyok).getVisibility());
    }

    /** The favourite-notes table keeps one row per note, and the row chosen in the list is the one shown and removed. */
    @Test
    public void favouriteNotesKeepOneRowPerNoteAndRemoveTheChosenRow() {
        Host.server();
        Activity note = openNotes();
        Host.menu(note, R.id.notActivity_toolbar, "Favori Notlara Ekle");
        // A second add of the same note must not add a second row.
        Host.menu(note, R.id.notActivity_toolbar, "Favori Notlara Ekle");
        note.findViewById(R.id.notActivity_btForward).performClick();
        Host.settle();
        // After moving forward, this adds the second note, "Yasama".
        Host.menu(note, R.id.notActivity_toolbar, "Favori Notlara Ekle");

        // Opens the favourite list directly, without going through the home screen.
        Activity list = Host.start(NotlarGirisEkrani.class, null);
        // Two titles, in the order they were added, show one row per note.
        assertEquals(Arrays.asList("Temel İlkeler", "Yasama"), favourites(list));
        ((ListView) list.findViewById(R.id.listView)).getChildAt(1).performClick();
        Activity favourite = Host.follow(list);
        assertEquals("Yasama", ((Toolbar) favourite.findViewById(R.id.notAvtivity_toolbar)).getTitle().toString());
        Host.menu(favourite, R.id.notAvtivity_toolbar, "Favorilerden Kaldır");
        // Only "Temel İlkeler" is left, so the row that was shown is the one removed.
        assertEquals(Arrays.asList("Temel İlkeler"), favourites(Host.follow(favourite)));
    }

    /**
     * Reads the titles from the ListView's laid-out child rows, not from the adapter, so only rows
     * that have views are counted.
     */
    private static List<String> favourites(Activity list) {
        ListView rows = list.findViewById(R.id.listView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.notBasligi)).getText().toString());
        return titles;
    }

    /**
     * Extras that open category 41 as a note list.
     */
    private static Intent noteList() {
        return new Intent().putExtra("categoryId", 41).putExtra("categoryType", CategoryType.NOTLAR);
    }

    /**
     * Taps the first row's categoryContent_parentLL view without settling; the callers read the
     * started intent next.
     */
    private static void tapFirstItem(Activity list) {
        RecyclerView items = list.findViewById(R.id.categoryContentActivity_recyclerView);
        items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.categoryContent_parentLL).performClick();
    }

    /** A subscriber taps the first item of "Anayasa Notları". */
    private static Activity openNotes() {
        // With the subscriber flag set, the first item opens NotActivity and not BillingScreen.
        SplashActivity.premium = true;
        Activity list = Host.start(CategoryContentActivity.class, noteList());
        tapFirstItem(list);
        return Host.follow(list);
    }

    /**
     * Searches every fragment rather than only the current page, so pages built beside the shown
     * one can be checked as well; it throws if no page holds that note.
     */
    private static View page(Activity notActivity, int notId) {
        for (Fragment f : ((AppCompatActivity) notActivity).getSupportFragmentManager().getFragments())
            if (f instanceof NotFragment && ((NotFragment) f).mNot.getId() == notId) return f.getView();
        throw new AssertionError("no page for note " + notId);
    }

    /**
     * Content ids such as 4101 differ from note page ids such as 41011, which are what page
     * matches on.
     */
    private static Not note(Activity activity, int contentId) {
        CategoryContent content = new CategoryContent();
        content.setId(contentId);
        // Section "not" makes getDataList return note rows, and the first one is taken as the Not.
        content.setBolum("not");
        return (Not) new DatabaseCategory(activity).getDataList(content).get(0);
    }

    /** The host's part, which Robolectric leaves out: a second of display frames, each telling the scroll listeners and drawing, so scrolls and page turns run. */
    private static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The canvas matches the decor view's size, so each draw covers the whole window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms move the clock by 960 ms, about a second.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // dispatchOnScrollChanged is called through reflection to send the scroll change to
            // its listeners.
            ReflectionHelpers.callInstanceMethod(root.getViewTreeObserver(), "dispatchOnScrollChanged");
            root.draw(canvas);
        }
        Host.settle();
    }

}
