/*
 * Checks and requests runtime permissions before LYSDKManager's SDK unit is started. doPermission
 * and updatePermission intersect the manifest's requested permissions with a fixed list and
 * request any not yet granted with code 7; when none are missing, or the system is older than
 * Android M, they set permissionInitDone, call doInit and send the doPermission native callback if
 * jsInitDone is already true. Denials come back through AppActivity.onRequestPermissionsResult,
 * which shows the dialog here; its settings button opens the app details page with NOT_NOTICE, and
 * AppActivity calls updatePermission again after that returns.
 */
package com.valberio.fish;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.ly.sdk.mgr.LYSDKManager;

import java.util.ArrayList;

public class PermissionUtil {
    
    /**
     * AppActivity compares permission results against its own field holding the same value.
     */
    private static int reqPermission = 7;
    /**
     * Replaced with a fresh list on each updatePermission call.
     */
    private static ArrayList<String> requestPermissionList;
    /**
     * Package-private so AppActivity.onActivityResult can match the settings screen's result.
     */
    static final int NOT_NOTICE = 2;
    /**
     * Built on the first showPermissionDialog call and reused afterwards.
     */
    private static AlertDialog mPermissionDialog;
    /**
     * The doPermission callback fires only if this is already true when init runs.
     */
    public static boolean jsInitDone = false;
    public static boolean permissionInitDone = false;
    private static boolean hasBeenResult;

    public static void doPermission() {
        // Before Android M permissions are granted at install time, so init runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionInitDone = true;
            LYSDKManager.getInstance().getSDKUnit().doInit(AppActivity.activity,"init");
            if(jsInitDone) {
                LYSDKManager.getInstance().nativeCallback("doPermission", true, 1, "");
            }
        } else {
            updatePermission();
        }
    }
    
    public static void updatePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        ArrayList<String> AllRequestPermissions = getManifestPermission();
        
        ArrayList<String> AllPermissions = new ArrayList<String>();
        AllPermissions.add("android.permission.READ_CALENDAR");
        AllPermissions.add("android.permission.WRITE_CALENDAR");
        AllPermissions.add("android.permission.CAMERA");
        AllPermissions.add("android.permission.READ_CONTACTS");
        AllPermissions.add("android.permission.WRITE_CONTACTS");
        AllPermissions.add("android.permission.GET_ACCOUNTS");
        AllPermissions.add("android.permission.ACCESS_FINE_LOCATION");
        AllPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
        AllPermissions.add("android.permission.RECORD_AUDIO");
        AllPermissions.add("android.permission.READ_PHONE_STATE");
        AllPermissions.add("android.permission.CALL_PHONE");
        AllPermissions.add("android.permission.WRITE_CALL_LOG");
        AllPermissions.add("android.permission.ADD_VOICEMAIL");
        AllPermissions.add("android.permission.USE_SIP");
        AllPermissions.add("android.permission.PROCESS_OUTGOING_CALLS");
        AllPermissions.add("android.permission.BODY_SENSORS");
        AllPermissions.add("android.permission.SEND_SMS");
        AllPermissions.add("android.permission.RECEIVE_SMS");
        AllPermissions.add("android.permission.READ_SMS");
        AllPermissions.add("android.permission.RECEIVE_WAP_PUSH");
        AllPermissions.add("android.permission.RECEIVE_MMS");
        AllPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
        AllPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        
        requestPermissionList = new ArrayList<>();
        // Keeps only permissions that are both in the manifest and in the fixed list and not yet
        // granted, e.g. a manifest with CAMERA and INTERNET where CAMERA is denied gives [CAMERA].
        for (String rp : AllRequestPermissions) {
            for (String ap : AllPermissions) {
                if (ap.equals(rp) && checkSelfPer(ap) != PackageManager.PERMISSION_GRANTED)
                    requestPermissionList.add(ap);
            }
        }
        // An empty list means nothing is missing, so init runs here instead of in AppActivity's
        // permission callback.
        if (requestPermissionList.size() > 0) {
            requestPermission(requestPermissionList);
        } else {
            permissionInitDone = true;
            LYSDKManager.getInstance().getSDKUnit().doInit(AppActivity.activity,"init");
            if(jsInitDone) {
                LYSDKManager.getInstance().nativeCallback("doPermission", true, 1, "");
            }
        }
        
    }

    private static ArrayList<String> getManifestPermission() {
        ArrayList<String> permList = new ArrayList<>();
        PackageManager pm = AppActivity.activity.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(AppActivity.activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissionStrings = packageInfo.requestedPermissions;

            for (int i = 0; i < permissionStrings.length; i++)
                permList.add(permissionStrings[i]);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // After a NameNotFoundException the list stays empty, so updatePermission finds nothing to
        // request and goes straight to init.
        return permList;
    }

    public static int checkSelfPer(String p) {
        return ActivityCompat.checkSelfPermission(AppActivity.activity, p);
    }
  
    private static void requestPermission(ArrayList<String> permissions) {
        Log.d("onRequestPermissionsResult", "requestPermission");
        // Results arrive in AppActivity.onRequestPermissionsResult under request code 7.
        ActivityCompat.requestPermissions(AppActivity.activity, permissions.toArray(new String[permissions.size()]), reqPermission);
    }
  
    public static void showPermissionDialog() {
        if (null == mPermissionDialog) {
            mPermissionDialog = new AlertDialog.Builder(AppActivity.activity).setMessage("已禁用权限，请手动授予").setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelPermissionDialog();

                    // Opens this app's page in system settings; AppActivity.onActivityResult
                    // receives the return under NOT_NOTICE.
                    Uri packageURI = Uri.parse("package:" + AppActivity.activity.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    AppActivity.activity.startActivityForResult(intent, NOT_NOTICE);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  cancelPermissionDialog();
                  // The cancel button ends the process outright after closing the dialog.
                  System.exit(0);
                }
            }).create();
        }

        // Not cancelable, so the back key cannot close it and the user has to choose one of the
        // two buttons.
        mPermissionDialog.setCancelable(false);
        mPermissionDialog.show();
    }
    
    private static void cancelPermissionDialog() {
        if (null != mPermissionDialog) {
            mPermissionDialog.cancel();
        }
    }
}
