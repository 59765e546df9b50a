/*
 * Shows Haber items with HTML title and summary and an image, and adds a trailing "Daha Fazla ..."
 * button row while more pages may exist. mIsEnd records whether the last list passed to updateList
 * or addList was empty. getItemCount and getItemViewType use it to add the button row at position
 * size. Images are fetched with loadImage, stored on the model, and the row is refreshed through
 * notifyItemChanged. Item clicks go to onItemClick and button clicks to onMoreItemButtonClick,
 * after which the caller appends the next page with addList.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.model.Haber;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterHaber extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AdapterHaber";
    private Context mContext;
    private List<Haber> mHaberList;
    private ImageLoader mImageLoader;

    /**
     * View types: NORMAL for a news row, MORE for the trailing button row.
     */
    private final int NORMAL = 0, MORE = 1;
    /**
     * Set whenever a list arrives: an empty page means there is nothing more to load, and the
     * button row disappears.
     */
    private boolean mIsEnd = false;
    /**
     * Holds the button of the most recently created or bound button row, so its click handler can
     * pass it to the listener.
     */
    private Button mBtMore = null;

    private OnRecyclerListener mOnListener;

    public AdapterHaber(Context context) {
        mContext = context;
        mHaberList = new ArrayList<>();
        mImageLoader = ImageLoader.getInstance();
        if (!mImageLoader.isInited())
            mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
    }

    public AdapterHaber setListener(OnRecyclerListener onListener) {
        mOnListener = onListener;
        return this;
    }

    public void updateList(List<Haber> haberList) {
        if (haberList == null) haberList = new ArrayList<>();
        // An empty first list also counts as the end, so no button row shows under an empty list.
        mIsEnd = haberList.isEmpty();
        mHaberList = haberList;
        notifyDataSetChanged();
    }

    public void addList(List<Haber> haberList) {
        if (haberList == null) return;
        // Only the latest page decides the end; for example with 10 items, a page of 10 gives 21
        // rows with the button, and a later empty page leaves 20 rows without it.
        mIsEnd = haberList.isEmpty();
        if (mBtMore != null) {
            mHaberList.remove(mBtMore);
        }
        mHaberList.addAll(haberList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == NORMAL) {
            return new Holder(LayoutInflater.from(mContext).inflate(R.layout.haber_model, viewGroup, false));
        } else if (viewType == MORE) {
            return new HolderMore(LayoutInflater.from(mContext).inflate(R.layout.button_model, viewGroup, false));
        } else
            return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof Holder) {
            Holder holder = (Holder) viewHolder;
            final Haber haber = mHaberList.get(position);
            final int p = holder.getAdapterPosition();

            // Title and summary carry HTML markup, turned into styled spans by Html.fromHtml.
            holder.tvTitle.setText(Html.fromHtml(haber.getTitle()));
            holder.tvSummary.setText(Html.fromHtml(haber.getSummary()));
            if (haber.getImage() == null) {
                holder.ivIcon.setImageResource(R.drawable.ic_image_black_24dp);
                // loadImage is not tied to the row's view. On completion the bitmap is stored on
                // the Haber and the position captured at bind time is refreshed, so the rebind
                // takes the setImageBitmap branch.
                mImageLoader.loadImage(haber.getUrlImage(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        haber.setImage(loadedImage);
                        notifyItemChanged(p);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            } else {
                holder.ivIcon.setImageBitmap(haber.getImage());
            }
        } else if (viewHolder instanceof HolderMore) {
            HolderMore holder = (HolderMore) viewHolder;
            // The position is captured at bind time and passed to onMoreItemButtonClick as it was
            // then.
            final int p = holder.getAdapterPosition();
            // mBtMore becomes the button of the holder bound here, the one that shows the row.
            mBtMore = (Button) holder.itemView;
            mBtMore.setText("Daha Fazla ...");
            mBtMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnListener != null)
                        mOnListener.onMoreItemButtonClick(AdapterHaber.this, mBtMore, p);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra button row is counted only while more pages may exist and the list is not
        // empty; 10 items give 11 rows, an empty list gives 0.
        return !mIsEnd && !mHaberList.isEmpty() ? mHaberList.size() + 1 : mHaberList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The only position equal to the list size is the extra row at the end, and it gets the
        // button type only while mIsEnd is false.
        return mHaberList.size() == position && !mIsEnd ? MORE : NORMAL;
    }

    private class Holder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvSummary;
        private ImageView ivIcon;

        private Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.haber_tvTitle);
            tvSummary = itemView.findViewById(R.id.haber_tvSummary);
            ivIcon = itemView.findViewById(R.id.haber_icon);

            // The listener is set once per holder and reads the adapter position at click time, so
            // it follows rebinding. Between a data change and the next layout there is no position,
            // and the click is ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (mOnListener != null && position != RecyclerView.NO_POSITION)
                        mOnListener.onItemClick(AdapterHaber.this,
                                mHaberList.get(position),
                                itemView, position);
                }
            });
        }
    }

    private class HolderMore extends RecyclerView.ViewHolder {

        private HolderMore(View itemView) {
            super(itemView);
            // The button is recorded as soon as the holder is created, before the bind sets its
            // text and click listener.
            mBtMore = (Button) itemView;
        }
    }
}
