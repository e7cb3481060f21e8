/*
 * Robolectric tests that open single pages of the settings pager in the wallpaper and daydream
 * settings activities, then check what each page shows and what it launches. Every test starts
 * from openPage, which starts the activity, jumps the SettingsPagerFragment's pager to an index
 * and then calls idle. Started intents are read back from the shared ShadowApplication field.
 * Calling checkActivities(true) on it makes later starts fail unless some activity resolves the
 * intent, so one test can cover both the normal path and the fallback path.
 */
package app.settings2;

import static app.Screens.click;
import static app.Screens.idle;
import static app.Screens.page;
import static app.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elnero.mars.terraformed.OpenSourceLicensesActivity;
import com.elnero.mars.terraformed.R;
import com.elnero.mars.terraformed.SettingsActivityDaydream;
import com.elnero.mars.terraformed.SettingsActivityWallpaper;
import com.renrovik.settings.ui.SpinnerSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import app.effects.RotationOrbitEffect;
import app.settings.SettingsPagerFragment;
import app.store.StorePagerFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    /**
     * Shadow of the test application; it records the activities the code under test starts, which
     * getNextStartedActivity hands back one at a time.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /**
     * The position is a pager index: the tests use 2 for the animation page, 5 for the screensaver
     * page, 6 for rating and sharing and 7 for the about page. Passing false to setCurrentItem
     * switches pages without a scroll animation, and idle runs before returning so callers look up
     * views only after the switch.
     */
    private static <T extends FragmentActivity> T openPage(Class<T> activityClass, int position) {
        T activity = start(activityClass);
        ((SettingsPagerFragment) page(activity)).pager.setCurrentItem(position, false);
        idle();
        return activity;
    }

    /**
     * The id must name a TextView or a subclass; if the id is missing, findViewById returns null
     * and getText throws NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void animationOffersZoomUntilTheSceneIsAutoThenAutoplay() {
        SettingsActivityWallpaper activity = openPage(SettingsActivityWallpaper.class, 2);
        SpinnerSetting spinner = activity.findViewById(R.id.spinnerAnimate);
        assertEquals(activity.getString(R.string.zoom_in_hint), text(activity, R.id.animate_hint));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rotation_orbit).getVisibility());
        // Before the scene is auto, the hint suggests zooming, the rotation and orbit entry is
        // visible and the spinner has 2 choices.
        assertEquals(2, spinner.getAdapter().getCount());

        // The scene is written straight into the settings singleton rather than through the UI, so
        // the page has to react to the setting change itself; afterwards the hint changes, the
        // entry is hidden and a third choice appears.
        com.renrovik.settings.Settings.GetInstance().setString("scene", "auto");
        idle();

        assertEquals(activity.getString(R.string.animation_speed_hint), text(activity, R.id.animate_hint));
        assertEquals(View.GONE, activity.findViewById(R.id.rotation_orbit).getVisibility());
        assertEquals(3, spinner.getAdapter().getCount());
    }

    @Test
    public void animationOpensRotationAndOrbit() {
        SettingsActivityWallpaper activity = openPage(SettingsActivityWallpaper.class, 2);
        // Clicking navigates inside the activity, so the current page is no longer the pager but
        // the rotation and orbit effect.
        click(activity, R.id.rotation_orbit);
        assertTrue(page(activity) instanceof RotationOrbitEffect);
    }

    @Test
    public void tabletAlwaysOffersAutoplay() {
        // On the daydream activity the same page shows the autoplay hint and hides the entry
        // without any change to the scene.
        SettingsActivityDaydream activity = openPage(SettingsActivityDaydream.class, 2);
        assertEquals(activity.getString(R.string.animation_speed_hint), text(activity, R.id.animate_hint));
        assertEquals(View.GONE, activity.findViewById(R.id.rotation_orbit).getVisibility());
    }

    @Test
    public void screensaverOpensTheDreamSettingsOrToastsWhenThereAreNone() {
        SettingsActivityWallpaper activity = openPage(SettingsActivityWallpaper.class, 5);
        click(activity, R.id.openScreenSaverSettings);
        // The first click resolves normally, so the dream settings intent is recorded.
        assertEquals(Settings.ACTION_DREAM_SETTINGS, app.getNextStartedActivity().getAction());

        // With resolution checking on, the dream settings intent has no handler and the page shows
        // the no_screensaver toast instead.
        app.checkActivities(true);
        click(activity, R.id.openScreenSaverSettings);
        assertEquals(activity.getString(R.string.no_screensaver), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateThanksOnlyAfterTheStoreOpensAndShareSendsTheLink() {
        SettingsActivityWallpaper activity = openPage(SettingsActivityWallpaper.class, 6);
        click(activity, R.id.rate);
        // The rate intent carries the rate_me_url resource as its data, and the thank-you toast
        // follows the start.
        Intent rate = app.getNextStartedActivity();
        assertEquals(Uri.parse(activity.getString(R.string.rate_me_url)), rate.getData());
        assertEquals(activity.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.share);
        Intent share = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_me_url), share.getStringExtra(Intent.EXTRA_TEXT));

        // Once starts fail, the toast count must not change, which shows the thanks is given only
        // after the store intent actually started.
        app.checkActivities(true);
        int toasts = ShadowToast.shownToastCount();
        click(activity, R.id.rate);
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Visiting the store opens an in-app page rather than an intent, so it still works while
        // starts fail.
        click(activity, R.id.visit_store);
        assertTrue(page(activity) instanceof StorePagerFragment);
    }

    @Test
    public void aboutOpensTheHomepageAndTheLicenses() {
        SettingsActivityWallpaper activity = openPage(SettingsActivityWallpaper.class, 7);
        click(activity, R.id.imageViewWebpage);
        assertEquals(Uri.parse(activity.getString(R.string.visit_homepage_url)), app.getNextStartedActivity().getData());
        click(activity, R.id.textViewOpenSourceLicenses);
        assertEquals(OpenSourceLicensesActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.facebookbutton);
        // This button's link is compared against a literal URL rather than a string resource.
        assertEquals("https://m.facebook.com/ExampleStudio", app.getNextStartedActivity().getDataString());
        // With starts failing, the click on the second social button must not throw, and no intent
        // is recorded.
        app.checkActivities(true);
        click(activity, R.id.twitterbutton);
        assertNull(app.getNextStartedActivity());
    }
}
