/*
 * Shows the floating ball's side panel as a DialogFragment that hosts an H5 page in a WebView and
 * turns special links from that page into native actions. getInstance gives one shared instance,
 * and show(activity) stores the activity and displays it. onCreateView then inflates a layout for
 * the current orientation, and bindViews wires the views, sizes the landscape container, sets up
 * the WebView and loads the page. The WebViewClient compares each navigated URL with string
 * resources to trigger account switching, phone binding, downloads, WeChat login, clipboard copies
 * and other dialogs. Static flags (pendingUrl, pendingRefresh, pendingBindPhone, closeOnRotate)
 * are shared with other classes to steer reloads and closing.
 */
package com.belvanix.migamesdk.ball;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belvanix.migamesdk.common.BelvaNix;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.download.DownloadService;
import com.belvanix.migamesdk.init.InitActivity;
import com.belvanix.migamesdk.result.SwitchAccountListener;
import com.belvanix.migamesdk.utils.DeviceUtils;
import com.belvanix.migamesdk.utils.LogUtils;
import com.belvanix.migamesdk.utils.ParamUtils;
import com.belvanix.migamesdk.utils.PasswordEncryptUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.SpUtils;
import com.belvanix.migamesdk.utils.ToastUtils;
import com.belvanix.migamesdk.utils.UriUtils;
import com.belvanix.migamesdk.view.CustomDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 浮球侧边栏
 */

public class FloatBallSidebarFrameLayout extends DialogFragment implements View.OnClickListener {
    private RelativeLayout drawerLayout;
    private RelativeLayout webContainer;
    private RelativeLayout closeLayout;
    private WebView webView;
    /**
     * One-shot URL: loadPage loads it in place of the configured page and then clears it, so the
     * next loadPage builds the normal signed URL again.
     */
    public static String pendingUrl = "";

    private ProgressBar progressBar;
    private LinearLayout wxLoginProgress;
    private LinearLayout floatBallLayout;
    private LinearLayout sharkShowLayout;
    private ImageView closeImage;
    private ImageView displayImage;
    private ImageView sharkCloseImage;
    private ImageView errorImage;
    /**
     * Set by onReceivedError and read in onPageFinished, which resets it so the next load starts
     * without an error.
     */
    private boolean pageError = false;
    private IWXAPI wxApi;

    /**
     * When true, a configuration change removes the ball; the WeChat login branch sets it to false
     * so a rotation during login leaves the ball in place.
     */
    public static boolean closeOnRotate = true;

    private static volatile FloatBallSidebarFrameLayout instance;
    /**
     * Read by setDrawerVisible, which reloads the page only when pendingBindPhone is also set;
     * this class never clears it.
     */
    public static boolean pendingRefresh;
    /**
     * Set when the bind-phone link is intercepted and cleared the next time the drawer is made
     * visible.
     */
    public static boolean pendingBindPhone;
    /**
     * Stored by show and passed to the custom dialogs opened from links and clicks.
     */
    public Activity activity;

    private void hideFloatingView() {
        FloatingMagnetView.removeBall();
    }



