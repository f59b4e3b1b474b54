/*
 * Hosts two platform preference fragments, one for storage and one for keyboard, in separate
 * containers. It also shows the toolbar back arrow that BaseActivity turns into closing the
 * screen.
 */
package com.ixlefen.maker.android;

import android.os.Bundle;

import com.app.fragment.KeyboardPrefFragment;
import com.app.fragment.SettingPrefFragment;

/**
 * Shows the storage setting and the keyboard setting, opened from the drawer's manage item.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        showBackOnToolbar();
        // Only on first creation: after a recreation the fragment manager restores both fragments
        // itself, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container_settings, new SettingPrefFragment())
                    .add(R.id.container_keyboard, new KeyboardPrefFragment())
                    .commit();
        }
    }
}
