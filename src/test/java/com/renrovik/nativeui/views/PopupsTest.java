/*
 * Robolectric tests for two custom views: a SimplePopup dialog fragment placed against an anchor
 * view, and an ImageSpinner whose adapter pairs an icon array with a text array taken from its
 * attributes. The popup test lays out a 100 by 40 anchor in a fresh activity, shows the popup
 * against it, checks where its window lands and checks that pausing removes it.
 */
package com.renrovik.nativeui.views;

import static app.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrovik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    @Test
    public void aPopupShowsItsLayoutUnderItsAnchorAndClosesOnPause() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        FrameLayout content = new FrameLayout(activity);
        View anchor = new View(activity);
        content.addView(anchor, new FrameLayout.LayoutParams(100, 40));
        activity.setContentView(content);
        idle();

        SimplePopup popup = SimplePopup.newInstance(R.layout.pick_wallpaper_toast);
        popup.show(activity.getSupportFragmentManager(), "popup", anchor);
        idle();
        assertTrue(popup.getDialog().isShowing());
        assertNotNull(popup.getDialog().findViewById(R.id.textViewPickWallpaperToast));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager.LayoutParams placed = popup.getDialog().getWindow().getAttributes();
        // The popup window's y must equal the anchor's screen top plus its 40 pixel height, so its
        // top edge sits at the anchor's bottom: an anchor at y 0 gives y 40.
        assertEquals(location[1] + 40, placed.y);

        controller.pause();
        idle();
        // Pausing the host must take the fragment out of the manager, not just hide its dialog.
        assertFalse(popup.isAdded());
    }

    @Test
    public void theImageSpinnerPairsIconsAndTextsAndGreysDisabledRows() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImageSpinner spinner = new ImageSpinner(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.images, "@array/autoplay_images")
                .addAttribute(R.attr.strings, "@array/texture_quality_strings").build());
        ImageSpinnerAdapter adapter = (ImageSpinnerAdapter) spinner.getAdapter();
        assertEquals(4, adapter.getCount());
        // Row 3 has no icon, marked by image_id -1, and its icon view is INVISIBLE rather than
        // GONE, so it still takes up its space.
        assertEquals(-1, adapter.getItem(3).image_id);
        assertEquals(View.INVISIBLE, adapter.getView(3, null, spinner).findViewById(R.id.icon).getVisibility());

        adapter.getItem(0).enabled = false;
        View disabled = adapter.getView(0, null, spinner);
        assertEquals("Ultra (download)", ((TextView) disabled.findViewById(R.id.text)).getText().toString());
        assertEquals(0.4f, disabled.getAlpha(), 0.01f);
    }
}
