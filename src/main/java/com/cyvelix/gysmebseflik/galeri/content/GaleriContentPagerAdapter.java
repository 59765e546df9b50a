/*
 * Supplies one GaleriContentFragment page for each Galeri in the list it holds. Each fragment is
 * built on demand and given its element through setGaleri. The list starts empty and is replaced
 * whole by updateList.
 */
package com.cyvelix.gysmebseflik.galeri.content;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvelix.gysmebseflik.model.Galeri;

import java.util.ArrayList;
import java.util.List;

public class GaleriContentPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "GaleriCPagerAdapter";
    private Context context;
    private List<Galeri> galeriList;
    public GaleriContentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context=context;
        galeriList=new ArrayList<>();
    }
    public void updateList(List<Galeri> list){
        if(list==null)
            return;
        // The caller's list is kept by reference, so getCount and getItem read that same list
        // object.
        galeriList=list;
        notifyDataSetChanged();
    }
    @Override
    public Fragment getItem(int position) {
        GaleriContentFragment fragment=new GaleriContentFragment();
        fragment.setGaleri(galeriList.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return galeriList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild every page after
        // notifyDataSetChanged, so a replaced list is shown instead of fragments for the old one.
        return POSITION_NONE;
    }
}
