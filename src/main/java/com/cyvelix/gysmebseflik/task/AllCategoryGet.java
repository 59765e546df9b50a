/*
 * Downloads category data from a remote JSON service on an AsyncTask background thread, turns each
 * "haberler" array into model objects, stores them through the two database helpers and reports
 * each item and list to the listener on the UI thread. doInBackground picks how deep to go from
 * the task type. DATA fetches one item list. CONTENT fetches a title list, then the items of each
 * title. SUBTITLE fetches subtitles, then the titles of each, then their items. Progress objects
 * published by the fetch methods are routed by onProgressUpdate to the matching listener callback,
 * and onPostExecute ends every run with onCompletedAll carrying any caught exception. One lazily
 * created OkHttpClient serves all requests of a run.
 */
package com.cyvelix.gysmebseflik.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.database.DatabaseMulakat;
import com.cyvelix.gysmebseflik.enums.CategoryTaskType;
import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.home.data.not.Not;
import com.cyvelix.gysmebseflik.listener.OnTaskCategoryListener;
import com.cyvelix.gysmebseflik.model.Category;
import com.cyvelix.gysmebseflik.model.CategoryContent;
import com.cyvelix.gysmebseflik.model.CategorySubtitle;
import com.cyvelix.gysmebseflik.model.Deneme;
import com.cyvelix.gysmebseflik.model.Kanun;
import com.cyvelix.gysmebseflik.model.MulakatCategory;
import com.cyvelix.gysmebseflik.model.Soru;
import com.cyvelix.gysmebseflik.model.Test;
import com.cyvelix.gysmebseflik.util.CategoryUtil;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Veri almak için kullanılan class.
 */

public class AllCategoryGet extends AsyncTask<Void, ProgressTask, Boolean> {

    private final static String TAG = "AllCategoryGet";

    /**
     * Receives every callback on the UI thread; when null, all callbacks are skipped and downloads
     * still run and store data.
     */
    private OnTaskCategoryListener mOnListener = null;
    private Context mContext;
    /**
     * Exception that aborted doInBackground, handed to onCompletedAll; stays null when the run
     * finished without one.
     */
    private Exception mError = null;
    /**
     * Null when the two-argument constructor is used, which makes doInBackground return at once
     * without any request.
     */
    private CategoryType mCategoryType;
    private CategoryTaskType mCategoryTaskType;

    /**
     * Title or subtitle id appended to the request URL by the DATA and CONTENT paths; stays -1
     * when the URL constructor is used.
     */
    private int mCategoryId = -1;
    /**
     * Subtitle list address used only by the SUBTITLE path; when null, it is looked up from the
     * synced category list.
     */
    private String mUrl = null;

    /**
     * Chooses updateAllData over insertDataList when item lists are stored, and is also passed to
     * MixTask.mixQuestion.
     */
    private boolean mIsUpdateNeed = false;

    private DatabaseMulakat mDatabaseMulakat;
    private DatabaseCategory mDatabaseCategory;

    /**
     * İstek için OkHttpClient nesnesi
     */
    private OkHttpClient mOkHttpClient = null;

    /**
     * Constructor
     *
     * @param context        {@link android.content.Context}
     * @param onTaskListener {@link OnTaskCategoryListener}
     */
    public AllCategoryGet(Context context, OnTaskCategoryListener onTaskListener) {
        mContext = context;
        mOnListener = onTaskListener;

        // database
        mDatabaseMulakat = new DatabaseMulakat(mContext);
        mDatabaseCategory = new DatabaseCategory(mContext);
    }

