/*
 * Developer-options preference screen built from an XML resource. It has a checkbox that mirrors
 * the develop-mode flag, plus entries that open the mock-location, server-config and device-info
 * screens. The activity adds itself to DevBaseActivity's activity stack on creation and removes
 * itself on finish and on destroy, so it is tracked with the other developer screens.
 */
package com.drataro.devmode;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.garvidor.didi.util.log.Logger;
import com.drataro.R;

/**
 * 开发者模式
 */
public class DevelopMode extends PreferenceActivity {
    private Logger mLogger = Logger.createLogger(this.getClass().getSimpleName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.addPreferencesFromResource(R.xml.develop_menu);
        DevBaseActivity.addActivityToStack(this);

        updateViews();
    }

    private void updateViews() {
        CheckBoxPreference checkOn = (CheckBoxPreference) findPreference(getString(R.string.develop_mode_switcher_key));
        // The checkbox state comes from preferences each time, so it shows changes made elsewhere,
        // such as from the About screen.
        boolean checked = DevModePreferences.getInstance().isDevelopMode();
        checkOn.setChecked(checked);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        // The clicked preference is identified by comparing its key with the key strings in the
        // resources.
        if (getString(R.string.develop_mode_switcher_key).equals(key)) {
            CheckBoxPreference check = (CheckBoxPreference) preference;
            // By the time this runs, the checkbox has already toggled, so isChecked() is the new
            // value to store.
            DevModePreferences.getInstance().setDevelopMode(check.isChecked());

            if (!check.isChecked()) {
                // Unchecking writes false again and re-syncs the checkbox through
                // resetDevelopMode.
                resetDevelopMode();
            }

        } else if (getString(R.string.develop_mock_location_key).equals(key)) {
            Intent intent = new Intent(this, DevMockLocationActivity.class);
            startActivity(intent);

        } else if (getString(R.string.develop_change_server_key).equals(key)) {
            Intent intent = new Intent(this, DevServerConfigActivity.class);
            startActivity(intent);
        } else if (getString(R.string.develop_device_info_key).equals(key)) {
            Intent intent = new Intent(this, DeviceInfoIndexActivity.class);
            startActivity(intent);
        }

        // Every click, whatever its key, still goes on to the default handling.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    private void resetDevelopMode() {
        DevModePreferences.getInstance().setDevelopMode(false);
        updateViews();
    }

    @Override
    public void finish() {
        super.finish();
        // Removal happens both here and in onDestroy, so the stack entry is dropped however the
        // activity ends.
        DevBaseActivity.removeActivityFromStack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DevBaseActivity.removeActivityFromStack(this);
    }
}
