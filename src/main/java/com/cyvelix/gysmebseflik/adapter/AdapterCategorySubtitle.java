/*
 * Shows one of two lists in a RecyclerView, chosen by the mIsKanun flag. In one mode it shows
 * Kanun items with a fixed icon. In the other it shows CategorySubtitle items, whose icon is
 * picked by comparing their bolum text with string resources and whose title is parsed as HTML.
 * Callers set the mode with setKanun and fill the matching list with updateKanun or update.
 * getItemCount and onBindViewHolder both read the flag, so the flag and the filled list have to
 * agree before a layout pass. Row clicks reach the OnRecyclerListener with the bound model, the
 * row view and the position.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.model.CategorySubtitle;
import com.cyvelix.gysmebseflik.model.Kanun;
import com.cyvelix.gysmebseflik.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterCategorySubtitle extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "CategorySAdapter";
    private Context mContext;
    private List<CategorySubtitle> mCategorySubtitleList;
    private List<Kanun> mKanunList;
    /**
     * Defaults to false, so the CategorySubtitle list is the one counted and bound until
     * setKanun(true) is called.
     */
    private boolean mIsKanun = false;

    private OnRecyclerListener mOnListener;

    public AdapterCategorySubtitle(Context context) {
        mContext = context;
        mCategorySubtitleList = new ArrayList<>();
        mKanunList = new ArrayList<>();
    }

    /**
     * Only flips the flag and triggers no refresh; the new mode shows after the next update,
     * updateKanun or other notify call.
     */
    public void setKanun(boolean isKanun){
        mIsKanun = isKanun;
    }
    /**
     * Returns the adapter so the call can be chained onto the constructor.
     */
    public AdapterCategorySubtitle setListener(OnRecyclerListener onListener) {
        mOnListener = onListener;
        return this;
    }

    public void updateKanun(List<Kanun> kanunList) {
        // A null list is replaced by an empty one, so the Kanun rows are cleared rather than left
        // showing old items.
        if (kanunList == null) kanunList = new ArrayList<>();
        mKanunList = kanunList;
        notifyDataSetChanged();
    }

    public void update(List<CategorySubtitle> categorySubtitleList) {
        // Unlike updateKanun, a null list is ignored here and the previous subtitles stay on
        // screen.
        if (categorySubtitleList == null) return;
        mCategorySubtitleList = categorySubtitleList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.category_subtitle_model, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        // The position is captured at bind time and handed to the click listener as it was then.
        final int p = holder.getAdapterPosition();
        if(mIsKanun){
            // Indexes the Kanun list, which is in range only because getItemCount also counts that
            // list while the flag is set.
            final Kanun kanun = mKanunList.get(position);
            holder.tvTitle.setText(kanun.getTitle());
            holder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,
                    R.drawable.ic_kanun,
                    android.R.color.transparent));

            // The listener is attached to the categorySubtitle_parentRl child rather than to
            // itemView. It is set again on every bind, so a recycled row reports the item it
            // currently shows.
            holder.itemView.findViewById(R.id.categorySubtitle_parentRl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnListener != null)
                        mOnListener.onItemClick(AdapterCategorySubtitle.this,
                                kanun, holder.itemView, p);
                }
            });
        }else{
        final CategorySubtitle categorySubtitle = mCategorySubtitleList.get(position);

        // The bolum checks run in order and the first match sets the icon, each with a transparent
        // tint; for example a bolum equal to the bolum_test string gets ic_test.
        if (categorySubtitle.getBolum().equals(mContext.getString(R.string.bolum_not))) {
            holder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,
                    R.drawable.ic_not,
                    android.R.color.transparent));
        } else if (categorySubtitle.getBolum().equals(mContext.getString(R.string.bolum_test))) {
            holder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,
                    R.drawable.ic_test,
                    android.R.color.transparent));
        } else if (categorySubtitle.getBolum().equals(mContext.getString(R.string.bolum_deneme))) {
            holder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,
                    R.drawable.ic_deneme,
                    android.R.color.transparent));
        }
        else if (categorySubtitle.getBolum().equals(mContext.getString(R.string.bolum_soru))) {
            holder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,
                    R.drawable.ic_soru,
                    android.R.color.transparent));
        }
        else if (categorySubtitle.getBolum().equals(mContext.getString(R.string.bolum_kanun))) {
            holder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,
                    R.drawable.ic_kanun,
                    android.R.color.transparent));
        }
        else if (categorySubtitle.getBolum().equals(mContext.getString(R.string.bolum_bilbakalim))) {
            holder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,
                    R.drawable.ic_true_false,
                    android.R.color.transparent));
        }
        else {
            // A bolum matching none of the six strings falls back to a round icon tinted gray, the
            // only case with a visible tint.
            holder.ivIcon.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,
                    R.drawable.ic_yuvarlak_black_24dp,
                    R.color.gray));
        }
        // Titles carry HTML markup, which Html.fromHtml turns into styled spans for the TextView.
        Spanned spanned = Html.fromHtml(categorySubtitle.getTitle());
        holder.tvTitle.setText(spanned);
        holder.itemView.findViewById(R.id.categorySubtitle_parentRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnListener != null)
                    mOnListener.onItemClick(AdapterCategorySubtitle.this,
                            categorySubtitle, holder.itemView, p);
            }
        });}
    }

    @Override
    public int getItemCount() {
        // The count follows the same flag as onBindViewHolder, so positions never index the list
        // that is not shown.
        if(mIsKanun)
            return mKanunList.size();
        return mCategorySubtitleList.size();
    }

    /**
     * Looks up the title and icon views once per created row, so binds reuse them without
     * searching the layout again.
     */
    private class Holder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private ImageView ivIcon;

        private Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.categorySubtitle_tvTitle);
            ivIcon = itemView.findViewById(R.id.categorySubtitle_ivIcon);
        }
    }
}
