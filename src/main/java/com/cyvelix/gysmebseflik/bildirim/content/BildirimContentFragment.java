/*
 * Shows the body of one notification (a Bildirim) and fetches that body when it has not been
 * loaded yet. The host hands over the model through setBildirim before the view is created.
 * onViewCreated then either renders the stored content or starts a background BildirimGet request,
 * whose callback stores the result and renders it. Rendering takes an image URL from the content
 * via ImageUtil, loads the image through the shared ImageLoader and caches the bitmap on the
 * model, then shows the HTML without its img tags as clickable text. A retry button on the error
 * card and a refresh menu item both rerun the same fetch.
 */
package com.cyvelix.gysmebseflik.bildirim.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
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

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.enums.BildirimTaskType;
import com.cyvelix.gysmebseflik.listener.OnTaskListener;
import com.cyvelix.gysmebseflik.model.Bildirim;
import com.cyvelix.gysmebseflik.task.BildirimGet;
import com.cyvelix.gysmebseflik.util.DrawableUtil;
import com.cyvelix.gysmebseflik.util.ImageUtil;
import com.cyvelix.gysmebseflik.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class BildirimContentFragment extends Fragment {
    private static final String TAG = "BildirimContentF";
    private Context mContext;
    private View mView;
    private ImageView mIvImage;
    private TextView mTvContent;
    private ProgressBar mPb;
    private CardView mParentError;

    /**
     * The notification being shown. A successful fetch replaces it, and it also holds the
     * downloaded bitmap so a later updateView can skip the download.
     */
    private Bildirim mBildirim;
    private ImageLoader mImageLoader;

    /**
     * A null argument is ignored, so any earlier notification is kept. If nothing has been set by
     * the time onViewCreated runs, that method returns early and the retry button gets no
     * listener.
     */
    public void setBildirim(Bildirim bildirim) {
        if (bildirim == null) {
            return;
        }
        this.mBildirim = bildirim;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        this.mContext = getActivity();
        // FLAG_SECURE goes on the host activity's window, so screenshots and screen capture are
        // blocked for the whole activity, not only for this fragment.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // ImageLoader is a process-wide singleton, so it is initialised with the default
        // configuration only when no other code has done so.
        mImageLoader = ImageLoader.getInstance();
        if (!mImageLoader.isInited()) {
            mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.bildirim_content_fr,container,false);
        mIvImage = mView.findViewById(R.id.bildirimContentFragment_ivImageContent);
        mTvContent = mView.findViewById(R.id.bildirimContentFragment_tvContent);
        mPb = mView.findViewById(R.id.bildirimContentFragment_pb);
        mParentError = mView.findViewById(R.id.bildirimContentFragment_parentError);

        // Without this movement method, links produced by Html.fromHtml in updateView would be
        // shown but could not be tapped.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mBildirim == null) {
            return;
        }
        // Only null content triggers a fetch. Content that is empty but not null is rendered as it
        // is.
        if (mBildirim.getContent() == null) {
            taskBildirimContent();
        } else {
            updateView();
        }

        mParentError.findViewById(R.id.bildirimContentFragment_btErrorRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskBildirimContent();
            }
        });
    }

    /**
     * Shows the spinner, hides the error card and starts the request on the thread pool; the
     * result arrives later in onBildirimContentGet.
     */
    private synchronized void taskBildirimContent() {
        mPb.setVisibility(View.VISIBLE);
        mParentError.setVisibility(View.GONE);

        BildirimTaskType taskType = BildirimTaskType.BILDIRIM_CONTENT;
        // Enum constants are single instances, so this notification stays attached to
        // BILDIRIM_CONTENT for every other user of that constant until the next call replaces it.
        taskType.setBildirim(mBildirim);
        new BildirimGet(mContext,taskType)
                .setListener(new OnTaskListener() {
                    @Override
                    public void onBildirimContentGet(Bildirim bildirim, Exception e) {
                        super.onBildirimContentGet(bildirim, e);
                        mPb.setVisibility(View.GONE);
                        // On failure the choice depends on what is already on screen. If the
                        // current notification has no non-blank content, the error card with its
                        // retry button appears. Otherwise the old text stays and only a toast is
                        // shown.
                        if (e != null) {
                            if (mBildirim == null || mBildirim.getContent() == null ||
                                    mBildirim.getContent().isEmpty() || mBildirim.getContent().trim().isEmpty()) {
                                mParentError.setVisibility(View.VISIBLE);
                            } else {
                                mParentError.setVisibility(View.GONE);
                                ToastUtil.showToast(mContext,"Bir hata oluştu." +
                                        "İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !");
                            }
                            return ;
                        }
                        // The returned object replaces the current one, so any bitmap cached on
                        // the old model is gone and updateView loads the image again.
                        mBildirim = bildirim;
                        updateView();
                    }
                })
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns without touching the views when there is no content, so a previous rendering stays
     * visible.
     */
    private void updateView() {
        if (mBildirim == null || mBildirim.getContent() == null) {
            return ;
        }
        String content = mBildirim.getContent();
        // Any content that contains the letters "img" anywhere takes the image branch, including
        // text that merely contains that word.
        if (content.contains("img")) {
            mIvImage.setVisibility(View.VISIBLE);
            Document doc = Jsoup.parse(content);
            // The URL comes from the raw content, before the img tags are removed further down.
            String imgUrl = ImageUtil.makeImageUrl(content);

            if (mBildirim.getBitmapImage() == null) {
                mImageLoader.displayImage(imgUrl, mIvImage, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage == null) {
                            return ;
                        }
                        // The bitmap is cached on the model before the view is resized, so the
                        // cache is kept even when the activity is already gone.
                        mBildirim.setBitmapImage(loadedImage);
                        int displayWidth = 0 , displayHeight = 0;
                        // When the fragment is detached, getActivity returns null and both sizes
                        // stay 0, so the check below leaves the image view at its layout size.
                        if (getActivity() != null) {
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            getActivity().getWindowManager()
                                    .getDefaultDisplay()
                                    .getMetrics(displayMetrics);
                            displayWidth = displayMetrics.widthPixels;
                            displayHeight = displayMetrics.heightPixels;
                        }
                        // The width becomes the screen width, and the height keeps the image's
                        // aspect ratio. Example: a 1080 px screen and a 540x270 image give a height
                        // of 1080 * 270 / 540 = 540.
                        if (displayWidth != -1 && displayHeight != -1 && displayHeight != 0 && displayWidth != 0) {
                            ViewGroup.LayoutParams params = mIvImage.getLayoutParams();
                            params.width = displayWidth;
                            params.height = (int) (displayWidth * ((double) loadedImage.getHeight() / loadedImage.getWidth()));
                            mIvImage.setLayoutParams(params);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                // The cached path only sets the bitmap and does not apply the screen-width sizing
                // from onLoadingComplete.
                mIvImage.setImageBitmap(mBildirim.getBitmapImage());
            }
            // The img elements are dropped so the picture is not shown twice, once in the
            // ImageView and once inside the text. Jsoup's toString gives the full html/head/body
            // document, which fromHtml accepts.
            doc.select("img").remove();
            content = doc.toString();
        } else {
            mIvImage.setVisibility(View.GONE);
        }
        mTvContent.setText(Html.fromHtml(content));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes any items the activity or other fragments added, so this screen
        // shows only the refresh item.
        menu.clear();
        menu.add("Yenile")
                .setIcon(DrawableUtil.createDrawableWithTint(mContext,R.drawable.ic_refresh_black_24dp,R.color.white))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        taskBildirimContent();
                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
}
