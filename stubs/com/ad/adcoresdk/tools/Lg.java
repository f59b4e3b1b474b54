// Stand-in for the ad SDK's logger (the SDK is not served here).
package com.ad.adcoresdk.tools;

import android.util.Log;

public class Lg {
    public static void e(Throwable e) {
        Log.e("AdSdk", "error", e);
    }
}
