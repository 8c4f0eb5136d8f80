/*
 * Keeps the device's OAID in static fields that any class can read, and clears shake-detection
 * state when the app's UI is hidden. onCreate first initializes ResourceUtils, then, on API levels
 * above Lollipop, initializes JLibrary and asks OaidHelper for the id. The listener callback
 * writes the id into the static field. The support flag and error code are set from outside
 * through the setters.
 */
package com.belvanix.migamesdk.app;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;

import com.bun.miitmdid.core.JLibrary;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.utils.OaidHelper;
import com.belvanix.migamesdk.utils.ResourceUtils;

public class MgApplication extends MultiDexApplication {

    /**
     * Stays empty until the OAID listener fires; on API 21 and below no fetch is started, so
     * getOaid keeps returning "".
     */
    private static String oaid = "";

    private static boolean isSupportOaid = true;

    /**
     * Defaults to 0, set only by the two-argument setter and returned as text by getErrorCode.
     */
    private  static int errorCode;

    public static String getOaid() {
        return oaid;
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid) {
        MgApplication.isSupportOaid = isSupportOaid;
    }

    public static String getErrorCode() {
        return String.valueOf(errorCode);
    }

    public static void setIsSupportOaid(boolean isSupportOaid,int errorCode) {
        MgApplication.isSupportOaid = isSupportOaid;
        MgApplication.errorCode = errorCode;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        ResourceUtils.init(this);
        // Strictly greater than LOLLIPOP (21), so the OAID path runs only on API 22 and up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            try {
                // A failure here is only printed, and the OAID fetch below still runs.
                JLibrary.InitEntry(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            new OaidHelper(oaidListener).fetchOaid(getApplicationContext());
        }
    }


    private OaidHelper.OaidListener oaidListener = new OaidHelper.OaidListener() {

        @Override
        public void OnIdsAvalid(@NonNull String oaid) {
            MgApplication.oaid = oaid;

        }
    };


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (TRIM_MEMORY_UI_HIDDEN == level) {
            BelvaNixHandler.stopShakeListener();
        }
    }
}
