/* Stand-in for Play Asset Delivery (not served here): only the members the app calls. */
package com.google.android.play.core.assetpacks;

public class AssetPackLocation {
    private final String assetsPath;

    public AssetPackLocation(String assetsPath) {
        this.assetsPath = assetsPath;
    }

    public String assetsPath() {
        return assetsPath;
    }
}
