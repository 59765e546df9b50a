/*
 * Runs one timed multiple-choice test for the category passed in the launch extras. Questions load
 * from DatabaseCategory into a ViewPager of fragments and a right-drawer list. Each answer
 * recomputes the Analiz tally and bumps four statistics tables; once every question is answered,
 * it marks the test finished and shows the result dialog. A finished flag per category id in the
 * "testKontrol" preferences, together with the tally, decides through testCozulduMu whether counts
 * are shown and whether the countdown runs. Remaining seconds are saved to "KayitliSure" on back
 * press so a later launch can offer to resume. categoryContent, drawer, analiz and
 * bosSorularGosterilsinMi are static, so they outlive a single instance and are reachable from
 * other classes.
 */
package com.cyvelix.gysmebseflik.home.data.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvelix.gysmebseflik.BosSoruDialog;
import com.cyvelix.gysmebseflik.BosSorular;
import com.cyvelix.gysmebseflik.IstatistiklerVeritabani;
import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.YonergeGoster;
import com.cyvelix.gysmebseflik.adapter.AdapterTestNav;
import com.cyvelix.gysmebseflik.adapter.AdapterTestPager;
import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.database.DatabaseFavoriler;
import com.cyvelix.gysmebseflik.database.DatabaseHataliSorular;
import com.cyvelix.gysmebseflik.enums.CategoryTaskType;
import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.listener.OnTaskCategoryListener;
import com.cyvelix.gysmebseflik.listener.OnUrlListener;
import com.cyvelix.gysmebseflik.model.Analiz;
import com.cyvelix.gysmebseflik.model.CategoryContent;
import com.cyvelix.gysmebseflik.model.Test;
import com.cyvelix.gysmebseflik.task.AllCategoryGet;
import com.cyvelix.gysmebseflik.util.AnalizUtil;
import com.cyvelix.gysmebseflik.util.DialogUtil;
import com.cyvelix.gysmebseflik.util.DrawableUtil;
import com.cyvelix.gysmebseflik.util.PreferenceUtil;
import com.cyvelix.gysmebseflik.util.ToastUtil;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TestActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = TestActivity.class.getSimpleName();
    /**
     * Copy of the "sureAktif" setting, read once in onCreate. start_my_timer checks this copy,
     * while onCreate and onBackPressed re-read the preference through getAyar.
     */
    boolean sureAktif;
    /**
     * Set from the launch extras. When the extras lack it, the value left by an earlier launch
     * stays, and onCreate stops early only if it is still null.
     */
    public static CategoryContent categoryContent;
    private Bundle bundle = null;
    private DatabaseCategory databaseCategory;
    boolean testBitirildiMi = false;
    /**
     * Set to true by bosSorularinCozumleri and never reset in this class.
     */
    public static boolean bosSorularGosterilsinMi;
    IstatistiklerVeritabani istatistiklerVeritabani;

    private Context context;
    private Toolbar toolbar;
    public static DrawerLayout drawer;
    private ViewPager pager;
    private RelativeLayout parentNavRight;
    private RecyclerView recyclerNavRight;
    private TextView tvTotalQuestion, timeTV, tvTrueQuestion;
    private List<Test> testList;
    private AdapterTestPager adapterTestPager;
    private AdapterTestNav adapterTestNav;
    private Button btPrev, btForward, btFinishTest, btKontrolEt;
    private TextView parentNoContent;
    private ProgressBar pb;
    /**
     * Question count from the latest update(). The full countdown budget is this count times 72
     * seconds.
     */
    int soru_sayisi = 0;
    SharedPreferences sharedPreferences;
    /**
     * Seconds left on the countdown. Each tick shows it as minutes and seconds, then decrements it
     * until it reaches zero.
     */
    int time;
    /**
     * Latest tally from AnalizUtil.calculateAnaliz, rebuilt by updateAnaliz. Several methods read
     * it without a null check, so updateAnaliz has to run before them.
     */
    public static Analiz analiz;

    Timer timer;
    TimerTask timerTask;

    /**
     * Indexes of unanswered questions found by the last Kontrol Et press; null until that button
     * is pressed.
     */
    List<Integer> bosSorularIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);

        context = this;

        initView();

        // FLAG_SECURE keeps the window out of screenshots and screen recordings and shows it blank
        // in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        istatistiklerVeritabani = IstatistiklerVeritabani.getInstance(getApplicationContext());
        DatabaseHataliSorular databaseHataliSorular = new DatabaseHataliSorular(getApplicationContext());
        DatabaseFavoriler databaseFavoriler = new DatabaseFavoriler(getApplicationContext());

        sharedPreferences = getSharedPreferences("Ayarlar", Context.MODE_PRIVATE);
        sureAktif = sharedPreferences.getBoolean("sureAktif", false);

        bundle = getIntent().getExtras();
        if (bundle != null && bundle.get("categoryContent") != null)
            categoryContent = (CategoryContent) bundle.getSerializable("categoryContent");
        // Without a category, none of the listeners, adapters or the timer below are set up.
        if (categoryContent == null) return;
        System.out.println("category: " + categoryContent.getCategory() + " - id: " + categoryContent.getId());

        toolbar.setTitle(Html.fromHtml(categoryContent.getTitle()));

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(DrawableUtil
                .createDrawableWithTint(context, R.drawable.ic_arrow_left_black_24dp, R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btPrev.setOnClickListener(this);
        btForward.setOnClickListener(this);

        databaseCategory = new DatabaseCategory(context);

        // The pager adapter has to exist before update(), which fills it, and before updateAnaliz,
        // which returns early while it is null.
        adapterTestPager = new AdapterTestPager(context, getSupportFragmentManager(),
                new TestFragment.OnListener() {
                    @Override
                    public void onAnswered(Test test) {
                        // Recomputing the tally first lets the completion check below count the
                        // answer just given.
                        updateAnaliz();
                        // Each answer moves every one of the four statistics tables up by exactly
                        // one, in either the correct or the wrong column. The restart path in
                        // showResultDialog later subtracts these totals again.
                        if (test.getUserChoice() == test.getTrueChoice()) {
                            istatistiklerVeritabani.veriyiBirArttir("gunluk_istatistik", "gunluk_dogru_sayisi", 1);
                            istatistiklerVeritabani.veriyiBirArttir("haftalik_istatistik", "haftalik_dogru_sayisi", 1);
                            istatistiklerVeritabani.veriyiBirArttir("genel_istatistik", "genel_dogru_sayisi", 1);
                            istatistiklerVeritabani.veriyiBirArttir("aylik_istatistik", "aylik_dogru_sayisi", 1);
                        } else {
                            istatistiklerVeritabani.veriyiBirArttir("gunluk_istatistik", "gunluk_yanlis_sayisi", 1);
                            istatistiklerVeritabani.veriyiBirArttir("haftalik_istatistik", "haftalik_yanlis_sayisi", 1);
                            istatistiklerVeritabani.veriyiBirArttir("genel_istatistik", "genel_yanlis_sayisi", 1);
                            istatistiklerVeritabani.veriyiBirArttir("aylik_istatistik", "aylik_yanlis_sayisi", 1);
                        }
                        // Example: with 10 questions, the tenth answer brings true plus wrong to
                        // 10, so the test is marked finished and the result dialog appears without
                        // any button press.
                        if (analiz != null &&
                                analiz.getTrueQuestion() + analiz.getWrongQuestion() == analiz.getTotalQuestion()) {
                            testBittimiGuncelle(true);
                            showResultDialog();
                        }
                    }
                });
        pager.setAdapter(adapterTestPager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame, not only on a page change, so the label and buttons
                // follow the visible page; position 2 of 10 shows "Soru 3/10".
                tvTotalQuestion.setText("Soru " + (position + 1) + "/" + adapterTestPager.getCount());

                if (testList.isEmpty()) {
                    btPrev.setEnabled(false);
                    btForward.setEnabled(false);
                } else if (position == testList.size() - 1) {
                    btPrev.setEnabled(true);
                } else if (position == 0) {
                    btForward.setEnabled(true);
                    btPrev.setEnabled(false);
                } else {
                    btForward.setEnabled(true);
                    btPrev.setEnabled(true);
                }

                // On the last page, the forward button's listener is replaced by one that finishes
                // the test. On any other page it is set back to the activity's onClick so it
                // advances again.
                if (position == testList.size() - 1) {
                    btForward.setText("Testi Bitir");
                    btForward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            testBittimiGuncelle(true);
                            showResultDialog();
                        }
                    });
                } else {
                    btForward.setText("Sonraki");
                    btForward.setOnClickListener(TestActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        // Tapping a question in the drawer closes the drawer and jumps the pager to that index;
        // items that are not a Test are ignored.
        adapterTestNav = new AdapterTestNav(context).setListener(new OnRecyclerListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, Object item,
                                    View view, int position) {
                super.onItemClick(adapter, item, view, position);
                if (item == null || !(item instanceof Test)) return;
                drawer.closeDrawer(Gravity.RIGHT);
                pager.setCurrentItem(position);
            }
        });
        recyclerNavRight.setLayoutManager(new LinearLayoutManager(context));
        recyclerNavRight.addItemDecoration(new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL));
        recyclerNavRight.setAdapter(adapterTestNav);

        btFinishTest.setOnClickListener(this);
        btKontrolEt.setOnClickListener(this);

        // update has to come before updateAnaliz so the adapters hold the current list before the
        // tally is built from it.
        update();
        updateAnaliz();

        // A saved value under the category id means the user left mid-test; -1 is the default
        // meaning no time was saved.
        SharedPreferences sureKayit = getSharedPreferences("KayitliSure", Context.MODE_PRIVATE);

        int sureKontrol = sureKayit.getInt(Integer.toString(categoryContent.getId()), -1);

        // Resume is offered only if a time was saved, the countdown setting is on and the test is
        // not solved. Otherwise the full budget starts: 25 questions give 25 * 72 = 1800 seconds,
        // shown first as 30:00.
        if (sureKontrol != -1 && getAyar("sureAktif") && !testCozulduMu()) {
            if(analiz.getTrueQuestion() !=0 || analiz.getWrongQuestion() != 0){
                AlertDialog.Builder devamEtAlert = new AlertDialog.Builder(this)
                        .setTitle("Devam et")
                        .setMessage("Teste son kaldığınız yerden devam etmek istiyor musunuz?")
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Yes resumes from the seconds stored on the last back press.
                                time = getSharedPreferences("KayitliSure", Context.MODE_PRIVATE)
                                        .getInt(Integer.toString(categoryContent.getId()), -1);
                                start_my_timer();
                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // No wipes the stored choices and reloads the fresh list into both
                                // adapters. It then restarts the full budget and writes -1, so the
                                // saved time is no longer offered.
                                databaseCategory.clearChoiceData(adapterTestPager.getTestList());
                                adapterTestPager.updateList(testList =
                                        convertToTestList(databaseCategory.getDataList(categoryContent)));
                                adapterTestNav.updateList(testList);
                                adapterTestPager.notifyDataSetChanged();
                                time = soru_sayisi * 72;
                                start_my_timer();
                                getSharedPreferences("KayitliSure", Context.MODE_PRIVATE)
                                        .edit()
                                        .putInt(Integer.toString(categoryContent.getId()), -1)
                                        .apply();
                            }
                        });
                if(analiz.getTrueQuestion() == 0 && analiz.getWrongQuestion() == 0){
                    time = soru_sayisi * 72;
                    start_my_timer();
                }else{
                    final AlertDialog dialog = devamEtAlert.create();
                    // The dialog cannot be dismissed by back or outside taps, so one of the two
                    // choices always decides how the timer starts.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }else{
                time = soru_sayisi * 72;
                start_my_timer();
            }

        } else {
            time = soru_sayisi * 72;
            start_my_timer();
        }


        // Counts are shown for a solved test or when cozumHemenGoster is on, which getAyar treats
        // as true when it is unset.
        if (testCozulduMu() || getAyar("cozumHemenGoster")) {
            tvTrueQuestion.setText(analiz.getTrueQuestion() + " doğru/" + analiz.getWrongQuestion() + " yanlış");
        }

        // After 1.5 seconds, the "test_right_menu" flag is set to false if it was still true;
        // nothing else in this class reads it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (PreferenceUtil.getBoolean(context, "test_right_menu", true)) {

                    PreferenceUtil.addData(context, "test_right_menu", false);

                }
            }
        }, 1500);

        yonergeleriGoster();
    }

    /**
     * Builds parallel lists of titles, descriptions and target views and hands them to
     * YonergeGoster under the "test_activity" key. The toolbar entry has an empty title. A fourth
     * title is added only while the "test_activity" value in "ilk_acilis" is true or unset.
     */
    private void yonergeleriGoster() {
        List<String> yonergeBasliklari = new ArrayList<>();
        List<String> yonergeAciklamalari = new ArrayList<>();
        List<View> hedefNesneleri = new ArrayList<>();

        yonergeBasliklari.add("Önceki soru");
        yonergeAciklamalari.add("Önceki butonuna veya parmağınızla soruyu sola kaydırarak ilgili testin bir önceki sorusunu görebilirsiniz.");
        hedefNesneleri.add(btPrev);

        yonergeBasliklari.add("Sonraki soru");
        yonergeAciklamalari.add("Sonraki butonuna veya parmağınızla soruyu sağa kaydırarak ilgili testin bir sonraki sorusunu görebilirsiniz.");
        hedefNesneleri.add(btForward);

        yonergeBasliklari.add("");
        yonergeAciklamalari.add("Bu bölümden hatalı soru bildirebilir, istatistikleri görebilir ve soruyu favori sorularınız arasına ekleyebilirsiniz.");
        hedefNesneleri.add(toolbar);

        if (getSharedPreferences("ilk_acilis", MODE_PRIVATE).getBoolean("test_activity", true)) {
            yonergeBasliklari.add("");
        }

        yonergeAciklamalari.add("Testi kontrol et butonu ile boş bıraktığınız soruları görebilir ve bu sorulara geri dönebilirsiniz.");
        hedefNesneleri.add(btKontrolEt);

        YonergeGoster yonergeGoster = new YonergeGoster(this, "test_activity");
        yonergeGoster.goster(yonergeBasliklari, yonergeAciklamalari, hedefNesneleri);
    }

    /**
     * Called by the timer tick that finds zero seconds left. The isFinishing check keeps the
     * result dialog from opening on an activity that is closing.
     */
    private void sureSonu() {
        if (isFinishing() == false) {
            testBittimiGuncelle(true);
            showResultDialog();
        }
    }

    /**
     * Stores the finished flag in "testKontrol" under the category id as a string, which
     * testCozulduMu reads. apply writes to disk in the background, but reads in this process see
     * the new value at once.
     */
    public void testBittimiGuncelle(boolean veri) {
        SharedPreferences.Editor prefs =
                getSharedPreferences("testKontrol", MODE_PRIVATE).edit();
        prefs.putBoolean(Integer.toString(categoryContent.getId()), veri);
        prefs.apply();
    }

    /**
     * Reads a "testKontrol" flag by its raw key, defaulting to false.
     */
    boolean getVeri(String anahtar) {
        SharedPreferences prefs = getSharedPreferences("testKontrol",
                MODE_PRIVATE);
        return prefs.getBoolean(anahtar, false);
    }

    /**
     * Reads a boolean from "Ayarlar". A missing key defaults to true for "cozumHemenGoster" and to
     * false for every other key.
     */
    boolean getAyar(String anahtar) {
        boolean bulunamazsa = false;
        if (anahtar.equals("cozumHemenGoster")) {
            bulunamazsa = true;
        }
        SharedPreferences prefs = getSharedPreferences("Ayarlar",
                MODE_PRIVATE);
        return prefs.getBoolean(anahtar, bulunamazsa);
    }

    /**
     * Runs only when the countdown is enabled and the test is unsolved. Each call builds a new
     * Timer, which showResultDialog or onDestroy cancels.
     */
    public void start_my_timer() {
        if (sureAktif && !testCozulduMu()) {

            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the view update and the change
                    // to time are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: time 65 gives min 1 and sec 5, padded to "1:05". The value
                            // is shown before it is decremented, so 0:00 appears on the same tick
                            // that calls sureSonu.
                            int sec = time % 60;
                            int min = time / 60;
                            StringBuilder timeText = new StringBuilder();
                            timeText.append(min).append(":");
                            if (sec < 10) {
                                timeText.append("0");
                            }
                            timeText.append(sec);
                            timeTV.setText(timeText.toString());

                            if (time <= 0) {
                                sureSonu();
                            } else {
                                time--;
                            }
                        }
                    });
                }
            };
            // The first tick comes after one second, then one per second.
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    /**
     * Has to run before anything touches the views; onCreate calls it right after setContentView.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.testActivity_toolbar);
        drawer = (DrawerLayout) findViewById(R.id.testActivity_drawer);
        pager = (ViewPager) findViewById(R.id.testActivity_pager);
        parentNavRight = (RelativeLayout) findViewById(R.id.testActivity_navRightParent);
        recyclerNavRight = (RecyclerView) findViewById(R.id.testActivity_recyclerNavRight);
        tvTotalQuestion = (TextView) findViewById(R.id.testActivity_tvTotalQuestion);
        timeTV = (TextView) findViewById(R.id.testActivity_tvTime);
        tvTrueQuestion = (TextView) findViewById(R.id.testActivity_tvTrueQuestion);
        btPrev = (Button) findViewById(R.id.testActivity_btPrev);
        btForward = (Button) findViewById(R.id.testActivity_btForward);
        btFinishTest = (Button) findViewById(R.id.testActivity_btFinishTest);
        btKontrolEt = (Button) findViewById(R.id.testActivity_btKontrolEt);
        parentNoContent = (TextView) findViewById(R.id.testActivity_tvParentNoContent);
        pb = (ProgressBar) findViewById(R.id.testActivity_pb);
    }

    /**
     * Reloads questions from the database, keeping only Test entries, and pushes the same list
     * into both adapters. It does not recompute the tally, so callers run updateAnaliz afterwards
     * when counts matter.
     */
    private void update() {
        // update from db
        testList = convertToTestList(databaseCategory.getDataList(categoryContent));
        soru_sayisi = testList.size();
        if (testList.isEmpty()) {
            btForward.setEnabled(false);
            btPrev.setEnabled(false);
            // With no questions, both navigation buttons are disabled and the empty-state view
            // becomes a tap target that fetches the data.
            parentNoContent.setVisibility(View.VISIBLE);
            parentNoContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    taskData(false);
                }
            });
        } else {
            parentNoContent.setVisibility(View.GONE);
        }
        adapterTestPager.setCategoryContent(categoryContent);
        adapterTestPager.updateList(testList);
        adapterTestNav.updateList(testList);
    }

    /**
     * Fetches the category's questions in two stages. When the test content URL is not known yet,
     * all URLs are downloaded first and the method calls itself again. Otherwise AllCategoryGet
     * runs on the shared thread pool, and its callback refreshes the screen.
     */
    private void taskData(final boolean isUpdateNeed) {
        pb.setVisibility(View.VISIBLE);
        if (UrlUtil.isEmptyUrl(context, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.TEST)) {
            // task url
            UrlUtil.downloadAllUrl(context, new OnUrlListener() {
                @Override
                public boolean onAllUrlLoaded(Exception exception) {
                    pb.setVisibility(View.GONE);
                    // A URL that is still empty after the download shows the error instead of
                    // retrying, so the self-call happens at most once per round.
                    if (exception != null || UrlUtil.isEmptyUrl(context, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.TEST)) {
                        ToastUtil.showToast(context,
                                "Bir hata oluştu." +
                                        "İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !");
                    } else {
                        taskData(isUpdateNeed);
                    }
                    return super.onAllUrlLoaded(exception);
                }
            });
        } else {
            // task data
            new AllCategoryGet(context, CategoryType.TESTLER, CategoryTaskType.DATA,
                    categoryContent.getId(), isUpdateNeed, new OnTaskCategoryListener() {
                @Override
                public void onCompletedAll(CategoryType categoryType, Exception exception) {
                    pb.setVisibility(View.GONE);
                    if (exception != null) {
                        ToastUtil.showToast(context,
                                "Bir hata oluştu." +
                                        "İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !");
                    } else { // task complete
                        // The downloaded questions are counted and timed as onCreate does.
                        update();
                        updateAnaliz();
                        time = soru_sayisi * 72;
                        start_my_timer();
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onClick(View view) {
        // Prev and forward only shift the pager by one page; ViewPager clamps positions outside
        // its range.
        if (view == btPrev)
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        if (view == btForward)
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        if (view == btFinishTest) {
            // Finishing is refused while no questions are loaded.
            if (testList.isEmpty()) {
                ToastUtil.showToast(context, "İçerik yüklenmemiş." +
                        "Yükledikten sonra tekrar deneyiniz");
                return;
            }
            testBittimiGuncelle(true);
            showResultDialog();
        }
        if (view == btKontrolEt) {
            try {
                List<BosSorular> liste = new ArrayList<>();
                bosSorularIndex = new ArrayList<>();

                // Scans the first analiz.getTotalQuestion() entries for a user choice of -1, which
                // marks an unanswered question. Each BosSorular gets the pager and drawer so it
                // can navigate to its question. Exceptions from the scan or the dialog are printed
                // and otherwise ignored.
                for (int i = 0; i < analiz.getTotalQuestion(); i++) {
                    if (testList.get(i).getUserChoice() == -1) {
                        bosSorularIndex.add(i);
                        liste.add(new BosSorular("Soru " + (i + 1), i, pager, drawer));
                    }

                }
                if (!liste.isEmpty()) {
                    BosSoruDialog bosSoruDialog = new BosSoruDialog(liste, context);
                    bosSoruDialog.dialogGoster(this);
                } else {
                    Toast.makeText(getApplicationContext(), "Boş sorunuz bulunmamaktadır!",
                            Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
                System.out.println(ex.getMessage());
            }
        }
    }

    /**
     * Marks the test finished, redraws the pages, shows the counts, closes the drawer and opens
     * the result dialog. The timer is cancelled right after the dialog is shown, because showing
     * the dialog does not block.
     */
    public void showResultDialog() {
        testBittimiGuncelle(true);
        adapterTestPager.notifyDataSetChanged();
        tvTrueQuestion.setText(analiz.getTrueQuestion() + " doğru/" + analiz.getWrongQuestion() + " yanlış");
        if (drawer.isDrawerOpen(Gravity.RIGHT))
            drawer.closeDrawer(Gravity.RIGHT);
        if (analiz != null)
            DialogUtil.showResultTest(context, analiz, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The first dialog listener restarts the test. The counts are captured before
                    // the tally is zeroed, because they are needed below to undo the statistics
                    // added answer by answer.
                    int dogru = analiz.getTrueQuestion();
                    int yanlis = analiz.getWrongQuestion();

                    // The flag is cleared and the tally zeroed so that, for a non-empty list,
                    // testCozulduMu returns false and start_my_timer builds a new Timer.
                    testBittimiGuncelle(false);
                    pager.setCurrentItem(0);
                    analiz.setTrueQuestion(0);
                    analiz.setWrongQuestion(0);
                    if (getAyar("cozumHemenGoster") || testCozulduMu())
                        tvTrueQuestion.setText("0 doğru/0 yanlış");
                    else
                        tvTrueQuestion.setText("");
                    databaseCategory.clearChoiceData(adapterTestPager.getTestList());
                    adapterTestPager.updateList(testList =
                            convertToTestList(databaseCategory.getDataList(categoryContent)));
                    adapterTestNav.updateList(testList);
                    start_my_timer();
                    time = soru_sayisi * 72;

                    IstatistiklerVeritabani istatistiklerVeritabani = IstatistiklerVeritabani.getInstance(context);
                    // Example: 7 correct and 3 wrong subtract 7 and 3 from each of the four
                    // statistics tables, cancelling the per-answer increments from onAnswered.
                    istatistiklerVeritabani.veriyiBirArttir("gunluk_istatistik", "gunluk_dogru_sayisi", dogru * -1);
                    istatistiklerVeritabani.veriyiBirArttir("gunluk_istatistik", "gunluk_yanlis_sayisi", yanlis * -1);
                    istatistiklerVeritabani.veriyiBirArttir("haftalik_istatistik", "haftalik_dogru_sayisi", dogru * -1);
                    istatistiklerVeritabani.veriyiBirArttir("haftalik_istatistik", "haftalik_yanlis_sayisi", yanlis * -1);
                    istatistiklerVeritabani.veriyiBirArttir("genel_istatistik", "genel_dogru_sayisi", dogru * -1);
                    istatistiklerVeritabani.veriyiBirArttir("genel_istatistik", "genel_yanlis_sayisi", yanlis * -1);
                    istatistiklerVeritabani.veriyiBirArttir("aylik_istatistik", "aylik_dogru_sayisi", dogru * -1);
                    istatistiklerVeritabani.veriyiBirArttir("aylik_istatistik", "aylik_yanlis_sayisi", yanlis * -1);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });

        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Returns the indexes from the last Kontrol Et press, or null if it was never pressed, and
     * raises the static flag for other classes.
     */
    public List<Integer> bosSorularinCozumleri() {
        bosSorularGosterilsinMi = true;
        return bosSorularIndex;
    }

    /**
     * A null source gives an empty list, and entries that are not Test are dropped, so callers
     * always get a non-null list.
     */
    private List<Test> convertToTestList(List<Object> list) {
        List<Test> tt = new ArrayList<>();
        if (list == null) return tt;

        for (Object o : list)
            if (o instanceof Test)
                tt.add((Test) o);

        return tt;
    }

    private void updateAnaliz() {
        // Returns early until context, the pager adapter and the count label exist.
        if (context == null || adapterTestPager == null || tvTrueQuestion == null) return;
        analiz = AnalizUtil.calculateAnaliz(context,
                adapterTestPager.getTestList());
        if (getAyar("cozumHemenGoster") || testCozulduMu())
            tvTrueQuestion.setText(analiz.getTrueQuestion() + " doğru/" + analiz.getWrongQuestion() + " yanlış");
        else
            tvTrueQuestion.setText("");
        adapterTestNav.updateList(adapterTestPager.getTestList());

        // When no answer is counted, the finished flag is cleared, so a test whose choices were
        // wiped is not treated as solved.
        if (analiz.getTrueQuestion() == 0 && analiz.getWrongQuestion() == 0) {
            testBittimiGuncelle(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items always show as toolbar icons; the İstatistik item toggles the right drawer
        // and consumes the click.
        menu.add("Hatalı Soru Bildir")
                .setIcon(DrawableUtil
                        .createDrawableWithTint(context, R.drawable.ic_report_problem_black_24dp, R.color.white))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add("İstatistik")
                .setIcon(DrawableUtil
                        .createDrawableWithTint(context, R.drawable.ic_assessment_black_24dp, R.color.white))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                            drawer.closeDrawer(Gravity.RIGHT);
                        } else {
                            drawer.openDrawer(Gravity.RIGHT);
                        }
                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloads the list on every resume so changes made elsewhere appear; any exception is
            // swallowed.
            update();
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. A solved test, or one without a countdown, closes
        // directly.
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else if (testCozulduMu() || !getAyar("sureAktif")) {

            super.onBackPressed();

        } else {

            // Otherwise the finished flag is cleared and the remaining seconds are saved under the
            // category id, and onCreate later offers to resume from them.
            testBittimiGuncelle(false);

            SharedPreferences.Editor preferences=getSharedPreferences("KayitliSure",MODE_PRIVATE).edit();

            preferences.putInt(Integer.toString(categoryContent.getId()),time);

            preferences.apply();

            super.onBackPressed();
        }


    }

    /**
     * A test counts as solved when every question has an answer in the tally, or when the
     * "testKontrol" flag for this category is set. With an empty list, 0 + 0 equals 0, so it
     * counts as solved.
     */
    public boolean testCozulduMu() {
        boolean sonuc = false;
        if ((analiz.getWrongQuestion() + analiz.getTrueQuestion()) == analiz.getTotalQuestion()) {
            sonuc = true;
        } else {
            if (getSharedPreferences("testKontrol", MODE_PRIVATE).getBoolean(Integer.toString(categoryContent.getId()), false)) {
                sonuc = true;
            }
        }
        return sonuc;
    }
}
