/*
 * Skin holder that links the login buttons and theme objects with a logo string. The getters
 * return the nested objects themselves, so changing one through its setters changes this skin as
 * well.
 */
package com.belvanix.migamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

/**
 * Skin part of the init config: logo, theme colours and the login buttons.
 */
public class ResultInitSkin {
    private ResultInitSkinLogin login;
    private String logo;
    /**
     * Null until set; callers must check before reading colours from it.
     */
    private ResultInitSkinTheme theme;

    public ResultInitSkinLogin getLogin() {
        return login;
    }

    public String getLogo() {
        return logo;
    }

    public ResultInitSkinTheme getTheme() {
        return theme;
    }

    public void setLogin(ResultInitSkinLogin login) {
        this.login = login;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTheme(ResultInitSkinTheme theme) {
        this.theme = theme;
    }
}
