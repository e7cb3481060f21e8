/*
 * Shows one store item, with its image, description, price and purchase state, from arguments
 * holding "sku", "thumbnail" and "description". On view creation it looks up the item in
 * StoreManager, asks for the price and wires up the buy button. The inherited onStart then calls
 * onChanged, which switches between the owned, pending and buy states, and onChanged runs again
 * whenever StoreManager reports a change.
 */
package app.store;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.elnero.mars.terraformed.R;

import java.util.List;

import app.settings.BaseSettingsFragment;
import app.ui.StoreManager;

public class StoreItemFragment extends BaseSettingsFragment {
    /**
     * Set in onViewCreated, before onStart first calls onChanged; a sku missing from itemsBySku
     * leaves it null.
     */
    StoreManager.StoreItem skuItem;

    public StoreItemFragment() {
        super(R.layout.store_item);
    }

    private void showSkuPrice(List<SkuDetails> skuDetails) {
        // Only the first entry's price is shown.
        try {
            ((TextView)requireView().findViewById(R.id.buy_now)).setText(skuDetails.get(0).getPrice());
        } catch (IllegalStateException e) {
            // detaching fragment before getting callback
        }
    }

    private void onSkuDetailsResponse(com.android.billingclient.api.BillingResult billingResult,
            List<SkuDetails> skuDetails) {
        // response code 0: OK
        if (billingResult.getResponseCode() == 0 &&
                skuDetails != null && !skuDetails.isEmpty() && skuDetails.get(0) != null) {
            try {
                // Posting moves the text update onto the view's message queue instead of running
                // it inside the billing callback.
                requireView().post(() -> showSkuPrice(skuDetails));
            } catch (IllegalStateException e) {
                // detaching fragment before getting callback
            }
        }
    }

    private void onBuyClicked(View view) {
        // Needs a hosting activity; the sku comes from the same arguments used to look up the
        // item.
        StoreManager.getInstance().getPackManager().purchase(
                requireArguments().getString("sku"), getActivity()
        );
    }

    @Override public void onChanged() {
        super.onChanged();
        TextView purchaseStatus = requireView().findViewById(R.id.purchase_status);
        View buyNow = requireView().findViewById(R.id.buy_now);
        // Owned takes priority over pending. The button is made INVISIBLE rather than GONE so it
        // keeps its space, while the status text is GONE when there is nothing to show.
        if (skuItem.isOwned()) {
            buyNow.setVisibility(View.INVISIBLE);
            purchaseStatus.setVisibility(View.VISIBLE);
            purchaseStatus.setText(R.string.purchase_unlocked);
            purchaseStatus.setCompoundDrawablesWithIntrinsicBounds(
                            0, R.drawable.ic_check_circle, 0, 0);
        } else if (skuItem.isPending()) {
            buyNow.setVisibility(View.INVISIBLE);
            purchaseStatus.setVisibility(View.VISIBLE);
            purchaseStatus.setText(R.string.purchase_pending);
            purchaseStatus.setCompoundDrawablesWithIntrinsicBounds(
                            0, R.drawable.ic_pending, 0, 0);
        } else {
            buyNow.setVisibility(View.VISIBLE);
            purchaseStatus.setVisibility(View.GONE);
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        skuItem = StoreManager.getInstance().itemsBySku.get(
                requireArguments().getString("sku"));
        ((ImageView) requireView().findViewById(R.id.item_image)).setImageResource(
                requireArguments().getInt("thumbnail"));
        ((TextView)requireView().findViewById(R.id.item_description)).setText(
                requireArguments().getInt("description"));
        // The answer arrives later, through onSkuDetailsResponse.
        StoreManager.getInstance().getPackManager().requestSkuDetails(
                requireArguments().getString("sku"), this::onSkuDetailsResponse);
        requireView().findViewById(R.id.buy_now).setOnClickListener(this::onBuyClicked);
    }
}
