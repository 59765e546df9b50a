/*
 * Supplies a pager with one content fragment per Haber in a list, building each fragment on demand
 * from the item at its position. updateList swaps in a new list and notifies the pager. Because
 * getItemPosition reports every page as gone, existing fragments are rebuilt against the new list
 * rather than kept.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvelix.gysmebseflik.haber.content.HaberContentFragment;
import com.cyvelix.gysmebseflik.model.Haber;

import java.util.ArrayList;
import java.util.List;

public class AdapterHaberContentPager extends FragmentStatePagerAdapter {

    private static final String TAG = "HaberCPagerAdapter";

    private List<Haber> mHaberList;
    private Context mContext;

    public AdapterHaberContentPager(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.mContext = context;
        mHaberList = new ArrayList<>();
    }

    public void updateList(List<Haber> list) {
        // A null list becomes an empty one, so getCount returns zero instead of failing.
        mHaberList = list == null ? new ArrayList<Haber>() : list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        Haber haber = mHaberList.get(i);
        HaberContentFragment haberContentFragment = new HaberContentFragment();
        haberContentFragment.setHaber(haber);
        return haberContentFragment;
    }

    @Override
    public int getCount() {
        return mHaberList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
