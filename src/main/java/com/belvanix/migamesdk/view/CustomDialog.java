/*
 * Shows confirmation dialogs for quitting the game, switching account and hiding the float ball.
 * All three are built by one helper from named string resources. Cancel only closes the dialog,
 * and confirm runs the action that each public method passes in.
 */
package com.belvanix.migamesdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belvanix.migamesdk.ball.FloatingMagnetView;
import com.belvanix.migamesdk.common.BelvaNix;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.utils.ResourceUtils;

/**
 * 退出游戏、切换账号、隐藏悬浮球的确认弹窗
 */
public class CustomDialog {

    /**
     * setCancelable(false) makes back presses and outside taps do nothing, so the dialog ends only
     * through a button. The null negative listener just dismisses it.
     */
    private static void showConfirmDialog(Activity activity, String msgName, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(activity)
                .setTitle(ResourceUtils.getString(ResourceUtils.getResId("wy_dialog_tip", "string")))
                .setMessage(ResourceUtils.getString(ResourceUtils.getResId(msgName, "string")))
                .setCancelable(false)
                .setNegativeButton(ResourceUtils.getString(ResourceUtils.getResId("wy_dialog_cancel", "string")), null)
                .setPositiveButton(ResourceUtils.getString(ResourceUtils.getResId("wy_dialog_confirm", "string")), onConfirm)
                .show();
    }

    //  退出游戏
    public static void customDialogExitGameUtils(Activity activity) {
        showConfirmDialog(activity, "wy_exit_game_msg", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only on confirm, so cancelling leaves the game running.
                BelvaNix.sOnExitListener.onExit();
            }
        });
    }

    //  切换账号
    public static void customDialogSwitchAccountUtils(Activity activity) {
        showConfirmDialog(activity, "wy_switch_account_msg", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The ball is removed and the game's logout listener, when one is set, is told
                // before the switch starts. The game therefore sees the logout first.
                FloatingMagnetView.removeBall();
                if (BelvaNix.sSwitchAccountListener != null) {
                    BelvaNix.sSwitchAccountListener.onLogout();
                }
                BelvaNix.switchAccount();
            }
        });
    }

    //  隐藏悬浮球, 摇一摇可重新显示
    public static void customDialogHideFloatBallUtils(Activity activity) {
        showConfirmDialog(activity, "wy_hide_float_ball_msg", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both run only on confirm: the ball view is removed first, then the handler is
                // told the ball is hidden.
                FloatingMagnetView.removeBall();
                BelvaNixHandler.hideFloatBallView();
            }
        });
    }
}
