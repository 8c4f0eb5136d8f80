/*
 * Hosts a web game in a WebView. onCreate inflates the layout and reads the "webGameUrl" extra,
 * then configures the WebView and loads the URL, using AppConfig.trampolineUrl when the extra is
 * missing or empty. Clicked links stay in the same WebView because the client loads each requested
 * URL itself. The back key first walks the WebView history, and only when none is left does it
 * call BelvaNix.exit, whose listener finishes BelvaNixHandler.currentActivity. onDestroy tears the
 * WebView down after the activity's own teardown.
 */
package com.belvanix.migamesdk.init;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvanix.migamesdk.base.BaseActivity;
import com.belvanix.migamesdk.common.BelvaNix;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.result.OnExitListener;
import com.belvanix.migamesdk.utils.ActivityUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;

public class WebGameActivity extends BaseActivity {
    /**
     * Bound in initWebView. onDestroy and onKeyDown dereference it, so initWebView must have run
     * before either is called.
     */
    private WebView webView;
    /**
     * Holds the intent extra, or null when there is none, until loadGameUrl replaces an empty
     * value with the trampoline URL.
     */
    private String gameUrl;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = findViewById(ResourceUtils.getIdentifier("web_game_view", "id"));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(false);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                webView.loadUrl(url);
                return true;
            }
        });
    }

    private void loadGameUrl() {
        // TextUtils.isEmpty treats a missing extra (null) and an empty string the same way.
        if (TextUtils.isEmpty(gameUrl)) {
            gameUrl = AppConfig.trampolineUrl;
        }
        webView.loadUrl(gameUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier("wy_activity_web_game", "layout"));
        if (getIntent() != null) {
            gameUrl = getIntent().getStringExtra("webGameUrl");
        }
        initWebView();
        loadGameUrl();
        ActivityUtils.setup(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            // Back pops one page of web history when there is one; the exit flow starts only on
            // the first page.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            BelvaNix.exit(this, new OnExitListener() {
                @Override
                public void onExit() {
                    BelvaNixHandler.currentActivity.finish();
                }
            });
        }
        return false;
    }
}
