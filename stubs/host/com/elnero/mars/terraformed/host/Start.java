/*
 * Host runner: starts the app under Robolectric as Android does for a user who opens it, and
 * prints what each screen shows. Run with: mvn -q test-compile exec:exec@launch
 */
package com.elnero.mars.terraformed.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.elnero.mars.terraformed.LauncherActivity;
import com.elnero.mars.terraformed.SettingsActivityWallpaper;
import com.elnero.mars.terraformed.WallpaperService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, LauncherActivity.class.getName());
        Robolectric.buildActivity(LauncherActivity.class, home).setup();
        Intent picker = shadowOf(app).getNextStartedActivity();
        System.out.println("LauncherActivity started: " + picker.getAction() + " "
                + picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // The picker: creates the wallpaper service, attaches a preview engine and shows it.
        WallpaperService service = Robolectric.buildService(WallpaperService.class).create().get();
        android.service.wallpaper.WallpaperService.Engine engine = service.onCreateEngine();
        WallpaperHost.attachPreview(engine);
        engine.onVisibilityChanged(true);
        Intent settings = shadowOf(app).getNextStartedActivity();
        System.out.println("Wallpaper preview started: " + settings.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(SettingsActivityWallpaper.class, settings).setup().get();
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        View decor = activity.getWindow().getDecorView();
        System.out.println("Settings screen shows:");
        printTexts(decor);

        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 320), Math.max(decor.getHeight(), 480), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/settings.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getPath());
    }
}
