package com.renrovik.application;

import android.content.Context;

/**
 * Loads the engine's native library and hands it the application context.
 */
public class Application {
    private static Context engineContext;

    /**
     * The first call loads the library; the engine starts afresh for each new application (a new
     * process on a device), and later calls from the same application change nothing.
     */
    public static synchronized void LoadLibrary(Context context, String name, boolean debug) {
        Context application = context.getApplicationContext();
        // Same application again: the library and the engine are already set up.
        if (application == engineContext) return;
        // The library is loaded once per process. A different application only runs Init again.
        if (engineContext == null) System.loadLibrary(name);
        Init(application);
        // Set only after Init returns, so an Init that throws is tried again on the next call.
        engineContext = application;
    }

    private static native void Init(Context context);
}
