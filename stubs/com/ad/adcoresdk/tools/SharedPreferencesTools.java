// Stand-in for the ad SDK's preference store (the SDK is not served here).
package com.ad.adcoresdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesTools {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
    }

    /** True until the privacy dialog has been shown once. */
    public static boolean getIsShowPrivacyDialog(Context context) {
        return preferences(context).getBoolean("show_privacy_dialog", true);
    }

    public static void setIsShowPrivacyDialog(Context context, boolean show) {
        preferences(context).edit().putBoolean("show_privacy_dialog", show).apply();
    }
}
