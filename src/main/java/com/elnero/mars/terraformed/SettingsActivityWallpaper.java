/*
 * The base settings screen, unchanged; the wallpaper preview opens it.
 */
package com.elnero.mars.terraformed;

import app.ui.SettingsActivity;

public class SettingsActivityWallpaper extends SettingsActivity {

    public SettingsActivityWallpaper() {
        super();
    }
}
