/*
 * Pages through the store items with one StoreItemFragment per item, in the order of skuItems. On
 * its first layout, it scrolls to the item named by the "sku" argument, if there is one.
 */
package app.store;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import app.settings.SettingsPagerFragment;
import app.ui.StoreManager;

public class StorePagerFragment extends SettingsPagerFragment {

    /**
     * Built once, when the class is initialized, from whatever the StoreManager instance holds at
     * that moment.
     */
    static final StoreManager.StoreItem[] skuItems =
            new StoreManager.StoreItem[]{
                    StoreManager.getInstance().hiresItem,
                    StoreManager.getInstance().presetsItem,
                    StoreManager.getInstance().lensFlareItem
            };

    static PageInfo[] buildPages() {
        PageInfo[] pages = new PageInfo[skuItems.length];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new PageInfo(StoreItemFragment.class, skuItems[i].args);
        }
        return pages;
    }

    /**
     * Kept in a field so the same listener object can be removed later; a new method reference
     * would be a different object.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener selectOnLayout = this::selectPageForSku;

    public StorePagerFragment() {
        super(buildPages());
    }

    private void selectPageForSku() {
        // Arguments must be set, or requireArguments throws. A missing or unknown sku matches no
        // item, and the pager stays where it is.
        String selectedSku = requireArguments().getString("sku");
        for (int i = 0; i < skuItems.length; i++) {
            if (skuItems[i].args.getString("sku").equals(selectedSku)) {
                // Item i sits at pager position i + 1, after the wrap copy at position 0.
                pager.setCurrentItem(i + 1, true);
            }
        }
        // The jump happens only on the first layout: the listener goes, and the cleared arguments
        // give a view made again no sku to jump to.
        pager.getViewTreeObserver().removeOnGlobalLayoutListener(selectOnLayout);
        setArguments(new Bundle());
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered after super.onViewCreated, so the pager and its adapter already exist.
        pager.getViewTreeObserver().addOnGlobalLayoutListener(selectOnLayout);
    }
}
