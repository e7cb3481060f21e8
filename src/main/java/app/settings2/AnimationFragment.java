/*
 * Runs the Animation settings page, where one spinner switches between two roles depending on the
 * current scene. For the "auto" scene or a tablet layout, it edits the "autoplay" setting and
 * hides the rotation-orbit entry. Otherwise it edits "zoom_in" and shows that entry. The page
 * reads the scene once when the view is built and then follows changes through a subscription that
 * lives from onStart to onStop.
 */
package app.settings2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.effects.RotationOrbitEffect;
import app.settings.BaseSettingsFragment;
import app.settings.PageNavigationListener;
import app.ui.BackButtonFragment;
import app.ui.SettingsActivity;

import com.elnero.mars.terraformed.R;
import com.renrovik.settings.Settings;
import com.renrovik.settings.Subscription;
import com.renrovik.settings.ui.SpinnerSetting;

public class AnimationFragment extends BaseSettingsFragment {

    public AnimationFragment() {
        super(R.layout.settings_main_screen_animation);
    }

    void updateAnimationMode(String scene) {
        SpinnerSetting spinnerSetting = requireView().findViewById(R.id.spinnerAnimate);
        // A tablet layout always takes the autoplay branch, whatever the scene.
        if (scene.equals("auto") || ((SettingsActivity)requireActivity()).tabletLayout) {
            ((TextView) requireView().findViewById(R.id.animate_hint)).setText(R.string.animation_speed_hint);
            requireView().findViewById(R.id.rotation_orbit).setVisibility(View.GONE);
            spinnerSetting.setAdapter(new SpinnerSetting.Adapter(getContext(), R.array.autoplay_images, 0));
            // Rebinding the key after swapping the adapter makes the same spinner read and write a
            // different setting.
            spinnerSetting.setKey("autoplay");
        } else {
            ((TextView) requireView().findViewById(R.id.animate_hint)).setText(R.string.zoom_in_hint);
            requireView().findViewById(R.id.rotation_orbit).setVisibility(View.VISIBLE);
            spinnerSetting.setAdapter(new SpinnerSetting.Adapter(getContext(), R.array.zoom_in_images, 0));
            spinnerSetting.setKey("zoom_in");
        }
    }

    private void refreshAnimation(String scene) {
        updateAnimationMode(scene);
    }

    private void onSceneChanged(String scene) {
        // The change callback is posted to the view's queue, so the view update runs on the UI
        // thread.
        requireView().post(() -> refreshAnimation(scene));
    }

    Subscription subscription;

    @Override
    public void onStart() {
        super.onStart();

        subscription = Settings.GetInstance().subscribeString("scene", this::onSceneChanged);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindNavigationButton(R.id.rotation_orbit, RotationOrbitEffect.class, BackButtonFragment.class, PageNavigationListener.TransitionType.SLIDE);

        // onViewCreated runs before onStart, so the spinner is set from the stored scene before
        // the subscription exists.
        String scene = Settings.GetInstance().getString("scene");
        updateAnimationMode(scene);
    }
}
