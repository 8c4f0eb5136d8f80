package com.belvanix.migamesdk.bean.result.ResultResetPwd;

/**
 * Reply to the password reset: status, errmsg and the account name in user.
 */
public class ResultResetPwdBody {
    private String errmsg;
    private String status;
    private ResultResetPwdUser user;

    public String getErrmsg() {
        return errmsg;
    }

    public String getStatus() {
        return status;
    }

    public ResultResetPwdUser getUser() {
        return user;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser(ResultResetPwdUser user) {
        this.user = user;
    }
}
