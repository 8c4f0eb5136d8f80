/*
 * Presenter contract for the first login screen, covering three click handlers, the WeChat code
 * handoff and reading saved accounts.
 */
package com.belvanix.migamesdk.login.first;

import com.belvanix.migamesdk.base.BasePresenter;
import com.belvanix.migamesdk.bean.AccountInfo;

import java.util.List;

public interface FirstLoginPresenter extends BasePresenter {
    void onVisitorClick();
    void onAccountClick();
    void onWxLoginCode(String wxLoginCode);
    void onHaveAccountClick();

    List<AccountInfo> getAccounts();
}
