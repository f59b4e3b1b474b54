// Stand-in for the ad SDK's AdManager (the SDK is not served here): there is never an ad.
package com.ad.adcoresdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.ad.adcoresdk.module.AdCallBack;

public class AdManager {

    /** Sent to the init handler: 100 a splash ad is ready, 101 there is no ad. */
    public static final int NO_AD = 101;

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Context context, Handler handler) {
        handler.sendEmptyMessage(NO_AD);
    }

    public boolean hasAd() {
        return false;
    }

    /** With no ad to show, a callback hears an error at once. */
    public void showAd(int type, Activity activity, AdCallBack callBack, Object container) {
        if (callBack != null) callBack.onError(NO_AD, "no ad");
    }

    public void showFullAd(Activity activity) {
    }
}
