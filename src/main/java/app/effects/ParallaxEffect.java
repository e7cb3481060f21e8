/*
 * Settings fragment whose only content is the layout passed to its base.
 */
package app.effects;

import app.settings.BaseSettingsFragment;

import com.elnero.mars.terraformed.R;

public class ParallaxEffect extends BaseSettingsFragment {
    public ParallaxEffect() {
        super(R.layout.effect_parallax);
    }
}
