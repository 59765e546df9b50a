/*
 * Drives the main screen and a test screen to check the mails for reporting a mistake, the home
 * screen's first-use tour and its one-time info dialog, what a failed link sync leaves stored, and
 * how UrlUtil keys and checks its links. The tap and clickMenu helpers call Host.settle after
 * clicking, so posted work has run before the next lookup or assertion. The links live in the
 * "urller.db" preferences, which the tests edit directly to set up an older or incomplete list.
 */
package com.cyvelix.gysmebseflik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.home.data.test.TestActivity;
import com.cyvelix.gysmebseflik.main.MainActivity;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

/** Report a mistake / write to us, first-use tours, a failed link sync, and UrlUtil's keys and availability. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndLinksTest {

    @Test
    public void hataBildirAndMistakeOnQuestionMailTheServerAddress() {
        MainActivity main = Host.main();
        clickMenu(main.getToolbar().getMenu(), "Hata Bildir");
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("destek@gys.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Testler → Anayasa → its first test → "Hatalı Soru Bildir" on the first question.
        tap(main.findViewById(R.id.homeMainFragment_recyclerMain), 0, 0);
        // Each step settles before the next lookup, because the subtitle list and then the content
        // activity exist only once the previous click's work has run.
        tap(main.findViewById(R.id.categorySubtitleFragment_recycler), 0, R.id.categorySubtitle_parentRl);
        Activity list = Host.follow(main);
        tap(list.findViewById(R.id.categoryContentActivity_recyclerView), 0, R.id.categoryContent_parentLL);
        Activity test = Host.follow(list);
        assertTrue(test instanceof TestActivity);
        // clickMenu matches by exact title, so a renamed item is clicked by nothing and the dialog
        // lookup below fails.
        clickMenu(((Toolbar) test.findViewById(R.id.testActivity_toolbar)).getMenu(), "Hatalı Soru Bildir");
        Dialog mistake = ShadowDialog.getLatestDialog();
        ((EditText) mistake.findViewById(R.id.dialog_mistake_etUserMsg)).setText("Şık yanlış");
        mistake.findViewById(R.id.dialog_mistake_btSend).performClick();
        Host.settle();
        mail = shadowOf(test).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("destek@gys.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body puts the user's message and the question's id each on its own line, both ending
        // in a newline; the id is that of the first question in the first Anayasa test.
        assertEquals("Kullanıcı Mesajı: Şık yanlış\nSoru Id: 11011\n", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void homeTourShowsItsTipsOneAfterAnotherAndInfoDialogOnceNeverAgain() {
        MainActivity main = Host.main();
        // The tips in the order they appear, the first with empty text; each is dismissed with a
        // down and an up touch before the next one is looked up.
        String[] tips = {"", "Hatalı sorular", "Favori sorular", "Favori notlar", "Rastgele sorular", "Ayarlar",
                "İstatistikler", "Soruları İndir"};
        for (String tip : tips) {
            GuideView guide = guide(main);
            assertEquals(tip, ((TextView) ((ViewGroup) guide.getChildAt(0)).getChildAt(0)).getText().toString());
            guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        // With every tip dismissed no GuideView remains, and the info dialog is shown once the
        // clock has moved on a second.
        assertNull(guide(main));
        Host.advance(1000);
        assertEquals(1, infoDialogs());

        // A second MainActivity must neither restart the tour nor show the dialog again;
        // getShownDialogs still holds the dialogs shown earlier in this test, so a count still at
        // 1 means none was added.
        MainActivity again = Host.start(MainActivity.class, null);
        Host.advance(1000);
        assertNull(guide(again));
        assertEquals(1, infoDialogs());
    }

    @Test
    public void failedLinkSyncReportsAndKeepsTheOldLinks() {
        MainActivity main = Host.main();
        SharedPreferences links = main.getSharedPreferences("urller.db", Context.MODE_PRIVATE);
        links.edit().remove("baslik#test").commit(); // an older list, without the tests' title link
        // The size before the sync, so the test can show that the failed sync neither adds nor
        // removes keys.
        int old = links.getAll().size();
        ProxySelector system = ProxySelector.getDefault();
        // The default ProxySelector is JVM-wide: sending every connection that consults it to port
        // 1 on localhost makes the request fail, and the finally puts the previous selector back
        // so later tests reach the server again.
        ProxySelector.setDefault(new ProxySelector() { // the server can't be reached
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            // tap settles inside the try, so the failing request has finished before the real
            // selector is restored.
            tap(main.findViewById(R.id.homeMainFragment_recyclerMain), 0, 0);
        } finally {
            ProxySelector.setDefault(system);
        }
        assertEquals("Alt başlıklar güncellenemedi.Sonra tekrar deneyiniz", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.categorySubtitleFragment_parentNoContent).getVisibility());
        assertEquals(old, links.getAll().size());
        // A key the failed sync never touched keeps its old value.
        assertEquals("http://localhost:18080/menu?menu=test", links.getString("anasayfa#test", null));
    }

    @Test
    public void linkKeysFollowTheTitlesAndEachSectionNeedsItsLinks() {
        Host.server();
        Context app = RuntimeEnvironment.getApplication();
        // Before any download no section has its links, so each CategoryType reports unavailable.
        for (CategoryType type : CategoryType.values()) assertFalse(UrlUtil.isAvailableUrl(app, type));
        // Downloads with null as the second argument; the settle lets the stored links be written
        // before they are read.
        UrlUtil.downloadAllUrl(app, null);
        Host.settle();
        // Keys are "<bolum title>#<kategori title>": Bil Bakalım is "dy", the expiry "expire_date#zaman".
        assertEquals("http://localhost:18080/menu?menu=dy", UrlUtil.getUrl(app, UrlUtil.UrlBolum.ANASAYFA, UrlUtil.UrlKategori.BIL_BAKALIM));
        assertEquals("Bil Bakalım", UrlUtil.getAciklama(app, UrlUtil.UrlBolum.ANASAYFA, UrlUtil.UrlKategori.BIL_BAKALIM));
        assertEquals("2030-01-01 00:00:00", UrlUtil.getUrl(app, UrlUtil.UrlBolum.EXPIRE_DATE, UrlUtil.UrlKategori.EXPIRE_DATE));
        for (CategoryType type : CategoryType.values()) assertTrue(UrlUtil.isAvailableUrl(app, type));

        // Bil Bakalım and Mülakat also need the notes' links; the others don't.
        app.getSharedPreferences("urller.db", Context.MODE_PRIVATE).edit().remove("icerik#not").commit();
        assertFalse(UrlUtil.isAvailableUrl(app, CategoryType.NOTLAR));
        assertFalse(UrlUtil.isAvailableUrl(app, CategoryType.BIL_BAKALIM));
        assertFalse(UrlUtil.isAvailableUrl(app, CategoryType.MULAKAT));
        assertTrue(UrlUtil.isAvailableUrl(app, CategoryType.TESTLER));
        assertTrue(UrlUtil.isAvailableUrl(app, CategoryType.KANUN));
    }

    /** Taps the row's view {@code id} (0: the row itself). */
    private static void tap(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so position
        // must be one on screen.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        Host.settle();
    }

    private static void clickMenu(Menu menu, String title) {
        // Every item whose title matches is performed, not just the first; the cast requires the
        // toolbar's menu to be appcompat's MenuBuilder.
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getTitle().toString().equals(title)) ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
        Host.settle();
    }

    private static GuideView guide(Activity activity) {
        // The tip is looked for among the decor view's direct children only; null means no tip is
        // showing.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i) instanceof GuideView) return (GuideView) decor.getChildAt(i);
        return null;
    }

    private static int infoDialogs() {
        int n = 0;
        // Counting goes by the "Bilgi" title rather than by dialog, since other dialogs are shown
        // in the same tests; a dialog with no alertTitle view gives null and is skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.findViewById(R.id.alertTitle);
            if (title != null && title.getText().toString().equals("Bilgi")) n++;
        }
        return n;
    }
}
