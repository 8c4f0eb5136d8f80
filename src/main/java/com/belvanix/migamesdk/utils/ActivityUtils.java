/*
 * Puts an activity into full-screen immersive mode and keeps its screen on.
 */
package com.belvanix.migamesdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class ActivityUtils {

    //  全屏沉浸式显示 (网页游戏页面)
    public static void setup(Activity activity) {
        // Window flags hide the status bar and keep the screen awake while this window is shown.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Sticky immersive mode lets a swipe reveal the system bars briefly, after which they hide
        // again by themselves.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
