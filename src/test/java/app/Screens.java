/*
 * Test helpers that start activities through Robolectric, then run the main looper two seconds
 * ahead so posted work and animations finish before assertions. start and click both end with that
 * idle. page and topBar read the fragments in the settings and top bar containers. freshProcess
 * clears StoreManager's singleton fields between tests.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elnero.mars.terraformed.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import app.ui.StoreManager;

/**
 * Starts screens as Android does and lets their posted work and animations run.
 */
public final class Screens {
    public static <T extends Activity> T start(Class<T> activity) {
        // setup() drives the activity through create, start, post-create, resume and visible, as
        // Android would.
        T started = Robolectric.buildActivity(activity, new Intent(RuntimeEnvironment.getApplication(), activity)).setup().get();
        idle();
        return started;
    }

    /**
     * Forgets what StoreManager built for an earlier test's application, and its listeners, as a
     * new process would.
     */
    public static void freshProcess() throws Exception {
        // Unregisters listeners only when a high-resolution pack manager exists.
        if (StoreManager.getInstance().getHighResPackManager() != null) StoreManager.getInstance().unregister();
        // Fields are nulled by name through reflection, so renaming any of them in StoreManager
        // makes this throw NoSuchFieldException.
        for (String field : new String[]{"highResPackManager", "packManager", "prefs"}) {
            Field built = StoreManager.class.getDeclaredField(field);
            built.setAccessible(true);
            built.set(StoreManager.getInstance(), null);
        }
    }

    public static void idle() {
        // Advances the paused main looper's clock by two seconds, running every task that falls
        // due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static Fragment page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
    }

    public static Fragment topBar(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.topBarContainer);
    }
}
