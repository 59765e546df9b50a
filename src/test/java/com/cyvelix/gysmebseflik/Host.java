package com.cyvelix.gysmebseflik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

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

    /** Runs the main looper until nothing has been posted to it for a while (background work included). */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 400) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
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
