/*
 * Holds the old and new password for a password change, together with a timestamp string and a
 * ReqBodyUser. Both passwords are kept as given, with no hashing here and no comparison between
 * them.
 */
package com.belvanix.migamesdk.bean.req.ReqChangePwd;

import com.belvanix.migamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqChangePwdBody {
    public String getNew_password() {
        return new_password;
    }

    public String getOld_password() {
        return old_password;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    /**
     * Nothing stops new_password from equalling old_password or from being empty, so any such
     * check is left to the caller.
     */
    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }
/**
 * 新密码
 */
    private String new_password;
    /**
     * 旧密码
     */
    private String old_password;
    /**
     * 修改密码时间戳
     */
    private String timestamp;

    private ReqBodyUser user;

}
