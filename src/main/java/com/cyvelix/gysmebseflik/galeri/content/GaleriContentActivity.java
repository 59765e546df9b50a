/*
 * Shows the content of one gallery item as swipeable pages. The item arrives as a serializable
 * extra from the list screen. Its title goes in the toolbar, and its id is appended to the content
 * URL for a GaleriGet request in content mode. The returned list goes to
 * GaleriContentPagerAdapter, which makes one page per element. As in the list screen, a missing
 * content URL triggers a download of all URLs and then a retry.
 */
package com.cyvelix.gysmebseflik.galeri.content;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.listener.OnTaskListener;
import com.cyvelix.gysmebseflik.listener.OnUrlListener;
import com.cyvelix.gysmebseflik.model.Galeri;
import com.cyvelix.gysmebseflik.task.GaleriGet;
import com.cyvelix.gysmebseflik.util.DrawableUtil;
import com.cyvelix.gysmebseflik.util.ToastUtil;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class GaleriContentActivity extends AppCompatActivity {
    private static final String TAG = "GaleriContentAct";
    /**
     * Extra key shared with GaleriFragment, which puts the tapped item under it.
     */
    public static final String BUNDLE_GALERI = "mGaleri";

    private Context mContext;
    private Toolbar mToolbar;
    private ViewPager mPager;
    private ProgressBar mPb;
    private Bundle mBundle;
    private Galeri mGaleri = null;
    private GaleriContentPagerAdapter mPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.galeri_content_act);
        // Views must be found before initToolbar, which uses mToolbar, and before the pager
        // adapter is attached.
        initViews();
        initToolbar();
        //FLAG_SECURE=ekran görüntüsü alınmasını engeller
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE
                , WindowManager.LayoutParams.FLAG_SECURE);
        //Intent Bundle Galeri datasını alınıyor
        mBundle = getIntent().getExtras();
        // A missing extra leaves mGaleri null. The pager still gets an empty adapter, but no title
        // is set and no request is made.
        if (mBundle != null && mBundle.containsKey(BUNDLE_GALERI))
            mGaleri = (Galeri) mBundle.getSerializable(BUNDLE_GALERI);
        //pager
        mPagerAdapter = new GaleriContentPagerAdapter(mContext,getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        if (mGaleri == null) {
            return;
        }
        // The title may hold HTML markup, which is rendered here as styled text.
        mToolbar.setTitle(Html.fromHtml(mGaleri.getTitle()));
        getGaleriContent(mGaleri.getId());
    }

    private void initViews() {
        mToolbar = findViewById(R.id.galeriContentActivity_toolbar);
        mPager =  findViewById(R.id.galeriContentActivity_pager);
        mPb =  findViewById(R.id.galeriContentActivity_pb);
    }

    private void initToolbar() {
        mToolbar.setTitle("");
        mToolbar.setSubtitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_arrow_left_black_24dp, R.color.white));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * id is final so the URL download callback can call this method again with the same id.
     */
    private void getGaleriContent(final int id){
        mPb.setVisibility(View.VISIBLE);
        //Url yapılandır
        if (UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.GALERI)) {
            UrlUtil.downloadAllUrl(mContext, new OnUrlListener() {
                @Override
                public boolean onAllUrlLoaded(Exception error) {
                    mPb.setVisibility(View.GONE);
                    if (error != null)
                        ToastUtil.showToast(mContext, "Bir hata oluştu.İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !");
                    else
                        getGaleriContent(id);
                    return super.onAllUrlLoaded(error);
                }
            });
            return;
        }
        // The item id is appended to the configured content URL as text, so id 42 adds the
        // characters 42 at the end.
        GaleriGet galeriGet = new GaleriGet(mContext,UrlUtil.getUrl(mContext,UrlUtil.UrlBolum.ICERIK,UrlUtil.UrlKategori.GALERI)+id);
        galeriGet.setContent(true).setListener(new OnTaskListener() {

            @Override
            public void onGaleriListGet(List<Galeri> result, Exception error) {
                super.onGaleriListGet(result, error);
                mPb.setVisibility(View.GONE);
                if (error == null)
                    updateList(result);
                else {
                    ToastUtil.showToast(mContext,"Bir hata oluştu.İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !");
                }
            }
        });
        // Runs on the shared thread pool, so the request does not wait behind tasks queued on the
        // serial executor.
        galeriGet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
    private void updateList(List<Galeri> list) {
        // A null result becomes an empty list, which clears the pager. The adapter ignores null,
        // so passing null would leave the old pages in place.
        if (list == null) {
            list = new ArrayList<>();
        }
        mPagerAdapter.updateList(list);

    }


}
