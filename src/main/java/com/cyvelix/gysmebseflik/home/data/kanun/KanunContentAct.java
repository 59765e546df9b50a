/*
 * Opens a single Kanun passed in as a parcelable extra. It checks whether the Kanun's file already
 * exists in app-specific external storage, and if not, asks before downloading it with
 * KanunContentGet. control() makes this decision both on open and on retry. getContent() starts
 * the background task and owns a blocking progress dialog, which the task listener updates and
 * dismisses. The static getFile and getFileName derive the storage path from the Kanun's URL, so
 * other code can locate the same file.
 */
package com.cyvelix.gysmebseflik.home.data.kanun;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.listener.OnTaskListener;
import com.cyvelix.gysmebseflik.model.Kanun;
import com.cyvelix.gysmebseflik.model.TaskFileProgress;
import com.cyvelix.gysmebseflik.task.KanunContentGet;
import com.cyvelix.gysmebseflik.util.DrawableUtil;

import java.io.File;
import java.text.DecimalFormat;

public class KanunContentAct extends AppCompatActivity {
    /**
     * Intent extra key under which callers must put the Kanun as a Parcelable; without it the
     * screen stays empty.
     */
    public static final String BUNDLE_KANUN ="kanun";
    private static final String TAG ="KanunContentAct";
    private Bundle mBundle;

    private Toolbar mToolbar;


    private Context mContext;

    private AlertDialog mAlertDownload;
    private Kanun mKanun=null;
    private ProgressDialog mPDialogDownload;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext=this;
        setContentView(R.layout.kanun_content_act);
        initViews();
        initToolbar();
        initBundle();
        // FLAG_SECURE blocks screenshots of this window and its display on non-secure outputs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);


        // With no Kanun in the extras, the toolbar keeps its empty title and no download check or
        // dialog starts.
        if (mKanun==null)
            return;

        mToolbar.setTitle(mKanun.getTitle());

