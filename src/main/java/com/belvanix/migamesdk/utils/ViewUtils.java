/*
 * Colours views from the theme strings held in AppConfig. Backgrounds, buttons, and text or icons
 * each have one method, and the other public names just forward to them. Each method skips a
 * colour whose string is empty and parses the rest with Color.parseColor, which throws
 * IllegalArgumentException on a string it cannot read.
 */
package com.belvanix.migamesdk.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvanix.migamesdk.config.AppConfig;

/**
 * 按初始化下发的皮肤颜色 (AppConfig.themeColor / themeFontColor / themeBackgroundColor) 调整界面
 */
public class ViewUtils {

    //  页面背景使用皮肤背景色
    public static void applyBackground(View view) {
        if (!TextUtils.isEmpty(AppConfig.themeBackgroundColor)) {
            setBackgroundColor(view, Color.parseColor(AppConfig.themeBackgroundColor));
        }
    }

    public static void applyLayoutStyle(View view) {
        applyBackground(view);
    }

    public static void adjustLayout(View view) {
        applyBackground(view);
    }

    public static void adaptView(View view) {
        applyBackground(view);
    }

    //  按钮使用皮肤主色, 文字使用皮肤文字色
    public static void applyButtonStyle(View view) {
        if (!TextUtils.isEmpty(AppConfig.themeColor)) {
            setBackgroundColor(view, Color.parseColor(AppConfig.themeColor));
        }
        // Button is a TextView subclass, so buttons get the text colour too; other views only get
        // the background.
        if (view instanceof TextView && !TextUtils.isEmpty(AppConfig.themeFontColor)) {
            ((TextView) view).setTextColor(Color.parseColor(AppConfig.themeFontColor));
        }
    }

    public static void adjustButton(View view) {
        applyButtonStyle(view);
    }

    public static void setPressEffect(View view) {
        applyButtonStyle(view);
    }

    //  文字或图标使用皮肤主色
    public static void applyTheme(View view) {
        if (TextUtils.isEmpty(AppConfig.themeColor)) {
            return;
        }
        int color = Color.parseColor(AppConfig.themeColor);
        // A view that is neither a TextView nor an ImageView is left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        }
    }

    public static void adaptTextView(View view) {
        applyTheme(view);
    }

    //  拦截点击, 不让点击穿透到下层
    public static void disableClickThrough(View view) {
        // A clickable view consumes the touch events it receives, so they don't reach views
        // underneath it.
        view.setClickable(true);
    }

    public static void requestFocus(View view) {
        view.setFocusable(true);
        // Without focusable-in-touch-mode, requestFocus fails while the device is in touch mode.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    //  有形状背景时只换颜色, 保留圆角
    private static void setBackgroundColor(View view, int color) {
        Drawable background = view.getBackground();
        // mutate gives this view its own drawable state, so other views using the same drawable
        // resource keep their colour. The shape and its corners stay as they were.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }
}