    /**
     * @return {@link OkHttpClient} döndürür.
     */
    private OkHttpClient getHttpClient() {
        // Created on first use and then reused; it is only reached from the doInBackground path,
        // so one thread touches it per run.
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

    /**
     * Constructor
     *
     * @param context          {@link android.content.Context}
     * @param categoryType     {@link CategoryType}
     * @param categoryTaskType {@link CategoryTaskType}
     * @param categoryId       alt başlığın ya da başlığın id'si.
     * @param isUpdateNeed     {@link Boolean}
     * @param onTaskListener   {@link OnTaskCategoryListener}
     */
    public AllCategoryGet(Context context, CategoryType categoryType, CategoryTaskType categoryTaskType, int categoryId, boolean isUpdateNeed, OnTaskCategoryListener onTaskListener) {
        // Chains to the base constructor first so the context, listener and both database helpers
        // exist before the task fields are set.
        this(context, onTaskListener);
        mCategoryType = categoryType;
        mCategoryTaskType = categoryTaskType;
        mCategoryId = categoryId;
        mIsUpdateNeed = isUpdateNeed;
    }


    /**
     * Same as the id constructor but for SUBTITLE runs, which start from a URL; mCategoryId keeps
     * its -1 default.
     */
    public AllCategoryGet(Context context, CategoryType categoryType, CategoryTaskType categoryTaskType, String url, boolean isUpdateNeed, OnTaskCategoryListener onTaskListener) {
        this(context, onTaskListener);
        mCategoryType = categoryType;
        mCategoryTaskType = categoryTaskType;
        mUrl = url;
        mIsUpdateNeed = isUpdateNeed;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (mOnListener != null) {
            mOnListener.onStarted();
        }

        if (mCategoryType != null) {
            Log.w(TAG, mCategoryType.title() + " başladı...");
        }

    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        try {
            // Without a type nothing is fetched and no COMPLETED progress is published, yet the
            // run counts as a success and onPostExecute still calls onCompletedAll with a null
            // error.
            if (mCategoryType == null || mCategoryTaskType == null) {
                return true;
            }

            switch (mCategoryTaskType) {
                case DATA:
                    // Belirli bir başlığı indir demiş
                    retrieveDataList(mCategoryId, mCategoryType);
                    break;
                // Each title returned starts its own item download, so a list of 4 titles costs 1
                // + 4 = 5 requests.
                case CONTENT:
                    // Belirli bir alt başlığın içeriğini indir demiş.
                    List<CategoryContent> categoryContentList = retrieveCategoryContentList(mCategoryId, mCategoryType);
                    for (CategoryContent categoryContent : categoryContentList) {
                        retrieveDataList(categoryContent.getId(), mCategoryType);
                    }
                    break;
                case SUBTITLE:
                    // Titles are requested by each subtitle's category value, not its id. For
                    // MULAKAT and KANUN the returned list is empty, so only the subtitle request
                    // is made. For other types, 2 subtitles with 3 titles each cost 1 + 2 + 6 = 9
                    // requests.
                    List<CategorySubtitle> categorySubtitleList = retrieveCategorySubtitleList(mUrl, mCategoryType);
                    for (CategorySubtitle categorySubtitle : categorySubtitleList) {
                        List<CategoryContent> subtitleContentList = retrieveCategoryContentList(categorySubtitle.getCategory(), mCategoryType);
                        for (CategoryContent categoryContent : subtitleContentList) {
                            retrieveDataList(categoryContent.getId(), mCategoryType);
                        }
                    }
                    break;
            }
            // Reached only when every request and store call succeeded; an exception skips
            // COMPLETED and goes straight to the catch.
            publishProgress(new ProgressTask(ProgressTask.Type.COMPLETED).setCategoryType(mCategoryType));
        } catch (Exception e) {
            // Any failure stops all remaining downloads; lists already written by earlier calls
            // are not rolled back here.
            Log.w(TAG, "err:" + e.getLocalizedMessage());
            mError = e;
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if (mCategoryType != null) {
            Log.w(TAG, mCategoryType.title() + " yüklendi !");
        }

        // Called after both success and failure, so listeners tell them apart by whether the error
        // is null.
        if (mOnListener != null) {
            mOnListener.onCompletedAll(mCategoryType, mError);
        }

    }

    @Override
    protected void onProgressUpdate(ProgressTask... values) {
        super.onProgressUpdate(values);

        if (mOnListener == null) {
            return;
        }

        // Every publishProgress call here passes exactly one value, so these guards only drop
        // malformed or untyped values.
        if (values.length != 1 || values[0] == null || values[0].type == null) {
            return;
        }

        ProgressTask value = values[0];
        // The generic callback sees every value first; the type-specific one follows.
        mOnListener.onProgress(value);

        switch (value.type) {
            case COMPLETED:
                mOnListener.onCompleted(value.categoryType);
                break;
            case RETRIEVED_CONTENT_LIST:
                mOnListener.onRetrievedContentList(value.categoryType, value.categoryContentList);
                break;
            case RETRIEVED_DATA_LIST:
                mOnListener.onRetrievedDataList(value.categoryType, value.dataList);
                break;
            case RETRIEVED_SUBTITLE_LIST:
                mOnListener.onRetrievedSubtitleList(value.categoryType, value.categorySubtitleList);
                break;
            case RETRIEVED_CONTENT:
                mOnListener.onRetrievedContent(value.categoryType, value.categoryContent);
                break;
            case RETRIEVED_DATA:
                mOnListener.onRetrievedData(value.categoryType, value.data);
                break;
            case RETRIEVED_SUBTITLE:
                mOnListener.onRetrievedSubtitle(value.categoryType, value.categorySubtitle);
                break;
        }

    }

    /**
     * Alt başlıkları indirir.
     *
     * @param urlPart        URL
     * @param categoryType {@link CategoryType}.
     * @throws Exception {@link Exception}
     */
    private List<CategorySubtitle> retrieveCategorySubtitleList(String urlPart, final CategoryType categoryType) throws Exception {
        // Only one of these three lists is filled, chosen by type. The returned list stays empty
        // for MULAKAT and KANUN, whose entries go to their own lists.
        List<CategorySubtitle> categorySubtitleList = new ArrayList<>();
        List<MulakatCategory> mulakatCategoryList = new ArrayList<>();
        List<Kanun> kanunList = new ArrayList<>();

        // A home tile built before the link list was synced has no URL yet: take the synced one.
        if (urlPart == null)
            for (Category c : CategoryUtil.createCategoryList(mContext, false))
                if (c.getCategoryType() == categoryType) urlPart = c.getUrl();
        // Still null when no synced category of this type has a URL: nothing is requested and an
        // empty list is returned.
        if (urlPart == null) {
            return categorySubtitleList;
        }

        Request request = new Request.Builder().get().url(urlPart).build();
        // Blocking call, which is fine on the background thread. The status code is not checked,
        // so an error body that is not the expected JSON throws and aborts the whole task.
        Response response = getHttpClient().newCall(request).execute();
        String body = response.body().string();
        JSONObject jsonObject = new JSONObject(body);
        // A missing "haberler" key throws JSONException, which aborts the task like a network
        // failure.
        JSONArray jsonArray = jsonObject.getJSONArray("haberler");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject subtitleJson = jsonArray.getJSONObject(i);
            CategorySubtitle categorySubtitleObject = new CategorySubtitle();
            // Missing or null JSON fields fall back to -1 for numbers and null for strings, in
            // every parse loop of this class.
            int id = -1;
            if (!subtitleJson.isNull("id")) {
                id = subtitleJson.getInt("id");
            }
            String isim = null;
            if (!subtitleJson.isNull("isim")) {
                isim = subtitleJson.getString("isim");
            }
            String bolum = null;
            if (!subtitleJson.isNull("bolum")) {
                bolum = subtitleJson.getString("bolum");
            }
            int siralama = -1;
            if (!subtitleJson.isNull("siralama")) {
                siralama = subtitleJson.getInt("siralama");
            }
            int kategori = -1;
            if (!subtitleJson.isNull("kategori")) {
                kategori = subtitleJson.getInt("kategori");
            }
            String url = null;
            // For KANUN the section name always comes from the string resource, replacing any JSON
            // "bolum" value, and only KANUN reads a "url" field.
            if (categoryType == CategoryType.KANUN) {
                bolum = mContext.getString(R.string.bolum_kanun);
                if (!subtitleJson.isNull("url")) {
                    url = subtitleJson.getString("url");
                }
            }

            if (categoryType == CategoryType.MULAKAT) {
                MulakatCategory mulakatCategory = new MulakatCategory();
                mulakatCategory.setBolum(bolum);
                mulakatCategory.setCategory(kategori);
                mulakatCategory.setCategoryType(categoryType);
                mulakatCategory.setId(id);
                mulakatCategory.setRank(siralama);
                mulakatCategory.setTitle(isim);
                mulakatCategoryList.add(mulakatCategory);
            } else if (categoryType == CategoryType.KANUN) {
                Kanun kanun = new Kanun();
                kanun.setBolum(bolum);
                kanun.setRank(siralama);
                kanun.setUrl(url);
                kanun.setTitle(isim);
                kanun.setId(id);
                kanunList.add(kanun);
            } else {
                categorySubtitleObject.setId(id);
                categorySubtitleObject.setTitle(isim);
                categorySubtitleObject.setBolum(bolum);
                categorySubtitleObject.setCategory(kategori);
                categorySubtitleObject.setRank(siralama);
                categorySubtitleList.add(categorySubtitleObject);
            }
            // Published for each entry, but for MULAKAT and KANUN the object sent was never
            // filled, so listeners get an empty subtitle.
            publishProgress(new ProgressTask(ProgressTask.Type.RETRIEVED_SUBTITLE).setCategorySubtitle(categorySubtitleObject).setCategoryType(categoryType));
        }


        // Ascending by rank, so entries with no "siralama" (rank -1) come first; the MULAKAT and
        // KANUN lists keep server order.
        Collections.sort(categorySubtitleList, new Comparator<CategorySubtitle>() {
            @Override
            public int compare(CategorySubtitle categorySubtitle, CategorySubtitle t1) {
                Integer one = categorySubtitle.getRank();
                Integer two = t1.getRank();
                return one.compareTo(two);
            }
        });

        // Each type goes to its own table, so the three lists never mix in storage.
        if (categoryType == CategoryType.KANUN) {
            mDatabaseCategory.insertKanunList(kanunList);
        } else if (categoryType == CategoryType.MULAKAT) {
            mDatabaseMulakat.insertMulakatCategoryList(mulakatCategoryList);
        } else {
            mDatabaseCategory.insertCategorySubtitleList(categorySubtitleList);
        }
        // For MULAKAT and KANUN this reports the empty subtitle list, not the entries just stored.
        publishProgress(new ProgressTask(ProgressTask.Type.RETRIEVED_SUBTITLE_LIST).setCategorySubtitleList(categorySubtitleList).setCategoryType(categoryType));

        return categorySubtitleList;

    }

    /**
     * Başlıkları getirmeye yarar.
     *
     * @param categoryId     {@link Integer}
     * @param categoryType {@link CategoryType}
     * @throws Exception {@link Exception}
     */
    public List<CategoryContent> retrieveCategoryContentList(int categoryId, final CategoryType categoryType) throws Exception {
        List<CategoryContent> categoryContentList = new ArrayList<>();

        // These "-" placeholders remain only if the type matches no case below.
        String bolum = "-";
        String urlPart = "-";

        switch (categoryType) {
            case MULAKAT:
                urlPart = UrlUtil.getUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.MULAKAT) + categoryId;
                bolum = mContext.getString(R.string.bolum_mulakat);
                break;
            case NOTLAR:
                urlPart = UrlUtil.getUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.NOT) + categoryId;
                bolum = mContext.getString(R.string.bolum_not);
                break;
            case TESTLER:
                urlPart = UrlUtil.getUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.TEST) + categoryId;
                bolum = mContext.getString(R.string.bolum_test);
                break;
            case DENEMELER:
                urlPart = UrlUtil.getUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.DENEME) + categoryId;
                bolum = mContext.getString(R.string.bolum_deneme);
                break;
            case SORU_CEVAP:
                urlPart = UrlUtil.getUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.SORU_CEVAP) + categoryId;
                bolum = mContext.getString(R.string.bolum_soru);
                break;
            case BIL_BAKALIM:
                // BIL_BAKALIM requests the SORU_CEVAP address but tags titles with its own section
                // name and statistics key.
                urlPart = UrlUtil.getUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.SORU_CEVAP) + categoryId;
                bolum = mContext.getString(R.string.bolum_bilbakalim);
                break;
            case KANUN:
                urlPart = UrlUtil.getUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.KANUN) + categoryId;
                bolum = mContext.getString(R.string.bolum_kanun);
                break;
        }

        // KANUN has no title level: it returns an empty list without a request, so CONTENT and
        // SUBTITLE runs fetch no KANUN items from here.
        if (categoryType == CategoryType.KANUN) {
            return categoryContentList;
        }
        Request request = new Request.Builder().get().url(urlPart).build();
        Response response = getHttpClient().newCall(request).execute();
        String body = response.body().string();
        JSONObject jsonObject = new JSONObject(body);
        JSONArray jsonArray = jsonObject.getJSONArray("haberler");

        // Adds the number of titles received to a running count kept per section name in the
        // "statistics" preferences, e.g. a stored 10 plus 5 entries gives 15. Downloading the same
        // titles again adds to it again.
        SharedPreferences pref = mContext.getSharedPreferences("statistics", Context.MODE_PRIVATE);
        int old = pref.getInt(bolum, 0);
        old = old + jsonArray.length();
        pref.edit().putInt(bolum, old).apply();

        for (int i = 0; i < jsonArray.length(); i++) {
            CategoryContent categoryContentObject = new CategoryContent();
            JSONObject contentJson = jsonArray.getJSONObject(i);

            int id = -1;
            if (!contentJson.isNull("id")) {
                id = contentJson.getInt("id");
            }
            String isim = null;
            if (!contentJson.isNull("isim")) {
                isim = contentJson.getString("isim");
            }
            int hit = -1;
            if (!contentJson.isNull("hit")) {
                hit = contentJson.getInt("hit");
            }
            String tarih = null;
            if (!contentJson.isNull("tarih")) {
                tarih = contentJson.getString("tarih");
            }
            int soruid = -1;
            if (!contentJson.isNull("soruid")) {
                soruid = contentJson.getInt("soruid");
            }

            categoryContentObject.setId(id);
            categoryContentObject.setTitle(isim);
            categoryContentObject.setHit(hit);
            categoryContentObject.setDate(tarih);
            // The category comes from the requested id, not from the JSON, so every title links
            // back to the list it was fetched from.
            categoryContentObject.setCategory(categoryId);
            categoryContentObject.setSoruId(soruid);
            // MULAKAT titles keep no section name; every other type gets the one chosen above.
            if (categoryType != CategoryType.MULAKAT) {
                categoryContentObject.setBolum(bolum);
            }
            // Each title is reported as soon as it is parsed, before the list is stored.
            publishProgress(new ProgressTask(ProgressTask.Type.RETRIEVED_CONTENT).setCategoryContent(categoryContentObject).setCategoryType(categoryType));
            categoryContentList.add(categoryContentObject);
        }

        // The whole list is stored after parsing, so a parse error midway stores none of this
        // list.
        mDatabaseCategory.insertCategoryContentList(categoryContentList);
        publishProgress(new ProgressTask(ProgressTask.Type.RETRIEVED_CONTENT_LIST).setCategoryContentList(categoryContentList).setCategoryType(categoryType));

        return categoryContentList;
    }

    /**
     * Konuları getirir
     *
     * @param categoryId     {@link Integer}
     * @param categoryType {@link CategoryType}
     * @throws Exception {@link Exception}
     */
    private List<Object> retrieveDataList(int categoryId, final CategoryType categoryType) throws Exception {
        List<Object> objectList = new ArrayList<>();

        // Stays empty if the type matches no case, and building the request then fails and aborts
        // the task.
        String urlPart = "";

        switch (categoryType) {
            case MULAKAT:
                urlPart = UrlUtil.getUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.MULAKAT) + categoryId;
                break;
            case NOTLAR:
                urlPart = UrlUtil.getUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.NOT) + categoryId;
                break;
            case TESTLER:
                urlPart = UrlUtil.getUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.TEST) + categoryId;
                break;
            case DENEMELER:
                urlPart = UrlUtil.getUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.DENEME) + categoryId;
                break;
            case SORU_CEVAP:
                urlPart = UrlUtil.getUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.SORU_CEVAP) + categoryId;
                break;
            case BIL_BAKALIM:
                urlPart = UrlUtil.getUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.SORU_CEVAP) + categoryId;
                break;
            case KANUN:
                urlPart = UrlUtil.getUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.KANUN) + categoryId;
                break;
        }
        Request request = new Request.Builder().get().url(urlPart).build();
        Response response = getHttpClient().newCall(request).execute();
        String body = response.body().string();
        JSONObject jsonObject = new JSONObject(body);
        JSONArray jsonArray = jsonObject.getJSONArray("haberler");

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject dataJson = jsonArray.getJSONObject(i);

            // Every field is read for every type, but each model below uses only part of them:
            // questions use the answer fields, notes use name, description, hit, date and url.
            int id = -1;
            if (!dataJson.isNull("id")) {
                id = dataJson.getInt("id");
            }
            String sorukoku = null;
            if (!dataJson.isNull("soru_koku")) {
                sorukoku = dataJson.getString("soru_koku");
            }
            int dogrucevap = -1;
            if (!dataJson.isNull("dogru_cevap")) {
                dogrucevap = dataJson.getInt("dogru_cevap");
            }
            String cevap1 = null;
            if (!dataJson.isNull("cevap1")) {
                cevap1 = dataJson.getString("cevap1");
            }
            String cevap2 = null;
            if (!dataJson.isNull("cevap2")) {
                cevap2 = dataJson.getString("cevap2");
            }
            String cevap3 = null;
            if (!dataJson.isNull("cevap3")) {
                cevap3 = dataJson.getString("cevap3");
            }
            String cevap4 = null;
            if (!dataJson.isNull("cevap4")) {
                cevap4 = dataJson.getString("cevap4");
            }
            String cevap5 = null;
            if (!dataJson.isNull("cevap5")) {
                cevap5 = dataJson.getString("cevap5");
            }
            String cozum = null;
            if (!dataJson.isNull("cozum")) {
                cozum = dataJson.getString("cozum");
            }
            String notIsim = null;
            if (!dataJson.isNull("isim")) {
                notIsim = dataJson.getString("isim");
            }
            String aciklama = null;
            if (!dataJson.isNull("aciklama")) {
                aciklama = dataJson.getString("aciklama");
            }
            int hit = -1;
            if (!dataJson.isNull("hit")) {
                hit = dataJson.getInt("hit");
            }
            String date = null;
            if (!dataJson.isNull("date")) {
                date = dataJson.getString("date");
            }
            String url = null;
            if (!dataJson.isNull("url")) {
                url = dataJson.getString("url");
            }
            Object data = null;

            // The question models get the same eleven arguments, with categoryId last tying each
            // question to the title it was fetched for.
            if (categoryType == CategoryType.DENEMELER) {
                Deneme deneme = new Deneme(
                        id,
                        sorukoku,
                        dogrucevap,
                        cevap1,
                        cevap2,
                        cevap3,
                        cevap4,
                        cevap5,
                        cozum,
                        -1,
                        categoryId
                );
                objectList.add(deneme);
                data = deneme;
            }
            if (categoryType == CategoryType.TESTLER) {
                Test test = new Test(
                        id,
                        sorukoku,
                        dogrucevap,
                        cevap1,
                        cevap2,
                        cevap3,
                        cevap4,
                        cevap5,
                        cozum,
                        -1,
                        categoryId
                );
                objectList.add(test);
                data = test;
            }
            if (categoryType == CategoryType.SORU_CEVAP || categoryType == CategoryType.BIL_BAKALIM) {
                Soru soru = new Soru(
                        id,
                        sorukoku,
                        dogrucevap,
                        cevap1,
                        cevap2,
                        cevap3,
                        cevap4,
                        cevap5,
                        cozum,
                        -1,
                        categoryId
                );
                objectList.add(soru);
                data = soru;
            }
            // NOTLAR, KANUN and MULAKAT items all become Not objects built from the note fields.
            if (categoryType == CategoryType.NOTLAR || categoryType == CategoryType.KANUN || categoryType == CategoryType.MULAKAT) {
                Not not = new Not(id, notIsim, aciklama, hit, date, url, categoryId, false);
                objectList.add(not);
                data = not;
            }
            // Data stays null if the type fits none of the blocks above, and a null is still
            // published.
            publishProgress(new ProgressTask(ProgressTask.Type.RETRIEVED_DATA).setData(data).setCategoryType(categoryType));
        }

        // Only SORU_CEVAP lists fetched by DATA or CONTENT runs go through MixTask.mixQuestion
        // before storing; SUBTITLE runs and BIL_BAKALIM skip it.
        if (categoryType == CategoryType.SORU_CEVAP && (mCategoryTaskType == CategoryTaskType.DATA || mCategoryTaskType == CategoryTaskType.CONTENT)) {
            MixTask.mixQuestion(objectList, true, mIsUpdateNeed);
        }

        // Storage follows mIsUpdateNeed. The stored list is the same one reported to the listener
        // and returned to the caller.
        if (mIsUpdateNeed) {
            mDatabaseCategory.updateAllData(objectList);
        } else {
            mDatabaseCategory.insertDataList(objectList);
        }
        publishProgress(new ProgressTask(ProgressTask.Type.RETRIEVED_DATA_LIST).setDataList(objectList).setCategoryType(categoryType));

        return objectList;
    }

}
