/*
 * Builds the Screensaver settings page, with one button that opens the system daydream
 * (screensaver) settings and shows a toast when the device has no such screen.
 */
package app.settings2;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.settings.BaseSettingsFragment;

import com.elnero.mars.terraformed.R;

public class ScreensaverFragment extends BaseSettingsFragment {

    public ScreensaverFragment() {
        super(R.layout.settings_main_screen_screensaver);
    }

    private void openScreenSaverSettings(View v) {
        try {
            // On devices with no activity for ACTION_DREAM_SETTINGS, startActivity throws and the
            // catch shows the no-screensaver toast.
            startActivity(new Intent(Settings.ACTION_DREAM_SETTINGS));
        } catch (Exception e) {
            Toast.makeText(getActivity(), getString(R.string.no_screensaver), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.openScreenSaverSettings).setOnClickListener(this::openScreenSaverSettings);
    }
}
