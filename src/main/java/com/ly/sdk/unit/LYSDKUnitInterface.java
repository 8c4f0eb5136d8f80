package com.ly.sdk.unit;

import android.content.Context;

/**
 * What the game calls on the SDK unit that LYSDKManager picks.
 */
public interface LYSDKUnitInterface {
	void doInit(Context pSContext, String pMsg);

	void doLogin(String pMsg);

	void doLogout(String pMsg);

	boolean isLogined(String pMsg);

	void doReport(String pMsg);

	void doPay(String pMsg);

	void doResume();

	void doPause();

	void doStop();

	void doDestory();

	void doExit();
}
