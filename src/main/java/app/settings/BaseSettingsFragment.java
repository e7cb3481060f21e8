/*
 * Base for settings screens. It loads the default shared preferences in onCreate, subscribes to
 * StoreManager while the fragment is started, and calls onChanged on each start so subclasses can
 * refresh their views. On a configuration change it waits for the next layout, then detaches and
 * re-attaches itself so its view is inflated again with the new resources. Subclasses override
 * onChanged and onSharedPreferenceChanged, both empty here, and use bindNavigationButton to open
 * further pages.
 */
package app.settings;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewTreeObserver;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.ui.StoreManager;

public class BaseSettingsFragment extends Fragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, StoreManager.Listener {
    protected SharedPreferences prefs;

    /**
     * Needs the view to exist, so call it from onViewCreated or later. The listener is returned so
     * the caller can fill its arguments before the click.
     */
    public PageNavigationListener bindNavigationButton(@IdRes int viewId, Class<? extends Fragment> src,
            Class<? extends Fragment> dst, PageNavigationListener.TransitionType transition) {
        PageNavigationListener navListener = new PageNavigationListener(
                requireActivity(), src, dst, transition);
        requireView().findViewById(viewId).setOnClickListener(navListener);
        return navListener;
    }

    @Override public void onChanged() {
        // OVERRIDE ME!
    }

    @Override public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // requireView throws IllegalStateException when there is no view, and the outer catch
            // absorbs it.
            requireView().getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        private void recreateFragment() {
                            // Detach tears the view down and attach builds it again, done as two
                            // separate transactions in that order. The second one uses
                            // commitAllowingStateLoss, so it still commits if state has already
                            // been saved when the posted call runs.
                            if (!isDetached()) {
                                try {
                                    getParentFragmentManager().beginTransaction()
                                            .detach(BaseSettingsFragment.this).commit();
                                    getParentFragmentManager().beginTransaction()
                                            .attach(BaseSettingsFragment.this).commitAllowingStateLoss();
                                } catch (IllegalStateException e) {
                                    // fragment is unloading, ignore
                                }
                            }
                        }

                        @Override public void onGlobalLayout() {
                            try {
                                // Removing itself first makes this run for a single layout pass;
                                // posting the rebuild defers it until the current layout has
                                // finished.
                                requireView().getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                                requireView().post(this::recreateFragment);
                            } catch (IllegalStateException e) {
                                // view is gone, ignore
                            }
                        }
                    });
        } catch (IllegalStateException e) {
            // view is gone, ignore
        }
    }

    @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // OVERRIDE ME!
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override public void onStart() {
        super.onStart();
        StoreManager.getInstance().addListener(this);
        // Called right after subscribing, so the view shows the current store state before any
        // change notice arrives.
        onChanged();
    }

    @Override public void onStop() {
        // Unsubscribes before super.onStop, so the stopped fragment gets no more onChanged calls.
        StoreManager.getInstance().removeListener(this);
        super.onStop();
    }

    public BaseSettingsFragment(@LayoutRes int id) {
        super(id);
    }

    public BaseSettingsFragment() {
    }
}
