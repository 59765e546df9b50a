/*
 * Checks screens that no menu leads to: news, the oral exam categories with their gallery, and the
 * statistics page. Each test starts from Host.main, swaps in a fragment through changeFragment or
 * starts an activity, settles pending work, and then reads rows built from the server's items by
 * adapter position. Opening a news item is also checked after the page is recreated, and for a tap
 * that lands after the list changed but before it was laid out again.
 */
package com.cyvelix.gysmebseflik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.galeri.GaleriFragment;
import com.cyvelix.gysmebseflik.galeri.content.GaleriContentActivity;
import com.cyvelix.gysmebseflik.haber.HaberFragment;
import com.cyvelix.gysmebseflik.haber.content.HaberContentActivity;
import com.cyvelix.gysmebseflik.home.content.CategoryContentActivity;
import com.cyvelix.gysmebseflik.home.data.hakkinda.HakkindaActivity;
import com.cyvelix.gysmebseflik.home.data.mulakat.MulakatMainFragment;
import com.cyvelix.gysmebseflik.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * News, oral exam and gallery, "Hakkında": no menu opens them; each is started as the
 * code starts its class and lists the server's items.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenScreensTest {

    @Test
    public void newsListsServerItemsAndOpensOne() {
        MainActivity main = news();
        RecyclerView news = main.findViewById(R.id.haberFragment_recycler);
        // Rows keep the server's order, so the first two titles are checked by position.
        assertEquals("GYS takvimi açıklandı", text(news, 0, R.id.haber_tvTitle));
        assertEquals("Yönetmelik değişti", text(news, 1, R.id.haber_tvTitle));

        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Host.follow gives the activity the click started, so its views can be read.
        Activity detail = Host.follow(main);
        assertTrue(detail instanceof HaberContentActivity);
        assertEquals("Sınav takvimi kurum sitesinde yayımlandı.", ((TextView) detail.findViewById(R.id.haberContentFragment_tvContent)).getText().toString().trim());
        assertEquals("2025-02-15", ((TextView) detail.findViewById(R.id.haberContentFragment_tvDate)).getText().toString());
    }

    /** A news page the system builds anew (a turn of the device) shows its item again. */
    @Test
    public void newsPageShowsItsItemAgainWhenRecreated() {
        MainActivity main = news();
        ((RecyclerView) main.findViewById(R.id.haberFragment_recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Built by hand from the started intent instead of through Host.follow, so the
        // ActivityController is kept and recreate can tear the page down and build it again.
        ActivityController<HaberContentActivity> detail = Robolectric.buildActivity(HaberContentActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Host.settle();
        detail.recreate();
        Host.settle();
        // The content must be there after recreation too, not only on the first creation.
        assertEquals("Sınav takvimi kurum sitesinde yayımlandı.", ((TextView) detail.get().findViewById(R.id.haberContentFragment_tvContent)).getText().toString().trim());
    }

    @Test
    public void aNewsTapBetweenAListChangeAndItsLayoutIsLetGo() {
        MainActivity main = news();
        RecyclerView news = main.findViewById(R.id.haberFragment_recycler);
        // The row's view is kept from before the change, so the click can still reach it after
        // notifyDataSetChanged.
        View first = news.findViewHolderForAdapterPosition(0).itemView;
        news.getAdapter().notifyDataSetChanged();
        // Until the next layout the RecyclerView gives this holder no adapter position; the test
        // expects a click in that window to start no activity.
        first.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void oralExamListsServerCategoriesOpensContentAndGallery() {
        MainActivity main = Host.main();
        // changeFragment is how the code shows this screen, since no menu leads to it.
        main.changeFragment(new MulakatMainFragment());
        Host.settle();
        RecyclerView categories = main.findViewById(R.id.mulakatSozluMain_recycler);
        // Three categories: the first opens test content, the third the gallery.
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("Mülakat Testleri", text(categories, 0, R.id.mulakatCategory_tvTitle));

        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent tests = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryContentActivity.class.getName(), tests.getComponent().getClassName());
        // The test list is opened with TESTLER, the category's id and its title as extras.
        assertEquals(CategoryType.TESTLER, tests.getSerializableExtra("categoryType"));
        assertEquals(11, tests.getIntExtra("categoryId", -1));
        assertEquals("Mülakat Testleri", tests.getStringExtra("title"));

        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The gallery replaces the fragment in the main screen's frame instead of starting an
        // activity, so it is found through the fragment manager.
        Host.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_frameLayout) instanceof GaleriFragment);
        RecyclerView photos = main.findViewById(R.id.galeriFragment_recycler);
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals("Kurum binası", text(photos, 0, R.id.galeriListItem_tvTitle)); // newest first

        // Tapping the newest photo opens its detail page with that photo's text.
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity photo = Host.follow(main);
        assertTrue(photo instanceof GaleriContentActivity);
        assertEquals("Kurum binasının girişi.", ((TextView) photo.findViewById(R.id.galeriContentFragment_tvContent)).getText().toString().trim());
    }

    @Test
    public void hakkindaCountsTheServerItemsLoaded() {
        MainActivity main = Host.main();
        ((RecyclerView) main.findViewById(R.id.homeMainFragment_recyclerMain)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Settling after opening the first home section lets its server items load, so the
        // statistics page has tests to count.
        Host.settle();
        Activity about = Host.start(HakkindaActivity.class, new Intent(main, HakkindaActivity.class));
        ListView stats = about.findViewById(R.id.hakkinda_listView);
        // getView builds each row straight from the adapter, so the checks do not depend on the
        // ListView having laid out its children.
        assertEquals(5, stats.getAdapter().getCount());
        View tests = stats.getAdapter().getView(0, null, stats);
        assertEquals("Toplam test sayısı", ((TextView) tests.findViewById(R.id.statistic_type_row)).getText().toString());
        // Four tests were loaded; the second row counts nothing yet.
        assertEquals("4", ((TextView) tests.findViewById(R.id.statistic_row)).getText().toString());
        assertEquals("0", ((TextView) stats.getAdapter().getView(1, null, stats).findViewById(R.id.statistic_row)).getText().toString());
    }

    private static String text(RecyclerView list, int position, int id) {
        // Gives null for a position that is not laid out, so only rows on screen can be read.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The main screen showing the news list, opened as the code opens it. */
    private static MainActivity news() {
        MainActivity main = Host.main();
        main.changeFragment(new HaberFragment());
        // Settling after the swap lets the fragment's request and list binding finish before any
        // row is read.
        Host.settle();
        return main;
    }
}
