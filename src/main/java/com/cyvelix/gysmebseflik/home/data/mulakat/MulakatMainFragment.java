/*
 * Lists interview categories in a RecyclerView, first showing what DatabaseMulakat already holds
 * and then refreshing with a MulakatCategoryGet background task. A tapped category is routed by
 * its bolum value: test, not and s-c open CategoryContentActivity with the matching CategoryType,
 * while galeri swaps in a GaleriFragment through the host activity. If the host implements
 * OnMainActivityListener, it also receives the toolbar title and a back icon that returns to
 * HomeMainFragment. A progress bar, an empty-list panel and a network-error card reflect the state
 * of the database list and the task.
 */
package com.cyvelix.gysmebseflik.home.data.mulakat;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.adapter.AdapterMulakat;
import com.cyvelix.gysmebseflik.database.DatabaseMulakat;
import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.galeri.GaleriFragment;
import com.cyvelix.gysmebseflik.home.HomeMainFragment;
import com.cyvelix.gysmebseflik.home.content.CategoryContentActivity;
import com.cyvelix.gysmebseflik.listener.OnMainActivityListener;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.model.MulakatCategory;
import com.cyvelix.gysmebseflik.task.MulakatCategoryGet;
import com.cyvelix.gysmebseflik.util.DrawableUtil;
import com.cyvelix.gysmebseflik.util.ToastUtil;

import java.util.List;

public class MulakatMainFragment extends Fragment {
    private static final String TAG="MulakatMainFragment";
    private Context mContext;

    private View mView;
    private OnMainActivityListener mMainActivity;
    private RecyclerView mRv;
    private AdapterMulakat mAdapterMulakat;
    private ProgressBar mPb;
    private RelativeLayout mParentNoContent;
    private CardView mParentErrorNet;


    private DatabaseMulakat mDatabaseMulakat;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity serves as the context for the database, adapter, intents and toasts,
        // so it must be captured before they are created below.
        mContext=getActivity();
        // FLAG_SECURE is set on the host activity's window. It applies to the whole activity, not
        // only this fragment, and stays set after the fragment is replaced.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        mDatabaseMulakat=new DatabaseMulakat(mContext);

