package com.renrovik.application;

import android.content.Context;

/**
 * Loads the engine's native library and hands it the application context.
 */
public class Application {
    private static boolean loaded = false;

    /**
     * Only the first call loads and starts the engine; later calls change nothing.
     */
    public static synchronized void LoadLibrary(Context context, String name, boolean debug) {
        if (loaded) return;
        System.loadLibrary(name);
        Init(context.getApplicationContext());
        loaded = true;
    }

    private static native void Init(Context context);
}
