/*
 * One login button: an image, a label object, a status string and the appid; all stay null until
 * set.
 */
package com.belvanix.migamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

/**
 * One login button of the skin; status "1" shows it. appid is sent for weixin only.
 */
public class ResultInitSkinLoginItem {
    private String appid;
    private String image;
    /**
     * Nested object; its getter returns the stored label itself.
     */
    private ResultInitSkinLabel label;
    private String status;

    public String getAppid() {
        return appid;
    }

    public String getImage() {
        return image;
    }

    public ResultInitSkinLabel getLabel() {
        return label;
    }

    public String getStatus() {
        return status;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLabel(ResultInitSkinLabel label) {
        this.label = label;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
