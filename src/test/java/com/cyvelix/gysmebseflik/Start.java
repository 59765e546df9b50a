package com.cyvelix.gysmebseflik;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The start: runs the app as its host does, under Robolectric, from the manifest's launcher
 * activity, following each activity it starts, and saves a screenshot of each screen under
 * target/screens. Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws Exception {
        Host.server();
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName(app, found.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Activity screen = Host.start((Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name), launcher);
        for (int i = 1; screen != null; i++) {
            System.out.println("[start] screen " + screen.getClass().getName() + " -> "
                    + Host.screenshot(screen, i + "-" + screen.getClass().getSimpleName()));
            screen = Host.follow(screen);
        }
    }
}
