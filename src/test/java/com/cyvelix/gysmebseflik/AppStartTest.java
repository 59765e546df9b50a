package com.cyvelix.gysmebseflik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.home.HomeMainFragment;
import com.cyvelix.gysmebseflik.main.MainActivity;
import com.cyvelix.gysmebseflik.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app opens from the launcher activity on the home screen, unpaid. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void splashOpensMainOnTheHomeScreen() {
        Host.server();
        Activity splash = Host.start(SplashActivity.class, null);
        Activity main = Host.follow(splash);
        assertTrue(main instanceof MainActivity);
        // The splash is done: back from the main screen does not lead to it again.
        assertTrue(splash.isFinishing());
        assertTrue(((AppCompatActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.main_frameLayout) instanceof HomeMainFragment);
        RecyclerView tiles = main.findViewById(R.id.homeMainFragment_recyclerMain);
        assertEquals(6, tiles.getAdapter().getItemCount());
        // The billing stand-in owns nothing: the stored flag is false.
        assertFalse(SplashActivity.premium);
        assertFalse(main.getSharedPreferences("haberControl.db", Context.MODE_PRIVATE).getBoolean("isPremium", true));
    }
}
