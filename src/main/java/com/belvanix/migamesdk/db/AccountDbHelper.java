/*
 * Creates the SQLite file that holds the local account table, with one row per account that has
 * logged in on this device.
 */
package com.belvanix.migamesdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地账号数据库, 表 account 保存登录过的账号
 */
public class AccountDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "mgsdk_account.db";

    /**
     * Android calls onUpgrade only when this number is raised above the version stored in the
     * existing file.
     */
    private static final int DB_VERSION = 1;

    public AccountDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the file is first created; uid is UNIQUE, so a second insert with the
        // same uid fails unless the caller replaces or updates the row.
        db.execSQL("CREATE TABLE account (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT UNIQUE, account TEXT, pwd TEXT, "
                + "token TEXT, login_type TEXT, phone TEXT, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
