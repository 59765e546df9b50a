/*
 * Shows one gallery element as a zoomable image above its summary text rendered from HTML. The
 * element is supplied through setGaleri before the view is created. When none is set, the layout
 * stays blank. If a bitmap is already cached on the element, it is shown directly. Otherwise a
 * gray placeholder is shown while Universal Image Loader fetches the image URL, and the loaded
 * bitmap is stored back on the element for later pages.
 */
package com.cyvelix.gysmebseflik.galeri.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.model.Galeri;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

public class GaleriContentFragment extends Fragment {
    private static final String TAG = "GaleriContenFragment";
    private Context mContext;
    private Galeri mGaleri;
    private PhotoView mIvImage;
    private TextView mTvContent;
    private ImageLoader mImageLoader;
    private View mView;

    public GaleriContentFragment() {
        // Required empty public constructor
    }
    /**
     * A null argument is ignored, so any element set earlier is kept.
     */
    public void setGaleri(Galeri galeri) {
        if (galeri == null)
            return;
        mGaleri = galeri;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //FLAG_SECURE=ekran görüntüsü alınmasını engeller
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        mContext = getActivity();
        //İmageLoader
        mImageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton and must be initialised before displayImage. It
        // is configured with defaults only on first use.
        if (!mImageLoader.isInited())
            mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.galeri_content_fr, container, false);
        mIvImage = mView.findViewById(R.id.galeriContentFragment_ivImage);
        mTvContent = mView.findViewById(R.id.galeriContentFragment_tvContent);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no element there is nothing to bind, so the views keep their layout defaults.
        if (mGaleri == null)
            return;
        update();

    }

    private void update() {
        mTvContent.setText(Html.fromHtml(mGaleri.getSummary()));
        if (mGaleri.getImage() == null) {
            // The placeholder is set first so the view does not stay blank while the image loads.
            mIvImage.setImageResource(R.drawable.ic_image_gray_24dp);
            mImageLoader.displayImage(mGaleri.getUrlImage(), mIvImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // Caching the bitmap on the element lets the else branch show it directly the
                    // next time a page for this same Galeri object is built.
                    mGaleri.setImage(bitmap);

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            mIvImage.setImageBitmap(mGaleri.getImage());
        }

    }
}
