/*
 * Tests the law flow from the home tile to the PDF viewer. A tap without the storage permission
 * only requests it. Once the permission is granted, the "İndir" confirm downloads the PDF from the
 * content server into the app's external files directory, and the app hands it to a viewer through
 * its own content provider. The tests drive each screen through Host's start, follow, click and
 * settle helpers and read dialogs from ShadowDialog. tapLaw, assertErrorAlert and assertViewerGets
 * hold the checks that several steps share. Two more tests cover a refused download and opening
 * KanunContentAct directly with a law.
 */
package com.cyvelix.gysmebseflik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.home.data.kanun.KanunContentAct;
import com.cyvelix.gysmebseflik.model.Kanun;
import com.cyvelix.gysmebseflik.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.ContentServer;

/** Laws from the home "Kanun" tile, downloaded once and opened as PDF. */
@RunWith(RobolectricTestRunner.class)
public class KanunTest {
    @Test
    public void kanunTileDownloadsLawOnceAndOpensItInPdfViewer() throws Exception {
        // The server is kept so that its request log can show the PDF fetch, and so that the
        // requests can be counted before the second tap.
        ContentServer server = Host.server();
        // SplashActivity is the launcher, and follow starts the screen it asked for, which is the
        // home screen with its tiles.
        Activity main = Host.follow(Host.start(SplashActivity.class, null));
        ((RecyclerView) main.findViewById(R.id.homeMainFragment_recyclerMain)).findViewHolderForAdapterPosition(4).itemView.performClick();
        // Lets the tap and any loading it started finish before the law list is read.
        Host.settle();
        RecyclerView laws = main.findViewById(R.id.categorySubtitleFragment_recycler);
        // Two laws are listed, and row 0 is the 657 law that the rest of the test taps.
        assertEquals(2, laws.getAdapter().getItemCount());
        assertEquals("657 Sayılı Devlet Memurları Kanunu", ((TextView) laws.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.categorySubtitle_tvTitle)).getText().toString());

        // Without the storage permission the tap asks for it and goes no further.
        Dialog before = ShadowDialog.getLatestDialog();
        // The app must not hold the permission yet, so this first tap should stop at the
        // permission request.
        tapLaw(laws);
        // Comparing the arrays checks that the request names exactly one permission and that it is
        // WRITE_EXTERNAL_STORAGE.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // No dialog appeared, because the latest dialog is the same object as before the tap (both
        // may be null).
        assertSame(before, ShadowDialog.getLatestDialog());

        // The user grants it in the system dialog and taps again: confirm "İndir", the download runs under its progress dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, the same tap now reaches the "İndir" confirm dialog.
        tapLaw(laws);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        // The progress dialog is the latest dialog and is no longer showing, so the download
        // finished within settle.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The server must have received a GET for the exact URL of the law.
        assertTrue(server.requests().contains("GET http://localhost:18080/kanun/657.pdf"));
        // The expected location is external files dir / app_name / "Kanun ve Yönetmelikler" /
        // 657.pdf, so the file name matches the URL's last segment.
        File saved = new File(main.getExternalFilesDir(null), main.getString(R.string.app_name) + "/Kanun ve Yönetmelikler/657.pdf");
        // Reads the file the server serves, so the saved copy is compared byte for byte.
        byte[] pdf = Files.readAllBytes(Paths.get("stubs/server/data/kanun/657.pdf"));
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
        // getNextStartedActivity removes the intent it returns, so the check after the second tap
        // sees only the intent from that tap.
        assertViewerGets(shadowOf(main).getNextStartedActivity(), saved);

