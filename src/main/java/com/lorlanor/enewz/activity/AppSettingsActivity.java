/*
 * Shows the app's settings screen: the activity sets its layout and toolbar, then puts a
 * preference fragment into the settings container. The fragment builds its preferences from XML
 * and fills the theme and language summaries from integer indexes kept by PreferenceHelper. When
 * either choice changes, it writes the new index back there, then switches night mode for the
 * theme or calls AppUtil.applyLanguage for the language. The stored indexes are read before the
 * listeners are attached, so the screen opens showing the saved choices.
 */
package com.lorlanor.enewz.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.lorlanor.enewz.app.BaseActivity;

import faqarat.upbeat.digital.R;

import unnamed.ActivityAppSettingsLayoutBinding;
import unnamed.AppUtil;
import unnamed.PreferenceHelper;
import unnamed.ToolbarBinding;

public class AppSettingsActivity extends BaseActivity {

    private ActivityAppSettingsLayoutBinding binding;

    private void initViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_app_settings_layout);
        ToolbarBinding toolbarBinding = binding.toolbarLayout;
        setupToolbar(toolbarBinding.toolbar, toolbarBinding.title, getString(R.string.toolbar_settings));
        // replace swaps out any fragment already in the container, so when onCreate runs again
        // after recreation the container still holds a single SettingsFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.preference_settings, new SettingsFragment()).commit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home/up item is handled here, and it closes the screen; every other
        // item goes to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }


    public static class SettingsFragment extends PreferenceFragmentCompat {

        /**
         * Filled by initPreferences; setListeners dereferences these fields, so initPreferences
         * must run first.
         */
        ListPreference themePreference, languagePreference;
        Preference versionPreference;

        private void initPreferences() {
            versionPreference = getPreferenceManager().findPreference(getString(R.string.pref_app_version));
            themePreference = getPreferenceManager().findPreference(getString(R.string.pref_theme));
            languagePreference = getPreferenceManager().findPreference(getString(R.string.pref_language));

            // The stored int is used directly as an index into the entries array, so it must lie
            // within 0..length-1; for example, a stored 1 shows the second entry as the summary
            // and sets the list value to "1".
            int themeIndex = PreferenceHelper.getInstance(getActivity()).getInt(getActivity().getResources().getString(R.string.pref_theme));
            String[] themeEntries = getResources().getStringArray(R.array.app_theme_entries);
            String selectedTheme = themeEntries[themeIndex];

            themePreference.setSummary(selectedTheme);
            themePreference.setValue(String.valueOf(themeIndex));

            // Same lookup as for the theme, but only the summary is set here, not the list's
            // value.
            int languageIndex = PreferenceHelper.getInstance(getActivity()).getInt(getActivity().getResources().getString(R.string.pref_language));
            String[] localityEntries = getResources().getStringArray(R.array.app_locality_entries);
            String selectedLocality = localityEntries[languageIndex];

            languagePreference.setSummary(selectedLocality);

            versionPreference.setSummary("v" + "1.0");

        }

        private void setListeners() {

            themePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newVal) {

                    // newVal is the chosen entry value as a string and is parsed to the int that
                    // is stored; for example, "1" stores 1.
                    PreferenceHelper.getInstance(getActivity()).putInt(getActivity().getResources().getString(R.string.pref_theme), Integer.parseInt(String.valueOf(newVal)));

                    // Night mode follows the chosen value: 1 (Dark) is YES, any other is NO.
                    if (Integer.parseInt(String.valueOf(newVal)) != 1)
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    else
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

                    // Returning false stops the preference from saving newVal itself, so the
                    // choice is kept only through PreferenceHelper.
                    return false;
                }

            });
            languagePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newVal) {

                    PreferenceHelper.getInstance(getActivity()).putInt(getActivity().getResources().getString(R.string.pref_language), Integer.parseInt(String.valueOf(newVal)));
                    AppUtil.applyLanguage(getActivity());
                    // As with the theme, the framework does not save the value; the language is
                    // applied right after the new index is stored.
                    return false;
                }

            });
        }


        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The XML must be inflated before initPreferences looks the preferences up by key, and
            // the listeners can only be attached once those fields are set.
            addPreferencesFromResource(R.xml.settings_preference);
            initPreferences();
            setListeners();
        }
    }


}
