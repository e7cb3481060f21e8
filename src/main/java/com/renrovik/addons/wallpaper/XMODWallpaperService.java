/*
 * Abstract wallpaper service whose engines each own an XMODSurface registered as their holder's
 * callback, so surface events reach the native side. The service keeps a set of live engines: an
 * engine joins in onCreate and leaves in onDestroy. The service forwards configuration changes to
 * every engine in the set. Visibility maps to resume and pause on the engine's surface.
 */
package com.renrovik.addons.wallpaper;

import android.content.res.Configuration;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.renrovik.nativeui.XMODSurface;

import java.util.HashSet;
import java.util.Set;

/**
 * Live wallpaper whose engines let the native engine draw on their surface.
 */
public abstract class XMODWallpaperService extends WallpaperService {
    private final Set<XMODWallpaperEngine> engines = new HashSet<>();

    /**
     * Android tells the service, not its engines, of a configuration change: each live engine
     * gets it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (XMODWallpaperEngine engine : engines) {
            engine.onConfigurationChanged(newConfig);
        }
    }

    /**
     * An inner class, not a static one, so each engine can add itself to and remove itself from
     * the service's engine set.
     */
    public class XMODWallpaperEngine extends Engine {
        protected XMODSurface surface;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            surface = new XMODSurface(getApplicationContext());
            surfaceHolder.addCallback(surface);
            engines.add(this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                surface.onResume();
            } else {
                surface.onPause();
            }
        }

        public void onConfigurationChanged(Configuration newConfig) {
            surface.updateRotation();
        }

        @Override
        public void onDestroy() {
            engines.remove(this);
            // The surface is paused and its callback removed before super.onDestroy, so it gets no
            // further holder events once the engine is gone.
            surface.onPause();
            getSurfaceHolder().removeCallback(surface);
            super.onDestroy();
        }
    }
}
