/*
 * Robolectric tests for the settings activity shell: which page and top bar it shows, the page
 * indicator count for the wallpaper and tablet variants, keeping the same activity across a
 * rotation, letting a destroyed activity be collected, and placing the done button when there is a
 * left cutout. Tests that need lifecycle steps drive an ActivityController directly; the others
 * use the start helper.
 */
package app.ui;

import static app.Screens.click;
import static app.Screens.idle;
import static app.Screens.page;
import static app.Screens.start;
import static app.Screens.topBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.elnero.mars.terraformed.R;
import com.elnero.mars.terraformed.SettingsActivityDaydream;
import com.elnero.mars.terraformed.SettingsActivityWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

import app.preferences.SettingsFragment;
import app.preferences.TabletSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void showsThePagesAndTheDoneBarMarksShownKeepsThemWhenRotatedAndDoneCloses() {
        ActivityController<SettingsActivityWallpaper> screen = Robolectric.buildActivity(SettingsActivityWallpaper.class).setup();
        SettingsActivityWallpaper activity = screen.get();
        idle();

        assertTrue(page(activity) instanceof SettingsFragment);
        assertTrue(topBar(activity) instanceof DoneButtonFragment);
        // The wallpaper variant has 7 indicator circles; the tablet test below sees 6 because the
        // screensaver page is left out there.
        assertEquals(7, ((SettingsFragment) page(activity)).circles.getChildCount());
        // Showing the settings records settings_shown, which the wallpaper preview reads before
        // deciding whether to open the settings again.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("settings_shown", false));

        Fragment shown = page(activity);
        // Builds a landscape configuration with width and height swapped. After the change the
        // same activity and page instance remain, so the activity handles the change itself
        // instead of being recreated.
        Configuration sideways = new Configuration(activity.getResources().getConfiguration());
        sideways.orientation = Configuration.ORIENTATION_LANDSCAPE;
        sideways.screenWidthDp = sideways.screenHeightDp;
        sideways.screenHeightDp = activity.getResources().getConfiguration().screenWidthDp;
        screen.configurationChange(sideways);
        assertSame(activity, screen.get());
        assertSame(shown, page(activity));
        click(activity, R.id.done);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aClosedScreenIsLetGo() {
        // Only a weak reference to the destroyed activity is kept. Pending main looper tasks run
        // first, then gc is requested up to 20 times, because one System.gc call need not collect.
        WeakReference<SettingsActivityWallpaper> closed = new WeakReference<>(
                Robolectric.buildActivity(SettingsActivityWallpaper.class).setup().pause().stop().destroy().get());
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        for (int i = 0; i < 20 && closed.get() != null; i++) System.gc();
        assertNull(closed.get());
    }

    @Test
    public void tabletLayoutLeavesOutTheScreensaverPage() {
        SettingsActivityDaydream activity = start(SettingsActivityDaydream.class);

        assertTrue(page(activity) instanceof TabletSettingsFragment);
        assertEquals(6, ((TabletSettingsFragment) page(activity)).circles.getChildCount());
    }

    @Test
    public void marginsApplyOnTheLayoutAfterTheFragmentsShow() {
        SettingsActivityWallpaper activity = start(SettingsActivityWallpaper.class);
        ((SettingsActivity) activity).cutoutLeft = true;

        View root = activity.findViewById(R.id.main);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        idle();

        RelativeLayout.LayoutParams done = (RelativeLayout.LayoutParams) activity.findViewById(R.id.done).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, done.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
    }
}
