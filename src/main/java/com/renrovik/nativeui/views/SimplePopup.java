/*
 * A Popup whose whole content is one layout resource id. newInstance stores the id in the
 * arguments bundle under "layout", and onCreateView inflates it.
 */
package com.renrovik.nativeui.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.viewmodel.CreationExtras;

public class SimplePopup extends Popup {

    public static SimplePopup newInstance(int layout) {
        SimplePopup instance = new SimplePopup();
        // Keeping the id in arguments lets the framework restore it if it recreates the fragment.
        instance.setArguments(new Bundle());
        instance.getArguments().putInt("layout", layout);
        return instance;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments bundle exists here only when the fragment was created through newInstance.
        return inflater.inflate(getArguments().getInt("layout"), container, false);
    }
}
