/*
 * Models the real-name request body: real_id and real_name strings, a user block and a timestamp.
 */
package com.belvanix.migamesdk.bean.req.ReqRealName;

import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqRealNameBody {

    private String real_id;
    private String real_name;
    /**
     * Only the shared user block is carried; unlike the other bodies there is no device, app or
     * sdk block.
     */
    private ReqBodyUser user;
    private String timestamp;

    public String getReal_id() {
        return real_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setReal_id(String real_id) {
        this.real_id = real_id;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }
}
