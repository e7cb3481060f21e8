/*
 * Maps an array of permission names to an intent for the permission-request action, and maps the
 * intent that comes back to a map from each name to whether it was granted. getSynchronousResult
 * can answer without starting an activity: when every permission is already held, it returns all
 * true. Otherwise createIntent builds the request and parseResult reads the reply. createIntent
 * and parseResult share the action and extra keys through the static constants at the end.
 */
package app.contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

/**
 * {@link ActivityResultContract} to request several permissions at once.
 *
 * <p>If all requested permissions are already granted, the result is returned
 * synchronously. The output maps each permission to whether it was granted.</p>
 */
public final class RequestMultiplePermissionsContract
    extends ActivityResultContract<String[], Map<String, Boolean>> {

    /**
     * Delegates to the shared companion, so the same intent can be built without a contract
     * instance; the context is checked but not used.
     */
    @Override public Intent createIntent(@NonNull Context context, @NonNull String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");

        return companion.createIntent(input);
    }

    @Override public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // Any code other than RESULT_OK, such as a cancelled request, gives an empty map instead
        // of entries set to false.
        if (resultCode != Activity.RESULT_OK) return MapsKt.emptyMap();

        if (intent == null) return MapsKt.emptyMap();

        String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
        int[] grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);

        // If either array is missing, the result is also an empty map.
        if (grantResults == null || permissions == null) return MapsKt.emptyMap();
        int size = grantResults.length;
        ArrayList<Boolean> result = new ArrayList<>(size);
        // Turns each grant code into a Boolean in order, so the i-th Boolean belongs to the i-th
        // returned grant result.
        for (int grantResult : grantResults) {
            result.add(grantResult == PackageManager.PERMISSION_GRANTED);
        }

        // Null names are dropped, and zip stops at the shorter list. For names {A, B} and results
        // {GRANTED, DENIED}, the map is {A=true, B=false}; a name that appears twice keeps its
        // last value.
        return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), result));
    }

    @Override
    public ContractResult<Map<String, Boolean>> getSynchronousResult(
            @NonNull Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // When no permissions are asked for, nothing needs to start, so an empty map is returned
        // at once.
        if (input.length == 0) return new ContractResult<>(MapsKt.emptyMap());

        boolean allGranted = true;
        // Stops at the first permission not held, because one missing permission is enough to need
        // the request activity.
        for (String permission : input) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }

        // Stays null unless every permission is held; null tells the caller that an activity must
        // be started.
        ContractResult<Map<String, Boolean>> result = null;

        if (allGranted) {
            // The capacity comes from mapCapacity for the input size, raised to at least 16. The
            // LinkedHashMap keeps the input order, and a name repeated in the input leaves one
            // entry.
            Map<String, Boolean> map = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16));

            for (String permission : input) {
                map.put(permission, true);
            }

            result = new ContractResult<>(map);
        }

        return result;
    }

    public static final class Companion {
        private Companion() {

        }

        public final Intent createIntent(
                @NonNull String[] input) {
            Intent intent = new Intent(ACTION_REQUEST_PERMISSIONS)
                .putExtra(EXTRA_PERMISSIONS, input);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
            return intent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * The single shared instance; the DefaultConstructorMarker constructor takes null and forwards
     * to the private one.
     */
    public static final RequestMultiplePermissionsContract.Companion companion =
            new RequestMultiplePermissionsContract.Companion(null);

    /**
     * These keys must match the ones the request activity reads and writes. Only EXTRA_PERMISSIONS
     * is private; the other two are visible within the package.
     */
    static final String ACTION_REQUEST_PERMISSIONS =
        "androidx.activity.result.contract.action.REQUEST_PERMISSIONS";

    private static final String EXTRA_PERMISSIONS =
        "androidx.activity.result.contract.extra.PERMISSIONS";

    static final String EXTRA_PERMISSION_GRANT_RESULTS =
        "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";
}
