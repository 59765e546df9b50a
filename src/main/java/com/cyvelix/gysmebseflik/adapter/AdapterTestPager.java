/*
 * Supplies a ViewPager with one TestFragment per Test, giving each page the shared
 * CategoryContent, its index and the shared OnListener. Pages are built on demand in getItem.
 * getItemPosition always returns POSITION_NONE, so after updateList the pager drops its existing
 * fragments and recreates every page from the new list.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvelix.gysmebseflik.home.data.test.TestFragment;
import com.cyvelix.gysmebseflik.model.CategoryContent;
import com.cyvelix.gysmebseflik.model.Test;

import java.util.ArrayList;
import java.util.List;

public class AdapterTestPager extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<Test> mTestList;
    private TestFragment.OnListener mOnListener;
    /**
     * Set through setCategoryContent. getItem passes the current value, which is null until that
     * call, to every fragment it creates, so it must be set before pages are built.
     */
    private CategoryContent mCategoryContent;

    public AdapterTestPager(Context context, FragmentManager fragmentManager, TestFragment.OnListener onListener) {
        super(fragmentManager);
        mContext = context;
        mOnListener = onListener;
        mTestList = new ArrayList<>();
    }

    public AdapterTestPager(Context context, FragmentManager fragmentManager, TestFragment.OnListener onListener, List<Test> testList) {
        this(context, fragmentManager,onListener);
        if (testList == null) {
            testList = new ArrayList<>();
        }
        // A null list is replaced with an empty one, giving a pager with no pages rather than a
        // failing getCount.
        mTestList = testList;
    }

    /**
     * Returns this so it can be chained onto the constructor.
     */
    public AdapterTestPager setCategoryContent(CategoryContent categoryContent) {
        mCategoryContent = categoryContent;
        return this;
    }

    public List<Test> getTestList() {
        return mTestList;
    }

    public void updateList(List<Test> testList) {
        if (testList == null)
            testList = new ArrayList<>();

        mTestList = testList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Every call builds a fresh fragment, configured only from adapter state and the requested
        // position.
        TestFragment fragment = new TestFragment();
        Test test = mTestList.get(position);

        fragment.setCategoryContent(mCategoryContent);
        fragment.setIndex(position);
        fragment.setTest(test,mOnListener);
        return fragment;
    }

    @Override
    public int getCount() {
        return mTestList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
