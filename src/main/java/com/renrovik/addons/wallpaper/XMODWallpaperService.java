package com.renrovik.addons.wallpaper;

import android.content.res.Configuration;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.renrovik.nativeui.XMODSurface;

/**
 * Live wallpaper whose engines let the native engine draw on their surface.
 */
public abstract class XMODWallpaperService extends WallpaperService {

    public class XMODWallpaperEngine extends Engine {
        protected XMODSurface surface;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            surface = new XMODSurface(getApplicationContext());
            surfaceHolder.addCallback(surface);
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
            surface.onPause();
            getSurfaceHolder().removeCallback(surface);
            super.onDestroy();
        }
    }
}
