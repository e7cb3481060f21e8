/*
 * Opens a settings page when its view is clicked. It adds a fragment over the current one in the
 * hosting SettingsActivity, with an optional second fragment for the top bar. All changes go into
 * one back-stack transaction, so Back removes the new fragments and shows the hidden ones again,
 * using the pop animations.
 */
package app.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.elnero.mars.terraformed.R;

import java.util.Objects;

import app.ui.SettingsActivity;

public class PageNavigationListener implements View.OnClickListener {
    /**
     * Passed to each fragment this listener adds; fill it before the click.
     */
    public final Bundle arguments = new Bundle();
    public final SettingsActivity host;
    public final Class<? extends Fragment> primaryFragment;
    public final Class<? extends Fragment> secondaryFragment;
    public final TransitionType transition;

    public PageNavigationListener(Activity host, Class<? extends Fragment> primaryFragment,
            Class<? extends Fragment> secondaryFragment,
            TransitionType transition) {
        // The host must be a SettingsActivity, or this cast throws ClassCastException.
        this.host = (SettingsActivity) host;
        this.primaryFragment = primaryFragment;
        this.secondaryFragment = secondaryFragment;
        this.transition = transition;
    }

    public enum TransitionType {
        SLIDE,
        SCALE
    }

    @Override public void onClick(View v) {
        // If a fragment tagged with the page's class name is already present, the page is open and
        // a repeated tap does nothing.
        if (host.getSupportFragmentManager()
                .findFragmentByTag(primaryFragment.getName()) != null)
            return;
        // Enter uses scale-in or slide-up depending on the transition type. Exit and pop-enter are
        // always the scale animations, and pop-exit mirrors the enter choice.
        FragmentTransaction transaction = host.getSupportFragmentManager()
                .beginTransaction().setReorderingAllowed(true)
                .addToBackStack(primaryFragment.getName())
                .setCustomAnimations(transition == TransitionType.SCALE ?
                                R.anim.dialog_scale_in : R.anim.dialog_slide_up,
                        R.anim.dialog_scale_out, R.anim.dialog_scale_in,
                        transition == TransitionType.SCALE ?
                                R.anim.dialog_scale_out : R.anim.dialog_slide_down);
        // The container must already hold a fragment, or requireNonNull throws
        // NullPointerException.
        transaction = transaction.hide(Objects.requireNonNull(host.getSupportFragmentManager()
                .findFragmentById(R.id.settingsContainer)));
        transaction = transaction.add(R.id.settingsContainer, primaryFragment, arguments,
                primaryFragment.getName());
        if (secondaryFragment != null) {
            // The top-bar fragment gets no tag, so the check at the start of onClick looks only at
            // the main page.
            transaction.hide(Objects.requireNonNull(host.getSupportFragmentManager()
                            .findFragmentById(R.id.topBarContainer)))
                    .add(R.id.topBarContainer, secondaryFragment, null);
        }
        transaction.commit();
    }
}
