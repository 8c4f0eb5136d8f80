/*
 * Hosts every login screen as a child fragment inside one full-screen, non-cancelable dialog, and
 * implements LoginView by swapping the fragment in the content_fl container. getInstance returns a
 * single process-wide instance. show stores openType before the dialog is created, and onCreate
 * then builds a LoginPresenterImpl that registers itself and dispatches on openType: 0 starts the
 * normal flow, 1 switches account, 2 changes the password and 3 binds a phone. Each show method
 * builds the next screen, attaches its presenter and model where it creates one, and passes data
 * in a Bundle under resource-defined keys. dismissDialog cancels any pending auto-login and clears
 * the instance.
 */
package com.belvanix.migamesdk.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvanix.migamesdk.bean.AccountInfo;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.login.first.FirstLoginFragment;
import com.belvanix.migamesdk.login.first.FirstLoginModelImpl;
import com.belvanix.migamesdk.login.first.FirstLoginPresenterImpl;
import com.belvanix.migamesdk.login.phone.bind.AskBindPhoneFragment;
import com.belvanix.migamesdk.login.phone.bind.BindPhoneFragment;
import com.belvanix.migamesdk.login.phone.bind.BindPhonePresenterImpl;
import com.belvanix.migamesdk.login.phone.bind.BindPhoneRemoteSource;
import com.belvanix.migamesdk.login.realname.RealNameFragment;
import com.belvanix.migamesdk.login.second.select.SwitchAccountModel;
import com.belvanix.migamesdk.login.second.select.SwitchAccountPresenter;
import com.belvanix.migamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.belvanix.migamesdk.login.wyaccount.UserAgreementFragment;
import com.belvanix.migamesdk.login.wyaccount.changepwd.ChangePwdFragment;
import com.belvanix.migamesdk.login.wyaccount.changepwd.ChangePwdPresenterImpl;
import com.belvanix.migamesdk.login.wyaccount.changepwd.ChangePwdRemoteImpl;
import com.belvanix.migamesdk.utils.LogUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.utils.SpUtils;
import com.belvanix.migamesdk.utils.ToastUtils;
import com.belvanix.migamesdk.view.LoggingInDialog;

public class LoginViewDialogFrame extends DialogFragment implements LoginView {

    public static boolean isLoggingIn = false;
    /**
     * Marked volatile so the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile LoginViewDialogFrame instance;
    private LoginPresenter presenter;
    private LoggingInDialog loadingDialog;
    /**
     * Bound to the looper of the thread that constructs the fragment, so autoLoginTask runs there.
     */
    private Handler handler = new Handler();
    /**
     * Posted by scheduleAutoLogin and removed by the switch-account button and by dismissDialog,
     * so a cancelled auto-login never reaches checkToken.
     */
    private Runnable autoLoginTask = new Runnable() {
        @Override
        public void run() {
            presenter.checkToken();
        }
    };
    /**
     * Set by show and read in onCreate. Empty means onCreate reports an error instead of starting
     * a flow.
     */
    private String openType = "";

    private void replaceFragment(Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(ResourceUtils.getIdentifier("content_fl", "id"), fragment);
        // commit() is asynchronous: the new screen appears once the child FragmentManager runs its
        // pending transactions.
        transaction.commit();
    }

    private void handleOpenType(String openType) {
        LoginDataSource model = new LoginRepository();
        // the presenter registers itself through setPresenter
        new LoginPresenterImpl(this, model);
        // openType is a numeric string; for example, "1" opens account switching with the first
        // stored account.
        switch (Integer.valueOf(openType)) {
            case 0:
                presenter.start();
                break;
            case 1:
                presenter.onSwitchAccount();
                break;
            case 2:
                presenter.onChangePwd();
                break;
            case 3:
                presenter.onBindPhone();
                break;
            default:
                // Any other code shows an error toast and calls
                // BelvaNixHandler.onLoginDialogDismissed without showing a screen.
                ToastUtils.showError("登录异常，请重启游戏");
                BelvaNixHandler.onLoginDialogDismissed();
                break;
        }

    }

    public static LoginViewDialogFrame getInstance() {
        if (instance == null) {
            synchronized (LoginViewDialogFrame.class) {
                if (instance == null) {
                    instance = new LoginViewDialogFrame();
                }
            }
        }
        return instance;
    }

