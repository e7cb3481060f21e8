/*
 * Base class for top bar fragments. On Android P and later it listens for window insets, widens
 * them to cover a display cutout, and passes the resulting left and right margins to
 * setHorizontalMargins, which subclasses may override.
 */
package app.ui;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

public class TopBarFragment extends androidx.fragment.app.Fragment {

    public TopBarFragment(int layout) {
        super(layout);
    }

    /**
     * The default applies the insets as the fragment view's own margins and ignores which side the
     * cutout is on.
     */
    public void setHorizontalMargins(int left, int right, boolean leftOfCutout) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) requireView().getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.rightMargin = right;
        requireView().setLayoutParams(layoutParams);
    }

    private WindowInsets computeInsets(View view, WindowInsets insets) {
        int left = insets.getSystemWindowInsetLeft();
        int right = insets.getSystemWindowInsetRight();
        boolean cutoutOnLeft = false;
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout != null) {
            // Takes the larger of the system bar and cutout insets on each side; for example, bar
            // 0 and cutout 80 gives 80.
            left = Math.max(left, cutout.getSafeInsetLeft());
            right = Math.max(right, cutout.getSafeInsetRight());
            // set when a cutout reaches the right 10% and the top 10% of the visible frame
            Rect visibleFrame = new Rect();
            view.getWindowVisibleDisplayFrame(visibleFrame);
            for (Rect rect : cutout.getBoundingRects()) {
                // For example, with a frame right edge of 1000 and top of 0, a rect with right 950
                // and top 0 matches.
                if (rect.right >= visibleFrame.right * 0.9 && rect.top <= visibleFrame.top * 0.1) {
                    cutoutOnLeft = true;
                    break;
                }
            }
        }

        setHorizontalMargins(left, right, cutoutOnLeft);
        // Returns the insets unchanged, so they are not consumed.
        return insets;
    }

    @TargetApi(Build.VERSION_CODES.P)
    void applyInsetsListener(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setOnApplyWindowInsetsListener(this::computeInsets);
        }
    }
}
