/*
 * Runs a timed practice test for one category: question records are loaded from the local category
 * database, shown one per page in a ViewPager and listed in a right-hand drawer for jumping
 * between them. Each answer reported by a page fragment recomputes the shared analiz totals, adds
 * to the daily, weekly, monthly and overall statistics, and opens the result dialog once every
 * question is answered. Completion is stored per category id in the "testKontrol" preferences and
 * remaining seconds in "KayitliSure", so leaving an unfinished timed test saves its countdown and
 * reopening offers to resume it. Restarting from the result dialog clears stored choices,
 * subtracts that attempt's counts from the statistics and starts a fresh countdown.
 */
package com.cyvelix.gysmebseflik.home.data.deneme;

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
import com.cyvelix.gysmebseflik.adapter.AdapterDenemeNav;
import com.cyvelix.gysmebseflik.adapter.AdapterDenemePager;
import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.enums.CategoryTaskType;
import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.listener.OnTaskCategoryListener;
import com.cyvelix.gysmebseflik.listener.OnUrlListener;
import com.cyvelix.gysmebseflik.model.Analiz;
import com.cyvelix.gysmebseflik.model.CategoryContent;
import com.cyvelix.gysmebseflik.model.Deneme;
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

/**
 * Serves as the click listener for the navigation, finish and check buttons; onClick tells them
 * apart by comparing the clicked view with each field.
 */