    private void bindViews(View view) {
        // Views are found by resource name at runtime; listeners are attached below whatever the
        // orientation, so both layouts need these ids.
        drawerLayout = view.findViewById(ResourceUtils.getIdentifier("drawer_layout", "id"));
        wxLoginProgress = view.findViewById(ResourceUtils.getIdentifier("float_ball_wx_login_progress_ll", "id"));
        floatBallLayout = view.findViewById(ResourceUtils.getIdentifier("ly_float_ball", "id"));
        sharkShowLayout = view.findViewById(ResourceUtils.getIdentifier("ly_shark_show", "id"));
        closeLayout = view.findViewById(ResourceUtils.getIdentifier("ly_float_ball_close", "id"));
        closeImage = view.findViewById(ResourceUtils.getIdentifier("float_ball_close_iv", "id"));
        displayImage = view.findViewById(ResourceUtils.getIdentifier("float_ball_display_iv", "id"));
        sharkCloseImage = view.findViewById(ResourceUtils.getIdentifier("ly_shark_show_close_iv", "id"));
        errorImage = view.findViewById(ResourceUtils.getIdentifier("float_ball_error_Iv", "id"));
        progressBar = view.findViewById(ResourceUtils.getIdentifier("float_ball_progress", "id"));
        // Only the landscape layout gets a computed width; portrait keeps the width from its
        // layout.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            webContainer = view.findViewById(ResourceUtils.getIdentifier("wy_float_web_view_ly", "id"));
            ViewGroup.LayoutParams params = webContainer.getLayoutParams();
            //取控件当前的布局参数
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            //测量View的宽度
            webContainer.measure(widthSpec, heightSpec);

            // Width in dp comes from AppConfig, then from the saved preference, then falls back to
            // 420. For example, "360" gives dp2px(360), while "0" or no value gives dp2px(420).
            int width = 0;
            if (!TextUtils.isEmpty(AppConfig.floatH5Width)) {
                width = Integer.parseInt(AppConfig.floatH5Width);
            } else if (!TextUtils.isEmpty(SpUtils.getInstance().getString("sFloatH5Width"))) {
                width = Integer.parseInt(SpUtils.getInstance().getString("sFloatH5Width"));
            }
            if (width == 0) {
                width = 420;
            }
            params.width = DeviceUtils.dp2px(width);//指定宽度;
            webContainer.setLayoutParams(params);//将设置好的布局参数应用到控件中;
        }

