/*
 * Groups the three login buttons, guest, register and weixin, each an item of the same type. A
 * missing button leaves its field null, so callers check each one separately.
 */
package com.belvanix.migamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

/**
 * Login buttons of the skin.
 */
public class ResultInitSkinLogin {
    /**
     * All three fields share one item type, so one piece of code can draw any of them.
     */
    private ResultInitSkinLoginItem guest;
    private ResultInitSkinLoginItem register;
    private ResultInitSkinLoginItem weixin;

    public ResultInitSkinLoginItem getGuest() {
        return guest;
    }

    public ResultInitSkinLoginItem getRegister() {
        return register;
    }

    public ResultInitSkinLoginItem getWeixin() {
        return weixin;
    }

    public void setGuest(ResultInitSkinLoginItem guest) {
        this.guest = guest;
    }

    public void setRegister(ResultInitSkinLoginItem register) {
        this.register = register;
    }

    public void setWeixin(ResultInitSkinLoginItem weixin) {
        this.weixin = weixin;
    }
}
