/*
 * Robolectric tests for the setting widgets, each bound to a key in the Settings singleton: a
 * widget inflated from its layout shows the stored value, and a user action writes the new value
 * back. Before each test the native library is loaded and the singleton is taken, and show
 * inflates one layout into a fresh activity. The tests cover a switch and a check box, a seek
 * bar's scaling, a spinner that writes only after a touch, and store changes reaching attached
 * widgets only.
 */
package com.renrovik.settings.ui;

import static app.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.elnero.mars.terraformed.R;
import com.renrovik.application.Application;
import com.renrovik.settings.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingWidgetsTest {
    private Settings settings;

    @Before
    public void loadEngine() {
        Application.LoadLibrary(RuntimeEnvironment.getApplication(), "Mars", false);
        settings = Settings.GetInstance();
    }

    private AppCompatActivity show(int layout) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(layout);
        idle();
        return activity;
    }

    private static void touch(android.view.View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Builds one event at the vertical middle of the view, with x in view pixels and no meta
        // state, and sends it through the normal touch dispatch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void checkBoxAndSwitchShowTheStoreAndWriteATap() {
        settings.setBoolean("orbit", true);
        AppCompatActivity activity = show(R.layout.effect_rotation_orbit);
        SwitchSetting orbit = activity.findViewById(R.id.orbit);
        assertTrue(orbit.isChecked());
        orbit.performClick();
        assertFalse(settings.getBoolean("orbit"));

        CheckBoxSetting parallax = show(R.layout.effect_parallax).findViewById(R.id.parallax);
        assertFalse(parallax.isChecked());
        parallax.performClick();
        assertTrue(settings.getBoolean("parallax"));
    }

    @Test
    public void seekBarShowsTheValueInItsRangeAndWritesADrag() {
        settings.setFloat("contrast", 0.5f);
        AppCompatActivity activity = show(R.layout.effect_brightness_contrast);
        SeekBarSetting contrast = activity.findViewById(R.id.contrast);
        // The seek bar shows the value times 50, the inverse of the progress / 100 * 2 mapping
        // checked below: a stored 0.5 gives progress 25.
        assertEquals(25, contrast.getProgress());

        SeekBarSetting brightness = activity.findViewById(R.id.brightness);
        touch(brightness, MotionEvent.ACTION_DOWN, brightness.getWidth() / 2f);
        touch(brightness, MotionEvent.ACTION_MOVE, brightness.getWidth() * 0.75f);
        // A drag from the middle to three quarters should leave progress above 50, so the stored
        // brightness is above 1; progress 75 would store 1.5.
        touch(brightness, MotionEvent.ACTION_UP, brightness.getWidth() * 0.75f);

        assertTrue(brightness.getProgress() > 50);
        assertEquals(brightness.getProgress() / 100f * 2, settings.getFloat("brightness"), 1e-5);
    }

    @Test
    public void spinnerShowsThePositionAndWritesOnlyAfterATouch() {
        settings.setInt("texres", 3);
        SpinnerSetting texres = show(R.layout.effect_texture_quality).findViewById(R.id.texres);
        assertEquals(3, texres.getSelectedItemPosition());

        texres.setSelection(1);
        idle();
        // A selection made in code is not written, so the store still holds 3.
        assertEquals(3, settings.getInt("texres"));

        // A touch down arms the spinner, so the next selection change is written to the store.
        texres.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        texres.setSelection(2);
        idle();
        assertEquals(2, settings.getInt("texres"));
    }

    @Test
    public void storeChangesReachAnAttachedWidgetOnly() {
        CheckBoxSetting parallax = show(R.layout.effect_parallax).findViewById(R.id.parallax);
        settings.setBoolean("parallax", true);
        idle();
        assertTrue(parallax.isChecked());

        ((ViewGroup) parallax.getParent()).removeView(parallax);
        // The widget was detached just above, so this change no longer reaches it and it stays
        // checked.
        settings.setBoolean("parallax", false);
        idle();
        assertTrue(parallax.isChecked());
    }
}
