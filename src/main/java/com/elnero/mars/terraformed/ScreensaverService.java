/*
 * Hands the system daydream over to ScreensaverActivity: once dreaming starts, it ends the dream
 * and starts the activity in a new task, which a service context requires.
 */
package com.elnero.mars.terraformed;

import android.content.Intent;
import android.service.dreams.DreamService;

public class ScreensaverService extends DreamService {

    @Override
    public void onDreamingStarted(){
        finish();
        startActivity(new Intent(this, ScreensaverActivity.class)
              .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }

    
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
