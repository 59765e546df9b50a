/*
 * Fetches the category list from a URL that UrlUtil builds, on a background thread. It parses the
 * JSON "haberler" array into MulakatCategory objects, saves them through DatabaseMulakat and hands
 * the list to the listener on the main thread. doInBackground catches every exception into error,
 * and onPostExecute passes that error to onCompleted next to the list.
 */
package com.cyvelix.gysmebseflik.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.database.DatabaseMulakat;
import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.model.MulakatCategory;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class MulakatCategoryGet extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "MulakatCategoryGet";

    private String url = null;
    private Context context = null;
    private List<MulakatCategory> categoryList = null;

    private DatabaseMulakat databaseMulakat = null;

    private OnMulakatCategoryListener onMulakatCategoryListener = null;
    private Exception error = null;

    public MulakatCategoryGet(Context context, OnMulakatCategoryListener onMulakatCategoryListener) {
        this.context = context;
        this.url = UrlUtil.getUrl(context, UrlUtil.UrlBolum.ANASAYFA, UrlUtil.UrlKategori.MULAKAT);
        this.onMulakatCategoryListener = onMulakatCategoryListener;
        // categoryList starts as an empty list. If retrieval throws, the assignment in
        // doInBackground is skipped and onCompleted receives this empty list together with the
        // exception, never null.
        categoryList = new ArrayList<>();
        databaseMulakat = new DatabaseMulakat(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            categoryList = retrieveMulakatCategoryList(url);
        } catch (Exception ex) {
            error = ex;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (onMulakatCategoryListener != null) {
            onMulakatCategoryListener.onCompleted(categoryList, error);
        }
    }

    private List<MulakatCategory> retrieveMulakatCategoryList(String url) throws Exception {

        List<MulakatCategory> list = new ArrayList<>();

        // A null or empty url skips the request and the database write, so the listener gets an
        // empty list with no error.
        if (url != null && !TextUtils.isEmpty(url)) {

            Request request = new Request.Builder()
                    .get()
                    .url(url)
                    .build();

            OkHttpClient client = new OkHttpClient();

            // execute() blocks until the response arrives, which is allowed here only because this
            // runs inside doInBackground; the whole body is read into one string.
            String response = client.newCall(request).execute().body().string(); //rarely, but may throw NPE

            JSONObject reader = new JSONObject(response);

            // getJSONArray throws a JSONException if "haberler" is absent or not an array, and
            // doInBackground reports that exception as error.
            JSONArray contentArray = reader.getJSONArray("haberler");

            for (int i = 0; i < contentArray.length(); i++) {
                JSONObject contentObject = contentArray.getJSONObject(i);
                // isNull is true for both a missing key and a JSON null, so absent numeric fields
                // become -1 and absent strings become null instead of throwing.
                int id = (!contentObject.isNull("id")) ? contentObject.getInt("id") : -1;
                String title = (!contentObject.isNull("isim")) ? contentObject.getString("isim") : null;

                String bolum = (!contentObject.isNull("bolum")) ? contentObject.getString("bolum") : null;

                int categoryId = (!contentObject.isNull("kategori")) ? contentObject.getInt("kategori") : -1;
                int siralama = (!contentObject.isNull("siralama")) ? contentObject.getInt("siralama") : -1;

                CategoryType categoryType = null;

                // bolum is matched against three string resources; a null or unmatched value
                // leaves categoryType null on the created category.
                if (bolum != null) {
                    if (bolum.equals(context.getString(R.string.bolum_not))) {
                        categoryType = CategoryType.NOTLAR;
                    } else if (bolum.equals(context.getString(R.string.bolum_test))) {
                        categoryType = CategoryType.TESTLER;
                    } else if (bolum.equals(context.getString(R.string.bolum_soru))) {
                        categoryType = CategoryType.SORU_CEVAP;
                    }
                }

                MulakatCategory category = new MulakatCategory(id, title, bolum, categoryId, siralama, categoryType);
                list.add(category);
            }

            // Rows are saved only after the whole array has parsed, so a parse error partway
            // through stores nothing.
            databaseMulakat.insertMulakatCategoryList(list);
        }

        return list;
    }

    /**
     * onCompleted runs on the main thread from onPostExecute; on success e is null.
     */
    public interface OnMulakatCategoryListener{
        void onCompleted(List<MulakatCategory> mulakatCategoryList, Exception e);
    }
}
