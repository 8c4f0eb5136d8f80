package com.belvanix.migamesdk.ball;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.init.InitActivity;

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
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InitActivity.isDebug = true;
                BelvaNixHandler.refreshFloatBall();
            }
        });
    }

    public void show(int width, int height, String url, boolean shadeClose) {
        setCanceledOnTouchOutside(shadeClose);
        webView.loadUrl(url);
        show();
        getWindow().setLayout(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
        InitActivity.isDebug = false;
        BelvaNixHandler.updateFloatBall();
    }
}
