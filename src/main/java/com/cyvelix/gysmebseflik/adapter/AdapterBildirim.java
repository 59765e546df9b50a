/*
 * Binds a list of Bildirim items into RecyclerView rows from the bildirim_model layout. Each row
 * shows the item's title rendered from HTML and a black-tinted notification icon. Row clicks go to
 * an optional OnRecyclerListener set through setListener, which returns the adapter so calls can
 * be chained. updateList replaces the whole list, turning null into an empty list, and redraws
 * every row.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.model.Bildirim;
import com.cyvelix.gysmebseflik.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterBildirim extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AdapterBildirim";

    private Context mContext;
    private OnRecyclerListener mOnListener;
    private List<Bildirim> mBildirimList;

    public AdapterBildirim(Context context) {
        this.mContext = context;
        this.mBildirimList = new ArrayList<>();
    }

    /**
     * The given list is stored as is. Unlike updateList, a null here is not replaced, and
     * getItemCount then throws NullPointerException.
     */
    public AdapterBildirim(Context context, List<Bildirim> mBildirimList) {
        this(context);
        this.mBildirimList = mBildirimList;
    }

    public AdapterBildirim setListener(OnRecyclerListener onRecyclerListener) {
        this.mOnListener = onRecyclerListener;
        return this;
    }

    public void updateList(List<Bildirim> mBildirimList) {
        if (mBildirimList == null) {
            mBildirimList = new ArrayList<>();
        }
        this.mBildirimList = mBildirimList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bildirim_model, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        final Bildirim bildirim = mBildirimList.get(position);
        // The click listener below captures p and bildirim as they are at bind time; a later
        // rebind of the row replaces both.
        final int p = h.getAdapterPosition();
        h.tvTitle.setText(Html.fromHtml(bildirim.getTitle()));
        h.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,
                R.drawable.ic_notifications_none_black_24dp, R.color.black));

        // Each bind sets a new listener, replacing the one the recycled row held for its previous
        // item.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, clicks on rows do nothing.
                if (mOnListener != null) {
                    mOnListener.onItemClick(AdapterBildirim.this, bildirim, h.itemView, p);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBildirimList.size();
    }

    /**
     * Looks up the title and icon views once per inflated row, so binding only sets their
     * contents.
     */
    private class Holder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvTitle;

        private Holder(View view) {
            super(view);
            this.tvTitle = view.findViewById(R.id.bildirim_tvTitle);
            this.ivIcon = view.findViewById(R.id.bildirim_ivIcon);
        }
    }

}
