/*
 * Reads every locally saved account into a list for the account switch screen, and inherits the
 * login requests from LoginRepository.
 */
package com.belvanix.migamesdk.login.second.select;

import com.belvanix.migamesdk.bean.AccountInfo;
import com.belvanix.migamesdk.db.AccountCursor;
import com.belvanix.migamesdk.db.AccountTable;
import com.belvanix.migamesdk.login.LoginRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 已登录过的账号：本地账号列表，登录沿用LoginRepository
 */
public class SwitchAccountModel extends LoginRepository {

    public List<AccountInfo> getAccounts() {
        List<AccountInfo> accounts = new ArrayList<>();
        AccountCursor cursor = new AccountCursor(AccountTable.queryAccounts());
        // On an empty table isAfterLast is already true after moveToFirst, so the loop is skipped
        // and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            accounts.add(cursor.toAccountInfo());
            cursor.moveToNext();
        }
        // Closed once every row has been copied into AccountInfo objects, so the returned list
        // does not depend on the cursor.
        cursor.close();
        return accounts;
    }
}
