/*
 * Shows one row per category in a RecyclerView, each with a title, an optional icon, a refresh
 * button and a progress bar. updateList swaps the backing list, updateProgress sets per-row
 * loading flags in mIsLoading, and onBindViewHolder reads both when it draws a row. A category
 * type's loading flag sits at the list position where that type first appears, so flags match rows
 * only while the list order stays as it was when they were set. Clicks on a row or its refresh
 * button go to the listener given through setListener, if one is set.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.model.Category;
import com.cyvelix.gysmebseflik.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AdapterCategory";
    private List<Category> mCategoryList;
    private Context mContext;
    private OnRecyclerListener mOnListener;
    /**
     * One flag per row position, read by position in onBindViewHolder, where any value other than
     * -1 shows the progress bar. The array has one slot for each CategoryType constant.
     */
    private int[]mIsLoading;//-1 kapa 0 loading

    public AdapterCategory(Context context) {
        mContext=context;
        mIsLoading=new int[CategoryType.values().length];
        mCategoryList=new ArrayList<>();
        // A new int array starts at all zeros, which would mark every row as loading, so this call
        // sets each flag to -1 before anything binds.
        updateProgress(null,false);
    }
    public AdapterCategory(Context context, List<Category> mCategoryList) {
        this(context);
        // A null list keeps the empty list made by the other constructor, so getItemCount never
        // sees null.
        if(mCategoryList!=null){
            this.mCategoryList = mCategoryList;
        }

    }
    public AdapterCategory setListener(OnRecyclerListener mOnListener){
        this.mOnListener=mOnListener;
        return this;
    }
    public void updateList(List<Category> categoryList){
        // Null becomes an empty list. Any other list is kept by reference, not copied.
        mCategoryList=categoryList==null?new ArrayList<>():categoryList;
        notifyDataSetChanged();
    }
    /**
     * Redraws only when a flag actually changes, so repeated calls with the same arguments do
     * nothing, and a type that is not in the list is ignored. Passing null turns every flag off
     * and always redraws.
     */
    public void updateProgress(CategoryType categoryType, boolean showProgress){
        if(categoryType!=null){
            int index=indexLoading(categoryType);
            if(index==-1)return;
            if(showProgress) {
               if(mIsLoading[index]==-1){
                   mIsLoading[index]=0;
                   notifyDataSetChanged();
               }
            }
            else{
                if(mIsLoading[index]==0){
                    mIsLoading[index]=-1;
                    notifyDataSetChanged();
                }
            }
        }
        else {//tümünü kapat
           for(int i=0;i<CategoryType.values().length;i++){
               mIsLoading[i]=-1;
           }
           notifyDataSetChanged();
        }
    }
    /**
     * Returns the position of the first category with a matching type, or -1 for null or no match.
     * That position is the index used in mIsLoading.
     */
    private int indexLoading(CategoryType categoryType){
        if(categoryType==null)return -1;
        for(int i=0;i<mCategoryList.size();i++){
            if(mCategoryList.get(i).getCategoryType()==categoryType)return i;
        }
        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.category_model,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Category category=mCategoryList.get(position);
        final CategoryType categoryType=category.getCategoryType();
        final Holder itemHolder=(Holder)holder;
        // Captured at bind time and passed to the listener by both click handlers below, so it is
        // the position the row had when it was last bound.
        final int adapterPosition=itemHolder.getAdapterPosition();

        // -1 means no icon, which also clears the icon a recycled holder showed before.
        if(category.getIcon()!=-1){
            itemHolder.ivIcon.setImageResource(category.getIcon());
        }
        else itemHolder.ivIcon.setImageDrawable(null);
        // The random-question row never shows a spinner, whatever its flag.
        if(categoryType==CategoryType.RASTGELE_SORU){
            itemHolder.pb.setVisibility(View.GONE);
        }
        else {
            if(mIsLoading[position]!=-1){
                itemHolder.pb.setVisibility(View.VISIBLE);
            }
            else {
                itemHolder.pb.setVisibility(View.GONE);
            }
        }

        // Neither the random-question row nor the about row gets a refresh button. Every other
        // type shows a black-tinted refresh icon.
        if(category.getCategoryType()==CategoryType.RASTGELE_SORU || category.getCategoryType()==CategoryType.HAKKINDA) {
            itemHolder.ibGet.setVisibility(View.GONE);
        }
        else {
            itemHolder.ibGet.setVisibility(View.VISIBLE);
            itemHolder.ibGet.setImageDrawable(DrawableUtil.createDrawableWithTint(mContext,R.drawable.ic_refresh_black_24dp,R.color.black));
        }
        itemHolder.ibGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnListener!=null){
                    mOnListener.onRefreshButtonClick(AdapterCategory.this,category,itemHolder.ibGet,adapterPosition);
                }
            }
        });
        itemHolder.tvTitle.setText(category.getTitle());
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnListener!=null){
                    mOnListener.onItemClick(AdapterCategory.this,category,itemHolder.itemView,adapterPosition);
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
        private ImageButton ibGet;
        private ProgressBar pb;
        private ImageView ivIcon;
        private Holder(@NonNull View itemView) {
            super(itemView);
            tvTitle=itemView.findViewById(R.id.category_tvTitle);
            pb=itemView.findViewById(R.id.category_pb);
            ibGet=itemView.findViewById(R.id.category_ibGet);
            ivIcon=itemView.findViewById(R.id.category_ivIcon);
        }
    }
}
