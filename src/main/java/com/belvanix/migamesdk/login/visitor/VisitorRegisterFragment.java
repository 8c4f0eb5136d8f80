/*
 * Screen that logs a player in as a new visitor, by Wx code or with a saved visitor account,
 * chosen from the fragment arguments in onActivityCreated and carried out by the VisitorPresenter.
 * For a new visitor it shows the generated account and password, captures the screen to an image
 * once storage write permission is granted, then counts down and calls onLoginSuccess.
 * onLoginSuccess reports the login to BelvaNixHandler.loginCallBack and, from the server's action
 * list, opens the phone-binding, real-name or user-agreement screen in content_fl. The result body
 * and account are kept in fields so the permission reply can resume the flow.
 */
package com.belvanix.migamesdk.login.visitor;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvanix.migamesdk.base.BaseFragment;
import com.belvanix.migamesdk.bean.AccountInfo;
import com.belvanix.migamesdk.bean.cp.LoginInfo;
import com.belvanix.migamesdk.bean.result.ResultLogin.ResulLoginActions;
import com.belvanix.migamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.login.phone.bind.AskBindPhoneFragment;
import com.belvanix.migamesdk.login.realname.RealNameFragment;
import com.belvanix.migamesdk.login.second.select.SwitchAccountModel;
import com.belvanix.migamesdk.login.second.select.SwitchAccountPresenter;
import com.belvanix.migamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.belvanix.migamesdk.login.wyaccount.UserAgreementFragment;
import com.belvanix.migamesdk.utils.FragmentUtils;
import com.belvanix.migamesdk.utils.ImageLoader;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.SpUtils;
import com.belvanix.migamesdk.utils.ToastUtils;
import com.belvanix.migamesdk.utils.ViewUtils;

import java.util.List;

/**
 * 自动注册fragment
 */
public class VisitorRegisterFragment extends BaseFragment implements VisitorView {
    /**
     * Set by VisitorPresenterImpl's constructor through setPresenter, so it stays null until a
     * presenter has been built for this fragment.
     */
    private VisitorPresenter presenter;
    private TextView accountTv;
    private TextView pwdTv;
    private TextView tipsTv;
    private TextView countDownTv;
    private ProgressBar countDownPb;
    private LinearLayout rootLayout;
    /**
     * Wx authorization code from the arguments; when non-empty it takes priority over any saved
     * account.
     */
    private String wxLoginCode;

    /**
     * Login result and account held between handleLoginResult and onRequestPermissionsResult, so
     * the countdown can start after the permission dialog answers.
     */
    private ResultLoginBody loginBody;
    private AccountInfo accountInfo;
    /**
     * Account passed in the arguments; used only when its login type equals the visitor type.
     */
    private AccountInfo savedAccountInfo;
    /**
     * Countdown before reporting success; cancelled in onDestroyView.
     */
    private CountDownTimer timer;

    /**
     * Ids are looked up by resource name at runtime, so the layout must define root_ll,
     * account_tv, pwd_tv, tips_tv, count_down_tv and count_down_pb.
     */
    private void initViews(View view) {
        rootLayout = view.findViewById(ResourceUtils.getResId("root_ll", "id"));
        accountTv = view.findViewById(ResourceUtils.getResId("account_tv", "id"));
        pwdTv = view.findViewById(ResourceUtils.getResId("pwd_tv", "id"));
        tipsTv = view.findViewById(ResourceUtils.getResId("tips_tv", "id"));
        countDownTv = view.findViewById(ResourceUtils.getResId("count_down_tv", "id"));
        countDownPb = view.findViewById(ResourceUtils.getResId("count_down_pb", "id"));

        ViewUtils.requestFocus(rootLayout);
    }

    public static VisitorRegisterFragment newInstance() {
        return new VisitorRegisterFragment();
    }

    /**
     * 截取根布局并保存，成功后显示提示
     */
    private void captureScreen() {
        // The tip is hidden first so it does not appear in the captured image.
        tipsTv.setVisibility(View.GONE);
        rootLayout.setDrawingCacheEnabled(true);
        // The bitmap is copied from the drawing cache while it is enabled, because turning the
        // cache off on the next line releases it.
        Bitmap rootBitMap = Bitmap.createBitmap(rootLayout.getDrawingCache());
        rootLayout.setDrawingCacheEnabled(false);
        // The saved confirmation appears only when saveScreenshot reports success; otherwise the
        // tip stays hidden.
        if (ImageLoader.saveScreenshot(rootBitMap)) {
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText(ResourceUtils.getString(ResourceUtils.getResId("capture_saved", "string")));
        }
    }

