/*
 * Shows a scrolling list of gallery items, optionally limited to one category, and opens the
 * content screen for a tapped item. When the view is created, the list is first filled from the
 * local database. A GaleriGet network request then starts, and on success the list is refilled
 * from the database. If the needed URL is not known yet, all URLs are downloaded first and the
 * request is retried. A null item click adds more rows from the same stored list, and the error
 * card and no-content panel are switched from the adapter's item count.
 */
package com.cyvelix.gysmebseflik.galeri;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.adapter.AdapterGaleri;
import com.cyvelix.gysmebseflik.database.DatabaseGaleri;
import com.cyvelix.gysmebseflik.galeri.content.GaleriContentActivity;
import com.cyvelix.gysmebseflik.home.data.mulakat.MulakatMainFragment;
import com.cyvelix.gysmebseflik.listener.OnMainActivityListener;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.listener.OnTaskListener;
import com.cyvelix.gysmebseflik.listener.OnUrlListener;
import com.cyvelix.gysmebseflik.model.Galeri;
import com.cyvelix.gysmebseflik.task.GaleriGet;
import com.cyvelix.gysmebseflik.util.DrawableUtil;
import com.cyvelix.gysmebseflik.util.ToastUtil;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import java.util.List;

public class GaleriFragment extends Fragment {
    private static final String TAG = "GaleriFragment";
    private Context mContext;
    private DatabaseGaleri mGaleriDatabase;
    private AdapterGaleri mAdapterGaleri;
    private View mView;
    private OnMainActivityListener mOnMainActivityListener;
    private RecyclerView mRv;
    private CardView mParentError;
    private RelativeLayout mParentNoContent;
    private ProgressBar mPb;
    /**
     * Category filter, where -1 means no filter and also clears the toolbar icon. Call
     * setCategoryId before the view is created, because onViewCreated, retrieveList and the
     * network task all read this field.
     */
    private int mCategory=-1;
    public GaleriFragment() {
        // Required empty public constructor
    }
    public void setCategoryId(int id){
        mCategory=id;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //FLAG_SECURE=ekran görüntüsü alınmasını engeller
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setHasOptionsMenu(true);
        // The host activity is the context for the database, the adapter and the toasts for the
        // fragment's whole life. It is taken here, before any view exists.
        mContext = getActivity();
        mGaleriDatabase = new DatabaseGaleri(mContext);
        mAdapterGaleri = new AdapterGaleri(mContext).setListener(new OnRecyclerListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, Object object, View view, int position) {
                super.onItemClick(adapter, object, view, position);
                // A null item asks for more rows. The next 10 rows are cut from the list updateList
                // reads, with the same category filter; with 20 items shown they are rows 20 to 29.
                if (object == null) {
                    List<Galeri> rows = retrieveList();
                    // Both ends are clamped to the list size. If every row is already shown, the
                    // sublist is empty and nothing is added. With 25 stored rows and 20 shown,
                    // only rows 20 to 24 are added.
                    addList(rows.subList(Math.min(mAdapterGaleri.getItemCount(), rows.size()), Math.min(mAdapterGaleri.getItemCount() + 10, rows.size())));
                } else if (object instanceof Galeri) {
                    Galeri galeri = (Galeri) object;
                    // The tapped item is passed whole as a serializable extra.
                    // GaleriContentActivity reads it under the same key and fetches its content by
                    // id.
                    Intent intent = new Intent(mContext, GaleriContentActivity.class);
                    intent.putExtra(GaleriContentActivity.BUNDLE_GALERI, galeri);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.galeri_fr, container, false);
        mRv = mView.findViewById(R.id.galeriFragment_recycler);
        mParentError = mView.findViewById(R.id.galeriFragment_parentError);
        mPb = mView.findViewById(R.id.galeriFragment_pb);
        mParentNoContent = mView.findViewById(R.id.galeriFragment_parentNoContent);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is only set up when the host activity implements OnMainActivityListener.
        // Otherwise the title and icon are left as they are.
        if (mContext instanceof OnMainActivityListener) {
            mOnMainActivityListener = (OnMainActivityListener) mContext;
            mOnMainActivityListener.setToolbarTitle(mContext.getString(R.string.nav_title_galeri), null);

            // Inside a category, the toolbar shows a white back arrow that swaps this fragment for
            // MulakatMainFragment. With no category, the icon and its click listener are cleared.
            if(mCategory!=-1) {
                mOnMainActivityListener.setToolbarIcon(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_arrow_left_black_24dp
                        , R.color.white), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnMainActivityListener.changeFragment(new MulakatMainFragment());
                    }
                });

            }else{
                mOnMainActivityListener.setToolbarIcon(null,null);
            }
        }
        mParentError.findViewById(R.id.galeriFragment_btRetryError).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs the whole fetch again, including the URL download step if the URL is
                // still empty.
                getGaleri();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRv.setLayoutManager(linearLayoutManager);
        mRv.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mRv.setAdapter(mAdapterGaleri);

        // Stored rows are shown at once, so the list is not blank while the request runs. A later
        // failure then shows the error card only if nothing was stored.
        updateList();
        getGaleri();
    }

    /**
     * Both status panels are hidden and the progress bar is shown before each attempt. On failure,
     * the error card appears only when the list is empty. When items are already shown, a toast is
     * used instead, so the stored rows stay visible.
     */
    private void getGaleri() {
        mParentError.setVisibility(View.GONE);
        mParentNoContent.setVisibility(View.GONE);
        mPb.setVisibility(View.VISIBLE);
        //Url yapılandır
        if(UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.GALERI)) {
            UrlUtil.downloadAllUrl(mContext, new OnUrlListener() {
                @Override
                public boolean onAllUrlLoaded(Exception error) {
                    mPb.setVisibility(View.GONE);
                    if (error != null) {
                        if (mAdapterGaleri.getItemCount() == 0) {
                            mParentError.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showToast(mContext,"Bir hata oluştu.İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !");
                            mParentError.setVisibility(View.GONE);
                        }
                    }else {
                        getGaleri();
                    }
                    return super.onAllUrlLoaded(error);
                }
            });
            // Return here so no request is made with an empty URL. The callback above restarts
            // this method.
            return;
        }
        GaleriGet galeriGet = new GaleriGet(mContext,UrlUtil.getUrl(mContext,UrlUtil.UrlBolum.BASLIK,UrlUtil.UrlKategori.GALERI));
        // Passing mCategory, including -1, lets the task apply the same filter the list uses.
        galeriGet.setCategory(mCategory).setListener(new OnTaskListener() {
            @Override
            public void onGaleriListGet(List<Galeri> result, Exception error) {
                super.onGaleriListGet(result, error);
                mPb.setVisibility(View.GONE);
                if (error == null) {
                    // The result argument is not used here. The list is rebuilt from the database
                    // through retrieveList.
                    updateList();
                }else {
                    if(mAdapterGaleri.getItemCount()==0){
                        mParentError.setVisibility(View.VISIBLE);
                    }else{
                        ToastUtil.showToast(mContext,"Bir hata oluştu.İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !");
                        mParentError.setVisibility(View.GONE);
                    }
                }
            }
        });
        // execute() uses AsyncTask's default serial executor, unlike the content screen, which
        // uses the thread pool.
        galeriGet.execute();
    }
    /**
     * Appends one page of rows and ignores a null list. The no-content panel is then set from the
     * new count.
     */
    private void addList(List<Galeri> list) {
        if(list==null)
            return;
        mAdapterGaleri.addList(list);
        if (mAdapterGaleri.getItemCount() == 0) {
            mParentNoContent.setVisibility(View.VISIBLE);
        } else {
            mParentNoContent.setVisibility(View.GONE);
        }
    }
    /** The stored rows, with the category filter only when mCategory is not -1. */
    private List<Galeri> retrieveList() {
        return mCategory==-1? mGaleriDatabase.retrieveGaleriList(): mGaleriDatabase.retrieveGaleriList(mCategory);
    }

    private void updateList() {
        // Replaces the adapter contents with the stored rows.
        mAdapterGaleri.updateList(retrieveList());
        // Panel visibility follows the item count after every reload, so an empty category shows
        // the no-content panel.
        if (mAdapterGaleri.getItemCount() == 0) {
            mParentNoContent.setVisibility(View.VISIBLE);
        } else {
            mParentNoContent.setVisibility(View.GONE);
        }
    }
}
