/*
 * Shows the questions stored for one category, passed in the intent extras under
 * "categoryContent", as swipeable pages in a ViewPager, with a right-side drawer list for jumping
 * straight to any question. onCreate reads the stored questions through DatabaseCategory and wires
 * the pager adapter, the drawer adapter and the prev/forward buttons. It then calls update(),
 * which reads the database again and pushes the same list into both adapters. When nothing is
 * stored, taskContent() first makes sure the content URLs exist, downloading them and calling
 * itself again if needed, then runs AllCategoryGet in the background and calls update() on
 * success. The pager adapter gets an OnSoruListener whose onAnswered callback refreshes the drawer
 * list from the pager adapter's current list.
 */
package com.cyvelix.gysmebseflik.home.data.soru;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.adapter.AdapterSoruNav;
import com.cyvelix.gysmebseflik.adapter.AdapterSoruPager;
import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.enums.CategoryTaskType;
import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.listener.OnTaskCategoryListener;
import com.cyvelix.gysmebseflik.listener.OnUrlListener;
import com.cyvelix.gysmebseflik.model.CategoryContent;
import com.cyvelix.gysmebseflik.model.Soru;
import com.cyvelix.gysmebseflik.task.AllCategoryGet;
import com.cyvelix.gysmebseflik.util.DrawableUtil;
import com.cyvelix.gysmebseflik.util.PreferenceUtil;
import com.cyvelix.gysmebseflik.util.ToastUtil;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class SoruActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "SoruActivity";
    private Context context;
    private Bundle bundle;

    private Toolbar toolbar; //Barlar
    private RecyclerView recyclerNav;
    private DrawerLayout drawerNav;
    private ViewPager pager;

    private CategoryContent categoryContent = null;

    private AdapterSoruNav adapterSoruNav;
    private AdapterSoruPager adapterSoruPager;
    private List<Soru> soruList;

    private Button btPrev, btForward;

    private DatabaseCategory databaseCategory;

    private TextView parentNoContent;
    private ProgressBar pb;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.soru_activity);
        context = this;

        initView();

        // FLAG_SECURE blocks screenshots and screen recording of this window, and hides its
        // content in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        this.bundle = getIntent().getExtras();

        // The bundle.get check comes before the cast, so a missing extra leaves categoryContent
        // null instead of failing.
        if (this.bundle != null && this.bundle.get("categoryContent") != null) {
            categoryContent = (CategoryContent) this.bundle.getSerializable("categoryContent");
        }

        // Without a category nothing can be loaded, so the activity stops here. The toolbar,
        // adapters, button listeners and drawer are left unwired, and the screen stays as
        // inflated.
        if (categoryContent == null) {
            return;
        }

        // The title is parsed as HTML, so tags in it become styled text instead of literal markup.
        toolbar.setTitle(Html.fromHtml(categoryContent.getTitle()));
        toolbar.setSubtitle("");

        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(DrawableUtil.createDrawableWithTint(this, R.drawable.ic_arrow_left_black_24dp, R.color.white));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed lets an open drawer close first instead of finishing
                // the activity.
                SoruActivity.this.onBackPressed();
            }
        });

        databaseCategory = new DatabaseCategory(context);

        btForward.setOnClickListener(this);
        btPrev.setOnClickListener(this);

        // This first read decides the initial button state and, when nothing is stored yet, starts
        // the download; update() below reads the list again and fills both adapters.
        soruList = convertToSoruList(databaseCategory.getDataList(categoryContent));

        // With nothing stored, both buttons stay disabled until a settled page scroll recomputes
        // them. taskContent() starts fetching, and its callback later fills the adapters through
        // update().
        if(soruList.isEmpty()) {
            btForward.setEnabled(false);
            btPrev.setEnabled(false);
            taskContent();
        }

        // Any answer shown in a page reloads the drawer list from the pager adapter's list, so the
        // drawer rows reflect answered state.
        adapterSoruPager = new AdapterSoruPager(context, this.getSupportFragmentManager(), new SoruFragment.OnSoruListener() {
            @Override
            public void onAnswered(Soru soru) {
                adapterSoruNav.updateList(adapterSoruPager.getSoruList());
            }
        });

        pager.setAdapter(adapterSoruPager);

        adapterSoruNav = new AdapterSoruNav(context)
                .setListener(new OnRecyclerListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter adapter, Object data, View view, int position) {
                        super.onItemClick(adapter, data, view, position);

                        // Clicks whose row data is not a Soru are ignored.
                        if (data == null || !(data instanceof Soru)) {
                            return;
                        }

                        // The drawer row position is used directly as the page index. This matches
                        // because update() gives both adapters the same list.
                        drawerNav.closeDrawer(Gravity.RIGHT);

                        pager.setCurrentItem(position);
                    }
                });

        recyclerNav.setLayoutManager(new LinearLayoutManager(context));
        recyclerNav.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerNav.setAdapter(adapterSoruNav);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of 0 means the page has settled, so buttons are recomputed only at
                // rest, not mid-swipe. With 5 questions: position 4 gives prev on and forward
                // off; position 0 gives the reverse.
                if (positionOffset == 0) {
                    // soruList is the field that update() replaces, so the button state follows
                    // the latest database read.
                    if (soruList.isEmpty() || soruList.size() == 1) {
                        btForward.setEnabled(false);
                        btPrev.setEnabled(false);
                    } else {
                        if (position == soruList.size() - 1) {
                            btPrev.setEnabled(true);
                            btForward.setEnabled(false);
                        } else if (position == 0) {
                            btForward.setEnabled(true);
                            btPrev.setEnabled(false);
                        } else {
                            btPrev.setEnabled(true);
                            btForward.setEnabled(true);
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

        // Tapping the no-content text retries the whole fetch, URL download included.
        parentNoContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskContent();
            }
        });

        update();

        // The drawer opens once, 1500 ms after start, on the first visit only. The
        // "soru_right_menu" preference defaults to true and is set to false before the drawer
        // opens, so later visits skip it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PreferenceUtil.getBoolean(context, "soru_right_menu", true)) {
                    PreferenceUtil.addData(context, "soru_right_menu", false);
                    drawerNav.openDrawer(Gravity.RIGHT);
                }
            }
        }, 1500); //1,5 sonra açılsın diye

    }

    /**
     * Must run before anything touches a view; onCreate calls it right after setContentView.
     */
    private void initView() {
        toolbar = findViewById(R.id.soruActivity_toolbar);

        drawerNav = findViewById(R.id.soruActivity_drawer);
        pager = findViewById(R.id.soruActivity_pager);

        recyclerNav = findViewById(R.id.soruActivity_recyclerNavRight);

        btPrev = findViewById(R.id.soruActivity_btPrev);
        btForward = findViewById(R.id.soruActivity_btForward);

        parentNoContent = findViewById(R.id.soruActivity_tvParentNoContent);

        pb = findViewById(R.id.soruActivity_pb);
    }

    /**
     * The buttons are disabled at the ends of the list. ViewPager also clamps an out-of-range
     * index, so -1 on page 0 stays on page 0.
     */
    @Override
    public void onClick(View view) {
        if (view == btPrev) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
        if (view == btForward) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    /**
     * The progress bar is hidden in every callback path. With no URLs stored, the URLs are
     * downloaded and this method runs again; the second pass then skips to AllCategoryGet. If the
     * URLs are still empty after the download, only a toast appears and the method is not called
     * again, so there is no loop.
     */
    private void taskContent() {
        pb.setVisibility(View.VISIBLE);

        if (UrlUtil.isEmptyUrl(context, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.SORU_CEVAP)) { //Url indirilmemişse
            //Urlleri indir
            UrlUtil.downloadAllUrl(context, new OnUrlListener() {
                @Override
                public boolean onAllUrlLoaded(Exception exception) {
                    pb.setVisibility(View.GONE);
                    if (exception != null || UrlUtil.isEmptyUrl(context, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.SORU_CEVAP)) {
                        ToastUtil.showToast(context, "Bir hata oluştu.İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !");
                    } else {
                        taskContent();
                    }

                    // The value from the listener's default implementation is passed back
                    // unchanged.
                    return super.onAllUrlLoaded(exception);
                }
            });
            return;
        }

        // The question data for this category id is fetched in the background.
        // THREAD_POOL_EXECUTOR lets it run in parallel with other AsyncTasks instead of waiting on
        // the default serial executor.
        new AllCategoryGet(context, CategoryType.SORU_CEVAP, CategoryTaskType.DATA, categoryContent.getId(), false, new OnTaskCategoryListener() {
            @Override
            public void onCompletedAll(CategoryType categoryType, Exception exception) {
                pb.setVisibility(View.GONE);
                if (exception != null) {
                    ToastUtil.showToast(context, "Bir hata oluştu.İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !");
                    return;
                }

                // The task hands back no list; update() re-reads the database to show the new
                // data.
                update();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Keeps only Soru entries, in their original order, and drops anything else. Empty input gives
     * an empty list.
     */
    private List<Soru> convertToSoruList(List<Object> objects) {
        List<Soru> soruList = new ArrayList<>();

        for (Object object : objects) {
            if (object instanceof Soru) {
                soruList.add((Soru) object);
            }
        }

        return soruList;
    }

    /**
     * This is the single place both adapters are refilled, which keeps the pager and the drawer
     * indexes in step.
     */
    private void update() {
        soruList = convertToSoruList(databaseCategory.getDataList(categoryContent));

        adapterSoruPager.updateList(soruList);
        adapterSoruNav.updateList(soruList);

        // The no-content text shows only when the read returns zero questions; tapping it retries
        // the fetch.
        if (soruList.isEmpty()) {
            parentNoContent.setVisibility(View.VISIBLE);
        } else {
            parentNoContent.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No click listener is set here. SoruFragment attaches one to menu item 0, which is this
        // item, so the report acts on that page's question.
        menu.add("Hatalı Soru Bildir").setIcon(DrawableUtil.createDrawableWithTint(context, R.drawable.ic_report_problem_black_24dp, R.color.white)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Toggles the question drawer open and closed.
        menu.add("Soru Listesi").setIcon(DrawableUtil.createDrawableWithTint(context, R.drawable.ic_assessment_black_24dp, R.color.white))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        if (drawerNav.isDrawerOpen(Gravity.RIGHT)) {
                            drawerNav.closeDrawer(Gravity.RIGHT);
                        } else {
                            drawerNav.openDrawer(Gravity.RIGHT);
                        }
                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Back closes an open drawer before leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerNav.isDrawerOpen(Gravity.RIGHT)) {
            drawerNav.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
}
