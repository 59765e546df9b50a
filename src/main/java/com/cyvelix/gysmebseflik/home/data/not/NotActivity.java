/*
 * Shows the notes of one category as swipeable pages, with previous and next buttons. onCreate
 * reads an optional category id and starting entry from the intent extras, loads the entry list
 * from DatabaseCategory, hands it to AdapterNotPager and jumps to the starting entry's position.
 * Each time a page settles, the pager listener retitles the toolbar, restyles the buttons from the
 * static night flag, marks that page's first Not as answered in the database and enables the
 * buttons by position. Button navigation passes through validateApp, which opens the billing
 * screen unless SplashActivity.premium is set.
 */
package com.cyvelix.gysmebseflik.home.data.not;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.cyvelix.gysmebseflik.BillingScreen;
import com.cyvelix.gysmebseflik.IstatistiklerVeritabani;
import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.adapter.AdapterNotPager;
import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.listener.OnNotListener;
import com.cyvelix.gysmebseflik.listener.OnUrlListener;
import com.cyvelix.gysmebseflik.model.CategoryContent;
import com.cyvelix.gysmebseflik.splash.SplashActivity;
import com.cyvelix.gysmebseflik.util.DrawableUtil;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import java.util.List;

public class NotActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String BUNDLE_CATEGORY_CONTENT_ID = "categoryContentId";
    public static final String BUNDLE_CATEGORY_CONTENT = "categoryContent";
    public static final String BUNDLE_INDEX = "index";
    private static final String TAG = "NotActivity";
    /**
     * Static, so its value outlives a single activity instance; this class only reads it, in
     * onCreate and each time a page settles.
     */
    public static boolean isNight;

    public static int textSize = 15;
    private Context mContext;
    private Toolbar mToolbar;
    private CardView mViewBottom;
    private ViewPager mPager;
    private Button mBtPrev, mBtForward;

    /**
     * Stays -1 when the extras carry no id, and is passed unchanged to getCategoryContentList.
     */
    private int mCategoryContentId = -1;
    private Bundle mBundle;
    private CategoryContent mCategoryContent;
    private DatabaseCategory mDatabaseCategory;
    private List<CategoryContent> mCategoryContentList;
    private AdapterNotPager mAdapterPager;


    /**
     * Holds a string resource that serves as the preference key for alinmisMi, which reads false
     * when nothing is stored under it.
     */
    private String MY_SKU;
    Boolean alinmisMi;
    IstatistiklerVeritabani istatistiklerVeritabani;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.not_activity);
        MY_SKU = getApplicationContext().getResources().getString(R.string.sku_key);
        mContext = NotActivity.this;

        // FLAG_SECURE keeps the window's content out of screenshots and the recent-apps preview.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        alinmisMi = getBoolFromPref(this, "myPref", MY_SKU);
        istatistiklerVeritabani = IstatistiklerVeritabani.getInstance(getApplicationContext());


        initViews();
        initToolbar();

        // Both extras are optional; with no extras the id stays -1 and mCategoryContent stays
        // null.
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            if (mBundle.containsKey(BUNDLE_CATEGORY_CONTENT_ID)) {
                mCategoryContentId = mBundle.getInt(BUNDLE_CATEGORY_CONTENT_ID);
            }

            if (mBundle.containsKey(BUNDLE_CATEGORY_CONTENT)) {
                mCategoryContent = (CategoryContent) mBundle.getSerializable(BUNDLE_CATEGORY_CONTENT);
            }
        }

        // The title is parsed as HTML, so any markup in it is rendered rather than shown as text.
        if (mCategoryContent != null)
            mToolbar.setTitle(Html.fromHtml(mCategoryContent.getTitle()));


        // Runs after initViews because it styles mToolbar and mViewBottom.
        setNightMode(isNight);


        // The order of this list defines the page positions, which the settle listener and
        // indexOfCategoryContent both rely on.
        mDatabaseCategory = new DatabaseCategory(mContext);
        // menüler arası geçiş için gerekli metot.
        mCategoryContentList = mDatabaseCategory.getCategoryContentList(mCategoryContentId);

        // AdapterPager nesnesi oluşturuyoruz ve kaydırma işlemini bu nesne yapacak.
        mAdapterPager = new AdapterNotPager(mContext, getSupportFragmentManager(), mCategoryContentList, new OnNotListener() {
            @Override
            public void onNightModeChange(boolean night) {
                // The adapter is rebuilt after the colours change so the visible pages pick up the
                // new mode. The null check matters because mAdapterPager is only assigned once the
                // constructor returns, so a callback during construction would find it null.
                super.onNightModeChange(night);
                setNightMode(night);

                if (mAdapterPager != null)
                    mAdapterPager.notifyDataSetChanged();
            }

            @Override
            public void onTextSizeChange(int size) {
                super.onTextSizeChange(size);

                if (mAdapterPager != null)
                    mAdapterPager.notifyDataSetChanged();
            }
        });
        mPager.setAdapter(mAdapterPager);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of exactly 0 means the pager has settled with the page fully shown.
                // Title, button styling and the answered flag are updated only then, not for every
                // frame of a swipe.
                if (positionOffset == 0) {
                    if (isNight) {
                        mBtForward.setBackgroundResource(R.drawable.selector_button_night);
                        mBtPrev.setBackgroundResource(R.drawable.selector_button_night);

                    } else {
                        mBtForward.setBackgroundResource(R.drawable.selector_button);
                        mBtPrev.setBackgroundResource(R.drawable.selector_button);
                    }

                    // The position indexes mCategoryContentList directly, so the adapter must show
                    // the same list in the same order.
                    CategoryContent categoryContent = mCategoryContentList.get(position);
                    mToolbar.setTitle(Html.fromHtml(categoryContent.getTitle()));

                    // Only the first item of the page's data is used, cast to Not. The database is
                    // written only when the flag is still false, so revisiting a page writes
                    // nothing.
                    List<Object> dataList = mDatabaseCategory.getDataList(categoryContent);
                    if (!dataList.isEmpty()) {
                        Not not = (Not) dataList.get(0);
                        if (!not.answered()) {
                            not.setAnswered(true);
                            mDatabaseCategory.updateData(not);
                        }
                    }

                    // listenin ilk ya da son sayfasinda mıyız?
                    if (mCategoryContentList.isEmpty() || mCategoryContentList.size() == 1) {
                        mBtForward.setEnabled(false);
                        mBtPrev.setEnabled(false);
                    } else {
                        // With five entries, position 0 enables only forward, position 4 only
                        // previous, and positions 1 to 3 enable both.
                        if (position == 0) {
                            // if first,then first page is visible
                            mBtPrev.setEnabled(false);
                            mBtForward.setEnabled(true);
                        } else if (position == mCategoryContentList.size() - 1) {
                            // if last,then last page is visible
                            mBtPrev.setEnabled(true);
                            mBtForward.setEnabled(false);
                        } else {
                            // enable both eger orta sayfa görünüyorsa
                            mBtForward.setEnabled(true);
                            mBtPrev.setEnabled(true);
                        }
                    }

                }
            }


            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens on the entry passed in the extras. For example, if its id matches the third list
        // entry, the pager starts at index 2.
        mPager.setCurrentItem(indexOfCategoryContent(mCategoryContent, mCategoryContentList));


        // The click listeners are attached last, after the adapter and the starting page are in
        // place.
        mBtForward.setOnClickListener(this);
        mBtPrev.setOnClickListener(this);

    }

    private void initViews() {
        mToolbar = findViewById(R.id.notActivity_toolbar);
        mPager = findViewById(R.id.notActivity_pager);
        mBtPrev = findViewById(R.id.notActivity_btPrev);
        mBtForward = findViewById(R.id.notActivity_btForward);
        mViewBottom = findViewById(R.id.notActivity_parentBottomButton);
    }

    /**
     * Clears the title before the toolbar becomes the action bar, tints the back arrow white, and
     * routes the navigation click to onBackPressed.
     */
    private void initToolbar() {
        // title
        mToolbar.setTitle("");
        mToolbar.setSubtitle("");

        // initiliazing  toolbar
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_arrow_left_black_24dp, R.color.white));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });
    }


    /**
     * Both branches mutate the drawable only after setting its filter. Both modes recolour the
     * icon's shape with SRC_ATOP.
     */
    private void setNightMode(boolean night) {
        // Night mode uses the night toolbar and icon colours and the night background on the
        // bottom card. Day mode uses colorPrimaryDark, white icons and a white card. The null
        // checks let this run even if the views are not yet bound.
        if (night) {
            if (mToolbar != null) {
                mToolbar.setBackgroundColor(getResources().getColor(R.color.colorNight_toolbar));

                // Iterates only the items present in the toolbar menu, so nothing is tinted when
                // the menu is empty.
                for (int i = 0; i < mToolbar.getMenu().size(); i++) {
                    MenuItem menuItem = mToolbar.getMenu().getItem(i);
                    if (menuItem != null && menuItem.getIcon() != null) {
                        menuItem.getIcon().setColorFilter(getResources().getColor(R.color.colorNight_toolbarIcon), PorterDuff.Mode.SRC_ATOP);
                        menuItem.getIcon().mutate();
                    }
                }
            }
            if (mViewBottom != null)
                mViewBottom.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorNight_background));

        } else {
            if (mToolbar != null) {
                mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

                for (int i = 0; i < mToolbar.getMenu().size(); i++) {
                    MenuItem menuItem = mToolbar.getMenu().getItem(i);
                    if (menuItem != null && menuItem.getIcon() != null) {
                        menuItem.getIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                        menuItem.getIcon().mutate();
                    }
                }
            }
            if (mViewBottom != null)
                mViewBottom.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }


    /**
     * Finds the position by comparing ids. With ids 7, 9 and 12, looking up 12 returns 2. It
     * returns 0 for a null entry or a null or empty list, and returns the list size when no id
     * matches.
     */
    private int indexOfCategoryContent(CategoryContent categoryContent, List<CategoryContent> categoryContentList) {
        int index = 0;
        if (categoryContent != null && categoryContentList != null && !categoryContentList.isEmpty()) {
            for (CategoryContent inList : categoryContentList) {
                if (inList.getId() == categoryContent.getId()) {
                    return index;
                }
                index++;
            }
        }
        return index;
    }

    @Override
    public void onClick(View v) {

        // The settle listener disables the buttons at the ends of the list, so these steps stay
        // within the pager's range.
        if (v == mBtPrev) {
            if (validateApp())
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }

        if (v == mBtForward) {

            if (validateApp())

                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns SplashActivity.premium. Otherwise it launches BillingScreen and returns false, so
     * the click leaves the page unchanged.
     */
    private boolean validateApp() {
        if (!SplashActivity.premium) {
            startActivity(new Intent(NotActivity.this, BillingScreen.class));
            return false;
        } else {
            return true;
        }

    }

    /**
     * With no stored URLs (sizeUrl at or below 0), the download starts after 100 ms on the current
     * thread's looper. Otherwise it starts at once. In both cases the completion callback calls
     * passMain and then returns the superclass result.
     */
    private void checkLinks() {
        if (UrlUtil.sizeUrl(mContext) <= 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UrlUtil.downloadAllUrl(mContext, new OnUrlListener() {
                        @Override
                        public boolean onAllUrlLoaded(Exception e) {
                            passMain();
                            return super.onAllUrlLoaded(e);
                        }
                    });
                }

            }, 100);
        } else {
            UrlUtil.downloadAllUrl(mContext, new OnUrlListener() {

                @Override
                public boolean onAllUrlLoaded(Exception e) {
                    passMain();
                    return super.onAllUrlLoaded(e);
                }
            });
        }
    }

    private void passMain() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }

        }, 2000L);
    }


    /**
     * Reads from a private preferences file named preName and yields false when the key is absent.
     */
    private Boolean getBoolFromPref(Context context, String preName, String variable) {


        SharedPreferences sharedPreferences = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        Boolean mData = sharedPreferences.getBoolean(variable, false);

        return mData;

    }
}