        // The adapter and its click handler are built once here, so they outlive view recreation.
        // onViewCreated attaches this same adapter to each new RecyclerView.
        mAdapterMulakat=new AdapterMulakat(mContext)
                .setListener(new OnRecyclerListener(){
                    @Override
                    public void onItemClick(RecyclerView.Adapter adapter, Object item, View view, int position) {
                        super.onItemClick(adapter, item, view, position);
                        // Only MulakatCategory items are handled; null or other items are ignored.
                        if (item != null){

                            if (item instanceof MulakatCategory){

                                MulakatCategory mulakatCategory= (MulakatCategory) item;
                                Intent intent=null;
                                // Any bolum value other than the four cases leaves intent null, so
                                // the tap does nothing. The three activity cases differ only in
                                // CategoryType; each passes the category id, the title and the
                                // interview subtitle.
                                switch (mulakatCategory.getBolum()) {
                                    case "test":
                                        intent=new Intent(mContext, CategoryContentActivity.class);
                                        intent.putExtra("categoryType",  CategoryType.TESTLER);
                                        intent.putExtra("categoryId", mulakatCategory.getCategory());
                                        intent.putExtra("title", mulakatCategory.getTitle());
                                        intent.putExtra("subtitle", mContext.getString(R.string.category_mulakat));
                                        break;
                                    case "not":
                                        intent=new Intent(mContext, CategoryContentActivity.class);
                                        intent.putExtra("categoryType",  CategoryType.NOTLAR);
                                        intent.putExtra("categoryId", mulakatCategory.getCategory());
                                        intent.putExtra("title", mulakatCategory.getTitle());
                                        intent.putExtra("subtitle", mContext.getString(R.string.category_mulakat));
                                        break;
                                    case "s-c":
                                        intent=new Intent(mContext, CategoryContentActivity.class);
                                        intent.putExtra("categoryType",  CategoryType.SORU_CEVAP);
                                        intent.putExtra("categoryId", mulakatCategory.getCategory());
                                        intent.putExtra("title", mulakatCategory.getTitle());
                                        intent.putExtra("subtitle", mContext.getString(R.string.category_mulakat));
                                        break;
                                    case "galeri":
                                        GaleriFragment galeriFragment = new GaleriFragment();
                                        galeriFragment.setCategoryId(mulakatCategory.getCategory());
                                        // Without a host listener, a galeri tap does nothing.
                                        if (mMainActivity != null)
                                            mMainActivity.changeFragment(galeriFragment);
                                        break;
                                }

                                if (intent != null){
                                    startActivity(intent);
                                }

                            }
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.mulakat_sozlu_main_fragment, container, false);

        mRv=mView.findViewById(R.id.mulakatSozluMain_recycler);
        mParentNoContent=mView.findViewById(R.id.mulakatSozluMain_parentNoContent);
        mParentErrorNet=mView.findViewById(R.id.mulakatSozluMain_parentErrorNet);

        //retry
        mView.findViewById(R.id.mulakatSozluMain_btRetryTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button reruns the same task, which hides the error card and shows the
                // progress bar again.
                taskMulakatCategory();
            }
        });


        mPb=mView.findViewById(R.id.mulakatSozluMain_pb);
        return  mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mMainActivity is assigned only here. In a host that does not implement the interface, it
        // stays null, and both the toolbar setup and galeri navigation are skipped.
        if (mContext instanceof OnMainActivityListener){
            mMainActivity=(OnMainActivityListener)mContext;
            mMainActivity.setToolbarTitle("Kategori Seç",null);
            mMainActivity.setToolbarIcon(DrawableUtil.createDrawableWithTint(mContext,R.drawable.ic_arrow_left_black_24dp,R.color.white), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMainActivity.changeFragment(new HomeMainFragment());
                }
            });
        }

        LinearLayoutManager llm=new LinearLayoutManager(mContext);
        mRv.setLayoutManager(llm);
        mRv.setAdapter(mAdapterMulakat);
        mRv.addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));

        //Update list
        updateList();
        //task
        taskMulakatCategory();
    }

    /**
     * Runs after the cached list has been shown, so existing rows stay visible while the task
     * works. It is also called again from the retry button.
     */
    private void taskMulakatCategory(){
        mPb.setVisibility(View.VISIBLE);
        mParentErrorNet.setVisibility(View.GONE);

        MulakatCategoryGet mulakatCategoryGet=new MulakatCategoryGet(mContext, new MulakatCategoryGet.OnMulakatCategoryListener() {
            @Override
            public void onCompleted(List<MulakatCategory> list, Exception exc) {
                // The progress bar is hidden on both outcomes. On error, the error card appears
                // only when the adapter is empty; otherwise the cached rows stay and a toast
                // reports the failed refresh.
                mPb.setVisibility(View.GONE);
                if (exc != null){
                    if (mAdapterMulakat.getItemCount() == 0)
                        mParentErrorNet.setVisibility(View.VISIBLE);
                    else
                        ToastUtil.showToast(mContext, "İçerik güncellenemedi");
                }else {
                    // On success, the list is reread from the database rather than taken from the
                    // callback argument.
                    updateList();
                }
            }
        });

        mulakatCategoryGet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * getMulakatCategoryList must return a non-null list, since isEmpty is called on it. An empty
     * result shows the no-content panel, which is hidden otherwise. This runs once with cached
     * data when the view is created and again after each successful task.
     */
    private void updateList(){
        List<MulakatCategory> list=mDatabaseMulakat.getMulakatCategoryList();
        mAdapterMulakat.updateList(list);

        if (list.isEmpty()){
            mParentNoContent.setVisibility(View.VISIBLE);
        }else {
            mParentNoContent.setVisibility(View.GONE);
        }
    }
}
