/*
 * Settings fragment defined only by the layout resource it hands to its base class.
 */
package app.effects;

import app.settings.BaseSettingsFragment;

import com.elnero.mars.terraformed.R;

public class RotationOrbitEffect extends BaseSettingsFragment {
    public RotationOrbitEffect() {
        super(R.layout.effect_rotation_orbit);
    }
}
