package com.belvanix.migamesdk.login.phone.register;

import com.belvanix.migamesdk.view.LoggingInDialog;

 class PhoneRegisterFragment$2 implements LoggingInDialog.OnSwitchAccountListener{

     PhoneRegisterFragment fragment;
     //内部类中提供一个外部类的对象
     @Override
     public void onClick(LoggingInDialog popupWindow) {
         // Cancel any pending delayed send-code task first, so it cannot fire after the account is
         // switched.
         fragment.handler.removeCallbacks(fragment.sendCodeTask);
         fragment.switchAccount();
     }
 }
