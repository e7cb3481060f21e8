/*
 * Robolectric tests for the launcher activity. On first run it stores a version and any goto
 * extra, then asks the system to set this app's live wallpaper. It falls back to the wallpaper
 * chooser with a guide toast, or to a plain toast when neither can be started, and it finishes in
 * each case. The default and the separately named preferences files are read directly to check
 * what it stored.
 */
package com.elnero.mars.terraformed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunKeepsVersionAndGotoThenOpensThePickerAndFinishes() {
        Intent intent = new Intent(app, LauncherActivity.class).putExtra("goto", "store");
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup();

        // On a fresh install the launcher stores 38 as the version and copies the goto extra into
        // the other preferences file.
        assertEquals(38, PreferenceManager.getDefaultSharedPreferences(app).getInt("version", 0));
        assertEquals("store", app.getSharedPreferences("", 0).getString("goto", null));
        Intent picker = shadowOf(app).getNextStartedActivity();
        // The picker intent names this app's WallpaperService as the live wallpaper component.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        ComponentName wallpaper = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(new ComponentName(app, WallpaperService.class), wallpaper);
        assertTrue(launcher.get().isFinishing());
    }

    @Test
    public void withoutThePickerItOpensTheChooserWithItsToastAndWithNeitherAPlainToast() {
        // With resolution checking on, the change-live-wallpaper intent has no handler; a chooser
        // activity with a default-category filter is registered so that only the chooser intent
        // resolves.
        shadowOf(app).checkActivities(true);
        ComponentName chooser = new ComponentName("android", "LiveWallpaperChooser");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(chooser);
        IntentFilter chooses = new IntentFilter(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        chooses.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(chooser, chooses);
        // Both toasts end with a space and the app name in double quotes.
        String name = " \"" + app.getString(R.string.app_name) + "\"";

        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        TextView guide = ShadowToast.getLatestToast().getView().findViewById(R.id.textViewPickWallpaperToast);
        assertEquals(app.getString(R.string.pick_wallpaper_guide) + name, guide.getText().toString());
        assertTrue(launcher.get().isFinishing());

        // With the chooser removed no intent resolves, so the launcher falls back to the plain
        // toast and still finishes.
        packages.removeActivity(chooser);
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(app.getString(R.string.i_am_a_wallpaper) + name, ShadowToast.getTextOfLatestToast());
        assertTrue(launcher.get().isFinishing());
    }

    @Test
    public void laterRunKeepsTheStoredVersionAndGoto() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("version", 12).apply();
        app.getSharedPreferences("", 0).edit().putString("goto", "store").apply();

        Robolectric.buildActivity(LauncherActivity.class, new Intent(app, LauncherActivity.class)).setup();

        // A stored version and goto are left as they are when the version is already set and the
        // intent has no goto extra.
        assertEquals(12, PreferenceManager.getDefaultSharedPreferences(app).getInt("version", 0));
        assertEquals("store", app.getSharedPreferences("", 0).getString("goto", null));
    }
}
