/*
 * Mutable holder for the four SDK fields of a request body; each is a String and stays null until
 * set.
 */
package com.belvanix.migamesdk.bean.req.ReqPublicBody;

/**
 * SDK part of the request bodies.
 */
public class ReqBodySdk {
    /**
     * Each setter stores its value unchanged; no value is checked or defaulted.
     */
    private String campaign;
    private String platform;
    private String type;
    private String version;

    public String getCampaign() {
        return campaign;
    }

    public String getPlatform() {
        return platform;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
