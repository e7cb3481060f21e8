/*
 * Builds the Visuals settings page, linking the texture-quality and brightness/contrast buttons to
 * their effect pages through bindNavigationButton. Both use a back-button host and a slide
 * transition.
 */
package app.settings2;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.effects.BrightnessContrastEffect;
import app.effects.TextureQualityEffect;
import app.settings.BaseSettingsFragment;
import app.settings.PageNavigationListener;
import app.ui.BackButtonFragment;

import com.elnero.mars.terraformed.R;

public class VisualsFragment extends BaseSettingsFragment {

    public VisualsFragment() {
        super(R.layout.settings_main_screen_visuals);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both bindings share the host class and transition and differ only in button id and
        // effect class.
        bindNavigationButton(R.id.texture_quality, TextureQualityEffect.class, BackButtonFragment.class, PageNavigationListener.TransitionType.SLIDE);
        bindNavigationButton(R.id.brightness_and_contrast, BrightnessContrastEffect.class, BackButtonFragment.class, PageNavigationListener.TransitionType.SLIDE);
    }
}
