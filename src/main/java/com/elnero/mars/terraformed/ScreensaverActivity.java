/*
 * Runs the screensaver as an activity while keeping the live wallpaper engines idle. On resume it
 * unregisters StoreManager and pauses every engine in WallpaperService.engines. On pause it
 * registers StoreManager again and resumes those engines, so the screensaver and the wallpaper do
 * not render at the same time.
 */
package com.elnero.mars.terraformed;

import android.content.res.Configuration;
import android.os.Bundle;

import com.renrovik.addons.screensaver.XMODScreensaverActivity;

import app.ui.StoreManager;

public class ScreensaverActivity extends XMODScreensaverActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // StoreManager is initialised before the base onCreate runs.
        StoreManager.getInstance().init(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        
        StoreManager.getInstance().register();

        // Let the wallpaper engines render again once the screensaver is gone.
        for(WallpaperService.WallpaperEngine engine : WallpaperService.engines)
        	engine.resume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        StoreManager.getInstance().unregister();
        
        // The screensaver renders now, so hold the wallpaper engines.
        for(WallpaperService.WallpaperEngine engine : WallpaperService.engines) 
        	engine.pause();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
