package app.effects;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.settings.BaseSettingsFragment;
import app.settings.PageNavigationListener;
import app.store.StorePagerFragment;
import app.ui.BackButtonFragment;
import app.ui.StoreManager;

import com.elnero.mars.terraformed.R;
import com.renrovik.settings.Settings;
import com.renrovik.settings.ui.SpinnerSetting;

/**
 * Texture quality page; its values below 2 use the high-resolution pack.
 */
public class TextureQualityEffect extends BaseSettingsFragment
        implements AdapterView.OnItemSelectedListener {

    public TextureQualityEffect() {
        super(R.layout.effect_texture_quality);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The listener is attached after the base setup, so every later texres pick reaches
        // onItemSelected.
        super.onViewCreated(view, savedInstanceState);
        ((SpinnerSetting) view.findViewById(R.id.texres)).setOnItemSelectedListener(this);
    }

    /**
     * A high-resolution value asks for the pack when the item is owned; else texres goes back to 2
     * once the spinner has written the pick, and the item's store page opens.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Values 2 and up need no pack and are kept as picked.
        if (position >= 2) return;
        StoreManager store = StoreManager.getInstance();
        if (store.hiresItem.isOwned()) {
            store.getHighResPackManager().requestDownloadPrompt((AppCompatActivity) requireActivity());
        } else {
            // Written later because a write now would be overwritten by the pick the spinner is
            // still saving.
            parent.post(() -> Settings.GetInstance().setInt("texres", 2));
            PageNavigationListener storePage = new PageNavigationListener(requireActivity(),
                    StorePagerFragment.class, BackButtonFragment.class,
                    PageNavigationListener.TransitionType.SCALE);
            // The sku tells the store page which item to show.
            storePage.arguments.putString("sku", store.hiresItem.getSku());
            storePage.onClick(parent);
        }
    }

    /**
     * Nothing to do: with no pick, texres stays as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
