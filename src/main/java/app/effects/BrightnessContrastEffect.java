/*
 * Settings fragment defined only by the layout resource it hands to its base class.
 */
package app.effects;

import app.settings.BaseSettingsFragment;

import com.elnero.mars.terraformed.R;

public class BrightnessContrastEffect extends BaseSettingsFragment {
    public BrightnessContrastEffect() {
        super(R.layout.effect_brightness_contrast);
    }
}
