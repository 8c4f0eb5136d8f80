package com.belvanix.migamesdk.base;

import android.app.Activity;

/**
 * SDK 内部 Activity 的基类
 */
public class BaseActivity extends Activity {
}
