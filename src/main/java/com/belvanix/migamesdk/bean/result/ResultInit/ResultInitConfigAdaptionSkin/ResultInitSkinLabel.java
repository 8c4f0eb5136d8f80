/*
 * Text and colour of one login button, both kept as plain strings.
 */
package com.belvanix.migamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

/**
 * Label of a login button.
 */
public class ResultInitSkinLabel {
    /**
     * The colour is stored as text and not parsed here.
     */
    private String color;
    private String text;

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setText(String text) {
        this.text = text;
    }
}
