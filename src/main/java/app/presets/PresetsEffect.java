/*
 * Settings fragment defined only by the layout resource it passes to its base.
 */
package app.presets;

import app.settings.BaseSettingsFragment;

import com.elnero.mars.terraformed.R;

public class PresetsEffect extends BaseSettingsFragment {
    public PresetsEffect() {
        super(R.layout.effect_presets);
    }
}
