/*
 * Hosts the Cocos2d-x GL view and offers static helpers that return device, network and package
 * details. onCreate and onCreateView store the instance in the static activity field, which the
 * helpers read, and onCreateView passes the new surface view to LYSDKManager. Results of the
 * permission request made by PermissionUtil arrive in onRequestPermissionsResult, which either
 * shows PermissionUtil's dialog or starts SDK init; coming back from the settings screen re-checks
 * permissions after a delay. doRegister, doLogin and doPay build a device key the same way and
 * send it with a role id as a GET query through one shared Volley queue.
 */
package com.valberio.fish;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ly.sdk.mgr.LYSDKManager;
import com.belvanix.migamesdk.common.BelvaNix;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Cocos2d-x host activity that forwards each lifecycle call to BelvaNix and to the LYSDKManager SDK
 * unit. The static helpers below all read the static activity field, so they may only run after
 * onCreate or onCreateView has set it.
 */
public class AppActivity extends Cocos2dxActivity implements ActivityCompat.OnRequestPermissionsResultCallback{
	/**
	 * Set in both onCreate and onCreateView and null before that, so a helper that dereferences it
	 * earlier throws a NullPointerException.
	 */
	public static AppActivity activity;
	/**
	 * True from onPause until the next onResume.
	 */
	public static Boolean isInBackgroud = false;
	/**
	 * Rewritten by callSendMetaChannelName on every onStart.
	 */
	public static String channelName = "";
	private static String TAG = "AppActivity";
	/**
	 * Cached result of BelvaNix.getOaid(), filled on systems above Android P by the permission
	 * callback, getDeviceUniqueId and the three request methods.
	 */
	public static String __oaid = "";
	public static Boolean __isSupport = false;
	private static RequestQueue requestQueue;

