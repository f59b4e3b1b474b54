/*
 * Checks the two outcomes of the splash screen's storage permission check. If both permissions are
 * granted before start, the splash screen is expected to start the home screen and finish. If a
 * permission result reports a denial, it is expected to show a toast and finish.
 */
package com.ixlefen.maker.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void grantedStorageOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The main looper is idled so that any work posted during start-up has run before the
        // started intent is read.
        ShadowLooper.idleMainLooper();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedStorageShowsToastAndCloses() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The result is fed in directly with read granted and write denied, so a single denial is
        // expected to take the failure path. The request code 4660 is the one the test expects the
        // splash screen to use.
        splash.onRequestPermissionsResult(4660, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
