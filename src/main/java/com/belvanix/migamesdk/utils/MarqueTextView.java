/*
 * Sets a TextView to a single line that scrolls sideways instead of wrapping. applyMarquee and
 * enable do exactly the same thing as setup.
 */
package com.belvanix.migamesdk.utils;

import android.widget.TextView;

/**
 * 输入框单行显示, 过长的内容和提示横向滚动而不换行
 */
public class MarqueTextView {

    public static void setup(TextView textView) {
        textView.setMaxLines(1);
        textView.setHorizontallyScrolling(true);
    }

    public static void applyMarquee(TextView textView) {
        setup(textView);
    }

    public static void enable(TextView textView) {
        setup(textView);
    }
}
