/*
 * Top bar for the scenes screen, with back, save-scene and scene-list controls plus two purchase
 * hints that open the store page for the presets item or the zoom item. Saving goes through
 * showPresetsHintIfEligible, which shows the presets hint and shakes the scene-list button instead
 * when the presets item is not owned and the app has been launched at least ten times. Between
 * onStart and onStop, a settings subscription shows the zoom hint whenever its flag reports true.
 * Delayed runnables posted on the hint views hide them again.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import app.settings.PageNavigationListener;
import app.store.StorePagerFragment;

import com.elnero.mars.terraformed.R;
import com.elnero.mars.terraformed.settings.scene.SceneList;
import com.google.android.material.snackbar.Snackbar;
import com.renrovik.settings.Settings;
import com.renrovik.settings.Subscription;
import com.renrovik.utils.RPC;

import java.util.Locale;

import app.stats.LaunchCounter;

public class ScenesFragment extends TopBarFragment {
    public ScenesFragment() {
        super(R.layout.top_bar_scenes);
    }

    /**
     * Empty override, so this top bar ignores the inset margins the base class would apply.
     */
    @Override
    public void setHorizontalMargins(int left, int right, boolean leftOfCutout) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.back).setOnClickListener(this::onBackClicked);
        view.findViewById(R.id.save_scene).setOnClickListener(this::onSaveClicked);
        view.findViewById(R.id.show_scene_list).setOnClickListener(this::onShowSceneListClicked);

        // Each listener carries its store item's SKU in its arguments, so the store page opens on
        // that item.
        PageNavigationListener presetsClickListener = new PageNavigationListener(requireActivity(),
                StorePagerFragment.class,
                BackButtonFragment.class,
                PageNavigationListener.TransitionType.SCALE);
        presetsClickListener.arguments.putString("sku", StoreManager.getInstance().presetsItem.getSku());
        view.findViewById(R.id.buy_presets_hint).setOnClickListener(presetsClickListener);
        PageNavigationListener zoomClickListener = new PageNavigationListener(requireActivity(),
                StorePagerFragment.class,
                BackButtonFragment.class,
                PageNavigationListener.TransitionType.SCALE);
        zoomClickListener.arguments.putString("sku", StoreManager.getInstance().hiresItem.getSku());
        view.findViewById(R.id.buy_zoom_hint).setOnClickListener(zoomClickListener);
    }

    private Subscription zoomHintSubscription;
    /**
     * Kept as fields so the same instance reaches both postDelayed and removeCallbacks; a fresh
     * method reference would not match the posted one.
     */
    private final Runnable hidePresetsRunnable = this::hidePresetsHint;
    private final Runnable hideZoomRunnable = this::hideZoomHint;

    /**
     * Removing the pending runnable first restarts the five-second timer instead of queuing a
     * second hide.
     */
    private void showHintTemporarily(View hint) {
        hint.setVisibility(View.VISIBLE);
        hint.removeCallbacks(hideZoomRunnable);
        hint.postDelayed(hideZoomRunnable, 5000);
    }

    private void onZoomHintChanged(boolean hasChanged) {
        if (!hasChanged) {
            return;
        }

        View zoomHint = requireView().findViewById(R.id.buy_zoom_hint);
        zoomHint.post(() -> showHintTemporarily(zoomHint));
    }

    @Override
    public void onStart() {
        super.onStart();

        zoomHintSubscription = Settings.GetInstance().subscribeBoolean("app::buy_zoom_hint", this::onZoomHintChanged);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Drops the subscription and any pending zoom hide; onStart sets the subscription up
        // again.
        zoomHintSubscription.unsubscribe();
        requireView().findViewById(R.id.buy_zoom_hint).removeCallbacks(hideZoomRunnable);
    }

    boolean showPresetsHintIfEligible() {
        // For example, with presets not owned and a launch count of 9, the hint is hidden, false
        // is returned and the scene is saved. At a count of 10 the hint shows for six seconds and
        // saving is skipped.
        if (StoreManager.getInstance().presetsItem.isOwned() || LaunchCounter.getLaunchCount(requireContext()) < 10)
        {
            requireView().findViewById(R.id.buy_presets_hint).setVisibility(View.GONE);
            return false;
        }

        requireView().findViewById(R.id.buy_presets_hint).setVisibility(View.VISIBLE);
        requireView().findViewById(R.id.buy_presets_hint).removeCallbacks(hidePresetsRunnable);
        requireView().findViewById(R.id.buy_presets_hint).postDelayed(hidePresetsRunnable, 6000);

        // Rotates from 0 to 20 degrees in 150 ms and back, repeating five times after the first
        // run.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 20.0f);
        rotateAnimation.setDuration(150);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(5);
        requireView().findViewById(R.id.show_scene_list).startAnimation(rotateAnimation);
        return true;
    }

    void saveScene() {
        if (showPresetsHintIfEligible()) {
            return;
        }
        // Names the scene by the current time in milliseconds, zero-padded to 16 digits so names
        // sort as strings in time order; for example, 42 becomes 0000000000000042.
        String sceneName = String.format(Locale.ROOT, "%016d", System.currentTimeMillis());
        RPC.Call("save_scene", sceneName);
        Snackbar.make(requireView().findViewById(R.id.save_scene), R.string.scene_was_saved, 2000).show();
    }

    /**
     * requireView throws IllegalStateException once the fragment has no view, which a delayed hide
     * can hit.
     */
    private void hidePresetsHint() {
        try {
            requireView().findViewById(R.id.buy_presets_hint).setVisibility(View.GONE);
        } catch (IllegalStateException ex) {
            // ignore expired fragment
        }
    }

    private void hideZoomHint() {
        try {
            requireView().findViewById(R.id.buy_zoom_hint).setVisibility(View.GONE);
        } catch (IllegalStateException ex) {
            // ignore expired fragment
        }
    }

    private void onBackClicked(View view) {
        getParentFragmentManager().popBackStack();
    }

    private void onSaveClicked(View view) {
        saveScene();
    }

    private void onShowSceneListClicked(View view) {
        SceneList sceneList = SceneList.create(false);
        sceneList.show(getChildFragmentManager(), "");
    }
}
