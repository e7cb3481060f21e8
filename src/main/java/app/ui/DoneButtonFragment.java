/*
 * Top bar with a done control that finishes the hosting activity. It replaces the base margin
 * handling so the control is pinned to whichever side the cutout leaves free, 16 dp in from that
 * side's inset.
 */
package app.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.elnero.mars.terraformed.R;

public class DoneButtonFragment extends TopBarFragment {
    public DoneButtonFragment() {
        super(R.layout.top_bar_done_button);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.done).setOnClickListener(this::onDoneClicked);
        applyInsetsListener(view);
    }

    @Override
    public void setHorizontalMargins(int left, int right, boolean leftOfCutout) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) requireView().findViewById(R.id.done).getLayoutParams();
        // 16 dp converted to pixels for this display, for example 32 px at density 2.0.
        int sixteen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16,
                getResources().getDisplayMetrics()
        );
        // With a cutout at the top right, the control moves to the parent's left edge. The
        // opposite rule is removed first so the two alignment rules are never set together.
        if (leftOfCutout) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = left + sixteen;
        } else {
            layoutParams.rightMargin = right + sixteen;
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        requireView().findViewById(R.id.done).setLayoutParams(layoutParams);
    }

    private void onDoneClicked(View view) {
        requireActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
