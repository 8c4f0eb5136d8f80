/*
 * Shows one scrolling text banner at a time on top of the current activity's content view. attach
 * records which content layout to use and moves a banner that is already showing onto it. add
 * replaces any current banner: it builds the view from string settings, with defaults for anything
 * that does not parse, starts a linear translation animation, and schedules removal once every
 * pass is done. remove cancels the animation, the pending removal and the view, and is also used
 * by add, by the click handler and by the timer.
 */
package com.belvanix.migamesdk.subscribe.Marquee;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvanix.migamesdk.init.WebGameActivity;
import com.belvanix.migamesdk.utils.ResourceUtils;

/**
 * 跑马灯: 当前界面上的一条横幅, 文字按给定速度和方向滚动给定次数后消失, 可点击打开网页.
 */
public class MarqueeFrameView {

    /**
     * Lazily created on first get() and kept for the life of the process, so the banner and layout
     * references outlive a single activity.
     */
    private static MarqueeFrameView instance;
    /**
     * The content layout from the last attach; while it is null, add builds and animates a banner
     * but does not display it.
     */
    private FrameLayout parentLayout;
    private View marqueeView;
    private ObjectAnimator animator;
    /**
     * Bound to the main looper, so the delayed removal runs on the UI thread wherever add was
     * called from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable, so remove can cancel exactly the removal scheduled by the last add.
     */
    private final Runnable removeRunnable = new Runnable() {
        @Override
        public void run() {
            remove();
        }
    };

    public static MarqueeFrameView get() {
        if (instance == null) {
            instance = new MarqueeFrameView();
        }
        return instance;
    }

    /**
     * 记住当前界面, 正在显示的跑马灯移到该界面上
     */
    public void attach(Activity activity) {
        FrameLayout layout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Moves an existing banner only when it sits somewhere else, detaching it from its old
        // parent first, because a view can have only one parent.
        if (marqueeView != null && marqueeView.getParent() != layout) {
            if (marqueeView.getParent() != null) {
                ((ViewGroup) marqueeView.getParent()).removeView(marqueeView);
            }
            layout.addView(marqueeView);
        }
        // Remembered even when no banner exists, so the next add attaches to this layout.
        parentLayout = layout;
    }

    /**
     * @param speed     滚动速度, dp/秒
     * @param count     滚动次数
     * @param position  top, middle 或 bottom
     * @param direction left(向左滚动) 或 right
     * @param alpha     背景透明度 0-1
     * @param size      字体大小 sp
     */
    public MarqueeFrameView add(Context context, String speed, String count, String position, String direction,
                                String textColor, String bgColor, String alpha, String size,
                                boolean click, final String clickUrl, String message) {
        // Clears any previous banner, its animation and its pending removal before a new one is
        // built.
        remove();
        // Inflated with no parent, so the layout params are set by hand below.
        marqueeView = LayoutInflater.from(context).inflate(ResourceUtils.getResId("wy_marquee_view", "layout"), null);
        TextView textView = marqueeView.findViewById(ResourceUtils.getResId("wy_marquee_text", "id"));
        textView.setText(message);
        textView.setTextColor(parseColor(textColor, Color.WHITE));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, parseFloat(size, 14));
        int bg = parseColor(bgColor, Color.BLACK);
        // Only the background colour's RGB is kept, and alpha sets the opacity: "0.5" gives
        // (int)(0.5 × 255) = 127, and an unreadable value falls back to 0.5.
        marqueeView.setBackgroundColor(Color.argb((int) (parseFloat(alpha, 0.5f) * 255), Color.red(bg), Color.green(bg), Color.blue(bg)));

        int gravity = Gravity.TOP;
        // "middle" and "center" both centre the banner vertically, "bottom" puts it at the bottom,
        // and any other value, null included, leaves it at the top.
        if ("middle".equals(position) || "center".equals(position)) {
            gravity = Gravity.CENTER_VERTICAL;
        } else if ("bottom".equals(position)) {
            gravity = Gravity.BOTTOM;
        }
        marqueeView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));

        // 文字宽度可超出横幅, 由平移滚过整个屏幕
        int textWidth = (int) textView.getPaint().measureText(message) + textView.getPaddingLeft() + textView.getPaddingRight();
        // The text view gets its full measured width, so a long message is laid out in one line
        // wider than the banner and is not cut short.
        textView.setLayoutParams(new FrameLayout.LayoutParams(textWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        float density = context.getResources().getDisplayMetrics().density;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // By default the text enters from the right edge and leaves past the left; "right" swaps
        // the ends, and any other value keeps leftward scrolling.
        float from = screenWidth;
        float to = -textWidth;
        if ("right".equals(direction)) {
            from = -textWidth;
            to = screenWidth;
        }
        // One pass covers screen plus text width at speed dp per second: a 1080 px screen, 420 px
        // of text, speed "60" and density 3 give 1500 × 1000 / 180 = 8333 ms.
        long duration = (long) ((screenWidth + textWidth) * 1000 / (parseFloat(speed, 60) * density));
        // At least one pass: "3" gives 3, "2.7" gives 2, and "0" or text that does not parse gives
        // 1.
        int times = Math.max((int) parseFloat(count, 1), 1);
        animator = ObjectAnimator.ofFloat(textView, "translationX", from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        // The repeat count does not include the first pass, so 3 passes means 2 repeats, and with
        // 8333 ms per pass removal is set for 24999 ms.
        animator.setRepeatCount(times - 1);
        // 滚完给定次数后移除
        handler.postDelayed(removeRunnable, duration * times);

        // Clicks are wired only when click is true and a URL is given; otherwise the banner
        // ignores taps.
        if (click && !TextUtils.isEmpty(clickUrl)) {
            marqueeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), WebGameActivity.class);
                    intent.putExtra("webGameUrl", clickUrl);
                    // A new-task flag is needed because view.getContext() may not be an Activity
                    // context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                    // The banner goes away as soon as the page is opened.
                    remove();
                }
            });
        }

        // With no layout attached the banner is not shown, yet the animation and its timed removal
        // still run, and attach adds it if it comes before removal.
        if (parentLayout != null) {
            parentLayout.addView(marqueeView);
        }
        animator.start();
        return this;
    }

    public void remove() {
        // Cancelling the pending removal first keeps an old timer from removing a banner that a
        // later add creates.
        handler.removeCallbacks(removeRunnable);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (marqueeView != null) {
            if (marqueeView.getParent() != null) {
                ((ViewGroup) marqueeView.getParent()).removeView(marqueeView);
            }
            marqueeView = null;
        }
    }

    /**
     * Falls back to the default whenever parsing throws, which covers unknown colour strings and
     * null input.
     */
    private static int parseColor(String color, int def) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Falls back to the default whenever parsing throws, such as for null, empty or non-numeric
     * text.
     */
    private static float parseFloat(String value, float def) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return def;
        }
    }
}
