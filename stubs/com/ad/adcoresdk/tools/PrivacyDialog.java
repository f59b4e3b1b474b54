// Stand-in for the ad SDK's privacy dialog (the SDK is not served here): a plain notice, shown once.
package com.ad.adcoresdk.tools;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class PrivacyDialog {

    public static void showPrivacyDialog(Context context, Activity activity) {
        SharedPreferencesTools.setIsShowPrivacyDialog(context, false);
        new AlertDialog.Builder(activity)
                .setTitle("Privacy")
                .setMessage("This app shows no ads and keeps your emojis on this device.")
                .setPositiveButton("OK", null)
                .show();
    }
}
