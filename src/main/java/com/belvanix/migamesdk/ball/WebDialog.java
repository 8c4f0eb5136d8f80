/*
 * Each dialog builds its own WebView with JavaScript and DOM storage on. A page that navigates to
 * a URL starting with the configured close prefix and carrying action=close is intercepted and
 * closed through BelvaNixHandler. show loads the URL, shows the window, sizes it, then clears
 * InitActivity.canShowFloatBall and hides the ball. The dismiss listener sets the flag back and
 * refreshes the ball, so it returns however the dialog closes.
 */
package com.belvanix.migamesdk.ball;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.init.InitActivity;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.UriUtils;

/**
 * H5 popup opened from the user centre (BelvaNixHandler.showWebDialog): a WebView of the given
 * size in pixels (0 fills the screen); shadeClose lets a tap outside close it. The float ball is
 * hidden while it is open.
 */
public class WebDialog extends Dialog {
    private WebView webView;

    public WebDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both conditions must hold, e.g. the prefix followed by ?action=close is caught,
                // while action=open or any other URL falls through to default loading.
                if (url.startsWith(ResourceUtils.getString(ResourceUtils.getIdentifier("wy_click_close_web_view", "string")))
                        && "close".equals(UriUtils.getQueryParameter(Uri.parse(url), "action"))) {
                    BelvaNixHandler.closeWebDialog(false);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        setContentView(webView);
        // The dismiss listener covers the back key, an outside tap and the close link alike, so
        // the float ball is always restored on close.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InitActivity.canShowFloatBall = true;
                BelvaNixHandler.refreshFloatBall();
            }
        });
    }

    public void show(int width, int height, String url, boolean shadeClose) {
        setCanceledOnTouchOutside(shadeClose);
        webView.loadUrl(url);
        show();
        // Sized only after show(), once the window exists; a zero or negative size becomes
        // MATCH_PARENT, e.g. (0, 800) fills the width and is 800 px tall.
        getWindow().setLayout(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
        // Clearing the flag also stops ShakeListener from bringing the ball back over the open
        // dialog.
        InitActivity.canShowFloatBall = false;
        BelvaNixHandler.hideFloatBallView();
    }
}
