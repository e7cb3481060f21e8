/*
 * Wraps a Play Billing client for in-app products: it connects lazily, queries SKU details,
 * launches purchases and turns purchase results into a per-SKU ownership map for registered
 * listeners. Every operation goes through runWhenConnected, which either runs it at once or parks
 * it in pendingTasks until the connection callback runs the queue. Purchase updates and
 * owned-purchase queries both land in handlePurchasesUpdated, so listeners get the same map format
 * whichever path produced it. A purchase call chains a details query for one SKU into the billing
 * flow, and a failure at either step shows an error dialog in the given activity.
 */
package app.store2;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.settings.ConfirmDialogFragment;

import billing.AcknowledgeParams;
import billing.ConnectionCallback;
import billing.SkuDetailsCallback;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.elnero.mars.terraformed.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingManager {
    private final BillingClient billingClient;
    private final List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * Both callbacks run every queued task in insertion order, whatever the setup result, so a
     * task run from onDisconnected finds the client not connected.
     */
    private final ConnectionCallback updateCallback = new ConnectionCallback() {
        @Override
        public void onSetupFinished(BillingResult result) {
            for (Runnable task : pendingTasks) {
                task.run();
            }
        }

        @Override
        public void onDisconnected() {
            for (Runnable task : pendingTasks) {
                task.run();
            }
        }
    };

    /**
     * NOT_OWNED covers every purchase state other than purchased (1) and pending (2).
     */
    public enum PurchaseState {
        NOT_OWNED,
        OWNED,
        PENDING;
    }

    public interface OwnershipListener {
        void onOwnershipChanged(Map<String, PurchaseState> purchaseStates);
    }

    private final Set<OwnershipListener> listeners = new HashSet<>();

    public BillingManager(Context context) {
        // The client is built on the application context rather than the passed one, and every
        // purchase update goes to handlePurchasesUpdated.
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .setListener(this::handlePurchasesUpdated).enablePendingPurchases().build();
        // Starts the first connection and queues a query of owned purchases, so listeners can get
        // an initial ownership map.
        connectBilling();
    }

    private void runWhenConnected(Runnable task) {
        // Queue the task and connect, wait for a pending connection, or run it right away
        switch (billingClient.getConnectionState()) {
            // In BillingClient's connection states, 0 is disconnected and 3 is closed, so a new
            // connection has to be started.
            case 0:
            case 3:
                pendingTasks.add(task);
                billingClient.startConnection(updateCallback);
                break;
            // 1 is connecting: the task only joins the queue, so no second connection is started.
            case 1:
                pendingTasks.add(task);
                break;
            // 2 is connected, so the task runs at once on the calling thread.
            case 2:
                task.run();
                break;
        }
    }

    private void handlePurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A non-zero response code (0 is OK) is dropped without notifying any listener.
        if (result.getResponseCode() == 0) {
            // A SKU found in several purchases keeps the state of the last one in the list; for
            // example, [pending x, purchased x] gives {x: OWNED}.
            Map<String, PurchaseState> purchaseStates = new HashMap<>();
            for (Purchase purchase : purchases) {
                switch (purchase.getPurchaseState()) {
                    case 1:
                        // Purchased items that are not yet acknowledged get acknowledged, and the
                        // SKU is reported OWNED without waiting for that result.
                        if (!purchase.isAcknowledged()) {
                            billingClient.acknowledgePurchase(
                                    AcknowledgeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                                    (ackResult) -> ignoreResult(ackResult)
                            );
                        }
                        for (String sku : purchase.getSkus()) {
                            purchaseStates.put(sku, PurchaseState.OWNED);
                        }
                        break;
                    case 2:
                        for (String sku : purchase.getSkus()) {
                            purchaseStates.put(sku, PurchaseState.PENDING);
                        }
                        break;
                    default:
                        for (String sku : purchase.getSkus()) {
                            purchaseStates.put(sku, PurchaseState.NOT_OWNED);
                        }
                }
            }
            // Every listener receives the same map instance.
            for (OwnershipListener listener : listeners) {
                listener.onOwnershipChanged(purchaseStates);
            }
        }
    }

    private void launchPurchaseFlow(
            FragmentActivity activity,
            BillingResult result,
            List skuDetailsList
    ) {
        // Only the first details entry is used, because querySkuDetails asks for a single SKU.
        if (
                result.getResponseCode() == 0
                && skuDetailsList != null
                && !skuDetailsList.isEmpty()
                && skuDetailsList.get(0) != null
        ) {
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setSkuDetails((SkuDetails) skuDetailsList.get(0))
                    .build();
            BillingResult launchResult = billingClient.launchBillingFlow(activity, params);
            // A launch failure shows a dialog with its response code; a successful launch gives
            // its outcome later through handlePurchasesUpdated.
            if (launchResult.getResponseCode() != 0) {
                ConfirmDialogFragment.newInstance(
                        "Purchase Error",
                        "launchBillingFlow failed with code " + launchResult.getResponseCode(),
                        R.drawable.ic_launcher_foreground,
                        "purchase_failed"
                ).show(activity.getSupportFragmentManager(), "");
            }
        } else {
            // This branch also covers an empty or null list, so the code shown can be 0.
            ConfirmDialogFragment.newInstance(
                    "Purchase Error",
                    "querySKUDetails failed with code " + result.getResponseCode(),
                    R.drawable.ic_launcher_foreground,
                    "purchase_failed"
            ).show(activity.getSupportFragmentManager(), "");
        }
    }

    private static void deliverSkuDetails(
            SkuDetailsCallback callback,
            BillingResult result,
            List skuDetailsList
    ) {
        if (skuDetailsList != null) {
            for (SkuDetails skuDetails : (List<SkuDetails>) skuDetailsList) {
            }
        }
        // The query result and the raw list, null included, go straight to the caller's callback.
        callback.onSkuDetails(result, skuDetailsList);
    }

    private static void ignoreResult(BillingResult result) {
    }

    private void querySkuDetails(String sku, SkuDetailsCallback callback) {
        // Asks for exactly one SKU of type inapp.
        billingClient.querySkuDetailsAsync(
                SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(sku))
                        .setType("inapp")
                        .build(),
                (result, skuDetailsList) -> deliverSkuDetails(callback, result, skuDetailsList)
        );
    }

    private void queryOwnedPurchases() {
        // Owned purchases reuse the update handler, so acknowledgement and listener notification
        // work the same as for new purchases.
        billingClient.queryPurchasesAsync(
                "inapp",
                this::handlePurchasesUpdated
        );
    }

    private void connectBilling() {
        runWhenConnected(this::queryOwnedPurchases);
    }

    public void addOwnershipListener(OwnershipListener listener) {
        listeners.add(listener);
        // Calling connectBilling queues a fresh owned-purchase query, so the new listener, and
        // every other one, receives the current ownership map.
        connectBilling();
    }

    public void removeOwnershipListener(OwnershipListener listener) {
        listeners.remove(listener);
    }

    public void requestSkuDetails(String sku, SkuDetailsCallback callback) {
        runWhenConnected(() -> querySkuDetails(sku, callback));
    }

    public void purchase(String sku, FragmentActivity activity) {
        // The details query runs only once connected, and its result is handed to
        // launchPurchaseFlow with the same activity.
        requestSkuDetails(sku, (result, skuDetailsList) ->
                launchPurchaseFlow(activity, result, skuDetailsList)
        );
    }
}
