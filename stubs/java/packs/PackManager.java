/* Stand-in for Play Asset Delivery (not served here): only the members the app calls. */
package packs;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Knows one pack, "highres", of 150 MB. It is installed when its folder exists under the app's
 * files folder; fetch makes the folder, telling the listeners DOWNLOADING and then COMPLETED.
 */
public class PackManager {
    private static final long SIZE = 157286400L;
    private final File folder;
    private final List<AssetPackStateUpdateListener> listeners = new ArrayList<>();
    private Activity activity;

    public PackManager(Context context) {
        folder = new File(context.getFilesDir(), "assetpacks/highres");
    }

    private AssetPackState state(String name) {
        if (!name.equals("highres")) return new AssetPackState(name, AssetPackStatus.UNKNOWN, 0, 0);
        return folder.isDirectory() ? new AssetPackState(name, AssetPackStatus.COMPLETED, SIZE, SIZE)
                : new AssetPackState(name, AssetPackStatus.NOT_INSTALLED, 0, SIZE);
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    public AssetPackStates getStates(List<String> names) {
        Map<String, AssetPackState> states = new HashMap<>();
        for (String name : names) states.put(name, state(name));
        return new AssetPackStates(states);
    }

    public Task<AssetPackStates> requestStates(List<String> names) {
        return new Task<>(getStates(names));
    }

    /**
     * In this stub, fetch makes the pack folder at once and tells listeners DOWNLOADING and then
     * COMPLETED on the calling thread before it returns. In Play Asset Delivery, fetch downloads
     * from the store and reports progress to listeners asynchronously.
     */
    public Task<AssetPackStates> fetch(List<String> names) {
        for (String name : names) {
            if (!name.equals("highres")) continue;
            tell(new AssetPackState(name, AssetPackStatus.DOWNLOADING, SIZE / 2, SIZE));
            new File(folder, "assets").mkdirs();
            tell(state(name));
        }
        return requestStates(names);
    }

    private void tell(AssetPackState state) {
        for (AssetPackStateUpdateListener listener : new ArrayList<>(listeners)) listener.onStateUpdate(state);
    }

    public AssetPackLocation getLocation(String name) {
        return state(name).status() == AssetPackStatus.COMPLETED ? new AssetPackLocation(new File(folder, "assets").getPath()) : null;
    }

    /** Keeps the activity that would show the store's confirmations. */
    public void attachActivity(Activity activity) {
        this.activity = activity;
    }
}
