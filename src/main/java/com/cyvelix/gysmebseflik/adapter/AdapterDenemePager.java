/*
 * Supplies a ViewPager with one DenemeFragment per Deneme and hands each fragment its item and the
 * shared listener. Because getItemPosition returns POSITION_NONE, updateList makes the pager drop
 * its pages and build them again from the new list.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvelix.gysmebseflik.home.data.deneme.DenemeFragment;
import com.cyvelix.gysmebseflik.model.Deneme;

import java.util.ArrayList;
import java.util.List;

public class AdapterDenemePager extends FragmentStatePagerAdapter {

    private Context mContext;
    private DenemeFragment.OnListener onListener;
    private List<Deneme> mDenemeList;

    public AdapterDenemePager(Context context, FragmentManager fm, DenemeFragment.OnListener onListener) {
        super(fm);
        mContext = context;
        this.onListener = onListener;
        mDenemeList = new ArrayList<>();
    }

    public AdapterDenemePager(Context context, FragmentManager fm,DenemeFragment.OnListener onListener, List<Deneme> denemeList) {
        this(context, fm, onListener);
        mDenemeList = denemeList;
    }

    /**
     * Returns the adapter's own list, not a copy, so callers see and share the same items the
     * pages are built from.
     */
    public List<Deneme> getDenemeList() {
        return mDenemeList;
    }

    public void updateList(List<Deneme> denemeList) {
        // A null list becomes an empty one, leaving the pager with no pages.
        if (denemeList == null) denemeList = new ArrayList<>();
        mDenemeList = denemeList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built for the position, and setTest gives it its item and listener
        // before the pager adds it.
        DenemeFragment f = new DenemeFragment();
        f.setTest(mDenemeList.get(position),onListener);
        return f;
    }

    @Override
    public int getCount() {
        return mDenemeList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone forces notifyDataSetChanged to recreate all pages, so none
        // keeps a Deneme from the old list.
        return POSITION_NONE;
    }
}
