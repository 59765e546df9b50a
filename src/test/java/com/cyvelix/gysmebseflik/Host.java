package com.cyvelix.gysmebseflik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.cyvelix.gysmebseflik.main.MainActivity;
import com.cyvelix.gysmebseflik.splash.SplashActivity;
import com.google.firebase.FirebaseApp;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.ContentServer;

/**
 * Does the host's part for the start and the tests: runs the content server stand-in, lets the
 * main looper and the app's background work settle, starts the activities the app asks for and
 * saves screenshots.
 */
public final class Host {
    private Host() {
    }

    public static ContentServer server() {
        return ContentServer.start();
    }

    /**
     * Robolectric gives each test a fresh app and storage but keeps the JVM's static fields; a new
     * process would start them anew. Resets the app's static caches and state to their start values.
     */
    public static void freshProcess() {
        Object[][] fields = {
                {"util.UrlUtil", "mPreferences", null}, {"util.PreferenceUtil", "mPreferences", null},
                {"util.NotifUtil", "mNotifManager", null}, {"util.NotifUtil", "mNotifBuilder", null},
                {"util.TextWithImageUtil", "mImageLoader", null}, {"task.NotUtilTask", "imageLoader", null},
                {"IstatistiklerVeritabani", "veritabani", null}, {"util.FcmUtil", "isSending", false},
                {"splash.SplashActivity", "premium", false}, {"home.HomeMainFragment", "mCheckNotif", true},
                {"home.data.not.NotActivity", "isNight", false}, {"home.data.not.NotActivity", "textSize", 15},
                {"home.rastgele.RastgeleMainActivity", "cozum_sayisi", 0},
                {"home.content.CategoryContentActivity", "TestSuresi", 60},
                {"com.google.firebase.FirebaseApp", "instance", null},
                {"com.google.firebase.iid.FirebaseInstanceId", "instance", null},
        };
        try {
            for (Object[] f : fields) {
                String name = (String) f[0];
                Field field = Class.forName(name.startsWith("com.") ? name : "com.cyvelix.gysmebseflik." + name).getDeclaredField((String) f[1]);
                field.setAccessible(true);
                field.set(null, f[2]);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    /** Runs the main looper until it has been idle, with no AsyncTask running, for a while. */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 400) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            } else if (((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets the app's own clock move on (delayed posts, timers), then settles. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Destroys a finished screen as the system would, so that its timers stop and post no more. */
    public static void destroy(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        settle();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller.get();
    }

    /** Starts the activity that {@code from} asked for last, as the system would, or returns null. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        try {
            return start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The home screen, from the launcher activity, with the server stand-in running. */
    public static Activity home() {
        server();
        return follow(start(SplashActivity.class, null));
    }

    /** MainActivity started directly (as a notification does), Firebase set up as SplashActivity does. */
    public static MainActivity main() {
        server();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        return start(MainActivity.class, null);
    }

    /** Taps the row at {@code pos} of the list {@code recycler}, or its view {@code child} (0: the row itself). */
    public static void click(Activity a, int recycler, int pos, int child) {
        View item = ((RecyclerView) a.findViewById(recycler)).findViewHolderForAdapterPosition(pos).itemView;
        (child == 0 ? item : item.findViewById(child)).performClick();
        settle();
    }

    /** Home tile → subtitle → content item, as the user taps them; returns the screen the item opens. */
    public static Activity open(Activity main, int tile, int subtitle, int item) {
        click(main, R.id.homeMainFragment_recyclerMain, tile, 0);
        click(main, R.id.categorySubtitleFragment_recycler, subtitle, R.id.categorySubtitle_parentRl);
        Activity list = follow(main);
        click(list, R.id.categoryContentActivity_recyclerView, item, R.id.categoryContent_parentLL);
        return follow(list);
    }

    /** Back to the home screen of {@code main}, then the home shortcut's screen. */
    public static Activity openFromHome(Activity main, int shortcut) {
        main.onBackPressed();
        settle();
        main.findViewById(shortcut).performClick();
        return follow(main);
    }

    /** The view of the pager's current page. */
    public static View page(ViewPager pager) {
        return ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** Taps the item titled {@code title} of the menu of the toolbar {@code toolbar}. */
    public static void menu(Activity a, int toolbar, String title) {
        Menu menu = ((Toolbar) a.findViewById(toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
                settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Taps the drawer item titled by the string {@code title}. */
    public static void nav(Activity main, int title) {
        RecyclerView nav = main.findViewById(R.id.main_navLv);
        for (int i = 0; i < nav.getAdapter().getItemCount(); i++) {
            View row = nav.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.navItem_tvTitle)).getText().toString().equals(main.getString(title))) {
                row.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + main.getString(title));
    }

    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
