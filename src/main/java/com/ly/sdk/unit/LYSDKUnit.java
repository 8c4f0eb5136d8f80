/*
 * A default unit whose operations only log their own names, and isLogined always returns false.
 * Platform units extend it and call these methods through super. LYSDKManager builds them through
 * a Context constructor. The context and the init flag are plain fields that subclasses read and
 * set.
 */
package com.ly.sdk.unit;

import android.content.Context;

import com.ly.sdk.util.LYSDKUtil;

public class LYSDKUnit implements LYSDKUnitInterface {
	private final String TAG = "LYSDKUnit";
	
	private Context sContext = null;
	/**
	 * Starts false. Nothing in this class sets it; subclasses change it through setInited.
	 */
	private boolean isInited = false;
	
	public Context getSContext() {
		return sContext;
	}

	public void setSContext(Context pSContext) {
		this.sContext = pSContext;
	}

	/**
	 * LYSDKManager looks up a constructor taking exactly one Context, so each subclass needs one.
	 */
	public LYSDKUnit(Context pSContext){
		setSContext(pSContext);
	}

	@Override
	public void doInit(Context pSContext, String pMsg) {
		LYSDKUtil.log(TAG, "doInit");
	}

	@Override
	public void doLogin(String pMsg) {
		LYSDKUtil.log(TAG, "doLogin");
	}

	@Override
	public void doLogout(String pMsg) {
		LYSDKUtil.log(TAG, "doLogout");
	}

	@Override
	public boolean isLogined(String pMsg) {
		LYSDKUtil.log(TAG, "isLogined");
		return false;
	}

	@Override
	public void doReport(String pMsg) {
		LYSDKUtil.log(TAG, "doReport");
	}

	@Override
	public void doPay(String pMsg) {
		LYSDKUtil.log(TAG, "doPay");
	}

	@Override
	public void doResume() {
		LYSDKUtil.log(TAG, "doResume");
	}

	@Override
	public void doPause() {
		LYSDKUtil.log(TAG, "doPause");
	}

	@Override
	public void doStop() {
		LYSDKUtil.log(TAG, "doStop");
	}

	@Override
	public void doDestory() {
		LYSDKUtil.log(TAG, "doDestory");
	}

	@Override
	public void doExit() {
		LYSDKUtil.log(TAG, "doExit");
	}

	public boolean isInited() {
		return isInited;
	}

	public void setInited(boolean isInited) {
		this.isInited = isInited;
	}
}
