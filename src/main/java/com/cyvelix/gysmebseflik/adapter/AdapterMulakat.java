/*
 * Shows MulakatCategory entries as clickable title rows in a RecyclerView and forwards clicks to
 * an optional listener set with the chainable setListener. The list held is the caller's own, not
 * a copy; updateList replaces it and redraws all rows.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.model.MulakatCategory;

import java.util.ArrayList;
import java.util.List;

public class AdapterMulakat extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AdapterMulakat";

    private Context mContext;
    private List<MulakatCategory> mCategoryList;
    private OnRecyclerListener mOnListener;

    public AdapterMulakat(Context context) {
        this.mContext = context;
        mCategoryList = new ArrayList<>();
    }

    public AdapterMulakat(Context context, List<MulakatCategory> categoryList) {
        this(context);
        // A null list leaves in place the empty list from the other constructor.
        if (categoryList != null) mCategoryList = categoryList;
    }

    public AdapterMulakat setListener(OnRecyclerListener recyclerListener) {
        mOnListener = recyclerListener;
        return this;
    }

    public void updateList(List<MulakatCategory> categoryList) {
        // Unlike the constructor's handling, a null here keeps the current list and skips the
        // redraw.
        if (categoryList == null) return;
        mCategoryList = categoryList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.mulakat_category, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        final MulakatCategory category = mCategoryList.get(i);
        Holder holder = (Holder) viewHolder;
        // This is captured at bind time, so a click reports the position the row had when it was
        // last bound.
        final int position = holder.getAdapterPosition();

        //set text
        holder.tvTitle.setText(category.getTitle());

        //set listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks made before any listener is set are dropped.
                if (mOnListener != null) {
                    mOnListener.onItemClick(AdapterMulakat.this, category, holder.itemView, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        private Holder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.mulakatCategory_tvTitle);
        }

    }
}