public class DenemeActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "DenemeActivity";

    private Toolbar toolbar;
    private DrawerLayout drawer;
    private ViewPager pager;
    private RelativeLayout parentNavRight;
    private RecyclerView recyclerNavRight;
    private TextView parentNoContent;
    private ProgressBar pb;

    private TextView tvTotalQuestion;
    private TextView timeTV;
    private TextView tvTrueQuestion;
    private Button btPrev, btForward, btFinishDeneme, btKontrolEt;

    private Bundle bundle = null;
    private Context context;

    private AdapterDenemePager adapterDenemePager;
    private AdapterDenemeNav adapterDenemeNav;
    private List<Deneme> denemeList;

    private DatabaseCategory databaseCategory;
    /**
     * Static, so it outlives any one instance; onCreate replaces it only when the intent carries a
     * categoryContent extra and stops setting up the screen while it is still null.
     */
    public static CategoryContent categoryContent;
    /**
     * Static score holder, replaced on every updateAnaliz call; denemeCozulduMu and the result
     * dialog read it, so it must be computed before the resume check in onCreate runs.
     */
    public static Analiz analiz;
    IstatistiklerVeritabani istatistiklerVeritabani;
    SharedPreferences sharedPreferences;

    Timer timer;
    TimerTask timerTask;
    /**
     * Remaining seconds of the countdown, lowered by one on each timer tick and written to
     * "KayitliSure" when a timed test is left unfinished.
     */
    int time;
    /**
     * Question count after filtering, used to size a fresh countdown at 72 seconds per question.
     */
    int soru_sayisi = 0;
    /**
     * Only when this is true does start_my_timer create a timer.
     */
    boolean sureAktif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);

        context = this;

        initView();
        // FLAG_SECURE blocks screenshots and hides the window contents in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        istatistiklerVeritabani = IstatistiklerVeritabani.getInstance(context);
        sharedPreferences = getSharedPreferences("Ayarlar", MODE_PRIVATE);
        // sureAktif is read once here, so start_my_timer misses a later change to this setting,
        // while getAyar reads the stored value fresh on each call.
        sureAktif = sharedPreferences.getBoolean("sureAktif_deneme",
                false);

        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.get("categoryContent") != null) {
                categoryContent = (CategoryContent) bundle.getSerializable("categoryContent");
            }
        }
        if (categoryContent == null) {
            return;
        }

        toolbar.setTitle(Html.fromHtml(categoryContent.getTitle()));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(DrawableUtil.createDrawableWithTint(context
                , R.drawable.ic_arrow_left_black_24dp, R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        databaseCategory = new DatabaseCategory(context);
        btForward.setOnClickListener(this);
        btPrev.setOnClickListener(this);
        // Only Deneme objects survive the conversion, so soru_sayisi counts questions rather than
        // every stored object.
        denemeList = convertToDenemeList(databaseCategory.getDataList(categoryContent));
        soru_sayisi = denemeList.size();

        adapterDenemePager = new AdapterDenemePager(context, getSupportFragmentManager(), new DenemeFragment.OnListener() {
            @Override
            public void onAnswered(Deneme deneme) {
                // The totals are recomputed before the completeness check below, so the check sees
                // the answer that was just given.
                updateAnaliz();
                // A choice equal to the true choice counts as correct; each of the four statistics
                // tables gets one added to its correct or wrong column.
                if (deneme.getUserChoice() == deneme.getTrueChoice()) {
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
                if (analiz != null)
                    if (analiz.getTrueQuestion() + analiz.getWrongQuestion() == analiz.getTotalQuestion()) {
                        showResultDialog();

                    }
            }
        }, denemeList);
        pager.setAdapter(adapterDenemePager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // An offset of 0 means the page has settled, so this callback works as a
                // page-settled hook and position is the index of the visible question.
                if (positionOffset == 0) {
                    tvTotalQuestion.setText("Soru " + (position + 1) + "/" + adapterDenemePager.getCount());
                    // On the last page only the back button is touched, because the forward button
                    // is relabelled below to finish the test and must stay clickable; with a
                    // single question position 0 is also the last index, so that branch wins and
                    // back is enabled.
                    if (denemeList.isEmpty()) {
                        btForward.setEnabled(false);
                        btPrev.setEnabled(false);
                    } else if (position == denemeList.size() - 1) {
                        btPrev.setEnabled(true);
                    } else if (position == 0) {
                        btForward.setEnabled(true);
                        btPrev.setEnabled(false);
                    } else {
                        btPrev.setEnabled(true);
                        btForward.setEnabled(true);
                    }
                    // The forward listener is swapped on every settle: on the last page it opens
                    // the result dialog, elsewhere it goes back to this activity's onClick, e.g.
                    // with 5 questions position 4 shows "Soru 5/5" and "Testi Bitir".
                    if (position == denemeList.size() - 1) {
                        btForward.setText("Testi Bitir");
                        btForward.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showResultDialog();
                            }
                        });
                    } else {
                        btForward.setText("Sonraki");
                        btForward.setOnClickListener(DenemeActivity.this);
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


        // Drawer rows are built from the same list as the pager, so a row's position is also the
        // pager index it jumps to.
        adapterDenemeNav = new AdapterDenemeNav(context, denemeList).setListener(new OnRecyclerListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, Object o, View view, int position) {
                super.onItemClick(adapter, o, view,
                        position);
                if (o != null && o instanceof Deneme) {
                    drawer.closeDrawer(Gravity.RIGHT);
                    pager.setCurrentItem(position);
                }
            }
        });
        recyclerNavRight.setLayoutManager(new LinearLayoutManager(context));
        recyclerNavRight.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerNavRight.setAdapter(adapterDenemeNav);
        btFinishDeneme.setOnClickListener(this);
        btKontrolEt.setOnClickListener(this);

        updateAnaliz();

        // A saved remaining time lets the user resume an unfinished timed test
        SharedPreferences sp = getSharedPreferences("KayitliSure", MODE_PRIVATE);
        // Resuming is offered only when a saved time exists (anything other than -1), the timed
        // setting is on and the test is not yet finished.
        if (sp.getInt(Integer.toString(categoryContent.getId()),-1)!=-1&&getAyar("sureAktif_deneme")==true&&!denemeCozulduMu()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Devam et")
                    .setMessage("Teste son kaldığınız yerden devam etmek istiyor musunuz?")
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            SharedPreferences sp = getSharedPreferences("KayitliSure", MODE_PRIVATE);
                            // Continues from the seconds saved when the test was last left.
                            time = sp.getInt(Integer.toString(categoryContent.getId()), -1);
                            start_my_timer();
                        }
                    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            SharedPreferences sp = getSharedPreferences("KayitliSure", MODE_PRIVATE);
                            // Declining erases the saved time, wipes the stored choices, reloads
                            // both lists and zeroes the score before starting a full countdown.
                            sp.edit().putInt(Integer.toString(categoryContent.getId()), -1).apply();
                            databaseCategory.clearChoiceData(adapterDenemePager.getDenemeList());
                            adapterDenemePager.updateList(denemeList = convertToDenemeList(databaseCategory.getDataList(categoryContent)));
                            adapterDenemeNav.updateList(denemeList);
                            analiz.setTrueQuestion(0);
                            analiz.setWrongQuestion(0);
                            if (getAyar("cozumHemenGoster_deneme")||denemeCozulduMu())
                                tvTrueQuestion.setText(analiz.getTrueQuestion() + " doğru/" + analiz.getWrongQuestion() + " yanlış");
                            else
                                tvTrueQuestion.setText("");
                            adapterDenemePager.notifyDataSetChanged();
                            time = soru_sayisi * 72;
                            start_my_timer();
                        }
                    });
            // With nothing answered there is no progress to resume, so the dialog is skipped and
            // the saved time ignored in favour of a full countdown.
            if (analiz.getTrueQuestion() == 0 && analiz.getWrongQuestion() == 0) {
                time = soru_sayisi * 72;
                start_my_timer();
                }
             else {
                // The dialog cannot be dismissed by tapping outside or pressing back, so the user
                // must pick one of the two answers before the timer starts.
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.show();
            }

        } else {
            // 72 seconds per question
            time = soru_sayisi * 72;
            start_my_timer();
        }
        // getAyar defaults the immediate-solution setting to true, so the score shows unless that
        // setting was turned off and the test is unfinished.
        if (denemeCozulduMu() || getAyar("cozumHemenGoster_deneme"))
            tvTrueQuestion.setText(analiz.getTrueQuestion() + " doğru/" + analiz.getWrongQuestion() + " yanlış");

        // After 1.5 seconds the drawer opens once to show the question list; the stored flag is
        // then set to false so later visits skip it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PreferenceUtil.getBoolean(context, "deneme_right_menu", true)) {
                    PreferenceUtil.addData(context, "deneme_right_menu", false);
                    drawer.openDrawer(Gravity.RIGHT);
                }
            }
        }, 1500);
    }

    private void initView() {
        toolbar = findViewById(R.id.testActivity_toolbar);
        drawer = findViewById(R.id.testActivity_drawer);
        pager = findViewById(R.id.testActivity_pager);
        parentNavRight = findViewById(R.id.testActivity_navRightParent);
        recyclerNavRight = findViewById(R.id.testActivity_recyclerNavRight);
        tvTotalQuestion = findViewById(R.id.testActivity_tvTotalQuestion);
        timeTV = findViewById(R.id.testActivity_tvTime);
        tvTrueQuestion = findViewById(R.id.testActivity_tvTrueQuestion);
        btPrev = findViewById(R.id.testActivity_btPrev);
        btForward = findViewById(R.id.testActivity_btForward);
        btFinishDeneme = findViewById(R.id.testActivity_btFinishTest);
        btKontrolEt = findViewById(R.id.testActivity_btKontrolEt);
        parentNoContent = findViewById(R.id.testActivity_tvParentNoContent);
        pb = findViewById(R.id.testActivity_pb);

    }

    /**
     * Reloads the questions from the database and hands the new list to both adapters; an empty
     * list disables navigation and shows a view that starts a download when tapped.
     */
    private void update() {
        denemeList = convertToDenemeList(databaseCategory.getDataList(categoryContent));
        soru_sayisi = denemeList.size();
        adapterDenemePager.updateList(denemeList);
        adapterDenemeNav.updateList(denemeList);

        if (denemeList.isEmpty()) {
            btForward.setEnabled(false);
            btPrev.setEnabled(false);
            parentNoContent.setVisibility(View.VISIBLE);
            parentNoContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    taskData(false);
                }
            });
        } else {
            btForward.setEnabled(true);
            btPrev.setEnabled(true);
            parentNoContent.setVisibility(View.GONE);
        }
    }

    /**
     * When no content address for the practice-test category is stored yet, all addresses are
     * downloaded first and this method calls itself again; otherwise the category data is fetched
     * on the thread pool and the screen is refreshed when it finishes.
     */
    private void taskData(final boolean isUpdateNeed) {
        pb.setVisibility(View.VISIBLE);

        if (UrlUtil.isEmptyUrl(context, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.DENEME)) {

            UrlUtil.downloadAllUrl(context, new OnUrlListener() {
                @Override
                public boolean onAllUrlLoaded(Exception error) {
                    pb.setVisibility(View.GONE);
                    // The second isEmptyUrl check means the recursive call is made only once the
                    // address exists, so the retry takes the fetch branch instead of downloading
                    // again.
                    if (error != null || UrlUtil.isEmptyUrl(context, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.DENEME)) {
                        ToastUtil.showToast(context, "Bir hata oluştu.İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !");
                    } else {
                        taskData(isUpdateNeed);
                    }
                    return super.onAllUrlLoaded(error);
                }
            });
        } else {
            new AllCategoryGet(context, CategoryType.DENEMELER, CategoryTaskType.DATA, categoryContent.getId(), isUpdateNeed, new OnTaskCategoryListener() {
                @Override
                public void onCompletedAll(CategoryType type, Exception error) {
                    pb.setVisibility(View.GONE);

                    if (error != null) {
                        ToastUtil.showToast(context, "Bir hata oluştu.İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !");
                    } else {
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

        if (view == btPrev) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
        if (view == btForward) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
        // With no questions loaded there is nothing to score, so only a toast is shown.
        if (view == btFinishDeneme) {
            if (denemeList.isEmpty()) {
                ToastUtil.showToast(context, "İçerik yüklenememiş.Yükledikten sonra tekrar deneyiniz");
            } else {
                showResultDialog();
            }
        }

        // Collects every question whose choice is still -1, meaning unanswered, and lists them in
        // a dialog; any exception from the loop is printed and the check ends without a dialog.
        if (view == btKontrolEt) {
            try {
                List<BosSorular> cevaplanmamisSorular = new ArrayList<>();
                // The loop runs up to analiz's total and indexes denemeList, so both must describe
                // the same questions.
                for (int i = 0; i < analiz.getTotalQuestion(); i++) {
                    if (denemeList.get(i).getUserChoice() == -1) {
                        cevaplanmamisSorular.add(new BosSorular("Soru " + (i + 1), i, pager, drawer));
                    }
                }
                if (!cevaplanmamisSorular.isEmpty()) {
                    new BosSoruDialog(cevaplanmamisSorular, context).dialogGoster(this);
                } else {
                    Toast.makeText(getApplicationContext(), "Boş sorunuz bulunmamaktadır!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
    }

    public void showResultDialog() {
        // The finished flag is stored before the pages refresh and the score is written, so later
        // denemeCozulduMu checks return true even when questions are left blank.
        testBittimiGuncelle(true);
        adapterDenemePager.notifyDataSetChanged();
        tvTrueQuestion.setText(analiz.getTrueQuestion() + " doğru/" + analiz.getWrongQuestion() + " yanlış");
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        }


        if (analiz != null) {
            // The first button restarts the test; the second does nothing beyond closing the
            // dialog.
            DialogUtil.showResultTest(context, analiz, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The counts are captured before being zeroed, so the negative amounts below
                    // remove exactly what this attempt added, e.g. 7 correct and 3 wrong give -7
                    // and -3 in each of the four tables.
                    int trueQuestion = analiz.getTrueQuestion();
                    int wrongQuestion = analiz.getWrongQuestion();


                    // The finished flag is cleared before start_my_timer, which refuses to start
                    // while denemeCozulduMu is true.
                    testBittimiGuncelle(false);
                    pager.setCurrentItem(0);
                    analiz.setTrueQuestion(0);
                    analiz.setWrongQuestion(0);
                    if (getAyar("cozumHemenGoster_deneme")||denemeCozulduMu())
                        tvTrueQuestion.setText("0 doğru/0 yanlış");
                    else
                        tvTrueQuestion.setText("");
                    time = soru_sayisi * 72;
                    start_my_timer();
                    databaseCategory.clearChoiceData(adapterDenemePager.getDenemeList());
                    adapterDenemePager.updateList(denemeList = convertToDenemeList(databaseCategory.getDataList(categoryContent)));
                    adapterDenemeNav.updateList(denemeList);

                    // Take the restarted attempt's answers back out of the statistics
                    IstatistiklerVeritabani istatistiklerVeritabani = IstatistiklerVeritabani.getInstance(context);
                    int dogruAzalt = trueQuestion * -1;
                    int yanlisAzalt = wrongQuestion * -1;
                    istatistiklerVeritabani.veriyiBirArttir("gunluk_istatistik", "gunluk_dogru_sayisi", dogruAzalt);
                    istatistiklerVeritabani.veriyiBirArttir("gunluk_istatistik", "gunluk_yanlis_sayisi", yanlisAzalt);
                    istatistiklerVeritabani.veriyiBirArttir("haftalik_istatistik", "haftalik_dogru_sayisi", dogruAzalt);
                    istatistiklerVeritabani.veriyiBirArttir("haftalik_istatistik", "haftalik_yanlis_sayisi", yanlisAzalt);
                    istatistiklerVeritabani.veriyiBirArttir("genel_istatistik", "genel_dogru_sayisi", dogruAzalt);
                    istatistiklerVeritabani.veriyiBirArttir("genel_istatistik", "genel_yanlis_sayisi", yanlisAzalt);
                    istatistiklerVeritabani.veriyiBirArttir("aylik_istatistik", "aylik_dogru_sayisi", dogruAzalt);
                    istatistiklerVeritabani.veriyiBirArttir("aylik_istatistik", "aylik_yanlis_sayisi", yanlisAzalt);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
        }
        // Runs right after the dialog is shown, so a restart from the dialog later starts a new
        // timer after this one has been cancelled.
        if (timer != null) timer.cancel();

    }


    /**
     * Null input gives an empty list, and anything that is not a Deneme is dropped.
     */
    private List<Deneme> convertToDenemeList(List<Object> objectList) {
        List<Deneme> denemeList = new ArrayList<>();
        if (objectList == null) return denemeList;
        for (Object object : objectList) {
            if (object instanceof Deneme) {
                denemeList.add((Deneme) object);
            }
        }
        return denemeList;
    }

    /**
     * The null checks make this do nothing until the context, pager adapter and score view exist;
     * onCreate first calls it after the adapters are set.
     */
    private void updateAnaliz() {
        if (context != null && adapterDenemePager != null && tvTrueQuestion != null) {
            analiz = AnalizUtil.calculateAnaliz(context, adapterDenemePager.getDenemeList());
            if (getAyar("cozumHemenGoster_deneme")||denemeCozulduMu())
                tvTrueQuestion.setText(analiz.getTrueQuestion() + " doğru/" + analiz.getWrongQuestion() + " yanlış");
            else
                tvTrueQuestion.setText("");
            adapterDenemeNav.updateList(adapterDenemePager.getDenemeList());
            // With no answers at all the stored finished flag is cleared, so a reset list is not
            // treated as a completed test.
            if (analiz.getTrueQuestion() == 0 && analiz.getWrongQuestion() == 0)
                testBittimiGuncelle(
                    false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Hatalı Soru Bildir")
                .setIcon(DrawableUtil.createDrawableWithTint(context, R.drawable.ic_report_problem_black_24dp
                        , R.color.white)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Toggles the right-hand question drawer open or closed.
        menu.add("İstatistik")
                .setIcon(DrawableUtil.createDrawableWithTint(context, R.drawable.ic_assessment_black_24dp
                        , R.color.white)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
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

    /**
     * Fires when the countdown reaches zero; the result dialog is skipped when the activity is
     * already finishing, since a dialog cannot be shown on a window that is going away.
     */
    private void sureSonu() {
        if (!isFinishing())
            showResultDialog();
    }

    /**
     * The flag is keyed by the category id as a string, so each category keeps its own finished
     * state.
     */
    public void testBittimiGuncelle(boolean bitti) {
        SharedPreferences sp = getSharedPreferences("testKontrol", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(Integer.toString(categoryContent.getId()), bitti);
        editor.apply();
    }

    /**
     * A test counts as solved when every question has an answer, e.g. 12 correct plus 8 wrong out
     * of 20, or when the stored flag says so; analiz must be non-null here.
     */
    public boolean denemeCozulduMu() {
        if (analiz.getWrongQuestion() + analiz.getTrueQuestion() == analiz.getTotalQuestion())
            return true;
        SharedPreferences sp = getSharedPreferences("testKontrol", MODE_PRIVATE);
        if (sp.getBoolean(Integer.toString(categoryContent.getId()), false) == true)
            return true;
        return false;
    }

    /**
     * Reads a "testKontrol" flag by key, false when absent.
     */
    boolean getVeri(String key) {
        SharedPreferences sp = getSharedPreferences("testKontrol", MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * The default is true only for the immediate-solution key, so any other unset setting, such as
     * the timed-test switch, reads as false.
     */
    boolean getAyar(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("Ayarlar", MODE_PRIVATE);
        return sharedPreferences.getBoolean(key,key.equals("cozumHemenGoster_deneme"));

    }

    /**
     * Starts only for a timed, unsolved test; the first tick comes after one second and then once
     * per second, and each tick runs on the UI thread because it updates a view and time.
     */
    public void start_my_timer() {
        if (sureAktif == true) {
            if (!denemeCozulduMu()) {
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Splits the seconds into minutes and seconds, padding
                                // single-digit seconds, e.g. 125 becomes "2:05".
                                int dakika = time / 60;
                                int saniye = time - (dakika * 60);
                                StringBuilder timeText = new StringBuilder();
                                timeText.append(dakika).append(":");
                                if (saniye < 10)
                                    timeText.append("0");
                                timeText.append(saniye);
                                timeTV.setText(timeText.toString());
                                // The value is shown before it is lowered, so "0:00" appears on
                                // the tick that ends the test; showResultDialog cancels the timer,
                                // which normally stops further ticks.
                                if (time <= 0) {
                                    sureSonu();
                                } else {
                                    time--;
                                }
                            }
                        });
                    }
                };
                timer.schedule(timerTask, 1000, 1000);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; leaving an unfinished timed test clears the finished
        // flag and saves the remaining seconds for the resume offer.
        if (drawer.isDrawerOpen(Gravity.RIGHT))
            drawer.closeDrawer(Gravity.RIGHT);
        else if (!denemeCozulduMu() && getAyar("sureAktif_deneme")) {
            testBittimiGuncelle(false);
            SharedPreferences sp = getSharedPreferences("KayitliSure", MODE_PRIVATE);
            sp.edit().putInt(Integer.toString(categoryContent.getId()), time).apply();
            super.onBackPressed();

        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onResume(){
        super.onResume();
        try {
            // Reloads the list on every resume; any exception is swallowed so the screen stays
            // open.
            update();
        }catch (Exception e){}
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
