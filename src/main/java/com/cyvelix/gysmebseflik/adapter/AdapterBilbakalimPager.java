/*
 * Pages through a list of questions, creating a new BilbakalimFragment for each position and
 * passing it the item cast to Soru. updateList replaces the list, turning null into an empty list,
 * and then notifies. Because getItemPosition returns POSITION_NONE, every existing page is rebuilt
 * after that.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvelix.gysmebseflik.home.data.bilbakalim.BilbakalimFragment;
import com.cyvelix.gysmebseflik.model.Soru;

import java.util.ArrayList;
import java.util.List;

public class AdapterBilbakalimPager extends FragmentStatePagerAdapter {
    private final String TAG = AdapterBilbakalimPager.class.getSimpleName();

    private Context mContext;
    private List<? extends Object> mBilbakalimList;

    public AdapterBilbakalimPager(Context mContext, FragmentManager fm) {
        super(fm);
        this.mContext = mContext;
        this.mBilbakalimList = new ArrayList<>();
    }

    public void updateList(List<? extends Object> mBilbakalimList) {
        if (mBilbakalimList == null) {
            mBilbakalimList = new ArrayList<>();
        }
        this.mBilbakalimList = mBilbakalimList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        // Every element must be a Soru despite the wildcard list type; any other type throws
        // ClassCastException here.
        Soru soru = (Soru) this.mBilbakalimList.get(i);
        BilbakalimFragment fragment = new BilbakalimFragment();
        fragment.setData(soru);

        return fragment;
    }

    @Override
    public int getCount() {
        return mBilbakalimList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop each existing page on notifyDataSetChanged and ask
        // getItem again, so pages reflect the new list.
        return POSITION_NONE;
    }
}
