package com.belvanix.migamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

/**
 * A colour entry of the skin theme.
 */
public class ResultInitSkinColor {
    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
