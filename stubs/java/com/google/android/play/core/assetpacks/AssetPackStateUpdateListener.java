/* Stand-in for Play Asset Delivery (not served here): only the members the app calls. */
package com.google.android.play.core.assetpacks;

public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
