package com.cyvelix.gysmebseflik.home.data.bilbakalim;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.adapter.AdapterBilbakalimPager;
import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.model.CategoryContent;
import com.cyvelix.gysmebseflik.util.DialogUtil;
import com.cyvelix.gysmebseflik.util.DrawableUtil;

/**
 * Screen that pages through one category's items, keeps a "current/total" label and offers a menu
 * item to report the item on screen.
 */
public class BilbakalimActivity extends AppCompatActivity {

    public static final String BUNDLE_CONTENT_ID = "categoryContentId";
    public static final String BUNDLE_CONTENT = "categoryContent";
    public static final String BUNDLE_INDEX = "index";

    private static final String TAG = BilbakalimActivity.class.getSimpleName();

    private Context mContext;
    private Bundle mBundle;

    private Toolbar mToolbar;
    private ViewPager mPager;
    private AdapterBilbakalimPager mAdapterPager;

    private TextView mTvPageNumber;

    //belirlenen db için sorular tutuluyor.
    private DatabaseCategory mDatabaseCategory;
    //kategoriyi tutacak obje burada.
    private CategoryContent mCategoryContent = null;
    //indexi gerekli gönderilen değer alınacak.
    private int mIndex;

    //oluşturma eventi yapılıyor.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.bilbakalim_main);

        //xmdeki değişkenleri eşleştir.
        initViews();

        //toolbar nesnesini oluşturuyoruz
        initToolbar();

        // Must run before the title and the data load, since both read mCategoryContent; without
        // the extra it stays null and the title stays empty.
        initBundle();

        //ekran görüntüsü alınması engelleniyor.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        //başlık atanıyor varsayılan başlık atanıyor.
        if (mCategoryContent != null) {
            mToolbar.setTitle(mCategoryContent.getTitle());
        }

        //database nesnesi oluşturuluyor.
        mDatabaseCategory = new DatabaseCategory(mContext);
        //pager için adapteri çağırıyoruz
        mAdapterPager = new AdapterBilbakalimPager(mContext, getSupportFragmentManager());
        //adapteri veriyoruz.
        mPager.setAdapter(mAdapterPager);
        //sayfa değiştikçe sayfa numarası güncelleniyor.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This fires many times during a swipe, so the label follows the current item
                // before the page settles.
                updateView();
            }

            @Override
            public void onPageSelected(int position) {
                updateView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //soru ve view güncellecek program.
        updateData();
    }

    // eşleştirme yapılıyor.
    private void initViews() {
        mToolbar = findViewById(R.id.bilbakalim_main_toolbar);
        mPager = findViewById(R.id.bilbakalim_main_pager);
        mTvPageNumber = findViewById(R.id.bilbakalim_main_tvPageNumber);
    }

    //toolbar için gerekli view setleniyor.
    private void initToolbar() {
        // Cleared before setSupportActionBar so no title shows when no category is passed.
        mToolbar.setTitle("");
        mToolbar.setSubtitle("");
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationIcon(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_arrow_left_black_24dp, R.color.white));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //intent ile gelen değerler alınıyor.
    private void initBundle() {
        mBundle = getIntent().getExtras();

        if (mBundle != null) {
            if (mBundle.containsKey(BUNDLE_CONTENT)) {
                // The cast throws if the extra holds another Serializable type.
                mCategoryContent = (CategoryContent) mBundle.getSerializable(BUNDLE_CONTENT);
            }

            if (mBundle.containsKey(BUNDLE_INDEX)) {
                mIndex = mBundle.getInt(BUNDLE_INDEX);
            }
        }
    }

    // toplam sayfa ve şu anki sayfayı gösteriyor.
    private void updateView() {
        int count = mAdapterPager.getCount();
        int current = mPager.getCurrentItem();

        // getCurrentItem is zero-based, so item 0 of 10 reads "1/10". An empty list reads "1/0".
        mTvPageNumber.setText((current + 1) + "/" + (count));
    }

    // kategorinin veri listesi getirilip adaptere veriliyor.
    private void updateData() {
        // Needs mDatabaseCategory and mCategoryContent, which are set earlier in onCreate.
        mAdapterPager.updateList(mDatabaseCategory.getDataList(mCategoryContent));
        updateView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each click reloads the list and picks the current page's index, so it expects the same
        // order the adapter got. On an empty list there is nothing to report.
        menu.add("Hatalı Soru Bildir")
                .setIcon(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_report_problem_black_24dp, R.color.white))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // ekrandaki soru hatalı olarak bildiriliyor.
                        if (mAdapterPager.getCount() > 0)
                            DialogUtil.showMistakeDialog(mContext, mDatabaseCategory.getDataList(mCategoryContent)
                                .get(mPager.getCurrentItem()));
                        return true;
                    }
                })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Returning true makes the menu show.
        return true;
    }
}