        control();
    }

    private void initViews() {
        mToolbar=findViewById(R.id.act_kanun_content_toolbar);
    }
    private void initToolbar() {
        mToolbar.setTitle("");
        mToolbar.setSubtitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(DrawableUtil.createDrawableWithTint(mContext, R.drawable.ic_arrow_left_black_24dp, R.color.white));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initBundle() {
        mBundle=getIntent().getExtras();
        if (mBundle != null) {
            if (mBundle.containsKey(BUNDLE_KANUN))
                mKanun = mBundle.getParcelable(BUNDLE_KANUN);
        }
    }

    /**
     * The path is the external files dir, then the app name, then a fixed "Kanun ve Yönetmelikler"
     * folder, then getFileName(kanun). A null kanun gives null, so callers must check the result,
     * as isDownloaded does.
     */
    public static File getFile(Context context, Kanun kanun){
        if (kanun==null)
            return null;


        return new File(context.getExternalFilesDir(null)+"/"+context.getString(R.string.app_name)+"/Kanun ve Yönetmelikler/"+getFileName(kanun));
    }
    private void showDownloadInfoDialog(){
        // The dialog is built once and reused on later calls, so both buttons dismiss the same
        // instance. It is not cancelable, so the user must choose either download or cancel, and
        // cancel leaves the screen.
        if (mAlertDownload==null){
            mAlertDownload=new AlertDialog.Builder(mContext)
                    .setTitle("Uyarı")
                    .setCancelable(false)
                    .setMessage("İçerik indirilecektir.Onaylıyor musun?\nNot:İnternet hızına göre zaman alabilir.")
                    .setPositiveButton("İndir", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAlertDownload.dismiss();
                            getContent();
                        }
                    })
                    .setNeutralButton("İptal", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAlertDownload.dismiss();
                            onBackPressed();
                        }
                    })
                    .create();
        }

        mAlertDownload.show();
    }

    private void showFile(){
    }

    /**
     * This is the entry point on opening and on retry. It asks before downloading only when the
     * file is absent, and an existing file is shown directly.
     */
    private void control(){
        if (!isDownloaded()){
            showDownloadInfoDialog();
        }else {
            showFile();
        }
    }

    /**
     * Returns the text after the last slash of the URL: a URL ending in "/files/yasa.pdf" yields
     * "yasa.pdf". A URL with no slash gives lastIndexOf -1, so substring(0) returns it whole. A
     * null URL falls back to "kanun.pdf", and a null kanun to "".
     */
    public static String getFileName(Kanun kanun){
        if (kanun == null)
            return "";

        String url=kanun.getUrl();
        if (url == null)
            return "kanun.pdf";

        else {
            return url.substring(url.lastIndexOf("/")+1);
        }
    }

    private boolean isDownloaded(){
            File f=getFile(mContext,mKanun);
            // A null path, which only happens for a null Kanun, counts as not downloaded.
            return  (f != null ? f.exists() : false);
    }

    private void getContent(){

        KanunContentGet kanunContentGet =new KanunContentGet(mContext,mKanun)
                .setListener(new OnTaskListener(){
                    @Override
                    public void onTaskFileProgress(TaskFileProgress taskFileProgress) {
                        super.onTaskFileProgress(taskFileProgress);
                        // Lengths are in bytes. Dividing by 1024 twice gives MB, formatted with up
                        // to two decimals in the default locale. For example, 2621440 of 5242880
                        // bytes shows "2.5/5 MB( %50)".
                        long totalLength=taskFileProgress.totalLength,downloadedLength=taskFileProgress.downloadedLength;

                        String totalLengthStr=null;
                        String progress=null;
                        String downloadedLengthStr=null;


                        DecimalFormat df=new DecimalFormat("#.##");
                        totalLengthStr=df.format(((double) totalLength)/1024/1024);
                        downloadedLengthStr=df.format(((double) downloadedLength)/1024/1024);
                        progress=df.format(((double) downloadedLength)/((double) totalLength)*100);

                        String message="İçerik indiriliyor...\n"+downloadedLengthStr+"/"+totalLengthStr+" MB( %"+progress+")";
                        // A total of -1 marks an unknown length, so only the downloaded amount is
                        // shown.
                        if (totalLength == -1){
                            message="İçerik indiriliyor...\n"+downloadedLengthStr+" MB";
                        }
                        mPDialogDownload.setMessage(message);
                    }

                    @Override
                    public void onKanunContentGet(File file, Exception exc) {
                        super.onKanunContentGet(file, exc);
                        mPDialogDownload.dismiss();
                        if (exc != null){
                            // On failure, the file at the target path is removed so isDownloaded
                            // stays false. A retry through control() then offers the download
                            // again instead of opening a partial file.
                            File f=getFile(mContext,mKanun);
                            if (f!=null){
                                f.delete();
                            }
                            showErrAlert();
                        }else {
                            showFile();
                        }
                    }
                });

        // The progress dialog is created before the task starts because the listener callbacks
        // dereference mPDialogDownload. The user cannot dismiss it; only onKanunContentGet does.
        mPDialogDownload=new ProgressDialog(mContext);
        mPDialogDownload.setMessage("İçerik indiriliyor");
        mPDialogDownload.setCanceledOnTouchOutside(false);
        mPDialogDownload.setCancelable(false);
        mPDialogDownload.show();

        kanunContentGet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A new error dialog is built on each failure. "Tekrar dene" reruns control(), and "İptal"
     * leaves the screen.
     */
    private void showErrAlert(){
        AlertDialog.Builder ad=new AlertDialog.Builder(mContext);
        ad.setTitle("Uyarı");
        ad.setCancelable(false);
        ad.setMessage("Bir hata oluştu.Sonra tekrar deneyiniz !");
        ad.setPositiveButton("Tekrar dene", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                control();
            }
        });

        ad.setNeutralButton("İptal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
        ad.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu == null)
            return false;

        // Clearing first keeps the refresh item from being added twice when the menu is recreated.
        menu.clear();

        menu.add("Güncelle").setIcon(DrawableUtil.createDrawableWithTint(mContext,R.drawable.ic_refresh_black_24dp,R.color.white))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Refresh downloads again without the confirmation dialog, whether or not
                        // the file already exists.
                        getContent();
                        return true;
                    }
                })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);





        return super.onCreateOptionsMenu(menu);
    }
}
