/*
 * Loads the payment URL from its arguments into a JavaScript-enabled WebView, shown or with its
 * layout hidden. URLs starting with weixin:, alipays: or alipay are handed to an external app, and
 * a URL matching the return_game string ends the flow. finishWebPay acts once per instance: for a
 * shown page with a non-empty global payExtra it opens CheckPayStatusFragment with that value as
 * order id, otherwise it dismisses the pay dialog. onCreate copies the order-id argument into
 * payExtra, and a failed app launch clears it.
 */
package com.belvanix.migamesdk.pay.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.belvanix.migamesdk.base.BaseFragment;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.utils.FragmentUtils;
import com.belvanix.migamesdk.utils.LogUtils;
import com.belvanix.migamesdk.utils.ToastUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;

public class WebPayFragment extends BaseFragment implements View.OnClickListener {

    //当前payfragment是否已经完成退出
    private boolean payHandled = false;
    //是否显示webPay控件
    private boolean showWebPay = false;

    //订单信息
    private String payUrl;

    private WebView webView;
    private RelativeLayout webPayLayout;
    private Button closeButton;

    //退出当前动态 切换到检查订单或者返回支付主界面
    private void finishWebPay() {
        // The close button, the return URL and onResume can each call this; payHandled lets only
        // the first call act. Example: showWebPay true and payExtra "A1" opens the check screen
        // for "A1"; showWebPay false, or an empty payExtra, dismisses the dialog.
        if (!payHandled) {
            if (showWebPay && !TextUtils.isEmpty(BelvaNixHandler.payExtra)) {
                openCheckStatus();
            } else {
                BelvaNixHandler.onPayDialogDismissed();
            }
            payHandled = true;
        }
    }

    private void initViews(View view) {
        webPayLayout = view.findViewById(ResourceUtils.getResId("wy_h5_pay_ll", "id"));
        webView = view.findViewById(ResourceUtils.getResId("pay_wv", "id"));
        closeButton = view.findViewById(ResourceUtils.getResId("close_btn", "id"));

        closeButton.setOnClickListener(this);

        // Hiding the layout does not stop the WebView from loading the URL in setupWebView.
        if (!showWebPay) {
            webPayLayout.setVisibility(View.GONE);
        }
    }

    //设置webView
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        // JavaScript, script-opened windows and DOM storage are turned on for the payment page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.requestFocus(WebView.FOCUS_DOWN);

        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The test is whether the return_game string ends with url, so url must equal that
                // string or a trailing part of it; returning true keeps the WebView from loading
                // it.
                if (ResourceUtils.getString(ResourceUtils.getResId("return_game", "string")).endsWith(url)) {
                    finishWebPay();
                    return true;
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        //标记为支付中
                        BelvaNixHandler.isPaying = true;
                        LogUtils.log("微信支付url:" + url);
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the context from
                        // ResourceUtils is not an Activity.
                        ResourceUtils.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception e) {
                        // Clearing payExtra sends a later finishWebPay to the dismiss branch
                        // instead of the order check, and isPaying is reset since no payment app
                        // opened.
                        BelvaNixHandler.payExtra = "";
                        ToastUtils.showMessage("请检查是否安装客户端");
                        BelvaNixHandler.isPaying = false;
                        e.printStackTrace();
                    }
                    // Returning true keeps the WebView from loading the app scheme itself, also
                    // after a failed launch.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // payUrl is null when the fragment was created without arguments.
        webView.loadUrl(payUrl);
    }

    public static WebPayFragment newInstance() {
        return new WebPayFragment();
    }

    private void openCheckStatus() {
        Fragment checkOrderFragment = new CheckPayStatusFragment();
        Bundle extra = new Bundle();
        extra.putString(ResourceUtils.getString(ResourceUtils.getResId("wy_order_id", "string")), BelvaNixHandler.payExtra);
        checkOrderFragment.setArguments(extra);
        //跳转检查订单动态
        FragmentUtils.showFragment(getFragmentManager(), checkOrderFragment, ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so webView is bound and payUrl was already read in onCreate.
        setupWebView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResId("close_btn", "id")) {
            finishWebPay();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys must match those written in LocalPayFragment.openWebPay. The order id goes to the
        // static payExtra, so CheckPayStatusFragment and finishWebPay read the same value.
        Bundle data = getArguments();
        if (data != null) {
            //订单号
            BelvaNixHandler.payExtra = data.getString(ResourceUtils.getString(ResourceUtils.getResId("wy_order_id", "string")));
            //获取支付url
            payUrl = data.getString(ResourceUtils.getString(ResourceUtils.getResId("key_pay_url", "string")));
            //设置是否展示webPay
            showWebPay = data.getBoolean("is_show_web_pay");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getResId("wy_fragment_web_pay", "layout"), container, false);
        root.setOnTouchListener(this);
        initViews(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For a hidden page this runs on the first resume, right after setupWebView started
        // loading, and takes the dismiss branch since showWebPay is false; later resumes do
        // nothing because payHandled is set.
        if (!showWebPay) {
            finishWebPay();
        }
    }

}
