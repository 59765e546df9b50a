/*
 * Supplies a pager whose pages mix three kinds of item, picking the fragment class from the
 * runtime type of each object in the list. update swaps the list and notifies the pager, and
 * getItemPosition makes every page rebuild afterwards.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvelix.gysmebseflik.home.data.deneme.DenemeFragment;
import com.cyvelix.gysmebseflik.home.data.soru.SoruFragment;
import com.cyvelix.gysmebseflik.home.data.test.TestFragment;
import com.cyvelix.gysmebseflik.model.Deneme;
import com.cyvelix.gysmebseflik.model.Soru;
import com.cyvelix.gysmebseflik.model.Test;

import java.util.ArrayList;
import java.util.List;

public class AdapterRastgelePager extends FragmentStatePagerAdapter {

    private static final String TAG = "AdapterRastgelePager";

    private Context mContext;
    private List<Object> mDataList;

    public AdapterRastgelePager(Context context, FragmentManager fm) {
        super(fm);
        this.mContext = context;
        this.mDataList = new ArrayList<>();
    }

    public void update(List<Object> list){
        // A null list becomes an empty one, leaving the pager with no pages.
        mDataList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Object object = mDataList.get(position);

        // This is returned only when the object is none of Test, Deneme or Soru, giving a blank
        // page at that position.
        Fragment fragment = new Fragment();
        if(object instanceof Test){
            TestFragment test = new TestFragment();
            // Each of the three fragments is given its item together with the flag true.
            test.setTest((Test) object, true);
            return test;
        }else if(object instanceof Deneme){
            DenemeFragment deneme = new DenemeFragment();
            deneme.setTest((Deneme) object, true);
            return deneme;
        }else if(object instanceof Soru){
            SoruFragment soru = new SoruFragment();
            soru.setSoru((Soru) object, true);
            return soru;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
