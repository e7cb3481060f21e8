/*
 * Settings pager with six pages: the wallpaper's list with ScreensaverFragment left out.
 */
package app.preferences;

import app.settings.SettingsPagerFragment;
import app.settings2.AboutUsFragment;
import app.settings2.AnimationFragment;
import app.settings2.ControlsFragment;
import app.settings2.RateShareFragment;
import app.settings2.SceneFragment;
import app.settings2.VisualsFragment;

/**
 * The screensaver's own settings pages: those of the wallpaper without the Screensaver page.
 */
public class TabletSettingsFragment extends SettingsPagerFragment {
    public TabletSettingsFragment() {
        // Same order as the wallpaper list minus the Screensaver page, so the two pages after
        // Controls each sit one place earlier.
        super(new PageInfo[]{
                new PageInfo(SceneFragment.class),
                new PageInfo(AnimationFragment.class),
                new PageInfo(VisualsFragment.class),
                new PageInfo(ControlsFragment.class),
                new PageInfo(RateShareFragment.class),
                new PageInfo(AboutUsFragment.class)
        });
    }
}
