/*
 * Drives the app under Robolectric through its notification features. It covers the drawer panel
 * and the full notifications screen, the settings screen that switches push and vibration,
 * delivery of data messages to FirebaseMessageService, and push-token registration at launch. Each
 * test starts from Host.home() or Host.start, then reaches later screens by clicking and calling
 * Host.follow, which returns the activity that the click started. The push helper builds the
 * messaging service, hands it a RemoteMessage and reads back the posted Notification under the
 * numeric id it sent, so that data id is also the notification id. Tests that go to the full
 * notifications screen set the static SplashActivity.premium first.
 */
package com.cyvelix.gysmebseflik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.bildirim.BildirimMainFragment;
import com.cyvelix.gysmebseflik.bildirim.content.BildirimContentActivity;
import com.cyvelix.gysmebseflik.bildirim.settings.BildirimSettingsActivity;
import com.cyvelix.gysmebseflik.database.DatabaseBildirim;
import com.cyvelix.gysmebseflik.fcm.FirebaseMessageService;
import com.cyvelix.gysmebseflik.main.MainActivity;
import com.cyvelix.gysmebseflik.model.Bildirim;
import com.cyvelix.gysmebseflik.splash.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ContentServer;

/** The notifications panel, its settings, push messages and the push token. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    @Test
    public void panelListsServerItemsAndRowOpensItsBody() {
        // The cast to AppCompatActivity is needed for getSupportFragmentManager below.
        AppCompatActivity main = (AppCompatActivity) Host.home();
        // Picking "Bildirimler" on the toolbar starts the right-hand drawer opening, but the
        // drawer only counts as open after slide() has advanced time and drawn a frame.
        Host.menu(main, R.id.main_toolbar, "Bildirimler");
        slide(main);
        assertTrue(((DrawerLayout) main.findViewById(R.id.main_draverLayout)).isDrawerOpen(Gravity.RIGHT));
        View panel = main.findViewById(R.id.main_frameNavNotif);
        // The panel's announcement tab holds two rows; duyuruBildirimSplit checks which rows these
        // are.
        assertEquals(2, ((RecyclerView) panel.findViewById(R.id.bildirimDuyuru_recycler)).getAdapter().getItemCount());

        // The full notifications screen is reached only with premium set, and the flag stays set
        // for the rest of this test.
        SplashActivity.premium = true;
        Host.nav(main, R.string.nav_title_bildirim);
        // Navigation puts BildirimMainFragment into the main frame layout, which is a different
        // container from the drawer's frame.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_frameLayout) instanceof BildirimMainFragment);
        View screen = main.findViewById(R.id.main_frameLayout);
        RecyclerView duyurular = screen.findViewById(R.id.bildirimDuyuru_recycler);
        assertEquals(2, duyurular.getAdapter().getItemCount());
        // Both tabs of the full screen hold two items each: two announcements and two
        // notifications.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.bildirimFragment_recycler)).getAdapter().getItemCount());
        // The panel keeps its own tabs beside the main screen's.
        assertEquals(2, ((RecyclerView) panel.findViewById(R.id.bildirimDuyuru_recycler)).getAdapter().getItemCount());

        // Position 1 is the second announcement. Clicking it starts BildirimContentActivity, which
        // Host.follow picks up.
        duyurular.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity content = Host.follow(main);
        assertTrue(content instanceof BildirimContentActivity);
        // The body text is trimmed before it is compared, so whitespace around it does not matter.
        assertEquals("Belgenizi yazdırmayı unutmayın.", ((TextView) content.findViewById(R.id.bildirimContentFragment_tvContent)).getText().toString().trim());
        // Forward pages to the other announcement. slide lets the page turn finish before the
        // toolbar title is read, and that title is then the first announcement's text.
        content.findViewById(R.id.bildirimContentActivity_btForward).performClick();
        slide(content);
        assertEquals("GYS başvuruları 3 Mart'ta başlıyor.", title(content));
    }

    @Test
    public void settingsAreSavedAndTurnPushOff() {
        AppCompatActivity main = (AppCompatActivity) Host.home();
        SplashActivity.premium = true;
        Host.nav(main, R.string.nav_title_bildirim);
        // With the notifications fragment shown, the toolbar offers "Ayarlar", which starts
        // BildirimSettingsActivity.
        Host.menu(main, R.id.main_toolbar, "Ayarlar");
        Activity settings = Host.follow(main);
        assertTrue(settings instanceof BildirimSettingsActivity);
        settings.findViewById(R.id.bildirimSettingsActivity_rbVibration3).performClick();
        // Choosing the third vibration option plays FirebaseMessageService.vibration3 at once; the
        // shadow Vibrator records the last pattern it was given.
        assertArrayEquals(FirebaseMessageService.vibration3, shadowOf((Vibrator) settings.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        settings.findViewById(R.id.bildirimSettingsActivity_cbBildirim).performClick();
        // Unticking push asks for confirmation, and the positive button accepts the change.
        answer(DialogInterface.BUTTON_POSITIVE);
        // With push off, the service posts nothing under id 42, so push returns null.
        assertNull(push("Sınav", "42", "Sonuçlar"));

        // A new settings screen reads the saved choices back, which shows that both were
        // persisted.
        Activity again = Host.start(BildirimSettingsActivity.class, null);
        assertFalse(((CheckBox) again.findViewById(R.id.bildirimSettingsActivity_cbBildirim)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.bildirimSettingsActivity_rbVibration3)).isChecked());
    }

    @Test
    public void pushMessagePostsNotificationThatOpensTheItem() {
        // push parses "42" and uses it to look up the posted notification.
        Notification n = push("Sınav", "42", "Sonuçlar açıklandı");
        assertEquals("Sınav", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sonuçlar açıklandı", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification is posted on channel "55", and the next line checks that this channel
        // is registered with the manager.
        assertEquals("55", n.getChannelId());
        assertNotNull(notifications().getNotificationChannel("55"));
        // The tap PendingIntent's saved intent targets BildirimContentActivity. Starting that
        // activity with the intent shows the pushed title on its toolbar.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(BildirimContentActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Sınav", title(Host.start(BildirimContentActivity.class, tap)));
    }

    @Test
    public void launchRegistersPushTokenOnce() {
        ContentServer server = Host.server();
        // The server's token list is counted first, because Host.home() may or may not send a
        // token.
        int before = server.tokens().size();
        Host.home(); // a fresh install may have no link for the token yet, and sends it on a later start
        // By this second start the token must have been sent, exactly once across both starts.
        Activity main = Host.start(MainActivity.class, null);
        List<String> tokens = server.tokens();
        assertEquals(before + 1, tokens.size());
        // The token the server received is the one saved under fcm_token in preferences.db.
        assertEquals(tokens.get(before), main.getSharedPreferences("preferences.db", Context.MODE_PRIVATE).getString("fcm_token", null));
        // A further start, with the token already saved, sends nothing new.
        Host.start(MainActivity.class, null);
        assertEquals(before + 1, tokens.size());
    }

    /** A listed item is an announcement only when its title is "duyuru"; a pushed one when its title contains it. Update markers are kept out of the lists. */
    @Test
    public void duyuruBildirimSplit() {
        View panel = Host.home().findViewById(R.id.main_frameNavNotif);
        RecyclerView duyurular = panel.findViewById(R.id.bildirimDuyuru_recycler);
        RecyclerView bildirimler = panel.findViewById(R.id.bildirimFragment_recycler);
        assertEquals("GYS başvuruları 3 Mart'ta başlıyor.", row(duyurular, 0));
        // Two notifications are listed, in the order checked below.
        assertEquals(2, bildirimler.getAdapter().getItemCount());
        assertEquals("Yeni testler eklendi", row(bildirimler, 0));
        assertEquals("Notlar yenilendi", row(bildirimler, 1));

        // The pushed title "Önemli Duyuru" contains "Duyuru" with a capital letter. The tap intent
        // still carries a Bildirim under "bildirim_model" typed "DUYURU".
        Intent tap = shadowOf(push("Önemli Duyuru", "43", "Sınav ertelendi").contentIntent).getSavedIntent();
        assertEquals("DUYURU", ((Bildirim) tap.getSerializableExtra("bildirim_model")).getType());
    }

    /** A stored notification without a title is listed, with an empty title. */
    @Test
    public void storedNotificationWithoutTitleIsListed() {
        AppCompatActivity main = (AppCompatActivity) Host.home();
        // A row is written straight into the local bildirimler table with no value in its title
        // column.
        SQLiteDatabase db = new DatabaseBildirim(main).getWritableDatabase();
        db.execSQL("insert into bildirimler (bildirim_id, bildirim_summary, bildirim_type) values (11, 'Başlıksız', 'BILDIRIM')");
        db.close();
        SplashActivity.premium = true;
        Host.nav(main, R.string.nav_title_bildirim);
        RecyclerView bildirimler = main.findViewById(R.id.main_frameLayout).findViewById(R.id.bildirimFragment_recycler);
        // There are three items: the two seen in the other tests plus the inserted row, which is
        // listed first.
        assertEquals(3, bildirimler.getAdapter().getItemCount());
        // The missing title shows as "", not as the text "null".
        assertEquals("", row(bildirimler, 0));
    }

    /** Notifications start on with vibration1; "İptal" in the confirmation keeps them on. */
    @Test
    public void notificationPreferences() {
        Activity settings = Host.start(BildirimSettingsActivity.class, null);
        CheckBox enable = settings.findViewById(R.id.bildirimSettingsActivity_cbBildirim);
        assertTrue(enable.isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.bildirimSettingsActivity_rbVibration1)).isChecked());
        enable.performClick();
        // Here BUTTON_NEUTRAL is the cancel answer, not BUTTON_NEGATIVE.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(enable.isChecked());
        // Push stays live, so id 2 gets a notification.
        assertNotNull(push("Sınav", "2", "x"));
    }

    /** Delivers a data message to the app's messaging service, as FCM would; returns what it posted under that id, or null. */
    private static Notification push(String title, String id, String text) {
        // The service reads n_baslik as the title, n_id as the id and n_mesaj as the text, as
        // pushMessagePostsNotificationThatOpensTheItem asserts.
        Map<String, String> data = new HashMap<>();
        data.put("n_baslik", title);
        data.put("n_id", id);
        data.put("n_mesaj", text);
        // A fresh service is built and created on each call, then called directly in the way FCM
        // dispatch would call it.
        Robolectric.buildService(FirebaseMessageService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // The id must parse as an int; a non-numeric id throws NumberFormatException here.
        return shadowOf(notifications()).getNotification(Integer.parseInt(id));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Lets a sliding view (drawer, pager) finish: it moves on as it is drawn. */
    private static void slide(Activity activity) {
        // This moves the clock past the end time of any running animation.
        Host.advance(1000);
        // Drawing the decor view once into a 1×1 bitmap lets views that advance while drawing take
        // their final step.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // Settling runs the work that the final step posted.
        Host.settle();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Settling lets the button's handler, and anything it posts, run before the caller checks
        // results.
        Host.settle();
    }

    private static String title(Activity content) {
        // The content screen shows its item's title as the toolbar title.
        return ((Toolbar) content.findViewById(R.id.bildirimContentActivity_toolbar)).getTitle().toString();
    }

    private static String row(RecyclerView list, int position) {
        // Only laid-out rows have a view holder; a position off screen would give null here and
        // fail.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bildirim_tvTitle)).getText().toString();
    }

}
