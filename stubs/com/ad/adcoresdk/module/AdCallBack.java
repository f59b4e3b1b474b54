// Stand-in for the ad SDK's callback interface (the SDK is not served here).
package com.ad.adcoresdk.module;

import android.view.View;

public interface AdCallBack {
    void onClick(View view, int eventSource);

    void onClose();

    void onSkip();

    void onError(int code, String message);

    void onLoaded();

    void onShow(View view, int eventSource);
}
