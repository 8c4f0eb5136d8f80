/*
 * Keeps one process-wide floating ball view and the FrameLayout it sits in. attachToActivity
 * records the activity and its content FrameLayout, and moves an existing ball there.
 * attachToCurrent then creates the ball once and adds it to that recorded layout. Calling
 * attachToActivity first matters, because the ball is built with the recorded activity as its host
 * and is only added once a parent is known. destroy removes the ball on the main thread and clears
 * it, so a later attachToCurrent builds a new one.
 */
package com.belvanix.migamesdk.ball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvanix.migamesdk.utils.ResourceUtils;

public class FloatBallManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private volatile static FloatBallManager instance;
    private FrameLayout parentLayout;
    private FloatingMagnetView magnetView;
    private Activity activity;

    private FloatBallManager() {
    }

    /**
     * Builds the ball at most once; the lock on this instance stops two threads from both creating
     * one. The view gets the application context but the activity recorded by attachToActivity,
     * which may still be null.
     */
    private void ensureView(Context context) {
        synchronized (this) {
            if (magnetView != null) {
                return;
            }
            magnetView = new FloatingMagnetView(context.getApplicationContext(), activity);
            magnetView.setLayoutParams(createLayoutParams());
            magnetView.setBackgroundColor(Color.TRANSPARENT);
            attachView(magnetView);
        }
    }

    private void attachView(FloatingMagnetView view) {
        // With no parent recorded yet, the ball stays unattached until attachToLayout adds it.
        if (parentLayout == null) {
            return;
        }
        parentLayout.addView(view);
    }

    private FrameLayout findContentLayout(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // The cast throws if the content view is not a FrameLayout; that is caught below and
            // null is returned.
            return (FrameLayout) contentView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static FloatBallManager getInstance() {
        if (instance == null) {
            synchronized (FloatBallManager.class) {
                if (instance == null) {
                    instance = new FloatBallManager();
                }
            }
        }
        return instance;
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public FloatBallManager attachToCurrent() {
        ensureView(ResourceUtils.getContext());
        return this;
    }

    public FloatBallManager attachToActivity(Activity activity) {
        this.activity = activity;
        this.attachToLayout(this.findContentLayout(activity));
        return this;
    }

    public FloatBallManager attachToLayout(FrameLayout layout) {
        // Without a ball, only the target is remembered, so ensureView can add the ball there
        // later; a null layout is also just recorded.
        if (layout == null || magnetView == null) {
            parentLayout = layout;
            return this;
        }
        if (magnetView.getParent() == layout) {
            return this;
        }
        // Detaches from the previous parent first, since a view can have only one parent.
        if (parentLayout != null && magnetView.getParent() == parentLayout) {
            parentLayout.removeView(magnetView);
        }
        parentLayout = layout;
        parentLayout.addView(magnetView);
        return this;
    }

    public FloatBallManager setVisible(boolean visible) {
        if (magnetView != null) {
            magnetView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Needs the ball to exist; the state is passed as is to setNotificationImWithRedView.
     */
    public void setRedViewState(String state) {
        magnetView.setNotificationImWithRedView(state);
    }

    /**
     * Posted to the main thread so it can be called from any thread. A view not yet attached to the
     * window is still taken out of the layout, and the reference is cleared, so the next ensureView
     * creates a fresh view.
     */
    public FloatBallManager destroy() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (magnetView == null) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(magnetView)) {
                    if (parentLayout != null) {
                        magnetView.onDetach();
                        parentLayout.removeView(magnetView);
                    }
                } else if (parentLayout != null) {
                    parentLayout.removeView(magnetView);
                }

                magnetView = null;
            }
        });
        return this;
    }
}
