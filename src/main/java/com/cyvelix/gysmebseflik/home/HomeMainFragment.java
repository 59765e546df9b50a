/*
 * Home screen fragment that shows the content categories as a two-column grid and sends each tap
 * to a screen chosen by the category type. A category's refresh button and the toolbar's refresh
 * action download content through AllCategoryGet on the thread pool. While that runs, the
 * adapter's progress indicators and the stored section statistics are updated. Each time the view
 * is created, it shows a one-time info dialog, keyed by a SharedPreferences flag. It also checks
 * the remote notification count, once per process until a check succeeds, and sets the bell icon
 * from it. A random-question dialog lets the user tick categories, loads their questions from
 * DatabaseCategory and picks a count in steps of five.
 */
package com.cyvelix.gysmebseflik.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.Ayarlar;
import com.cyvelix.gysmebseflik.BillingScreen;
import com.cyvelix.gysmebseflik.FavouriteQuestions;
import com.cyvelix.gysmebseflik.HataliSorular;
import com.cyvelix.gysmebseflik.Istatistikler;
import com.cyvelix.gysmebseflik.NotlarGirisEkrani;
import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.YonergeGoster;
import com.cyvelix.gysmebseflik.adapter.AdapterCategory;
import com.cyvelix.gysmebseflik.database.DatabaseBildirim;
import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.database.DatabaseMulakat;
import com.cyvelix.gysmebseflik.enums.BildirimTaskType;
import com.cyvelix.gysmebseflik.enums.CategoryTaskType;
import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.home.data.hakkinda.HakkindaActivity;
import com.cyvelix.gysmebseflik.home.data.mulakat.MulakatMainFragment;
import com.cyvelix.gysmebseflik.home.rastgele.RastgeleMainActivity;
import com.cyvelix.gysmebseflik.home.subtitle.CategorySubtitleFragment;
import com.cyvelix.gysmebseflik.listener.OnMainActivityListener;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.listener.OnTaskCategoryListener;
import com.cyvelix.gysmebseflik.listener.OnTaskListener;
import com.cyvelix.gysmebseflik.listener.OnUrlListener;
import com.cyvelix.gysmebseflik.main.MainActivity;
import com.cyvelix.gysmebseflik.model.Bildirim;
import com.cyvelix.gysmebseflik.model.Category;
import com.cyvelix.gysmebseflik.model.ListModel;
import com.cyvelix.gysmebseflik.splash.SplashActivity;
import com.cyvelix.gysmebseflik.task.AllCategoryGet;
import com.cyvelix.gysmebseflik.task.BildirimGet;
import com.cyvelix.gysmebseflik.task.ProgressTask;
import com.cyvelix.gysmebseflik.util.CategoryUtil;
import com.cyvelix.gysmebseflik.util.DrawableUtil;
import com.cyvelix.gysmebseflik.util.MailDialogUtil;
import com.cyvelix.gysmebseflik.util.ToastUtil;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener, but no view in this file registers the fragment itself; the
 * shortcut layouts each get their own anonymous listener, and this class's onClick only sets
 * onClickedScreen.
 */
