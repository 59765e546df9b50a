/*
 * Base class of no-op RecyclerView event hooks, so a subclass overrides only the clicks it cares
 * about.
 */
package com.cyvelix.gysmebseflik.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OnRecyclerListener
{
    public void onItemClick(final RecyclerView.Adapter<?> adapter,final Object item,final View view,final int position)
    {
    }

    public void onRefreshButtonClick(final RecyclerView.Adapter<?> adapter,final Object item,final View view,final int position)
    {
    }

    /**
     * Unlike the other two hooks, no item is passed here, only the adapter, the clicked view and
     * its position.
     */
    public void onMoreItemButtonClick(final RecyclerView.Adapter <?> adapter,final View view,final int position){

    }
}
