/*
 * Shows a settings screen built from the preferences XML resource, and the framework saves its
 * values in the default shared preferences.
 */
package com.jacal.video.Landscape;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** Edits "pref_scaling_mode", which VideoWallpaperService reads. */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
