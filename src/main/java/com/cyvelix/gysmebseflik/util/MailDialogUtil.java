/*
 * Opens the device's mail composer addressed to a contact address that UrlUtil keeps under the
 * SOL_MENU / BIZE_YAZ entry. If that address is not loaded yet, it shows a blocking progress
 * dialog, downloads all URLs and then calls itself again with the same arguments. The composer is
 * launched with ACTION_SENDTO and a mailto: URI. If no app can handle the intent, the
 * ActivityNotFoundException is caught and shown as an alert. A private helper builds a dialog
 * whose settings button opens this app's details page and then forwards the click to optional
 * listeners.
 */
package com.cyvelix.gysmebseflik.util;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.listener.OnUrlListener;

public class MailDialogUtil {
    private static final String TAG="MailDialogUtil";

    /**
     * Callback shape carrying the recipient address and the message text.
     */
    public interface OnMailDialogListener{
        void onSent(String sendTo,String msg);
    }

    /**
     * Can run in two passes. The first pass makes sure the recipient address is cached, and the
     * second builds and launches the mail intent.
     */
    public static void showContactDialog(Context context,
                                         String title,
                                         String supportMail,
                                         String mailSubject,
                                         String msg,
                                         OnMailDialogListener onMailDialogListener){
        try{
            /**
             * If the mail address url is empty, download all urls first and try again
             */
            if(UrlUtil.isEmptyUrl(context,
                    UrlUtil.UrlBolum.SOL_MENU,
                    UrlUtil.UrlKategori.BIZE_YAZ)){
                // Not cancelable, so the user cannot dismiss it while the download is running. The
                // callback dismisses it on both success and failure.
                final ProgressDialog pd =new ProgressDialog(context);
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.setMessage("Lütfen bekleyiniz...");
                pd.show();

                // On success the same arguments are replayed, so the emptiness check runs again
                // before anything is composed. On failure only a toast is shown.
                UrlUtil.downloadAllUrl(context, new OnUrlListener() {
                    @Override
                    public boolean onAllUrlLoaded(Exception exception) {
                        pd.dismiss();
                        if(exception!=null){
                            ToastUtil.showToast(context,"Bir hata oluştu."
                                    +"İnternet bağlantınızı kontrol edin ve sonra tekrar deneyiniz !");
                        }
                        else
                            showContactDialog(context,title,supportMail,mailSubject,msg,onMailDialogListener);
                        return super.onAllUrlLoaded(exception);
                    }
                });
                // Stops here so no mail is composed with an empty address; the download callback
                // resumes the flow later.
                return;
            }

            // Urls are ready, compose the mail

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // A bare mailto: with ACTION_SENDTO limits matching apps to mail clients. The actual
            // recipient is supplied through EXTRA_EMAIL below.
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{UrlUtil.getUrl(context,
                    UrlUtil.UrlBolum.SOL_MENU,
                    UrlUtil.UrlKategori.BIZE_YAZ)});
            // A null or empty subject falls back to the app name followed by a fixed suffix.
            intent.putExtra(Intent.EXTRA_SUBJECT, (mailSubject==null||mailSubject.isEmpty())
                    ?context.getString(R.string.app_name)+"-İstek,görüş"
                    :mailSubject);
            intent.putExtra(Intent.EXTRA_TEXT,msg);
            // NEW_TASK lets startActivity work even when the given context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (ActivityNotFoundException e){
            // Reached when no installed app accepts the mailto intent.
            AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(context);
            dialogBuilder.setTitle("Uyarı");
            dialogBuilder.setMessage("Mail gönderecek uygulama bulunamadı !");
            dialogBuilder.setPositiveButton("Tamam",null);
            dialogBuilder.show();
        }
    }


    /**
     * Both listeners are optional. Each is only called after the dialog's own action for that
     * button has run.
     */
    private static void showNoPermission(final Context context,
                                         final DialogInterface.OnClickListener listenerSettings,final DialogInterface.OnClickListener listenerLater){
        AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(context);
        dialogBuilder.setTitle("İzin Yok");
        dialogBuilder.setMessage("Kullanıcı mailine erişebilmemiz için kişiler izni vermelisiniz." +
                "Uygulama ayarlarından izni verebilirsiniz.");
        dialogBuilder.setPositiveButton("Ayarlar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Open app settings
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: scheme URI with this app's package name points the settings screen
                // at this app's details page.
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
                // Settings are opened before the caller's listener is notified.
                if(listenerSettings!=null)
                    listenerSettings.onClick(dialog,which);
            }
        });
        dialogBuilder.setNeutralButton("Sonra", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(listenerLater!=null)
                    listenerLater.onClick(dialog,which);
            }
        });
        dialogBuilder.show();
    }

}
