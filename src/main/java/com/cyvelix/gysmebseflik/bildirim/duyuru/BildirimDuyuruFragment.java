/*
 * Lists the announcement-type (DUYURU) notifications stored in the local database and opens a
 * chosen one in BildirimContentActivity. The list and its adapter are built once in onCreate, so a
 * recreated view reuses them and shows the database contents from when the fragment was created.
 * onViewCreated only attaches the adapter and switches the empty-state view.
 */
package com.cyvelix.gysmebseflik.bildirim.duyuru;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.adapter.AdapterBildirimDuyuru;
import com.cyvelix.gysmebseflik.bildirim.content.BildirimContentActivity;
import com.cyvelix.gysmebseflik.database.DatabaseBildirim;
import com.cyvelix.gysmebseflik.enums.BildirimType;
import com.cyvelix.gysmebseflik.listener.OnMainActivityListener;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.model.Bildirim;

import java.util.List;

public class BildirimDuyuruFragment extends Fragment {
    private static final String TAG = "BildirimDuyuruFragment";
    private Context mContext;
    private View mView;
    private RecyclerView mRv;
    private RelativeLayout mViewNoContent;

    private DatabaseBildirim mDatabaseBildirim;
    private List<Bildirim> mBildirimList;
    private AdapterBildirimDuyuru mAdapterBildirimDuyuru;
    private OnMainActivityListener mMainActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
        // FLAG_SECURE is set on the host activity's window and stays there after this fragment is
        // removed.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        mDatabaseBildirim = new DatabaseBildirim(mContext);
        // The drawer callback is optional: if the host activity does not implement
        // OnMainActivityListener, clicks still open the content screen but no drawer is closed.
        if (mContext instanceof OnMainActivityListener) {
            mMainActivity = (OnMainActivityListener) mContext;
        }

        // Read once here, so notifications saved after this point only appear when the fragment is
        // created again.
        mBildirimList = mDatabaseBildirim.getBildirimList(BildirimType.DUYURU);
        mAdapterBildirimDuyuru = new AdapterBildirimDuyuru(mContext,mBildirimList)
                .setListener(new OnRecyclerListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter adapter, Object object, View v, int position) {
                        super.onItemClick(adapter, object, v, position);
                        // Only Bildirim items open the content screen; a null or any other object
                        // makes the click do nothing.
                        if (object == null) {
                            return ;
                        }
                        if (object instanceof Bildirim) {
                            Bildirim bildirim = (Bildirim) object;
                            Intent intent = new Intent(mContext, BildirimContentActivity.class);
                            // The adapter position travels with the model as an extra. The model
                            // goes in as an extra too, so Bildirim must be Serializable or
                            // Parcelable for this putExtra call to compile.
                            intent.putExtra(BildirimContentActivity.BUNDLE_INDEX,position);
                            intent.putExtra(BildirimContentActivity.BUNDLE_BILDIRIM,bildirim);
                            startActivity(intent);
                            if (mMainActivity != null) {
                                mMainActivity.closeAllDrawer();
                            }
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.bildirim_duyuru_fr,container,false);
        mRv = mView.findViewById(R.id.bildirimDuyuru_recycler);
        mViewNoContent = mView.findViewById(R.id.bildirimDuyuru_parentNoContent);
        return mView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));
        mRv.setAdapter(mAdapterBildirimDuyuru);
        // The empty-state view is decided once, from the item count when the view is created.
        // Later changes to the adapter do not update it.
        if (mAdapterBildirimDuyuru.getItemCount() == 0) {
            mViewNoContent.setVisibility(View.VISIBLE);
        } else {
            mViewNoContent.setVisibility(View.GONE);
        }
    }
}
