/*
 * Wraps a Cursor over the account table and turns its current row into an AccountInfo, reading
 * each column by name.
 */
package com.belvanix.migamesdk.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.belvanix.migamesdk.bean.AccountInfo;

public class AccountCursor extends CursorWrapper {

    public AccountCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads the row the cursor is on, so the caller must move to a valid row first; column indexes
     * are looked up again on every call.
     */
    public AccountInfo toAccountInfo() {
        String uid = getString(getColumnIndex("uid"));
        String account = getString(getColumnIndex("account"));
        String pwd = getString(getColumnIndex("pwd"));
        String token = getString(getColumnIndex("token"));
        String loginType = getString(getColumnIndex("login_type"));
        String phone = getString(getColumnIndex("phone"));
        long timestamp = getLong(getColumnIndex("timestamp"));
        return new AccountInfo(uid, account, pwd, token, loginType, phone, timestamp);
    }
}
