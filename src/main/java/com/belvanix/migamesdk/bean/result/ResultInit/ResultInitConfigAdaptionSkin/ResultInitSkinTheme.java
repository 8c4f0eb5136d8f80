/*
 * Theme colours: background and font are wrapped in colour entries, while color is a bare string.
 */
package com.belvanix.migamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

/**
 * Theme colours of the skin.
 */
public class ResultInitSkinTheme {
    private ResultInitSkinColor background;
    /**
     * Unlike the two fields around it this is a plain string, so it is read without unwrapping.
     */
    private String color;
    private ResultInitSkinColor font;

    public ResultInitSkinColor getBackground() {
        return background;
    }

    public String getColor() {
        return color;
    }

    public ResultInitSkinColor getFont() {
        return font;
    }

    public void setBackground(ResultInitSkinColor background) {
        this.background = background;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFont(ResultInitSkinColor font) {
        this.font = font;
    }
}
