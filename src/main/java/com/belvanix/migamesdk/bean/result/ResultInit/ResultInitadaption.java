/*
 * Holds the adaption part of ResultInitConfig: bangs, iPhoneX, orientation and type strings plus a
 * ResultInitSkin. Values pass through the setters and getters unchanged.
 */
package com.belvanix.migamesdk.bean.result.ResultInit;

import com.belvanix.migamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkin;

public class ResultInitadaption {
    private String bangs;
    /**
     * Its accessors keep the lowercase i after get and set, as getiPhoneX and setiPhoneX.
     */
    private String iPhoneX;
    private String orientation;
    /**
     * ResultInitSkin comes from the ResultInitConfigAdaptionSkin sub-package, not from this
     * package.
     */
    private ResultInitSkin skin;
    private String type;

    public String getBangs() {
        return bangs;
    }

    public String getOrientation() {
        return orientation;
    }

    public ResultInitSkin getSkin() {
        return skin;
    }

    public String getType() {
        return type;
    }

    public String getiPhoneX() {
        return iPhoneX;
    }

    public void setBangs(String bangs) {
        this.bangs = bangs;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setSkin(ResultInitSkin skin) {
        this.skin = skin;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setiPhoneX(String iPhoneX) {
        this.iPhoneX = iPhoneX;
    }


}
