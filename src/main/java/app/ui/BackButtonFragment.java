/*
 * Top bar with one back control that pops the parent fragment manager's back stack; it also
 * registers TopBarFragment's insets handling on its view.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import com.elnero.mars.terraformed.R;

public class BackButtonFragment extends TopBarFragment {
    public BackButtonFragment() {
        super(R.layout.top_bar_back_button);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.back).setOnClickListener(this::onBackClicked);
        applyInsetsListener(view);
    }

    private void onBackClicked(View view) {
        getParentFragmentManager().popBackStack();
    }
}
