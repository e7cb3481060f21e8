/*
 * A frameless dialog fragment that places its window just below an anchor view. The three-argument
 * show stores the anchor. setPosition reads the anchor's on-screen location on resume and after
 * each configuration change. The popup dismisses itself whenever it pauses.
 */
package com.renrovik.nativeui.views;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.renrovik.R;

import androidx.lifecycle.viewmodel.CreationExtras;

public class Popup extends AppCompatDialogFragment {
    private View mAnchor;
    /**
     * A reused buffer filled by getLocationOnScreen, with x at index 0 and y at index 1.
     */
    private int[] mAnchorScreenCoords = {0, 0};

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setPosition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_AppCompat_Dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause means the popup does not reappear when the host resumes.
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        setPosition();
    }

    /**
     * Returns quietly unless the dialog, window, content view and display all exist. This makes it
     * harmless to call from onConfigurationChanged before the view is created.
     */
    void setPosition() {
        Dialog dialog = getDialog();
        if(dialog == null)
            return;
        Window window = dialog.getWindow();
        if(window == null)
            return;
        View view = getView();
        if(view == null)
            return;
        Display display = window.getWindowManager().getDefaultDisplay();
        if(display == null)
            return;

        // Needs mAnchor, which only the three-argument show sets.
        mAnchor.getLocationOnScreen(mAnchorScreenCoords);

        // Top-left gravity turns x and y into offsets from the top-left corner. Example: an anchor
        // at (40, 200) that is 48 pixels tall puts the popup at (40, 248).
        window.setGravity(Gravity.TOP + Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = mAnchorScreenCoords[0];
        params.y = mAnchorScreenCoords[1] + mAnchor.getHeight();
        window.setAttributes(params);
    }

    public void show(FragmentManager manager, String tag, View anchor) {
        mAnchor = anchor;
        super.show(manager, tag);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
}
