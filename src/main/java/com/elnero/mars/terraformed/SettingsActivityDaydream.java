/*
 * The base settings screen with the tablet layout flag turned on.
 */
package com.elnero.mars.terraformed;

import app.ui.SettingsActivity;

public class SettingsActivityDaydream extends SettingsActivity {

	public SettingsActivityDaydream() {
		super();
		this.tabletLayout = true;
	}    
}
