/*
 * Shows one notification or announcement full-screen and lets the user page through all stored
 * items of the same type. onCreate reads the model from the intent, chooses DUYURU or BILDIRIM
 * from the model's type string, and loads that type's list from the database. It then finds the
 * model's position by id and opens the pager there. A page listener keeps the toolbar title and
 * the previous/next buttons in step with the page shown, and onClick moves the pager by one page.
 * Without a model the activity stays with an empty toolbar and no pager adapter.
 */
package com.cyvelix.gysmebseflik.bildirim.content;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.adapter.AdapterBildirimContentPager;
import com.cyvelix.gysmebseflik.database.DatabaseBildirim;
import com.cyvelix.gysmebseflik.enums.BildirimType;
import com.cyvelix.gysmebseflik.main.MainActivity;
import com.cyvelix.gysmebseflik.model.Bildirim;
import com.cyvelix.gysmebseflik.util.DrawableUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BildirimContentActivity extends AppCompatActivity implements View.OnClickListener
{
	//region Variables
	private static final String TAG = "BildirimContentActivity";
	/**
	 * BildirimFragment uses these keys when it puts the tapped model and its position into the
	 * intent.
	 */
	public static final String BUNDLE_BILDIRIM = "bildirim_model";
	public static final String BUNDLE_INDEX = "index";

	private Context mContext;
	private Toolbar mToolbar;

	private Bildirim mBildirim = null;

	private Button mBtAppStar;

	private Bundle mBundle = null;

	private Button mBtForward;
	private Button mBtPrev;
	private DatabaseBildirim mDatabaseBildirim;
	private AdapterBildirimContentPager mAdapterPager;
	private ViewPager mPager;

	/**
	 * This starts at the intent's index, but onCreate overwrites it with the position found by id.
	 */
	private int mCurIndex = 0;

	private List<Bildirim> mBildirimList;
	private BildirimType mBildirimType = BildirimType.BILDIRIM;
	//endregion
	@Override
	protected void onCreate(@Nullable final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bildirim_content_act);

		mContext = this;

		// initViews must run before initToolbar, which uses mToolbar. mContext is assigned above
		// because initToolbar needs it for the tinted icon.
		initViews();
		initToolbar();

		getWindow().setFlags(LayoutParams.FLAG_SECURE,
				LayoutParams.FLAG_SECURE);

		mBundle = getIntent().getExtras();
		if (mBundle != null)
		{
			if (mBundle.containsKey(BUNDLE_BILDIRIM))
			{
				mBildirim = (Bildirim) mBundle.getSerializable(BUNDLE_BILDIRIM);
			}

			if (mBundle.containsKey(BUNDLE_INDEX))
			{
				mCurIndex = mBundle.getInt(BUNDLE_INDEX);
			}
		}

		if (mBildirim == null)
		{
			// Without a model nothing below runs: the buttons get no listeners and the pager gets
			// no adapter.
			return;
		}

		// The type is compared as a string with the enum name. For "DUYURU" the summary becomes
		// the title; any other value is handled as BILDIRIM and uses the title. Html.fromHtml
		// renders HTML tags in that text.
		if (mBildirim.getType().equals(BildirimType.DUYURU.name()))
		{
			mToolbar.setTitle(Html.fromHtml(mBildirim.getSummary()));
			mBildirimType = BildirimType.DUYURU;
		}
		else
		{
			mToolbar.setTitle(Html.fromHtml(mBildirim.getTitle()));
			mBildirimType = BildirimType.BILDIRIM;
		}

		mDatabaseBildirim = new DatabaseBildirim(mContext);

		mBtForward.setOnClickListener(this);
		mBtPrev.setOnClickListener(this);

		mBildirimList = mDatabaseBildirim.getBildirimList(mBildirimType);

		if (mBildirimType == BildirimType.DUYURU)
		{
			Collections.sort(mBildirimList, new Comparator<Bildirim>()
			{
				@Override
				public int compare(final Bildirim o1, final Bildirim o2)
				{
					return -1;
				}
			});
		}

		// Example: for list ids 7, 3, 9 and a model with id 3 the index is 1; if the id is not
		// found, the pager opens at 0.
		mCurIndex = indexOfBildirim(mBildirimList, mBildirim);

		mAdapterPager = new AdapterBildirimContentPager(mContext, getSupportFragmentManager(), mBildirimList);

		mPager.setAdapter(mAdapterPager);
		mPager.setCurrentItem(mCurIndex);

		mBtAppStar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				MainActivity.showAppOnStore(mContext);
			}
		});
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
			{
				// An offset of 0 means the page sits exactly at position, so the title and buttons
				// change only when a page settles, not during a drag.
				if (positionOffset == 0)
				{
					final Bildirim bildirim = mBildirimList.get(position);

					if (bildirim.getType().equals(BildirimType.DUYURU.name()))
					{
						mToolbar.setTitle(Html.fromHtml(bildirim.getSummary()));
					}
					else
					{
						mToolbar.setTitle(Html.fromHtml(bildirim.getTitle()));
					}

					// Example with three items: at position 0 only forward is enabled, at 2 only
					// previous, and at 1 both. With one item both buttons are disabled.
					if (!mBildirimList.isEmpty() && mBildirimList.size() != 1)
					{
						if (position == 0)
						{
							mBtForward.setEnabled(true);
							mBtPrev.setEnabled(false);
						}
						else if (position == mBildirimList.size() - 1)
						{
							mBtPrev.setEnabled(true);
							mBtForward.setEnabled(false);
						}
						else
						{
							mBtForward.setEnabled(true);
							mBtPrev.setEnabled(true);
						}
					}
					else
					{
						mBtForward.setEnabled(false);
						mBtPrev.setEnabled(false);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(final int state)
			{}

			@Override
			public void onPageSelected(final int position)
			{}
		});
	}

	private void initViews()
	{
		//----Toolbar
		mToolbar = findViewById(R.id.bildirimContentActivity_toolbar);
		mBtAppStar = findViewById(R.id.bildirimContentActivity_btStartApp);
		mPager = findViewById(R.id.bildirimContentActivity_pager);

		mBtForward = findViewById(R.id.bildirimContentActivity_btForward);
		mBtPrev = findViewById(R.id.bildirimContentActivity_btPrev);
	}

	private void initToolbar()
	{
		mToolbar.setTitle("");
		mToolbar.setSubtitle("");
		setSupportActionBar(mToolbar);

		mToolbar.setNavigationIcon(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_arrow_left_black_24dp, R.color.white));
		mToolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				onBackPressed();
			}
		});

	}

	/**
	 * Linear scan by id that returns the first match. It returns 0 when the list or model is null
	 * or no item matches, so the caller cannot tell a miss from a match at the first position.
	 */
	private int indexOfBildirim(final List<Bildirim> list, final Bildirim model)
	{
		if (list != null && model != null)
		{
			for (int i = 0; i < list.size(); i++)
			{
				if (list.get(i).getId() == model.getId())
				{
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public void onClick(final View view)
	{
		// ViewPager clamps the requested item to the valid range, so pressing a button at either
		// end leaves the page unchanged.
		if (view == mBtForward)
		{
			mPager.setCurrentItem(mPager.getCurrentItem() + 1);
		}
		if (view == mBtPrev)
		{
			mPager.setCurrentItem(mPager.getCurrentItem() - 1);
		}
	}
}
