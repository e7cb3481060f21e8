/*
 * Registers the app's two notification channels, "updates" and "hints", with user-visible names
 * and descriptions taken from string resources.
 */
package app.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.elnero.mars.terraformed.R;

public class NotificationSetup {

    public static void createChannels(Context context) {
        // Notification channels exist only from Android O on; on earlier versions this does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null) {
                NotificationChannel updateChannel = new NotificationChannel("updates",
                        context.getString(R.string.update_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
                updateChannel.setDescription(context.getString(R.string.update_notification_channel_description));
                // Android updates, rather than duplicates, a channel created again with the same
                // ID, so this can run on every start.
                manager.createNotificationChannel(updateChannel);

                NotificationChannel problemsChannel = new NotificationChannel("hints",
                        context.getString(R.string.sensor_problems_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
                problemsChannel.setDescription(context.getString(R.string.sensor_problems_notification_channel_description));
                manager.createNotificationChannel(problemsChannel);
            }
        }
    }
}
