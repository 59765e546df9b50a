/*
 * Hosts the app's main screen: a toolbar, a start-side navigation drawer, a main fragment
 * container and a second container for the notification list. It implements the listener interface
 * that fragments call to open drawers, swap fragments and set the toolbar or a snackbar. onCreate
 * resets statistics by day, week and month, then chains two Volley requests that can end in a
 * one-time notification dialog. It then builds the drawer list, whose clicks either open fragments
 * or run actions, many of them gated by validateApp, and shows the first fragment. Back presses
 * close the drawer, return to home, or exit on a second press within two seconds.
 */
package com.cyvelix.gysmebseflik.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.cyvelix.gysmebseflik.Ayarlar;
import com.cyvelix.gysmebseflik.BillingScreen;
import com.cyvelix.gysmebseflik.IstatistiklerVeritabani;
import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.adapter.AdapterNav;
import com.cyvelix.gysmebseflik.adapter.BildirimTekSeferlikAdapter;
import com.cyvelix.gysmebseflik.bildirim.BildirimMainFragment;
import com.cyvelix.gysmebseflik.enums.NavItemType;
import com.cyvelix.gysmebseflik.haber.HaberFragment;
import com.cyvelix.gysmebseflik.home.HomeMainFragment;
import com.cyvelix.gysmebseflik.listener.OnMainActivityListener;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.listener.OnUrlListener;
import com.cyvelix.gysmebseflik.model.BildirimTekSeferlik;
import com.cyvelix.gysmebseflik.model.NavItem;
import com.cyvelix.gysmebseflik.nekadarkaldi.NekadarFragment;
import com.cyvelix.gysmebseflik.splash.SplashActivity;
import com.cyvelix.gysmebseflik.util.AppUtil;
import com.cyvelix.gysmebseflik.util.DialogUtil;
import com.cyvelix.gysmebseflik.util.DrawableUtil;
import com.cyvelix.gysmebseflik.util.FcmUtil;
import com.cyvelix.gysmebseflik.util.MailDialogUtil;
import com.cyvelix.gysmebseflik.util.PlayUtil;
import com.cyvelix.gysmebseflik.util.PreferenceUtil;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity
        extends AppCompatActivity
        implements OnMainActivityListener {
    /**
     * Log tag, used by checkFcmToken.
     */
    private static final String TAG = "MainActivity";


    //region VARIABLES
    public static final String BUNDLE_NEKADAR = "ne_kadar";
    /**
     * MainActivity context
     */
    private Context mContext = null;
    /**
     * Main toolbar
     */
    private Toolbar mToolbar = null;
    /**
     * Main layout drawer
     */
    public DrawerLayout mDrawer = null;
    /**
     * Drawer navigation list
     */
    private RecyclerView mRvNav = null;
    /**
     * Ana ekran conatiner
     */
    private ConstraintLayout mConstraintLayout = null;

    /**
     * Cıkıs kontrolu
     */
    private boolean mIsAppExit = false;

    /**
     * Toolbar nav icon on click listener
     */
    private View.OnClickListener mNavOnClickListener = null;
    /**
     * Toolbar nav icon
     */
    private Drawable mNavIcon = null;
    /**
     * Bundle
     */
    private Bundle mBundle = null;
    /**
     * Gunel notifications fragment
     */
    private BildirimMainFragment mBildirimMainFragment = null;
    /**
     * Is ne kadar ?
     */
    private boolean mIsNekadar = false;

    //sabit
    private static final String PREFERENCE = "Zaman";

    private SkuDetails mSkuDetails;
    /**
     * Receives MY_SKU in onCreate.
     */
    private List<String> skuList = new ArrayList<>();
    /**
     * Read from R.string.sku_key in onCreate, before skuList and goToPayments use it.
     */
    private String MY_SKU;

    HorizontalScrollView horizontalScrollView;

    /**
     * Created in onCreate before showBildirimDialog, which enqueues both of its requests on it.
     */
    RequestQueue requestQueue;
    /**
     * bildirim_baslik and bildirim_ozet are overwritten for each entry the list scan visits.
     * aciklama is set from the content response.
     */
    String bildirim_baslik = null, bildirim_ozet = null, aciklama = null;
    /**
     * Filled from the content response. bildirim_ozet_ is later cut down to the part after its
     * first dot.
     */
    String bildirim_baslik_ = null, bildirim_ozet_ = null, aciklama_ = null;
    /**
     * Id of the entry where the list scan stopped. It is a field so that the nested content
     * callback can read it and store it as simdikiId.
     */
    int id;

    /**
     * Statistics store whose tables checkTime clears by name.
     */
    IstatistiklerVeritabani istatistiklerVeritabani;

    /**
     * Rows for the notification dialog, added by the content callback before it calls
     * notifyDataSetChanged.
     */
    ArrayList<BildirimTekSeferlik> list;
    ArrayList<Integer> idList;

    /**
     * Static and replaced on every showBildirimDialog call; it is shown only after content rows
     * have been added.
     */
    public static Dialog dialog;
    //endregion

    //region LISTENERS

    @Override
    public void openDrawer(int gravity) {
        // A gravity of -1 means no side and does nothing. A side that is already open is left
        // alone, and any exception is swallowed.
        try { /* Nullpointer key */
            if (gravity != -1) {
                if (mDrawer != null && !mDrawer.isDrawerOpen(gravity)) {
                    mDrawer.openDrawer(gravity);
                }
            }
        } catch (Exception e) { }
    }
    @Override
    public void closeDrawer(int gravity) {
        // Mirror of openDrawer: it closes only a side that is open, ignores -1 and swallows
        // exceptions.
        try { /* Nullpointer key */
            if (gravity != -1) {
                if (mDrawer != null && mDrawer.isDrawerOpen(gravity)) {
                    mDrawer.closeDrawer(gravity);
                }
            }
        } catch(Exception e) { }
    }
    @Override
    public void closeAllDrawer() {
        // Closes every side at once, regardless of gravity.
        if(mDrawer != null) {
            mDrawer.closeDrawers();
        }
    }
    /**
     * Only one side may be open at a time. Before toggling, this closes the opposite side under
     * both its absolute and relative Gravity values (LEFT / START, RIGHT / END). Any other
     * gravity skips that step and only toggles.
     */
    @Override
    public void openOrCloseDrawer(int gravity) {
        try { /* Nullpointer key */
            switch (gravity) {
                case Gravity.LEFT:
                case Gravity.START:
                    closeDrawer(Gravity.RIGHT);
                    closeDrawer(Gravity.END);
                    break;
                case Gravity.RIGHT:
                case Gravity.END:
                    closeDrawer(Gravity.LEFT);
                    closeDrawer(Gravity.START);
                    break;
                default:
                    break;
            }

            // With a null mDrawer this throws, and the catch turns the call into a no-op.
            if (mDrawer.isDrawerOpen(gravity))  mDrawer.closeDrawer(gravity);
            else mDrawer.openDrawer(gravity);
        } catch(Exception e) { }
    }
    @Override
    public void setToolbarIcon(Drawable icon, View.OnClickListener onClickListener) {
        if(mToolbar == null) return;

        // A null icon restores the menu icon and drawer toggle saved by initToolbar, so a fragment
        // passes null to undo its own override.
        if(icon == null) {
            mToolbar.setNavigationIcon(mNavIcon);
            mToolbar.setNavigationOnClickListener(mNavOnClickListener);
        } else {
            mToolbar.setNavigationIcon(icon);
            mToolbar.setNavigationOnClickListener(onClickListener);
        }
    }
    @Override
    public void changeFragment(Fragment newFragment) {
        if(newFragment == null) return;

        // The simple class name is the tag, so the back stack holds at most one entry name per
        // fragment class that is reached through here.
        String tag = newFragment.getClass().getSimpleName();
        // With flag 0, popBackStackImmediate pops everything above the newest entry with this tag
        // and keeps that entry. When it finds one, the existing instance is shown and newFragment
        // is discarded. Example: with a stack of Home, Bildirim, Haber, passing a new
        // HomeMainFragment pops Haber and Bildirim.
        if(getSupportFragmentManager().popBackStackImmediate(tag, 0)) return;

        // No entry was found, so the fragment replaces the main container and pushes a back-stack
        // entry under its tag.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_frameLayout, newFragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void setToolbarTitle(String title, String subTitle) {
        if(mToolbar == null) return;

        // A null title or subtitle becomes an empty string, so an earlier text is cleared rather
        // than kept.
        if(title == null) mToolbar.setTitle("");
        else mToolbar.setTitle(title);

        if(subTitle == null) mToolbar.setSubtitle("");
        else mToolbar.setSubtitle(subTitle);
    }
    @Override
    public void notifyData() {
        try { /* Nullpointer key */
            // Refreshes the drawer's notification fragment that setBildirimNav created. onResume
            // calls this.
            if(mBildirimMainFragment != null) {
                mBildirimMainFragment.updateAdapter();
            }
        } catch(Exception e) { }
    }

    @Override
    public void setToolbarColor(int backgroundColor, int textColor) {
        // A -1 in either argument skips the call. backgroundColor is a color resource id, resolved
        // through getColor.
        if (mToolbar != null && backgroundColor != -1 && textColor != -1) {
            mToolbar.setBackgroundColor(getResources().getColor(backgroundColor));
        }
    }

    @Override
    public void showSnack(String msg, String actionMsg, View.OnClickListener action) {
        // An empty message or a missing layout shows nothing. The action is attached only when
        // both its label and its listener are given.
        if(!TextUtils.isEmpty(msg) && mConstraintLayout != null) {
            Snackbar snackbar = Snackbar.make(mConstraintLayout, msg, Snackbar.LENGTH_SHORT);
            if(!TextUtils.isEmpty(actionMsg) && action != null) snackbar.setAction(actionMsg, action);
            snackbar.show();
        }
    }
    //endregion

    //region BUILT-IN METHODS
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // MY_SKU has to be set before skuList.add and goToPayments use it.
        String constSku = getApplicationContext().getResources().getString(R.string.sku_key);
        MY_SKU = constSku;
        // The layout must be set before initViews looks up views. initViews must run before
        // initToolbar, which dereferences mToolbar.
        setContentView(R.layout.main_act);

        //region : Ekranın Siyah Kalması için yapılan işlem
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        //endregion

        initViews();
        initToolbar();

        // Runs on every onCreate, so the reset checks happen each time the activity is created,
        // not on a timer.
        checkTime();

        //region : PUSH BİLDİRİm için yapılan işlem

        requestQueue = Volley.newRequestQueue(MainActivity.this);

        // Must follow the creation of requestQueue, because the dialog's requests are added to it.
        showBildirimDialog();

        //endregion


        mBundle = getIntent().getExtras();
        // Extras are optional. A true BUNDLE_NEKADAR makes NekadarFragment the first screen
        // instead of HomeMainFragment.
        if(mBundle != null) {
            if(mBundle.containsKey(BUNDLE_NEKADAR)) mIsNekadar = mBundle.getBoolean(BUNDLE_NEKADAR);
        }


        skuList.add(MY_SKU);

        //region : INITIALIZATION_LEFT_NAV
        mRvNav.setLayoutManager(new LinearLayoutManager(mContext));
        mRvNav.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // The adapter shows the items from createNavItems in list order. The listener maps each
        // NavItemType to a fragment or an action.
        mRvNav.setAdapter(new AdapterNav(mContext, createNavItems()).setListener(new OnRecyclerListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, Object object, View v, int pos) {
                super.onItemClick(adapter, object, v, pos);
                // Clicks that carry anything but a NavItem are ignored.
                if(!(object instanceof NavItem)) return;

                NavItemType subjectType = ((NavItem) object).getNavItemType();
                // The drawer closes before any item is handled, including items that end up
                // opening nothing.
                if(mDrawer != null) closeAllDrawer();

                Fragment drawerFragment = null;
                // Fragment items set drawerFragment. Action items run at once and leave it null.
                switch(subjectType) {
                    case ANASAYFA:
                        drawerFragment = new HomeMainFragment();
                        break;
                    case BILDIRIM:
                        // When premium is false, validateApp has already started BillingScreen, so
                        // the toast appears while the billing screen opens.
                        if (validateApp()) {
                            drawerFragment = new BildirimMainFragment();
                        } else {
                            Toast.makeText(mContext, "Bu kısıma erişebilmek için abone olmanız gerekmektedir!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case NE_KADAR_KALDI:
                        if (validateApp()) {
                            drawerFragment = new NekadarFragment();
                        } else {
                            Toast.makeText(mContext, "Bu kısıma erişebilmek için abone olmanız gerekmektedir!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case CONTACT:
                        contactMe();
                        break;
                    case APP_STAR:
                        if (validateApp()) {
                            showAppOnStore(mContext);
                        } else {
                            Toast.makeText(mContext, "Bu kısıma erişebilmek için abone olmanız gerekmektedir!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case SHARE:
                        if (validateApp()) {
                            share();
                        } else {
                            Toast.makeText(mContext, "Bu kısıma erişebilmek için abone olmanız gerekmektedir!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case SETTINGS:
                        // Settings, like contact, is reachable without the premium check.
                        startActivity(new Intent(getApplicationContext(), Ayarlar.class));
                        break;
                    // A subscribed user gets an "already subscribed" toast. Otherwise validateApp
                    // alone opens BillingScreen, which serves as the subscribe path.
                    case ABONE_OL:
                        if (validateApp()) {
                            Toast.makeText(mContext, "Zaten abonesiniz!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Subscribers go to the store's subscription page, and others get
                    // BillingScreen from validateApp.
                    case CANCEL_SUBSCRIPTION:
                        if (validateApp()) {
                            goToPayments();
                        }
                        break;
                    case GUNCEL:
                        if (validateApp()) {
                            drawerFragment = new HaberFragment();
                        } else {
                            Toast.makeText(mContext, "Bu kısıma erişebilmek için abone olmanız gerekmektedir!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }

                // Only the fragment cases reach changeFragment.
                if(drawerFragment != null) {
                    changeFragment(drawerFragment);
                }
            }
        }));
        //endregion
        if (mIsNekadar) {
            // The first changeFragment call pushes the first back-stack entry, and onBackPressed
            // later returns to HomeMainFragment.
            changeFragment(new NekadarFragment());
        } else {
            changeFragment(new HomeMainFragment());
        }
        // Fills the second container, separate from the main frame and its back stack.
        setBildirimNav();
        controlStoreUpdate();
        // Runs last in onCreate, so it asks for a token on every creation while none is stored.
        checkFcmToken();
    }
    //endregion


    //region : ÖDEMEYİ İPTAL ETME İŞLEMİ YAPILAN METHOT
    void goToPayments() {
        // Builds the store's subscription-management link from MY_SKU and a fixed package name. If
        // no app handles ACTION_VIEW, the thrown exception is printed and nothing opens.
        String url = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", MY_SKU, "com.cyvelix.gysmebseflik");
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region : Bildirim ekranı dialog'u açan method
    void showBildirimDialog() {

        // A new Dialog built on each call. Its ListView gets an adapter over the fresh list.
        dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.bildirim_alert_layout);

        ListView listView = dialog.findViewById(R.id.bildirimler_listesi);
        list = new ArrayList<>();
        idList = new ArrayList<>();



        // The content callback adds rows to list and then calls notifyDataSetChanged on this
        // adapter.
        BildirimTekSeferlikAdapter bildirimTekSeferlikAdapter = new BildirimTekSeferlikAdapter(getApplicationContext(), list);
        listView.setAdapter(bildirimTekSeferlikAdapter);


        // The "bildirim" preferences keep ilk_acilis_mi, simdikiId and sira, so the scan position
        // survives between launches.
        SharedPreferences sharedPreferences = getSharedPreferences("bildirim", MODE_PRIVATE);


        // The list endpoint returns an object whose "haberler" array is scanned below.
        String url = "https://api.bildirim.example/mobilSite/mebsubemudurlugu/getBildirimler.php";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("haberler");

                    // On first run, simdikiId is set to the id of element 0 as a baseline and the
                    // flag is cleared. An empty array throws here and ends in the outer catch.
                    if (sharedPreferences.getBoolean("ilk_acilis_mi", true)) {
                        sharedPreferences.edit()
                                .putInt("simdikiId", jsonArray.getJSONObject(0).getInt("id"))
                                .putBoolean("ilk_acilis_mi", false).apply();

                        System.out.println("id: " + id + " - " + sharedPreferences.getInt("simdikiId", 0));
                    }

                    // Indexes count from the end: with a length of 10, a sira of 0 reads index 9
                    // and a sira of 3 reads index 6.
                    JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.length() - sharedPreferences.getInt("sira", 0) - 1);
                    System.out.println("haber: " + jsonObject);


                    // The loop walks backwards and stops only on an entry that passes both checks
                    // below. For each other entry, sira goes up by one and is saved, so passed
                    // entries are skipped on later launches too. When sira reaches the length, the
                    // index becomes -1, getJSONObject throws, and the outer catch only logs it.
                    while (true) {
                        id = jsonObject.getInt("id");
                        bildirim_baslik = jsonObject.getString("bildirim_baslik");
                        bildirim_ozet = jsonObject.getString("bildirim_ozet");

                        System.out.println("id: " + id + " - " + sharedPreferences.getInt("simdikiId", 0));

                        // Only these five exact titles can stop the scan, compared with equals.
                        if (bildirim_baslik.equals("not-güncelleme") || bildirim_baslik.equals("test-güncelleme") || bildirim_baslik.equals("kategorinot-güncelleme") ||
                                bildirim_baslik.equals("kategoritest-güncelleme") || bildirim_baslik.equals("anakategori-güncelleme")) {
                            // The check is strictly greater, so an entry whose id equals the
                            // baseline does not stop the scan. Example: with simdikiId 40, a
                            // matching entry with id 50 stops it, and id stays 50.
                            if (id > sharedPreferences.getInt("simdikiId", 0)) {
                                break;
                            }
                        }

                        // sira is saved with apply and read back from the same preferences on the
                        // next line, which then fetches the next earlier entry.
                        sharedPreferences.edit()
                                .putInt("sira", sharedPreferences.getInt("sira", 0) + 1).apply();

                        jsonObject = jsonArray.getJSONObject(jsonArray.length() - sharedPreferences.getInt("sira", 0) - 1);
                    }

                    System.out.println("3: id: " + id + " - " + sharedPreferences.getInt("simdikiId", 0));

                    // A one-element array lets the inner callback swap in the list from
                    // Arrays.asList, since captured locals must be effectively final.
                    final List[] idler = {new ArrayList()};


                    // The content is fetched for the single entry where the scan stopped.
                    String urlIcerik = "https://api.bildirim.example/mobilSite/mebsubemudurlugu/getIcerikBildirim.php?id=" + id;

                    JsonObjectRequest requestIcerik = new JsonObjectRequest(Request.Method.GET, urlIcerik, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Raising the baseline to the chosen id once its content has come means
                            // this same entry no longer passes the id check on the next launch; a
                            // failed request leaves it for the next launch.
                            sharedPreferences.edit()
                                    .putInt("simdikiId", id).apply();
                            try {
                                JSONArray jsonArray = response.getJSONArray("haberler");
                                // Only the first element of the content's "haberler" array is
                                // used.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                bildirim_baslik_ = jsonObject.getString("bildirim_baslik");
                                bildirim_ozet_ = jsonObject.getString("bildirim_ozet");
                                aciklama = jsonObject.getString("aciklama");

                                int konu;
                                // An optional number before the first dot becomes konu. Example:
                                // "3.12,15" gives a konu of 3 and the text "12,15", while "3.12.5"
                                // keeps only "12". A prefix that is not a number throws, the empty
                                // catch below swallows it, and no dialog appears.
                                if (bildirim_ozet_.contains(".")) {
                                    String[] parcalar = bildirim_ozet_.split("\\.");
                                    konu = Integer.parseInt(parcalar[0]);
                                    bildirim_ozet_ = parcalar[1];
                                } else {
                                    konu = 0;
                                }

                                // Splitting on commas turns each piece into a row, so "12,15"
                                // makes two rows. Text without a comma makes a single row.
                                if (bildirim_ozet_.contains(",")) {
                                    String[] parcalar = bildirim_ozet_.split(",");
                                    idler[0] = Arrays.asList(parcalar);
                                } else {
                                    idler[0].add(bildirim_ozet_);
                                }


                                // Each row gets the same title, aciklama, konu and fragment
                                // manager, and differs only in its piece of the text.
                                for (Object o: idler[0]) {
                                    list.add(new BildirimTekSeferlik(1,
                                            bildirim_baslik_, (String) o, aciklama, getSupportFragmentManager(), konu));
                                }

                                bildirimTekSeferlikAdapter.notifyDataSetChanged();

                                // Reached only when parsing succeeded, so the dialog opens with at
                                // least one row.
                                dialog.show();
                            } catch (Exception e) {
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed content request is only printed. No row is added and the
                            // dialog stays hidden.
                            System.out.println("Volley: " + error.getMessage());
                        }
                    });

                    System.out.println("uzunluk: " + list.size());

                    // The content request is queued from inside the list callback, so the two
                    // requests run one after the other.
                    requestQueue.add(requestIcerik);
                } catch (Exception e) {
                    System.out.println("hata2: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("Volley: " + error.getMessage());
            }
        });

        // Only the list request is queued here. Volley delivers both responses on the main thread,
        // where the dialog is updated.
        requestQueue.add(request);
    }

    //endregion
    //region : İstatistikler Hesaplama ve resetleme - Aylık - Haftalık
    private void checkTime() {

        // The shared statistics store, obtained through the application context.
        this.istatistiklerVeritabani = IstatistiklerVeritabani.getInstance(this.getApplicationContext());

        // Stats reset on first launch, on a new day, once the stored weekly target day has come, and
        // once the stored target month has come.
        SharedPreferences sharedPreferences = this.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        // The default of 0 never equals today's day count, so the daily reset also fires on the
        // first launch.
        int kaydedilenGun = sharedPreferences.getInt("gun", 0);
        Calendar simdi = Calendar.getInstance();
        // Days since 1 January 1970 and months since year 0, in local time, so that days and months
        // compare across months and years.
        int bugun = (int) TimeUnit.MILLISECONDS.toDays(simdi.getTimeInMillis() + simdi.getTimeZone().getOffset(simdi.getTimeInMillis()));
        // Calendar.MONTH runs from 0, so year Y in December gives Y*12+11. One more gives
        // (Y+1)*12, which is January of the next year.
        int ayFarki = simdi.get(Calendar.YEAR) * 12 + simdi.get(Calendar.MONTH);

        // The missing-key defaults equal today and this month, so both comparisons below hold on
        // the first launch. Example: when bugun is 19800, "hafta" becomes 19807. A launch on 19806
        // does nothing, and a launch on 19807 resets and stores 19814.
        int kaydedilenHafta = sharedPreferences.getInt("hafta", bugun);
        int kaydedilenAyFarki = sharedPreferences.getInt("ay", ayFarki);


        // Only this first-launch branch clears genel_istatistik. The later checks clear just their
        // own table.
        if (sharedPreferences.getBoolean("ilk_acilis", true)) {
            this.istatistiklerVeritabani.sifirla("genel_istatistik");
            this.istatistiklerVeritabani.sifirla("aylik_istatistik");
            this.istatistiklerVeritabani.sifirla("gunluk_istatistik");
            this.istatistiklerVeritabani.sifirla("haftalik_istatistik");

            sharedPreferences.edit().putBoolean("ilk_acilis", false).apply();
        }


        // Any other day counts as a new day.
        if (kaydedilenGun != bugun) {
            // The daily reset is independent of ilk_acilis, so on a first launch the daily table
            // is cleared twice.
            sharedPreferences.edit().putInt("gun", bugun).apply();
            this.istatistiklerVeritabani.sifirla("gunluk_istatistik");
        }

        // "hafta" holds the target day, not a week number. The weekly reset fires on the first launch
        // on or after that day, and sets the next target a week later.
        if (kaydedilenHafta <= bugun) {
            sharedPreferences.edit().putInt("hafta", bugun + 7).apply();
            this.istatistiklerVeritabani.sifirla("haftalik_istatistik");
        }

        // "ay" holds the next month to reset in; the reset fires on the first launch in or after
        // that month. For example, May stores June, and December stores the next January.
        if (kaydedilenAyFarki <= ayFarki) {
            // Aralıktan sonra gelecek yılın Ocak ayı gelir
            sharedPreferences.edit().putInt("ay", ayFarki + 1).apply();
            this.istatistiklerVeritabani.sifirla("aylik_istatistik");
        }

    }

    //endregion

    //region INITS
    private void initViews() {
        // These ids come from main_act, so this only works after setContentView.
        mToolbar = findViewById(R.id.main_toolbar);
        mDrawer = findViewById(R.id.main_draverLayout);
        mRvNav = findViewById(R.id.main_navLv);
        mConstraintLayout = findViewById(R.id.main_constraint);

        horizontalScrollView = findViewById(R.id.horizontal_scrollview);
    }

    private void initToolbar() {
        // Titles start empty, and fragments fill them through setToolbarTitle.
        mToolbar.setTitle("");
        mToolbar.setSubtitle("");
        setSupportActionBar(mToolbar);

        //region : ToolbarNavigation
        mNavIcon = DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_menu_black_24dp, R.color.white);
        // mNavIcon is kept so that setToolbarIcon can restore it after a fragment has replaced the
        // icon.
        mToolbar.setNavigationIcon(mNavIcon);

        // The default navigation click toggles the start drawer and first closes the opposite
        // side.
        mNavOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseDrawer(Gravity.START);
            }
        };
        mToolbar.setNavigationOnClickListener(mNavOnClickListener);
        //endregion
    }

    /**
     * Kota yada satın alım zamanının gecmis mi kontrolu
     */
    private void checkExpiration() {
        // Zero or fewer remaining days from AppUtil shows the expiry dialog.
        if(AppUtil.expirationRemainDay(mContext) <= 0L) {
            DialogUtil.showExpireDialog(mContext);
        }
    }

    private void setBildirimNav() {
        // A separate instance marked with setMainNav(true) goes into main_frameNavNotif without a
        // back-stack entry, so changeFragment's lookup by tag never reaches it. notifyData
        // refreshes this reference.
        mBildirimMainFragment = new BildirimMainFragment();
        mBildirimMainFragment.setMainNav(true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frameNavNotif, mBildirimMainFragment, mBildirimMainFragment.getClass().getSimpleName())
                .commit();
    }
    //endregion

    //region : FCM TOKEN KAYIT KONTROLU
    private void checkFcmToken() {
        // Without a stored "fcm_token", the instance id is fetched and its token sent to the
        // server. Only the success listener is attached.
        String tokenRegistered = PreferenceUtil.getString(mContext, "fcm_token", null);
        Log.w(TAG, "tokenRegistered: " + tokenRegistered);
        if(tokenRegistered == null)  {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    String token = instanceIdResult.getToken();
                    FcmUtil.sendToServer(mContext, token);
                }
            });
        }
    }

    //endregion


    private void contactMe() {
        // Builds a contact dialog from dialog_iletisim. Two buttons open external profile pages
        // with ACTION_VIEW, and the mail button opens MailDialogUtil's form.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.CustomAlertDialog);
        builder.setTitle(getResources().getString(R.string.nav_title_contact));
        View view = getLayoutInflater().inflate(R.layout.dialog_iletisim, null);
        builder.setView(view);

        Button mail = view.findViewById(R.id.mail_iletisim);
        Button telegram = view.findViewById(R.id.telegram_iletisim);
        Button instagram = view.findViewById(R.id.instagram_iletisim);

        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent ( ) ;
                intent.setAction(Intent.ACTION_VIEW) ;
                intent.setData(Uri.parse("http://www.instagram.com/example_account")) ;
                startActivity(intent) ;
            }
        });

        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onSent is empty, so sending does nothing more in this activity.
                MailDialogUtil.showContactDialog(mContext, getResources().getString(R.string.nav_title_contact), null, null, null, new MailDialogUtil.OnMailDialogListener() {
                    @Override
                    public void onSent(String subject, String body) {

                    }
                });
            }
        });
        telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent ( ) ;
                intent.setAction(Intent.ACTION_VIEW) ;
                intent.setData(Uri.parse("https://t.me/example_contact")) ;
                startActivity(intent) ;
            }
        });

        // The cancel button only dismisses the dialog.
        builder.setNegativeButton("İPTAL ET", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void share() {
        // Shares the store page of the running package as plain text, through a chooser titled
        // "Paylaş".
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Paylaş"));
    }

    /**
     * Static so that any Context can open the store page. It only delegates to PlayUtil.
     */
    public static void showAppOnStore(Context context) {
        PlayUtil.openOnStore(context);
    }

    private List<NavItem> createNavItems() {
        // Nine items, each with a tinted icon, a title string and its NavItemType. Their order
        // here is the order in the drawer.
        List<NavItem> mList = new ArrayList<>();
        mList.add(new NavItem(DrawableUtil.createDrawableWithTint(mContext, R.drawable.abonelik, R.color.navGroup_title), getString(R.string.nav_title_abone), NavItemType.ABONE_OL));
        mList.add(new NavItem(DrawableUtil.createDrawableWithTint(mContext, R.drawable.cancel, R.color.navGroup_title), getString(R.string.nav_title_cancel_subscription), NavItemType.CANCEL_SUBSCRIPTION));
        mList.add(new NavItem(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_home_black_24dp, R.color.navGroup_title), getString(R.string.nav_title_home), NavItemType.ANASAYFA));
        mList.add(new NavItem(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_notifications_none_black_24dp, R.color.navGroup_title), getString(R.string.nav_title_bildirim), NavItemType.BILDIRIM));
        mList.add(new NavItem(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_help_outline_black_24dp, R.color.navGroup_title), getString(R.string.nav_title_nekadarkaldi), NavItemType.NE_KADAR_KALDI));
        mList.add(new NavItem(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_call_made_black_24dp, R.color.navGroup_title), getString(R.string.nav_title_contact), NavItemType.CONTACT));
        mList.add(new NavItem(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_information_outline_grey600_24dp, R.color.navGroup_title), getString(R.string.nav_title_app_star), NavItemType.APP_STAR));
        mList.add(new NavItem(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_share_black_24dp_, R.color.navGroup_title), getString(R.string.nav_title_app_share), NavItemType.SHARE));
        mList.add(new NavItem(DrawableUtil.createDrawableWithTint(mContext, R.drawable.settings_icon, R.color.navGroup_title), getString(R.string.nav_title_ayarlar), NavItemType.SETTINGS));


        return mList;
    }


    private void controlStoreUpdate() {
    }

    public void showUpdate() {
        // The positive button opens the store page. The neutral button has no listener and only
        // dismisses.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Yeni Güncelleme Mevcut !");
        alertDialog.setMessage("Size daha iyi bir hizmet sunabilmemiz için güncellemeyi yapmanız şiddetle önerilir !");
        alertDialog.setPositiveButton("Güncelle", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showAppOnStore(mContext);
            }
        });

        alertDialog.setNeutralButton("Daha Sonra", null);
        alertDialog.show();

    }


    //region OVERRIDE METHODS
    @Override
    public void onBackPressed() {
        // An open drawer is closed first. On the home fragment, the exit check runs. Anywhere
        // else, changeFragment returns to home, popping back to its existing entry.
        Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.main_frameLayout);
        if(mDrawer.isDrawerOpen(Gravity.LEFT) || mDrawer.isDrawerOpen(Gravity.RIGHT)) {
            mDrawer.closeDrawers();
        } else if(mainFragment instanceof HomeMainFragment) {
            exitAlert();
        } else {
            changeFragment(new HomeMainFragment());
        }
    }

    /**
     * Çıkmak için Tekrar Basınız
     */
    private void exitAlert() {
        // The first press shows a toast and sets the flag, and a second press before the flag
        // resets calls System.exit(0). Each press posts its own reset 2000 ms later. Example:
        // pressing at 0 s and again at 1.5 s exits, while a second press at 2.5 s only shows the
        // toast again.
        if(mIsAppExit) {
            System.exit(0);
        } else {
            Toast.makeText(this, "Çıkmak için tekrar basınız", Toast.LENGTH_SHORT).show();
        }

        if(mIsAppExit == false) {
            mIsAppExit = true;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsAppExit = false;

            }
        }, 2000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onResume() {
        // Refreshes the drawer's notification list each time the activity returns to the
        // foreground.
        super.onResume();
        try { /* Nullpointer key */
            notifyData();
        } catch(Exception e) { }
    }
    //endregion


    //region SUBSCRIPTION METHODS

    private boolean validateApp () {
        // Reads the static premium flag from SplashActivity. When it is false, this starts
        // BillingScreen as a side effect before returning false, so callers add only their own
        // message.
        if (!SplashActivity.premium) {
            Intent billingScreen = new Intent(MainActivity.this, BillingScreen.class);
            startActivity(billingScreen);
            return false;
        }
        return true;
    }
    //endregion


    //region LINKS METHODS
    /**
     * UrlUtil ile linkleri indirir
     */
    private void checkLinks() {
        // When UrlUtil holds no URLs, the download starts after 100 ms. Otherwise it starts at
        // once. Both branches call passMain once all URLs have loaded.
        if(UrlUtil.sizeUrl(mContext) <= 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UrlUtil.downloadAllUrl(mContext, new OnUrlListener() {
                        @Override
                        public boolean onAllUrlLoaded(Exception e) {
                            passMain();
                            return super.onAllUrlLoaded(e);
                        }
                    });
                }
            }, 100);
        } else {
            UrlUtil.downloadAllUrl(mContext, new OnUrlListener() {
                @Override
                public boolean onAllUrlLoaded(Exception e) {
                    passMain();
                    return super.onAllUrlLoaded(e);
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
    //endregion

}
