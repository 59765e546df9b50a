/*
 * Shows Galeri items, each with a title and an image, in a RecyclerView. An item with no image
 * gets a placeholder while the shared Universal Image Loader fetches its URL into the row. The
 * bitmap it returns is stored on the model, so later binds show it directly. Paging works by
 * appending through addList and asking isLast, which compares the loaded count with the total from
 * DatabaseGaleri. Row clicks go to the OnRecyclerListener with the item and its position.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.database.DatabaseGaleri;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.model.Galeri;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterGaleri extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AdapterGaleri";
    private Context mContext;
    private List<Galeri> mGaleriList;
    private ImageLoader mImageLoader;
    private DatabaseGaleri mDatabaseGaleri;

    private final int TYPE_NORMAL = 0, TYPE_ADD = 1;

    private OnRecyclerListener mOnListener;

    public AdapterGaleri(Context context) {
        mContext = context;
        mGaleriList = new ArrayList<>();
        // The database helper is used here only by isLast, to read the total number of gallery
        // entries.
        mDatabaseGaleri = new DatabaseGaleri(mContext);
        if (mImageLoader == null)
            mImageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so it is initialised with the default
        // configuration only if no other code has done it yet.
        if (!mImageLoader.isInited())
            mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
    }

    /**
     * Keeps the caller's list reference; addList later appends to it in place, so it must be a
     * modifiable list.
     */
    public AdapterGaleri(Context context, List<Galeri> galeriList) {
        this(context);
        mGaleriList = galeriList;
    }

    public AdapterGaleri setListener(OnRecyclerListener onListener) {
        mOnListener = onListener;
        return this;
    }

    public void updateList(List<Galeri> galeriList) {
        // A null list becomes an empty one, clearing the gallery.
        if (galeriList == null) galeriList = new ArrayList<>();
        mGaleriList = galeriList;
        notifyDataSetChanged();
    }

    public void addList(List<Galeri> galeriList) {
        // A null or empty page is ignored; otherwise the items are appended to the current list
        // and every row is refreshed.
        if (galeriList == null || galeriList.isEmpty()) return;
        mGaleriList.addAll(galeriList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ADD) {
            return new HolderAdd(LayoutInflater.from(mContext).inflate(R.layout.button_model, viewGroup, false));
        } else
            return new HolderItem(LayoutInflater.from(mContext).inflate(R.layout.galeri_list_model, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HolderItem) {
            final HolderItem holder = (HolderItem) viewHolder;
            final Galeri galeri = mGaleriList.get(position);
            // The position is captured at bind time and passed unchanged to the click listener.
            final int p = holder.getAdapterPosition();

            holder.tvTitle.setText(galeri.getTitle());
            // With no cached bitmap, the row shows a placeholder while displayImage loads the URL
            // into this ImageView. On completion the bitmap is kept on the Galeri, so the next
            // bind takes the setImageBitmap branch.
            if (galeri.getImage() == null) {
                holder.ivIcon.setImageResource(R.drawable.ic_image_black_24dp);
                mImageLoader.displayImage(galeri.getUrlImage(), holder.ivIcon, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        galeri.setImage(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            } else {
                holder.ivIcon.setImageBitmap(galeri.getImage());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnListener != null)
                        mOnListener.onItemClick(AdapterGaleri.this, galeri, holder.itemView, p);
                }
            });
        }if (viewHolder instanceof HolderAdd) {
            final HolderAdd holderAdd = (HolderAdd) viewHolder;
            final int p = holderAdd.getAdapterPosition();
            holderAdd.btAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnListener != null)
                        mOnListener.onItemClick(AdapterGaleri.this, null, holderAdd.itemView, p);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mGaleriList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the normal type, so each row is created from galeri_list_model.
        return TYPE_NORMAL;
    }

    private class HolderItem extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private ImageView ivIcon;

        private HolderItem(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.galeriListItem_tvTitle);
            ivIcon = itemView.findViewById(R.id.galeriListItem_ivIcon);
        }
    }

    private class HolderAdd extends RecyclerView.ViewHolder {
        private Button btAdd;

        private HolderAdd(View itemView) {
            super(itemView);
            btAdd = (Button) itemView;
            btAdd.setText("Daha fazla");
        }
    }

    public boolean isLast() {
        // True when nothing is loaded or when every entry counted by the database is loaded; for
        // example 40 of 40 gives true and 20 of 40 gives false.
        return mGaleriList.isEmpty() || mGaleriList.size() == mDatabaseGaleri.getTotalCount();
    }
}
