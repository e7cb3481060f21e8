/* Stand-in for Play Asset Delivery (not served here): only the members the app calls. */
package com.google.android.play.core.assetpacks;

import android.content.Context;

import packs.PackManager;

public class AssetPackManagerFactory {
    /**
     * Returns packs.PackManager, where the library returns AssetPackManager.
     */
    public static PackManager getInstance(Context context) {
        return new PackManager(context);
    }
}
