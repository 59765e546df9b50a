/*
 * Checks the first-launch link sync and the test tile. Starting at the launcher on a fresh install
 * stores the synced links in preferences, pointing at the local content server, and the "Testler"
 * tile then lists the two subtitles that server returns.
 */
package com.cyvelix.gysmebseflik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The link sync and the content server: a fresh install syncs the link list, then the "Testler" tile lists the server's test subtitles. */
@RunWith(RobolectricTestRunner.class)
public class LinkSyncTest {
    @Test
    public void freshInstallSyncsLinksThenTestTileListsServerSubtitles() {
        Host.server();
        Activity main = Host.follow(Host.start(SplashActivity.class, null));
        // The "anasayfa#test" link in the "urller.db" preferences must point at the local server,
        // which shows the sync replaced the links.
        assertTrue(main.getSharedPreferences("urller.db", Context.MODE_PRIVATE).getString("anasayfa#test", "").startsWith("http://localhost:18080/"));

        RecyclerView tiles = main.findViewById(R.id.homeMainFragment_recyclerMain);
        // Tile 0 is the "Testler" tile.
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.settle();

        RecyclerView subtitles = main.findViewById(R.id.categorySubtitleFragment_recycler);
        // Two subtitles are listed, with "Anayasa" first, as the server returns them.
        assertEquals(2, subtitles.getAdapter().getItemCount());
        assertEquals("Anayasa", ((TextView) subtitles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.categorySubtitle_tvTitle)).getText().toString());
    }
}