public class HomeMainFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "HomeMainFragment";
    /**
     * Name of a SharedPreferences file, not of a SQLite database; in this file it holds only the
     * first-use flag.
     */
    private static final String PREFERENCE_DB_NAME = "category.db";
    /**
     * Read with a default of true, so a missing key counts as first use; checkFirstUse writes
     * false once the info dialog has been shown.
     */
    private static final String PREFERENCE_KEY_INFO = "categoryInfo";

    private RecyclerView mRecyclerView;
    private Context mContext;
    private View mView;
    private AdapterCategory mAdapterCategory;
    private SharedPreferences mSharedPreferences;
    /**
     * Set in onCreate only when the host is MainActivity, so it is null under any other host; most
     * uses below check for null first.
     */
    private OnMainActivityListener mMainActivity;
    private DatabaseCategory mDatabaseCategory;
    private DatabaseMulakat mDatabaseMulakat;
    private DatabaseBildirim mDatabaseBildirim;
    /**
     * Static, so it outlives this fragment instance and view recreation within the process. It is
     * cleared only after a notification fetch succeeds, so a failed fetch leaves it true and the
     * next onViewCreated tries again.
     */
    private static boolean mCheckNotif = true;
    /**
     * Number of ticked category boxes in the random-question dialog, kept up to date by each box's
     * listener; onStopTrackingTouch uses it to choose between the "pick a category" and "load
     * content" toasts.
     */
    private int mCheckedCategorySize = 0;

    public static LinearLayout istatistikler_layout;
    LinearLayout favorilere_git_layout, favori_notlara_git_layout, soru_rastgele_layout;
    LinearLayout ayarlar_layout, hatali_sorular_linear_layout;
    LinearLayout ozellik_kapsayan;
    CardView favoriler,favoriSorular;
    /**
     * Holds the last category whose refresh button was tapped; the refresh listener assigns this
     * field rather than a local.
     */
    public Category category;
    /**
     * Set to true by this class's onClick.
     */
    boolean onClickedScreen = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Read from resources during onCreate, so the fragment must already be attached when it
        // runs.
        MY_SKU = getResources().getString(R.string.sku_key);
        setHasOptionsMenu(true);
        // FLAG_SECURE is set on the host activity's window, not on this fragment's view, so it
        // blocks screenshots and hides the screen in the recents list for the whole activity, and
        // nothing here clears it.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // The cast relies on MainActivity implementing OnMainActivityListener; the instanceof
        // check keeps any other host from failing here.
        if (mContext instanceof MainActivity)
            mMainActivity = (OnMainActivityListener) mContext;
        mDatabaseCategory = new DatabaseCategory(mContext);
        mSharedPreferences = mContext.getSharedPreferences(PREFERENCE_DB_NAME, Context.MODE_PRIVATE);
        mDatabaseMulakat = new DatabaseMulakat(mContext);
        mDatabaseBildirim = new DatabaseBildirim(mContext);

        // The adapter is created once in onCreate, so it survives view recreation; onViewCreated
        // attaches it to each newly inflated RecyclerView and refills it.
        mAdapterCategory = new AdapterCategory(mContext).setListener(new OnRecyclerListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, @Nullable Object data, @Nullable View v, int position) {
                super.onItemClick(adapter, data, v, position);
                if (data instanceof Category) {

                    Category category = (Category) data;
                    // A category without a type cannot be routed, so the tap is ignored.
                    if (category.getCategoryType() == null) return;

                    // Created on every tap but only used by the subtitle cases; MULAKAT,
                    // RASTGELE_SORU and HAKKINDA leave it unused.
                    CategorySubtitleFragment fragment = new CategorySubtitleFragment();
                    // BIL_BAKALIM, DENEMELER, KANUN, NOTLAR, SORU_CEVAP and TESTLER open
                    // CategorySubtitleFragment with the tapped category. MULAKAT opens its own
                    // fragment, RASTGELE_SORU opens the selection dialog and HAKKINDA starts an
                    // activity. Any other type does nothing.
                    switch (category.getCategoryType()) {
                        case BIL_BAKALIM:
                            fragment.setCategory(category);
                            if (mMainActivity != null)
                                mMainActivity.changeFragment(fragment);
                            break;
                        case DENEMELER:
                            fragment.setCategory(category);
                            if (mMainActivity != null)
                                mMainActivity.changeFragment(fragment);
                            break;
                        case KANUN:
                            fragment.setCategory(category);
                            if (mMainActivity != null)
                                mMainActivity.changeFragment(fragment);
                            break;
                        case MULAKAT:
                            if (mMainActivity != null)
                                mMainActivity.changeFragment(new MulakatMainFragment());
                            break;
                        case NOTLAR:
                            fragment.setCategory(category);
                            if (mMainActivity != null)
                                mMainActivity.changeFragment(fragment);
                            break;
                        case RASTGELE_SORU:
                            showRastgele();
                            break;
                        case SORU_CEVAP:
                            fragment.setCategory(category);
                            if (mMainActivity != null)
                                mMainActivity.changeFragment(fragment);
                            break;
                        case TESTLER:
                            fragment.setCategory(category);
                            if (mMainActivity != null)
                                mMainActivity.changeFragment(fragment);
                            break;
                        case HAKKINDA:
                            Intent intent = new Intent(mContext, HakkindaActivity.class);
                            startActivity(intent);

                            break;
                    }
                }
            }

            @Override
            public void onRefreshButtonClick(RecyclerView.Adapter adapter, @Nullable Object data, View refreshButton, int position) {
                super.onRefreshButtonClick(adapter, data, refreshButton, position);
                if (data instanceof Category) {

                    category = (Category) data;
                    if (category.getCategoryType() != null) {
                        Toast.makeText(mContext, category.getCategoryType().title()+" yüklemeye hazırlanıyor...", Toast.LENGTH_SHORT).show();
                        // saveToDb is true, so a per-card refresh stores what it downloads.
                        getCategory(category.getCategoryType(), category.getUrl(), true);
                        System.out.println("url: " + category.getUrl());
                    }
                }
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.home_main_fr, container, false);
        // Each shortcut layout below starts its activity directly. The favoriSorular card, not
        // favori_notlara_git_layout, is the one that opens NotlarGirisEkrani.
        favorilere_git_layout = mView.findViewById(R.id.favorilereGit);
        favorilere_git_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), FavouriteQuestions.class);
                startActivity(i);
            }
        });
        ozellik_kapsayan = mView.findViewById(R.id.ozellikler_kapsayan);
        mRecyclerView = mView.findViewById(R.id.homeMainFragment_recyclerMain);
        favoriler = mView.findViewById(R.id.favoriler);
        favoriSorular = mView.findViewById(R.id.favori_sorular);
        hatali_sorular_linear_layout = mView.findViewById(R.id.hatali_sorular_layout);
        favori_notlara_git_layout = mView.findViewById(R.id.favoriNotlaraGit);
        soru_rastgele_layout = mView.findViewById(R.id.soru_rastgele);

        ayarlar_layout = mView.findViewById(R.id.ayarlar_layout);
        istatistikler_layout = mView.findViewById(R.id.istatistikler_layout);
        ayarlar_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), Ayarlar.class);
                startActivity(i);
            }
        });

        istatistikler_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), Istatistikler.class);
                startActivity(i);
            }
        });
        soru_rastgele_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRastgele();
            }
        });
        hatali_sorular_linear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getContext(), HataliSorular.class);
                startActivity(i);

            }
        });

        favoriSorular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getContext(), NotlarGirisEkrani.class);
                startActivity(i);

            }
        });




        // Runs after every findViewById above, because the tutorial uses those views as its
        // highlight targets.
        yonergeleriGoster();
        return mView;
    }


    /**
     * Builds three parallel lists in which index i of title, description and view describes one
     * tutorial step, in display order. The first step has an empty title and highlights the whole
     * shortcut strip. The last step, "Soruları İndir", pairs with the activity toolbar.
     */
    private void yonergeleriGoster() {
        List<String> title = new ArrayList<>();
        List<String> description = new ArrayList<>();
        List<View> view = new ArrayList<>();

        title.add("");
        description.add("Burayı sağa sola kaydırıp diğer özellikleri görebilirsiniz");
        view.add(ozellik_kapsayan);

        title.add("Hatalı sorular");
        description.add("Hatalı işaretlediğiniz sorularınız burada gözükür.");
        view.add(hatali_sorular_linear_layout);

        title.add("Favori sorular");
        description.add("Favorilerinize eklediğiniz sorular burada gözükür");
        view.add(favorilere_git_layout);

        title.add("Favori notlar");
        description.add("Favorilerinize eklediğiniz notlar burada gözükür");
        view.add(favori_notlara_git_layout);


        title.add("Rastgele sorular");
        description.add("Rastgele sorular karışık türde soruları çözmenize olanak sağlar.");
        view.add(soru_rastgele_layout);

        title.add("Ayarlar");
        description.add("Ayarlarınız burada yer alır.");
        view.add(ayarlar_layout);

        title.add("İstatistikler");
        description.add("Günlük, haftalık ve genel istatistiklerinizi burada görebilirsiniz");
        view.add(istatistikler_layout);

        title.add("Soruları İndir");
        description.add("Soruları güncelle butonuna basarak soruların en güncel versiyonunu indiriniz.");

        Toolbar toolbar = null;
        try {
             // The toolbar belongs to the activity layout, not to this fragment's view, so it is
             // looked up through getActivity(). A failure is only printed, so the other steps are
             // still shown.
             toolbar =  getActivity().findViewById(R.id.main_toolbar);
             view.add(toolbar);
        }catch (Exception e ){
            System.out.println(e.getMessage());
        }

        // The three lists are handed over in step order together with the "ana_ekran" key.
        new YonergeGoster(getActivity(), "ana_ekran").goster(title, description, view);

    }




    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets the host toolbar for the home screen. The title comes from a resource and the
        // icon is set to null.
        if (mMainActivity != null) {
            mMainActivity.setToolbarTitle(getString(R.string.nav_title_home), null);
            mMainActivity.setToolbarIcon(null, null);
        }

        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.setAdapter(mAdapterCategory);

        // The list is rebuilt from CategoryUtil, with false for saveToDb, each time the view is
        // created, so returning to this screen shows the current category state.
        mAdapterCategory.updateList(CategoryUtil.createCategoryList(mContext, false));
        checkFirstUse();

        // Runs only while the static flag is still set, so a successful check is not repeated when
        // the view is recreated.
        if (mCheckNotif)
            checkNewNotif();
    }

    /**
     * Reads a boolean from the named preferences file and falls back to false when the key is
     * absent.
     */
    private Boolean getBoolFromPref(Context context, String pref, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }


    /**
     * Fetches the notification list without saving it (saveDatabase(false)) and compares its size
     * with the count already stored in DatabaseBildirim. For example, 7 fetched against 5 stored
     * shows the filled bell; 5 against 5 shows the empty one. Only the icon changes; nothing is
     * written to the database.
     */
    private void checkNewNotif() {
        new BildirimGet(mContext, BildirimTaskType.BILDIRIM).saveDatabase(false).setListener(new OnTaskListener() {
            @Override
            public void onBildirimListGet(List<Bildirim> list, @Nullable Exception exception) {
                super.onBildirimListGet(list, exception);
                // On failure it returns before mCheckNotif is cleared, so the check runs again the
                // next time the view is created.
                if (exception != null) return;

                int databaseSize = mDatabaseBildirim.getCount();
                MenuItem item = null;
                if (mMainActivity.getToolbar() != null) {
                    Menu menu = mMainActivity.getToolbar().getMenu();
                    if (menu != null) {
                        try {
                            // Index 2 is the third item added in onCreateOptionsMenu, the
                            // Bildirimler bell, so the order of the menu.add calls there must stay
                            // as it is. The catch covers a menu that has fewer than three items.
                            item = menu.getItem(2);
                        } catch (Exception ignored) {
                        }
                    }
                }

                if (list.size() > databaseSize) {
                    if (item != null)
                        item.setIcon(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_notifications_full_24dp, R.color.white));
                } else {
                    if (item != null)
                        item.setIcon(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_notifications_none_black_24dp, R.color.white));
                }
                mCheckNotif = false;
            }
        }).execute();
    }

    /**
     * A new Handler() is bound to the calling thread's looper, which is the main thread here. The
     * dialog appears after 1000 ms, and the flag is written false right after it is shown, so the
     * dialog is seen only once per install.
     */
    private void checkFirstUse() {
        if (mSharedPreferences.getBoolean(PREFERENCE_KEY_INFO, true))
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInfoDialog();
                    mSharedPreferences.edit().putBoolean(PREFERENCE_KEY_INFO, false).apply();
                }
            }, 1000);
    }

    private void showInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Bilgi");
        builder.setMessage("Yüklemek istediğin kategorideki butona tıklayarak o kategoriye ait tüm testleri yükleyebilirsin.\nNot:Yükleme işlemi internet hızınıza bağlı olarak zaman alabilir.");
        // A null listener makes "Tamam" just dismiss the dialog.
        builder.setPositiveButton("Tamam", null);
        builder.show();
    }

    /**
     * Builds the random-question dialog. Each non-excluded category gets a checkbox, and ticking
     * it changes categoryTypeList and reloads dataList from DatabaseCategory. The seek bar maximum
     * follows the number of loaded questions. Start sends the first N questions to
     * RastgeleMainActivity.
     */
    private void showRastgele() {
        Dialog dialog = new Dialog(mContext);
        if (dialog.getWindow() != null)
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent because the dialog receives the view later through
        // setContentView.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.rastgele_choose_dialog, null, false);
        AppCompatSeekBar seekQuestionNumber = view.findViewById(R.id.rastgeleChooseDialog_seekQuestionNumber);
        LinearLayout parentChecks = view.findViewById(R.id.rastgeleChooseDialog_parentChecks);
        TextView tvQuestionNumber = view.findViewById(R.id.rastgeleChooseDialog_tvQuestionNumber);
        Button btStart = view.findViewById(R.id.rastgeleChooseDialog_btStart);

        // These three locals are captured by the listeners below and live as long as the dialog.
        // categoryTypeList holds the ticked types, and dataList holds the questions loaded for
        // them.
        List<Category> categories = CategoryUtil.createCategoryList(mContext, false);
        List<CategoryType> categoryTypeList = new ArrayList<>();
        List dataList = new ArrayList<>();

        btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first step (5 questions) is free, larger sets need premium
                if (((seekQuestionNumber.getProgress() + 1) * 5) == 5 ) {
                    int selectedCount = (seekQuestionNumber.getProgress() + 1) * 5;
                    // With nothing loaded, a toast is shown and the dialog stays open.
                    if (dataList.size() == 0) {
                        ToastUtil.showToast(mContext, "İçerikleri yükleyiniz.");
                        return;
                    }

                    ListModel listModel = new ListModel();
                    // Takes the first min(selected, loaded) questions. For example, selecting 15
                    // with only 12 loaded sends 12.
                    listModel.setDataList(dataList.subList(0, Math.min(selectedCount, dataList.size())));

                    Intent intent = new Intent(mContext, RastgeleMainActivity.class);
                    intent.putExtra("data_list", listModel);
                    startActivity(intent);
                    dialog.dismiss();

                } else if (validateApp()) {
                    int selectedCount = (seekQuestionNumber.getProgress() + 1) * 5;
                    if (dataList.size() == 0) {
                        ToastUtil.showToast(mContext, "İçerikleri yükleyiniz.");
                        return;
                    }
                    ListModel listModel = new ListModel();
                    listModel.setDataList(dataList.subList(0, Math.min(selectedCount, dataList.size())));
                    Intent intent = new Intent(mContext, RastgeleMainActivity.class);
                    intent.putExtra("data_list", listModel);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
        // The label shows 0 and the maximum is 0 until the first refill posted by a checkbox sets
        // a real maximum.
        tvQuestionNumber.setText("Soru Sayısı - (" + 0 + ")");
        seekQuestionNumber.setMax(0);
        seekQuestionNumber.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(@NonNull SeekBar seekBar, int progress, boolean fromUser) {
                // Uses the same (progress+1)*5 mapping as the start button, so the label matches
                // the count that will be sent.
                tvQuestionNumber.setText("Soru Sayısı - (" + (progress + 1) * 5 + ")");
            }

            @Override
            public void onStartTrackingTouch(@NonNull SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(@NonNull SeekBar seekBar) {
                // Only on release at the lowest step with nothing loaded does it explain why. It
                // asks for a category when no box is ticked, and otherwise asks for the ticked
                // categories' content to be downloaded.
                if (seekBar.getProgress() == 0 && dataList.isEmpty()) {
                    if (mCheckedCategorySize == 0)
                        ToastUtil.showToast(mContext, "Lütfen bir kategori seçiniz");
                    else
                        ToastUtil.showToast(mContext, "Lütfen seçili kategori" + (mCheckedCategorySize == 1 ? "n" : "ler") + "in içeriğini yükleyiniz");
                }
            }
        });

        parentChecks.removeAllViews();
        // Boxes are skipped for RASTGELE_SORU, MULAKAT, NOTLAR, BIL_BAKALIM and KANUN, and for any
        // category titled exactly "Soru-Cevap"; every other category gets one.
        for (int i = 0; i < categories.size(); i++) {
            final Category category = categories.get(i);
            if (category.getCategoryType() == CategoryType.RASTGELE_SORU)
                continue;
            if (category.getCategoryType() == CategoryType.MULAKAT)
                continue;
            if (category.getCategoryType() == CategoryType.NOTLAR)
                continue;
            if (category.getCategoryType() == CategoryType.BIL_BAKALIM)
                continue;
            if (category.getCategoryType() == CategoryType.KANUN)
                continue;
            // This category is excluded by its display title rather than its type, so renaming the
            // title would bring its box back.
            if (category.getTitle().equals("Soru-Cevap")) continue;

            CheckBox checkBox = new CheckBox(mContext);
            // The type travels on the view's tag, so the listener reads it from buttonView instead
            // of from the loop variable.
            checkBox.setTag(category.getCategoryType());
            checkBox.setText(category.getTitle());
            parentChecks.addView(checkBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Object object = buttonView.getTag();
                    if (object instanceof CategoryType) {
                        CategoryType type = (CategoryType) object;
                        if (isChecked) {
                            categoryTypeList.add(type);
                            mCheckedCategorySize++;
                        } else {
                            // List.remove(Object) drops only the first equal entry, which matches
                            // the single add made when the box was ticked.
                            categoryTypeList.remove(type);
                            mCheckedCategorySize--;
                        }
                    }

                    dataList.clear();
                    // dataList is cleared at once, but it is refilled later on the main looper,
                    // after this listener has returned. The refill reads categoryTypeList as it
                    // stands when the runnable runs, and clears first, so refills posted by
                    // several boxes leave each question in the list once.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            dataList.clear();
                            dataList.addAll(mDatabaseCategory.retrieveAllData(categoryTypeList));
                            // The seek bar maximum follows the loaded count. 50 or more gives max
                            // 9 (up to 50 questions). 23 gives 23/5 = 4 (up to 25, trimmed to 23
                            // at start). 3 gives max 0, so only the 5 step exists, and it sends 3.
                            if (dataList.size() >= 50)
                                seekQuestionNumber.setMax(9);
                            else
                                seekQuestionNumber.setMax(dataList.size() / 5);
                        }
                    });
                }
            });
            // Ticking happens after the listener is attached, so each new box fires it once. That
            // adds its type, counts it and posts a refill, so the dialog opens with all listed
            // categories selected.
            checkBox.setChecked(true);
        }

        dialog.setContentView(view);
        // setLayout is applied after setContentView so the window spans the full width while its
        // height wraps the content.
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Downloads one category. A null type returns at once. If UrlUtil reports no usable URL for
     * the type, a toast is shown and the card's progress is cleared. Otherwise AllCategoryGet runs
     * on AsyncTask.THREAD_POOL_EXECUTOR, so the many calls from getAllCategory run in parallel
     * instead of queuing on AsyncTask's default serial executor.
     */
    public void getCategory(final CategoryType categoryType, String url, boolean saveToDb) {
        if (categoryType == null) return;
        if (!UrlUtil.isAvailableUrl(mContext, categoryType)) {
            Toast.makeText(mContext, categoryType.title() + " güncellenemedi !", Toast.LENGTH_SHORT).show();
            mAdapterCategory.updateProgress(categoryType, false);
            return;
        }

        new AllCategoryGet(mContext, categoryType, CategoryTaskType.SUBTITLE, url, saveToDb,
                new OnTaskCategoryListener() {
                    @Override
                    public void onStarted() {
                        super.onStarted();
                        Log.w(TAG, "onStarted: categoryType:" + categoryType);
                        SharedPreferences statistics = mContext.getSharedPreferences("statistics", Context.MODE_PRIVATE);
                        int bolumTest = statistics.getInt(mContext.getString(R.string.bolum_test), 0);
                        if (mAdapterCategory != null) {
                            // Turns on the card's progress indicator once the task reports it has
                            // started, not when it is queued.
                            mAdapterCategory.updateProgress(categoryType, true);

                            // Reset the section statistics of the category being reloaded
                            switch (categoryType) {
                                // Each type that has a section counter gets it set to 0; MULAKAT,
                                // KANUN and any other type leave the statistics alone.
                                case BIL_BAKALIM:
                                    statistics.edit().putInt(mContext.getString(R.string.bolum_bilbakalim), 0).apply();
                                    break;
                                case DENEMELER:
                                    statistics.edit().putInt(mContext.getString(R.string.bolum_deneme), 0).apply();
                                    break;
                                case NOTLAR:
                                    statistics.edit().putInt(mContext.getString(R.string.bolum_not), 0).apply();
                                    break;
                                case SORU_CEVAP:
                                    statistics.edit().putInt(mContext.getString(R.string.bolum_soru), 0).apply();
                                    break;
                                case TESTLER:
                                    statistics.edit().putInt(mContext.getString(R.string.bolum_test), 0).apply();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onProgress(ProgressTask task) {
                        if (task == null) return;
                        if (mAdapterCategory != null) {
                            // Uses the type carried by the progress task, not the categoryType
                            // argument, and ignores tasks without a type.
                            CategoryType type = task.categoryType;
                            if (type == null) {
                                return;
                            }
                            mAdapterCategory.updateProgress(type, true);
                        }
                    }

                    @Override
                    public void onCompletedAll(CategoryType categoryType, Exception exception) {
                        Log.w(TAG, "onCompletedAll:categoryType:" + categoryType + "\nException:" + exception);
                        // Progress is cleared before the outcome is checked, so success and
                        // failure both end the indicator.
                        if (mAdapterCategory != null)
                            mAdapterCategory.updateProgress(categoryType, false);

                        if (categoryType == null) return;
                        // On failure a "could not update" snack is shown, and the method returns
                        // before the success message.
                        if (exception != null) {
                            if (mMainActivity != null)
                                mMainActivity.showSnack(categoryType.title() + " güncellenemedi!", null, null);
                            return;
                        }
                        if (mMainActivity != null)
                            mMainActivity.showSnack(categoryType.title() + " başarıyla güncellendi", null, null);
                        // After a MULAKAT download the whole category list is rebuilt, and its
                        // progress is then cleared again on the new list.
                        if (categoryType == CategoryType.MULAKAT) {
                            updateCategoryItemList();
                            mAdapterCategory.updateProgress(CategoryType.MULAKAT, false);
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Public so other classes can ask for the grid to be rebuilt; it does nothing if the adapter
     * does not exist yet.
     */
    public void updateCategoryItemList() {
        if (mAdapterCategory != null)
            mAdapterCategory.updateList(CategoryUtil.createCategoryList(mContext, false));
    }

    /**
     * Starts one getCategory per category except RASTGELE_SORU, all in parallel. The parameter is
     * used only to build the category list; every download is started with saveToDb true.
     */
    private void getAllCategory(boolean saveToDb) {
        List<Category> categories = CategoryUtil.createCategoryList(mContext, saveToDb);
        ToastUtil.showToast(mContext, "Yükleme başlıyor. Lütfen bekleyiniz...");
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            if (category.getCategoryType() != CategoryType.RASTGELE_SORU) {
                getCategory(category.getCategoryType(), category.getUrl(), true);
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves exactly the three items added below, in a fixed order that
        // checkNewNotif relies on to find the bell at index 2.
        menu.clear();
        menu.add("Yenile").setIcon(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_refresh_black_24dp, R.color.white))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("Tüm bilgiler güncellenecektir.\nNot:İnternet hızınıza bağlı olarak zaman alabilir !");
                        builder.setNeutralButton("İptal", null);
                        builder.setPositiveButton("Güncelle", (dialogInterface, i) -> {
                            // The per-category downloads start once the URL list is refreshed,
                            // since the refresh clears the stored URLs they read.
                            UrlUtil.downloadAllUrl(mContext, new OnUrlListener() {
                                @Override
                                public boolean onAllUrlLoaded(Exception exception) {
                                    getAllCategory(true);
                                    return super.onAllUrlLoaded(exception);
                                }
                            });
                        });
                        builder.show();
                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add("Hata Bildir").setIcon(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_information_outline_black_24dp, R.color.white))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Opens the contact dialog; the onSent callback below does nothing
                        // further.
                        MailDialogUtil.showContactDialog(mContext, "Bize Yazın", "İstek,görüş,öneri...", null, null, new MailDialogUtil.OnMailDialogListener() {
                            @Override
                            public void onSent(String mailAddress, String message) {
                            }
                        });
                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add("Bildirimler").setIcon(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_notifications_none_black_24dp, R.color.white))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The bell opens or closes the host's right-hand drawer, and only when the
                        // host is MainActivity.
                        if (mMainActivity != null)
                            mMainActivity.openOrCloseDrawer(Gravity.RIGHT);
                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }



    @Override
    public void onClick(View v) {
        onClickedScreen = true;
    }

    /**
     * Returns true when SplashActivity.premium is set; otherwise it starts BillingScreen and
     * returns false, so the caller skips its own action.
     */
    private boolean validateApp() {
        if (!SplashActivity.premium) {
            Intent intent = new Intent(getActivity(), BillingScreen.class);
            startActivity(intent);

            return false;
        }

        return true;
    }

    private String MY_SKU;
    /**
     * When UrlUtil reports no stored URLs, the download starts after a 100 ms delay; otherwise it
     * starts at once. Both paths call passMain when loading ends.
     */
    private void checkLinks() {
        if (UrlUtil.sizeUrl(mContext) <= 0)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UrlUtil.downloadAllUrl(mContext, new OnUrlListener() {
                        @Override
                        public boolean onAllUrlLoaded(Exception exception) {
                            passMain();
                            return super.onAllUrlLoaded(exception);
                        }
                    });
                }
            }, 100);
        else {
            UrlUtil.downloadAllUrl(mContext, new OnUrlListener() {
                @Override
                public boolean onAllUrlLoaded(Exception exception) {
                    passMain();
                    return super.onAllUrlLoaded(exception);
                }
            });
        }
    }

    private void passMain() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 2000);
    }
}
