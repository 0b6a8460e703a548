/*
 * Offers an update in a dialog whose single button opens the stored url with an ACTION_VIEW
 * intent. setFileUrl() must run before that button is pressed.
 */
package com.yd.master.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Says that a newer package is there; its button opens the package's url.
 */
public class CSMasterUPdateDialog {
    private final Activity activity;
    /**
     * The url is read only when the button is clicked, so a setFileUrl() made after show() still
     * applies.
     */
    private String fileUrl;

    public CSMasterUPdateDialog(Activity activity) {
        this.activity = activity;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void show() {
        // The dialog has no refuse button and keeps the builder's default cancelability.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("游戏有新版本，请更新后继续游戏。")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Whichever app handles the url's scheme opens it; the update test checks
                        // the intent's action and data.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl)));
                    }
                })
                .show();
    }
}
