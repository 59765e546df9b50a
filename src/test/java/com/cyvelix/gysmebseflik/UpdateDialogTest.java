/*
 * Tests the launch dialog against the server's file data; because addEntries rewrites bildirim.tsv
 * in place, the file is copied before each test and written back after it. Each test first starts
 * SplashActivity, then inserts rows and starts MainActivity again. It then checks the static
 * MainActivity.dialog and its ListView rows, the activity that an item's button starts, and the
 * requests the ContentServer recorded.
 */
package com.cyvelix.gysmebseflik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.home.content.CategoryContentActivity;
import com.cyvelix.gysmebseflik.main.MainActivity;
import com.cyvelix.gysmebseflik.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ContentServer;

/**
 * The one-time update dialog at launch. A fresh install's first start only takes the newest
 * id on the server as its baseline, so each test adds newer entries to the server's data after it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    /**
     * When the stubserver.data system property is set, it names the data folder; otherwise the
     * relative stubs/server/data is used, resolved against the working directory.
     */
    private static final Path DATA = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"), "bildirim.tsv");
    /**
     * The raw bytes are kept so that restoreData writes the file back exactly, and JUnit runs that
     * method after a failed test too.
     */
    private byte[] original;

    @Before
    public void keepData() throws Exception {
        original = Files.readAllBytes(DATA);
    }

    @After
    public void restoreData() throws Exception {
        Files.write(DATA, original);
    }

    @Test
    public void newUpdateEntryIsShownOnceAndItsButtonRefreshesTheCategory() throws Exception {
        ContentServer server = Host.server();
        Host.follow(Host.start(SplashActivity.class, null));
        assertFalse(MainActivity.dialog.isShowing());

        // The fields are tab separated, and id 11 is newer than the baseline; the target 11,12
        // makes the button open category 12, as checked below.
        addEntries("11\tkategoritest-güncelleme\t11,12\t\t<p>DMK ve Anayasa testleri yenilendi.</p>");
        Host.start(MainActivity.class, null);
        assertTrue(MainActivity.dialog.isShowing());
        ListView items = MainActivity.dialog.findViewById(R.id.bildirimler_listesi);
        // The dialog lists two rows, and the added entry is the second one, at position 1.
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("DMK ve Anayasa testleri yenilendi.", ((TextView) items.getChildAt(1).findViewById(R.id.bildirim_baslik)).getText().toString().trim());

        items.getChildAt(1).findViewById(R.id.bildirime_git).performClick();
        // The button closes the dialog and starts the category screen with type TESTLER and id 12.
        assertFalse(MainActivity.dialog.isShowing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CategoryContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CategoryType.TESTLER, next.getSerializableExtra("categoryType"));
        assertEquals(12, next.getIntExtra("categoryId", 0));
        // Starting the category screen from that intent must request baslik for kategori 12 from
        // the server.
        Host.start(CategoryContentActivity.class, next);
        assertTrue(server.requests().contains("GET http://localhost:18080/baslik?kategori=12"));

        Host.start(MainActivity.class, null);
        // On the third start the entry has already been seen, so no dialog appears.
        assertFalse(MainActivity.dialog.isShowing());
    }

    /** Unseen update entries come one per start, oldest first; other entries are passed over; a main-category entry refreshes that home tile from the fixed list. */
    @Test
    public void updateEntriesAreChosenOldestUnseenFirst() throws Exception {
        ContentServer server = Host.server();
        Host.follow(Host.start(SplashActivity.class, null));
        // Rows are passed newest first, the order the file keeps. The Duyuru row with id 12 is not
        // an update entry, so it must never be shown.
        addEntries("13\tanakategori-güncelleme\ttest\t\t<p>Testler menüsü yenilendi.</p>",
                "12\tDuyuru\tSonuçlar açıklandı.\t\t<p>Sonuçlar</p>",
                "11\tkategorinot-güncelleme\t42\t\t<p>Memurluk notları yenilendi.</p>");
        // The oldest unseen entry comes first, so id 11 is shown before id 13.
        assertEquals("Memurluk notları yenilendi.", shownItem());

        assertEquals("Testler menüsü yenilendi.", shownItem());
        ListView items = MainActivity.dialog.findViewById(R.id.bildirimler_listesi);
        items.getChildAt(0).findViewById(R.id.bildirime_git).performClick();
        Host.settle();
        // The main-category entry's button makes the app fetch the Testler menu from the portal
        // again.
        assertTrue(server.requests().contains("GET https://portal.example/mobilSite/gys/getmenuTestler.php"));

        Host.start(MainActivity.class, null);
        // Both update entries have been seen and id 12 is passed over, so no dialog appears.
        assertFalse(MainActivity.dialog.isShowing());
    }

    /** Starts MainActivity and returns the text of the dialog's only item. */
    private static String shownItem() {
        Host.start(MainActivity.class, null);
        assertTrue(MainActivity.dialog.isShowing());
        ListView items = MainActivity.dialog.findViewById(R.id.bildirimler_listesi);
        // The calling test fails unless exactly one entry is listed.
        assertEquals(1, items.getAdapter().getCount());
        return ((TextView) items.getChildAt(0).findViewById(R.id.bildirim_baslik)).getText().toString().trim();
    }

    /** Puts entries on top of the server's list, which is newest first. */
    private static void addEntries(String... rows) throws Exception {
        // The file is read and written as UTF-8 so the Turkish letters in the rows survive.
        List<String> lines = new ArrayList<>(Files.readAllLines(DATA, StandardCharsets.UTF_8));
        // Index 1 keeps the file's first line first and puts the rows below it in argument order;
        // a file with no lines makes this throw IndexOutOfBoundsException.
        lines.addAll(1, Arrays.asList(rows));
        Files.write(DATA, lines, StandardCharsets.UTF_8);
    }
}
