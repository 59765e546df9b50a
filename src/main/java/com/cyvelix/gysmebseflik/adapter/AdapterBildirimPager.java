/*
 * Supplies the two fixed tabs of the notifications screen. Position 0 is a BildirimDuyuruFragment
 * titled "Duyurular", and position 1 is a BildirimFragment with the second title. getCount returns
 * mSizePager, so the pager asks only for positions 0 and 1. POSITION_NONE makes both tabs be
 * recreated on each notify.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvelix.gysmebseflik.bildirim.BildirimFragment;
import com.cyvelix.gysmebseflik.bildirim.duyuru.BildirimDuyuruFragment;

public class AdapterBildirimPager extends FragmentStatePagerAdapter {
    private static final String TAG = "BildirimPAdapter";

    /**
     * Must match the cases in getItem and getPageTitle. Raising it without adding cases would make
     * getItem return null and the title "-".
     */
    private final int mSizePager = 2;
    private Context mContext;

    public AdapterBildirimPager(Context mContext, FragmentManager fm) {
        super(fm);
        this.mContext = mContext;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i){
            case 0:
                return new BildirimDuyuruFragment();
            case 1:
                return new BildirimFragment();
            default:
                return null;
        }
    }

    /**
     * Sayfada gosterilecek view sayisi
     * alinir
     */
    @Override
    public int getCount() {
        return this.mSizePager;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every tab is reported as changed, so a notify recreates both fragments.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case 0:
                return "Duyurular";
            case 1:
                return "G\u00fcncel Bilgiler";
            default:
                return "-";
        }
    }

}
