/*
 * Activity that fills a full-screen, keep-screen-on window with an engine surface view whose
 * surface is tagged with id 3. It passes resume, pause and rotation changes on to that view.
 */
package com.renrovik.addons.screensaver;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.renrovik.nativeui.XMODSurfaceView;

/**
 * Full-screen engine surface shown as the screensaver.
 */
public class XMODScreensaverActivity extends Activity {
    protected XMODSurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        surfaceView = new XMODSurfaceView(this);
        // Set before setContentView, so the id reaches the engine before the view goes on screen.
        surfaceView.getSurface().setID(3);
        setContentView(surfaceView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        surfaceView.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only for changes the activity declares it handles; the view then rereads the
        // display rotation.
        surfaceView.updateRotation();
    }
}
