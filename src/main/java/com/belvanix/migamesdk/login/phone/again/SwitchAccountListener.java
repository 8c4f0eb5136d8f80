package com.belvanix.migamesdk.login.phone.again;

import com.belvanix.migamesdk.view.LoggingInDialog;

class SwitchAccountListener implements LoggingInDialog.OnSwitchAccountListener {

    PhoneLoginAgainFragment fragment;

    @Override
    public void onClick(LoggingInDialog dialog) {
        // Cancels the pending delayed login first, so it cannot fire after the account switch.
        fragment.handler.removeCallbacks(fragment.delayedSendTask);
        fragment.switchAccount();
    }
}
