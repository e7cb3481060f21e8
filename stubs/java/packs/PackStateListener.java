/* Stand-in for Play Asset Delivery (not served here): only the members the app calls. */
package packs;

import com.google.android.play.core.assetpacks.AssetPackState;

public interface PackStateListener {
    void onStateUpdate(AssetPackState state);
}
