/*
 * The walk is driven entirely through shadows. The storage request the splash screen made is read
 * back and both granted in the shadow application and answered as granted. Then a loop idles the
 * main looper, screenshots the current screen, takes the next started intent that names a
 * component, and builds and sets up that activity class by name. The walk ends when a screen
 * starts no explicit intent.
 */
package com.ixlefen.maker.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app in its host: the launcher activity, the storage prompt answered with Allow, then
 * each screen the app goes on to by itself. A PNG of every screen reached is saved under target/.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Permissions are granted in the shadow as well as reported in the result, so later
        // permission checks agree with the answer. The results array has two entries, which
        // assumes the request asked for two permissions.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        while (activity != null) {
            ShadowLooper.idleMainLooper();
            save(activity);
            Intent next;
            // Intents without a component, that is implicit ones, are skipped because only app
            // activities can be built here.
            do next = shadowOf(activity).getNextStartedActivity(); while (next != null && next.getComponent() == null);
            activity = next == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void save(Activity activity) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the window's decor view; createBitmap throws if
        // either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist or the
        // FileOutputStream constructor throws.
        try (FileOutputStream out = new FileOutputStream("target/" + activity.getClass().getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/" + activity.getClass().getSimpleName() + ".png");
    }
}
