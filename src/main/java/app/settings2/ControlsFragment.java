/*
 * Builds the Controls settings page, whose only wiring links the parallax button to ParallaxEffect
 * with a back-button host and a scale transition.
 */
package app.settings2;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.effects.ParallaxEffect;
import app.settings.BaseSettingsFragment;
import app.settings.PageNavigationListener;
import app.ui.BackButtonFragment;

import com.elnero.mars.terraformed.R;

public class ControlsFragment extends BaseSettingsFragment {

    public ControlsFragment() {
        super(R.layout.settings_main_screen_controls);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Goes through the base class's bindNavigationButton, like the other settings pages.
        bindNavigationButton(R.id.parallax, ParallaxEffect.class, BackButtonFragment.class, PageNavigationListener.TransitionType.SCALE);
    }
}