    @Override
    public void checkPrivacyAgreement() {
        // The flag defaults to false, so a player who has never seen the agreement is sent to it;
        // once it has been shown, the login dialog is reported dismissed through BelvaNixHandler.
        boolean isUserPrivacyShow = SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false);
        if (!isUserPrivacyShow) {
            showUserAgreement();
        } else {
            BelvaNixHandler.onLoginDialogDismissed();
        }
    }

    @Override
    public void showSwitchAccount(AccountInfo accountInfo) {
        // The switch-account screen gets this account in its arguments under the key_account_info
        // string and a new SwitchAccountPresenter bound to it, then is added into content_fl.
        SwitchLoggedinAccountFragment switchLoggedinAccountFragment = SwitchLoggedinAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getResId("key_account_info", "string")), accountInfo);
        switchLoggedinAccountFragment.setArguments(bundle);

        SwitchAccountModel model = new SwitchAccountModel();
        new SwitchAccountPresenter(switchLoggedinAccountFragment, model);
        FragmentUtils.addFragment(getFragmentManager(), switchLoggedinAccountFragment, ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    public void handleLoginResult(AccountInfo accountInfo, ResultLoginBody loginBody) {
        this.loginBody = loginBody;
        this.accountInfo = accountInfo;

        // Without storage write permission, the capture and countdown wait for
        // onRequestPermissionsResult with request code 1; otherwise both run now.
        if (ActivityCompat.checkSelfPermission(ResourceUtils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            captureScreen();
            startCountDown(this.accountInfo, this.loginBody);
        }
    }

    /**
     * Passes the account and the combined action string, such as mobile_must&real_name, to the
     * phone-binding screen.
     */
    public void showBindPhone(AccountInfo accountInfo, String realNameAction) {
        Fragment bindPhoneFragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getResId("key_account_info", "string")), accountInfo);
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResId("wy_real_name_action", "string")), realNameAction);
        bindPhoneFragment.setArguments(bundle);
        FragmentUtils.addFragment(getFragmentManager(), bindPhoneFragment, ResourceUtils.getResId("content_fl", "id"));
    }

    /**
     * isCoerce is true for the cases where the server marked real-name as forced with force "1".
     */
    public void showRealName(AccountInfo accountInfo, boolean isCoerce) {
        Fragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getResId("key_account_info", "string")), accountInfo);
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getResId("wy_is_coerce", "string")), isCoerce);
        realNameFragment.setArguments(bundle);
        FragmentUtils.addFragment(getFragmentManager(), realNameFragment, ResourceUtils.getResId("content_fl", "id"));
    }

    public void showUserAgreement() {
        // Checks the same preference flag again, so this does nothing once the agreement has been
        // shown.
        boolean isUserPrivacyShow = SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false);
        if (!isUserPrivacyShow) {
            Fragment agreementFragment = UserAgreementFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isUserPrivacy", true);
            agreementFragment.setArguments(bundle);
            FragmentUtils.addFragment(getFragmentManager(), agreementFragment, ResourceUtils.getResId("content_fl", "id"));
        }
    }

    @Override
    public void setPresenter(VisitorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String tips) {
        ToastUtils.show(tips);
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo, ResultLoginBody loginBody) {
        // The callback receives uid, token and union id; AppConfig.loginUrl is set to the account
        // name only when a callback is registered.
        LoginInfo loginInfo = new LoginInfo(loginBody.getUser().getId(),
                loginBody.getUser().getToken(),
                loginBody.getUser().getUnionid());
        if (BelvaNixHandler.loginCallBack != null) {
            AppConfig.loginUrl = accountInfo.getAccount();
            BelvaNixHandler.loginCallBack.onSuccess(loginInfo);
        }

        String realNameAction = "";
        // Folds the server actions into one key: for each of mobile and real_name the last
        // matching action wins, force "1" adds _must, and other types are ignored.
        List<ResulLoginActions> actionList = loginBody.getActions();
        if (actionList != null && actionList.size() > 0) {
            String mobileType = "";
            String realNameType = "";
            for (ResulLoginActions action : actionList) {
                if (action.getType().equals("mobile")) {
                    if (action.getForce().equals("1")) {
                        mobileType = "mobile_must";
                    } else {
                        mobileType = "mobile";
                    }
                } else if (action.getType().equals("real_name")) {
                    if (action.getForce().equals("1")) {
                        realNameType = "real_name_must";
                    } else {
                        realNameType = "real_name";
                    }
                }
            }
            // Both present are joined with &, and one alone is used as is since the other is
            // empty; for example mobile with force 1 and real_name with force 0 give
            // mobile_must&real_name.
            if ((!"".equals(mobileType) && !"".equals(realNameType))) {
                realNameAction = mobileType + "&" + realNameType;
            } else if (!"".equals(mobileType) || !"".equals(realNameType)) {
                realNameAction = mobileType + realNameType;
            }
        }
        if (!"".equals(realNameAction)) {
            // Every non-empty combination of the two parts has its own case; default only covers
            // any other value.
            switch (realNameAction) {
                //绑定手机号+实名
                case "mobile_must&real_name_must":
                    showBindPhone(accountInfo, "mobile_must&real_name_must");
                    break;
                case "mobile_must&real_name":
                    showBindPhone(accountInfo, "mobile_must&real_name");
                    break;
                case "mobile&real_name_must":
                    // An optional phone prompt is skipped when the player chose not to be reminded
                    // less than a day ago: a choice saved 3 hours ago gives 10,800,000 ms, below
                    // DAY_IN_MILLIS of 86,400,000, so real-name opens directly as forced.
                    if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getResId("key_no_remind_again", "string")), false)) {
                        long oldTimes = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        long now = System.currentTimeMillis();
                        if (now - oldTimes < DateUtils.DAY_IN_MILLIS) {
                            showRealName(accountInfo, true);
                            return;
                        }
                    }
                    showBindPhone(accountInfo, "mobile&real_name_must");
                    break;
                case "mobile&real_name":
                    if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getResId("key_no_remind_again", "string")), false)) {
                        long oldTimes = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        long now = System.currentTimeMillis();
                        if (now - oldTimes < DateUtils.DAY_IN_MILLIS) {
                            // Same one-day rule, but the real-name screen opens as optional.
                            showRealName(accountInfo, false);
                            return;
                        }
                    }
                    showBindPhone(accountInfo, "mobile&real_name");
                    break;
                // A real-name action without any phone action skips phone binding.
                case "real_name_must":
                    showRealName(accountInfo, true);
                    break;
                case "real_name":
                    showRealName(accountInfo, false);
                    break;
                case "mobile_must":
                    showBindPhone(accountInfo, "mobile_must");
                    break;
                case "mobile":
                    if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getResId("key_no_remind_again", "string")), false)) {
                        long oldTimes = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        long now = System.currentTimeMillis();
                        if (now - oldTimes < DateUtils.DAY_IN_MILLIS) {
                            // With only an optional phone action and a recent no-remind choice,
                            // nothing is shown and the flow goes to the privacy step.
                            checkPrivacyAgreement();
                            return;
                        }
                    }
                    showBindPhone(accountInfo, "mobile");
                    break;
                default:
                    checkPrivacyAgreement();
                    break;
            }
        } else {
            // No actions, or none of a known type, leads straight to the privacy step.
            checkPrivacyAgreement();
        }
    }

    @Override
    public void showPassword(String pwd) {
        ViewUtils.requestFocus(pwdTv);
        pwdTv.setText(pwd);
    }

    /**
     * 启动截屏提示和游戏登录的倒计时
     */
    public void startCountDown(AccountInfo accountInfo, ResultLoginBody loginBody) {
        countDownPb.setVisibility(View.VISIBLE);
        // The length in seconds comes from the visitor_count_down integer resource, with one tick
        // per second.
        timer = new CountDownTimer(DateUtils.SECOND_IN_MILLIS * ResourceUtils.getInteger(ResourceUtils.getResId("visitor_count_down", "integer")), DateUtils.SECOND_IN_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining seconds use integer division, so 2,999 ms left shows 2.
                countDownTv.setText(ResourceUtils.getContext().getString(ResourceUtils.getResId("entering_game", "string"), millisUntilFinished / DateUtils.SECOND_IN_MILLIS + ""));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, success is reported with the values captured when it
                // started.
                onLoginSuccess(accountInfo, loginBody);
            }
        };
        timer.start();
    }

    @Override
    public void showAccount(String account) {
        ViewUtils.requestFocus(accountTv);
        accountTv.setText(account);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ivClose comes from BaseFragment and is hidden on this screen.
        if (ivClose != null) {
            ivClose.setVisibility(View.GONE);
        }
        // Routing by arguments: a non-empty Wx code logs in by Wx, a saved visitor-type account
        // logs in by token check, and anything else, including no arguments, registers a new
        // visitor; the first two hide the account panel since only the new-visitor route fills it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            wxLoginCode = bundle.getString("wx_login_code");
            savedAccountInfo = bundle.getParcelable(ResourceUtils.getString(ResourceUtils.getResId("key_account_info", "string")));

            if (!TextUtils.isEmpty(wxLoginCode)) {
                //微信登录
                rootLayout.setVisibility(View.GONE);
                presenter.loginWithWx(wxLoginCode);
                return;
            } else if (savedAccountInfo != null && savedAccountInfo.getLoginType().equals(ResourceUtils.getString(ResourceUtils.getResId("login_type_visitor", "string")))) {
                //登录过的游客账号（包括微信登录过的游客账号）,通过本地账户登录
                rootLayout.setVisibility(View.GONE);
                presenter.loginWithAccount(savedAccountInfo);
                return;
            }
        }
        //进入自动注册界面
        presenter.loginVisitor();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResId("wy_fragment_visitor_register", "layout"), container, false);
        // The fragment itself handles touches on the root view.
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in handleLoginResult.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                captureScreen();
            } else {
                // setText with an int loads the string resource with that id.
                tipsTv.setText(ResourceUtils.getResId("insufficient_permissions", "string"));
            }
            // The countdown starts whether or not permission was granted, so login continues
            // without a screenshot.
            startCountDown(accountInfo, loginBody);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops onFinish from calling onLoginSuccess after the view is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus so it receives key events; a back-key release is consumed,
        // while other keys and the back press itself pass through.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initViewState() {

    }
}
