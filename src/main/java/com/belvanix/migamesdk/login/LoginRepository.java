/*
 * Backs the login data contract with the local account table and the shared HTTP client.
 * saveAccount writes every AccountInfo field to the table, and requestLogin builds the login JSON
 * and sends it with the login type. Both queries open a cursor over all accounts and close it
 * before returning.
 */
package com.belvanix.migamesdk.login;

import android.database.Cursor;

import com.belvanix.migamesdk.db.AccountCursor;
import com.belvanix.migamesdk.db.AccountTable;
import com.belvanix.migamesdk.bean.AccountInfo;
import com.belvanix.migamesdk.utils.HttpClient;
import com.belvanix.migamesdk.utils.SdkRequestBuilder;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public class LoginRepository implements LoginDataSource{
    @Override
    public void saveAccount(AccountInfo accountInfo) {
        /**保存登录的帐号密码*/
        AccountTable.saveAccount(
                accountInfo.getUid(),
                accountInfo.getAccount(),
                accountInfo.getPwd(),
                accountInfo.getToken(),
                accountInfo.getLoginType(),
                accountInfo.getPhone());
    }

    @Override
    public void requestLogin(String account, String pwd, String loginType, Observer<ResponseBody> observer) {
        // The first and last loginJson arguments are always empty strings here; the login type is
        // sent both inside the JSON and as a request argument.
        HttpClient.getInstance().request(SdkRequestBuilder.getInstance().loginJson("", account, pwd, loginType, ""),
                loginType, observer);
    }

    @Override
    public boolean isAccountTableEmpty() {
        Cursor cursor = AccountTable.queryAccounts();
        boolean empty = true;
        // Only the row count is used: empty is true exactly when the query returns zero rows.
        int count = cursor.getCount();

        if (count > 0)
            empty = false;
        cursor.close();

        return empty;
    }

    @Override
    public AccountInfo getFirstAccount() {
        AccountCursor cursor = new AccountCursor(AccountTable.queryAccounts());
        // Expects at least one row. start() checks isAccountTableEmpty before taking the path that
        // reads it.
        cursor.moveToFirst();
        AccountInfo accountInfo = cursor.toAccountInfo();
        cursor.close();

        return accountInfo;
    }

}
