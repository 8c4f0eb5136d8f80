/*
 * Shows at most one popup view on top of an activity's content layout, with a delayed appearance
 * and an optional timed removal. A lazily created shared instance keeps three things: the parent
 * layout set by attach, the current popup view, and a main-thread Handler. add inflates a new view
 * and schedules showRunnable and removeRunnable, while remove cancels both and detaches the view.
 * attach must have run before the show delay ends; otherwise showRunnable finds no parent and the
 * popup does not appear.
 */
package com.belvanix.migamesdk.subscribe.MqttPopup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvanix.migamesdk.utils.ResourceUtils;

/**
 * 动态弹窗: 当前界面上显示内容(文字或 html), 带关闭按钮.
 */
public class PopupFrameView {

    /**
     * Lazily created on the first get call and then reused.
     */
    private static PopupFrameView instance;
    /**
     * Bound to the main looper, so both runnables touch views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout parentLayout;
    private View popupView;

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // The getParent check keeps a view that attach already placed from being added a
            // second time, which addView would reject with an exception.
            if (parentLayout != null && popupView != null && popupView.getParent() == null) {
                parentLayout.addView(popupView);
            }
        }
    };

    private final Runnable removeRunnable = new Runnable() {
        @Override
        public void run() {
            remove();
        }
    };

    public static PopupFrameView get() {
        if (instance == null) {
            instance = new PopupFrameView();
        }
        return instance;
    }

    /**
     * 记住当前界面, 正在显示的弹窗移到该界面上
     */
    public void attach(Activity activity) {
        FrameLayout layout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Only a popup already showing on a different layout is moved. A popup still waiting to
        // appear just picks up the new layout when showRunnable runs.
        if (popupView != null && popupView.getParent() != null && popupView.getParent() != layout) {
            ((ViewGroup) popupView.getParent()).removeView(popupView);
            layout.addView(popupView);
        }
        parentLayout = layout;
    }

    /**
     * @param switchEnterTime 延迟显示的秒数
     * @param subSequentTime  显示的秒数, 到时自动关闭; 0 为一直显示到点击关闭
     */
    public PopupFrameView add(Context context, int switchEnterTime, int subSequentTime, String content, boolean isSubscribeDialog) {
        // Clearing first cancels the previous popup's pending show and hide, so two popups never
        // coexist.
        remove();
        popupView = LayoutInflater.from(context).inflate(ResourceUtils.getResId("wy_popup_view", "layout"), null);
        TextView contentView = popupView.findViewById(ResourceUtils.getResId("wy_popup_content", "id"));
        // Content is rendered as HTML, so tags such as bold take effect and plain text passes
        // through unchanged.
        contentView.setText(Html.fromHtml(content));
        popupView.findViewById(ResourceUtils.getResId("wy_popup_close", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove();
            }
        });
        // Seconds become milliseconds in long arithmetic; for example, a delay of 3 posts the show
        // after 3000 ms.
        handler.postDelayed(showRunnable, switchEnterTime * 1000L);
        if (subSequentTime > 0) {
            // The hide time is counted from the add call. A delay of 3 and a duration of 5 removes
            // the view at 8000 ms, five seconds after it appears.
            handler.postDelayed(removeRunnable, (switchEnterTime + subSequentTime) * 1000L);
        }
        return this;
    }

    public void remove() {
        // Both runnables are shared objects, so cancelling them keeps a timer left over from an
        // earlier add from showing or hiding the current popup.
        handler.removeCallbacks(showRunnable);
        handler.removeCallbacks(removeRunnable);
        if (popupView != null) {
            if (popupView.getParent() != null) {
                ((ViewGroup) popupView.getParent()).removeView(popupView);
            }
            // Dropping the reference makes later attach and show steps do nothing until add builds
            // a new view.
            popupView = null;
        }
    }
}
