/*
 * Process-wide singleton holding the three purchasable store items and their ownership and
 * download state. Billing updates replace every item's ownership through updateOwnership, and
 * asset pack updates set the matching item's pack state; both then notify every listener. The
 * constructor registers applyFeatureFlags as a listener, which clamps preferences and publishes
 * the hires flag on each change. init must run before register, unregister or any notification,
 * since it creates the managers and preferences those use. It also loads the native library,
 * copies bundled scenes once and creates notification channels.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.elnero.mars.terraformed.R;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;
import com.renrovik.application.Application;
import com.renrovik.settings.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.store2.HighResPackManager;
import app.store2.BillingManager;

public class StoreManager {

    public interface Listener {
        void onChanged();
    }

    /**
     * Each item registers itself in itemsBySku as it is built, so that map must be declared before
     * the item fields, as it is. args holds the SKU, description and thumbnail resource for a
     * store page.
     */
    public class StoreItem {
        public StoreItem(String id, int description, int thumbnail) {
            args.putString("sku", id);
            args.putInt("description", description);
            args.putInt("thumbnail", thumbnail);
            itemsBySku.put(id, this);
        }

        private BillingManager.PurchaseState ownership = BillingManager.PurchaseState.NOT_OWNED;
        private AssetPackState packState;
        private List<StoreItem> children;

        public Bundle args = new Bundle();

        /**
         * An item counts as pending if it or any child, checked recursively, is pending.
         */
        public boolean isPending() {
            if (ownership == BillingManager.PurchaseState.PENDING) {
                return true;
            }

            if (children != null) {
                for (StoreItem item : children) {
                    if (item.isPending()) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Uses the same recursion as isPending, so a parent counts as owned when any child is
         * owned.
         */
        public boolean isOwned() {
            if (ownership == BillingManager.PurchaseState.OWNED) {
                return true;
            }

            if (children != null) {
                for (StoreItem item : children) {
                    if (item.isOwned()) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Yields 0 until a pack state with a known size has arrived.
         */
        public int getDownloadPercent() {
            // Multiplies in long before dividing, so large byte counts do not overflow; for
            // example, 300 of 1200 bytes gives 25.
            return packState != null && packState.totalBytesToDownload() > 0 ? (int) (100L * packState.bytesDownloaded() / packState.totalBytesToDownload()) : 0;
        }

        public int getPackStatus() {
            // Falls back to UNKNOWN until a pack state has arrived.
            return packState != null ? (packState.status()) : AssetPackStatus.UNKNOWN;
        }

        public String getSku() {
            return args.getString("sku");
        }
    };

    private final Map<String, StoreItem> itemsByPack = new HashMap<>();
    public final Map<String, StoreItem> itemsBySku = new HashMap<>();
    public final StoreItem lensFlareItem = new StoreItem("extra_lensflares", R.string.store_item_extra_lensflares, R.mipmap.ic_store_item_extra_lensflares) ;
    public final StoreItem hiresItem = new StoreItem("hires_and_zoom", R.string.store_item_hires_and_zoom, R.mipmap.ic_store_item_hires_and_zoom) ;
    public final StoreItem presetsItem = new StoreItem("unlimited_presets", R.string.store_item_unlimited_presets, R.mipmap.ic_store_item_unlimited_presets) ;

    private HighResPackManager highResPackManager;
    private BillingManager packManager;
    private SharedPreferences prefs;

    private final Set<Listener> listeners = new HashSet<>();
    private final BillingManager.OwnershipListener packListener = this::updateOwnership;
    private final AssetPackStateUpdateListener stateListener = this::onPackStateChanged;

    /**
     * Created when the class loads, so the constructor runs before init, while prefs and the
     * managers are still null.
     */
    private static final StoreManager INSTANCE = new StoreManager();

    private static void copyAsset(Context context, String filename, File file) throws IOException {
        // Streams the asset in 1024-byte chunks; try-with-resources closes both streams even when
        // a read or write fails.
        byte[] buffer = new byte[1024];
        try (InputStream asset = context.getAssets().open(filename)) {
            try (OutputStream destination = new FileOutputStream(file)) {
                int read;
                while ((read = asset.read(buffer)) > 0) {
                    destination.write(buffer, 0, read);
                }
            }
        }
    }

    private void copyScenes(Context context) {
        File folder = new File(context.getFilesDir(), "scenes");
        // An existing scenes folder marks the copy as done, so bundled scenes are copied only on
        // the first init.
        if (folder.isDirectory()) return;
        folder.mkdir();
        try {
            for (String filename : context.getAssets().list("scenes")) {
                copyAsset(context, "scenes/" + filename, new File(context.getFilesDir(), "scenes/" + filename));
            }
        } catch (IOException e) {
        }
    }

    private StoreManager() {
        // Only the "highres" asset pack maps to an item; states for other packs change no item but
        // still notify listeners.
        itemsByPack.put("highres", hiresItem);
        addListener(this::applyFeatureFlags);
    }

    private void notifyListeners() {
        for (Listener listener : listeners) {
            listener.onChanged();
        }
    }

    private void applyFeatureFlags() {
        // Without the hires item, a texres below 2 is raised to 2 (for example, 1 becomes 2);
        // without lens flares, a lens_flare_effect above 1 is lowered to 1.
        if (!hiresItem.isOwned() && prefs.getInt("texres", 2) < 2) {
            prefs.edit().putInt("texres", 2).apply();
        }
        if (!lensFlareItem.isOwned() && prefs.getInt("lens_flare_effect", 1) > 1) {
            prefs.edit().putInt("lens_flare_effect", 1).apply();
        }
        Settings.GetInstance().setBoolean("app::feature_hires", hiresItem.isOwned());
    }

    private void updateOwnership(Map<String, BillingManager.PurchaseState> ownerships) {
        for (StoreItem item : itemsBySku.values()) {
            // Every item is reset first, so an SKU missing from the new map counts as not owned;
            // SKUs with no matching item are ignored.
            item.ownership = BillingManager.PurchaseState.NOT_OWNED;
        }
        for (Map.Entry<String,BillingManager.PurchaseState> entry : ownerships.entrySet()) {
            StoreItem item = itemsBySku.get(entry.getKey());
            if (item != null) {
                item.ownership = entry.getValue();
            }
        }
        notifyListeners();
    }

    private void onPackStateChanged(AssetPackState state) {
        StoreItem item = itemsByPack.get(state.name());
        if (item != null) {
            item.packState = state;
        }
        notifyListeners();
    }

    public void init(Context context) {
        Application.LoadLibrary(context.getApplicationContext(), "Mars", false);
        // Each manager and the preferences are created only on the first init, and later calls
        // reuse them.
        if (packManager == null) {
            packManager = new BillingManager(context.getApplicationContext());
        }
        if (highResPackManager == null) {
            highResPackManager = new HighResPackManager(context.getApplicationContext());
        }
        if (prefs == null) {
            prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        }
        copyScenes(context);
        NotificationSetup.createChannels(context);
    }

    /**
     * Called from onPause and requires init to have created both managers.
     */
    public void unregister() {
        highResPackManager.removeListener(stateListener);
        packManager.removeOwnershipListener(packListener);
    }

    public void register() {
        packManager.addOwnershipListener(packListener);
        highResPackManager.addListener(stateListener);
    }

    public static StoreManager getInstance() {
        return INSTANCE;
    }

    public HighResPackManager getHighResPackManager() {
        return highResPackManager;
    }

    public BillingManager getPackManager() {
        return packManager;
    }

    /**
     * Listeners are kept in a set, so adding the same instance twice keeps one entry, and
     * notification order is not defined.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
