/*
 * Lazily created singleton that owns one label view and remembers the FrameLayout that should hold
 * it. attachToActivity only records an activity's content layout while no view exists, and moves
 * the existing view there otherwise. attachToCurrent builds the view on its first call, then
 * places it in the recorded layout. So after a fresh start the label appears only once
 * attachToCurrent runs after attachToActivity. destroy detaches and drops the view but keeps
 * parentLayout, so the next attachToCurrent builds a new view into the last layout.
 */
package com.belvanix.migamesdk.ball.TestEnv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.utils.ResourceUtils;

/**
 * Test-environment badge: a draggable label over the current activity, shown after login when
 * init reports the test environment. It shows the role that commitRoleInfo reported
 * (AppConfig.shareTitle), refreshed on every attach and touch.
 */
public class TestEnvBall {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static TestEnvBall instance;
    /**
     * The last content layout recorded or used; it is not cleared by destroy.
     */
    private FrameLayout parentLayout;
    /**
     * Null before the first attachToCurrent and again after destroy; attachToActivity and moveTo
     * rely on that null check.
     */
    private TextView ballView;

    private TestEnvBall() {
    }

    public static TestEnvBall getInstance() {
        if (instance == null) {
            synchronized (TestEnvBall.class) {
                // Checked a second time inside the lock, because another thread may have created
                // the instance while this one waited.
                if (instance == null) {
                    instance = new TestEnvBall();
                }
            }
        }
        return instance;
    }

    @SuppressLint("ClickableViewAccessibility")
    public TestEnvBall attachToCurrent() {
        if (ballView == null) {
            // Built on the application context so the view is not bound to one activity and moveTo
            // can carry it between activities.
            ballView = new TextView(ResourceUtils.getContext().getApplicationContext());
            ballView.setTextColor(Color.WHITE);
            ballView.setBackgroundColor(Color.argb(200, 230, 81, 0));
            ballView.setPadding(12, 8, 12, 8);
            ballView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ballView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        refreshText();
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Centres the label on the finger, e.g. raw x 500 with a width of 120 sets
                        // its left edge at 440.
                        v.setX(event.getRawX() - v.getWidth() / 2);
                        v.setY(event.getRawY() - v.getHeight() / 2);
                    }
                    // Consuming every event keeps taps and drags on the label from reaching the
                    // views underneath.
                    return true;
                }
            });
        }
        refreshText();
        // With no recorded layout moveTo returns at once, so the text is set but nothing is shown.
        moveTo(parentLayout);
        return this;
    }

    public TestEnvBall attachToActivity(Activity activity) {
        FrameLayout layout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (ballView == null) {
            // No view exists yet, so only the target is remembered for a later attachToCurrent.
            parentLayout = layout;
            return this;
        }
        refreshText();
        moveTo(layout);
        return this;
    }

    public void destroy() {
        if (ballView != null && ballView.getParent() != null) {
            ((ViewGroup) ballView.getParent()).removeView(ballView);
        }
        // Setting the field to null makes the next attachToCurrent build and style a new view.
        ballView = null;
    }

    private void moveTo(FrameLayout layout) {
        // Skipping a view that is already in this layout avoids a pointless remove and re-add.
        if (layout == null || ballView.getParent() == layout) {
            return;
        }
        // A view can have only one parent, and addView rejects a child that still has one, so it
        // is detached from the old activity first.
        if (ballView.getParent() != null) {
            ((ViewGroup) ballView.getParent()).removeView(ballView);
        }
        parentLayout = layout;
        parentLayout.addView(ballView);
    }

    private void refreshText() {
        String role = AppConfig.shareTitle;
        // A null or empty role gives the one-line label; otherwise the role goes on a second line.
        ballView.setText(TextUtils.isEmpty(role) ? "测试环境" : "测试环境\n" + role);
    }
}
