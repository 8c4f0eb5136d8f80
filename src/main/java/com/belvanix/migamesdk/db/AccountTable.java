/*
 * Reads and writes the "account" table through AccountDbHelper, opening a new helper and writable
 * database for each call. Writes first query by uid. saveAccount inserts or updates, while the two
 * update methods change only rows that already exist. Every write stamps the current time in
 * milliseconds and closes the database. queryAccounts returns an open cursor sorted newest first,
 * which AccountCursor can wrap.
 */
package com.belvanix.migamesdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.belvanix.migamesdk.utils.ResourceUtils;

import java.util.Date;

public class AccountTable {

    /**
     * The database is left open because the returned cursor reads from it; the caller owns the
     * cursor and must close it.
     */
    public static Cursor queryAccounts() {
        SQLiteDatabase database = new AccountDbHelper(ResourceUtils.getContext()).getWritableDatabase();
        return database.query("account", null, null, null, null, null, "timestamp DESC");
    }

    /**
     * An unknown uid is silently ignored; a known one gets the new password and a fresh timestamp,
     * which moves it to the top of queryAccounts.
     */
    public static void updatePassword(@NonNull String uid, @NonNull String pwd) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("pwd", pwd);
        values.put("timestamp", new Date().getTime());
        SQLiteDatabase database = new AccountDbHelper(ResourceUtils.getContext()).getWritableDatabase();
        Cursor cursor = database.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
        if (cursor.getCount() > 0){
            database.update("account", values, "uid = ?", new String[]{uid});
        }
        cursor.close();
        database.close();
    }

    public static void saveAccount(@NonNull String uid, @NonNull String account, @NonNull String pwd, @NonNull String token, @NonNull String loginType, @NonNull String phone) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("token", token);
        values.put("timestamp", new Date().getTime());
        values.put("login_type", loginType);
        values.put("phone", phone);
        SQLiteDatabase database = new AccountDbHelper(ResourceUtils.getContext()).getWritableDatabase();
        Cursor cursor = database.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
        // A uid that already exists has all of its columns overwritten instead of getting a second
        // row, so each uid appears at most once through this path.
        if (cursor.getCount() > 0){
            database.update("account", values, "uid = ?", new String[]{uid});
        } else {
            database.insert("account", null, values);
        }
        cursor.close();
        database.close();
    }

    /**
     * The where clause and arguments are passed straight to SQLiteDatabase.delete; a null clause
     * deletes every row.
     */
    public static void deleteAccount(String whereClause, String[] whereArgs) {
        SQLiteDatabase database = new AccountDbHelper(ResourceUtils.getContext()).getWritableDatabase();
        database.delete("account", whereClause, whereArgs);
        database.close();
    }

    /**
     * Works like updatePassword: only an existing uid gets the new token and a fresh timestamp.
     */
    public static void updateToken(@NonNull String uid, @NonNull String token) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("token", token);
        values.put("timestamp", new Date().getTime());
        SQLiteDatabase database = new AccountDbHelper(ResourceUtils.getContext()).getWritableDatabase();
        Cursor cursor = database.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
        if (cursor.getCount() > 0){
            database.update("account", values, "uid = ?", new String[]{uid});
        }
        cursor.close();
        database.close();
    }
}
