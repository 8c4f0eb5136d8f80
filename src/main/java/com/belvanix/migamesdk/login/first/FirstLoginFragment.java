/*
 * Shows the first login screen with up to three entry buttons (guest, account register, WeChat)
 * and an already-have-an-account link. Each one is shown or hidden and skinned from AppConfig,
 * falling back to stored preferences and then to bundled resources. Clicks go to the presenter,
 * which calls back into showVisitorLogin, showAccountLogin or showVisitorRegister. Each of those
 * builds the next fragment, wires a fresh presenter to it and swaps it into the content_fl
 * container. The WeChat button sends an auth request through the WeChat SDK, and onResume picks up
 * the resulting code from SpUtils and hands it to the presenter.
 */
package com.belvanix.migamesdk.login.first;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvavio.huaby.wxapi.WXEntryActivity;
import com.belvanix.migamesdk.base.BaseFragment;
import com.belvanix.migamesdk.bean.AccountInfo;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.login.visitor.VisitorApiImpl;
import com.belvanix.migamesdk.login.visitor.VisitorPresenterImpl;
import com.belvanix.migamesdk.login.visitor.VisitorRegisterFragment;
import com.belvanix.migamesdk.login.wyaccount.WyAccountModel;
import com.belvanix.migamesdk.login.wyaccount.WyAccountPresenter;
import com.belvanix.migamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.belvanix.migamesdk.utils.FragmentUtils;
import com.belvanix.migamesdk.utils.ImageLoader;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.SpUtils;
import com.belvanix.migamesdk.utils.ToastUtils;
import com.belvanix.migamesdk.utils.ViewUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class FirstLoginFragment extends BaseFragment implements FirstLoginView, View.OnClickListener {

    /**
     * Set only through setPresenter, and used by clicks, onResume and showVisitorLogin without a
     * null check, so it must be assigned before the fragment is resumed or clicked.
     */
    private FirstLoginPresenter presenter;

    private RelativeLayout rootLayout;
    private LinearLayout visitorLoginLayout;
    private ImageView visitorLoginImage;
    private TextView guestLoginText;
    private LinearLayout registerLayout;
    private ImageView registerImage;
    private TextView registerText;
    private LinearLayout wxLoginLayout;
    private ImageView wxLoginImage;
    private TextView wxLoginText;
    private TextView haveAccountText;
    private ImageView gameLogoImage;
    private TextView titleText;

    private ProgressBar progressBar;

    /**
     * Recreated on every WeChat button press and not read anywhere else in this class.
     */
    private IWXAPI wxApi;
    /**
     * Taken from the isSwitchAccount argument in onActivityCreated and reset to false once the
     * close button has been shown.
     */
    private boolean switchAccount = false;


    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    /**
     * Looks up every view by name through ResourceUtils. Click listeners go on the three button
     * images and the have-account text, not on their layouts. For each button, a non-empty image
     * URL is loaded; otherwise a bundled drawable is set and themed. Texts and colours follow the
     * same configured-or-default pattern.
     */
    private void initViews(View root) {
        visitorLoginLayout = root.findViewById(ResourceUtils.getResId("visitor_login_ll", "id"));
        visitorLoginImage = root.findViewById(ResourceUtils.getResId("visitor_login_iv", "id"));
        guestLoginText = root.findViewById(ResourceUtils.getResId("wk_guest_login_Tv", "id"));
        registerLayout = root.findViewById(ResourceUtils.getResId("wk_account_rigiest_ll", "id"));
        registerImage = root.findViewById(ResourceUtils.getResId("wk_account_login_iv", "id"));
        registerText = root.findViewById(ResourceUtils.getResId("wk_account_register_Tv", "id"));
        wxLoginLayout = root.findViewById(ResourceUtils.getResId("wy_wx_login_ll", "id"));
        wxLoginImage = root.findViewById(ResourceUtils.getResId("wy_wx_login_iv", "id"));
        wxLoginText = root.findViewById(ResourceUtils.getResId("wy_wx_login_Tv", "id"));
        haveAccountText = root.findViewById(ResourceUtils.getResId("have_account_login_tv", "id"));
        progressBar = root.findViewById(ResourceUtils.getResId("pb", "id"));

        rootLayout = root.findViewById(ResourceUtils.getResId("fragment_fist_login_ly", "id"));
        gameLogoImage = root.findViewById(ResourceUtils.getResId("wk_game_iv", "id"));
        titleText = root.findViewById(ResourceUtils.getResId("title_tv", "id"));

        visitorLoginImage.setOnClickListener(this);
        registerImage.setOnClickListener(this);
        wxLoginImage.setOnClickListener(this);
        haveAccountText.setOnClickListener(this);

        // A logo URL replaces the title text; with no URL the themed title is shown instead.
        String imageUrl = resolveConfig("mgLogoImUrl", AppConfig.logoImageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            gameLogoImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);

            ImageLoader.loadImage(imageUrl, gameLogoImage);
        } else {
            gameLogoImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);

            ViewUtils.applyTheme(titleText);
        }

        // Disabling registration also hides the have-account link, since both that link and the
        // register button lead to showAccountLogin.
        if (AppConfig.registerEnabled) {
            if (registerLayout.getVisibility() != View.VISIBLE) {
                registerLayout.setVisibility(View.VISIBLE);
            }

            imageUrl = resolveConfig("mgRegisterLoginImUrl", AppConfig.registerImageUrl);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.loadImage(imageUrl, registerImage);
            } else {
                registerImage.setImageResource(ResourceUtils.getResId("wy_iv_wk_account_regiest_large", "drawable"));

                ViewUtils.applyTheme(registerImage);
            }

            if (!TextUtils.isEmpty(AppConfig.registerText)) {
                registerText.setText(AppConfig.registerText);
            } else {
                registerText.setText(ResourceUtils.getResId("wk_account_register", "string"));
            }
            if (!TextUtils.isEmpty(AppConfig.registerTextColor)) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so a configured colour must be a valid form such as #RRGGBB.
                registerText.setTextColor(Color.parseColor(AppConfig.registerTextColor));
            } else {
                ViewUtils.applyTheme(registerText);
            }
        } else {
            registerLayout.setVisibility(View.GONE);

            haveAccountText.setVisibility(View.GONE);
        }

        if (AppConfig.guestLoginEnabled) {
            if (visitorLoginLayout.getVisibility() != View.VISIBLE) {
                visitorLoginLayout.setVisibility(View.VISIBLE);
            }

            imageUrl = resolveConfig("mgGuestLoginImUrl", AppConfig.guestLoginImageUrl);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.loadImage(imageUrl, visitorLoginImage);
            } else {
                visitorLoginImage.setImageResource(ResourceUtils.getResId("wy_iv_visitor_login_large", "drawable"));

                ViewUtils.applyTheme(visitorLoginImage);
            }

            if (!TextUtils.isEmpty(AppConfig.guestLoginText)) {
                guestLoginText.setText(AppConfig.guestLoginText);
            } else {
                guestLoginText.setText(ResourceUtils.getResId("visitor_login", "string"));
            }
            if (!TextUtils.isEmpty(AppConfig.guestLoginTextColor)) {
                guestLoginText.setTextColor(Color.parseColor(AppConfig.guestLoginTextColor));
            } else {
                ViewUtils.applyTheme(guestLoginText);
            }
        } else {
            visitorLoginLayout.setVisibility(View.GONE);
        }

        if (AppConfig.wxLoginEnabled) {
            if (wxLoginLayout.getVisibility() != View.VISIBLE) {
                wxLoginLayout.setVisibility(View.VISIBLE);
            }

            imageUrl = resolveConfig("mgWxLoginImUrl", AppConfig.wxLoginImageUrl);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.loadImage(imageUrl, wxLoginImage);
            } else {
                wxLoginImage.setImageResource(ResourceUtils.getResId("wy_iv_wx_login_large", "drawable"));

                ViewUtils.applyTheme(wxLoginImage);
            }

            if (!TextUtils.isEmpty(AppConfig.wxLoginText)) {
                wxLoginText.setText(AppConfig.wxLoginText);
            } else {
                wxLoginText.setText(ResourceUtils.getResId("wy_wx_login", "string"));
            }
            if (!TextUtils.isEmpty(AppConfig.wxLoginTextColor)) {
                wxLoginText.setTextColor(Color.parseColor(AppConfig.wxLoginTextColor));
            } else {
                ViewUtils.applyTheme(wxLoginText);
            }
        } else {
            wxLoginLayout.setVisibility(View.GONE);
        }

        // Background and have-account theming run whichever sections are enabled.
        ViewUtils.applyBackground(rootLayout);

        ViewUtils.applyTheme(haveAccountText);
    }

    /**
     * Returns configValue when it is non-empty. Otherwise it returns the SpUtils value stored
     * under key, or an empty string when that is empty too. For example, an empty AppConfig value
     * with "abc" stored under the key gives "abc". The result is never null.
     */
    private String resolveConfig(String key, String configValue) {
        if (TextUtils.isEmpty(configValue)) {
            if (!TextUtils.isEmpty(SpUtils.getInstance().get(key))) {
                configValue = SpUtils.getInstance().get(key);
            } else {
                configValue = "";
            }
        }

        return configValue;
    }

    /**
     * Needs a non-empty WeChat app id, from AppConfig or storage, and an installed WeChat client;
     * otherwise it only shows a toast.
     */
    private void loginWithWeChat() {
        String wxAppId = resolveConfig("wxAppId", AppConfig.wxAppId);
        if (!TextUtils.isEmpty(wxAppId)) {
            wxApi = WXAPIFactory.createWXAPI(ResourceUtils.getContext(), wxAppId, false);
            wxApi.registerApp(wxAppId);
            if (wxApi.isWXAppInstalled()) {
                // Set on the WeChat callback activity before the request is sent; onResume later
                // looks for the resulting code under WXEntryActivity.userInfoCodeKey.
                WXEntryActivity.loginPending = true;

                // 发送登录请求
                SendAuth.Req req = new SendAuth.Req();
                // Asks for the user-info scope; WeChat returns the state value with its response.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
            } else {
                ToastUtils.show("您的设备未安装微信客户端");
            }
        } else {
            ToastUtils.show("微信参数异常");
        }
    }

    @Override
    public void setPresenter(FirstLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAccountLogin(boolean isLoginView) {
        // Passes isLoginView under the key read from the key_is_login_view string resource, so the
        // receiving fragment must read it with the same key.
        WyAccountRegisterOrLoginFragment accountFragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle args = new Bundle();
        args.putBoolean(ResourceUtils.getString(ResourceUtils.getResId("key_is_login_view", "string")), isLoginView);
        accountFragment.setArguments(args);

        // A fresh model and presenter are built on each call, so repeated presses get independent
        // instances.
        WyAccountModel accountModel = new WyAccountModel();
        new WyAccountPresenter(accountFragment, accountModel);

        FragmentUtils.switchFragment(getFragmentManager(), accountFragment, ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    public void showVisitorRegister(String wxLoginCode) {
        VisitorRegisterFragment visitorRegisterFragment = VisitorRegisterFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("wx_login_code", wxLoginCode);
        visitorRegisterFragment.setArguments(args);

        VisitorApiImpl visitorApi = new VisitorApiImpl();
        new VisitorPresenterImpl(visitorRegisterFragment, visitorApi);

        FragmentUtils.switchFragment(getFragmentManager(), visitorRegisterFragment, ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    public void showProgress() {
        // Guards calls made before initViews has assigned progressBar.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVisitorLogin() {
        // Loads the saved accounts and keeps the last one whose login type equals the
        // login_type_visitor string. For example, rows [visitor A, account B, visitor C] pick C.
        VisitorRegisterFragment visitorRegisterFragment = VisitorRegisterFragment.newInstance();
        List<AccountInfo> accounts = presenter.getAccounts();
        AccountInfo visitorAccount = null;
        for (AccountInfo accountInfo : accounts) {
            if (accountInfo.getLoginType().equals(ResourceUtils.getString(ResourceUtils.getResId("login_type_visitor", "string")))) {
                visitorAccount = accountInfo;
            }
        }

        // With no visitor account, the fragment gets no arguments and AppConfig.userToken is left
        // unchanged.
        if (visitorAccount != null && visitorAccount.getLoginType().equals(ResourceUtils.getString(ResourceUtils.getResId("login_type_visitor", "string")))) {
            // Puts the saved visitor token in global AppConfig before the visitor screen opens;
            // the account itself travels under the key_account_info key.
            AppConfig.userToken = visitorAccount.getToken();

            Bundle args = new Bundle();
            args.putParcelable(ResourceUtils.getString(ResourceUtils.getResId("key_account_info", "string")), visitorAccount);
            visitorRegisterFragment.setArguments(args);
        }

        VisitorApiImpl visitorApi = new VisitorApiImpl();
        new VisitorPresenterImpl(visitorRegisterFragment, visitorApi);

        FragmentUtils.switchFragment(getFragmentManager(), visitorRegisterFragment, ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // isSwitchAccount reads as false when absent. When it is true and the inherited close
        // button exists, the button is shown and the flag cleared; with no close button the flag
        // stays true.
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (null != args) {
            switchAccount = args.getBoolean("isSwitchAccount");
            if (switchAccount) {
                if (null != closeImageView) {
                    closeImageView.setVisibility(View.VISIBLE);
                    switchAccount = false;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Compares against ids resolved at runtime for the four views given listeners in
        // initViews; any other view is ignored.
        if (v.getId() == ResourceUtils.getResId("visitor_login_iv", "id")) {
            presenter.onVisitorClick();
        } else if (v.getId() == ResourceUtils.getResId("wk_account_login_iv", "id")) {
            presenter.onAccountClick();
        } else if (v.getId() == ResourceUtils.getResId("wy_wx_login_iv", "id")) {
            loginWithWeChat();
        } else if (v.getId() == ResourceUtils.getResId("have_account_login_tv", "id")) {
            presenter.onHaveAccountClick();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes this as the root's touch listener, so View.OnTouchListener has to come from
        // BaseFragment.
        View root = inflater.inflate(ResourceUtils.getResId("wy_fragment_first_login", "layout"), container, false);
        root.setOnTouchListener(this);
        initViews(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focus is requested on every resume so the key listener below receives key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Returns true only when the back key is released, consuming it; the press and
                // every other key pass through.
                return ((keyEvent.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK));
            }
        });

        // Checks for a code left by the WeChat flow. It is cleared only after being handed to the
        // presenter, so a later resume does not reuse it.
        String wxCode = SpUtils.getInstance().getString(WXEntryActivity.userInfoCodeKey, "");
        if (!TextUtils.isEmpty(wxCode)) {
            presenter.onWxLoginCode(wxCode);
            SpUtils.getInstance().putString(WXEntryActivity.userInfoCodeKey, "");
        }
    }

    public FirstLoginFragment() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        gameLogoImage.setImageBitmap((Bitmap) msg.obj);
                        break;
                    case 1:
                        registerImage.setImageBitmap((Bitmap) msg.obj);
                        break;
                    case 2:
                        visitorLoginImage.setImageBitmap((Bitmap) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