        // The WebView must be set up before loadPage, because loadPage calls loadUrl on it.
        initWebView(view);
        loadPage();
        wxLoginProgress.setOnClickListener(this);
        sharkShowLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        displayImage.setOnClickListener(this);
        sharkCloseImage.setOnClickListener(this);
        errorImage.setOnClickListener(this);
    }

    /**
     * Double-checked locking on a volatile field; release sets it back to null, so the next call
     * builds a fresh fragment.
     */
    public static FloatBallSidebarFrameLayout getInstance() {
        if (null == instance) {
            synchronized (FloatBallSidebarFrameLayout.class) {
                if (null == instance) {
                    instance = new FloatBallSidebarFrameLayout();
                }
            }
        }
        return instance;
    }

    private void initWebView(View view) {
        webView = view.findViewById(ResourceUtils.getIdentifier("float_ball_wv", "id"));
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage let the H5 page run, and LOAD_NO_CACHE makes every load go to
        // the network instead of the cache.
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                progressBar.setVisibility(View.GONE);
                if (!pageError) {
                    errorImage.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    errorImage.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    pageError = false;
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                pageError = true;
            }


            // Each branch compares the URL with a string resource, and the first match wins.
            // Returning true means the action was handled natively and the WebView does not
            // navigate. Branches that use equals match exact commands, while branches that use
            // startsWith carry a payload after the prefix. The alipay_login branch and any
            // unmatched URL fall through to the default handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                if (url.equals(ResourceUtils.getString(ResourceUtils.getIdentifier("switch_account_url", "string")))) {
                    CustomDialog.customDialogSwitchAccountUtils(activity);
                    return true;
                } else if (url.equals(ResourceUtils.getString(ResourceUtils.getIdentifier("alipay_login", "string")))) {
                    // left to the default handling below
                } else if (url.equals(ResourceUtils.getString(ResourceUtils.getIdentifier("re_login_url", "string")))) {
                    // Removes the ball, tells the game's listener about the logout if one is
                    // registered, then starts the account switch.
                    hideFloatingView();
                    SwitchAccountListener switchAccountListener = BelvaNix.sSwitchAccountListener;
                    if (switchAccountListener != null) {
                        switchAccountListener.onLogout();
                    }
                    BelvaNix.switchAccount();
                    return true;
                } else if (url.startsWith(ResourceUtils.getString(ResourceUtils.getIdentifier("bind_phone_url", "string")))) {
                    // Marks the bind as pending so that setDrawerVisible(true) can reload the page
                    // after the bind screen closes.
                    pendingBindPhone = true;
                    FloatingMagnetView.hideBall();
                    BelvaNixHandler.showBindPhone();
                    return true;
                } else if (url.startsWith(ResourceUtils.getString(ResourceUtils.getIdentifier("change_password_url", "string")))) {
                    FloatingMagnetView.hideBall();
                    BelvaNixHandler.showChangePassword();
                    return true;
                } else if (url.startsWith(ResourceUtils.getString(ResourceUtils.getIdentifier("call_phone_url", "string")))) {
                    // The number is whatever follows the prefix, so the prefix followed by 12345
                    // dials 12345.
                    String phoneNo = url.substring(ResourceUtils.getString(ResourceUtils.getIdentifier("call_phone_url", "string")).length());
                    ResourceUtils.dialPhone(phoneNo);
                    return true;
                } else if (url.startsWith(ResourceUtils.getString(ResourceUtils.getIdentifier("open_other_url", "string")))) {
                    // The whole URL is decoded before the prefix is stripped by the resource
                    // string's length, so decoding must leave the prefix itself unchanged.
                    String openUrl = ResourceUtils.decodeUrl(url);
                    String targetUrl = openUrl.substring(ResourceUtils.getString(ResourceUtils.getIdentifier("open_other_url", "string")).length());
                    // A URL containing ".apk" is passed to DownloadService through an explicitly
                    // named component; any other URL opens as a browsable VIEW intent with
                    // NEW_TASK, which allows the start from a context that is not an Activity.
                    if (openUrl.contains(".apk")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setComponent(new ComponentName(ResourceUtils.getContext().getPackageName(), DownloadService.class.getName()));
                        intent.putExtra(ResourceUtils.getString(ResourceUtils.getIdentifier("key_download_url", "string")), targetUrl); //传递一些数据给服务
                        ResourceUtils.getContext().startService(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(targetUrl));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ResourceUtils.getContext().startActivity(intent);
                    }
                    return true;

                } else if (url.equals(ResourceUtils.getString(ResourceUtils.getIdentifier("app_back", "string"))) ||
                        url.equals(ResourceUtils.getString(ResourceUtils.getIdentifier("app_close", "string")))) {
                    // The back and close commands do the same thing: they remove the ball.
                    FloatingMagnetView.removeBall();
                    return true;
                } else if (url.startsWith(ResourceUtils.getString(ResourceUtils.getIdentifier("app_wx_login", "string")))) {
                    // The text after the prefix is parsed by ParamUtils into the app id, which is
                    // stored globally in AppConfig.wxAppId.
                    String wxParams = url.substring(ResourceUtils.getString(ResourceUtils.getIdentifier("app_wx_login", "string")).length());
                    AppConfig.wxAppId = ParamUtils.parseValue(wxParams);
                    if (!TextUtils.isEmpty(AppConfig.wxAppId)) {
                        wxApi = WXAPIFactory.createWXAPI(ResourceUtils.getContext(), AppConfig.wxAppId, false);
                        wxApi.registerApp(AppConfig.wxAppId);
                        if (wxApi.isWXAppInstalled()) {
                            // Shows the login overlay and removes its click listener so taps on it
                            // no longer reach onClick; closeOnRotate is turned off so the ball
                            // stays through a rotation during login.
                            wxLoginProgress.setVisibility(View.VISIBLE);
                            wxLoginProgress.setOnClickListener(null);
                            FloatBallSidebarFrameLayout.closeOnRotate = false;
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            wxApi.sendReq(req);
                        } else {
                            ToastUtils.showError("您的设备未安装微信客户端");
                        }
                    } else {
                        ToastUtils.showError("微信参数异常");
                    }
                    return true;
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Intent intentLive = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intentLive.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ResourceUtils.getContext().startActivity(intentLive);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showError("请检查是否安装客户端");
                    }
                    return true;
                } else if (url.startsWith(ResourceUtils.getString(ResourceUtils.getIdentifier("wy_copy_text", "string")))) {
                    try {
                        //得到剪贴板管理器
                        ClipboardManager clipboard = (ClipboardManager) ResourceUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        String decodeStr = url.substring(ResourceUtils.getString(ResourceUtils.getIdentifier("wy_copy_text", "string")).length());
                        // Text that contains "http" is URL-decoded before copying, and other text
                        // is copied as-is; any failure is only logged.
                        if (decodeStr.contains("http")) {
                            decodeStr = ResourceUtils.decodeUrl(decodeStr);
                        }
                        clipboard.setPrimaryClip(ClipData.newPlainText("Label", decodeStr));
                        ToastUtils.showSuccess("复制成功");
                    } catch (Exception e) {
                        LogUtils.logError("copy text error");
                    }

                    return true;
                } else if (url.startsWith("mqqwpa:") || url.startsWith("mqqapi:")) {
                    try {
                        Intent intentQQ = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intentQQ.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ResourceUtils.getContext().startActivity(intentQQ);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showError("请检查是否安装客户端");
                    }
                    return true;
                } else if (ResourceUtils.getString(ResourceUtils.getIdentifier("return_game", "string")).endsWith(url)) {
                    loadPage();
                    return true;
                } else if (url.startsWith(ResourceUtils.getString(ResourceUtils.getIdentifier("wy_click_close_web_view", "string")))) {
                    // Reads the query parameters url, action, width, height and shade_close.
                    // action=close closes the web dialog. Otherwise width and height are converted
                    // from dp to px (width=300 gives dp2px(300), and a missing value stays 0), and
                    // shade_close is true only for "1". The dialog opens only when url is present,
                    // after the ball is removed.
                    Uri uri = Uri.parse(url);
                    String webUrl = UriUtils.getQueryParameter(uri, "url");
                    String type = UriUtils.getQueryParameter(uri, "action");
                    if (type.equals("close")) {
                        BelvaNixHandler.closeWebDialog(false);
                    } else {
                        int width = 0;
                        int height = 0;
                        boolean shadeClose = false;
                        if (!TextUtils.isEmpty(UriUtils.getQueryParameter(uri, "width"))) {
                            width = DeviceUtils.dp2px(Integer.parseInt(UriUtils.getQueryParameter(uri, "width")));
                        }
                        if (!TextUtils.isEmpty(UriUtils.getQueryParameter(uri, "height"))) {
                            height = DeviceUtils.dp2px(Integer.parseInt(UriUtils.getQueryParameter(uri, "height")));
                        }
                        if (!TextUtils.isEmpty(UriUtils.getQueryParameter(uri, "shade_close"))) {
                            shadeClose = UriUtils.getQueryParameter(uri, "shade_close").equals("1");
                        }
                        if (!TextUtils.isEmpty(webUrl)) {
                            FloatingMagnetView.removeBall();
                            webUrl = ResourceUtils.decodeUrl(webUrl);
                            BelvaNixHandler.showWebDialog(ResourceUtils.getContext(), width, height, webUrl, shadeClose);
                        }
                    }
                    return true;
                } else if (url.startsWith(ResourceUtils.getString(ResourceUtils.getIdentifier("wy_click_open_center", "string")))) {
                    // The url parameter is decoded and handed to FloatingMagnetView.showBall;
                    // without it nothing happens.
                    Uri uri = Uri.parse(url);
                    String centerUrl = UriUtils.getQueryParameter(uri, "url");
                    if (!TextUtils.isEmpty(centerUrl)) {
                        centerUrl = ResourceUtils.decodeUrl(centerUrl);
                        FloatingMagnetView.showBall(centerUrl);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
    }

    /**
     * Hides the ball's layout in this panel, then opens the dialog about hiding the floating ball.
     */
    private void hideFloatBall() {
        floatBallLayout.setVisibility(View.GONE);
        CustomDialog.customDialogHideFloatBallUtils(activity);
    }

    /**
     * Shows the shared instance under the tag "pay" and makes it non-cancelable, so Back and
     * outside touches do not dismiss it; a null activity only produces an error toast and a log
     * entry.
     */
    public void show(Activity activity) {
        if (null != activity) {
            this.activity = activity;
            instance.show(activity.getFragmentManager(), "pay");
            instance.setCancelable(false);
        } else {
            ToastUtils.showError("个人中心参数异常,检测到空值参数");
            LogUtils.logError("个人中心参数异常，检测到空值参数");
        }

    }

    /**
     * Making the drawer visible after a pending phone bind reloads the page only when
     * pendingRefresh is set, and clears pendingBindPhone either way.
     */
    public void setDrawerVisible(boolean visible) {
        if (visible) {
            drawerLayout.setVisibility(View.VISIBLE);
            if (pendingBindPhone) {
                if (pendingRefresh) {
                    loadPage();
                }
                pendingBindPhone = false;
            }
        } else {
            drawerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * dismissAllowingStateLoss lets the dismissal go through even after the activity's state is
     * saved; the singleton is cleared before the WebView is destroyed.
     */
    public void release() {

        if (null != instance) {
            instance.dismissAllowingStateLoss();
            instance = null;
        }
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Chooses the URL in this order: pendingUrl, AppConfig.floatH5Url, the saved sFloatH5Url. If
     * none of them is set, the error image is shown and nothing loads.
     */
    public void loadPage() {
        String url;
        if (!TextUtils.isEmpty(pendingUrl)) {
            webView.loadUrl(pendingUrl);
            pendingUrl = "";
        } else {
            if (!TextUtils.isEmpty(AppConfig.floatH5Url)) {
                url = AppConfig.floatH5Url;
            } else if (!TextUtils.isEmpty(SpUtils.getInstance().getString("sFloatH5Url"))) {
                url = SpUtils.getInstance().getString("sFloatH5Url");
            } else {
                progressBar.setVisibility(View.GONE);
                errorImage.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                return;
            }
            // The sign is PasswordEncryptUtils.encrypt over appId, userToken and a fixed suffix,
            // joined in that order. A base URL B becomes
            // B?merchant_id=<appId>&token=<token>&sign=<sign>, so B must not already contain a
            // query.
            String sign = PasswordEncryptUtils.encrypt(AppConfig.appId + AppConfig.userToken + "YOUR_SIGN_KEY");
            url = url + "?merchant_id=" + AppConfig.appId + "&token=" + AppConfig.userToken + "&sign=" + sign;
            webView.loadUrl(url);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window exists only once the dialog is created, so the enter and exit animation style
        // is set here.
        Window window = getDialog().getWindow();
        //设置动画
        WindowManager.LayoutParams params = window.getAttributes();
        params.windowAnimations = ResourceUtils.getIdentifier("FragmentDialogAnimation", "style");
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing the view id with ids looked up by resource name; both
        // close controls remove the ball.
        if (v.getId() == ResourceUtils.getIdentifier("float_ball_close_iv", "id") || v.getId() == ResourceUtils.getIdentifier("ly_float_ball_close", "id")) {
            hideFloatingView();
        } else if (v.getId() == ResourceUtils.getIdentifier("float_ball_display_iv", "id")) {
            hideFloatBall();
        } else if (v.getId() == ResourceUtils.getIdentifier("ly_shark_show_close_iv", "id")) {
            // The shake-panel close button hides the ball, turns off further float-ball display
            // through InitActivity.canShowFloatBall and stops shake detection.
            FloatingMagnetView.hideBall();
            InitActivity.canShowFloatBall = false;
            BelvaNixHandler.stopShakeListener();
        } else if (v.getId() == ResourceUtils.getIdentifier("float_ball_error_Iv", "id")) {
            loadPage();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Unless a WeChat login has turned this off, any configuration change such as a rotation
        // removes the ball.
        if (closeOnRotate) {
            FloatingMagnetView.removeBall();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless dialog with a transparent theme lets the layout draw the side panel over the
        // game.
        setStyle(STYLE_NO_FRAME, ResourceUtils.getIdentifier("TransparentTheme", "style"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Portrait and landscape use different layouts; bindViews then resizes only the landscape
        // one.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = inflater.inflate(ResourceUtils.getIdentifier("wy_activity_float_ball_sidebar_portrait", "layout"), container, false);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = inflater.inflate(ResourceUtils.getIdentifier("wy_activity_float_ball_sidebar", "layout"), container, false);
        }
        bindViews(view);
        return view;
    }
}
