/*
 * Robolectric tests for the in-app store: the store pager and its item pages, purchase states fed
 * through the test BillingClient, the limits that purchases lift, first-run setup of bundled
 * scenes and notification channels, and the high-resolution texture pack download prompted by the
 * texture quality spinner. freshProcess runs before each test and test purchases are cleared after
 * it, so purchases do not carry into the next test. The helpers navigate with
 * PageNavigationListener just as a tapped button would, then read item views, the confirm dialog
 * or the spinner from the page that results.
 */
package app.store;

import static app.Screens.freshProcess;
import static app.Screens.idle;
import static app.Screens.page;
import static app.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.elnero.mars.terraformed.R;
import com.elnero.mars.terraformed.SettingsActivityWallpaper;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;
import com.renrovik.settings.Settings;
import com.renrovik.settings.ui.SpinnerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.effects.TextureQualityEffect;
import app.settings.ConfirmDialogFragment;
import app.settings.PageNavigationListener;
import app.ui.BackButtonFragment;
import app.ui.StoreManager;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Obtained when JUnit builds the test object, which it does once per test method, before setUp
     * runs.
     */
    private final StoreManager store = StoreManager.getInstance();

    @Before
    public void setUp() throws Exception {
        freshProcess();
    }

    @After
    public void forgetPurchases() {
        BillingClient.clearTestPurchases();
    }

    /**
     * Builds the listener a store button would use, with a SCALE transition and a back button as
     * the top bar, and puts the wanted sku into its arguments. It is fired with a null view, and
     * the page that results is cast to the store pager, which opens at that item.
     */
    private static StorePagerFragment openStore(SettingsActivityWallpaper activity, String sku) {
        PageNavigationListener storePage = new PageNavigationListener(activity, StorePagerFragment.class,
                BackButtonFragment.class, PageNavigationListener.TransitionType.SCALE);
        storePage.arguments.putString("sku", sku);
        storePage.onClick(null);
        idle();
        return (StorePagerFragment) page(activity);
    }

    /**
     * Matches child fragments by their sku argument and accepts only those that already have a
     * view, because the caller reads widgets from it. requireArguments throws
     * IllegalStateException for a child without arguments, and a sku with no page fails the test.
     */
    private static View itemView(StorePagerFragment pager, String sku) {
        for (Fragment item : pager.getChildFragmentManager().getFragments()) {
            if (sku.equals(item.requireArguments().getString("sku")) && item.getView() != null) return item.getView();
        }
        throw new AssertionError("no page for " + sku);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Runs idle first so a dialog shown by a click exists, then finds the ConfirmDialogFragment by
     * tag and casts its dialog to the AppCompat AlertDialog to reach its buttons and views.
     */
    private static AlertDialog dialog(SettingsActivityWallpaper activity) {
        idle();
        return (AlertDialog) ((ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("")).getDialog();
    }

    /**
     * Opens the texture quality effect page with a SLIDE transition and returns its texres
     * spinner. An ACTION_DOWN at (1,1) is sent first, so a later selection follows a touch the way
     * a real pick would.
     */
    private static SpinnerSetting textureQuality(SettingsActivityWallpaper activity) {
        new PageNavigationListener(activity, TextureQualityEffect.class, BackButtonFragment.class,
                PageNavigationListener.TransitionType.SLIDE).onClick(null);
        idle();
        SpinnerSetting texres = activity.findViewById(R.id.texres);
        texres.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        return texres;
    }

    /**
     * idle runs after setSelection so that whatever the selection triggers, such as a dialog or
     * navigation, has happened before the test asserts.
     */
    private static void pick(SpinnerSetting spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    @Test
    public void theStoreStartsAtItsItemShowsThePriceAndBuyingEndsInTheErrorDialogAndALaterLayoutKeepsIt() {
        ActivityController<SettingsActivityWallpaper> screen = Robolectric.buildActivity(SettingsActivityWallpaper.class).setup();
        SettingsActivityWallpaper activity = screen.get();
        StorePagerFragment pager = openStore(activity, "unlimited_presets");
        // Index 2 is where the unlimited_presets item sits, so the pager opened directly at the
        // requested item.
        assertEquals(2, pager.pager.getCurrentItem());

        View presets = itemView(pager, "unlimited_presets");
        // The buy button shows the item's formatted price instead of a fixed label.
        assertEquals("$1.99", text(presets, R.id.buy_now));
        assertEquals(activity.getString(R.string.store_item_unlimited_presets), text(presets, R.id.item_description));
        presets.findViewById(R.id.buy_now).performClick();
        // In this test billing setup, buying ends in a failure, which is shown through the confirm
        // dialog titled Purchase Error.
        AlertDialog error = dialog(activity);
        assertTrue(error.isShowing());
        assertEquals("Purchase Error", ((TextView) error.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // After pause and stop, a global layout is dispatched by hand; the pager must stay on item
        // 2 and not be reset by that layout pass.
        screen.pause().stop();
        pager.pager.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(2, pager.pager.getCurrentItem());
    }

    @Test
    public void purchasesMarkItemsOwnedOrPendingAndLiftTheHolds() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("", 0);
        // Values are seeded that are not allowed without purchases: texres 0 and lens flare 3.
        prefs.edit().putInt("texres", 0).putInt("lens_flare_effect", 3).apply();
        SettingsActivityWallpaper activity = start(SettingsActivityWallpaper.class);
        // Starting the activity pulls them back: texres becomes 2 and lens_flare_effect becomes 1,
        // and the hires feature flag stays off.
        assertEquals(2, prefs.getInt("texres", -1));
        assertEquals(1, prefs.getInt("lens_flare_effect", -1));
        assertFalse(Settings.GetInstance().getBoolean("app::feature_hires"));

        // As the next asserts show, a purchase state of 1 makes an item owned and 2 makes it
        // pending; the unknown sku has to pass without an error.
        BillingClient.addTestPurchase("hires_and_zoom", 1);
        BillingClient.addTestPurchase("extra_lensflares", 2);
        BillingClient.addTestPurchase("not_in_the_store", 1);
        assertTrue(store.hiresItem.isOwned());
        assertTrue(store.lensFlareItem.isPending());
        // Owning hires_and_zoom turns the feature flag on straight away, with no restart.
        assertTrue(Settings.GetInstance().getBoolean("app::feature_hires"));
        // texres is reset to 0, and another purchase update arrives; the value stays 0, so the
        // hold on it is lifted once hires is owned.
        prefs.edit().putInt("texres", 0).apply();
        BillingClient.addTestPurchase("unlimited_presets", 2);
        assertEquals(0, prefs.getInt("texres", -1));

        StorePagerFragment pager = openStore(activity, "hires_and_zoom");
        // The store pages show the unlocked status for the owned item and the pending status for
        // the pending one.
        assertEquals(activity.getString(R.string.purchase_unlocked), text(itemView(pager, "hires_and_zoom"), R.id.purchase_status));
        assertEquals(activity.getString(R.string.purchase_pending), text(itemView(pager, "extra_lensflares"), R.id.purchase_status));
    }

    @Test
    public void initCopiesTheBundledScenesOnceAndMakesTheChannels() {
        SettingsActivityWallpaper activity = start(SettingsActivityWallpaper.class);
        File bundled = new File(activity.getFilesDir(), "scenes/0000000000000001");
        // The bundled scene is deleted first; calling init again leaves it missing, so the copy is
        // not repeated once it has been done.
        assertTrue(bundled.delete());
        store.init(activity);
        assertFalse(bundled.exists());
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("updates"));
        assertNotNull(notifications.getNotificationChannel("hints"));
    }

    @Test
    public void anOwnedHighResolutionPickPromptsAndOkDownloadsThePack() throws Exception {
        SettingsActivityWallpaper activity = start(SettingsActivityWallpaper.class);
        List<Integer> percents = new ArrayList<>();
        // Records the hires download percent on every store listener callback, so that the 50
        // percent step can be checked later.
        store.addListener(() -> percents.add(store.hiresItem.getDownloadPercent()));
        // The private stateListener field is read by reflection so a PENDING pack update can be
        // fed in directly; renaming that field makes this test fail with NoSuchFieldException.
        Field packStates = StoreManager.class.getDeclaredField("stateListener");
        packStates.setAccessible(true);
        ((AssetPackStateUpdateListener) packStates.get(store)).onStateUpdate(new AssetPackState("highres", AssetPackStatus.PENDING, 0, 0));
        assertEquals(0, store.hiresItem.getDownloadPercent());
        // With hires owned and texres at 1, picking position 0 opens the download prompt instead
        // of applying the value right away.
        BillingClient.addTestPurchase("hires_and_zoom", 1);
        Settings.GetInstance().setInt("texres", 1);
        pick(textureQuality(activity), 0);

        AlertDialog prompt = dialog(activity);
        // The prompt message is the download_highres_textures_details resource formatted with 150.
        assertEquals(activity.getString(R.string.download_highres_textures_details, 150), text(prompt.getWindow().getDecorView(), android.R.id.message));
        // Pressing OK runs the download to COMPLETED, passing 50 percent on the way and ending at
        // 100. It also stores the pack location in settings and sets texres to 2.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(AssetPackStatus.COMPLETED, store.hiresItem.getPackStatus());
        assertTrue(percents.contains(50));
        assertEquals(100, store.hiresItem.getDownloadPercent());
        assertEquals(store.getHighResPackManager().getHighResLocation(), Settings.GetInstance().getString("app::highres_pack_location"));
        assertEquals(2, Settings.GetInstance().getInt("texres"));
    }

    @Test
    public void anUnpaidPickStaysStandardAndOpensTheStoreAndCancellingThePromptFallsBack() {
        SettingsActivityWallpaper activity = start(SettingsActivityWallpaper.class);
        SpinnerSetting texres = textureQuality(activity);
        // Without purchases the spinner starts at position 2.
        assertEquals(2, texres.getSelectedItemPosition());
        // Picking 1 without owning hires leaves texres at 2 and opens the store pager at item 1.
        pick(texres, 1);
        assertEquals(2, Settings.GetInstance().getInt("texres"));
        assertEquals(1, ((StorePagerFragment) page(activity)).pager.getCurrentItem());

        // texres is forced to 0 and the prompt is requested directly; cancelling it must set
        // texres back to 2 and leave no pack location.
        Settings.GetInstance().setInt("texres", 0);
        store.getHighResPackManager().requestDownloadPrompt(activity);
        dialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, Settings.GetInstance().getInt("texres"));
        assertEquals(null, store.getHighResPackManager().getHighResLocation());
    }
}
