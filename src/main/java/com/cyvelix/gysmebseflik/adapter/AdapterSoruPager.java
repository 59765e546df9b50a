/*
 * Supplies a ViewPager with one SoruFragment page per Soru, handing each fragment its question,
 * its index and the shared OnSoruListener. As a FragmentStatePagerAdapter, it creates pages on
 * demand in getItem. getItemPosition always returns POSITION_NONE, so after updateList the pager
 * discards every existing page and rebuilds it from the new list.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvelix.gysmebseflik.home.data.soru.SoruFragment;
import com.cyvelix.gysmebseflik.model.Soru;

import java.util.ArrayList;
import java.util.List;

public class AdapterSoruPager extends FragmentStatePagerAdapter {
    private static final String TAG = "AdapterSoruPager";

    private Context mContext;
    private List<Soru> mSoruList;
    private SoruFragment.OnSoruListener onSoruListener;

    public List<Soru> getSoruList() {
        return mSoruList;
    }

    public AdapterSoruPager(Context mContext, FragmentManager fragmentManager, SoruFragment.OnSoruListener onSoruListener) {
        super(fragmentManager);
        this.mContext = mContext;
        this.mSoruList = new ArrayList<>();
        this.onSoruListener = onSoruListener;
    }

    /**
     * The list is stored as given, so callers must pass a non-null list for getCount and getItem
     * to work.
     */
    public AdapterSoruPager(Context context, FragmentManager fragmentManager, SoruFragment.OnSoruListener onSoruListener, List<Soru> soruList) {
        this(context,fragmentManager,onSoruListener);
        this.mSoruList = soruList;
    }

    public void updateList(List<Soru> soruList) {
        if (soruList == null)
            soruList = new ArrayList<>();

        this.mSoruList = soruList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; the pager calls this only when it needs a page it does
        // not currently hold.
        SoruFragment fragment = new SoruFragment();
        Soru soru = mSoruList.get(position);

        fragment.setSoru(soru,position,onSoruListener);
        return fragment;
    }

    @Override
    public int getCount() {
        return mSoruList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the pager that no old fragment keeps its place, which is what makes
        // a list swap visible.
        return POSITION_NONE;
    }
}
