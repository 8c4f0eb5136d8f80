/*
 * Routes each user action on the first login screen to one of the view's show methods, and reads
 * saved accounts from the local account table. The constructor registers itself with the view
 * through setPresenter. The view must therefore exist first, and it receives its presenter before
 * any click can reach it.
 */
package com.belvanix.migamesdk.login.first;

import com.belvanix.migamesdk.bean.AccountInfo;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.db.AccountCursor;
import com.belvanix.migamesdk.db.AccountTable;

import java.util.ArrayList;
import java.util.List;

public class FirstLoginPresenterImpl implements FirstLoginPresenter {
    private FirstLoginView view;

    public FirstLoginPresenterImpl(FirstLoginView view, FirstLoginModel model) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public List<AccountInfo> getAccounts() {
        List<AccountInfo> accountInfoList = new ArrayList<>();
        AccountCursor cursor = new AccountCursor(AccountTable.queryAccounts());
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                accountInfoList.add(cursor.toAccountInfo());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        return accountInfoList;
    }

    @Override
    public void onWxLoginCode(String wxLoginCode) {
        this.view.showVisitorRegister(wxLoginCode);
    }

    @Override
    public void onAccountClick() {
        this.view.showProgress();
        boolean isLogin;
        List<String> whiteList = AppConfig.whitelistUrls;
        if (null != whiteList && whiteList.size() > 0) {
            isLogin = true;
        } else {
            isLogin = false;
        }

        this.view.showAccountLogin(isLogin);
    }

    @Override
    public void onHaveAccountClick() {
        // Always opens the account screen in login mode, whatever the whitelist holds.
        this.view.showAccountLogin(true);
    }

    @Override
    public void onVisitorClick() {
        this.view.showVisitorLogin();
    }

    @Override
    public void start() {
    }
}
