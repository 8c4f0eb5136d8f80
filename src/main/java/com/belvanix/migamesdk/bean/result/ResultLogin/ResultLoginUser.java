/*
 * User fields of a login reply, each a String stored as received. Callers copy the needed values
 * into their own objects, such as LoginInfo or AccountInfo.
 */
package com.belvanix.migamesdk.bean.result.ResultLogin;

/**
 * User part of the login reply.
 */
public class ResultLoginUser {
    private String id;
    private String name;
    /**
     * Stored as received; no hashing or checking happens here.
     */
    private String password;
    private String token;
    /**
     * Null unless the reply includes it.
     */
    private String unionid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
