/*
 * Draws a draggable floating ball that opens a shared side panel when tapped. The static methods
 * manage one FloatBallSidebarFrameLayout for the whole process. Whenever the panel is shown or
 * hidden, they flip InitActivity.canShowFloatBall and hide or refresh the ball through
 * BelvaNixHandler. Each ball inflates its layout, loads icon and red dot images from AppConfig
 * URLs, cached preferences or bundled drawables, and lets DragTouchListener move it, snapping to
 * the nearer side edge on release. A Timer then tucks it into a smaller half-hidden image unless
 * notificationActive is set, and the red dot is moved to the side facing into the screen.
 */
package com.belvanix.migamesdk.ball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.init.InitActivity;
import com.belvanix.migamesdk.utils.DeviceUtils;
import com.belvanix.migamesdk.utils.ImageLoader;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.SpUtils;
import com.belvanix.migamesdk.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FloatingMagnetView extends FrameLayout {
    private ImageView leftRedDot;
    private ImageView rightRedDot;
    private TextView leftText;
    private TextView rightText;
    private ImageView iconView;
    private RelativeLayout menuLayout;
    private boolean clickEnabled = true;
    private boolean dockedLeft = true;
    private int posX;
    private int posY;
    private int downX;
    private int downY;
    private Timer hideTimer;
    /**
     * Shared by every ball instance: at most one panel is held at a time, and the static methods
     * below release it before building another.
     */
    private static FloatBallSidebarFrameLayout sidebarLayout;
    /**
     * Overwritten by each new ball; showBall falls back to BelvaNixHandler.currentActivity when it
     * is null.
     */
    private static Activity hostActivity;
    /**
     * When it holds a bitmap with non-zero size, the hide methods switch to the
     * float_ball_hide_other dimensions.
     */
    Bitmap hideBitmap = null;

    /**
     * While true, the auto-hide timer leaves the ball at full size; both notification methods set
     * it, and a "hide" state or a tap on a "show_once" dot clears it.
     */
    private boolean notificationActive = false;
    /**
     * Last non-empty state passed to setNotificationImWithRedView; only "show_once" is checked, on
     * tap.
     */
    private String redDotState = "";

    /**
     * A non-empty url reloads an existing panel in place. Otherwise a new panel is created, shown
     * on hostActivity or else on BelvaNixHandler.currentActivity. An empty url always rebuilds the
     * panel.
     */
    public static void showBall(String url) {
        if (hostActivity != null) {
            // Reuse path: the url is stored as pendingUrl and, if a panel exists, it reloads and
            // nothing else changes. Without a panel the url stays stored and a new panel is built
            // below.
            if (!TextUtils.isEmpty(url)) {
                FloatBallSidebarFrameLayout.pendingUrl = url;
                if (sidebarLayout != null) {
                    sidebarLayout.loadPage();
                    return;
                }
            }
            // The old panel is released before getInstance, so the new one never coexists with it.
            if (sidebarLayout != null) {
                sidebarLayout.release();
                sidebarLayout = null;
            }
            sidebarLayout = FloatBallSidebarFrameLayout.getInstance();
            if (sidebarLayout != null) {
                sidebarLayout.show(hostActivity);
                // The ball is hidden while the panel is open; hideBall and removeBall set the flag
                // back and refresh it.
                InitActivity.canShowFloatBall = false;
                BelvaNixHandler.hideFloatBallView();
            } else {
                // getInstance returned null, so only a toast is shown and the ball state is left
                // unchanged.
                ToastUtils.showToast("创建个人中心失败，请退出游戏重新进入后再试！");
            }
        } else {
            // Same steps as above, using the activity BelvaNixHandler currently tracks; with none,
            // only a toast is shown.
            if (BelvaNixHandler.currentActivity == null) {
                ToastUtils.showToast("无法创建个人中心，请退出游戏重新进入后再试！");
                return;
            }
            if (!TextUtils.isEmpty(url)) {
                FloatBallSidebarFrameLayout.pendingUrl = url;
                if (sidebarLayout != null) {
                    sidebarLayout.loadPage();
                    return;
                }
            }
            if (sidebarLayout != null) {
                sidebarLayout.release();
                sidebarLayout = null;
            }
            sidebarLayout = FloatBallSidebarFrameLayout.getInstance();
            if (sidebarLayout != null) {
                sidebarLayout.show(BelvaNixHandler.currentActivity);
                InitActivity.canShowFloatBall = false;
                BelvaNixHandler.hideFloatBallView();
            } else {
                ToastUtils.showToast("创建个人中心失败，请退出游戏重新进入后再试！");
            }
        }
    }

    public static void showBall() {
        showBall("");
    }

    /**
     * Keeps the panel alive but out of sight, so displayBall can bring it back without rebuilding
     * it.
     */
    public static void hideBall() {
        if (sidebarLayout != null) {
            sidebarLayout.setDrawerVisible(false);
            InitActivity.canShowFloatBall = true;
            BelvaNixHandler.refreshFloatBall();
        }
    }

    /**
     * Unlike hideBall, this drops the panel, so the next showBall must build a new one.
     */
    public static void removeBall() {
        if (sidebarLayout != null) {
            sidebarLayout.release();
            sidebarLayout = null;
            InitActivity.canShowFloatBall = true;
            BelvaNixHandler.refreshFloatBall();
        }
    }

    /**
     * Reverses hideBall; does nothing when no panel was built or it was removed.
     */
    public static void displayBall() {
        if (sidebarLayout != null) {
            sidebarLayout.setDrawerVisible(true);
            InitActivity.canShowFloatBall = false;
            BelvaNixHandler.hideFloatBallView();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public FloatingMagnetView(Context context, Activity activity) {
        // The chained constructors end in init, which starts the auto-hide timer before the layout
        // is inflated; the timer only touches the views from its delayed callback.
        this(context, activity, null);
        // Assigned after the chain, so every new ball replaces the static host, even with a null
        // activity.
        hostActivity = activity;

        // Inflates into this view itself, so the lookups below search its children.
        inflate(context, ResourceUtils.getResId("wy_floating_view", "layout"), this);

        menuLayout = findViewById(ResourceUtils.getResId("float_menu_main_ll", "id"));
        iconView = findViewById(ResourceUtils.getResId("floating_icon_iv", "id"));
        leftRedDot = findViewById(ResourceUtils.getResId("wy_read_left_view", "id"));
        rightRedDot = findViewById(ResourceUtils.getResId("wy_read_right_view", "id"));
        String redDotImageUrl = AppConfig.floatRedDotImageUrl;
        // A configured red dot URL is applied to both dots; otherwise both use the bundled tip
        // drawable.
        if (!TextUtils.isEmpty(redDotImageUrl)) {
            ImageLoader.loadBackground(redDotImageUrl, leftRedDot);
            ImageLoader.loadBackground(redDotImageUrl, rightRedDot);
        } else {
            leftRedDot.setBackgroundResource(ResourceUtils.getResId("wy_rad_tip", "drawable"));
            rightRedDot.setBackgroundResource(ResourceUtils.getResId("wy_rad_tip", "drawable"));
        }
        leftText = findViewById(ResourceUtils.getResId("float_menu_left_tv", "id"));
        rightText = findViewById(ResourceUtils.getResId("float_menu_right_tv", "id"));
        // Icon source order: AppConfig.floatImageUrl, then the cached sFloatImageUrl preference,
        // then the bundled drawable.
        String imageUrl = getCachedOrDefault("sFloatImageUrl", AppConfig.floatImageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(imageUrl, iconView);
        } else {
            iconView.setImageResource(ResourceUtils.getResId("wy_iv_float_whale", "drawable"));
        }

        // The drag listener goes on the ball layout, so only touches on the ball move it.
        menuLayout.setOnTouchListener(new DragTouchListener());
    }

    // Returns the configured value, falling back to the cached preference or an empty string.
    private String getCachedOrDefault(String key, String defaultValue) {
        String text = null;
        if (TextUtils.isEmpty(defaultValue)) {
            if (TextUtils.isEmpty(SpUtils.getInstance().getString(key))) {
                text = "";
            } else {
                text = SpUtils.getInstance().getString(key);
            }
        } else {
            text = defaultValue;
        }
        return text;
    }

    public FloatingMagnetView(Context context, Activity activity, AttributeSet attrs) {
        // The activity argument is not used here; the two-argument constructor stores it after
        // this returns.
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every ball starts docked left, so the first auto-hide tucks it to the left edge.
     */
    private void init() {
        dockedLeft = true;
        scheduleAutoHide();
    }

    /**
     * Called by FloatBallManager.destroy just before removal; the body is empty.
     */
    public void onDetach() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not consuming touches lets them pass through this full-screen transparent frame to the
        // content beneath; the ball itself is handled by DragTouchListener.
        return false;
    }

    /**
     * Swaps in the right-edge tuck image, shrinks the ball and pins it flush to the right edge of
     * the root view: with a 1080 px root and a 60 px hide width, posX becomes 1020. The left-side
     * message text is hidden, since the ball is now tucked.
     */
    private void hideToRight() {
        String imageUrl = getCachedOrDefault("sFloatHideRightImageUrl", AppConfig.floatHideRightImageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(imageUrl, iconView);
        } else {
            iconView.setImageResource(ResourceUtils.getResId("wy_iv_hide_right", "drawable"));
        }
        ViewGroup.LayoutParams params = menuLayout.getLayoutParams();
        if (hideBitmap != null && hideBitmap.getWidth() > 0 && hideBitmap.getHeight() > 0) {
            params.width = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_hide_other_width", "dimen"));
            params.height = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_hide_other_height", "dimen"));
        } else {
            params.width = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_hide_width", "dimen"));
            params.height = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_hide_height", "dimen"));
        }
        menuLayout.setLayoutParams(params);
        posX = getRootView().getWidth() - params.width;
        menuLayout.setX(posX);
        if (leftText.getVisibility() == VISIBLE) {
            leftText.setVisibility(GONE);
        }
    }

    /**
     * Left-edge counterpart of hideToRight: same sizing, x fixed at 0, and the right-side message
     * text hidden.
     */
    private void hideToLeft() {
        String imageUrl = getCachedOrDefault("sFloatHideLeftImageUrl", AppConfig.floatHideLeftImageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(imageUrl, iconView);
        } else {
            iconView.setImageResource(ResourceUtils.getResId("wy_iv_hide_left", "drawable"));
        }
        ViewGroup.LayoutParams params = menuLayout.getLayoutParams();
        if (hideBitmap != null && hideBitmap.getWidth() > 0 && hideBitmap.getHeight() > 0) {
            params.width = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_hide_other_width", "dimen"));
            params.height = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_hide_other_height", "dimen"));
        } else {
            params.width = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_hide_width", "dimen"));
            params.height = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_hide_height", "dimen"));
        }
        menuLayout.setLayoutParams(params);
        posX = 0;
        menuLayout.setX(posX);
        if (rightText.getVisibility() == VISIBLE) {
            rightText.setVisibility(GONE);
        }
    }

    protected void onBallClicked() {
        // Any popup is removed on every tap, even one ignored by the debounce below.
        BelvaNixHandler.removePopup(false);
        // Debounce: after one tap, further taps are ignored for click_again_delay_duration ms,
        // reset by a runnable posted on this view. Each accepted tap calls showBall with an empty
        // url, which rebuilds the panel.
        if (clickEnabled) {
            showBall("");
            clickEnabled = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEnabled = true;
                }
            }, ResourceUtils.getInteger(ResourceUtils.getResId("click_again_delay_duration", "integer")));
        }
    }

    private void snapToRight() {
        dockedLeft = false;
        // Uses the ball's current laid-out width, so a 150 px ball with a screen width of 1080
        // lands at x 930.
        posX = DeviceUtils.getScreenWidth() - menuLayout.getWidth();
        menuLayout.setX(posX);
        // The red dot sits just left of the ball, shifted by dp2px(AppConfig.redDotOffsetX), so it
        // stays on the inward side.
        leftRedDot.setX(posX - leftRedDot.getWidth() + DeviceUtils.dp2px(AppConfig.redDotOffsetX));
        // Restarts the tuck timer, which the drag listener cancelled on touch down.
        scheduleAutoHide();
        // Moves the red dot to the side facing into the screen, but only while one is
        // showing.
        if (rightRedDot.getVisibility() == VISIBLE) {
            rightRedDot.setVisibility(INVISIBLE);
            leftRedDot.setVisibility(VISIBLE);
        }
    }

    private void snapToLeft() {
        dockedLeft = true;
        posX = 0;
        menuLayout.setX(posX);
        // Places the right dot at the ball's right edge, pulled inward by the offset: with a 150
        // px ball and a 30 px offset, x is 120.
        rightRedDot.setX(posX + menuLayout.getWidth() - DeviceUtils.dp2px(AppConfig.redDotOffsetX));
        scheduleAutoHide();
        // Mirror of snapToRight: the dot moves to the right side only if the left one is showing.
        if (leftRedDot.getVisibility() == VISIBLE) {
            leftRedDot.setVisibility(INVISIBLE);
            rightRedDot.setVisibility(VISIBLE);
        }
    }

    // Tucks the ball against its edge after the configured delay unless a notification is shown.
    public void scheduleAutoHide() {
        // Cancelling the previous Timer keeps at most one tuck pending; each call also starts a
        // new timer thread.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = new Timer();
        // The delay comes from the hide_float_ball_delay integer resource, in milliseconds as
        // Timer.schedule expects.
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so the view work is posted to this
                // view's UI queue.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // notificationActive is read when the task runs, not when it was
                        // scheduled, so a notification arriving during the delay still blocks the
                        // tuck.
                        if (!notificationActive) {
                            if (dockedLeft) {
                                hideToLeft();
                            } else {
                                hideToRight();
                            }
                        }
                    }
                });
            }
        }, ResourceUtils.getInteger(ResourceUtils.getResId("hide_float_ball_delay", "integer")));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only in landscape, and only when the panel is not set to close on rotation, a
        // left-docked ball is moved to mid-screen height. posY is display height / 2 minus ball
        // height, so a 150 px ball on a 1080 px display sits at 390 with its bottom on the
        // midline, and the right dot is lifted above it.
        if (!FloatBallSidebarFrameLayout.closeOnRotate && getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            if (dockedLeft) {
                posY = DeviceUtils.getDisplayHeight() / 2 - menuLayout.getHeight();
                menuLayout.setY(posY);
                rightRedDot.setY(posY - rightRedDot.getHeight() + DeviceUtils.dp2px(AppConfig.redDotOffsetY));
            }
        }
        // A right-docked ball is re-pinned to the new display width on every configuration change,
        // whatever the orientation, and the left dot follows it.
        if (!dockedLeft) {
            menuLayout.setX(DeviceUtils.getDisplayWidth() - menuLayout.getWidth());
            leftRedDot.setX(DeviceUtils.getDisplayWidth() - menuLayout.getWidth() - DeviceUtils.dp2px(AppConfig.redDotOffsetX));
        }
    }

    public void setNotificationImWithMessage(String message) {
        ViewGroup.LayoutParams params = menuLayout.getLayoutParams();
        // Blocks auto-hide; only the "hide" state or a tap on a "show_once" dot clears it.
        notificationActive = true;
        String imageUrl = getCachedOrDefault("sFloatImageUrl", AppConfig.floatImageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(imageUrl, iconView);
        } else {
            iconView.setImageResource(ResourceUtils.getResId("wy_iv_float_whale", "drawable"));
        }
        if (dockedLeft) {
            rightText.setText(message);
            // UNSPECIFIED specs let the text report its natural width, which then sets the ball
            // width.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            rightText.measure(widthMeasureSpec, heightMeasureSpec);
            iconView.measure(widthMeasureSpec, heightMeasureSpec);
            // Width is 50 dp plus the text width plus 10 dp: at density 3 with 200 px of text, 150
            // + 200 + 30 = 380 px. Docked left, x is kept and the ball grows to the right.
            params.width = DeviceUtils.dp2px(50) + rightText.getMeasuredWidth() + DeviceUtils.dp2px(10);
            params.height = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_normal_height", "dimen"));
            menuLayout.setLayoutParams(params);
            if (rightText.getVisibility() == GONE) {
                rightText.setVisibility(VISIBLE);
            }
        } else {
            leftText.setText(message);
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            leftText.measure(widthMeasureSpec, heightMeasureSpec);
            iconView.measure(widthMeasureSpec, heightMeasureSpec);
            params.width = DeviceUtils.dp2px(50) + leftText.getMeasuredWidth() + DeviceUtils.dp2px(10);
            params.height = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_normal_height", "dimen"));
            menuLayout.setLayoutParams(params);
            // Docked right, the widened ball is pinned flush to the root's right edge: with a 1080
            // px root and a 380 px width, posX is 700.
            posX = getRootView().getWidth() - params.width;
            menuLayout.setX(posX);
            // getWidth still reports the size from the last layout pass, since the new params
            // apply only on the next one.
            leftRedDot.setX(posX - menuLayout.getWidth() / 2 + DeviceUtils.dp2px(AppConfig.redDotOffsetX));
            rightRedDot.setX(getRootView().getWidth() - DeviceUtils.dp2px(AppConfig.redDotOffsetX));
            if (leftText.getVisibility() == GONE) {
                leftText.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * state must be non-null, because equals is called on it. "show" and "show_once" reveal
     * the red dot on the inner side; "hide" clears the flag, restarts the auto-hide and hides the
     * red dot. Any other value, including "", leaves notificationActive true with no visible change,
     * which blocks auto-hide.
     */
    public void setNotificationImWithRedView(String state) {
        // An empty state is not stored, so the previous redDotState stays in force for the tap
        // check.
        if (!TextUtils.isEmpty(state)) {
            redDotState = state;
        }
        notificationActive = true;
        if (!state.equals("show") && !state.equals("show_once")) {
            if (state.equals("hide")) {
                notificationActive = false;
                scheduleAutoHide();
                // Only the inward dot for the current side is hidden; when docked left, a visible
                // left dot is left alone.
                if (dockedLeft && rightRedDot.getVisibility() == VISIBLE) {
                    rightRedDot.setVisibility(INVISIBLE);
                } else if (!dockedLeft && leftRedDot.getVisibility() == VISIBLE) {
                    leftRedDot.setVisibility(INVISIBLE);
                }
            }
        } else {
            String imageUrl = getCachedOrDefault("sFloatImageUrl", AppConfig.floatImageUrl);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.loadImage(imageUrl, iconView);
            } else {
                iconView.setImageResource(ResourceUtils.getResId("wy_iv_float_whale", "drawable"));
            }
            if (dockedLeft) {
                // A dot that is already VISIBLE, or GONE, keeps its place; only an INVISIBLE one
                // is positioned from the ball's current x and y and shown. With the ball at x 0,
                // 150 px wide and a 30 px offset, the dot goes to x 120.
                if (rightRedDot.getVisibility() == INVISIBLE) {
                    float x = menuLayout.getX();
                    float y = menuLayout.getY();
                    rightRedDot.setX(x + menuLayout.getWidth() - DeviceUtils.dp2px(AppConfig.redDotOffsetX));
                    rightRedDot.setY(y - rightRedDot.getHeight() + DeviceUtils.dp2px(AppConfig.redDotOffsetY));
                    rightRedDot.setVisibility(VISIBLE);
                }
            } else {
                if (leftRedDot.getVisibility() == INVISIBLE) {
                    float x = menuLayout.getX();
                    float y = menuLayout.getY();
                    // The left dot sits just outside the ball's left edge, pushed back in by the
                    // offset.
                    leftRedDot.setX(x - leftRedDot.getWidth() + DeviceUtils.dp2px(AppConfig.redDotOffsetX));
                    leftRedDot.setY(y - leftRedDot.getHeight() + DeviceUtils.dp2px(AppConfig.redDotOffsetY));
                    leftRedDot.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Drags the ball using raw screen coordinates, keeping it centred under the finger, with both
     * red dots following it.
     */
    private class DragTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are screen-relative, so they stay stable while the ball
                    // moves under the finger; ACTION_UP compares against them.
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    String imageUrl = getCachedOrDefault("sFloatImageUrl", AppConfig.floatImageUrl);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        ImageLoader.loadImage(imageUrl, iconView);
                    } else {
                        iconView.setImageResource(ResourceUtils.getResId("wy_iv_float_whale", "drawable"));
                    }
                    // Touch down drops any message text and restores the normal ball size, undoing
                    // a tuck or a widened message ball.
                    if (leftText.getVisibility() == VISIBLE) {
                        leftText.setVisibility(GONE);
                    }
                    if (rightText.getVisibility() == VISIBLE) {
                        rightText.setVisibility(GONE);
                    }
                    ViewGroup.LayoutParams params = menuLayout.getLayoutParams();
                    params.width = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_normal_width", "dimen"));
                    params.height = (int) ResourceUtils.getDimension(ResourceUtils.getResId("float_ball_normal_height", "dimen"));
                    menuLayout.setLayoutParams(params);
                    // getWidth and getHeight still hold the size from the last layout pass here,
                    // since the new params apply only on the next one.
                    posX = downX - menuLayout.getWidth() / 2;
                    posY = downY - menuLayout.getHeight() / 2;
                    // Top clamp: a finger within half a ball of the top keeps the ball at y 0.
                    if (downY < menuLayout.getHeight() / 2) {
                        posY = 0;
                    }
                    // Bottom clamp: with a 1920 px screen and a 150 px ball, a finger at 1800 is
                    // past 1770, so posY is 1770.
                    if (downY > DeviceUtils.getScreenHeight() - menuLayout.getHeight()) {
                        posY = DeviceUtils.getScreenHeight() - menuLayout.getHeight();
                    }
                    menuLayout.setX(posX);
                    menuLayout.setY(posY);
                    // Both dots follow the ball even when invisible, so whichever is shown later
                    // is already in place.
                    leftRedDot.setX(posX - leftRedDot.getWidth() + DeviceUtils.dp2px(AppConfig.redDotOffsetX));
                    leftRedDot.setY(posY - leftRedDot.getHeight() + DeviceUtils.dp2px(AppConfig.redDotOffsetY));
                    rightRedDot.setX(posX + menuLayout.getWidth() - DeviceUtils.dp2px(AppConfig.redDotOffsetX));
                    rightRedDot.setY(posY - rightRedDot.getHeight() + DeviceUtils.dp2px(AppConfig.redDotOffsetY));
                    // Stops the tuck while the finger is down; snapToLeft or snapToRight schedules
                    // a new one on release. hideTimer was set in init, so it is not null here.
                    hideTimer.cancel();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int movedX = (int) event.getRawX();
                    int movedY = (int) event.getRawY();
                    posX = movedX - menuLayout.getWidth() / 2;
                    posY = movedY - menuLayout.getHeight() / 2;
                    // Same centring and clamping as touch down, without resizing.
                    if (movedY < menuLayout.getHeight() / 2) {
                        posY = 0;
                    }
                    if (movedY > DeviceUtils.getScreenHeight() - menuLayout.getHeight()) {
                        posY = DeviceUtils.getScreenHeight() - menuLayout.getHeight();
                    }
                    menuLayout.setX(posX);
                    menuLayout.setY(posY);
                    leftRedDot.setX(posX - leftRedDot.getWidth() + DeviceUtils.dp2px(AppConfig.redDotOffsetX));
                    leftRedDot.setY(posY - leftRedDot.getHeight() + DeviceUtils.dp2px(AppConfig.redDotOffsetY));
                    rightRedDot.setX(posX + menuLayout.getWidth() - DeviceUtils.dp2px(AppConfig.redDotOffsetX));
                    rightRedDot.setY(posY - rightRedDot.getHeight() + DeviceUtils.dp2px(AppConfig.redDotOffsetY));
                    break;
                case MotionEvent.ACTION_UP:
                    int upX = (int) event.getRawX();
                    int upY = (int) event.getRawY();
                    // A tap is a release within the system touch slop of the down point on both
                    // axes; anything larger is a drag.
                    if (Math.abs(upX - downX) < ViewConfiguration.get(ResourceUtils.getContext()).getScaledTouchSlop() &&
                            Math.abs(upY - downY) < ViewConfiguration.get(ResourceUtils.getContext()).getScaledTouchSlop()) {
                        onBallClicked();
                        // A "show_once" dot is cleared after the first tap, and auto-hide is
                        // allowed again.
                        if (redDotState.equals("show_once")) {
                            notificationActive = false;
                            scheduleAutoHide();
                            if (leftRedDot.getVisibility() == VISIBLE) {
                                leftRedDot.setVisibility(INVISIBLE);
                            }
                            if (rightRedDot.getVisibility() == VISIBLE) {
                                rightRedDot.setVisibility(INVISIBLE);
                            }
                        }
                    }
                    // Every release, tap or drag, snaps to the nearer side by the ball's centre:
                    // on a 1080 px screen, a 150 px ball at x 500 has its centre at 575, which is
                    // past 540, so it goes right.
                    if (posX + menuLayout.getWidth() / 2 > DeviceUtils.getScreenWidth() / 2) {
                        snapToRight();
                    } else {
                        snapToLeft();
                    }
                    break;
            }
            // Consuming every event, including ACTION_DOWN, is what keeps MOVE and UP coming to
            // this listener.
            return true;
        }
    }
}
