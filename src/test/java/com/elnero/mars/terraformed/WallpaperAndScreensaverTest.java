/*
 * Robolectric tests for the wallpaper engine and the screensaver. They cover when a preview engine
 * opens the settings activity, when the store takes purchase updates, pausing and resuming, and
 * the dream service starting the screensaver activity, which pauses the wallpaper while it is
 * resumed. preview creates the service, makes an engine and attaches it as a preview through
 * WallpaperHost. Engines are kept in the static WallpaperService.engines collection, so the
 * teardown destroys any that are left over and clears test purchases.
 */
package com.elnero.mars.terraformed;

import static app.Screens.freshProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.elnero.mars.terraformed.host.WallpaperHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import app.ui.StoreManager;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAndScreensaverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    private WallpaperService.WallpaperEngine preview() throws Exception {
        WallpaperService service = Robolectric.buildService(WallpaperService.class).create().get();
        WallpaperService.WallpaperEngine engine = (WallpaperService.WallpaperEngine) service.onCreateEngine();
        WallpaperHost.attachPreview(engine);
        return engine;
    }

    @After
    public void destroyEngines() {
        // Iterates over an array copy because onDestroy removes the engine from the collection, as
        // the last test shows.
        for (WallpaperService.WallpaperEngine engine : WallpaperService.engines.toArray(new WallpaperService.WallpaperEngine[0])) {
            engine.onDestroy();
        }
        BillingClient.clearTestPurchases();
    }

    @Test
    public void thePreviewOpensTheSettingsUntilShownAndThenOnlyForAStoredGoto() throws Exception {
        WallpaperService.WallpaperEngine engine = preview();
        assertTrue(WallpaperService.engines.contains(engine));

        // The first time the preview becomes visible, with the settings never shown, the settings
        // activity opens.
        engine.onVisibilityChanged(true);
        Intent settings = shadowApp.getNextStartedActivity();
        assertEquals(SettingsActivityWallpaper.class.getName(), settings.getComponent().getClassName());

        // Once settings_shown is stored, showing the preview again opens nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("settings_shown", true).apply();
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        assertNull(shadowApp.getNextStartedActivity());

        // A stored goto opens the settings again even after they were shown, with no hide in
        // between.
        app.getSharedPreferences("", 0).edit().putString("goto", "store").apply();
        engine.onVisibilityChanged(true);
        assertEquals(SettingsActivityWallpaper.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());

        engine.onDestroy();
        assertFalse(WallpaperService.engines.contains(engine));
    }

    @Test
    public void theStoreListensWhileTheWallpaperIsHiddenAndNotWhileItShows() throws Exception {
        // While the wallpaper is hidden a purchase reaches the store; once it is visible a later
        // purchase does not.
        freshProcess();
        WallpaperService.WallpaperEngine engine = preview();
        StoreManager store = StoreManager.getInstance();
        engine.onVisibilityChanged(false);
        BillingClient.addTestPurchase("hires_and_zoom", 1);
        assertTrue(store.hiresItem.isOwned());

        engine.onVisibilityChanged(true);
        BillingClient.addTestPurchase("extra_lensflares", 1);
        assertFalse(store.lensFlareItem.isOwned());
    }

    @Test
    public void aPausedEngineOpensNothingUntilItResumes() throws Exception {
        WallpaperService.WallpaperEngine engine = preview();
        // While paused, becoming visible is still recorded in visible but opens nothing; resume
        // clears paused.
        engine.pause();
        engine.onVisibilityChanged(true);
        assertNull(shadowApp.getNextStartedActivity());
        assertTrue(engine.visible);
        engine.resume();
        assertFalse(engine.paused);
    }

    @Test
    public void theDreamShowsTheScreensaverWhichHoldsTheWallpaperWhileItShows() throws Exception {
        WallpaperService.WallpaperEngine engine = preview();
        ScreensaverService dream = Robolectric.buildService(ScreensaverService.class).create().get();
        dream.onDreamingStarted();
        Intent screensaver = shadowApp.getNextStartedActivity();
        assertEquals(ScreensaverActivity.class.getName(), screensaver.getComponent().getClassName());

        ActivityController<ScreensaverActivity> activity = Robolectric.buildActivity(ScreensaverActivity.class, screensaver).setup();
        // The resumed screensaver activity pauses the engine, and pausing the activity resumes it.
        assertTrue(engine.paused);
        activity.pause();
        assertFalse(engine.paused);
    }
}
