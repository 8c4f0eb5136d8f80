/*
 * Pairs a user part with a timestamp as one request body; both are plain fields with a getter and
 * a setter, and both start null.
 */
package com.belvanix.migamesdk.bean.req.ReqSubscribe;

import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqSubscribeBody {


    private String timestamp;
    private ReqBodyUser user;

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }
}
