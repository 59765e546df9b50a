/*
 * Fills a navigation RecyclerView from NavItem entries using two row layouts: entries of type
 * EXPIRE_DATE get a row with the free-use period, and all others get a row with icon and title.
 * getItemViewType picks the type, onCreateViewHolder inflates the matching holder and
 * onBindViewHolder fills it according to the holder class. Clicks on icon rows go to the optional
 * listener set through the chainable setListener; the expiry row has no click handler.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.enums.NavItemType;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.model.NavItem;
import com.cyvelix.gysmebseflik.util.AppUtil;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterNav extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = AdapterNav.class.getSimpleName();

    /**
     * These view type codes are returned by getItemViewType and matched in onCreateViewHolder, so
     * both places must stay in step.
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_EXPIRE = 1;

    private Context mContext;
    private List<NavItem> mNavItemList;
    private OnRecyclerListener mOnListener;

    public AdapterNav(Context context) {
        this.mContext = context;
        this.mNavItemList = new ArrayList<>();
    }


    public AdapterNav(Context context, List<NavItem> navItemList) {
        this(context);
        // Replaces the empty list set by the other constructor with the caller's list as given.
        this.mNavItemList = navItemList;

    }


    public AdapterNav setListener(OnRecyclerListener recyclerListener) {
        this.mOnListener = recyclerListener;
        return this;
    }

    public void updateItemList(List<NavItem> list) {
        try {
            // Null becomes an empty list so getItemCount can return zero.
            mNavItemList = list == null ? new ArrayList<>() : list;
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_EXPIRE)
            return new HolderTime(LayoutInflater.from(mContext).inflate(R.layout.nav_time, viewGroup, false));
        return new HolderItem(LayoutInflater.from(mContext).inflate(R.layout.nav_item, viewGroup, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        final NavItem navItem = getItem(position);
        final int p = viewHolder.getAdapterPosition();

        if (viewHolder instanceof HolderItem) {
            HolderItem holderItem = (HolderItem) viewHolder;
            holderItem.ivIcon.setImageDrawable(navItem.getIcon());
            holderItem.tvTitle.setText(navItem.getTitle());

        } else if (viewHolder instanceof HolderTime) {
            HolderTime holderTime = (HolderTime) viewHolder;
            // When no expiry value is found through UrlUtil, both fields show a dash placeholder.
            if (UrlUtil.getUrl(mContext, UrlUtil.UrlBolum.EXPIRE_DATE, UrlUtil.UrlKategori.EXPIRE_DATE) == null) {
                holderTime.tvExpireDate.setText("-");
                holderTime.tvExpireRemain.setText("Kalan:-");
            } else {
                try {
                    // If computing the remaining days throws, the error is logged and the two
                    // fields keep whatever text they had before.
                    long remainDay = AppUtil.expirationRemainDay(mContext);
                    holderTime.tvExpireDate.setText("Ücretsiz Kullanım Süresi");
                    // For example, 12 remaining days shows as "12 gün".
                    holderTime.tvExpireRemain.setText(String.valueOf(remainDay) + " gün");
                } catch (Exception e) {
                    Log.w(TAG, "err:" + e.getLocalizedMessage());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mNavItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only EXPIRE_DATE entries get the expiry layout; any other type falls back to the item
        // layout.
        if (mNavItemList.get(position).getNavItemType() == NavItemType.EXPIRE_DATE) return TYPE_EXPIRE;
        return TYPE_ITEM;
    }

    public NavItem getItem(int position) {
        return mNavItemList.get(position);
    }


    private class HolderItem extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private ImageView ivIcon;

        private HolderItem(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.navItem_tvTitle);
            ivIcon = itemView.findViewById(R.id.navItem_ivIcon);
            // The listener is set once per holder and reads the adapter position at click time, so
            // it reports the row's current entry even after the holder is rebound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnListener != null) {
                        mOnListener.onItemClick(AdapterNav.this, getItem(getAdapterPosition()), itemView, getAdapterPosition());
                    }
                }
            });
        }
    }

    private class HolderTime extends RecyclerView.ViewHolder {


        private TextView tvExpireRemain;
        private TextView tvExpireDate;

        private HolderTime(View itemView) {
            super(itemView);
            tvExpireDate = itemView.findViewById(R.id.nav_time_tvExpireDate);
            tvExpireRemain = itemView.findViewById(R.id.nav_time_tvExpireRemain);
        }
    }

}
