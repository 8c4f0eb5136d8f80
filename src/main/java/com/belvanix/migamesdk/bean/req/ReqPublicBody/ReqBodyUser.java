package com.belvanix.migamesdk.bean.req.ReqPublicBody;

/**
 * User part of the request bodies: id is the uid and token the login token.
 */
public class ReqBodyUser {
    private String id;
    private String token;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
