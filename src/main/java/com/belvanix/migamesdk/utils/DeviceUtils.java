/*
 * Collects device, screen and identity information for the SDK through static helpers that read
 * from Build, TelephonyManager, system properties, package, window and Wi-Fi services, using the
 * shared context from ResourceUtils. Several identifier lookups catch failures, log the exception
 * kind through LogUtils and return an empty string instead of throwing. Persistent ids are looked
 * up in order: first SpUtils preferences, then a file through FileUtils, and only after that is a
 * new one generated, so a stored value stays stable across calls. It also sends an open/close
 * report through HttpClient and starts an OAID request through OaidHelper.
 */
package com.belvanix.migamesdk.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.belvanix.migamesdk.app.MgApplication;
import com.belvanix.migamesdk.bean.result.ResultOpenCloseApp.ResultOpenCloseAppBody;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.utils.oaid.OaidCallback;
import com.belvanix.migamesdk.utils.oaid.OaidHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

public class DeviceUtils {
    /**
     * Converts density-independent pixels to physical pixels using the current display density.
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
     * + 0.5 = 28.
     */
    public static int dp2px(int dp) {
        float density = ResourceUtils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    /**
     * Returns the Settings.Secure ANDROID_ID only when a TelephonyManager service is available,
     * and "" otherwise. Only Error is caught, so an Exception from either lookup reaches the
     * caller.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String result = "";
        try {
            TelephonyManager telephoneManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String androidId = Settings.Secure.getString(ResourceUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (telephoneManager != null) {
                result = androidId;
            }
        } catch (Error error) {
        }
        return result;
    }

    /**
     * Looks in three places in order: the preferences value under the key named by the
     * user_info_imei string resource; then mgsdkdataimei.xml, if readFile is set and external
     * storage is mounted; then a newly generated id. A value from the file, or a generated one, is
     * written to preferences so later calls stop at the first lookup. saveFile controls only
     * whether a generated id is also written to the file.
     */
    public static String getDeviceImei(boolean saveFile, boolean readFile) {
        SpUtils spUtils = SpUtils.getInstance();
        String imeiKey = ResourceUtils.getString(ResourceUtils.getResourceId("user_info_imei", "string"));
        String imei = spUtils.getString(imeiKey);
        if (ResourceUtils.isNotEmpty(imei)) {
            return imei;
        }
        String fileName = "mgsdkdataimei.xml";
        boolean hasExternalStorage = FileUtils.isExternalStorageMounted();
        if (hasExternalStorage && readFile) {
            imei = FileUtils.readFromFile(fileName);
        }
        if (ResourceUtils.isNotEmpty(imei)) {
            spUtils.putString(imeiKey, imei);
            return imei;
        }
        // A generated id is '*' followed by the 36-character UUID string, 37 characters in all.
        imei = '*' + UUID.randomUUID().toString();
        if (ResourceUtils.isNotEmpty(imei)) {
            spUtils.putString(imeiKey, imei);
            if (hasExternalStorage && saveFile) {
                FileUtils.writeFile(fileName, imei);
            }
            return imei;
        }
        imei = '*' + randomAlphanumeric(36);
        if (ResourceUtils.isNotEmpty(imei)) {
            spUtils.putString(imeiKey, imei);
            if (hasExternalStorage && saveFile) {
                FileUtils.writeFile(fileName, imei);
            }
            return imei;
        }
        return imei;
    }

    /**
     * Sends an app open/close report whose JSON SdkRequestBuilder builds from status and orderMsg.
     * Nothing is sent only when both the AppConfig URL and the BaseUrlOpenCloseApp preference are
     * empty, so either one being set is enough to proceed. A null parse result shows the
     * network-error toast, and onError and onComplete do nothing.
     */
    public static void reportOpenClose(String status, String orderMsg) {
        String openCloseReportUrl = AppConfig.urlOpenCloseApp;
        String spOpenCloseReportUrl = SpUtils.getInstance().getString("BaseUrlOpenCloseApp");
        if (TextUtils.isEmpty(openCloseReportUrl) && TextUtils.isEmpty(spOpenCloseReportUrl)) {
            return;
        }
        String json = SdkRequestBuilder.getInstance().openCloseAppJson(status, orderMsg);
        HttpClient.getInstance().request(json, new Observer<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    ResultOpenCloseAppBody resultBody = JsonUtils.fromJson(body.string(), ResultOpenCloseAppBody.class);
                    if (resultBody == null) {
                        ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("wy_net_work_error", "string")));
                    } else {
                        resultBody.getStatus().equals("ok");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /**
     * Starts an OAID request through OaidHelper and returns whatever requestOaid reports. The
     * callback given here ignores the oaid value it receives.
     */
    public static boolean fetchOaid(final Context context) {
        OaidHelper oaidHelper = OaidHelper.getInstance();
        return oaidHelper.requestOaid(context, new OaidCallback() {
            @Override
            public void onOaidResult(String oaid) {
            }
        });
    }

    /**
     * Builds a string of nLen characters drawn from the 36 lowercase letters and digits; nLen of
     * zero or less gives an empty string.
     */
    public static String randomAlphanumeric(int nLen) {
        char[] chars = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        StringBuffer str = new StringBuffer("");
        Random rnd = new Random();
        int i = 0;
        while (i < nLen) {
            // nextInt(50) yields 0..49, but only 0..35 index the table. Larger draws are discarded
            // and retried without advancing i, which keeps every character equally likely: a draw
            // of 40 adds nothing, while a draw of 27 appends '1'.
            int num = Math.abs(rnd.nextInt(50));
            if (num >= 0 && num < chars.length) {
                str.append(chars[num]);
                i++;
            }
        }
        return str.toString();
    }

    /**
     * Lists every installed package as a map with three keys: name (the application label),
     * bundle_id (the package name) and version (versionName, which may be null). Flags 0 requests
     * no extra package details.
     */
    public static List getInstalledApps() {
        PackageManager _pm = ResourceUtils.getContext().getPackageManager();
        List<PackageInfo> packages = _pm.getInstalledPackages(0);
        List data = new ArrayList();
        for (int i = 0; i < packages.size(); i++) {
            Map map = new HashMap();
            PackageInfo packageInfo = packages.get(i);
            String appName = _pm.getApplicationLabel(packageInfo.applicationInfo).toString();
            String packageName = packageInfo.packageName;
            String versionName = packageInfo.versionName;
            map.put("name", appName);
            map.put("bundle_id", packageName);
            map.put("version", versionName);
            data.add(map);
        }
        return data;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the device id for the given SIM slot, or "" when the telephony service is missing.
     * On an Error or Exception it logs which of the two occurred and returns "".
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceIdForSlot(int slot) {
        String result = "";
        String exceptionName = "Exception";
        try {
            TelephonyManager telephoneManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephoneManager != null) {
                result = telephoneManager.getDeviceId(slot);
            }
            return result;
        } catch (Error e) {
            exceptionName = "Error";
        } catch (Exception e) {
        }
        LogUtils.logError(exceptionName);
        return "";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * getImei(int) is looked up by reflection, so a platform without it raises
     * NoSuchMethodException, which is caught here. A missing method, a failed invocation or a null
     * service all log "Exception" and return "", while an Error logs "Error".
     */
    @SuppressLint("HardwareIds")
    public static String getImeiForSlot(int slot) {
        String exceptionName = "Exception";

        try {
            TelephonyManager telephoneManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> classTelephony = telephoneManager.getClass();
            Method method = classTelephony.getMethod("getImei", int.class);
            return (String) method.invoke(telephoneManager, slot);
        } catch (Error error) {
            exceptionName = "Error";
        } catch (Exception e) {
        }
        LogUtils.logError(exceptionName);
        return "";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Same reflective pattern as getImeiForSlot, applied to getMeid(int).
     */
    public static String getMeidForSlot(int slot) {
        String exceptionName = "Exception";
        try {
            TelephonyManager telephoneManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> classTelephony = telephoneManager.getClass();
            Method method = classTelephony.getMethod("getMeid", int.class);
            return (String) method.invoke(telephoneManager, slot);
        } catch (Error error) {
            exceptionName = "Error";
        } catch (Exception e) {
        }
        LogUtils.logError(exceptionName);
        return "";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    //  模拟器特征: 系统构建信息含 generic/emulator/sdk, 或网络运营商名为 Android
    public static boolean isEmulator(Context context) {
        // The build checks short-circuit, so the network operator name is read only when none of
        // them match. The telephony service must be obtainable from the given context.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk")
                || "Android".equalsIgnoreCase(telephonyManager.getNetworkOperatorName());
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    /**
     * Reads the primary device identifier: getDeviceId below Android O, getImei from O onward.
     * Returns "" when the service is missing and logs the exception kind on failure.
     */
    @SuppressLint("HardwareIds")
    public static String getImeiCompat() {
        String result = "";
        String exceptionName = "Exception";
        try {
            TelephonyManager telephoneManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (telephoneManager != null) {
                    result = telephoneManager.getDeviceId();
                }
            } else if (telephoneManager != null) {
                result = telephoneManager.getImei();
            }
            return result;
        } catch (Error e) {
            exceptionName = "Error";
        } catch (Exception e) {
        }
        LogUtils.logError(exceptionName);
        return "";
    }

    /**
     * Queries getImei with slot index 1, which in TelephonyManager's zero-based slot numbering is
     * the second slot; failures are logged and return "".
     */
    @SuppressLint("HardwareIds")
    public static String getSlotOneImei() {
        String result = "";
        String exceptionName = "Exception";
        try {
            TelephonyManager telephoneManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephoneManager != null) {
                result = telephoneManager.getImei(1);
            }
            return result;
        } catch (Error e) {
            exceptionName = "Error";
        } catch (Exception e) {
        }
        LogUtils.logError(exceptionName);
        return "";
    }

    /**
     * Fills a map with meid, imei1 and imei2, reading the ril.gsm.imei and ril.cdma.meid system
     * properties by reflection on android.os.SystemProperties; a missing property yields the
     * default "". The imei property may be comma-separated: "A,B" gives imei1 A and imei2 B, "A"
     * gives imei1 A with imei2 from slot 1, and an empty property takes both from getDeviceId(0)
     * and getDeviceId(1).
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Map getImeiMap() {
        String exceptionName = "InvocationTargetException";
        Map<String, String> result = new HashMap<>();
        TelephonyManager tm = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);

        try {
            String imeiStr = null;
            String imeiSecondStr = null;
            Class<?> systemPropertyClazz = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertyClazz.getMethod("get", String.class, String.class);
            String imeis = (String) getMethod.invoke(null, "ril.gsm.imei", "");
            String meid = (String) getMethod.invoke(null, "ril.cdma.meid", "");
            result.put("meid", meid);
            if (!TextUtils.isEmpty(imeis)) {
                String[] arrayImei = imeis.split(",");
                if (null != arrayImei && arrayImei.length > 0) {
                    imeiStr = arrayImei[0];
                    result.put("imei1", imeiStr);
                    if (arrayImei.length > 1) {
                        imeiSecondStr = arrayImei[1];
                    } else {
                        imeiSecondStr = tm.getDeviceId(1);
                    }
                } else {
                    imeiStr = tm.getDeviceId(0);
                    result.put("imei1", imeiStr);
                    imeiSecondStr = tm.getDeviceId(1);
                }
            } else {
                imeiStr = tm.getDeviceId(0);
                result.put("imei1", imeiStr);
                imeiSecondStr = tm.getDeviceId(1);
            }
            result.put("imei2", imeiSecondStr);
            return result;
        } catch (ClassNotFoundException e) {
            exceptionName = "ClassNotFoundException";
        } catch (NoSuchMethodException e) {
            exceptionName = "NoSuchMethodException";
        } catch (IllegalAccessException e) {
            exceptionName = "IllegalAccessException";
        } catch (InvocationTargetException e) {
        } catch (SecurityException e) {
            exceptionName = "SecurityException";
        }
        // After a caught exception the map keeps whatever entries were added before the failure,
        // for example only meid if a later getDeviceId call threw SecurityException.
        // InvocationTargetException leaves the initial exception name for the log.
        LogUtils.logError(exceptionName);
        return result;
    }

    /**
     * Returns TelephonyManager.getDeviceId() for the default slot, "" when the service is missing,
     * and logs the exception kind on any failure.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceIdentifier() {
        String result = "";
        String exceptionName = "Exception";
        try {
            TelephonyManager telephoneManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephoneManager != null) {
                result = telephoneManager.getDeviceId();
            }
            return result;
        } catch (Error e) {
            exceptionName = "Error";
        } catch (Exception e) {
        }
        LogUtils.logError(exceptionName);
        return "";
    }

    /**
     * Returns the MEID from TelephonyManager, with the same empty-string and logging behaviour as
     * the other telephony lookups.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String getMeid() {
        String result = "";
        String exceptionName = "Exception";
        try {
            TelephonyManager telephoneManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephoneManager != null) {
                result = telephoneManager.getMeid();
            }
            return result;
        } catch (Error e) {
            exceptionName = "Error";
        } catch (Exception e) {
        }
        LogUtils.logError(exceptionName);
        return "";
    }

    /**
     * URL-encodes the model name as UTF-8, so "Pixel 5" becomes "Pixel+5"; the catch returns ""
     * only if UTF-8 were unsupported.
     */
    public static String getEncodedModel() {
        try {
            return URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the OAID held by MgApplication when it reports OAID support, otherwise "".
     */
    public static String getOaid() {
        if (MgApplication.isSupportOaid()) {
            return MgApplication.getOaid();
        }
        return "";
    }

    /**
     * Reads persist.sys.device_name through the hidden SystemProperties.get(String), made
     * accessible by reflection, and falls back to the Bluetooth adapter name when that is null or
     * empty. Any exception is caught, including one on a device without a Bluetooth adapter, and a
     * null name is returned as "".
     */
    public static String getDeviceName() {
        String name = "";
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method method = classType.getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            name = (String) method.invoke(null, "persist.sys.device_name");
            if (name == null || name.equals("")) {
                name = BluetoothAdapter.getDefaultAdapter().getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name != null ? name : "";
    }

    /**
     * Returns the SSID of the current Wi-Fi connection, or null when there is no connection info;
     * the WifiManager comes from the application context.
     */
    public static String getWifiSsid() {
        WifiManager wifiManager = (WifiManager) ResourceUtils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo == null ? null : wifiInfo.getSSID();
    }

    public static float getScreenDensity() {
        DisplayMetrics dm = ResourceUtils.getContext().getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * Height in pixels from getMetrics, the display area available to apps; 0 when no
     * WindowManager is available.
     */
    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) ResourceUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.heightPixels;
        }
        return 0;
    }

    /**
     * Full physical display height from getRealMetrics, which, unlike getScreenHeight, includes
     * areas such as system bars.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getDisplayHeight() {
        WindowManager windowManager = (WindowManager) ResourceUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
            return outMetrics.heightPixels;
        }
        return getScreenHeight();
    }

    /**
     * Width counterpart of getScreenHeight.
     */
    public static int getScreenWidth() {
        WindowManager windowManager = (WindowManager) ResourceUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.widthPixels;
        }
        return 0;
    }

    /**
     * Width counterpart of getDisplayHeight, also using getRealMetrics.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getDisplayWidth() {
        WindowManager windowManager = (WindowManager) ResourceUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
            return outMetrics.widthPixels;
        }
        return getScreenWidth();
    }

    /**
     * Only reads a stored device id: first preferences under DEFAULT_FILENAME_DEVICE_ID, then
     * mgsdkdatadeviceid.xml. Any exception, or the absence of both values, gives "".
     */
    public static String getCachedDeviceId() {
        try {
            String deviceId = SpUtils.getInstance().getString("DEFAULT_FILENAME_DEVICE_ID");
            if (ResourceUtils.isNotEmpty(deviceId)) {
                return deviceId;
            }
            deviceId = FileUtils.readFromFile("mgsdkdatadeviceid.xml");
            if (ResourceUtils.isNotEmpty(deviceId)) {
                return deviceId;
            }
        } catch (Exception e) {
        }
        return "";
    }
}
