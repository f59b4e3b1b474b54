/*
 * Static helpers that work out a grid column count from the screen width and draw random integers
 * from one shared generator. Others build intents that share the app's store link, open its store
 * page, or share a file through the app's FileProvider.
 */
package com.app.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Random;

public class Utility {

    private static final Random random = new Random();

    /**
     * How many cells of the given width in dp fit across the screen; at least one.
     */
    public static int calculateNoOfColumns(Context context, float itemDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The width is turned into dp first: 1080 px at density 3 is 360 dp, which holds 5 cells
        // of 72 dp. The cast truncates, and a cell wider than the screen still gets one column.
        return Math.max(1, (int) (metrics.widthPixels / metrics.density / itemDp));
    }

    /**
     * A random number from min to max, both included.
     */
    public static int getRandomNumberFrom(int min, int max) {
        // For min 2 and max 5 the bound is 4, giving 2 through 5; when max is below min, nextInt
        // throws IllegalArgumentException.
        return min + random.nextInt(max - min + 1);
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, Const.messageList.get(0)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void rateUsApp(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    public static void shareFile(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        // The authority must match the provider the app declares, and getUriForFile throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
