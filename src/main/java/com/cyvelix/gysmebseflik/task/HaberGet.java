/*
 * Fetches news in the background, either a page of headlines or the full content of one item, as
 * chosen by TypeGet. For list modes, onPreExecute sets a paging window from the row count in
 * DatabaseHaber, and retrieveHaber requests that window and hands the parsed list to addHaberList
 * together with the mode. For content modes, retrieveHaberContent fetches one item by mHaberId and
 * adds or updates it in the database. The result and any error go to the listener on the main
 * thread unless the task was cancelled, and setType, setHaberId and setListener must be called
 * before execute.
 */
package com.cyvelix.gysmebseflik.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvelix.gysmebseflik.database.DatabaseHaber;
import com.cyvelix.gysmebseflik.listener.OnTaskListener;
import com.cyvelix.gysmebseflik.model.Haber;
import com.cyvelix.gysmebseflik.model.HaberContent;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaberGet extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "HaberGet";
    private Context mContext;
    private TypeGet mTypeGet = null;
    private DatabaseHaber mDatabaseHaber;
    private Exception mError = null;
    private HaberContent mHaberContent = null;
    private List<Haber> mHaberList;
    private OnTaskListener mOnListener;
    private int mHaberId = -1;
    private final String mUrlOrigin = "http://www.haber-sitesi.example/";
    private String mUrl; //seflik linki (content degil)
    private String mUrlContent; // icerik sayfasindaki link
    /**
     * The paging window: mSira is the start offset and mTotal the item count, sent as the basla
     * and toplam parameters.
     */
    private int mSira = 0;
    private int mTotal = 15;

    public enum TypeGet {
        HABER_ADD,
        HABER_UPDATE,
        CONTENT_ADD,
        CONTENT_UPDATE
    }

    public HaberGet(Context context) {
        mContext = context;
        mDatabaseHaber = new DatabaseHaber(context);
        mTypeGet = TypeGet.HABER_ADD;
        mHaberList = new ArrayList<>();
        mUrl = UrlUtil.getUrl(context, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.HABER);
        mUrlContent = UrlUtil.getUrl(context, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.HABER);
    }

    /**
     * A null type is ignored, so the previous type, HABER_ADD by default, stays in effect.
     */
    public HaberGet setType(TypeGet typeGet) {
        if (typeGet != null) {
            mTypeGet = typeGet;
        }
        return this;
    }

    /**
     * Only content modes read this; left at -1, the content URL ends in -1.
     */
    public HaberGet setHaberId(int haberId) {
        mHaberId = haberId;
        return this;
    }

    public HaberGet setListener(OnTaskListener listener) {
        mOnListener = listener;
        return this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // With 40 stored rows, HABER_UPDATE requests basla=0&toplam=40 to refresh every row, and
        // with an empty table it requests 0 and 15. HABER_ADD with 40 rows requests
        // basla=40&toplam=15, the page after the stored ones. Content modes leave the default
        // values of 0 and 15, which they never use.
        if (mTypeGet == TypeGet.HABER_UPDATE) {
            mSira = 0;
            if (mDatabaseHaber.getTotalHaber() == 0) {
                //eger hicbir sey yoksa 15 ogeden baslasin
                mTotal = 15;
            } else {
                //kacýncý siradan baslayacagýnýn onemi yok hepsýný yeniliyecegiýz ama
                //yine de tablonun uzunlugu kadar git
                //su aný kolay cozum buldum sanki uygun degil ama
                mTotal = mDatabaseHaber.getTotalHaber();
            }
        } else if (mTypeGet == TypeGet.HABER_ADD) {
            //tablonun sonuna kadar git ve 15 taneden baslayalim
            mSira = mDatabaseHaber.getTotalHaber();
            mTotal = 15;
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            if (mTypeGet == TypeGet.HABER_UPDATE || mTypeGet == TypeGet.HABER_ADD)

                mHaberList = retrieveHaber();

            else if (mTypeGet == TypeGet.CONTENT_ADD || mTypeGet == TypeGet.CONTENT_UPDATE)
                mHaberContent = retrieveHaberContent(mHaberId);

        } catch (Exception e) {
            mError = e;
            // onPostExecute does not branch on this flag; the listener learns of the failure from
            // mError.
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        //Iptal edersek bitti.
        if (isCancelled())
            return;

        if (mOnListener != null) {
            if (mTypeGet == TypeGet.HABER_ADD || mTypeGet == TypeGet.HABER_UPDATE)
                mOnListener.onHaberListGet(mHaberList, mError);
            else if (mTypeGet == TypeGet.CONTENT_ADD || mTypeGet == TypeGet.CONTENT_UPDATE)
                mOnListener.onHaberContentGet(mHaberContent, mError);
        }
    }

    /**
     * Haberlerin kısa kısımlarını linkten alır ve geri döndürür
     *
     * @return liste halinde haberler
     */
    private List<Haber> retrieveHaber() throws Exception {
        List<Haber> haberList = new ArrayList<>();
        // getTotalHaber is read on the main thread in onPreExecute, so the window is fixed before
        // this request runs.
        Request request = new Request.Builder().get().url(generateUrl(mSira, mTotal)).build();
        okhttp3.Response response = new OkHttpClient().newCall(request).execute();

        String result = response.body().string();

        final JSONObject jsonObject = new JSONObject(result);
        JSONArray haberlerArray = jsonObject.getJSONArray("haberler");
        Log.w(TAG, "h:" + haberlerArray);
        for (int i = 0; i < haberlerArray.length(); i++) {
            JSONObject h = haberlerArray.getJSONObject(i);

            // Missing fields stay null, or -1 for the id, and are still stored in the Haber.
            String ozet = null, baslik = null, urlImage = null, urlLink = null;
            int id = -1;

            Haber haber = new Haber();

            if (!h.isNull("id")) {
                id = h.getInt("id");
            }

            if (!h.isNull("isim")) {
                baslik = h.getString("isim");
            }

            if (!h.isNull("ozet")) {
                ozet = h.getString("ozet");
            }

            if (!h.isNull("url")) {
                urlLink = h.getString("url");
            }

            if (!h.isNull("kucuk_fotograf")) {
                urlImage = h.getString("kucuk_fotograf");
            }

            haber.setUrlImage(urlImage);
            haber.setUrl(urlLink);
            haber.setId(id);
            haber.setSummary(ozet);
            haber.setTitle(baslik);

            haberList.add(haber);
        }

        //haberi veritabanýna da ekleyelim islemleri yaptiktan sonra veritabanindan gostericez
        mDatabaseHaber.addHaberList(haberList, mTypeGet);

        return haberList;
    }


    /**
     * Baslik icinden haberlerini cekiyor
     *
     * @return seflik link (icerik icin degil)
     */
    private String generateUrl(int sira, int total) {
        // No "?" or "&" is added, so mUrl must already end where a parameter can follow: sira 40
        // and total 15 give mUrl + "basla=40&toplam=15".
        return mUrl + "basla=" + sira + "&toplam=" + total;
    }

    /**
     * haber icerik sayfasını (icindeki yazisi icin) cekip bize döndürüyor
     * not ; bu islem internet üzerinden islem yapýyor (database tekseflik secmez)
     *
     * @param id haber id
     */
    private HaberContent retrieveHaberContent(int id) throws Exception {

        // Returned unsaved when the array is empty, so the listener then gets a blank
        // HaberContent.
        HaberContent holder = new HaberContent();
        Request request = new Request.Builder().get().url(mUrlContent + id).build();
        okhttp3.Response response = new OkHttpClient().newCall(request).execute();

        String result = response.body().string();

        final JSONObject jsonObject = new JSONObject(result);
        JSONArray haberlerArray = jsonObject.getJSONArray("haberler");

        if (haberlerArray.length() == 0)
            return holder;

        //sadece ilk kaydı alıyoruz
        JSONObject h = haberlerArray.getJSONObject(0);

        int haberid = -1;
        if (!h.isNull("id")) {
            haberid = h.getInt("id");
        }

        String baslik = null;
        if (!h.isNull("isim")) {
            baslik = h.getString("isim");
        }

        String aciklama = null;
        if (!h.isNull("aciklama")) {
            aciklama = h.getString("aciklama");

            //iceriginden aradigimiz img tagini temizleyebilmek icin regexla arýyoruz ve bunlari String halinde degiskene koyuyoruz
            //daha sonrada replaceAll komutu ile html.fromhtml fonksiyonuna tekrar sokmadan boyle boslukla yaratacak actiklarini
            //temizliyoruz
            String alinacak = "<img.+?>";
            // The non-greedy pattern removes each img tag up to its first ">": "a<img src=x>b<img
            // src=y>c" becomes "abc". "." does not match line breaks here, so a tag split across
            // lines is kept.
            aciklama = aciklama.replaceAll(alinacak, "");
        }

        String resim = null;
        if (!h.isNull("fotograf")) {
            resim = h.getString("fotograf");
        }

        String link = null;
        if (!h.isNull("url")) {
            // For url "foo" and id 7 this gives the origin + "foo-h7.html"; when id is missing,
            // the suffix becomes "-h-1".
            link = mUrlOrigin + h.getString("url") + "-h" + haberid + ".html";
        }
        String tarih = null;

        if (!h.isNull("tarih")) {
            tarih = h.getString("tarih");
        }

        holder.setContent(aciklama);
        holder.setDate(tarih);
        holder.setId(haberid);
        holder.setTitle(baslik);
        holder.setUrl(link);
        holder.setUrlImage(resim);

        // CONTENT_ADD inserts the item and CONTENT_UPDATE updates it; the list types never reach
        // this method.
        if (mTypeGet == TypeGet.CONTENT_ADD) {
            mDatabaseHaber.addHaberContent(holder);

        } else if (mTypeGet == TypeGet.CONTENT_UPDATE) {
            mDatabaseHaber.updateHaberContent(holder);
        }
        return holder;
    }
}
