/*
 * Shows a thumbnail of the current scene on the Scene settings page and keeps it in sync with the
 * "scene" setting while the fragment is started. onViewCreated finds the thumbnail view first,
 * onStart then subscribes and draws the current value, and onStop drops the subscription. Tapping
 * the thumbnail opens the scene list dialog. The presets button is linked through
 * bindNavigationButton.
 */
package app.settings2;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.presets.PresetsEffect;
import app.settings.BaseSettingsFragment;
import app.settings.PageNavigationListener;
import app.ui.ScenesFragment;

import com.elnero.mars.terraformed.R;
import com.elnero.mars.terraformed.settings.scene.SceneList;
import com.renrovik.settings.Settings;
import com.renrovik.settings.Subscription;

import java.io.File;

public class SceneFragment extends BaseSettingsFragment {

    private Subscription subscription;
    private ImageView thumbnail;

    public SceneFragment() {
        super(R.layout.settings_main_screen_scene);
    }

    /**
     * "shuffle" and "auto" get built-in icons. Any other value is treated as a file name, so
     * "dunes" loads filesDir/scenes/dunes.jpeg.
     */
    private void updateThumbnail(String scene) {
        if (scene.equals("shuffle")) {
            thumbnail.setImageResource(R.drawable.ic_shuffle);
        } else if (scene.equals("auto")) {
            thumbnail.setImageResource(R.drawable.ic_shuffle_play);
        } else {
            thumbnail.setImageURI(Uri.fromFile(new File(requireContext().getFilesDir() + "/scenes/" + scene + ".jpeg")));
        }
    }

    private void refreshThumbnail(String scene) {
        updateThumbnail(scene);
    }

    private void scheduleThumbnailUpdate(String scene) {
        // Posting to the thumbnail's queue applies change notifications on the UI thread.
        thumbnail.post(() -> refreshThumbnail(scene));
    }


    @Override
    public void onStart() {
        super.onStart();

        subscription = Settings.GetInstance().subscribeString("scene", this::scheduleThumbnailUpdate);
        // Draws the current scene right away instead of waiting for the next change.
        updateThumbnail(Settings.GetInstance().getString("scene"));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unsubscribes without a null check, which relies on onStart having set the field.
        subscription.unsubscribe();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindNavigationButton(R.id.presets, PresetsEffect.class, ScenesFragment.class, PageNavigationListener.TransitionType.SCALE);

        // Must be assigned here, because onStart uses it and runs after onViewCreated.
        thumbnail = view.findViewById(R.id.current_scene_thumbnail);
        thumbnail.setOnClickListener(this::showSceneList);

        // The export entry in this layout is always hidden.
        view.findViewById(R.id.exportScenes).setVisibility(View.GONE);
    }

    private void showSceneList(View v) {
        SceneList.create(true).show(getChildFragmentManager(), "");
    }
}
