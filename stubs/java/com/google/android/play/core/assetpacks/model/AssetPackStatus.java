/* Stand-in for Play Asset Delivery (not served here): only the members the app calls. */
package com.google.android.play.core.assetpacks.model;

public interface AssetPackStatus {
    int UNKNOWN = 0;
    int PENDING = 1;
    int DOWNLOADING = 2;
    int COMPLETED = 4;
    int FAILED = 5;
    int CANCELED = 6;
    int NOT_INSTALLED = 8;
}
