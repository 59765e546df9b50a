/*
 * Feeds a RecyclerView with one row per Soru. Each row shows its 1-based number and a status: an
 * orange background with white status text when getUserChoice() is not -1, or the selector_list
 * drawable with gray text otherwise. The whole list is replaced through updateList, which redraws
 * every row. Row taps go to the listener registered with setListener, along with the item and its
 * position.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.model.Soru;

import java.util.ArrayList;
import java.util.List;

public class AdapterSoruNav extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AdapterSoruNav";

    private Context mContext;
    /**
     * Never null: both constructors and updateList store an empty list in place of null, so
     * getItemCount and onBindViewHolder need no null check.
     */
    private List<Soru> mSoruList;

    private OnRecyclerListener mOnListener;

    public AdapterSoruNav(Context mContext) {
        this.mContext = mContext;
        this.mSoruList = new ArrayList<>();
    }

    public AdapterSoruNav(Context context, List<Soru> soruList) {
        this(context);
        if (soruList == null) {
            soruList = new ArrayList<>();
        }

        this.mSoruList = soruList;
    }


    /**
     * Returns this so construction and listener registration can be chained. If no listener is
     * set, taps are ignored by the null check in the click handler.
     */
    public AdapterSoruNav setListener(OnRecyclerListener onListener) {
        mOnListener = onListener;
        return this;
    }

    public void updateList(List<Soru> soruList) {
        if (soruList == null)
            soruList = new ArrayList<>();

        this.mSoruList = soruList;
        // The new list is not compared with the old one, so notifyDataSetChanged rebinds every
        // visible row.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.soru_nav_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        Soru soru = mSoruList.get(position);
        // The position is read at bind time and captured by the click handler below, so a tap
        // reports the position the row had when it was last bound.
        int p = h.getAdapterPosition();

        // Numbering is 1-based: position 0 shows "1.Soru" and position 9 shows "10.Soru".
        h.tvTitle.setText((position + 1) + ".Soru");

        // -1 marks an unanswered question; any other choice value counts as solved.
        if (soru.getUserChoice() != -1) {
            h.root.setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange));
            h.tvStat.setText("Çözüldü");
            h.tvStat.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            // Both branches set the background, text and text color, so a recycled row never keeps
            // the look of the other state.
            h.root.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.selector_list));
            h.tvStat.setText("Çözülmedi");
            h.tvStat.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        }

        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnListener != null) {
                    mOnListener.onItemClick(AdapterSoruNav.this, soru, h.itemView, p);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSoruList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvStat;
        private LinearLayout root;

        private Holder(@NonNull View itemView) {
            super(itemView);
            this.tvTitle = itemView.findViewById(R.id.soruNavItem_tvTitle);
            this.tvStat = itemView.findViewById(R.id.soruNavItem_tvStat);
            this.root = itemView.findViewById(R.id.soruNavItem_root);
        }
    }
}
