/*
 * Shows one Haber at a time in a ViewPager whose pages come from an AdapterHaberContentPager
 * filled with the full list from DatabaseHaber. The item and its position arrive as the
 * BUNDLE_HABER and BUNDLE_INDEX extras: the item gives only the first toolbar title, and the
 * position picks the starting page. After that the toolbar title follows the settled page. The
 * previous and forward buttons move the pager one page at a time, and controlButtonStat enables
 * them by position. Without the item extra the activity stays open with an empty pager and unwired
 * buttons.
 */
package com.cyvelix.gysmebseflik.haber.content;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.adapter.AdapterHaberContentPager;
import com.cyvelix.gysmebseflik.database.DatabaseHaber;
import com.cyvelix.gysmebseflik.model.Haber;
import com.cyvelix.gysmebseflik.util.DrawableUtil;

import java.util.List;

public class HaberContentActivity extends AppCompatActivity implements View.OnClickListener {

  // INTENT BUNDLES NAME
  public static final String BUNDLE_HABER="haber";
  /**
   * Extra keys read in onCreate; BUNDLE_HABER is also the argument key HaberContentFragment stores
   * its item under.
   */
  public static final String BUNDLE_INDEX="index";

  // CLASS FIELDS
  private final static String TAG="HaberContentActivity";
  private Button mBtPrev,mBtForward;
  private Bundle mBundle;
  private Haber mHaber=null;
  private Context mContext;
  private Toolbar mToolbar;
  private DatabaseHaber mDatabaseHaber;
  private ViewPager mPager;
  private AdapterHaberContentPager mAdapterHaberContentPager;
  /**
   * Set only in onCreate when an item was passed; while it is null, onClick and controlButtonStat
   * return at once.
   */
  private List<Haber> mHaberList=null;
  /**
   * Stays 0 when the index extra is missing, so the pager then opens at the first item.
   */
  private int mIndex=0;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.haber_content_activity);
    mContext=this;
    // initViews must run before initToolbar, since initToolbar uses mToolbar.
    initViews();
    initToolbar();
    getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_SECURE,
        WindowManager.LayoutParams.FLAG_SECURE
    );
    mBundle=getIntent().getExtras();
    if (mBundle != null) {
      if (mBundle.containsKey(BUNDLE_HABER)) {
        mHaber=(Haber) mBundle.getSerializable(BUNDLE_HABER);
      }
      if (mBundle.containsKey(BUNDLE_INDEX)) {
        mIndex=mBundle.getInt(BUNDLE_INDEX);
      }
    }
    // Without an item nothing below runs: no listeners, no adapter on the pager, and mHaberList
    // stays null.
    if (mHaber == null) {
      return;
    }
    // TITLE AYARLARI
    Log.w(TAG,"t:"+mHaber.getTitle());
    // Titles are parsed as HTML, so markup or entities in them are rendered rather than shown as
    // raw text.
    mToolbar.setTitle(Html.fromHtml(mHaber.getTitle()));
    mBtForward.setOnClickListener(this);
    mBtPrev.setOnClickListener(this);
    mDatabaseHaber=new DatabaseHaber(mContext);
    mAdapterHaberContentPager=new AdapterHaberContentPager(mContext,getSupportFragmentManager());
    // The same list is kept in mHaberList so the page listener can look up a title by page
    // position.
    mAdapterHaberContentPager.updateList(mHaberList=mDatabaseHaber.getHaberList());
    mPager.setAdapter(mAdapterHaberContentPager);
    mPager.setCurrentItem(mIndex);
    mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels) {
        // An offset of exactly 0 means the pager has settled on position. Example: swiping from
        // page 2 to 3 reports position 2 with offsets between 0 and 1, then position 3 with offset
        // 0, which sets item 3's title.
        if (positionOffset == 0f) {
          Haber h=mHaberList.get(position);
          HaberContentActivity.this.mToolbar.setTitle(Html.fromHtml(h.getTitle()));
          controlButtonStat();
        }
      }

      @Override
      public void onPageSelected(int position) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    controlButtonStat();
  }

  private void initViews() {
    mToolbar=findViewById(R.id.haberContentActivity_toolbar);
    mPager=findViewById(R.id.haberContentActivity_pager);
    mBtPrev=findViewById(R.id.haberContentActivity_btPrevHaber);
    mBtForward=findViewById(R.id.haberContentActivity_btForwardHaber);
  }

  private void initToolbar() {
    mToolbar.setTitle("");
    mToolbar.setSubtitle("");
    setSupportActionBar(mToolbar);
    mToolbar.setNavigationIcon(
        DrawableUtil.createDrawableWithTint(
            mContext,
            R.drawable.ic_arrow_left_black_24dp,
            R.color.white)
    );
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        HaberContentActivity.this.onBackPressed();
      }
    });
  }

  @Override
  public void onClick(View v) {
    if (mHaberList == null) {
      return;
    }
    // The previous button moves only while enabled, and at page 0 it is disabled.
    if (v == mBtPrev && mBtPrev.isEnabled()) {
      mPager.setCurrentItem(mPager.getCurrentItem() - 1);
    } else if (v == mBtForward || mBtForward.isEnabled()) {
      mPager.setCurrentItem(mPager.getCurrentItem() + 1);
    }
    // Buttons are re-evaluated after every move so the ends of the list disable the right one.
    controlButtonStat();
  }

  /**
   * Example with 5 items: page 0 disables previous and enables forward; page 4 does the reverse;
   * pages 1 to 3 enable both. An empty list or a single item disables both.
   */
  private void controlButtonStat() {
    if (mPager == null || mHaberList == null) {
      return;
    }
    if (mHaberList.isEmpty()) {
      mBtPrev.setEnabled(false);
      mBtForward.setEnabled(false);
    } else if (mHaberList.size() == 1) {
      mBtForward.setEnabled(false);
      mBtPrev.setEnabled(false);
    } else if (mPager.getCurrentItem() == 0) {
      mBtPrev.setEnabled(false);
      mBtForward.setEnabled(true);
    } else if (mPager.getCurrentItem() == mHaberList.size() - 1) {
      mBtPrev.setEnabled(true);
      mBtForward.setEnabled(false);
    } else {
      mBtForward.setEnabled(true);
      mBtPrev.setEnabled(true);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    try {
      // Refreshes the button states when the activity returns to the foreground.
      controlButtonStat();
    } catch (Exception e) {

    }
  }
}
