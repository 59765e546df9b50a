/*
 * Shows the stored notifications of type BILDIRIM as a vertical list and opens the detail screen
 * for the item the user taps. onCreate builds the adapter once from the database and attaches the
 * click listener. onCreateView inflates the layout and finds the views. onViewCreated attaches the
 * adapter to the RecyclerView and shows or hides the empty-state panel, so it depends on both
 * earlier steps.
 */
package com.cyvelix.gysmebseflik.bildirim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.adapter.AdapterBildirim;
import com.cyvelix.gysmebseflik.bildirim.content.BildirimContentActivity;
import com.cyvelix.gysmebseflik.database.DatabaseBildirim;
import com.cyvelix.gysmebseflik.enums.BildirimType;
import com.cyvelix.gysmebseflik.listener.OnMainActivityListener;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.model.Bildirim;

public class BildirimFragment extends Fragment
{
	private static final String TAG = "BildirimFragment";
	private Context mContext;
	private View mView;
	private RecyclerView mRv;
	private RelativeLayout mViewNoContent;
	private AdapterBildirim mAdapterBildirim;
	private DatabaseBildirim mDatabaseBildirim;
	private OnMainActivityListener mMainActivity;

	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// FLAG_SECURE is set on the host activity's whole window, not only this fragment: it
		// blocks screenshots and hides the content in the recent-apps screen.
		getActivity().getWindow().setFlags(LayoutParams.FLAG_SECURE, LayoutParams.FLAG_SECURE);
		mDatabaseBildirim = new DatabaseBildirim(mContext);

		// The host is optional as a listener; if it does not implement the interface,
		// mMainActivity stays null and drawer closing is skipped.
		if (mContext instanceof OnMainActivityListener)
		{
			mMainActivity = (OnMainActivityListener) mContext;
		}

		// The list is read from the database only here, so items stored later appear only once the
		// fragment is created again.
		mAdapterBildirim = new AdapterBildirim(mContext, mDatabaseBildirim.getBildirimList(BildirimType.BILDIRIM)).setListener(new OnRecyclerListener()
		{
			@Override
			public void onItemClick(final RecyclerView.Adapter adapter, final Object object, final View view, final int position)
			{
				super.onItemClick(adapter, object, view, position);

				if (object instanceof Bildirim)
				{
					final Bildirim model = (Bildirim) object;

					final Intent intent = new Intent(mContext, BildirimContentActivity.class);
					intent.putExtra(BildirimContentActivity.BUNDLE_BILDIRIM, model);
					// BildirimContentActivity replaces this position with one it finds by the
					// model's id, so the adapter position is only a first value.
					intent.putExtra(BildirimContentActivity.BUNDLE_INDEX, position);

					startActivity(intent);

					if (mMainActivity != null)
					{
						// Drawers are closed after the new activity is started, so they are
						// already shut when the user comes back.
						mMainActivity.closeAllDrawer();
					}
				}
			}
		});
	}

	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.bildirim_fr, container, false);
		mRv = mView.findViewById(R.id.bildirimFragment_recycler);

		mViewNoContent = mView.findViewById(R.id.bildirimFragment_parentNoContent);

		return mView;
	}

	@Override
	public void onViewCreated(@NonNull final View view, final @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		mRv.setLayoutManager(new LinearLayoutManager(mContext));
		mRv.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

		mRv.setAdapter(mAdapterBildirim);

		// The empty panel is decided once per view creation from the adapter count; later data
		// changes do not update it.
		if (mAdapterBildirim.getItemCount() == 0)
		{
			mViewNoContent.setVisibility(View.VISIBLE);
		}
		else
		{
			mViewNoContent.setVisibility(View.GONE);
		}
	}
}
