/*
 * Shows a list of Haber items in a RecyclerView. The adapter is filled at once from the local
 * DatabaseHaber, and then a HaberGet task is started to refresh it. Every fetch goes through
 * taskHaberList: the first load, swipe refresh, the retry button and the adapter's more button.
 * HABER_UPDATE replaces the adapter's list and HABER_ADD appends to it. When UrlUtil reports the
 * needed URL as empty, all URLs are downloaded first, and on success the same fetch is started
 * again. Tapping an item opens HaberContentActivity with the item and its adapter position.
 */
package com.cyvelix.gysmebseflik.haber;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.adapter.AdapterHaber;
import com.cyvelix.gysmebseflik.database.DatabaseHaber;
import com.cyvelix.gysmebseflik.haber.content.HaberContentActivity;
import com.cyvelix.gysmebseflik.listener.OnMainActivityListener;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.listener.OnTaskListener;
import com.cyvelix.gysmebseflik.listener.OnUrlListener;
import com.cyvelix.gysmebseflik.model.Haber;
import com.cyvelix.gysmebseflik.task.HaberGet;
import com.cyvelix.gysmebseflik.util.ToastUtil;
import com.cyvelix.gysmebseflik.util.UrlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class HaberFragment extends Fragment {

  // CLASS FIELDS
  private static final String TAG = "HaberFragment";

  /**
   * The hosting activity, cast in onCreate, so a host that does not implement
   * OnMainActivityListener makes that cast throw ClassCastException.
   */
  private OnMainActivityListener mMainControl;

  /**
   * Created in onCreate and read once there, so the list is filled from stored items before any
   * network result arrives.
   */
  private DatabaseHaber mDatabaseHaber;

  // LAYOUT FIELDS
  private ProgressBar mPb;
  private RelativeLayout mErrorLayout;
  private Button mBtRetryError;
  private SwipeRefreshLayout mRefreshLayout;
  private RecyclerView mRv;

  // IMAGE FIELDS
  private ImageLoader mImageLoader;

  // TOOLS FIELDS
  private AdapterHaber mAdapterHaber;

  private View mView=null;
  private Context mContext;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext=getActivity();
    // FLAG_SECURE is set on the host activity's window, not only on this fragment's view, so it
    // stays in effect for everything that activity shows; because the flag is passed as the mask
    // too, no other window flags change.
    getActivity().getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_SECURE,
        WindowManager.LayoutParams.FLAG_SECURE
    );
    mMainControl=(OnMainActivityListener) mContext;
    mDatabaseHaber=new DatabaseHaber(mContext);
    // ImageLoader is a process-wide singleton, and the isInited check lets whichever screen
    // reaches it first initialise it with the default configuration.
    mImageLoader=ImageLoader.getInstance();
    if (!mImageLoader.isInited()) {
      mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
    }
    mAdapterHaber=new AdapterHaber(mContext).setListener(new OnRecyclerListener() {
      @Override
      public void onItemClick(RecyclerView.Adapter adapter, Object object, View v, int i) {
        super.onItemClick(adapter, object, v, i);
        // Only clicks whose object is a Haber open the content screen; any other object is
        // ignored.
        if (object instanceof Haber) {
          Haber haber=(Haber) object;
          Intent intent=new Intent(mContext, HaberContentActivity.class);
          intent.putExtra(HaberContentActivity.BUNDLE_HABER,haber);
          // The content activity uses this position as an index into the list it reads from
          // DatabaseHaber, so it points at the tapped item only while the adapter's order matches
          // that list.
          intent.putExtra(HaberContentActivity.BUNDLE_INDEX,i);
          startActivity(intent);
        }
      }

      @Override
      public void onMoreItemButtonClick(RecyclerView.Adapter adapter, View v, int i) {
        super.onMoreItemButtonClick(adapter, v, i);
        // Appends the next batch instead of replacing the list, so items already on screen stay.
        taskHaberList(HaberGet.TypeGet.HABER_ADD);
      }
    });
    // DATABASE CONTROL
    mAdapterHaber.updateList(mDatabaseHaber.getHaberList());
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    mView=inflater.inflate(R.layout.main_fr,container,false);
    // GET VIEW
    mRv=mView.findViewById(R.id.haberFragment_recycler);
    mPb=mView.findViewById(R.id.main_pb);
    mErrorLayout =mView.findViewById(R.id.haberFragment_errorParent);
    mBtRetryError =mView.findViewById(R.id.haberFragment_btRetryError);
    mRefreshLayout=mView.findViewById(R.id.haberFragment_refresh);
    return mView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // MAIN CONTROL -> TOOLBAR TEXT
    if (mMainControl != null && mMainControl.getToolbar() != null) {
      // The title is set only when the host reports a toolbar, so hosts without one are left
      // untouched.
      mMainControl.setToolbarTitle(getString(R.string.nav_title_guncel), null);
    }
    mRv.setLayoutManager(new LinearLayoutManager(mContext));
    mRv.setAdapter(mAdapterHaber);
    mBtRetryError.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retry uses HABER_UPDATE, like the first load and swipe refresh, so a successful retry
        // replaces the whole list.
        taskHaberList(HaberGet.TypeGet.HABER_UPDATE);
      }
    });
    mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext,R.color.colorAccent));
    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        taskHaberList(HaberGet.TypeGet.HABER_UPDATE);
      }
    });
    // START CONNECT AND GET ITEMS
    taskHaberList(HaberGet.TypeGet.HABER_UPDATE);
  }

  /**
   * Haber Thread Executor
   */
  private synchronized void taskHaberList(final HaberGet.TypeGet typeGet) {
    // Progress is shown and the error layout hidden before either branch, and both callbacks hide
    // the progress again on success and on failure.
    mPb.setVisibility(View.VISIBLE);
    mErrorLayout.setVisibility(View.GONE);
    // GET URL DATA
    if (!UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.BASLIK, UrlUtil.UrlKategori.HABER)) {
      // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
      // behind them on the default serial executor; synchronized covers only starting the task,
      // not its result.
      new HaberGet(mContext).setType(typeGet).setListener(new OnTaskListener() {
        @Override
        public void onHaberListGet(List<Haber> haberList, Exception e) {
          super.onHaberListGet(haberList, e);
          mPb.setVisibility(View.GONE);
          // The swipe gesture turns the spinner on by itself, so it is turned off here whether the
          // fetch failed or not.
          if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
          }
          if (e != null) {
            // Example: the first load fails with nothing cached, giving 0 items, so the error
            // layout with its retry button appears; a failed HABER_ADD with 20 items shown keeps
            // the list and only shows a toast.
            if (mAdapterHaber.getItemCount() == 0) {
              // EĞER LİSTE İLK AÇILIŞ İSE VE BAĞLANTI HATASIYLA KARŞILAŞIYORSA BUR HATA GÖSTERİLİR
              mErrorLayout.setVisibility(View.VISIBLE);
            } else {
              mErrorLayout.setVisibility(View.GONE);
              // EĞER LİSTE ZATEN DOLU İSE EKLENEN İŞLEM SIRASINDA BAĞLANTI HATASIYLA KARŞILAŞIYORSA LİSTE GÖSTERİLMEYE DEVAM EDER FAKAT KULLANICIYA BİR MESAJ GÖNDERİLİR.
              ToastUtil.showToast(mContext, "Bir hata oluştu.İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !");
            }
          } else {
            // The type chosen by the caller decides between replacing and appending; a successful
            // result with any other type changes nothing.
            if (typeGet == HaberGet.TypeGet.HABER_UPDATE) {
              mAdapterHaber.updateList(haberList);
            } else if (typeGet == HaberGet.TypeGet.HABER_ADD) {
              mAdapterHaber.addList(haberList);
            }
          }
        }
      }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      // No stored URL yet, so all URLs are downloaded before any items can be requested.
      UrlUtil.downloadAllUrl(mContext, new OnUrlListener() {
        @Override
        public boolean onAllUrlLoaded(Exception e) {
          mPb.setVisibility(View.GONE);
          if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
          }
          if (e != null) {
            if (mAdapterHaber.getItemCount() == 0) {
              // EĞER LİSTE İLK AÇILIŞ İSE VE BAĞLANTI HATASIYLA KARŞILAŞIYORSA BUR HATA GÖSTERİLİR
              mErrorLayout.setVisibility(View.VISIBLE);
            } else {
              mErrorLayout.setVisibility(View.GONE);
              // EĞER LİSTE ZATEN DOLU İSE EKLENEN İŞLEM SIRASINDA BAĞLANTI HATASIYLA KARŞILAŞIYORSA LİSTE GÖSTERİLMEYE DEVAM EDER FAKAT KULLANICIYA BİR MESAJ GÖNDERİLİR.
              ToastUtil.showToast(mContext, "Bir hata oluştu.İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !");
            }
          } else {
            // After the URLs load, the same fetch type is started again; this time the URL check
            // should pass and HaberGet runs, and progress is shown again meanwhile.
            taskHaberList(typeGet);
          }
          // Returns whatever the base listener returns, so this override adds no return value of
          // its own.
          return super.onAllUrlLoaded(e);
        }
      });
    }
  }
}