	public static AppActivity getActivityInst() {
		return activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		// Window features must be requested before any content view exists, so this call comes
		// before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Keeps the screen on; onPause, onStop and onDestroy clear this flag again.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Must equal the request code PermissionUtil passes to requestPermissions, which is also 7.
	 */
	private static int reqPermission = 7;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// BelvaNix gets every permission result, whatever its request code.
		BelvaNix.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean hasPermissionDismiss = false;
		// Only results for request code 7 are scanned. Any other code leaves hasPermissionDismiss
		// false and falls through to SDK init.
		if (requestCode == reqPermission) {
			// One denial is enough to show the dialog, e.g. results {GRANTED, DENIED} stop at
			// index 1; an empty result array leaves the flag false, so init proceeds.
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					hasPermissionDismiss = true;
					break;
				}
			}
		}
		//如果有权限拒绝则弹窗提示前往设置
		if (hasPermissionDismiss) {
			PermissionUtil.showPermissionDialog();
		} else {
			// Both branches mark permission setup done and call doInit; only the newer-system
			// branch caches the OAID first.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {   //如果权限全部获取后，获取oaid
				__oaid = BelvaNix.getOaid();
				PermissionUtil.permissionInitDone = true;
				LYSDKManager.getInstance().getSDKUnit().doInit(activity,"init");
				// The doPermission callback is sent only if jsInitDone is already true at this
				// point; otherwise only permissionInitDone stays set.
				if(PermissionUtil.jsInitDone) {
					LYSDKManager.getInstance().nativeCallback("doPermission", true, 1, "");
				}
			} else {
				PermissionUtil.permissionInitDone = true;
				LYSDKManager.getInstance().getSDKUnit().doInit(activity,"init");
				if(PermissionUtil.jsInitDone) {
					LYSDKManager.getInstance().nativeCallback("doPermission", true, 1, "");
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BelvaNix.onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BelvaNix.onActivityResult(this, requestCode, resultCode, data);
		//游戏权限设置
		if (requestCode == PermissionUtil.NOT_NOTICE) {
			// NOT_NOTICE is the code used when the dialog opens the app settings page; 500 ms
			// after returning, updatePermission either asks again for what is still missing or
			// runs SDK init.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					PermissionUtil.updatePermission();
				}
			}, 500);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so channelName is refreshed each time the activity becomes visible.
		callSendMetaChannelName();
		BelvaNix.onStart(this);
	}

	@Override
	protected void onDestroy() {
		Log.i("Cocos2dxActivity", "onDestroy");
		LYSDKManager.getInstance().getSDKUnit().doDestory();
		super.onDestroy();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		BelvaNix.onDestroy(this);
	}

	@Override
	protected void onPause() {
		Log.i("Cocos2dxActivity", "onPause");
		LYSDKManager.getInstance().getSDKUnit().doPause();
		super.onPause();
		// Set after the SDK unit and the base class have both paused.
		isInBackgroud = true;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		BelvaNix.onPause(this);
	}
    
    @Override
    protected void onStop() {
		Log.i("Cocos2dxActivity", "onStop");
		LYSDKManager.getInstance().getSDKUnit().doStop();
		super.onStop();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		BelvaNix.onStop(this);
    }
    
    
    
	@Override
	protected void onResume() {
		Log.i("Cocos2dxActivity", "onResume");
		super.onResume();
		// Cleared before the SDK unit and BelvaNix are resumed.
		isInBackgroud = false;
		LYSDKManager.getInstance().getSDKUnit().doResume();
		BelvaNix.onResume(this);
	}
    
	@Override
	protected void onRestart() {
		super.onRestart();
		BelvaNix.onRestart(this);
	}
    
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Log.i("Cocos2dxGLSurfaceView", "onCreateView");
		activity = this;
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// RGB565, 16-bit depth and 8-bit stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		// Receives the activity field set just above, so the SDK has an instance even if
		// onCreateView runs before onCreate's assignment is seen elsewhere.
		LYSDKManager.getInstance().init(AppActivity.activity,glSurfaceView);
		return glSurfaceView;
	}
	
	 public static void setMultipleTouchEnabled(boolean enabled) {
	  AppActivity.getActivityInst().getGLSurfaceView().setMultipleTouchEnabled(enabled);
	 }
	
	 public static void terminateProcess() {
		 // Ends the whole process with status 0 rather than finishing the activity.
		 System.exit(0);
	 }

	 /**
	  * On mobile this returns the first non-loopback IPv4 address of any interface. It returns ""
	  * for no connection, other network types, or a SocketException.
	  */
	 public static String getIPAddress() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            // For mobile data the address is found by scanning interfaces; the first non-loopback
            // IPv4 address in enumeration order wins.
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
                    while (networkInterfaceEnumeration.hasMoreElements()) {
                        NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                        Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses();
                        while (inetAddressEnumeration.hasMoreElements()) {
                            InetAddress inetAddress = inetAddressEnumeration.nextElement();
                            if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {                    
                    e.printStackTrace();
                }
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // On Wi-Fi the address comes from WifiInfo as an int and is formatted by
                // intIP2StringIP.
                WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return intIP2StringIP(wifiInfo.getIpAddress());
            }
        }
        return "";
    }

    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }
    
    public static String getMacAddress() {
        
        return "";
    }
  
	public static String getDeviceUniqueId() {
		Log.d("getDeviceUniqueId", "getDeviceUniqueId: " + Build.VERSION.SDK_INT);
		// Above Android P the cached OAID is returned, fetched once if still empty; older systems
		// walk a chain of identifiers.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {   //如果权限全部获取后，获取oaid
			if (__oaid == "") {
				__oaid = BelvaNix.getOaid();
			}
			Log.d("getDeviceUniqueId", "__oaid: " + __oaid);
			return __oaid;
		} else {
			String deviceid = getIMIEStatus();
			// Order is IMEI, Android ID, Wi-Fi MAC, IMSI, then SIM serial; each step runs only
			// when the previous value is null, "" or the fixed string it is compared with, and the
			// last step's value is returned as it is.
			if (deviceid == null || deviceid.equals("") || deviceid.equals("000000000000000")) {
				deviceid = getAndroidId();
				if (deviceid == null || deviceid.equals("") || deviceid.equals("9774d56d682e549c")) {
					deviceid = getLocalMac();
					if (deviceid == null || deviceid.equals("")) {
						deviceid = getImsi();
						if (deviceid == null || deviceid.equals("")) {
							deviceid = getSimSeriaID();
						}
					}
				}
			}
			Log.d("getDeviceUniqueId", "deviceid: " + deviceid);
			return deviceid;
		}
	}

	/**
	 * Type 1 gives IMEI, 2 Wi-Fi MAC, 3 Android ID, 4 SIM serial, 5 IMSI; any other type returns
	 * "".
	 */
	public static String getDeviceUniqueIdByType(int type) {
		if (type == 1) {
			return getIMIEStatus();
		} else if (type == 2) {
			return getLocalMac();
		} else if (type == 3) {
			return getAndroidId();
		} else if (type == 4) {
			return getSimSeriaID();
		} else if (type == 5) {
			return getImsi();
		}
		return "";
	}

	/**
	 * Like the other TelephonyManager reads, this needs READ_PHONE_STATE; without it they return "".
	 */
	private static String getIMIEStatus() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm.getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	private static String getLocalMac() {
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Returned as WifiInfo reports it; getDeviceUniqueId checks it for null or "" before
		// moving on.
		return info.getMacAddress();
	}

	private static String getAndroidId() {
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	private static String getSimSeriaID() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm.getSimSerialNumber();
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * 获取IMSI号，需要<uses-permission
	 * android:name="android.permission.READ_PHONE_STATE"/>这个权限
	 */
	private static String getImsi() {
		TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi;
		try {
			imsi = telephonyManager.getSubscriberId();
		} catch (SecurityException e) {
			imsi = "";
		}
		// Null and "" are both returned as "", so callers need only test for empty.
		if (imsi == null || imsi.equals("")) {
			return "";
		}
		return imsi;
	}

	// --判断是否是wifi网络
	public static boolean isWifi() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// Only the active network counts; with no active network the result is false.
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		} else {
			return false;
		}
	}

	public static String getPublicIPAddress() {
		return "";
	}

	public static String getDeviceModel() {
        return Build.MODEL;
	}

	public static String getDevicesySystemVersion() {
        return Build.VERSION.RELEASE;
	}
    
    public static String cppGetPackageName() {
    	return activity.getPackageName();
	}

	public static String getIMEI1() {
		// From Android Q on no IMEI is read and "" is returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return "";
		}
		try {
			TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			// getImei(int) is looked up by reflection and called with slot 0; a missing method or
			// any exception yields "".
			java.lang.reflect.Method method = telephonyManager.getClass().getMethod("getImei",
					new Class[]{int.class});
			String imei = (String) method.invoke(telephonyManager, 0);
			if (imei != null) {
				Log.d("getIMEI1", imei);
				return imei;
			}
			return "";
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMEI2() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return "";
		}
		try {
			Log.d("getDeviceUniqueIdByType", "getIMEI2--->1");
			TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			java.lang.reflect.Method method = telephonyManager.getClass().getMethod("getImei",
					new Class[]{int.class});
			Log.d("getDeviceUniqueIdByType", "getIMEI2--->2");
			// Same lookup as getIMEI1 but for slot 1.
			String imei = (String) method.invoke(telephonyManager, 1);
			Log.e("getDeviceUniqueIdByType", imei + "hahaha");
			if (imei != null) {
				Log.d("getIMEI2", imei);
				return imei;
			}
			return "";
		} catch (Exception e) {
			return "";
		}
	}

	public static void doRegister(final String _url, final String _roldId) {
		final Map<String, String> params = new HashMap<String, String>();

		Log.d("doRegister", "doRegister url = " + _url);

		String deviceid = "";
		// The key is the cached OAID above Android P; otherwise IMEI slot 0, then slot 1, then
		// Android ID, moving on whenever a slot gives "" or the fixed string compared here.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {   //如果权限全部获取后，获取oaid
			if (__oaid == "") {
				__oaid = BelvaNix.getOaid();
			}
			deviceid = __oaid;
		} else {
			deviceid = getIMEI1();
			if (deviceid.equals("") || deviceid.equals("000000000000000")) {
				// 获取第二个imei地址
				deviceid = getIMEI2();
				if (deviceid.equals("") || deviceid.equals("000000000000000")) {
					// 如果获取第二个imei为空则获取androidid
					deviceid = getAndroidId();
				}
			}
			Log.d("doRegister", "doRegister: " + deviceid);
		}

		Log.d("doPay", _url + "type=register&roleId=" + _roldId + "&key=" + deviceid);

		// The first call creates the RequestQueue that doRegister, doLogin and doPay share.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(activity);
		}
		// type, roleId and key are appended straight after _url, so _url must already end in "?"
		// or "&", e.g. ".../api?" becomes ".../api?type=register&roleId=12&key=...".
		StringRequest request = new StringRequest(Request.Method.GET,
				_url + "type=register&roleId=" + _roldId + "&key=" + deviceid, new Response.Listener<String>() {
			// Responses and errors are only logged; nothing reaches the caller.
			@Override
			public void onResponse(String s) {
				Log.d("doRegister", s);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.d("doRegister 1", "");
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};

		// Volley sends the request asynchronously, so this method returns before any response.
		requestQueue.add(request);
	}

	public static void doLogin(final String _url, final String _roldId) {

		final Map<String, String> params = new HashMap<String, String>();

		Log.d("doLogin", "doLogin url = " + _url);

		String deviceid = "";
		// Builds the device key exactly as doRegister does.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {   //如果权限全部获取后，获取oaid
			if (__oaid == "") {
				__oaid = BelvaNix.getOaid();
			}
			deviceid = __oaid;
		} else {
			deviceid = getIMEI1();
			if (deviceid.equals("") || deviceid.equals("000000000000000")) {
				// 获取第二个imei地址
				deviceid = getIMEI2();
				if (deviceid.equals("") || deviceid.equals("000000000000000")) {
					// 如果获取第二个imei为空则获取androidid
					deviceid = getAndroidId();
				}
			}
			Log.d("doLogin", "doLogin: " + deviceid);
		}

		Log.d("doPay", _url + "type=login&roleId=" + _roldId + "&key=" + deviceid);

		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(activity);
		}
		// Same request shape as doRegister, with type=login.
		StringRequest request = new StringRequest(Request.Method.GET,
				_url + "type=login&roleId=" + _roldId + "&key=" + deviceid, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Log.d("doLogin", s);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.d("doLogin 1", "");
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};

		requestQueue.add(request);
	}

	public static void doPay(final String _url, final String _roldId) {

		final Map<String, String> params = new HashMap<String, String>();

		Log.d("doPay", "doPay url = " + _url);

		String deviceid = "";
		// Builds the device key exactly as doRegister does.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {   //如果权限全部获取后，获取oaid
			if (__oaid == "") {
				__oaid = BelvaNix.getOaid();
			}
			deviceid = __oaid;
		} else {
			deviceid = getIMEI1();
			if (deviceid.equals("") || deviceid.equals("000000000000000")) {
				// 获取第二个imei地址
				deviceid = getIMEI2();
				if (deviceid.equals("") || deviceid.equals("000000000000000")) {
					// 如果获取第二个imei为空则获取androidid
					deviceid = getAndroidId();
				}
			}
			Log.d("doPay", "doPay: " + deviceid);
		}

		Log.d("doPay", _url + "type=pay&roleId=" + _roldId + "&key=" + deviceid);

		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(activity);
		}
		// Same request shape as doRegister, with type=pay.
		StringRequest request = new StringRequest(Request.Method.GET,
				_url + "type=pay&roleId=" + _roldId + "&key=" + deviceid, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Log.d("doPay", s);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.d("doPay 1", "");
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};

		requestQueue.add(request);
	}

	public void callSendMetaChannelName() {

		String metaChannelName = "";
		try {
			// Reads the UMENG_CHANNEL entry from this app's manifest meta-data.
			final ApplicationInfo appInfo = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			// If there is no meta-data bundle this throws, the exception is printed and
			// channelName becomes ""; a bundle without the key gives null instead.
			metaChannelName = bundle.getString("UMENG_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("metaChannelName", "metaChannelName: " + metaChannelName);
		channelName = metaChannelName;
	}
}