    @Override
    public void finishLogin() {
        // The user agreement screen is shown until the "wy_user_privacy_is_show" preference is
        // true; only then does finishing the login close the dialog through BelvaNixHandler.
        if (SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false)) {
            BelvaNixHandler.onLoginDialogDismissed();
        } else {
            replaceFragment(UserAgreementFragment.newInstance());
        }
    }

    public void show(Activity activity, String openType) {
        // Must happen before the dialog is created, because onCreate reads openType.
        this.openType = openType;
        if (activity != null) {
            instance.show(activity.getFragmentManager(), openType);
            // With setCancelable(false), back presses and outside taps do not dismiss the dialog.
            instance.setCancelable(false);
        } else {
            ToastUtils.showError("登录参数异常：activity is null.");
            LogUtils.error("登录参数异常：activity is null.");
        }
    }

    @Override
    public void showSwitchAccount(AccountInfo accountInfo) {
        SwitchLoggedinAccountFragment fragment = SwitchLoggedinAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        // The Bundle key is the text of the key_account_info string resource, not the resource
        // name.
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getIdentifier("key_account_info", "string")), accountInfo);
        fragment.setArguments(bundle);
        SwitchAccountModel model = new SwitchAccountModel();
        // The presenter is wired only through its constructor; this class keeps no reference to
        // it.
        new SwitchAccountPresenter(fragment, model);
        replaceFragment(fragment);
    }

    @Override
    public void showAskBindPhone(AccountInfo accountInfo, String realNameAction) {
        // No presenter is created here for this screen, unlike the switch-account and bind-phone
        // screens.
        AskBindPhoneFragment fragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getIdentifier("key_account_info", "string")), accountInfo);
        // realNameAction carries the flag from handleLoginResult, for example
        // "mobile&real_name_must".
        bundle.putString(ResourceUtils.getString(ResourceUtils.getIdentifier("wy_real_name_action", "string")), realNameAction);
        fragment.setArguments(bundle);
        replaceFragment(fragment);
    }

    @Override
    public void showRealName(AccountInfo accountInfo, boolean isCoerce) {
        RealNameFragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getIdentifier("key_account_info", "string")), accountInfo);
        // isCoerce is true only for the real_name_must cases.
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getIdentifier("wy_is_coerce", "string")), isCoerce);
        fragment.setArguments(bundle);
        replaceFragment(fragment);
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String string) {
        ToastUtils.show(string);
    }

    @Override
    public void dismissLoading() {
        // Does nothing when no loading dialog exists or it is already hidden, so failure paths can
        // call it however the login began.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void scheduleAutoLogin(AccountInfo accountInfo) {
        // 自动登录前显示正在登录的帐号，可切换帐号
        loadingDialog = new LoggingInDialog(getActivity(), accountInfo.getAccount(), new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                // Removing the delayed task first keeps checkToken from running after the user
                // chose to switch accounts.
                handler.removeCallbacks(autoLoginTask);
                dismissLoading();
                presenter.onSwitchAccount();
            }
        });
        loadingDialog.show();
        // The delay, in milliseconds, comes from the delayed_login_duration integer resource.
        // During that window the user can still switch accounts.
        handler.postDelayed(autoLoginTask, ResourceUtils.getInteger(ResourceUtils.getIdentifier("delayed_login_duration", "integer")));
    }

    @Override
    public void showBindPhone() {
        BindPhoneFragment fragment = BindPhoneFragment.newInstance();
        // The account is rebuilt from AppConfig.userId, AppConfig.loginUrl and AppConfig.userToken
        // rather than read from storage, so an earlier login must have set them.
        AccountInfo accountInfo = new AccountInfo(AppConfig.userId, AppConfig.loginUrl, "", AppConfig.userToken, "", "", System.currentTimeMillis());
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getIdentifier("key_account_info", "string")), accountInfo);
        // Here the action is the fixed value "none" rather than a flag from handleLoginResult.
        bundle.putString(ResourceUtils.getString(ResourceUtils.getIdentifier("wy_real_name_action", "string")), "none");
        fragment.setArguments(bundle);
        BindPhoneRemoteSource model = new BindPhoneRemoteSource();
        new BindPhonePresenterImpl(fragment, model);
        replaceFragment(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style is set in onCreate, before the dialog itself is built.
        setStyle(STYLE_NO_FRAME, ResourceUtils.getIdentifier("FullScreenTheme", "style"));
        if (!TextUtils.isEmpty(openType)) {
            handleOpenType(openType);
        } else {
            ToastUtils.showError("登录参数异常：openType is null.");
            LogUtils.error("登录参数异常：activity is null.");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain content_fl, the container that every replaceFragment
        // call targets.
        return inflater.inflate(ResourceUtils.getIdentifier("wy_activity_login", "layout"), container, false);
    }

    @Override
    public void showFirstLogin() {
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        FirstLoginModelImpl model = new FirstLoginModelImpl();
        new FirstLoginPresenterImpl(fragment, model);
        replaceFragment(fragment);
    }

    @Override
    public void showChangePwd() {
        ChangePwdFragment fragment = ChangePwdFragment.newInstance();
        ChangePwdRemoteImpl model = new ChangePwdRemoteImpl();
        new ChangePwdPresenterImpl(fragment, model);
        replaceFragment(fragment);
    }

    public void dismissDialog() {
        // The pending auto-login is removed before dismissal so it cannot fire after the dialog is
        // gone.
        handler.removeCallbacks(autoLoginTask);
        if (instance != null) {
            instance.dismiss();
            // Clearing instance makes the next getInstance create a new dialog with fresh state.
            instance = null;
        }
    }

}
