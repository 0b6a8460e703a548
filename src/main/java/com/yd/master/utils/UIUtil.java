/*
 * Shows a quit confirmation that only its two buttons can close, so the callback gets exactly one
 * of quit() or cancel() for each dialog.
 */
package com.yd.master.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yd.master.callback.CSMasterQuitCallBack;

public class UIUtil {

    /** Asks whether to quit the game: yes quit(), no cancel(). */
    public static void showDefaultQuit(Context context, final CSMasterQuitCallBack quitCallBack) {
        new AlertDialog.Builder(context)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the choice is reported; ending the game is left to the callback.
                        quitCallBack.quit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The AlertDialog closes itself after either button, so cancel() only has
                        // to resume the game.
                        quitCallBack.cancel();
                    }
                })
                .show();
    }
}
