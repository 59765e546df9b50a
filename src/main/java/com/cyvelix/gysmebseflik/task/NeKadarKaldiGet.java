/*
 * Downloads a JSON list of titled dates and keeps only the entries that NekadarTimeUtil.isFinished
 * reports as not finished. It then cancels the existing notifications, saves the kept entries
 * through DatabaseNekadar and sets the notifications again. All of this happens in doInBackground;
 * onPostExecute hands the list and any caught exception to the listener on the main thread.
 */
package com.cyvelix.gysmebseflik.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvelix.gysmebseflik.database.DatabaseNekadar;
import com.cyvelix.gysmebseflik.model.Nekadar;
import com.cyvelix.gysmebseflik.nekadarkaldi.NekadarNotif;
import com.cyvelix.gysmebseflik.util.NekadarTimeUtil;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class NeKadarKaldiGet extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "NeKadarKaldiGet";

    private Context context = null;
    private OnNekadarListener onNekadarListener = null;
    private List<Nekadar> nekadarList = null;
    private String url = "";

    private Exception error = null;

    private DatabaseNekadar nekadarDatabase = null;

    public NeKadarKaldiGet(Context context, OnNekadarListener onNekadarListener) {
        this.context = context;
        this.onNekadarListener = onNekadarListener;
        // The list starts empty, so when retrieveNekadar throws, the listener receives this empty
        // list along with the error.
        this.nekadarList = new ArrayList<>();
        this.url = UrlUtil.getUrl(context, UrlUtil.UrlBolum.SOL_MENU, UrlUtil.UrlKategori.NE_KADAR_KALDI);
        this.nekadarDatabase = new DatabaseNekadar(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            nekadarList = retrieveNekadar(url);
        } catch (Exception ex) {
            error = ex;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (onNekadarListener != null) {
            onNekadarListener.onCompleted(nekadarList, error);
        }
    }

    private List<Nekadar> retrieveNekadar(String url) throws Exception {

        List<Nekadar> list = new ArrayList<>();

        // There is no url check before the request, so a null or malformed url throws from url()
        // here and reaches the listener as error.
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();

        OkHttpClient client = new OkHttpClient();

        // A failed request or an unreadable body throws here; nothing has been stored or cancelled
        // yet at this point.
        String response = client.newCall(request).execute().body().string(); //may throw NPE

        JSONObject reader = new JSONObject(response);

        JSONArray contentArray = reader.getJSONArray("haberler");

        for (int i = 0; i < contentArray.length(); i++) {
            JSONObject contentObject = contentArray.getJSONObject(i);
            Nekadar nekadar = new Nekadar();
            int id = (!contentObject.isNull("id")) ? contentObject.getInt("id") : -1;
            String title = (!contentObject.isNull("isim")) ? contentObject.getString("isim") : null;
            // The date string is read from the "bolum" key; a missing value is left null on the
            // Nekadar.
            String date = (!contentObject.isNull("bolum")) ? contentObject.getString("bolum") : null;

            nekadar.setTitle(title);
            nekadar.setDate(date);
            nekadar.setId(id);

            // Entries that have already finished are dropped here, so neither the database nor the
            // listener ever sees them.
            if (!NekadarTimeUtil.isFinished(nekadar)) {
                list.add(nekadar);
            }
        }

        // Storing and setting the notification happen only after the whole response has parsed.
        // The alarms of the old rows are cancelled before the list replaces them, and the
        // notification is set after the list is saved.
        NekadarNotif.cancelAllNotif(context);
        nekadarDatabase.insertNekadarList(list);
        NekadarNotif.setNotif(context);

        return list;
    }

    /**
     * Called on the main thread; error is null on success and nekadarList is never null.
     */
    public interface OnNekadarListener {
        void onCompleted(List<Nekadar> nekadarList, Exception error);
    }
}
