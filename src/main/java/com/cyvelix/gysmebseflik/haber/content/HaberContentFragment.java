/*
 * Shows the content of a single Haber as one pager page. The item is given through setHaber, kept
 * in the arguments and read back in onCreate. onViewCreated first asks DatabaseHaber for stored
 * HaberContent and starts a CONTENT_ADD fetch only when none is found. The refresh menu item
 * forces a CONTENT_UPDATE fetch, and the error card's retry repeats CONTENT_ADD. updateView fills
 * the date, the HTML text and the image; when the content has no bitmap yet, it loads one from the
 * image URL with the shared ImageLoader.
 */
package com.cyvelix.gysmebseflik.haber.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.database.DatabaseHaber;
import com.cyvelix.gysmebseflik.listener.OnTaskListener;
import com.cyvelix.gysmebseflik.model.Haber;
import com.cyvelix.gysmebseflik.model.HaberContent;
import com.cyvelix.gysmebseflik.task.HaberGet;
import com.cyvelix.gysmebseflik.util.DrawableUtil;
import com.cyvelix.gysmebseflik.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class HaberContentFragment extends Fragment {

  // CLASS FIELDS
  private static final String TAG="HaberCFragment";

  private ProgressBar mPb;

  private Haber mHaber=null;
  private DatabaseHaber mDatabaseHaber;
  /**
   * The content currently on screen, or null if nothing has been shown yet; the fetch callback
   * uses this to choose between the error card and a toast.
   */
  private HaberContent mHaberContent;

  // LAYOUT FIELDS
  private TextView mTvContent,mTvDate;
  private ImageView mIvImage;

  private CardView mCvError;

  private Context mContext;
  private View mView;
  private ImageLoader mImageLoader=null;

  /**
   * Must be called before the view is created. The item is also kept in the arguments, so a
   * fragment the system recreates gets it back; one built without this call shows nothing.
   */
  public void setHaber(Haber haber) {
    mHaber=haber;
    Bundle bundle=new Bundle();
    bundle.putSerializable(HaberContentActivity.BUNDLE_HABER,haber);
    // setArguments throws IllegalStateException once the fragment's state has been saved, so this
    // call belongs before the fragment is added.
    setArguments(bundle);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Sets FLAG_SECURE on the host activity's window again; the bit is already set there by
    // HaberContentActivity.
    getActivity().getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_SECURE,
        WindowManager.LayoutParams.FLAG_SECURE
    );
    mContext=getActivity();
    if (getArguments() != null) {
      // Reading the item from the arguments restores it when the system recreates the fragment and
      // the field is lost.
      mHaber=(Haber) getArguments().getSerializable(HaberContentActivity.BUNDLE_HABER);
    }
    // Without this call onCreateOptionsMenu is never called, and the refresh item does not appear.
    setHasOptionsMenu(true);
    mDatabaseHaber=new DatabaseHaber(mContext);
    mImageLoader=ImageLoader.getInstance();
    if (mImageLoader != null) {
      if (!mImageLoader.isInited()) {
        mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
      }
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
    mView=inflater.inflate(R.layout.haber_content_fragment,container,false);
    mTvDate=mView.findViewById(R.id.haberContentFragment_tvDate);
    mTvContent=mView.findViewById(R.id.haberContentFragment_tvContent);
    mIvImage=mView.findViewById(R.id.haberContentFragment_ivImage);
    mCvError=mView.findViewById(R.id.haberContentFragment_parentError);
    mPb=mView.findViewById(R.id.haberContentFragment_pb);
    return mView;
  }

  @Override
  public void onViewCreated(@NonNull View view,@Nullable Bundle savedInstanceState) {
    super.onViewCreated(view,savedInstanceState);
    // Without an item no retry listener is set and nothing is loaded, so the page stays in its
    // layout's default state.
    if (mHaber == null) {
      return;
    }
    mCvError.findViewById(R.id.haberContentFragment_btErrorRetry).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getHaberContent(mHaber,HaberGet.TypeGet.CONTENT_ADD);
      }
    });
    // GET HABER DATA FROM DATABASE
    mHaberContent=mDatabaseHaber.getHaberContent(mHaber);
    // Stored content is shown directly, and the network is used only when the database has none
    // for this item.
    if (mHaberContent == null) {
      // GET NEW HABER CONTENT
      getHaberContent(mHaber,HaberGet.TypeGet.CONTENT_ADD);
    } else {
      updateView(mHaberContent);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
    super.onCreateOptionsMenu(menu,inflater);
    if (menu == null) {
      return;
    }
    // Clearing removes items already added by the activity or by other pages' fragments, so only
    // one refresh item remains in the menu.
    menu.clear();
    MenuItem mi=menu.add("Yenile");
    mi.setIcon(DrawableUtil.createDrawableWithTint(
        mContext,
        R.drawable.ic_refresh_black_24dp,
        R.color.white
    ));
    mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        getHaberContent(mHaber,HaberGet.TypeGet.CONTENT_UPDATE);
        return true;
      }
    });
    // The refresh item always appears as an icon in the toolbar and never moves into the overflow
    // menu.
    mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
  }

  private void updateView(final HaberContent haberContent) {
    if (haberContent == null) {
      return;
    }
    // Recording the content here makes later failed fetches fall back to a toast instead of hiding
    // it behind the error card.
    mHaberContent=haberContent;
    mTvDate.setText(haberContent.getDate());
    mTvContent.setText(Html.fromHtml(haberContent.getContent()));
    // A bitmap already attached to the content, from the database or an earlier load, is reused
    // without loading it again.
    if (haberContent.getImage() != null) {
      mIvImage.setImageBitmap(haberContent.getImage());
    } else {
      mIvImage.setImageResource(R.drawable.image);
      // The placeholder stays visible until loading completes; on success the bitmap is stored on
      // the content object, so later calls to updateView with the same object reuse it. Failures
      // and cancels leave the placeholder.
      mImageLoader.loadImage(haberContent.getUrlImage(),new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri,View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri,View view,FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
          haberContent.setImage(loadedImage);
          mIvImage.setImageBitmap(loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri,View view) {

        }
      });
    }
  }

  /**
   * Haber İçeriğini Parse Eden Thread Executor
   */
  private synchronized void getHaberContent(Haber h,HaberGet.TypeGet typeGet) {
    mCvError.setVisibility(View.GONE);
    mPb.setVisibility(View.VISIBLE);
    // With no item, the id sent is -1.
    new HaberGet(mContext).setType(typeGet).setHaberId(h != null ? h.getId() : -1).setListener(new OnTaskListener() {
      @Override
      public void onHaberContentGet(HaberContent haberContent,Exception e) {
        super.onHaberContentGet(haberContent,e);
        mPb.setVisibility(View.GONE);
        if (e != null) {
          // Example: a first load that fails shows the error card with its retry button; a failed
          // refresh of content already on screen keeps it visible and only shows a toast.
          if (mHaberContent == null) {
            mCvError.setVisibility(View.VISIBLE);
          } else {
            mCvError.setVisibility(View.GONE);
            ToastUtil.showToast(
                mContext,
                "Bir hata oluştu.İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !"
            );
          }
        } else {
          // On success updateView shows the new content; a null result is ignored there and leaves
          // the screen unchanged.
          updateView(haberContent);
        }
      }
    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

}
