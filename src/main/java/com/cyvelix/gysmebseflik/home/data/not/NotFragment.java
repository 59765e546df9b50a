/*
 * Shows one note in a scroll view. It loads the note for the given category content from the local
 * category database, renders its text and restores the last scroll offset saved for that note id.
 * The first view of each note is counted in the statistics tables. A note without content can be
 * downloaded by tapping the empty-state text, which then re-renders. After rendering, the fragment
 * asks a remote service for linked test ids; a floating button lists them and opens the chosen
 * test in TestActivity, and the options menu changes display settings, reports mistakes and saves
 * favourites.
 */
package com.cyvelix.gysmebseflik.home.data.not;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvelix.gysmebseflik.IstatistiklerVeritabani;
import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.YonergeGoster;
import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.database.DatabaseNotlar;
import com.cyvelix.gysmebseflik.enums.CategoryTaskType;
import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.home.data.test.TestActivity;
import com.cyvelix.gysmebseflik.listener.OnNotListener;
import com.cyvelix.gysmebseflik.listener.OnTaskCategoryListener;
import com.cyvelix.gysmebseflik.listener.OnUrlListener;
import com.cyvelix.gysmebseflik.model.CategoryContent;
import com.cyvelix.gysmebseflik.model.Test;
import com.cyvelix.gysmebseflik.task.AllCategoryGet;
import com.cyvelix.gysmebseflik.util.DialogOptions;
import com.cyvelix.gysmebseflik.util.DialogUtil;
import com.cyvelix.gysmebseflik.util.DrawableUtil;
import com.cyvelix.gysmebseflik.util.TextWithImageUtil;
import com.cyvelix.gysmebseflik.util.ToastUtil;
import com.cyvelix.gysmebseflik.util.UIOptionsUtil;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotFragment extends Fragment {
    /**
     * Statistics store whose four "incelenen not" counters are raised once per note id, guarded by
     * the NotStats preferences.
     */
    IstatistiklerVeritabani istatistiklerVeritabani;
    private CategoryContent mCategoryContent;
    private TextView mViewNoContent;
    private View mView;
    private static final String TAG = "NotFragment";
    private ScrollView mParentContent;
    private RelativeLayout mRlParentText;
    private Context mContext;
    private DatabaseCategory mDatabaseCategory;
    /**
     * Set by updateUI. convertToNot never returns null, so after updateUI this holds either the
     * stored note or an empty Not.
     */
    public Not mNot = null;
    private String mNotContent = null;
    private OnNotListener mOnNotListener = null;
    /**
     * Latest vertical offset of the scroll view, persisted under the note id in the preferences
     * file named by DB_NAME.
     */
    private int mScrollY = 0;
    /**
     * Used only as a SharedPreferences file name for scroll offsets, not as a database.
     */
    private static final String DB_NAME = "notlar.db";
    private ProgressBar mPb;
    public List<Test> test;
    FloatingActionButton floatingActionButton;
    /**
     * Raw comma-separated test id string from the latest response; it stays null until a response
     * is parsed.
     */
    private String baglanti =null;
    /**
     * Test ids as strings, in popup order. An empty ArrayList is created in onCreateView, and each
     * usable response replaces it with a fixed-size Arrays.asList view.
     */
    List<String> idler =null;
    /**
     * Popup labels; they are filled in the button's click handler, not when ids arrive.
     */
    List<String> titles ;
    // One request queue for the note's link requests, stopped when the fragment is destroyed.
    RequestQueue istekKuyrugu = null;

    private LinearLayout notlaraEkle;

    /**
     * Must be called before the view is created: updateUI passes this value to getDataList, and
     * the empty-state click uses its id.
     */
    public void setCategoryContent(CategoryContent categoryContent) {
        this.mCategoryContent = categoryContent;
    }
    /**
     * Optional; the menu callbacks check for null before forwarding night-mode and text-size
     * changes.
     */
    public void setListener(OnNotListener onNotListener) {
        this.mOnNotListener = onNotListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // menu;
        setHasOptionsMenu(true);

        // not ekraninin ekran goruntusunun alinmasini engeller
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        mContext = getActivity();

        mDatabaseCategory = new DatabaseCategory(mContext);
        // The statistics store is a shared instance rather than one per fragment.
        istatistiklerVeritabani = IstatistiklerVeritabani.getInstance(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.not_fragment, container, false);
        mViewNoContent = mView.findViewById(R.id.notFragment_tvNoContent);
        mPb = mView.findViewById(R.id.notFragment_pb);
        mParentContent = mView.findViewById(R.id.not_fragment_parentContent);
        mRlParentText = mView.findViewById(R.id.not_fragment_parentText);
        floatingActionButton = mView.findViewById(R.id.fab);

        // Recreated with each view, so ids and labels from a previous view do not carry over.
        idler = new ArrayList<>();
        titles = new ArrayList<>();
        // Applies the text size and night mode held in NotActivity's static fields to the freshly
        // inflated views.
        updateUIOptions();
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mParentContent.setSmoothScrollingEnabled(true);
        // Every scroll change is written straight to preferences, so the offset survives leaving
        // the screen at any point.
        mParentContent.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                mScrollY = mParentContent.getScrollY();

                saveScrollY();
            }
        });

        // Must run before the statistics block, because it is what sets mNot, whose id keys the
        // NotStats flag.
        updateUI();

        yonergeleriGoster();

        // For note id 42, the first view raises all four counters and then stores "42" -> true;
        // later views skip the increments. The flag is set only after the counters, so a crash in
        // between would count the note again.
        SharedPreferences statsPreferences = mContext.getSharedPreferences("NotStats" , Context.MODE_PRIVATE);
        boolean istatistikAlindi = statsPreferences.getBoolean(Integer.toString(mNot.getId()) , false);
        if(!istatistikAlindi){
            istatistiklerVeritabani.veriyiBirArttir("gunluk_istatistik" ,"gunluk_incelenen_not_sayisi", 1);
            istatistiklerVeritabani.veriyiBirArttir("haftalik_istatistik" ,"haftalik_incelenen_not_sayisi", 1);
            istatistiklerVeritabani.veriyiBirArttir("genel_istatistik" , "genel_incelenen_not_sayisi",1);
            istatistiklerVeritabani.veriyiBirArttir("aylik_istatistik" , "aylik_incelenen_not_sayisi",1);
            statsPreferences.edit().putBoolean(Integer.toString(mNot.getId()) , true).apply();
        }
    }

    /**
     * Registers one guidance entry, with an empty title, that points at the floating button under
     * the key "not_fragment".
     */
    private void yonergeleriGoster(){
        List<String> baslikListesi = new ArrayList<>();
        List<String> aciklamaListesi = new ArrayList<>();
        List<View> viewListesi = new ArrayList<>();

        baslikListesi.add("");
        aciklamaListesi.add("Teste git butonuna tıklayarak bulunduğunuz not ile ilgili bir test varsa o testi görebilirsiniz.");
        viewListesi.add(floatingActionButton);

        new YonergeGoster(getActivity() , "not_fragment").goster(baslikListesi, aciklamaListesi, viewListesi);
    }

    /**
     * Casts the first element to Not. A null or empty list yields a fresh Not, and a first element
     * of another type throws ClassCastException.
     */
    private Not convertToNot(List<Object> list) {
        Not not = new Not();
        if (list == null) return not;
        if (!list.isEmpty()) {
            not = (Not) list.get(0);
            return not;
        }
        return not;
    }

    private void updateUIOptions() {
        // Reads the static settings on NotActivity, so every note screen shares them.
        UIOptionsUtil.updateUIOptions(mContext, (ViewGroup) mView, NotActivity.textSize, NotActivity.isNight);
    }

    /**
     * Reads the stored note, shows either its text or the empty-state prompt, then requests the
     * linked test ids and wires the popup button.
     */
    private void updateUI() {
        mParentContent.setVisibility(View.VISIBLE);
        mNot = convertToNot(mDatabaseCategory.getDataList(mCategoryContent));
        // Because convertToNot never returns null, execution always continues into the else
        // branch.
        if (mNot == null) {
            return;
        } else {
            // Restores the offset before rendering; scrollTo reads the preferences again itself.
            mScrollY = getSavedScrollY();
            mNotContent = mNot.getContent();
            // A null content means the note was never downloaded; tapping the prompt fetches it,
            // and a successful fetch calls updateUI again.
            if (mNotContent == null) {
                mViewNoContent.setVisibility(View.VISIBLE);
                mViewNoContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getContent(mCategoryContent.getId());
                    }
                });
            } else {
                mViewNoContent.setVisibility(View.GONE);
                // Clears earlier text so a second updateUI, run after a download, does not stack
                // two copies.
                mRlParentText.removeAllViews();

                mRlParentText.addView(TextWithImageUtil.getTextLayout(mContext, mNotContent));
                // TextView getir, ui guncelle
                updateUIOptions();
                // scroll ayarla
                scrollTo();
            }
        }

        // Runs on every updateUI, even when content is null, so each successful download queues
        // another id request.
        baglantiyiAl(mNot.getId());
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // The adapter is given the titles list itself, so labels added by the loop
                    // below still show when the popup opens.
                    ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_dropdown_item_1line, titles);
                    ListPopupWindow listPopup = new ListPopupWindow(mContext);
                    // Adds one label per id when labels are short. For example, 2 ids and 0 labels
                    // add "Test 1" and "Test 2", so popup position i matches idler index i.
                    if (titles.size()<idler.size()) {
                        for (int i = 0; i < idler.size(); i++) {
                            titles.add("Test " + (i + 1));
                        }
                    }
                    listPopup.setAdapter(adapter);
                    listPopup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_popup_menu));
                    listPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The clicked position indexes idler directly, relying on labels and
                            // ids sharing order.
                            baglantiAc(idler.get(position));
                        }
                    });
                    // The width is a fixed pixel value, not density-scaled.
                    listPopup.setWidth(450);
                    listPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
                    listPopup.setModal(true);

                    listPopup.setAnchorView(view);
                    listPopup.show();
                }catch (Exception ex){
                    System.out.println("asdasd: "+ex.getMessage());
                }



            }
        });

    }




    /**
     * Shows the progress bar, makes sure the content URL set exists, then downloads the note data
     * for the given id.
     */
    private void getContent(final int id) {
        mPb.setVisibility(View.VISIBLE);

        boolean isEmptyIcerikUrl = UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.NOT);
        if (isEmptyIcerikUrl) {
            // Retries only when the URL download succeeded and the content URL is now set, so a
            // failed download ends with a toast instead of looping.
            UrlUtil.downloadAllUrl(mContext, new OnUrlListener() {
                @Override
                public boolean onAllUrlLoaded(Exception e) {
                    mPb.setVisibility(View.GONE);
                    if (e != null || UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.NOT)) {
                        ToastUtil.showToast(mContext, "Bir hata oluştu.İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !");
                    } else {
                        getContent(id);
                    }
                    return super.onAllUrlLoaded(e);
                }
            });
            return;
        }

        // Fetches the note data for this id; on success, updateUI re-reads the note from the
        // category database to show the new content.
        new AllCategoryGet(mContext, CategoryType.NOTLAR, CategoryTaskType.DATA, id, false, new OnTaskCategoryListener() {
            @Override
            public void onCompletedAll(CategoryType categoryType, Exception e) {
                mPb.setVisibility(View.GONE);
                if (e != null) {
                    ToastUtil.showToast(mContext, "Bir hata oluştu.İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !");
                    return;
                }
                updateUI();
            }
        }).execute();
    }

    // kaydirilan scoll y yi kaydet
    private void saveScrollY() {
        // Example: note 7 scrolled to 350 stores "7" -> 350. Nothing is saved while no note is
        // loaded.
        if (mNot != null) {
            SharedPreferences preferences = mContext.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
            preferences.edit().putInt(String.valueOf(mNot.getId()), mScrollY).apply();
        }
    }

    // kaydirilan scoll y yi al ve getir.
    private int getSavedScrollY() {
        // Falls back to 0 (top) when no note is loaded or no offset was stored.
        if (mNot != null) {
            SharedPreferences preferences = mContext.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
            return preferences.getInt(String.valueOf(mNot.getId()), 0);
        }
        return 0;
    }

    private void scrollTo() {
        // Posting to the handler runs the scroll after the current pass, once the just-added text
        // has a chance to be laid out and tall enough to scroll.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mParentContent != null) {
                    mParentContent.smoothScrollTo(0, getSavedScrollY());
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // With a null menu, none of the three actions are added.
        if (menu == null)
            return;

        menu.add("Seçenekler").setIcon( DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_bubble_chart_black_24dp,R.color.white))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                DialogOptions.showOptionsDialog(mContext, NotActivity.isNight, NotActivity.textSize, new DialogOptions.OnOptionsListener() {
                    @Override
                    public void onChangedNight(boolean isNight) {
                        // Updates the shared static before updateUIOptions, which reads it, and
                        // tells the host so it can react too.
                        NotActivity.isNight = isNight;
                        if (mOnNotListener != null) {
                            mOnNotListener.onNightModeChange(isNight);
                        }
                        updateUIOptions();
                    }

                    @Override
                    public void onChangedTextSize(int sizeSp) {
                        NotActivity.textSize = sizeSp;
                        if (mOnNotListener != null) {
                            mOnNotListener.onTextSizeChange(sizeSp);
                        }
                        updateUIOptions();
                    }
                });
                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add("Hatalı Soru Bildir").setIcon( DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_report_problem_black_24dp,R.color.white))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Reporting needs a loaded note whose local id is not -1. Returning false
                        // otherwise leaves the tap unhandled.
                        if (mNot != null && mNot.getIdLocal() != -1) {
                            DialogUtil.showMistakeDialog(mContext, mNot, null);
                            return true;
                        }
                        return false;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add("Favori Notlara Ekle").setIcon( DrawableUtil.createDrawableWithTint(mContext, R.drawable.favorilogo,R.color.white))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Re-reads the note from the database so the saved row has the current
                        // stored content. Nothing checks for an existing row, so each tap inserts
                        // another.
                        mNot = convertToNot(mDatabaseCategory.getDataList(mCategoryContent));
                        mNotContent = mNot.getContent();
                        DatabaseNotlar favoriNotlarVeritabani = new DatabaseNotlar(getContext());
                        SQLiteDatabase sqLiteDatabase = favoriNotlarVeritabani.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        // Stores whatever content is present, including null when the note was
                        // never downloaded.
                        values.put("not_favori" , mNotContent);
                        values.put("not_baslik" ,mNot.getTitle());
                        sqLiteDatabase.insert("favori_notlar",null, values);

                        Toast.makeText(getContext(), "Favori Notlara Eklendi", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    }

    /**
     * Keeps only the elements that are Test instances, in order. A null list gives an empty list.
     */
    private List<Test> convertToTestList(List<Object> list) {
        List<Test> completedList = new ArrayList<>();
        if (list == null) return completedList;
        for (Object object : list) {
            if (object instanceof Test) {
                completedList.add((Test) object);
            }
        }
        return completedList;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (istekKuyrugu != null) istekKuyrugu.stop();
        super.onDestroy();
    }

    /**
     * Builds the request URL from the note id. The queue is created on the first call and reused
     * after that.
     */
    public List<String> baglantiyiAl(int id) {

        // Returns at once with the current idler. The list is only replaced later, in
        // the response callback, so callers should not expect the new ids in the return value.
        String url = "https://www.notes-service.example/mobilSite/gys/getIcerikNotlar.php?id="+id;
        StringRequest isteme = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String istekCevabi) {
                try {

                    JSONObject veriler = new JSONObject(istekCevabi);
                    // Expects an object whose "haberler" array holds at least one entry. An empty
                    // array throws in getJSONObject(0), is swallowed below, and leaves the ids and
                    // the button unchanged.
                    JSONArray dizi = veriler.getJSONArray("haberler");

                    JSONObject veri = dizi.getJSONObject(0);

                    baglanti=veri.getString("baglanti");
                    // An empty string or the literal text "null" keeps the previous ids.
                    if (!baglanti.equals("") && !baglanti.equals("null")) {



                        // Example: "12,15" becomes ["12","15"], and the popup then shows "Test 1"
                        // and "Test 2"; "12" becomes ["12"]. Each answer replaces the ids, so a
                        // repeated request adds none twice. Parts are not trimmed, so each one
                        // must be plain digits for parseInt in baglantiAc.
                        idler = Arrays.asList(baglanti.split(","));
                    }

                    // Visibility is set only after a response that parses; before that the button
                    // keeps its layout state.
                    if (idler.size() == 0) {
                        floatingActionButton.setVisibility(View.GONE);
                    } else {
                        floatingActionButton.setVisibility(View.VISIBLE);}



                }catch (JSONException ex){
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError hata) {
            }
        });

        if (istekKuyrugu == null) istekKuyrugu = Volley.newRequestQueue(mContext); // İstek kuyruğunu oluştur.
        istekKuyrugu.add(isteme); // İstek kuyruğuna isteği ekle.

        istekKuyrugu.start(); // İstek kuyruğunu başlat.
        return idler;
    }
    public void baglantiAc(String id){
        // Throws NumberFormatException if the id is not plain digits. An id of 0 means there is no
        // test and shows a toast instead.
        int testid = Integer.parseInt(id);
        if (testid != 0)
        {
            // Describes the test by its id plus the note's title and category, with bolum "test",
            // for TestActivity to load.
            CategoryContent testCategory = new CategoryContent();
            testCategory.setId(testid);
            testCategory.setTitle(mNot.getTitle());
            testCategory.setBolum("test");
            testCategory.setCategory(mNot.getCategory());

            Intent intent = new Intent(mContext, TestActivity.class);
            intent.putExtra("categoryContent", testCategory);
            intent.putExtra("categoryContentId", testCategory.getCategory());
            intent.putExtra("index", 0);
            startActivity(intent);
        }else Toast.makeText(mContext, "Test bulunamadı, lütfen daha sonra tekrar deneyiniz.",Toast.LENGTH_SHORT).show();
    }
    /**
     * Blocking network read; on Android it must run off the main thread. Returns null on a non-200
     * response or any exception.
     */
    public Bitmap downloadImageFromPath(String path){
        InputStream in =null;
        Bitmap bmp=null;
        int responseCode = -1;
        try{

            URL url = new URL(path);
            HttpURLConnection con = (HttpURLConnection)url.openConnection();
            con.setDoInput(true);
            con.connect();
            // Stays -1 if opening or connecting throws.
            responseCode = con.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK)
            {
                //download
                in = con.getInputStream();
                // decodeStream yields null when the body is not a decodable image, and that null
                // is returned.
                bmp = BitmapFactory.decodeStream(in);
                in.close();
            }
        }
        catch(Exception ex){
            Log.e("Exception",ex.toString());
        }
        return bmp;
    }

}
