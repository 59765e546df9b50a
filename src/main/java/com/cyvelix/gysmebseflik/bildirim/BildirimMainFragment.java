/*
 * Hosts a tab bar and pager of notification pages and loads notification data each time its view
 * is created. getBildirimList first asks UrlUtil whether the notification URL is stored; if it is
 * missing, it loads all URLs and, on success, calls itself again. Once the URL is present, it runs
 * BildirimGet on the thread pool and, on success, refreshes the pager adapter. The progress bar is
 * shown when each attempt starts and hidden when its callback arrives. mIsMainNav turns off the
 * menu, the title, the toasts and the activity notification.
 */
package com.cyvelix.gysmebseflik.bildirim;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.adapter.AdapterBildirimPager;
import com.cyvelix.gysmebseflik.bildirim.settings.BildirimSettingsActivity;
import com.cyvelix.gysmebseflik.database.DatabaseBildirim;
import com.cyvelix.gysmebseflik.enums.BildirimTaskType;
import com.cyvelix.gysmebseflik.listener.OnMainActivityListener;
import com.cyvelix.gysmebseflik.listener.OnTaskListener;
import com.cyvelix.gysmebseflik.listener.OnUrlListener;
import com.cyvelix.gysmebseflik.main.MainActivity;
import com.cyvelix.gysmebseflik.model.Bildirim;
import com.cyvelix.gysmebseflik.task.BildirimGet;
import com.cyvelix.gysmebseflik.util.DrawableUtil;
import com.cyvelix.gysmebseflik.util.ToastUtil;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import java.util.List;

public class BildirimMainFragment extends Fragment
{
	private static final String TAG = "BildirimMainFragment";
	private ViewPager mPager;
	private AdapterBildirimPager mPagerAdapter;
	private TabLayout mTabLayout;
	private View mView;
	private Context mContext;
	private ProgressBar mPb;

	private DatabaseBildirim mDatabaseBildirim;
	private OnMainActivityListener mOnMainActivityListener;
	/**
	 * setMainNav must be called before onCreate, because onCreate reads this flag to decide on the
	 * options menu. When the flag is true there is no settings menu, no toolbar title, no error
	 * toast and no notifyData call.
	 */
	private boolean mIsMainNav = false;

	/**
	 * Later calls still change the title, toast and notify behaviour, but not whether the options
	 * menu is registered.
	 */
	public void setMainNav(final boolean isMainNav)
	{
		mIsMainNav = isMainNav;
	}

	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		getActivity().getWindow().setFlags(LayoutParams.FLAG_SECURE,
				LayoutParams.FLAG_SECURE);

		if (!mIsMainNav)
		{
			// This registers the fragment for onCreateOptionsMenu; without it the settings item is
			// never added.
			setHasOptionsMenu(true);
		}
		mDatabaseBildirim = new DatabaseBildirim(mContext);
		// The child fragment manager ties the page fragments' lifecycle to this fragment rather
		// than to the activity.
		mPagerAdapter = new AdapterBildirimPager(mContext, getChildFragmentManager());
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
							 @Nullable final Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.bildirim_main_fr, container, false);
		mPager = mView.findViewById(R.id.bildirimMainFragment_pager);
		mTabLayout = mView.findViewById(R.id.bildirimMainFragment_tabLayout);
		mPb = mView.findViewById(R.id.bildirimMainFragment_pb);
		return mView;
	}

	@Override
	public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// If the host is not MainActivity, the listener stays null, so no title is set and the
		// notifyData call after loading is skipped.
		if (mContext instanceof MainActivity)
		{
			mOnMainActivityListener = (OnMainActivityListener) mContext;

			if (!mIsMainNav)
			{
				mOnMainActivityListener.setToolbarTitle(getString(R.string.nav_title_bildirim), null);
			}

		}
		// Keeps two pages on each side of the current one alive instead of the default one, so
		// switching between nearby tabs does not rebuild them.
		mPager.setOffscreenPageLimit(2);
		mPager.setAdapter(mPagerAdapter);
		// setupWithViewPager creates the tabs from the adapter's page titles and keeps tab
		// selection in step with swipes.
		mTabLayout.setupWithViewPager(mPager);

		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			public void onTabSelected(final TabLayout.Tab tab)
			{
				mPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(final TabLayout.Tab tab)
			{}

			@Override
			public void onTabReselected(final TabLayout.Tab tab)
			{}
		});

		// Runs on every view creation, so coming back to this fragment starts a new load.
		getBildirimList();
	}

	public void updateAdapter()
	{
		// This can be called before onCreate has built the adapter; in that case it does nothing.
		if (mPagerAdapter == null)
		{
			return;
		}

		mPagerAdapter.notifyDataSetChanged();
	}

	private void getBildirimList()
	{
		mPb.setVisibility(View.VISIBLE);
		// When the URL is missing, this first branch loads all URLs. On success it calls
		// getBildirimList again, and that second pass reaches the BildirimGet branch once the URL
		// is stored.
		if (UrlUtil.isEmptyUrl(mContext, UrlUtil.UrlBolum.SOL_MENU, UrlUtil.UrlKategori.BILDIRIM))
		{
			UrlUtil.downloadAllUrl(mContext, new OnUrlListener()
			{
				@Override
				public boolean onAllUrlLoaded(final Exception err)
				{
					mPb.setVisibility(View.GONE);

					if (err != null)
					{
						if (!mIsMainNav)
						{
							ToastUtil.showToast(mContext, "Bildirimler güncellenemedi!");
						}
					}
					else
					{
						getBildirimList();
					}
					// Returns whatever the base listener returns for this callback.
					return super.onAllUrlLoaded(err);
				}
			});
		}
		else
		{
			// executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside other
			// AsyncTasks instead of waiting in the default serial queue.
			new BildirimGet(mContext, BildirimTaskType.BILDIRIM).setListener(new OnTaskListener()
			{
				public void onBildirimListGet(final List<Bildirim> list, final Exception err)
				{
					super.onBildirimListGet(list, err);

					mPb.setVisibility(View.GONE);

					if (err != null)
					{
						Log.w(TAG, "err:" + err.getLocalizedMessage());
						if (!mIsMainNav)
						{
							ToastUtil.showToast(mContext, "Bildirimler güncellenemedi!");
						}
					}
					else
					{
						// Only a successful load refreshes the pages; on error the pages keep what
						// they showed before.
						mPagerAdapter.notifyDataSetChanged();
						if (!mIsMainNav)
						{
							if (mOnMainActivityListener != null)
							{
								mOnMainActivityListener.notifyData();
							}
						}
					}
				}
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);

		if (menu != null && !mIsMainNav)
		{
			// Clearing first removes items added by the activity or other fragments, so settings
			// is the only item shown.
			menu.clear();
			// The icon is tinted white and always shown in the action bar; tapping it opens the
			// settings screen.
			menu.add("Ayarlar").setIcon(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_settings_black_24dp, R.color.white))
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
					{
						@Override
						public boolean onMenuItemClick(final MenuItem menuItem)
						{
							final Intent intent = new Intent(mContext, BildirimSettingsActivity.class);
							startActivity(intent);
							return true;
						}
					})
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}
}
