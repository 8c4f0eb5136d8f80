package com.belvanix.migamesdk.bean.result.ResultChangePwd;

/**
 * Reply with only status ("ok" on success) and errmsg.
 */
public class ResultChangePwdBody {
    private String errmsg;
    private String status;

    public String getErrmsg() {
        return errmsg;
    }

    public String getStatus() {
        return status;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
