/*
 * Holds one shared manager that creates the platform unit by reflection and moves work onto the GL
 * or UI thread. init stores the context and the GLSurfaceView and builds the class name
 * "com.ly.sdk.unit." plus what LYSDKUtil.parseSDKClassname returns. It constructs that class
 * through its Context constructor and calls doInit with an empty message. Units send results
 * through nativeCallback, which forwards them to native code on the GL thread. Without a stored
 * surface view or context, the thread helpers run work on the calling thread.
 */
package com.ly.sdk.mgr;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;

import com.ly.sdk.jni.LYSDKJavaCallCC;
import com.ly.sdk.unit.LYSDKUnit;
import com.ly.sdk.util.LYSDKUtil;

import java.lang.reflect.Constructor;

public class LYSDKManager {
	private final String TAG = "LYSDKManager";
	
	private static LYSDKManager singleton = null;
	
	private Context sContext = null;
	protected GLSurfaceView sGLSurfaceView = null;
	
	private LYSDKUnit _SDKUnit = null;
	
	private LYSDKManager(){
		LYSDKUtil.log(TAG, "LYSDKManager::LYSDKManager");
	}

	/**
	 * Created on the first call; later calls return the same instance.
	 */
	public static LYSDKManager getInstance(){
		if(singleton == null){
			singleton = new LYSDKManager();
		}
		
		return singleton;
	}
	
	public void init(Context c, GLSurfaceView gLSurfaceView) {
		LYSDKUtil.log(TAG, "LYSDKManager::initSDK");
		
		setContext(c);
		setGLSurfaceView(gLSurfaceView);
		
		// The loaded class must extend LYSDKUnit for this cast to succeed.
		_SDKUnit = (LYSDKUnit) initSDKUnit("com.ly.sdk.unit." + LYSDKUtil.parseSDKClassname(getContext()));
		_SDKUnit.doInit(c, "");
	}
	
	/**
	 * Returns null when the class is missing, has no constructor taking a Context, or throws
	 * during construction. sContext must be set first because it is the constructor argument.
	 */
	protected Object initSDKUnit(String pImplementName) {
		Object object = null;
		
		LYSDKUtil.log(TAG, "initPlugin: " + pImplementName);
		
        Class<?> classObj = null;
		try {
			classObj = Class.forName(pImplementName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return object;
		}

		if (classObj != null) {
			try {
				Constructor<?> constructor = classObj.getDeclaredConstructor(Context.class);
				object = constructor.newInstance(sContext);
			} catch (Exception e) {
				e.printStackTrace();
				return object;
			}
		}
		
		return object;
	}
	
	public void setContext(Context c){
		sContext = c;
	}
	
	public Context getContext(){
		return sContext;
	}
	
	public void setGLSurfaceView(GLSurfaceView gLSurfaceView){
		LYSDKUtil.log(TAG, "setGLSurfaceView");
		sGLSurfaceView = gLSurfaceView;
	}
	
	public LYSDKUnit getSDKUnit() {
		return _SDKUnit;
	}
	
	public void runOnGLThread(Runnable r) {
		if (sGLSurfaceView != null) {
			sGLSurfaceView.queueEvent(r);
	    } else {
	    	LYSDKUtil.log(TAG, "runOnGLThread call back invoked on main thread");
	        r.run();
	    }
	}
	
	public void runOnUiThread(final Runnable r) {
		// The stored context is cast to Activity, so it must be one.
		if (getContext() != null) {
			((Activity)getContext()).runOnUiThread(r);
	    } else {
	    	LYSDKUtil.log(TAG, "runOnGLThread call back invoked on main thread");
	    	r.run();
	    }
	}
	
	/**
	 * Results are queued on the GL thread. For example, a login success arrives as ("doLogin",
	 * true, 0, json).
	 */
	public void nativeCallback(final String method, 
			final boolean isSuccess, final int resultCode, final String resultMsg){
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				LYSDKJavaCallCC.nativeCallback(method, isSuccess, resultCode, resultMsg);
	        }
	    });
	}
}
