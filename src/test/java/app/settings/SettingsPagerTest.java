/*
 * Robolectric tests that start the wallpaper settings activity and drive its pager with fake
 * drags, dot clicks, entries that open effect pages, and the back button. swipe and settle run the
 * drag, then step the main looper and the pager's scroller frame by frame. activeDot finds the dot
 * drawn with the active circle.
 */
package app.settings;

import static app.Screens.click;
import static app.Screens.idle;
import static app.Screens.page;
import static app.Screens.start;
import static app.Screens.topBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.elnero.mars.terraformed.R;
import com.elnero.mars.terraformed.SettingsActivityWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.effects.BrightnessContrastEffect;
import app.effects.ParallaxEffect;
import app.effects.TextureQualityEffect;
import app.ui.BackButtonFragment;
import app.ui.DoneButtonFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagerTest {
    /**
     * Compares constant states, since drawables loaded from the same resource share one; -1 means
     * no dot is active.
     */
    private static int activeDot(SettingsPagerFragment pager) {
        for (int i = 0; i < pager.circles.getChildCount(); i++) {
            if (pager.circles.getChildAt(i).getBackground().getConstantState()
                    == pager.getResources().getDrawable(R.drawable.circle_active).getConstantState()) return i;
        }
        return -1;
    }

    private static void swipe(SettingsPagerFragment pager, float dx) {
        pager.pager.beginFakeDrag();
        // Ten equal steps that add up to dx; a positive dx drags right, toward the previous page.
        for (int i = 0; i < 10; i++) pager.pager.fakeDragBy(dx / 10);
        pager.pager.endFakeDrag();
        settle(pager);
    }

    private static void settle(SettingsPagerFragment pager) {
        // Sixty 16 ms frames, about one second; each runs due tasks and then advances the scroller
        // so the page comes to rest.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.pager.computeScroll();
        }
    }

    @Test
    public void dotsFollowAndJumpAndSwipingPastTheEndsWrapsAround() {
        SettingsActivityWallpaper activity = start(SettingsActivityWallpaper.class);
        SettingsPagerFragment pager = (SettingsPagerFragment) page(activity);
        // The first page sits at item 1 with dot 0, so here the dot index is the item minus one.
        assertEquals(1, pager.pager.getCurrentItem());
        assertEquals(0, activeDot(pager));
        assertEquals(View.VISIBLE, pager.requireView().findViewById(R.id.swipe_hint).getVisibility());

        // Dragging right from the first page wraps to the last: item 7, dot 6. The swipe hint is
        // hidden and recorded as shown in the default preferences.
        swipe(pager, pager.pager.getWidth() * 0.8f);

        assertEquals(7, pager.pager.getCurrentItem());
        assertEquals(6, activeDot(pager));
        assertEquals(View.GONE, pager.requireView().findViewById(R.id.swipe_hint).getVisibility());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("swipe_hint_shown", false));

        // Dragging left from the last page wraps back to item 1.
        swipe(pager, -pager.pager.getWidth() * 0.8f);
        assertEquals(1, pager.pager.getCurrentItem());
        assertEquals(0, activeDot(pager));

        // A dot click jumps straight to its page: dot 2 is item 3.
        pager.circles.getChildAt(2).performClick();
        settle(pager);
        assertEquals(3, pager.pager.getCurrentItem());
        assertEquals(2, activeDot(pager));
    }

    @Test
    public void eachEntryOpensItsPageOnceAndBackReturns() {
        SettingsActivityWallpaper activity = start(SettingsActivityWallpaper.class);
        SettingsPagerFragment pager = (SettingsPagerFragment) page(activity);
        // Item 3 shows the page holding the texture quality entry the clicks below need.
        pager.pager.setCurrentItem(3, false);
        idle();

        click(activity, R.id.texture_quality);
        assertTrue(page(activity) instanceof TextureQualityEffect);
        assertTrue(topBar(activity) instanceof BackButtonFragment);
        FragmentManager fragments = activity.getSupportFragmentManager();
        // A second click on the same entry, still reachable through the pager's view, adds no back
        // stack entry, so one remains.
        pager.requireView().findViewById(R.id.texture_quality).performClick();
        idle();
        assertEquals(1, fragments.getBackStackEntryCount());

        click(activity, R.id.back);
        assertSame(pager, page(activity));
        assertTrue(topBar(activity) instanceof DoneButtonFragment);
        // Back pops the effect page and removes its fragment, and the Done bar returns.
        assertNull(fragments.findFragmentByTag(TextureQualityEffect.class.getName()));

        click(activity, R.id.brightness_and_contrast);
        assertTrue(page(activity) instanceof BrightnessContrastEffect);
        click(activity, R.id.back);
        pager.pager.setCurrentItem(4, false);
        idle();
        click(activity, R.id.parallax);
        assertTrue(page(activity) instanceof ParallaxEffect);
        // After paging to item 4, an entry there also opens its page, and the pager is no longer
        // visible.
        assertFalse(pager.isVisible());
    }
}
