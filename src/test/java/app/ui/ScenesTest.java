/*
 * Robolectric tests for the presets screen: saving scenes into the files dir, choosing scenes from
 * the SceneList dialog, the current scene thumbnail, the hint that takes over saving for users
 * without the presets purchase from a certain launch count, and the timed zoom hint. openPresets
 * seeds launch_count, starts the wallpaper settings and taps the presets button. savedScenes
 * counts the user's files under scenes, and sceneList takes the ListView out of the SceneList
 * dialog attached to a given fragment. freshProcess runs before each test and test purchases are
 * cleared after it.
 */
package app.ui;

import static app.Screens.click;
import static app.Screens.freshProcess;
import static app.Screens.idle;
import static app.Screens.page;
import static app.Screens.start;
import static app.Screens.topBar;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.elnero.mars.terraformed.R;
import com.elnero.mars.terraformed.SettingsActivityWallpaper;
import com.elnero.mars.terraformed.settings.scene.SceneList;
import com.renrovik.settings.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.presets.PresetsEffect;
import app.store.StorePagerFragment;

@RunWith(RobolectricTestRunner.class)
public class ScenesTest {
    @Before
    public void setUp() throws Exception {
        freshProcess();
    }

    @After
    public void forgetPurchases() {
        BillingClient.clearTestPurchases();
    }

    /**
     * launch_count is written before the activity starts. With 8 earlier launches the save still
     * goes through, while with 9 the hint takes it, matching the tenth launch in the test name.
     */
    private static SettingsActivityWallpaper openPresets(int earlierLaunches) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("launch_count", earlierLaunches).apply();
        SettingsActivityWallpaper activity = start(SettingsActivityWallpaper.class);
        click(activity, R.id.presets);
        return activity;
    }

    private static String[] savedScenes(SettingsActivityWallpaper activity) {
        // Skips the bundled scene by its name prefix so only scenes the user saved are counted;
        // list returns null if the directory does not exist.
        return new File(activity.getFilesDir(), "scenes").list((dir, name) -> !name.startsWith("0000000000000001"));
    }

    private static ListView sceneList(Fragment owner) {
        idle();
        // The dialog fragment is looked up by tag on the owner's child fragment manager, after
        // idle has let the click show it.
        SceneList list = (SceneList) owner.getChildFragmentManager().findFragmentByTag("");
        return ((AlertDialog) list.getDialog()).getListView();
    }

    @Test
    public void aSavedSceneCanBePickedAndTheThumbnailFollows() {
        SettingsActivityWallpaper activity = openPresets(0);
        assertTrue(page(activity) instanceof PresetsEffect);
        Fragment bar = topBar(activity);
        assertTrue(bar instanceof ScenesFragment);

        click(activity, R.id.save_scene);
        String[] saved = savedScenes(activity);
        assertEquals(1, saved.length);
        // A saved scene's file name is exactly 16 digits.
        assertTrue(saved[0].matches("[0-9]{16}"));

        click(activity, R.id.show_scene_list);
        ListView scenes = sceneList(bar);
        assertEquals(2, scenes.getAdapter().getCount());
        // Picking position 1 writes the saved scene's name into the scene setting.
        scenes.performItemClick(null, 1, 1);
        idle();
        assertEquals(saved[0], Settings.GetInstance().getString("scene"));

        click(activity, R.id.back);
        ImageView thumbnail = activity.findViewById(R.id.current_scene_thumbnail);
        // Back on the main page, the thumbnail has no drawable for the scene the user just saved.
        assertNull(thumbnail.getDrawable());
        thumbnail.performClick();
        // From the main page the dialog belongs to the first child fragment of the page, not to
        // the top bar.
        scenes = sceneList(page(activity).getChildFragmentManager().getFragments().get(0));
        // This list begins with shuffle and auto before the scenes, and picking shuffle gives the
        // thumbnail the shuffle icon.
        assertEquals("shuffle", scenes.getAdapter().getItem(0));
        assertEquals("auto", scenes.getAdapter().getItem(1));
        scenes.performItemClick(null, 0, 0);
        idle();
        assertEquals(R.drawable.ic_shuffle, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());

        thumbnail.performClick();
        scenes = sceneList(page(activity).getChildFragmentManager().getFragments().get(0));
        // The bundled scene sits at position 2; its row has an icon, and picking it gives the
        // thumbnail a drawable.
        assertEquals("0000000000000001", scenes.getAdapter().getItem(2));
        View bundled = scenes.getAdapter().getView(2, null, scenes);
        assertNotNull(((ImageView) bundled.findViewById(R.id.icon)).getDrawable());
        scenes.performItemClick(null, 2, 2);
        idle();
        assertNotNull(thumbnail.getDrawable());
    }

    @Test
    public void thePresetsHintTakesTheSaveFromTheTenthLaunchUnlessPresetsAreOwned() {
        SettingsActivityWallpaper activity = openPresets(8);
        click(activity, R.id.save_scene);
        assertEquals(1, savedScenes(activity).length);
        assertEquals(View.GONE, activity.findViewById(R.id.buy_presets_hint).getVisibility());

        // The activity is started again, but the files from the first save remain, so the count
        // stays 1 because the hint took this save.
        activity = openPresets(9);
        click(activity, R.id.save_scene);
        assertEquals(1, savedScenes(activity).length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buy_presets_hint).getVisibility());
        click(activity, R.id.buy_presets_hint);
        assertTrue(page(activity) instanceof StorePagerFragment);

        // Once unlimited_presets is owned, even 20 earlier launches allow a second save.
        BillingClient.addTestPurchase("unlimited_presets", 1);
        activity = openPresets(20);
        click(activity, R.id.save_scene);
        assertEquals(2, savedScenes(activity).length);
    }

    @Test
    public void theZoomHintShowsForFiveSecondsEachTimeTheEngineAsks() {
        SettingsActivityWallpaper activity = openPresets(0);
        View hint = activity.findViewById(R.id.buy_zoom_hint);
        // The flag is set through the settings singleton; the hint is still visible after 4
        // seconds and hidden after 6, so it goes away somewhere past the fifth second.
        Settings.GetInstance().setBoolean("app::buy_zoom_hint", true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, hint.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.GONE, hint.getVisibility());
    }
}
