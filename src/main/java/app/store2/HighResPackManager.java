/*
 * Manages the downloadable "highres" asset pack: it relays pack state changes to registered
 * listeners, offers a download dialog when the pack is absent or failed, starts the fetch when the
 * dialog is confirmed, and reports the pack's asset path through RPC. Updates from the pack
 * manager and from refreshPackStates both pass through onPackStateChanged, which also adjusts the
 * "texres" setting when a download ends. requestDownloadPrompt registers the dialog result
 * listener before asking for states, so the answer to the dialog it may show reaches
 * handleDownloadResult.
 */
package app.store2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.ConfirmDialogFragment;

import com.elnero.mars.terraformed.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;
import com.google.android.play.core.tasks.Task;
import com.renrovik.settings.Settings;
import com.renrovik.utils.RPC;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import packs.PackManager;

public class HighResPackManager {
    private final Set<AssetPackStateUpdateListener> listeners = new HashSet<>();
    private final PackManager assetPackManager;

    public HighResPackManager(Context context) {
        // Uses the application context, registers onPackStateChanged and sends the location of an
        // already installed pack right away.
        assetPackManager = AssetPackManagerFactory.getInstance(context.getApplicationContext());
        assetPackManager.registerListener(this::onPackStateChanged);
        reportHighResLocation();
    }

    private static void notifyPackState(AssetPackStateUpdateListener listener, Task<AssetPackStates> task) {
        try {
            // A missing "highres" entry fails requireNonNull; every failure is logged and the
            // listener gets no update.
            AssetPackState assetPackState = task.getResult().packStates().get("highres");
            listener.onStateUpdate(Objects.requireNonNull(assetPackState));
        } catch (Exception ex) {
            Log.e("AssetPack", "Could not get pack state: " + ex.getMessage());
        }
    }

    private void handleDownloadResult(String requestKey, Bundle bundle) {
        // Bundle.getBoolean returns false for a missing "ok" key, so a result without it counts as
        // declining.
        if (bundle.getBoolean("ok")) {
            assetPackManager.fetch(Collections.singletonList("highres"));
        } else {
            // Declining sets texres to 2, the same value used after a download completes, fails or
            // is cancelled.
            Settings.GetInstance().setInt("texres", 2);
        }
    }

    private static void showDownloadPrompt(AppCompatActivity activity, Task<AssetPackStates> task) {
        try {
            AssetPackState assetPackState = task.getResult().packStates().get("highres");
            // A missing highres entry throws here and goes to the catch block.
            int status = Objects.requireNonNull(assetPackState).status();
            // Offer the download only for these pack states
            switch (status) {
                case AssetPackStatus.UNKNOWN:
                case AssetPackStatus.NOT_INSTALLED:
                case AssetPackStatus.FAILED:
                case AssetPackStatus.CANCELED:
                    // The size is shown in whole MiB by integer division: for example, 157286400
                    // bytes gives 150, and a pack under 1 MiB shows 0. The dialog tag matches the
                    // result key registered in requestDownloadPrompt.
                    ConfirmDialogFragment.newInstance(
                            activity.getString(R.string.download_highres_textures_title),
                            activity.getString(
                                    R.string.download_highres_textures_details,
                                    assetPackState.totalBytesToDownload() / 1024 / 1024
                            ),
                            R.drawable.ic_launcher_foreground,
                            "download_highres_textures"
                    ).show(activity.getSupportFragmentManager(), "");
            }
        } catch (Exception ex) {
            // Any failure, including a failed states task, shows a short snackbar on the
            // activity's root view and is logged.
            Snackbar.make(
                    activity.getWindow().getDecorView().getRootView(),
                    "Error downloading textures: " + ex.getMessage(),
                    Snackbar.LENGTH_SHORT
            ).show();
            Log.e("AssetPack", "Could not get pack state: " + ex.getMessage());
        }
    }

    private void onPackStateChanged(AssetPackState assetPackState) {
        // Listeners get every update, whatever its status or pack name.
        for (AssetPackStateUpdateListener listener : listeners) {
            listener.onStateUpdate(assetPackState);
        }
        switch (assetPackState.status()) {
            // COMPLETED for the "highres" pack also sends its location, then falls through to the
            // "texres" update.
            case AssetPackStatus.COMPLETED:
                if (assetPackState.name().equals("highres")) {
                    // requireNonNull throws a NullPointerException out of this callback if no
                    // location is returned.
                    AssetPackLocation location = assetPackManager.getLocation("highres");
                    RPC.Call("highres_pack_location", Objects.requireNonNull(location).assetsPath());
                }
                // Fall-through
            case AssetPackStatus.FAILED:
            case AssetPackStatus.CANCELED:
                // A texres value below 2 is raised to 2; values of 2 and above are kept.
                if (Settings.GetInstance().getInt("texres") < 2) {
                    Settings.GetInstance().setInt("texres", 2);
                }
                break;
            default:
                // Any other status changes nothing beyond the listener calls.
                return;
        }
    }

    public void refreshPackStates() {
        // Replays the current highres state through onPackStateChanged, so listeners and settings
        // react as if an update had arrived.
        for (AssetPackState assetPackState : assetPackManager.getStates(Collections.singletonList("highres")).packStates().values()) {
            onPackStateChanged(assetPackState);
        }
    }

    public String getHighResLocation() {
        AssetPackLocation location = assetPackManager.getLocation("highres");
        // Returns null, not an exception, when the pack manager has no location.
        return location == null ? null : location.assetsPath();
    }

    public void addListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
        // The states request gives the new listener the pack's current state without waiting for a
        // change.
        assetPackManager
                .requestStates(Collections.singletonList("highres"))
                .addOnCompleteListener((task) -> notifyPackState(listener, task));
    }

    public void requestDownloadPrompt(AppCompatActivity activity) {
        // The result listener is tied to the activity's lifecycle and keyed by the tag the dialog
        // uses, and it is registered before the dialog can appear.
        activity.getSupportFragmentManager().setFragmentResultListener("download_highres_textures", activity, this::handleDownloadResult);
        assetPackManager
                .requestStates(Collections.singletonList("highres"))
                .addOnCompleteListener((task) -> showDownloadPrompt(activity, task));
    }

    public void reportHighResLocation() {
        String location = getHighResLocation();
        if (location != null) {
            // Nothing is sent while the pack has no location.
            RPC.Call("highres_pack_location", location);
        }
    }

    public void attachActivity(Activity activity) {
        assetPackManager.attachActivity(activity);
    }

    public void removeListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }
}
