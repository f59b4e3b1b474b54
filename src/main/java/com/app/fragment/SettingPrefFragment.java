/*
 * Shows the settings preference screen from XML and sets the summary of the preference_location
 * entry to the default storage location constant.
 */
package com.app.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.app.helper.Const;
import com.cdth.biubiu.R;

public class SettingPrefFragment extends PreferenceFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.fragment_preference_settings);

        Preference preference = findPreference("preference_location");
        preference.setSummary(Const.DEFAULT_STORAGE_LOCATION);
    }
}
