/*
 * Shows a hint as a long toast at most once per key, recording in the private showcase preferences
 * that it was shown.
 */
package com.app.helper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

/**
 * One-time hints: each shows the first time it is asked for, then never again.
 */
public class ShowcaseUtil {

    public static void showTutorialCase(Activity activity, View view) {
        showOnce(activity, "showcase_tutorial", "Pick a tab below, then tap a part to put it on your emoji");
    }

    public static void showSaveEmojiCase(Activity activity, View view) {
        showOnce(activity, "showcase_save_emoji", "Your saved emojis are listed here");
    }

    private static void showOnce(Activity activity, String key, String hint) {
        SharedPreferences preferences = activity.getSharedPreferences("showcase", Activity.MODE_PRIVATE);
        if (!preferences.getBoolean(key, false)) {
            // apply updates the in-memory preferences at once, so an immediate second call already
            // sees true and shows nothing.
            preferences.edit().putBoolean(key, true).apply();
            Toast.makeText(activity, hint, Toast.LENGTH_LONG).show();
        }
    }
}
