/*
 * Provides the live wallpaper engine and keeps each created engine in the static engines set,
 * which ScreensaverActivity walks to pause and resume them. Each engine stores the visibility last
 * reported by the system apart from a paused flag. An outside pause therefore hides the engine
 * without losing that state, and resume restores it. In preview, becoming visible opens
 * SettingsActivityWallpaper when settings are not marked shown or when LauncherActivity has stored
 * a "goto" target.
 */
package com.elnero.mars.terraformed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import com.renrovik.addons.wallpaper.XMODWallpaperService;

import java.util.HashSet;

import app.ui.StoreManager;

public class WallpaperService extends XMODWallpaperService {
	static HashSet<WallpaperEngine> engines = new HashSet<>();



	public class WallpaperEngine extends XMODWallpaperService.XMODWallpaperEngine {

	    boolean visible = false;
	    boolean paused = false;
	    public WallpaperEngine() {
            super();
        }
	    
        /**
         * Calls the base method directly, so the visible field keeps the last value reported by
         * the system.
         */
        public void pause() {
        	super.onVisibilityChanged(false);
        	paused = true;
        }

        public void resume() {
        	// If the system reported visible while the engine was paused, visible is already true
        	// and rendering restarts at once.
        	super.onVisibilityChanged(visible);
        	paused = false;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
        	
        	StoreManager.getInstance().init(getApplicationContext());
        	
        	super.onCreate(surfaceHolder);
        	
        	// The engine is added only after the base onCreate returns; onDestroy removes it
        	// before the base teardown.
        	engines.add(this);
        }
        
        @Override
        public void onDestroy() {
            engines.remove(this);
        	super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(final boolean visible) {
            this.visible = visible;
            if (visible && (!paused)) {
                if(isPreview()) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    if(prefs.getBoolean("settings_shown", false) == false || getSharedPreferences("", MODE_PRIVATE).contains("goto")) {
                        startActivity(new Intent(WallpaperService.this.getApplicationContext(), SettingsActivityWallpaper.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }

                StoreManager.getInstance().unregister();
                super.onVisibilityChanged(true);
            } else {
                StoreManager.getInstance().register();
                super.onVisibilityChanged(false);
            }
        }
        
        @Override
        public void onConfigurationChanged(android.content.res.Configuration newConfig) {
           
            super.onConfigurationChanged(newConfig);
        }
	};
	
    @Override
    public Engine onCreateEngine() {
    	return new WallpaperEngine();
    }
}
