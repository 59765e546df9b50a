/*
 * Runs a timed, paged quiz over a list of mixed Test, Deneme and Soru items received as a
 * ListModel in the launching intent. A ViewPager shows one item per page. When a page settles, its
 * listener updates the question-number label, the category label and icon, and the enabled state
 * of the previous/next buttons, and counts answered items into static counters. When the stored
 * setting allows it, a java.util.Timer counts down 72 seconds per item on the UI thread and
 * finishes the activity at zero. The timer is cancelled in onDestroy.
 */
package com.cyvelix.gysmebseflik.home.rastgele;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.adapter.AdapterRastgelePager;
import com.cyvelix.gysmebseflik.model.Deneme;
import com.cyvelix.gysmebseflik.model.ListModel;
import com.cyvelix.gysmebseflik.model.Soru;
import com.cyvelix.gysmebseflik.model.Test;
import com.cyvelix.gysmebseflik.util.DialogUtil;
import com.cyvelix.gysmebseflik.util.DrawableUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Full-screen random-question screen that also acts as the click listener for its own
 * previous/next buttons.
 */
public class RastgeleMainActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "RastgeleMainActivity";

    /**
     * Intent extra key whose value must be a Parcelable ListModel; any other type leaves the data
     * list unset.
     */
    public static final String BUNDLE_DATA_LIST = "data_list";

    private Context mContext = null;
    private Bundle mBundle = null;
    private List<Object> mDataList = null;

    private Toolbar mToolbar;
    private ViewPager mPager;
    private Button mBtPrev, mBtForward;
    private TextView mTvQuestionNumber, mTvCategory;
    private AdapterRastgelePager mPagerAdapter = null;
    private Drawable mDrawableCategory = null;
    private TextView timeTV;
    /**
     * Public static so other classes can read the item count without a reference to this activity;
     * onCreate sets it from the data list size on each launch.
     */
    public static  int soru_sayisi ;
    /**
     * Public static count of items seen with a choice; onCreate resets it to 0 on each launch, so
     * it reflects only the latest run.
     */
    public static int cozum_sayisi=0;
    // Pages already counted in cozum_sayisi, so each answered item counts once.
    private final Set<Integer> mCozulenler = new HashSet<>();
    /**
     * Timer, task and remaining seconds exist only when sureActive is true; otherwise timer stays
     * null and onDestroy skips the cancel.
     */
    Timer timer;
    TimerTask timerTask;
    boolean sureActive;
    int time ;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rastgele_main_activity);

        mContext = this;

        initView();
        initToolbar();

        // FLAG_SECURE blocks screenshots and display on non-secure screens while this activity is
        // shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        sharedPreferences=getSharedPreferences("Ayarlar",MODE_PRIVATE);
        // Countdown is opt-in: it stays off when the "sureAktif_rastgele" key is absent from the
        // "Ayarlar" preferences.
        sureActive=sharedPreferences.getBoolean("sureAktif_rastgele",false);


        mBundle = getIntent().getExtras();

        // - Set data
        if (mBundle != null && mBundle.containsKey(BUNDLE_DATA_LIST)) {
            Parcelable parcelable = mBundle.getParcelable(BUNDLE_DATA_LIST);
            if (parcelable instanceof ListModel) mDataList = ((ListModel) parcelable).getDataList();
        }
        // Must run before start_my_timer, because the countdown length is computed from
        // soru_sayisi.
        soru_sayisi=mDataList.size();
        cozum_sayisi=0;
        start_my_timer();


        mPagerAdapter = new AdapterRastgelePager(mContext, getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // The adapter gets the same list instance the page listener indexes, so page positions and
        // list indexes match.
        mPagerAdapter.update(mDataList);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of exactly 0 means the pager rests on this position, so the labels and
                // counters update once the page settles rather than during a drag.
                if (positionOffset == 0){
                    String category = null;

                    Object model = mDataList.get(position);

                    if(model instanceof Test){
                        category = "Testler";
                        mDrawableCategory = ContextCompat.getDrawable(mContext, R.drawable.ic_test);
                        // A user choice of -1 marks an unanswered item. Any other value increments
                        // the shared static cozum_sayisi, once per page.
                        if(((Test) model).getUserChoice()!=-1 && mCozulenler.add(position)){
                            cozum_sayisi++;
                        }
                    }

                    if(model instanceof Deneme){
                        category = "Denemeler";
                        mDrawableCategory = ContextCompat.getDrawable(mContext, R.drawable.ic_deneme);
                        if(((Deneme) model).getUserChoice()!=-1 && mCozulenler.add(position)){
                            cozum_sayisi++;
                        }
                    }
                    if(model instanceof Soru) {
                        category = "Soru-Cevap";
                        mDrawableCategory = ContextCompat.getDrawable(mContext, R.drawable.ic_soru);
                        if(((Soru) model).getUserChoice()!=-1 && mCozulenler.add(position)){
                            cozum_sayisi++;
                        }
                    }

                    // mDrawableCategory is a field, so an item matching none of the three types
                    // keeps the previous page's icon.
                    if (mDrawableCategory != null) mTvCategory.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            mDrawableCategory, null);

                    mTvQuestionNumber.setText("Soru "+(position + 1));

                    if (category != null)mTvCategory.setText(category);

                    // With zero or one item, neither button has somewhere to go, so both are
                    // disabled and the position checks below are skipped.
                    if(mDataList.isEmpty() || mDataList.size() == 1){
                        mBtPrev.setEnabled(false);
                        mBtForward.setEnabled(false);
                        return;
                    }

                    // First page disables previous and last page disables forward. For 5 items,
                    // position 0 gives (off, on), 4 gives (on, off), and 1 to 3 give (on, on).
                    if (position == 0){
                        mBtPrev.setEnabled(false);
                        mBtForward.setEnabled(true);
                    }
                    else if (position == mDataList.size() - 1){
                        mBtPrev.setEnabled(true);
                        mBtForward.setEnabled(false);
                    }
                    else{
                        mBtPrev.setEnabled(true);
                        mBtForward.setEnabled(true);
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

        mBtPrev.setOnClickListener(this);
        mBtForward.setOnClickListener(this);

        mTvQuestionNumber.setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_help_outline_black_24dp, R.color.black),
                null, null, null
        );
    }

    private void initView() {
        mToolbar = findViewById(R.id.rastgeleMainActivity_toolbar);
        mPager = findViewById(R.id.rastgeleMainActivity_pager);
        mBtPrev = findViewById(R.id.rastgeleMainActivity_btPrev);
        mBtForward = findViewById(R.id.rastgeleMainActivity_btForward);
        mTvQuestionNumber = findViewById(R.id.rastgeleMainActivity_tvNumberQuestion);
        mTvCategory = findViewById(R.id.rastgeleMainActivity_tvCategori);
        timeTV=findViewById(R.id.rastgeleMainActivity_tvTime);
    }

    private void initToolbar() {
        mToolbar.setTitle("Rastgele Soru");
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

    /**
     * Does nothing unless sureActive is set. For 10 items, time starts at 720 and the first tick
     * shows "12:00". Later, time 65 shows minutes 1 and secs 5, rendered "1:05" through the zero
     * padding.
     */
    public void start_my_timer(){
        if(sureActive){
            // 72 seconds per question
            time=(72*soru_sayisi);
            timer=new Timer();
            timerTask=new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on a background thread, so the label update and the time
                    // decrement are posted to the UI thread. time is then only touched there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int minutes=time/60;
                            int secs=time-(minutes*60);
                            StringBuilder timeText = new StringBuilder();
                            timeText.append(minutes).append(":");
                            if (secs < 10)
                                timeText.append("0");
                            timeText.append(secs);
                            timeTV.setText(timeText.toString());
                            // The tick that finds time at 0 still shows "0:00" before finishing,
                            // so the user sees the clock reach zero.
                            if(time<=0){
                                sureSonu();
                            }
                            else {
                                time--;
                            }
                        }
                    });
                }
            };
            // The first tick comes one second after start, then every second after that.
            timer.schedule(timerTask,1000,1000);
        }
    }
    /**
     * The isFinishing check keeps a late tick from finishing an activity that is already closing.
     */
    private void sureSonu(){
        if(isFinishing()==false){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if(mPager == null) return;

        // The buttons are disabled at the ends by the page listener, so these steps stay within
        // the list.
        if(v == mBtForward) mPager.setCurrentItem(mPager.getCurrentItem() + 1);
        if(v == mBtPrev) mPager.setCurrentItem(mPager.getCurrentItem() - 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu == null) return false;

        menu.clear();

        // Adds a single always-visible report action whose click opens the mistake dialog for the
        // item on the current page.
        MenuItem mi =  menu.add("Bildir").setIcon(
                DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_report_problem_black_24dp, R.color.white));

        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                DialogUtil.showMistakeDialog(mContext, mDataList.get(mPager.getCurrentItem()), null);
                return true;
            }
        });
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }


}
