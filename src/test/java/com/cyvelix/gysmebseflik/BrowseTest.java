/*
 * Runs the app under Robolectric and drives it by tapping views, then checks the screens that
 * open, toasts, dialogs and the rows in the category database. Each test starts from Host.home(),
 * and Host.settle() follows each tap before anything is asserted. The helpers at the end tap list
 * rows, open a row's refresh dialog, pick a filter row, read a row's title, run single-value SQL
 * and gather the visible text of a view tree. One test rewrites the stub server's soru data file
 * and puts back its original bytes in finally.
 */
package com.cyvelix.gysmebseflik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.home.data.bilbakalim.BilbakalimActivity;
import com.cyvelix.gysmebseflik.home.data.deneme.DenemeActivity;
import com.cyvelix.gysmebseflik.home.data.not.NotActivity;
import com.cyvelix.gysmebseflik.home.data.soru.SoruActivity;
import com.cyvelix.gysmebseflik.home.data.test.TestActivity;
import com.cyvelix.gysmebseflik.splash.SplashActivity;
import com.cyvelix.gysmebseflik.util.UrlUtil;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Home tiles, subtitles, content lists, what their items open, their refreshes and filter. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /** The questions of "Anayasa Testi 1", the first of them, and their choices. */
    private static final String ITEM = "select * from test where test_category = 1101 order by test_id";
    /**
     * Joins the question and userChoice with '|' so one string checks both, for example "Egemenlik
     * kime aittir?|1". value reads only the first row, and ITEM orders by test_id, so this is the
     * lowest id.
     */
    private static final String FIRST = "select test_question || '|' || test_userChoice from (" + ITEM + ")";
    /**
     * All choice texts of the item's questions in one string. Any change in choice order changes
     * this string.
     */
    private static final String CHOICES = "select group_concat(test_choice1 || test_choice2 || test_choice3 || test_choice4 || test_choice5) from (" + ITEM + ")";

    @Test
    public void eachTileLeadsThroughItsListsToTheScreenItsItemsBolumNames() {
        Activity main = Host.home();
        // With premium on, gated items open their screens instead of the billing screen, which the
        // unpaid test checks.
        SplashActivity.premium = true;
        // The tiles, screens and shown arrays line up by index. Tile position 4 is not covered
        // here.
        int[] tiles = {0, 1, 2, 3, 5};
        Class<?>[] screens = {TestActivity.class, DenemeActivity.class, SoruActivity.class, NotActivity.class, BilbakalimActivity.class};
        // The second item of the first subtitle of each tile: its first question or its note.
        String[] shown = {"Anayasa Mahkemesi kaç", "Hangisi bir Atatürk", "Genelge nedir", "Yasama yetkisi", "Cümle sonuna nokta"};
        for (int i = 0; i < tiles.length; i++) {
            Host.click(main, R.id.homeMainFragment_recyclerMain, tiles[i], 0);
            Host.click(main, R.id.categorySubtitleFragment_recycler, 0, 0);
            // Opens the second row of the list that the subtitle tap started.
            Activity screen = item(Host.follow(main), 1);
            assertEquals(screens[i], screen.getClass());
            // The expected text is also the failure message, so a failure names the text that was
            // missing.
            assertTrue(shown[i], text(screen.getWindow().getDecorView()).contains(shown[i]));
            // Back on main leaves the subtitle list, so the next loop's tap finds the home tiles
            // again.
            main.onBackPressed();
            Host.settle();
        }
    }

    /** The rows' refresh buttons keep their own icon while the toolbars tint the same icon white. */
    @Test
    public void contentRowsKeepTheirUntintedRefreshIcon() {
        Activity main = Host.home();
        Host.click(main, R.id.homeMainFragment_recyclerMain, 0, 0);
        Host.click(main, R.id.categorySubtitleFragment_recycler, 0, 0);
        RecyclerView items = Host.follow(main).findViewById(R.id.categoryContentActivity_recyclerView);
        ImageButton refresh = items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.categoryContent_ibRefresh);
        // A null colour filter means this row's icon carries no tint.
        assertNull(refresh.getDrawable().getColorFilter());
    }

    @Test
    public void unpaidTapOnAGatedItemMeetsTheBillingScreen() {
        Activity main = Host.home();
        Host.click(main, R.id.homeMainFragment_recyclerMain, 0, 0);
        Host.click(main, R.id.categorySubtitleFragment_recycler, 0, 0);
        Activity tests = Host.follow(main);
        // Unpaid, the first item still opens its test, while the second asks for the billing
        // screen. started pops started intents in order, so these two calls read successive
        // starts.
        assertEquals(TestActivity.class.getName(), started(tests, 0));
        assertEquals(BillingScreen.class.getName(), started(tests, 1));
        main.onBackPressed();
        Host.settle();
        // Tile 3 opens the notes list, where even the first row goes to billing.
        Host.click(main, R.id.homeMainFragment_recyclerMain, 3, 0);
        Host.click(main, R.id.categorySubtitleFragment_recycler, 0, 0);
        // Notes are gated from the first item on.
        assertEquals(BillingScreen.class.getName(), started(Host.follow(main), 0));
    }

    @Test
    public void homeTileRefreshAndYenileStoreTheServersRows() throws Exception {
        Activity main = Host.home();
        // The start syncs the link list in the background; the tile refresh needs the links.
        for (int i = 0; i < 100 && !UrlUtil.isAvailableUrl(main, CategoryType.TESTLER); i++) Thread.sleep(50);
        Host.settle();
        RecyclerView tiles = main.findViewById(R.id.homeMainFragment_recyclerMain);
        tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category_ibGet).performClick();
        Host.settle();
        SQLiteDatabase db = new DatabaseCategory(main).getWritableDatabase();
        // value returns text, so counts are compared as strings.
        assertEquals("12", value(db, "select count(*) from test"));
        int served = Host.server().requests().size();
        Host.click(main, R.id.homeMainFragment_recyclerMain, 0, 0);
        // An unchanged request count shows the subtitle list was read from the stored rows, not
        // fetched from the server.
        assertEquals(served, Host.server().requests().size());
        assertEquals("Anayasa", title(main, R.id.categorySubtitleFragment_recycler, R.id.categorySubtitle_tvTitle, 0));

        // Spoils the stored rows so that only a real refresh can bring back "Anayasa" and the 12
        // questions.
        db.execSQL("update subtitle set subtitle_title = 'Eski'");
        db.execSQL("delete from test");
        main.onBackPressed();
        Host.settle();
        Host.menu(main, R.id.main_toolbar, "Yenile");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("12", value(db, "select count(*) from test"));
        // Checking deneme as well shows that Yenile stores more than the test table.
        assertEquals("12", value(db, "select count(*) from deneme"));
        Host.click(main, R.id.homeMainFragment_recyclerMain, 0, 0);
        assertEquals("Anayasa", title(main, R.id.categorySubtitleFragment_recycler, R.id.categorySubtitle_tvTitle, 0));
    }

    @Test
    public void listYenileItemRefreshesAndShuffleStoreTheServersRows() {
        Activity main = Host.home();
        Host.click(main, R.id.homeMainFragment_recyclerMain, 0, 0);
        Host.click(main, R.id.categorySubtitleFragment_recycler, 0, 0);
        Activity list = Host.follow(main);
        SQLiteDatabase db = new DatabaseCategory(list).getWritableDatabase();
        // After the list's Yenile, the first row must show the server's title again instead of
        // 'Eski'.
        db.execSQL("update content set content_title = 'Eski'");
        Host.menu(list, R.id.categoryContentActivity_toolbar, "Yenile");
        assertEquals("Anayasa Testi 1", title(list, R.id.categoryContentActivity_recyclerView, R.id.categoryContent_tvTitle, 0));

        // "Update what is needed" brings back the server's text and keeps the answer ...
        db.execSQL("update test set test_question = 'Eski', test_userChoice = 1 where test_id = 11011");
        refresh(list).findViewById(R.id.refreshOption_parentUpdateNeed).performClick();
        Host.settle();
        assertEquals("Egemenlik kime aittir?|1", value(db, FIRST));
        // ... "update all" stores the rows anew, answers reset.
        refresh(list).findViewById(R.id.refreshOption_parentUpdateAll).performClick();
        Host.settle();
        assertEquals("Egemenlik kime aittir?|-1", value(db, FIRST));

        // Snapshot taken before mixing, to compare against afterwards.
        String choices = value(db, CHOICES);
        Dialog mix = refresh(list);
        ((CheckBox) mix.findViewById(R.id.refreshOption_cbMixChoices)).setChecked(true);
        mix.findViewById(R.id.refreshOption_btMix).performClick();
        Host.settle();
        assertEquals("Başarıyla karıştırıldı.", ShadowToast.getTextOfLatestToast());
        assertNotEquals(choices, value(db, CHOICES));
        // Each right answer moved with its text.
        assertEquals("Millete,600,5", value(db, "select group_concat(case test_trueChoice when 1 then test_choice1 when 2 then test_choice2"
                + " when 3 then test_choice3 when 4 then test_choice4 else test_choice5 end) from (" + ITEM + ")"));
    }

    /** A needed refresh goes on past a question answered with a choice the server has since dropped; that answer is cleared. */
    @Test
    public void neededRefreshClearsAnAnswerWhoseChoiceTheServerDropped() throws Exception {
        // The stubserver.data property can point elsewhere; otherwise the relative stubs path is
        // used.
        Path data = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"), "soru.tsv");
        // The original bytes are kept so finally restores the file even when an assertion fails.
        byte[] original = Files.readAllBytes(data);
        try {
            // Both a test and a deneme question must end unanswered, -1, after their dropped
            // choice.
            assertEquals("-1", refreshNeeded(Host.home(), 0, "test", 12023, data, "\t7\t15\t", "\t7\t\t"));
            assertEquals("-1", refreshNeeded(Host.home(), 1, "deneme", 22021, data, "\t8\t9\t", "\t8\t\t"));
        } finally {
            Files.write(data, original);
        }
    }

    @Test
    public void filterShowsOnlyTheItemsOfTheChosenProgress() {
        Activity main = Host.home();
        SplashActivity.premium = true;
        Host.click(main, R.id.homeMainFragment_recyclerMain, 0, 0);
        Host.click(main, R.id.categorySubtitleFragment_recycler, 0, 0);
        Activity list = Host.follow(main);
        // Opens the first test of the list.
        Activity test = item(list, 0);
        ((ViewGroup) test.findViewById(R.id.testActivity_pager)).getChildAt(0).findViewWithTag("1").performClick();
        Host.settle();

        // Row 2 of the filter dialog leaves only the test that was begun.
        filter(list, 2); // Başlanmış
        RecyclerView rv = list.findViewById(R.id.categoryContentActivity_recyclerView);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Anayasa Testi 1", title(list, R.id.categoryContentActivity_recyclerView, R.id.categoryContent_tvTitle, 0));
        // Row 1 leaves only the untouched second test.
        filter(list, 1); // Çözülmemiş
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Anayasa Testi 2", title(list, R.id.categoryContentActivity_recyclerView, R.id.categoryContent_tvTitle, 0));
    }

    private static View row(Activity list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only
        // visible positions work here.
        return ((RecyclerView) list.findViewById(R.id.categoryContentActivity_recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the list's item; returns the screen it opens. */
    private static Activity item(Activity list, int position) {
        row(list, position).findViewById(R.id.categoryContent_parentLL).performClick();
        Host.settle();
        return Host.follow(list);
    }

    /** Taps the list's item; returns the class name of the screen it asked for. */
    private static String started(Activity list, int position) {
        row(list, position).findViewById(R.id.categoryContent_parentLL).performClick();
        Host.settle();
        // Each call removes the oldest started intent from the queue.
        return shadowOf(list).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the first item's refresh button; returns the options dialog. */
    private static Dialog refresh(Activity list) {
        row(list, 0).findViewById(R.id.categoryContent_ibRefresh).performClick();
        Host.settle();
        // Returns whatever dialog was shown most recently, which is the refresh dialog right after
        // the tap.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the second list of home tile {@code tile}, answers its question {@code id} with the fifth
     * choice, lets the server drop that choice ({@code from} → {@code to}) and runs the item's needed
     * refresh; returns the stored answer.
     */
    private static String refreshNeeded(Activity main, int tile, String table, int id, Path data, String from, String to) throws Exception {
        Host.click(main, R.id.homeMainFragment_recyclerMain, tile, 0);
        // Position 1 is the second subtitle of the tile.
        Host.click(main, R.id.categorySubtitleFragment_recycler, 1, 0);
        Activity list = Host.follow(main);
        SQLiteDatabase db = new DatabaseCategory(list).getWritableDatabase();
        // Writes the fifth choice as the stored answer directly in the database.
        db.execSQL("update " + table + " set " + table + "_userChoice = 5 where " + table + "_id = " + id);
        String rows = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
        // Requires from to be present, so the replace below really drops a field. Otherwise the
        // test would pass without testing anything.
        assertTrue(rows.contains(from));
        Files.write(data, rows.replace(from, to).getBytes(StandardCharsets.UTF_8));
        // Uses the second row's refresh, on the list opened above.
        row(list, 1).findViewById(R.id.categoryContent_ibRefresh).performClick();
        Host.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.refreshOption_parentUpdateNeed).performClick();
        Host.settle();
        // The refresh must not have ended in the connection-error toast.
        assertNotEquals("Bir hata oluştu.İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !", ShadowToast.getTextOfLatestToast());
        return value(db, "select " + table + "_userChoice from " + table + " where " + table + "_id = " + id);
    }

    private static void filter(Activity list, int row) {
        Host.menu(list, R.id.categoryContentActivity_toolbar, "Filtre");
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Builds the row's view from the adapter and reports the row as both its position and its
        // id.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        Host.settle();
    }

    private static String title(Activity a, int recycler, int text, int position) {
        RecyclerView rv = a.findViewById(recycler);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(text)).getText().toString();
    }

    private static String value(SQLiteDatabase db, String sql) {
        // Try-with-resources closes the cursor even if getString throws.
        try (Cursor c = db.rawQuery(sql, null)) {
            // The result of moveToFirst is ignored, so an empty result makes getString throw.
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static String text(View v) {
        // Each text ends in a newline so the texts of neighbouring views do not run together.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(text(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }
}
