/*
 * Builds the Rate & Share settings page: one button opens the rating URL, one sends a plain-text
 * share intent, and one is linked through bindNavigationButton to the store pager.
 */
package app.settings2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.settings.BaseSettingsFragment;
import app.settings.PageNavigationListener;
import app.store.StorePagerFragment;
import app.ui.BackButtonFragment;

import com.elnero.mars.terraformed.R;

public class RateShareFragment extends BaseSettingsFragment {

    public RateShareFragment() {
        super(R.layout.settings_main_screen_rate_share);
    }

    /**
     * The thank-you toast appears only after startActivity returns; any launch exception skips it
     * and is silently ignored.
     */
    private void rateApp(View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_me_url)))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            Toast.makeText(requireContext(), R.string.thank_you, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    /**
     * ACTION_SEND with type text/plain carries the share URL string as EXTRA_TEXT. If no app can
     * handle it, nothing happens.
     */
    private void shareApp(View v) {
        try {
            startActivity(new Intent(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_me_url))
                    .setType("text/plain"));
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.rate).setOnClickListener(this::rateApp);
        view.findViewById(R.id.share).setOnClickListener(this::shareApp);
        bindNavigationButton(R.id.visit_store, StorePagerFragment.class, BackButtonFragment.class, PageNavigationListener.TransitionType.SCALE);
    }
}
