/*
 * Shows the subtitles of one Category in a RecyclerView. For a KANUN category it shows the Kanun
 * list instead, and opens each entry as a PDF. update() reloads the adapter from DatabaseCategory
 * and toggles the empty-content view. When the first load is empty, taskSubtitle fetches data. It
 * first makes sure URLs are available, then runs AllCategoryGet and reloads on completion.
 * Clicking a subtitle starts CategoryContentActivity. Clicking a Kanun opens the stored file, or
 * confirms a download run through KanunContentGet with a progress dialog. setCategory must be
 * called before the fragment is created, because onCreate and update read mCategory without a null
 * check.
 */
package com.cyvelix.gysmebseflik.home.subtitle;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.adapter.AdapterCategorySubtitle;
import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.enums.CategoryTaskType;
import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.home.HomeMainFragment;
import com.cyvelix.gysmebseflik.home.content.CategoryContentActivity;
import com.cyvelix.gysmebseflik.home.data.kanun.KanunContentAct;
import com.cyvelix.gysmebseflik.listener.OnMainActivityListener;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.listener.OnTaskCategoryListener;
import com.cyvelix.gysmebseflik.listener.OnTaskListener;
import com.cyvelix.gysmebseflik.listener.OnUrlListener;
import com.cyvelix.gysmebseflik.model.Category;
import com.cyvelix.gysmebseflik.model.CategorySubtitle;
import com.cyvelix.gysmebseflik.model.Kanun;
import com.cyvelix.gysmebseflik.model.TaskFileProgress;
import com.cyvelix.gysmebseflik.task.AllCategoryGet;
import com.cyvelix.gysmebseflik.task.KanunContentGet;
import com.cyvelix.gysmebseflik.util.DrawableUtil;
import com.cyvelix.gysmebseflik.util.PdfUtil;
import com.cyvelix.gysmebseflik.util.PermissionUtil;
import com.cyvelix.gysmebseflik.util.ToastUtil;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CategorySubtitleFragment extends Fragment {
    private static final String TAG = "CategorySFragment";

    private Context mContext = null;

    private RecyclerView mRv = null;
    private ProgressBar mPb = null;
    private RelativeLayout mParentNoContent = null;
    private View mView = null;
    private OnMainActivityListener mMainActivity = null;

    private Category mCategory = null;
    private List<CategorySubtitle> mCategorySubtitleList = null;
    private AdapterCategorySubtitle mAdapterCategorySubtitle = null;
    private DatabaseCategory mDatabaseCategory = null;
    private List<Kanun> mKanunList = null;
    /**
     * Kept as a field so the progress dialog's cancel and dismiss listeners can cancel the
     * download in progress.
     */
    KanunContentGet kanunContentGet = null;

    /**
     * Counts the passes through URL download that still leave the category URL unavailable; it
     * bounds the loop in taskSubtitle.
     */
    private int countRetry = 0;

    public static final int REQUEST_PERMISSION = 55;

    /**
     * Must be called with a non-null category before onCreate runs. Nothing passes the category
     * through arguments, so a fragment recreated by the system has no category.
     */
    public void setCategory(Category category){
        mCategory = category;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // FLAG_SECURE is set on the host activity's window, so it also applies to whatever that
        // activity shows after this fragment.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        mDatabaseCategory = new DatabaseCategory(mContext);
        // This first load uses the subtitle query even for KANUN categories; update() reloads the
        // right list by type once the view exists.
        mCategorySubtitleList = mDatabaseCategory.getCategorySubtitleList(mCategory);
        mKanunList = new ArrayList<>();

        mAdapterCategorySubtitle = new AdapterCategorySubtitle(mContext)
                .setListener(new OnRecyclerListener(){
                    @Override
                    public void onItemClick(RecyclerView.Adapter adapter, Object item, View view, int position) {
                        super.onItemClick(adapter, item, view, position);

                        if(item == null) return;

                        // Kanun entries open as files, while subtitle entries open a content
                        // screen with the subtitle's category id and type, the subtitle title, and
                        // the parent category title as the subtitle.
                        if(item instanceof Kanun){
                            Kanun k = (Kanun) item;
                            checkKanun(k);
                        }else if(item instanceof CategorySubtitle){
                            CategorySubtitle cs = (CategorySubtitle)item;

                            Intent intent = new Intent(mContext, CategoryContentActivity.class);
                            intent.putExtra("categoryId",cs.getCategory());
                            intent.putExtra("categoryType",mCategory.getCategoryType());
                            intent.putExtra("title",cs.getTitle());
                            intent.putExtra("subtitle",mCategory.getTitle());

                            startActivity(intent);
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.category_subtitle_fr, container, false);
        mRv = mView.findViewById(R.id.categorySubtitleFragment_recycler);
        mPb = mView.findViewById(R.id.categorySubtitleFragment_pb);
        mParentNoContent = mView.findViewById(R.id.categorySubtitleFragment_parentNoContent);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // - Set toolbar
        if(mContext instanceof OnMainActivityListener){
            mMainActivity = (OnMainActivityListener) mContext;
            mMainActivity.setToolbarTitle("Alt Başlık Seç", mCategory != null ? mCategory.getTitle() : "");

            mMainActivity.setToolbarIcon(
                    DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_arrow_left_black_24dp, R.color.white),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMainActivity.changeFragment(new HomeMainFragment());
                        }
                    });
        }

        // - Setup recycler view
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setAdapter(mAdapterCategorySubtitle);

        // The database is read first, and the network is used only when nothing is stored locally.
        update();

        if(mAdapterCategorySubtitle.getItemCount() == 0){
            taskSubtitle();
        }
    }

    /**
     * Picks the adapter mode from the category type before loading data, so the adapter renders
     * the matching item kind. The empty-content view shows exactly when the adapter ends with zero
     * items.
     */
    public void update(){
        if(mCategory.getCategoryType() == CategoryType.KANUN){
            mKanunList = mDatabaseCategory.getKanunList();
            mAdapterCategorySubtitle.setKanun(true);
            mAdapterCategorySubtitle.updateKanun(mKanunList);
        }
        else{
            mAdapterCategorySubtitle.setKanun(false);
            mCategorySubtitleList = mDatabaseCategory.getCategorySubtitleList(mCategory);
            mAdapterCategorySubtitle.update(mCategorySubtitleList);
        }

        if(mAdapterCategorySubtitle.getItemCount() == 0) mParentNoContent.setVisibility(View.VISIBLE);
        else mParentNoContent.setVisibility(View.GONE);
    }

    /**
     * Shows the progress bar until a callback hides it. When the URL for this category type is not
     * yet available, it downloads all URLs and calls itself again instead of fetching.
     */
    private void taskSubtitle(){
        mPb.setVisibility(View.VISIBLE);

        CategoryType categoryType = mCategory.getCategoryType();

        if(!UrlUtil.isAvailableUrl(mContext, categoryType)){
            UrlUtil.downloadAllUrl(mContext, new OnUrlListener(){
                @Override
                public boolean onAllUrlLoaded(Exception err) {
                    mPb.setVisibility(View.GONE);
                    if(err != null){
                        ToastUtil.showToast(mContext, "Alt başlıklar güncellenemedi.Sonra tekrar deneyiniz");
                        update();
                    }
                    else{
                        // A URL download that succeeds but still leaves the URL unavailable
                        // retries while countRetry is 0 to 4. When it reads 5, the fragment gives
                        // up with the error toast and shows whatever the database holds.
                        if(countRetry++ == 5){
                            ToastUtil.showToast(mContext, "Alt başlıklar güncellenemedi.Sonra tekrar deneyiniz");
                            update();
                        }else{
                            taskSubtitle();
                        }
                    }

                    // A download error does not retry; it only shows a toast and reloads from the
                    // database.
                    return super.onAllUrlLoaded(err);
                }
            });

            return;
        }

        // The fetch runs on the thread-pool executor so it can run alongside other AsyncTasks.
        // Both the per-list callback and the completion callback call update(), so the list fills
        // in as data arrives and again at the end.
        AllCategoryGet allCategoryGet = new AllCategoryGet(mContext, mCategory.getCategoryType(), CategoryTaskType.SUBTITLE, mCategory.getUrl(), true, new OnTaskCategoryListener(){
            @Override
            public void onCompletedAll(CategoryType categoryType,Exception err) {
                mPb.setVisibility(View.GONE);
                if(err != null) {
                    ToastUtil.showToast(mContext, "Alt başlıklar güncellenemedi.Sonra tekrar deneyiniz");
                    update();
                }
                else {
                    update();
                }
            }

            @Override
            public void onRetrievedSubtitleList(CategoryType categoryType, List<CategorySubtitle> categorySubtitleList) {
                super.onRetrievedSubtitleList(categoryType, categorySubtitleList);
                update();
            }
        });

        allCategoryGet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns at once when write-storage permission is not held. In that case the click does
     * nothing, and the user must tap again after granting.
     */
    private void checkKanun(final Kanun kanun){
        if(kanun == null) return;

        boolean bCheck = PermissionUtil.checkPermission(
                (Activity) mContext, PermissionUtil.PERMISSION_REQUEST, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(!bCheck) return;

        try{
            if(kanun.getUrl() == null){
                Toast.makeText(mContext, "Geçersiz url !", Toast.LENGTH_SHORT).show();
                return;
            }

            // The local path is derived from the Kanun, so an existing file is opened directly and
            // no download runs.
            File path = KanunContentAct.getFile(mContext, kanun);
            if(!path.exists()){
                AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
                adb.setTitle("Uyarı");
                adb.setMessage("İçerik indirilecektir.");
                adb.setPositiveButton("İndir",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadKanun(kanun);
                    }
                });

                adb.setNeutralButton("İptal", null);
                adb.show();
            }
            else{
                PdfUtil.openPdfFile(mContext, path);
            }
        }catch (Exception e){
            Log.w(TAG, "err:" + e.getLocalizedMessage());
        }
    }

    private void downloadKanun(final Kanun kanun){
        // The dialog is shown before the task starts. Cancelling or dismissing it cancels the
        // task. Completion also dismisses it, and cancelling an AsyncTask that has already
        // finished has no effect.
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("Dosya indiriliyor...");
        pd.setOnCancelListener(new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if(kanunContentGet != null) kanunContentGet.cancel(true);
            }
        });
        pd.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(kanunContentGet != null) kanunContentGet.cancel(true);
            }
        });
        pd.show();

        kanunContentGet = new KanunContentGet(mContext, kanun);
        kanunContentGet.setListener(new OnTaskListener(){
            @Override
            public void onTaskFileProgress(TaskFileProgress taskFileProgress) {
                super.onTaskFileProgress(taskFileProgress);
                if(taskFileProgress != null){
                    long contentLength = taskFileProgress.totalLength;
                    long downloaded = taskFileProgress.downloadedLength;

                    // Byte counts become megabytes with up to two decimals. For example, 524288 of
                    // 1572864 bytes shows "(0.5/1.5 mb.)".
                    DecimalFormat df = new DecimalFormat("#.##");
                    String totalMb  = df.format((contentLength / 1024d / 1024d));
                    String progressMb  = df.format((downloaded/ 1024d / 1024d));

                    pd.setMessage("Dosya indiriliyor...(" + progressMb + "/" + totalMb + " mb.)");
                }
            }

            @Override
            public void onKanunContentGet(File file, Exception err) {
                super.onKanunContentGet(file, err);
                pd.dismiss();

                // On error, a partly written file is deleted so that a later click does not find
                // it and try to open it as complete.
                if(err != null){
                    if(file != null) file.delete();
                    Toast.makeText(mContext, "Dosya indirilemedi !", Toast.LENGTH_SHORT).show();
                    return;
                }

                PdfUtil.openPdfFile(mContext, file);
            }
        });

        kanunContentGet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exceptions are swallowed here because onResume can run when update cannot complete, for
        // example when no category was set.
        try{
            update();
        }catch (Exception ignore){

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for REQUEST_PERMISSION are passed to PermissionUtil; other request codes
        // are ignored.
        if(requestCode == REQUEST_PERMISSION){
            PermissionUtil.handlePermissionResponse((Activity) mContext, permissions, grantResults);
        }
    }
}
