/*
 * Asks for runtime permissions but decides everything from the first permission in the list. If
 * that permission is missing, it either shows a rationale dialog whose button requests the whole
 * list, or requests the list right away. The system's answer reaches the Activity later along with
 * the request code. handlePermissionResponse then lists every denied permission in a dialog.
 */
package com.cyvelix.gysmebseflik.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks only the first required permission
 */
public class PermissionUtil {
    /**
     * Request code that callers can pass as the request argument and later match in their result
     * callback.
     */
    public static final int PERMISSION_REQUEST=10;
    public static final String TAG="PermissionUtil";

    public static boolean checkPermission(final Activity activity,final int request,final String ...permissions){
        // A null or empty list is treated as not granted and triggers no prompt.
        if(permissions==null||permissions.length==0)
            return false;


        final int res= ContextCompat.checkSelfPermission(activity,permissions[0]);
        if(res!= PackageManager.PERMISSION_GRANTED){
            Log.w(TAG,"granted");
            // True when the user has already denied this permission once without choosing not to
            // be asked again; an explanation is shown first in that case.
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity,permissions[0])){
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setMessage("Uygulamaya devam edebilmek için izin vermelisiniz!");
                dialogBuilder.setPositiveButton("İzin ver", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ActivityCompat.requestPermissions(activity,permissions,request);
                    }
                });

                // Cancel closes the dialog without requesting anything.
                dialogBuilder.setNeutralButton("İptal", null);

                dialogBuilder.show();

            }else{
                ActivityCompat.requestPermissions(activity,permissions,request);
            }
            // Returns false even after a request has been launched, because the user's answer only
            // arrives asynchronously.
            return false;
        }
        return true;
    }

    public static void handlePermissionResponse(Activity activity, String permissions[], int[] grantResults) {
        StringBuilder stringBuilder = new StringBuilder();
        // Assumes both arrays have the same length and order, as delivered to
        // onRequestPermissionsResult.
        for(int i=0;i<permissions.length;i++){
            if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                stringBuilder.append(permissions[i]+"\n");
            }
        }
        // The dialog appears only when at least one permission was denied; each denied name is on
        // its own line.
        if(stringBuilder.length()!=0){
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setMessage("Uygulama devam edebilmek için izin vermelisiniz:"+stringBuilder.toString());
            dialogBuilder.setPositiveButton("Tamam", null);
            dialogBuilder.show();
        }
    }

}
