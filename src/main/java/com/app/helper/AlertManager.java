package com.app.helper;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ixlefen.maker.android.HomeActivity;

public class AlertManager {

    /**
     * Asks before the selected emojis are deleted; yes deletes them.
     */
    public static void showAlertDeleteEmoji(final HomeActivity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Delete the selected emojis?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.deleteSelectedEmoji();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Asks before an editor with unsaved changes closes; yes closes it.
     */
    public static void showExitEmojiAlert(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Leave without saving your changes?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
