/*
 * Login actions the visitor screen can start: saved account, Wx code or new visitor.
 */
package com.belvanix.migamesdk.login.visitor;

import com.belvanix.migamesdk.base.BasePresenter;
import com.belvanix.migamesdk.bean.AccountInfo;

public interface VisitorPresenter extends BasePresenter {
    void loginWithAccount(AccountInfo accountInfo);
    void loginWithWx(String code);
    void loginVisitor();
}
