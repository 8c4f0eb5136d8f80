/*
 * Holds one saved account's fields in memory. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, so the two lists must always change together. After
 * construction only uid, token and phone can be replaced; the other fields stay as built.
 */
package com.belvanix.migamesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved account, one row of the account table. Parcelable, because the login screens pass it in
 * Bundles.
 */
public class AccountInfo implements Parcelable {
    private String uid;
    private String account;
    private String pwd;
    private String token;
    private String loginType;
    private String phone;
    /**
     * Set only by the constructors and carried through the parcel; no getter reads it.
     */
    private long timestamp;

    public AccountInfo(String uid, String account, String pwd, String token, String loginType, String phone, long timestamp) {
        this.uid = uid;
        this.account = account;
        this.pwd = pwd;
        this.token = token;
        this.loginType = loginType;
        this.phone = phone;
        this.timestamp = timestamp;
    }

    /**
     * Six strings and then one long, in the same order writeToParcel writes them.
     */
    protected AccountInfo(Parcel in) {
        uid = in.readString();
        account = in.readString();
        pwd = in.readString();
        token = in.readString();
        loginType = in.readString();
        phone = in.readString();
        timestamp = in.readLong();
    }

    /**
     * Parcelable needs a public static CREATOR field to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding or moving a field here needs the same change in the Parcel constructor, or the
        // values after it are read into the wrong fields.
        dest.writeString(uid);
        dest.writeString(account);
        dest.writeString(pwd);
        dest.writeString(token);
        dest.writeString(loginType);
        dest.writeString(phone);
        dest.writeLong(timestamp);
    }

    public String getAccount() {
        return account;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
