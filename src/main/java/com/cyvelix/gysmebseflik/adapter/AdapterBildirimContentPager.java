/*
 * Pages through Bildirim items, creating a new BildirimContentFragment for each position and
 * giving it its item through setBildirim. The list comes from the three-argument constructor or
 * from updateList, where null becomes an empty list. getItemPosition returns POSITION_NONE, so
 * after notifyDataSetChanged the pager recreates every page from the current list.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvelix.gysmebseflik.bildirim.content.BildirimContentFragment;
import com.cyvelix.gysmebseflik.model.Bildirim;

import java.util.ArrayList;
import java.util.List;

public class AdapterBildirimContentPager extends FragmentStatePagerAdapter {
    private static final String TAG = "AdapterBildirimPager";

    private Context mContext;
    private List<Bildirim> mBildirimContentList;

    public AdapterBildirimContentPager(Context mContext, FragmentManager fm) {
        super(fm);
        this.mContext = mContext;
        this.mBildirimContentList = new ArrayList<>();
    }

    /**
     * The list is stored as given. Unlike updateList, null is not replaced here, so getCount would
     * throw NullPointerException.
     */
    public AdapterBildirimContentPager(Context mContext, FragmentManager fm, List<Bildirim> mBildirimContentList) {
        this(mContext, fm);
        this.mBildirimContentList = mBildirimContentList;
    }

    public void updateList(List<Bildirim> mBildirimContentList) {
        if (mBildirimContentList == null) {
            mBildirimContentList = new ArrayList<>();
        }
        this.mBildirimContentList = mBildirimContentList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        BildirimContentFragment fragment = new BildirimContentFragment();
        // i ranges over 0..getCount()-1, so it indexes the current list directly.
        fragment.setBildirim(this.mBildirimContentList.get(i));

        return fragment;
    }

    @Override
    public int getCount() {
        return this.mBildirimContentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes updateList's notify rebuild all pages instead of
        // keeping fragments for old items.
        return POSITION_NONE;
    }
}
