/*
 * Records a navigation target passed to the launcher, then sends the user to the system live
 * wallpaper screen for this app's WallpaperService and closes itself. handleIntent runs on first
 * launch and on each new intent, so a "goto" extra is saved before onResume acts. onResume clears
 * "settings_shown", which makes the wallpaper preview open the settings screen. If the direct
 * preview cannot start, it falls back to the generic chooser with a guide toast, and if that also
 * fails, to a plain toast.
 */
package com.elnero.mars.terraformed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

/**
 * App launcher
 */
public class LauncherActivity extends android.app.Activity {
	
	
	private void handleIntent(Intent intent) {
		
		// Only a non-null "goto" extra is written; an intent without one leaves any earlier stored
		// value in place.
		SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
		if(intent != null && intent.getStringExtra("goto") != null)			
			prefs.edit().putString("goto",intent.getStringExtra("goto")).apply();			
        
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		handleIntent(getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}
	
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onResume() {		
		super.onResume();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Seeds a version entry only when none exists, so an existing value is never overwritten.
		if(!prefs.getAll().containsKey("version")) prefs.edit().putInt("version",38).apply();
		
		try {
			
		// launch live wallpaper picker
		
			prefs.edit().remove("settings_shown").apply();
			startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
					.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
							new ComponentName(getPackageName(), 
									"com.elnero.mars.terraformed.WallpaperService")));
		}
		catch (Exception e) {
			try {
				startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
					.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
				
				Toast toast = new Toast(this);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(getLayoutInflater().inflate(R.layout.pick_wallpaper_toast, null));
				((TextView)toast.getView().findViewById(R.id.textViewPickWallpaperToast)).setText(getString(R.string.pick_wallpaper_guide)+" \""+getString(R.string.app_name)+"\"");
				toast.show();
			} catch (Exception e2) {
				Toast.makeText(this, getString(R.string.i_am_a_wallpaper)+" \""+getString(R.string.app_name)+"\"", Toast.LENGTH_LONG).show();
			}
		}
		
		// Runs on every resume, whichever path above was taken, so the launcher never stays on
		// screen.
		finish();
	}
}
