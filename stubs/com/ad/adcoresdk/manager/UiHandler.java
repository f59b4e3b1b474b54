// Stand-in for the ad SDK's UiHandler (the SDK is not served here): posts to the main thread.
package com.ad.adcoresdk.manager;

import android.os.Handler;
import android.os.Looper;

public class UiHandler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postMsg(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
