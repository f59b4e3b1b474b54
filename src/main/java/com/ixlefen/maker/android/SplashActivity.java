/*
 * Splash screen that asks for external storage read and write permissions and, only once both are
 * granted, starts AdManager with mHandler. Handler message 100 shows a splash ad in
 * mSplashContainer, and 101 goes straight on. Every ad outcome and any error thrown while handling
 * a message ends in showNextActivity, which opens HomeActivity and finishes this screen. A click
 * on the ad sets canJump, so onResume moves on when the user comes back.
 */
package com.ixlefen.maker.android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.manager.UiHandler;
import com.ad.adcoresdk.module.AdCallBack;
import com.ad.adcoresdk.tools.Lg;

/**
 * 开屏页
 */
public class SplashActivity extends BaseActivity {
    /**
     * Request code matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_WRITE_PERMISSION = 4660;

    /**
     * Container the splash ad is drawn into.
     */
    FrameLayout mSplashContainer;
    //是否允许跳过
    private Boolean canJump = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.splash_container);
        requestPermission();
    }

    private void requestPermission() {
        // Both permissions must already be granted to skip the runtime prompt.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ) {
            AdManager.getInstance().init(getApplicationContext(), mHandler);
        } else {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_READ_WRITE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The length check covers an interrupted prompt, which delivers empty arrays; results 0
        // and 1 follow the order of the array sent in requestPermissions.
        if (requestCode == REQUEST_READ_WRITE_PERMISSION && grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            AdManager.getInstance().init(getApplicationContext(), mHandler);
        } else {
            // If either permission is refused, the app leaves the splash screen without ever
            // starting AdManager.
            showToast("授权失败");
            finish();
        }
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
        UiHandler.postMsg(new Runnable() {
            @Override
            public void run() {
                showNextActivity();
            }
        }, 3000);
    }

    /**
     * 执行到下一页的逻辑
     */
    public void showNextActivity() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the message codes that AdManager sends after init: 100 shows the ad, 101 goes
     * straight on, and any other code is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 100:
                        AdManager.getInstance().showAd(3, SplashActivity.this, new AdCallBack() {

                            @Override
                            public void onClose() {
                                showNextActivity();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // If the user has already clicked the ad, navigation is left to
                                // onResume rather than done here.
                                if (!canJump) {
                                    showNextActivity();
                                }
                            }

                            @Override
                            public void onLoaded() {

                            }

                            @Override
                            public void onClick(View view, int eventSource) {
                                // Marks that the ad was tapped, so onResume opens the next screen
                                // when this activity returns to the foreground.
                                canJump = true;
                            }

                            @Override
                            public void onShow(View view, int eventSource) {

                            }

                            @Override
                            public void onSkip() {
                                showNextActivity();
                            }
                        }, mSplashContainer);
                        break;
                    case 101:
                        showNextActivity();
                        break;
                }
            } catch (Throwable e) {
                // Any Throwable while handling a message still moves the user on, and the error is
                // logged after that.
                showNextActivity();
                Lg.e(e);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is true only after an ad click, so the user goes on once they come back from the
        // ad.
        if (canJump) {
            showNextActivity();
        }
    }
}
