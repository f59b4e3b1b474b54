package com.app.helper;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.ixlefen.maker.android.HomeActivity;

public class AlertManager {

    /**
     * Asks before the selected emojis are deleted; yes deletes them.
     */
    public static void showAlertDeleteEmoji(final HomeActivity activity) {
        confirm(activity, "Delete the selected emojis?", activity::deleteSelectedEmoji);
    }

    /**
     * Asks before an editor with unsaved changes closes; yes closes it.
     */
    public static void showExitEmojiAlert(final Activity activity) {
        confirm(activity, "Leave without saving your changes?", activity::finish);
    }

    private static void confirm(Activity activity, String message, final Runnable yes) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Yes", (dialog, which) -> yes.run())
                .setNegativeButton("No", null)
                .show();
    }
}
