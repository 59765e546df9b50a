/*
 * Supplies a pager with one NotFragment per CategoryContent, building each fragment on demand and
 * handing it both its content and the shared OnNotListener. The constructors chain, each adding
 * one more piece to the one before; the list is kept as passed, not copied.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvelix.gysmebseflik.home.data.not.NotFragment;
import com.cyvelix.gysmebseflik.listener.OnNotListener;
import com.cyvelix.gysmebseflik.model.CategoryContent;

import java.util.ArrayList;
import java.util.List;

public class AdapterNotPager extends FragmentStatePagerAdapter {

    private static final String TAG = "AdapterNotPager";

    private List<CategoryContent> mCategoryContentList;
    private Context mContext;
    private OnNotListener mOnNotListener;


    public AdapterNotPager(Context context, FragmentManager fm) {
        super(fm);
        this.mContext = context;
        this.mCategoryContentList = new ArrayList<>();
    }

    public AdapterNotPager(Context context, FragmentManager fm, List<CategoryContent> categoryContentList) {
        this(context, fm);
        this.mCategoryContentList = categoryContentList;
    }

    public AdapterNotPager(Context context, FragmentManager fm, List<CategoryContent> categoryContentList, OnNotListener notListener) {
        this(context, fm, categoryContentList);
        // Without this constructor the listener stays null, and every fragment receives null.
        this.mOnNotListener = notListener;
    }


    @Override
    public Fragment getItem(int position) {
        NotFragment fragment = new NotFragment();
        fragment.setCategoryContent(mCategoryContentList.get(position));
        fragment.setListener(mOnNotListener);
        return fragment;
    }

    @Override
    public int getCount() {
        return mCategoryContentList.size();
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting each page as gone makes the pager drop and rebuild all fragments whenever it
        // is told the data changed.
        return POSITION_NONE;
    }
}
