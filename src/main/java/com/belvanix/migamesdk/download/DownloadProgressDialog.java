/*
 * Progress dialog whose views are looked up by resource name when the layout is set. The setters
 * and updateProgress write straight into those views, so they only work after setContentView has
 * run. setDisplayStyle switches between a determinate bar with a percentage label and a spinning
 * bar.
 */
package com.belvanix.migamesdk.download;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvanix.migamesdk.utils.ResourceUtils;

/**
 * Download progress dialog: icon, title, message, the downloaded URL and a progress bar with its
 * percentage. Set the content view (layout wy_common_progress_dialog) before the other setters.
 */
public class DownloadProgressDialog extends Dialog {
    /** Display style with a horizontal bar and a percentage; any other style shows a spinning bar. */
    private static final int STYLE_HORIZONTAL = 1;

    /**
     * These six views are null until setContentView runs; every setter dereferences one of them.
     */
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private TextView urlView;
    private ProgressBar progressBar;
    private TextView percentView;

    public DownloadProgressDialog(Context context) {
        super(context);
        // The no-title feature must be requested before any content is added, so it is done in the
        // constructor, ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates the layout first, because findViewById only finds views that already exist.
        super.setContentView(layoutResID);
        iconView = findViewById(ResourceUtils.getResourceId("wy_progress_icon", "id"));
        titleView = findViewById(ResourceUtils.getResourceId("wy_progress_title", "id"));
        messageView = findViewById(ResourceUtils.getResourceId("wy_progress_message", "id"));
        urlView = findViewById(ResourceUtils.getResourceId("wy_progress_url", "id"));
        progressBar = findViewById(ResourceUtils.getResourceId("wy_progress_bar", "id"));
        percentView = findViewById(ResourceUtils.getResourceId("wy_progress_percent", "id"));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the layout's own title view, since the window title bar was turned off in
        // the constructor.
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMaxProgress(int max) {
        progressBar.setMax(max);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setDisplayStyle(int style) {
        // Style 1 gives a determinate bar with the label shown; any other value, such as 0, gives
        // a spinning bar and hides the label.
        progressBar.setIndeterminate(style != STYLE_HORIZONTAL);
        percentView.setVisibility(style == STYLE_HORIZONTAL ? View.VISIBLE : View.GONE);
    }

    public void setDownloadUrl(String url) {
        urlView.setText(url);
    }

    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
        // The label shows the raw progress value followed by "%", so it reads as a percentage when
        // max is 100; with max 200 and progress 50 the bar is a quarter full but the label says
        // 50%.
        percentView.setText(progress + "%");
    }
}
