/*
 * Dialog with a title, a message and up to three buttons, laid out from named layout and id
 * resources. The short constructors fill the first one or two button slots and forward to the full
 * one. The full constructor shows as many buttons as numberBtn says.
 */
package com.belvanix.migamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belvanix.migamesdk.utils.ResourceUtils;

/**
 * 标题 + 内容 + 1 到 3 个按钮的通用弹窗
 */
public class CustomMyDialog extends Dialog {

    //  一个按钮
    public CustomMyDialog(Context context, String title, String msg, String btnText, View.OnClickListener listener) {
        // Only slot one gets a listener and text; the other slots stay null and are hidden.
        this(1, context, title, msg, listener, null, null, btnText, null, null);
    }

    //  两个按钮
    public CustomMyDialog(Context context, String title, String msg, View.OnClickListener listenerOne, String btnOneText,
                          View.OnClickListener listenerTwo, String btnTwoText) {
        this(2, context, title, msg, listenerOne, listenerTwo, null, btnOneText, btnTwoText, null);
    }

    //  按 numberBtn 显示前几个按钮
    public CustomMyDialog(int numberBtn, Context context, String title, String msg,
                          View.OnClickListener listenerOne, View.OnClickListener listenerTwo, View.OnClickListener listenerThree,
                          String btnOneText, String btnTwoText, String btnThreeText) {
        super(context);
        // Must come before setContentView, because the window takes no feature request once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResId("wy_dialog_custom_my", "layout"));
        ((TextView) findViewById(ResourceUtils.getResId("dialog_title_tv", "id"))).setText(title);
        ((TextView) findViewById(ResourceUtils.getResId("dialog_msg_tv", "id"))).setText(msg);
        // Buttons are shown in order. For example, numberBtn 2 makes buttons one and two visible
        // and button three gone; 0 or less hides all of them, and 3 or more shows all.
        setButton(numberBtn > 0, "dialog_btn_one", btnOneText, listenerOne);
        setButton(numberBtn > 1, "dialog_btn_two", btnTwoText, listenerTwo);
        setButton(numberBtn > 2, "dialog_btn_three", btnThreeText, listenerThree);
    }

    private void setButton(boolean shown, String idName, String text, View.OnClickListener listener) {
        TextView button = findViewById(ResourceUtils.getResId(idName, "id"));
        // GONE lets hidden buttons take no room. Text and listener are still set on hidden
        // buttons, where null values are accepted.
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setText(text);
        button.setOnClickListener(listener);
    }

    //  禁止返回键关闭
    public void setCanotBackPress() {
        setCancelable(false);
    }
}