        // A second tap opens the saved file without downloading.
        int requests = server.requests().size();
        // The file now exists, so this tap should open the viewer straight away.
        tapLaw(laws);
        assertViewerGets(shadowOf(main).getNextStartedActivity(), saved);
        // An unchanged request count shows that the second tap downloaded nothing.
        assertEquals(requests, server.requests().size());
    }

    /** Each stored law row gets its own local key. */
    @Test
    public void storedLawsGetTheirOwnLocalKeys() {
        // Host.home starts the server and follows the splash screen to the home screen.
        Activity main = Host.home();
        // Tile 4 is the Kanun tile, and tapping it stores the law rows.
        Host.click(main, R.id.homeMainFragment_recyclerMain, 4, 0);
        // If the distinct count of kanun_id_local equals the row count (2 and 2), no two rows
        // share a key.
        try (Cursor c = new DatabaseCategory(main).getReadableDatabase().rawQuery("select count(distinct kanun_id_local), count(*) from kanunlar", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(0));
            assertEquals(2, c.getInt(1));
        }
    }

    /** A law download that cannot run (no storage permission) or that the server refuses ends in the error alert and saves nothing. */
    @Test
    public void failedLawDownloadShowsTheErrorAndSavesNothing() {
        Host.server();
        Kanun law = new Kanun();
        law.setTitle("Kaldırılan Yönetmelik");
        law.setUrl("http://localhost:18080/kanun/yok.pdf");
        // Starts the law screen directly, with a law whose file path the server does not serve.
        Activity screen = Host.start(KanunContentAct.class, new Intent(RuntimeEnvironment.getApplication(), KanunContentAct.class).putExtra(KanunContentAct.BUNDLE_KANUN, law));
        // The permission is still missing, so "Güncelle" must end in the error alert rather than a
        // download.
        Host.menu(screen, R.id.act_kanun_content_toolbar, "Güncelle");
        assertErrorAlert();

        // Granting the permission now lets the retry reach the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "Tekrar dene"
        // Lets the retry show the "İndir" confirm before its button is pressed.
        Host.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "İndir"
        Host.settle();
        // The request was sent, so this failure comes from the server's reply and not from a
        // skipped download.
        assertTrue(Host.server().requests().contains("GET http://localhost:18080/kanun/yok.pdf"));
        assertErrorAlert();
        // getFile gives the path the screen saves to, and nothing may be left there after the
        // failure.
        assertFalse(KanunContentAct.getFile(screen, law).exists());
    }

    /**
     * The message text is compared exactly as the app spells it.
     */
    private static void assertErrorAlert() {
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof AlertDialog && latest.isShowing());
        assertEquals("Bir hata oluştu.Sonra tekrar deneyiniz !", ((TextView) latest.findViewById(android.R.id.message)).getText().toString());
    }

    /** The law screen offers to download a file not stored yet, and "İndir" saves it. */
    @Test
    public void lawScreenOffersToDownloadAFileNotStoredYet() throws Exception {
        Host.server();
        // The permission is granted first, so opening the screen leads straight to the download
        // offer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Kanun law = new Kanun();
        law.setTitle("657 Sayılı Devlet Memurları Kanunu");
        law.setUrl("http://localhost:18080/kanun/657.pdf");
        Activity screen = Host.start(KanunContentAct.class, new Intent().putExtra(KanunContentAct.BUNDLE_KANUN, law));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the download finish before the file is read.
        Host.settle();
        // The file path comes from the same getFile the screen uses, so the test and the app agree
        // on the location.
        File saved = KanunContentAct.getFile(screen, law);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/kanun/657.pdf")), Files.readAllBytes(saved.toPath()));
    }

    /**
     * Taps the categorySubtitle_parentRl view inside row 0 and then settles, so any dialog or
     * started intent is ready for the caller.
     */
    private static void tapLaw(RecyclerView laws) {
        laws.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.categorySubtitle_parentRl).performClick();
        Host.settle();
    }

    /** The viewer intent: a PDF, readable by the viewer, that the app's provider resolves to the saved file. */
    private static void assertViewerGets(Intent viewer, File saved) {
        // The intent must be a view action whose type is the PDF type.
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The read grant is tested as a bit, so other flags may be set alongside it.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The authority must be the app's own provider, not a file URI.
        assertEquals("com.cyvelix.gysmebseflik.files", viewer.getData().getAuthority());
        // Queries the URI through the content resolver, and a matching DISPLAY_NAME and SIZE show
        // that the URI resolves to the saved file.
        try (Cursor file = RuntimeEnvironment.getApplication().getContentResolver().query(viewer.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(saved.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(saved.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
