/*
 * Shows the items of one category in a list and routes taps, refresh requests and filter choices.
 * onCreate reads the category id, type and titles from the launch extras, where initBundle may
 * also react to a 'bildirim_turu' extra. It loads the items from DatabaseCategory into
 * AdapterCategoryContent and calls getContent when the database holds none for that id. getContent
 * first checks that the stored URLs it needs exist and downloads them through UrlUtil if not, then
 * runs AllCategoryGet on the thread pool. Its callbacks hide the progress bar and call
 * updateFilter, which reloads the list from the database and applies mFiltre. Tapping a row opens
 * the screen for its bolum, and rows after the first require validateApp to pass.
 */
package com.cyvelix.gysmebseflik.home.content;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.BillingScreen;
import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.adapter.AdapterCategoryContent;
import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.enums.CategoryContentFiltre;
import com.cyvelix.gysmebseflik.enums.CategoryTaskType;
import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.enums.MixType;
import com.cyvelix.gysmebseflik.home.data.bilbakalim.BilbakalimActivity;
import com.cyvelix.gysmebseflik.home.data.deneme.DenemeActivity;
import com.cyvelix.gysmebseflik.home.data.hakkinda.HakkindaActivity;
import com.cyvelix.gysmebseflik.home.data.not.NotActivity;
import com.cyvelix.gysmebseflik.home.data.soru.SoruActivity;
import com.cyvelix.gysmebseflik.home.data.test.TestActivity;
import com.cyvelix.gysmebseflik.listener.OnMixListener;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.listener.OnRefreshUtilListener;
import com.cyvelix.gysmebseflik.listener.OnTaskCategoryListener;
import com.cyvelix.gysmebseflik.listener.OnUrlListener;
import com.cyvelix.gysmebseflik.model.CategoryContent;
import com.cyvelix.gysmebseflik.splash.SplashActivity;
import com.cyvelix.gysmebseflik.task.AllCategoryGet;
import com.cyvelix.gysmebseflik.task.MixTask;
import com.cyvelix.gysmebseflik.util.DrawableUtil;
import com.cyvelix.gysmebseflik.util.RefreshUtil;
import com.cyvelix.gysmebseflik.util.ToastUtil;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryContentActivity extends AppCompatActivity {

    private static final String TAG = "CategoryContentActivity";

    private Toolbar mToolbar;
    private RecyclerView mRv;
    private ProgressBar mPb;
    private RelativeLayout mParentNoContent;

    private CategoryType mCategoryType;
    private AdapterCategoryContent mAdapterCategoryContent;
    private List<CategoryContent> mCategoryContentList;
    /**
     * Stays -1 unless the extras carry BUNDLE_CATEGORY_ID. Every database read, the mix callbacks
     * and the Yenile menu item use it, so a launch without that key queries id -1.
     */
    private int mCategoryId = -1;
    private DatabaseCategory mDatabaseCategory;

    public static final String BUNDLE_CATEGORY_ID = "categoryId";
    public static final String BUNDLE_CATEGORY_TYPE = "categoryType";
    public static final String BUNDLE_TITLE = "title";
    public static final String BUNDLE_SUBTITLE = "subtitle";
    private String mTitle = null;
    private String mSubtitle = null;
    /**
     * The current list filter. The filter dialog sets it from the tapped row's index and
     * onBackPressed resets it, so dialog rows and enum order must agree.
     */
    private CategoryContentFiltre mFiltre = CategoryContentFiltre.NO_FILTER;

    private Context mContext;
    private Bundle mBundle;
    /**
     * Shared static value, 60 until showAyarlarDialog overwrites it with the seek bar progress
     * just before it starts the chosen screen.
     */
    public static int TestSuresi=60;

    private String MY_SKU ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_content_activity);

        MY_SKU = getResources().getString(R.string.sku_key);

        mContext = this;
        // Order matters. initToolbar needs mToolbar from initView, and initBundle may already call
        // getContent, which shows mPb and reads mCategoryType, so the views must exist first.
        initView();
        initToolbar();
        initBundle();

        // Blocks screenshots and screen recording
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);

        // Applied after initBundle, so a BUNDLE_TITLE extra replaces the title that a notification
        // branch set. Html.fromHtml renders any markup in the string.
        if (mTitle != null)
            mToolbar.setTitle(Html.fromHtml(mTitle));

        if (mSubtitle != null)
            mToolbar.setSubtitle(Html.fromHtml(mSubtitle));


        //initAdapter
        mDatabaseCategory = new DatabaseCategory(mContext);
        // The first read from the local database. The adapter starts with this list, and an empty
        // result triggers the network fetch at the end of onCreate.
        mCategoryContentList = mDatabaseCategory.getCategoryContentList(mCategoryId);

        mAdapterCategoryContent = new AdapterCategoryContent(mContext, mCategoryContentList)
                .setCategoryType(mCategoryType)
                .setListener(new OnRecyclerListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter adapter, Object object, View view, int position) {
                        super.onItemClick(adapter, object, view, position);
                        // The first row gets its own branch and opens most sections without
                        // calling validateApp. Because the && binds tighter than the || chain,
                        // validateApp runs only when bolum equals the not string. For a
                        // non-premium user it then opens BillingScreen, and intent stays null.
                        // Kanun and mulakat skip the check. Hakkinda is routed only in this
                        // branch.
                        if(object instanceof CategoryContent && position==0) {
                            Intent intent = null;
                            CategoryContent categoryContent = (CategoryContent) object;
                            // bolum is matched against string resources, so routing follows the
                            // resource values. A null getBolum() would throw on the first equals
                            // call.
                            if (categoryContent.getBolum().equals(mContext.getString(R.string.bolum_test)))
                                intent = new Intent(mContext, TestActivity.class);

                            else if (categoryContent.getBolum().equals(mContext.getString(R.string.bolum_deneme)))
                                intent = new Intent(mContext, DenemeActivity.class);

                            else if (categoryContent.getBolum().equals(getString(R.string.bolum_soru)))
                                intent = new Intent(mContext, SoruActivity.class);
                            else if ((categoryContent.getBolum().equals(getString(R.string.bolum_not)))&&(validateApp())|| categoryContent.getBolum().equals(mContext.getString(R.string.bolum_kanun)) || categoryContent.getBolum().equals(mContext.getString(R.string.bolum_mulakat)))
                                intent = new Intent(mContext, NotActivity.class);
                            else if (categoryContent.getBolum().equals(getString(R.string.bolum_bilbakalim)))
                                intent = new Intent(mContext, BilbakalimActivity.class);
                            else if (categoryContent.getBolum().equals(getString(R.string.bolum_hakkinda)))
                                intent = new Intent(mContext, HakkindaActivity.class);


                            // Every target screen gets the same three extras: the item itself, its
                            // category id and the tapped list position.
                            if (intent != null) {
                                intent.putExtra("categoryContent", categoryContent);
                                intent.putExtra("categoryContentId", categoryContent.getCategory());
                                intent.putExtra("index", position);
                                startActivity(intent);
                            }
                        }
                        else if (object instanceof CategoryContent && validateApp()) {
                            // Any other row gets here only after validateApp returned true;
                            // otherwise validateApp has already opened BillingScreen and the tap
                            // ends. The routing matches the first row without hakkinda, and the
                            // not section needs no second check here.
                            CategoryContent categoryContent = (CategoryContent) object;
                            Intent intent = null;
                            if (categoryContent.getBolum().equals(mContext.getString(R.string.bolum_test)))
                                intent = new Intent(mContext, TestActivity.class);

                            else if (categoryContent.getBolum().equals(mContext.getString(R.string.bolum_deneme)))
                                intent = new Intent(mContext, DenemeActivity.class);

                            else if (categoryContent.getBolum().equals(getString(R.string.bolum_soru)))
                                intent = new Intent(mContext, SoruActivity.class);
                            else if (categoryContent.getBolum().equals(getString(R.string.bolum_not)) || categoryContent.getBolum().equals(mContext.getString(R.string.bolum_kanun)) || categoryContent.getBolum().equals(mContext.getString(R.string.bolum_mulakat)))
                                intent = new Intent(mContext, NotActivity.class);
                            else if (categoryContent.getBolum().equals(getString(R.string.bolum_bilbakalim)))
                                intent = new Intent(mContext, BilbakalimActivity.class);



                            if (intent != null) {
                                intent.putExtra("categoryContent", categoryContent);
                                intent.putExtra("categoryContentId", categoryContent.getCategory());
                                intent.putExtra("index", position);
                                startActivity(intent);
                            }
                        }

                    }

                    @Override
                    public void onRefreshButtonClick(RecyclerView.Adapter adapter, Object object, View view, int position) {
                        super.onRefreshButtonClick(adapter, object, view, position);
                        // The refresh action depends on bolum. Test and deneme get RefreshUtil's
                        // three options, soru, bilbakalim and not get a confirmation dialog, and
                        // any other bolum is ignored.
                        if (object instanceof CategoryContent) {
                            final CategoryContent categoryContent = (CategoryContent) object;
                            if (categoryContent.getBolum().equals(getString(R.string.bolum_test)) || categoryContent.getBolum().equals(getString(R.string.bolum_deneme))) {
                                RefreshUtil.showRefreshOptions(mContext, categoryContent.getTitle(), new OnRefreshUtilListener() {
                                    @Override
                                    public void onUpdateNeedClick() {
                                        // onUpdateNeedClick passes showToast true and
                                        // onUpdateAllClick passes false. Both fetch DATA for this
                                        // one item's id rather than for the whole category.
                                        getContent(CategoryTaskType.DATA, categoryContent.getId(), true);
                                        System.out.println("data: "+CategoryTaskType.DATA+"\n"+"id: "+categoryContent.getId());
                                    }

                                    @Override
                                    public void onUpdateAllClick() {
                                        getContent(CategoryTaskType.DATA, categoryContent.getId(), false);
                                    }

                                    @Override
                                    public void onMixClick(MixType mixType) {
                                        // Shuffles this item's stored data on the thread pool. On
                                        // success the list is reloaded from the database so the
                                        // rows show the new state; an exception only produces an
                                        // error toast.
                                        new MixTask(mContext, mDatabaseCategory.getDataList(mCategoryType, categoryContent.getId()), mixType, new OnMixListener() {
                                            @Override
                                            public void onMixed(List<Object> befMixList, List<Object> aftMixList, Exception ex) {
                                                if (ex != null)
                                                    ToastUtil.showToast(mContext, "Bir hata oluştu !");
                                                else {
                                                    ToastUtil.showToast(mContext, "Başarıyla karıştırıldı.");
                                                    mAdapterCategoryContent.updateList(mDatabaseCategory.getCategoryContentList(mCategoryId));
                                                }
                                            }
                                        }, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                });
                            } else if (categoryContent.getBolum().equals(getString(R.string.bolum_soru)) || categoryContent.getBolum().equals(getString(R.string.bolum_bilbakalim)) || categoryContent.getBolum().equals(mContext.getString(R.string.bolum_not))) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setTitle("Dikkat");
                                builder.setMessage("İçerik güncellenecek,cevapların sıfırlanacak ve sorular karıştırılacak.\nNot:İnternet hızına bağlı olarak zaman alabilir.");
                                builder.setPositiveButton("Güncelle", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Runs only after the user confirms. Vazgeç has no
                                        // listener and only closes the dialog.
                                        getContent(CategoryTaskType.DATA, categoryContent.getId(), false);
                                    }
                                });
                                builder.setNeutralButton("Vazgeç", null);
                                builder.show();
                            }
                        }
                    }
                });

        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setAdapter(mAdapterCategoryContent);

        // Applies the default filter once the adapter exists, which also decides whether the
        // no-content layout is visible.
        updateFilter(mCategoryType, mFiltre);

        // Fetches CONTENT only when the database had nothing for this id. A populated category is
        // shown from local data until the user taps Yenile.
        if (mCategoryContentList.isEmpty()) {
            getContent(CategoryTaskType.CONTENT, mCategoryId, false);
        }
    }

    //region init
    private void initView() {
        mToolbar = findViewById(R.id.categoryContentActivity_toolbar);
        mRv = findViewById(R.id.categoryContentActivity_recyclerView);
        mPb = findViewById(R.id.categoryContentActivity_pb);
        mParentNoContent = findViewById(R.id.categoryContentActivity_parentNoContent);
    }

    private void initToolbar() {
        mToolbar.setTitle("");
        mToolbar.setSubtitle("");
        setSupportActionBar(mToolbar);
        // The navigation arrow goes through onBackPressed, so it also clears an active filter
        // before the screen is left.
        mToolbar.setNavigationIcon(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_arrow_left_black_24dp, R.color.white));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }

        });
    }

    /**
     * Reads the launch extras in two steps. A 'bildirim_turu' extra is handled first: it sets the
     * toolbar title and mCategoryType, then either fetches at once or asks the user before
     * fetching for the id in 'GonderilenDeger'. The plain extras are read afterwards, so a
     * BUNDLE_CATEGORY_TYPE extra overrides the type a notification branch set.
     */
    private void initBundle() {
        mBundle = getIntent().getExtras();
        if(mBundle != null && mBundle.getString("bildirim_turu")!=null){
            System.out.println("bildirim_turu: "+mBundle.getString("bildirim_turu"));
            mToolbar.setTitle("Güncellenecek İçerikler");
            if(mBundle.getString("bildirim_turu").equals("kategoritest-güncelleme")){
                mCategoryType = CategoryType.TESTLER;
                System.out.println("merhaba");
                try{
                    // Spaces are stripped before parsing, so a 'GonderilenDeger' of " 12 " becomes
                    // id 12. A missing or non-numeric value throws, and the exception is caught
                    // and printed here.
                    getContent(CategoryTaskType.CONTENT, Integer.parseInt(mBundle.getString("GonderilenDeger").replaceAll(" ","")), true);
                }catch (Exception e){
                    System.out.println("hata: "+e.getMessage());
                }
            }else if(mBundle.getString("bildirim_turu").equals("test-güncelleme")){
                mCategoryType = CategoryType.TESTLER;
                // Shows RefreshUtil's options instead of fetching. The id is parsed again inside
                // each callback, at the moment the user picks an option.
                RefreshUtil.showRefreshOptions(mContext, "Test Güncelleme", new OnRefreshUtilListener() {
                    @Override
                    public void onUpdateNeedClick() {
                        getContent(CategoryTaskType.DATA, Integer.parseInt(mBundle.getString("GonderilenDeger").replaceAll(" ","")), true);
                        System.out.println("data: "+CategoryTaskType.DATA+"\n"+"id: "+Integer.parseInt(mBundle.getString("GonderilenDeger").replaceAll(" ","")));
                    }

                    @Override
                    public void onUpdateAllClick() {
                        getContent(CategoryTaskType.DATA, Integer.parseInt(mBundle.getString("GonderilenDeger").replaceAll(" ","")), false);
                    }

                    @Override
                    public void onMixClick(MixType mixType) {
                        new MixTask(mContext, mDatabaseCategory.getDataList(mCategoryType, Integer.parseInt(mBundle.getString("GonderilenDeger").replaceAll(" ",""))), mixType, new OnMixListener() {
                            @Override
                            public void onMixed(List<Object> befMixList, List<Object> aftMixList, Exception ex) {
                                if (ex != null)
                                    ToastUtil.showToast(mContext, "Bir hata oluştu !");
                                else {
                                    ToastUtil.showToast(mContext, "Başarıyla karıştırıldı.");
                                    // Reloads with mCategoryId. By the time the user shuffles,
                                    // this already holds any BUNDLE_CATEGORY_ID value read later
                                    // in initBundle.
                                    mAdapterCategoryContent.updateList(mDatabaseCategory.getCategoryContentList(mCategoryId));
                                }
                            }
                        }, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
            }else if(mBundle.getString("bildirim_turu").equals("kategorinot-güncelleme")){
                // Like the kategoritest branch but for NOTLAR. It fetches CONTENT for the parsed
                // id at once with showToast true, and parse failures are caught and printed.
                mCategoryType = CategoryType.NOTLAR;
                try{
                    getContent(CategoryTaskType.CONTENT, Integer.parseInt(mBundle.getString("GonderilenDeger").replaceAll(" ","")), true);
                }catch (Exception e){
                    System.out.println("hata: "+e.getMessage());
                }
            }else if(mBundle.getString("bildirim_turu").equals("not-güncelleme")){
                mCategoryType = CategoryType.NOTLAR;
                // Asks first. On Güncelle it shows a long toast and fetches CONTENT for the parsed
                // id with showToast false.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Dikkat");
                builder.setMessage("İçerikte önemli değişiklikler yapıldı. Lütfen güncelleme yapınız.");
                builder.setPositiveButton("Güncelle", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(mContext, "İçerik Güncelleniyor", Toast.LENGTH_LONG).show();
                        getContent(CategoryTaskType.CONTENT, Integer.parseInt(mBundle.getString("GonderilenDeger").replaceAll(" ","")), false);
                    }
                });
                builder.setNeutralButton("Vazgeç", null);
                builder.show();
            }
        }
        // Missing keys keep the defaults: id -1, null title and subtitle, and the type from a
        // notification branch or null.
        if (mBundle != null) {
            if (mBundle.containsKey(BUNDLE_CATEGORY_ID)) {
                mCategoryId = mBundle.getInt(BUNDLE_CATEGORY_ID);
            }
            if (mBundle.containsKey(BUNDLE_CATEGORY_TYPE)) {
                mCategoryType = (CategoryType) mBundle.getSerializable(BUNDLE_CATEGORY_TYPE);
            }
            if (mBundle.containsKey(BUNDLE_TITLE)) {
                mTitle = mBundle.getString(BUNDLE_TITLE);
            }
            if (mBundle.containsKey(BUNDLE_SUBTITLE)) {
                mSubtitle = mBundle.getString(BUNDLE_SUBTITLE);
            }
        }
    }
    //endregion

    //region get data

    void showContent(final int id, String title, final int categoryId) {
        // Offers RefreshUtil's three choices for the item with the given id. categoryId only picks
        // which list is reloaded after a successful shuffle.
        RefreshUtil.showRefreshOptions(mContext, title, new OnRefreshUtilListener() {
            @Override
            public void onUpdateNeedClick() {
                getContent(CategoryTaskType.DATA, id, true);
            }

            @Override
            public void onUpdateAllClick() {
                getContent(CategoryTaskType.DATA, id, false);
            }

            @Override
            public void onMixClick(MixType mixType) {
                new MixTask(mContext, mDatabaseCategory.getDataList(mCategoryType, id), mixType, new OnMixListener() {
                    @Override
                    public void onMixed(List<Object> befMixList, List<Object> aftMixList, Exception ex) {
                        if (ex != null)
                            ToastUtil.showToast(mContext, "Bir hata oluştu !");
                        else {
                            ToastUtil.showToast(mContext, "Başarıyla karıştırıldı.");
                            mAdapterCategoryContent.updateList(mDatabaseCategory.getCategoryContentList(categoryId));
                        }
                    }
                }, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * Fetches for categoryId using the category in mCategoryType. The progress bar is shown first
     * and hidden by whichever callback ends the request. When isAvailableUrl fails, it downloads
     * the URL set and calls itself again. Otherwise AllCategoryGet runs on the thread pool and
     * reports back through onCompletedAll.
     */
    private void getContent(final CategoryTaskType categoryTaskType, final int categoryId, final boolean showToast) {


        mPb.setVisibility(View.VISIBLE);
        if (!isAvailableUrl(categoryTaskType)) {
            System.out.println("1 girdi");
            UrlUtil.downloadAllUrl(mContext, new OnUrlListener() {
                @Override
                public boolean onAllUrlLoaded(Exception ex) {
                    System.out.println("2 girdi");
                    mPb.setVisibility(View.GONE);
                    // The list is refreshed even on failure, so the no-content layout matches what
                    // the database holds.
                    updateFilter(mCategoryType, mFiltre);
                    if (ex != null || !isAvailableUrl(categoryTaskType)) {
                        System.out.println("3 girdi");
                        ToastUtil.showToast(mContext, "Bir hata oluştu.İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !");
                    } else {
                        System.out.println("4 girdi");
                        // It retries only after a successful download that stored the URLs it
                        // needs. A failed download, or one without them, stops with a toast.
                        getContent(categoryTaskType, categoryId, showToast);
                    }
                    return super.onAllUrlLoaded(ex);
                }
            });
        } else {
            // categoryTaskType picks what is fetched and showToast is passed through unchanged.
            // The retry path above reuses both.
            AllCategoryGet allCategoryGet = new AllCategoryGet(mContext, mCategoryType, categoryTaskType, categoryId, showToast, new OnTaskCategoryListener() {
                @Override
                public void onCompletedAll(CategoryType categoryType, Exception ex) {
                        System.out.println("5 girdi");
                        mPb.setVisibility(View.GONE);
                        // Reloads the list using the category type reported by the task rather
                        // than mCategoryType.
                        updateFilter(categoryType, mFiltre);

                        if (ex != null) {

                            ToastUtil.showToast(mContext, "Bir hata oluştu.İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !");
                        }

                }
            });
            allCategoryGet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Checks whether the stored URL set has the entries a fetch needs. It requires at least one
     * stored URL, plus non-empty entries for the category of mCategoryType: ICERIK for DATA,
     * BASLIK and ICERIK for CONTENT, and ANASAYFA, BASLIK and ICERIK for SUBTITLE. A null task
     * type returns false. Example: TESTLER with CONTENT, five stored URLs and an empty BASLIK
     * entry returns false, so getContent takes the download path.
     */
    private boolean isAvailableUrl(CategoryTaskType categoryTaskType) {
        if (categoryTaskType == null)
            return false;
        // sizeUrl counts the stored URLs. Zero makes every branch below return false, since each
        // return starts with urlExists.
        boolean urlExists = UrlUtil.sizeUrl(mContext) > 0;
        if (categoryTaskType == CategoryTaskType.DATA) {
            if (mCategoryType == CategoryType.TESTLER) {
                System.out.println("testler");
                return urlExists && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.TEST);
            } else if (mCategoryType == CategoryType.DENEMELER)
                return urlExists && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.DENEME);
            else if (mCategoryType == CategoryType.SORU_CEVAP)
                return urlExists && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.SORU_CEVAP);
            else if (mCategoryType == CategoryType.NOTLAR)
                return urlExists && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.NOT);
            else if (mCategoryType == CategoryType.MULAKAT)
                return urlExists && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.MULAKAT);
            else if (mCategoryType == CategoryType.KANUN)
                return urlExists && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.NOT);
        } else if (categoryTaskType == CategoryTaskType.CONTENT) {
            if (mCategoryType == CategoryType.TESTLER) {
                System.out.println("testler");
                return urlExists && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.TEST) && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.TEST);
            } else if (mCategoryType == CategoryType.DENEMELER)
                return urlExists && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.DENEME) && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.DENEME);
            else if (mCategoryType == CategoryType.SORU_CEVAP)
                return urlExists && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.SORU_CEVAP) && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.SORU_CEVAP);
            else if (mCategoryType == CategoryType.NOTLAR)
                return urlExists && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.NOT) && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.NOT);
            else if (mCategoryType == CategoryType.MULAKAT)
                return urlExists && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.MULAKAT) && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.MULAKAT);
            else if (mCategoryType == CategoryType.KANUN)
                return urlExists && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.KANUN) && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.NOT);
        } else if (categoryTaskType == CategoryTaskType.SUBTITLE) {
            if (mCategoryType == CategoryType.TESTLER) {
                return urlExists && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ANASAYFA, UrlUtil.UrlKategori.TEST) && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.TEST) && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.TEST);
            } else if (mCategoryType == CategoryType.DENEMELER)
                return urlExists && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ANASAYFA, UrlUtil.UrlKategori.DENEME) && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.DENEME) && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.DENEME);
            else if (mCategoryType == CategoryType.SORU_CEVAP)
                return urlExists && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ANASAYFA, UrlUtil.UrlKategori.SORU_CEVAP) && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.SORU_CEVAP) && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.SORU_CEVAP);
            else if (mCategoryType == CategoryType.NOTLAR)
                return urlExists && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ANASAYFA, UrlUtil.UrlKategori.NOT) && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.NOT) && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.NOT);
            else if (mCategoryType == CategoryType.MULAKAT)
                return urlExists && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ANASAYFA, UrlUtil.UrlKategori.MULAKAT) && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.MULAKAT) && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.MULAKAT);
            else if (mCategoryType == CategoryType.KANUN)
                return urlExists && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ANASAYFA, UrlUtil.UrlKategori.KANUN) && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.KANUN) && !UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.NOT);
        }
        // Reached for other task types, or when mCategoryType matches none of the listed types,
        // including null. Then any stored URL is enough.
        return urlExists;
    }
    //endregion

    private void showAyarlarDialog(final Object item , final int position){
        // Builds a plain Dialog from the test_ayarlari_diyalog layout. The title feature is
        // removed before setContentView, because Window.requestFeature must run before content is
        // added. The start button stores the seek bar value in TestSuresi and routes like a row
        // tap, without a premium check and without the hakkinda case.
        final Dialog diyalog = new Dialog(mContext);

        // Dialog'un başlığını kaldırıyoruz.
        if (diyalog.getWindow() != null)
            diyalog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Layout'u dialog'a bağlıyoruz.
        View v = LayoutInflater.from(mContext).inflate(R.layout.test_ayarlari_diyalog, null, false);


        final AppCompatSeekBar appCompatSeekBar = v.findViewById(R.id.testAyarlariDiyalog_seekQuestionNumber);
        Button button = v.findViewById(R.id.testAyarlariDiyalog_btStart);
        final TextView textView = v.findViewById(R.id.testAyarlariDiyalog_textView);



        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TestSuresi=appCompatSeekBar.getProgress();
                if (item instanceof CategoryContent ) {
                    Intent intent = null;
                    CategoryContent categoryContent = (CategoryContent) item;
                    if (categoryContent.getBolum().equals(mContext.getString(R.string.bolum_test)))
                        intent = new Intent(mContext, TestActivity.class);

                    else if (categoryContent.getBolum().equals(mContext.getString(R.string.bolum_deneme)))
                        intent = new Intent(mContext, DenemeActivity.class);

                    else if (categoryContent.getBolum().equals(getString(R.string.bolum_soru)))
                        intent = new Intent(mContext, SoruActivity.class);
                    else if (categoryContent.getBolum().equals(getString(R.string.bolum_not)) || categoryContent.getBolum().equals(mContext.getString(R.string.bolum_kanun)) || categoryContent.getBolum().equals(mContext.getString(R.string.bolum_mulakat)))
                        intent = new Intent(mContext, NotActivity.class);
                    else if (categoryContent.getBolum().equals(getString(R.string.bolum_bilbakalim)))
                        intent = new Intent(mContext, BilbakalimActivity.class);

                    if (intent != null) {
                        intent.putExtra("categoryContent", categoryContent);
                        intent.putExtra("categoryContentId", categoryContent.getCategory());
                        intent.putExtra("index", position);
                        startActivity(intent);
                    }
                }

            }
        });




        diyalog.setContentView(v);
        // The size is set after setContentView, so the dialog spans the screen width and wraps its
        // height.
        if (diyalog.getWindow() != null)
            diyalog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        diyalog.show();
    }

    //region filter
    private void showFilterDialog() {
        // The whole dialog is premium-only. Without premium, validateApp opens BillingScreen and
        // no dialog appears.
        if (validateApp()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("Filtre");

            // Row i maps to CategoryContentFiltre.values()[i] in the click handler and to
            // ordinal() in the highlight check, so the row order must match the enum's declaration
            // order.
            final List<String> testFilterList = new ArrayList<>();
            testFilterList.add("Hepsi");
            testFilterList.add("Çözülmemiş");
            testFilterList.add("Başlanmış");
            testFilterList.add("Bitmiş");


            builder.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, android.R.id.text1,
                    testFilterList) {
                @Override
                public boolean isEnabled(int position) {
                    // For KANUN and NOTLAR the CONTINUED row is disabled, and getView greys it
                    // out.
                    if (mCategoryType == CategoryType.KANUN || mCategoryType == CategoryType.NOTLAR) {
                        if (position == CategoryContentFiltre.CONTINUED.ordinal())
                            return false;
                    }
                    return true;
                }

                @Override
                public String getItem(int position) {
                    // The same two types get other labels for the NOT_ANSWERED and ANSWERED rows;
                    // every other row keeps its list text.
                    if (mCategoryType == CategoryType.NOTLAR || mCategoryType == CategoryType.KANUN) {
                        if (position == CategoryContentFiltre.NOT_ANSWERED.ordinal())
                            return "Okunmamış";
                        else if (position == CategoryContentFiltre.ANSWERED.ordinal())
                            return "Okundu";
                    }
                    return super.getItem(position);
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // The cast holds because simple_list_item_1 with text1 yields a TextView.
                    // Colours are checked in order: grey if disabled, then accent for the active
                    // filter, otherwise black.
                    TextView tv = (TextView) super.getView(position, convertView, parent);
                    if (!isEnabled(position))
                        tv.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                    else if (position == mFiltre.ordinal())
                        tv.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    else
                        tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    return tv;
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped row index, used directly as the enum ordinal.
                    mFiltre = CategoryContentFiltre.values()[which];
                    updateFilter(mCategoryType, mFiltre);
                }
            });
            builder.show();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloads from the database on every resume, so changes stored while this screen was
            // hidden appear. Exceptions from the reload are caught and ignored.
            updateFilter(mCategoryType, mFiltre);
        } catch (Exception ex) {
        }
    }

    /**
     * Creates the database helper if it is still null, then reads the items stored for categoryId.
     */
    private List<CategoryContent> getCategoryContentList(int categoryId) {
        if (mDatabaseCategory == null)
            mDatabaseCategory = new DatabaseCategory(mContext);
        return mDatabaseCategory.getCategoryContentList(categoryId);
    }

    /**
     * Reloads mCategoryId's items from the database and hands them to the adapter with the given
     * type and filter. It returns early while the adapter is not yet built or when the filter is
     * null.
     */
    private void updateFilter(CategoryType categoryType, CategoryContentFiltre categoryContentFiltre) {
        if (categoryContentFiltre == null || mAdapterCategoryContent == null)
            return;
        mAdapterCategoryContent.updateList(categoryType, getCategoryContentList(mCategoryId), categoryContentFiltre);
        // An empty result after filtering shows the no-content layout, so a filter that matches
        // nothing looks the same as an empty category.
        if (mAdapterCategoryContent.getItemCount() == 0)
            mParentNoContent.setVisibility(View.VISIBLE);
        else mParentNoContent.setVisibility(View.GONE);
    }
    //endregion

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu == null)
            return false;
        // Clearing first keeps the two items from being added twice if the menu is built again.
        menu.clear();
        menu.add("Yenile")
                .setIcon(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_refresh_black_24dp, R.color.white))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Refetches the category's item list as CONTENT for mCategoryId, with
                        // showToast true, even when the database already has items.
                        getContent(CategoryTaskType.CONTENT, mCategoryId, true);
                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add("Filtre")
                .setIcon(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_filter_list_black_24dp, R.color.white))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        showFilterDialog();
                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }


    /**
     * Reads the static premium flag from SplashActivity. When it is false this also starts
     * BillingScreen, so every caller opens the billing screen as a side effect of the check.
     */
    private boolean validateApp() {
        if (SplashActivity.premium) {
            return true;
        }
        startActivity(new Intent(this, BillingScreen.class));
        return false;
    }

    private void checkLinks(){
        // With no stored URLs, it waits 100 ms and shows the progress bar before downloading;
        // otherwise it downloads at once. Both paths call passMain when the download reports back.
        if (UrlUtil.sizeUrl(mContext) <= 0){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPb.setVisibility(View.VISIBLE);
                    UrlUtil.downloadAllUrl(mContext, new OnUrlListener() {
                        @Override
                        public boolean onAllUrlLoaded(Exception ex) {
                            passMain();
                            return super.onAllUrlLoaded(ex);
                        }
                    });
                }
            },100);
        }
        else UrlUtil.downloadAllUrl(mContext, new OnUrlListener() {
            @Override
            public boolean onAllUrlLoaded(Exception ex) {
                passMain();
                return super.onAllUrlLoaded(ex);
            }
        });
    }

    private void passMain() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2000);
    }

    /**
     * Returns false when the key is absent from the named private preferences file.
     */
    private Boolean getBoolFromPref(Context context, String fileName, String key) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    @Override
    public void onBackPressed() {
        // A back press while a filter is active only clears the filter and reloads the list; the
        // next press leaves the screen.
        if (mFiltre != CategoryContentFiltre.NO_FILTER) {
            mFiltre = CategoryContentFiltre.NO_FILTER;
            updateFilter(mCategoryType, mFiltre);
        } else super.onBackPressed();
    }
}
