/*
 * Builds a preference screen entirely from the keyboard preferences XML resource, with no
 * listeners or extra setup.
 */
package com.app.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.cdth.biubiu.R;

public class KeyboardPrefFragment extends PreferenceFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.fragment_preference_keyboard);
    }
}
