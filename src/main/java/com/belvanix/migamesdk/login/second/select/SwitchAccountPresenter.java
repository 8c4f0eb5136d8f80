/*
 * Connects the account switch fragment to its model. It hands the fragment the account list and
 * logs in with the chosen account through the inherited login flow.
 */
package com.belvanix.migamesdk.login.second.select;

import com.belvanix.migamesdk.bean.AccountInfo;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.login.LoginPresenterImpl;
import com.belvanix.migamesdk.login.LoginViewDialogFrame;
import com.belvanix.migamesdk.utils.ResourceUtils;

import java.util.List;

/**
 * 切换账号Presenter：用选中的本地账号登录，结果处理与自动登录相同
 */
public class SwitchAccountPresenter extends LoginPresenterImpl {
    private SwitchAccountModel model;

    public SwitchAccountPresenter(SwitchLoggedinAccountFragment view, SwitchAccountModel model) {
        // The parent gets the shared dialog frame as its view, not this fragment, so the login
        // result is handled by the frame.
        super(LoginViewDialogFrame.getInstance(), model);
        this.model = model;
        // The fragment's presenter field is filled here, so the fragment must not call its
        // presenter before this constructor has run.
        view.setPresenter(this);
    }

    public List<AccountInfo> getAccounts() {
        return model.getAccounts();
    }

    public void loginWithAccount(AccountInfo accountInfo) {
        // The chosen account's stored token becomes the global one before login starts, and the
        // login type comes from the login_type_check_token string resource.
        AppConfig.userToken = accountInfo.getToken();
        login(accountInfo, ResourceUtils.getString(ResourceUtils.getResourceId("login_type_check_token", "string")));
    }
}
