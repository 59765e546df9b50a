/*
 * Robolectric tests that use the Host helper to drive the study screens as a user would. Each test
 * starts from Host.home(), clicks views found by id and then checks pager position, view
 * visibility, drawable resource ids, drawer rows or stored rows. Most clicks and page changes are
 * followed by Host.settle before their results are read. Two tests also look into
 * DatabaseCategory: one reads back a stored answer reveal, and the other empties the sorucevap
 * table so the cards have to be fetched when the screen opens.
 */
package com.cyvelix.gysmebseflik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvelix.gysmebseflik.adapter.AdapterSoruPager;
import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.home.data.bilbakalim.BilbakalimActivity;
import com.cyvelix.gysmebseflik.model.CategoryContent;
import com.cyvelix.gysmebseflik.model.Soru;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Q&A cards and Bil Bakalım, opened from the home tiles on the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class StudyCardsTest {
    @Test
    public void qaCardsPageRevealTheAnswerAndJumpFromTheDrawer() {
        Activity soru = Host.open(Host.home(), 2, 0, 0);
        ViewPager pager = soru.findViewById(R.id.soruActivity_pager);
        // This category's data has three cards, so the pager has three pages and the drawer list
        // checked further down has three rows.
        assertEquals(3, pager.getAdapter().getCount());

        // Forward moves the pager from page 0 to page 1, and the settle lets it finish before its
        // current item is read.
        soru.findViewById(R.id.soruActivity_btForward).performClick();
        Host.settle();
        assertEquals(1, pager.getCurrentItem());
        View page = Host.page(pager);
        assertEquals(View.GONE, page.findViewById(R.id.soruFragment_parentAnswer).getVisibility());
        page.findViewById(R.id.soruFragment_btAnswer).performClick();
        Host.settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.soruFragment_parentAnswer).getVisibility());
        // The card at adapter index 1 is the one on the current page, so its answer is the text
        // the revealed block must show.
        Soru shown = ((AdapterSoruPager) pager.getAdapter()).getSoruList().get(1);
        // The answer text is in the first child of the first child of the answer container, and it
        // is trimmed before the comparison.
        ViewGroup answer = (ViewGroup) ((ViewGroup) page.findViewById(R.id.soruFragment_rlParentAnswer)).getChildAt(0);
        assertEquals(shown.getAnswer(), ((TextView) answer.getChildAt(0)).getText().toString().trim());
        // The reveal is stored: the card reads as answered when the screen is opened again.
        CategoryContent content = (CategoryContent) soru.getIntent().getSerializableExtra("categoryContent");
        List<Object> stored = new DatabaseCategory(soru).getDataList(content);
        // Stored index 1 is the same card as pager page 1, and the reveal leaves its user choice
        // at 0.
        assertEquals(0, ((Soru) stored.get(1)).getUserChoice());

        RecyclerView list = soru.findViewById(R.id.soruActivity_recyclerNavRight);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1 is the revealed card and reads as solved; row 2 was never opened and reads as
        // unsolved.
        assertEquals("Çözüldü", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.soruNavItem_tvStat)).getText().toString());
        assertEquals("Çözülmedi", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.soruNavItem_tvStat)).getText().toString());
        // Tapping drawer row 2 must move the pager straight to page 2.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Host.settle();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void bilBakalimMarksTheTwoChoiceAnswerRightOrWrong() {
        Activity quiz = Host.open(Host.home(), 5, 0, 0);
        ViewPager pager = quiz.findViewById(R.id.bilbakalim_main_pager);
        // The counter shows the 1-based page over the item count, so three items start at 1/3.
        assertEquals("1/3", ((TextView) quiz.findViewById(R.id.bilbakalim_main_tvPageNumber)).getText().toString());
        // Page 1 is "Herkez" (server: true choice 2); picking "Doğru" is marked wrong and the pick is final.
        View page = Host.page(pager);
        View first = page.findViewById(R.id.bilbakalim_btChoice1);
        first.performClick();
        page.findViewById(R.id.bilbakalim_btChoice2).performClick();
        // shadowOf on a drawable gives the resource id it was created from, which is how the right
        // and wrong backgrounds are told apart.
        assertEquals(R.drawable.bilbakalim_button_wrong, shadowOf(first.getBackground()).getCreatedFromResId());
        // The second tap is on the right choice, yet its button must not get the right-answer
        // background, which shows that the first pick locked the page.
        assertNotEquals(R.drawable.bilbakalim_button_true, shadowOf(page.findViewById(R.id.bilbakalim_btChoice2).getBackground()).getCreatedFromResId());
        // Page 2 is "Yalnız" (true choice 1): "Doğru" is marked right.
        pager.setCurrentItem(1);
        Host.settle();
        page = Host.page(pager);
        page.findViewById(R.id.bilbakalim_btChoice1).performClick();
        assertEquals(R.drawable.bilbakalim_button_true, shadowOf(page.findViewById(R.id.bilbakalim_btChoice1).getBackground()).getCreatedFromResId());
        assertEquals("2/3", ((TextView) quiz.findViewById(R.id.bilbakalim_main_tvPageNumber)).getText().toString());
    }

    /** Cards not stored yet are fetched as the screen opens, without a tap on the no-content text. */
    @Test
    public void qaCardsNotStoredYetAreFetchedWhenTheScreenOpens() {
        Activity main = Host.home();
        Host.click(main, R.id.homeMainFragment_recyclerMain, 2, 0);
        Host.click(main, R.id.categorySubtitleFragment_recycler, 0, R.id.categorySubtitle_parentRl);
        Activity list = Host.follow(main);
        // The table is emptied after the list screen opens and before the cards screen opens, so
        // the three pages can only come from a fetch made as the cards screen opens.
        new DatabaseCategory(list).getWritableDatabase().execSQL("delete from sorucevap");
        Host.click(list, R.id.categoryContentActivity_recyclerView, 0, R.id.categoryContent_parentLL);
        Activity soru = Host.follow(list);
        assertEquals(3, ((ViewPager) soru.findViewById(R.id.soruActivity_pager)).getAdapter().getCount());
    }

    /** With no items, Bil Bakalım's report menu does nothing. */
    @Test
    public void bilBakalimWithNoItemsReportsNothing() {
        Intent intent = Host.open(Host.home(), 5, 0, 0).getIntent();
        CategoryContent none = (CategoryContent) intent.getSerializableExtra("categoryContent");
        // An id of -1 gives a quiz with no items, as the 1/0 counter below shows.
        none.setId(-1);
        // new Intent(intent) keeps the other extras of the real launch and replaces only the
        // category content.
        Activity empty = Host.start(BilbakalimActivity.class, new Intent(intent).putExtra("categoryContent", none));
        // The test passes if choosing the report item with zero items throws nothing and leaves
        // the counter unchanged.
        Host.menu(empty, R.id.bilbakalim_main_toolbar, "Hatalı Soru Bildir");
        assertEquals("1/0", ((TextView) empty.findViewById(R.id.bilbakalim_main_tvPageNumber)).getText().toString());
    }
}
