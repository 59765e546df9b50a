/*
 * Shows Nekadar rows in a RecyclerView, first from the local database and then after a refresh.
 * onCreate builds the database helper and adapter once per fragment instance. onViewCreated
 * attaches the adapter, shows stored rows at once through updateList, and then starts getNekadar.
 * getNekadar downloads the URL set first when the URL for this section is empty, then calls itself
 * again. Otherwise it runs NeKadarKaldiGet and reloads from the database. Each updateList also
 * reschedules the alarms through NekadarNotif.setNotif. The refresh menu item reruns getNekadar.
 */
package com.cyvelix.gysmebseflik.nekadarkaldi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.adapter.AdapterNekadar;
import com.cyvelix.gysmebseflik.database.DatabaseNekadar;
import com.cyvelix.gysmebseflik.listener.OnMainActivityListener;
import com.cyvelix.gysmebseflik.listener.OnUrlListener;
import com.cyvelix.gysmebseflik.model.Nekadar;
import com.cyvelix.gysmebseflik.task.NeKadarKaldiGet;
import com.cyvelix.gysmebseflik.util.DrawableUtil;
import com.cyvelix.gysmebseflik.util.ToastUtil;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import java.util.List;

public class NekadarFragment extends Fragment {

    private static final String TAG = "NekadarFragment";

    private RecyclerView mRv;
    private AdapterNekadar mAdapterNekadar;
    private DatabaseNekadar mDatabaseNekadar;
    private OnMainActivityListener mOnMainActivityListener;
    private Context mContext;
    private View mView = null;
    private ProgressBar mPb;
    private CardView mViewError;
    private RelativeLayout mViewNoContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        setHasOptionsMenu(true);
        // The flag is set on the host activity's window, so it covers the whole activity and not
        // just this fragment's views. Screenshots are blocked while it is set, and this fragment
        // never clears it.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // The title is set only when the host implements the listener; otherwise
        // mOnMainActivityListener stays null.
        if (mContext instanceof OnMainActivityListener) {
            mOnMainActivityListener = (OnMainActivityListener) mContext;
            mOnMainActivityListener.setToolbarTitle("Ne Kadar Kaldı", null);
        }
        mDatabaseNekadar = new DatabaseNekadar(mContext);
        mAdapterNekadar = new AdapterNekadar(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.nekadar_fragment, container, false);
        mRv = mView.findViewById(R.id.nekadarFragment_recycler);
        mViewError = mView.findViewById(R.id.nekadarFragment_parentError);
        mViewNoContent = mView.findViewById(R.id.nekadarFragment_parentNoContent);
        mPb = mView.findViewById(R.id.nekadarFragment_pb);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setAdapter(mAdapterNekadar);
        // Stored rows are shown first so the list is not blank while getNekadar fetches newer
        // data.
        updateList();
        getNekadar();
    }

    /**
     * Both branches hide the progress bar in their callback. In each error path the no-content
     * panel appears only when the adapter is empty, so rows already on screen stay visible after a
     * failed refresh.
     */
    private synchronized void getNekadar() {
        mViewError.setVisibility(View.GONE);
        mPb.setVisibility(View.VISIBLE);
        // When no URL is stored for SOL_MENU and NE_KADAR_KALDI, all URLs are downloaded first. On
        // success, getNekadar runs again so the second pass can reach the fetch branch.
        if (UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.SOL_MENU, UrlUtil.UrlKategori.NE_KADAR_KALDI)) {
            UrlUtil.downloadAllUrl(mContext, new OnUrlListener() {
                @Override
                public boolean onAllUrlLoaded(Exception e) {
                    mPb.setVisibility(View.GONE);
                    if (e != null) {
                        ToastUtil.showToast(mContext, "Ne kadar kaldı güncellenemedi.Sonra tekrar deneyiniz !");
                        if (mAdapterNekadar.getItemCount() == 0)
                            mViewNoContent.setVisibility(View.VISIBLE);
                        else
                            mViewNoContent.setVisibility(View.GONE);
                        return super.onAllUrlLoaded(e);
                    }
                    getNekadar();
                    return super.onAllUrlLoaded(e);
                }
            });
        } else {
            // The list passed to onCompleted is not used. On success, updateList reloads from
            // DatabaseNekadar, so the screen shows whatever the database holds.
            // THREAD_POOL_EXECUTOR runs the task in parallel instead of on AsyncTask's default
            // serial executor.
            new NeKadarKaldiGet(mContext, new NeKadarKaldiGet.OnNekadarListener() {
                @Override
                public void onCompleted(List<Nekadar> nekadarList, Exception e) {
                    mPb.setVisibility(View.GONE);
                    if (e != null) {
                        ToastUtil.showToast(mContext, "Ne kadar kaldı güncellenemedi.Sonra tekrar deneyiniz !");
                        if (mAdapterNekadar.getItemCount() == 0)
                            mViewNoContent.setVisibility(View.VISIBLE);
                        else
                            mViewNoContent.setVisibility(View.GONE);
                        return;
                    }
                    updateList();
                }
            }
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Replaces the adapter contents with the database rows, reschedules alarms for them, and
     * toggles the empty panel. For example, 0 rows makes the panel visible and 3 rows hides it.
     * The helper is recreated if it is null.
     */
    public void updateList() {
        if (mDatabaseNekadar == null) {
            mDatabaseNekadar = new DatabaseNekadar(mContext);
        }
        mAdapterNekadar.updateList(mDatabaseNekadar.retrieveNekadarList());
        NekadarNotif.setNotif(mContext);
        if (mAdapterNekadar.getItemCount() == 0)
            mViewNoContent.setVisibility(View.VISIBLE);
        else
            mViewNoContent.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (menu == null)
            return;
        // Clears whatever is already in the menu, so only the refresh item remains while this
        // fragment is shown.
        menu.clear();
        // The icon is tinted white and shown as an action if there is room. A click reruns
        // getNekadar and returns true to consume the event.
        menu.add("Yenile").setIcon(DrawableUtil.createDrawableWithTint(mContext,
                R.drawable.ic_refresh_black_24dp, R.color.white)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                getNekadar();
                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

}
