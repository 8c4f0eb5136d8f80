/*
 * Carries a role record, a user part and a timestamp as one request body, each read and written
 * through an unchecked getter and setter pair.
 */
package com.belvanix.migamesdk.bean.req.ReqSendRoleInfo;

import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqSendRoleInfoBody {

    private ReqSendRoleInfo role;
    /**
     * A String, so no time format is enforced here.
     */
    private String timestamp;
    private ReqBodyUser user;

    public ReqSendRoleInfo getRole() {
        return role;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }


    public void setRole(ReqSendRoleInfo role) {
        this.role = role;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }



}
