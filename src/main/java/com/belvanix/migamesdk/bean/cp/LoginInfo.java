package com.belvanix.migamesdk.bean.cp;

/**
 * What the game gets from a successful login: the uid, the login token and the WeChat unionid.
 */
public class LoginInfo {
    private String uid;
    private String token;
    private String unionid;

    public LoginInfo(String uid, String token, String unionid) {
        this.uid = uid;
        this.token = token;
        this.unionid = unionid;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUnionid() {
        return unionid;
    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", unionid='" + unionid + '\'' +
                '}';
    }
}
