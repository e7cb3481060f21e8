/*
 * Robolectric tests of two activity-result contracts. One starts an activity for a result, and its
 * intent and result pass straight through. The other asks for several permissions at once. Its
 * tests cover the request action, pairing names with grant codes by index, empty maps for
 * cancelled or incomplete answers, and an immediate answer when every permission is already held.
 */
package app.contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContractsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RequestMultiplePermissionsContract permissions = new RequestMultiplePermissionsContract();
    private final String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Test
    public void startForResultPassesTheIntentAndTheResultThrough() {
        StartActivityForResultContract contract = new StartActivityForResultContract();
        Intent intent = new Intent("go");
        assertSame(intent, contract.createIntent(app, intent));
        // A cancelled result with null data keeps both values unchanged in the ActivityResult.
        ActivityResult result = contract.parseResult(Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
        assertNull(result.getData());
    }

    @Test
    public void permissionsAreRequestedAndTheAnswersZippedByIndex() {
        Intent request = permissions.createIntent(app, both);
        assertEquals(RequestMultiplePermissionsContract.ACTION_REQUEST_PERMISSIONS, request.getAction());

        // Two names but one grant code: pairing by index keeps only CAMERA, so the map holds one
        // entry.
        Intent answer = new Intent().putExtra("androidx.activity.result.contract.extra.PERMISSIONS", both)
                .putExtra(RequestMultiplePermissionsContract.EXTRA_PERMISSION_GRANT_RESULTS,
                        new int[]{PackageManager.PERMISSION_GRANTED});
        Map<String, Boolean> granted = permissions.parseResult(Activity.RESULT_OK, answer);
        assertEquals(1, granted.size());
        assertTrue(granted.get(Manifest.permission.CAMERA));
    }

    @Test
    public void cancelledOrIncompleteAnswersGiveAnEmptyMap() {
        // The request intent carries names but no grant codes, so even RESULT_OK yields an empty
        // map, as do a cancel and a null intent.
        Intent answer = permissions.createIntent(app, both);
        assertTrue(permissions.parseResult(Activity.RESULT_CANCELED, answer).isEmpty());
        assertTrue(permissions.parseResult(Activity.RESULT_OK, null).isEmpty());
        assertTrue(permissions.parseResult(Activity.RESULT_OK, answer).isEmpty());
    }

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        // An empty request is answered at once with an empty map.
        assertTrue(permissions.getSynchronousResult(app, new String[0]).getValue().isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With only one of the two permissions granted there is no synchronous answer, and null
        // means the request must go to the system.
        assertNull(permissions.getSynchronousResult(app, both));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Map<String, Boolean> granted = permissions.getSynchronousResult(app, both).getValue();
        assertEquals(2, granted.size());
        // The first key is CAMERA, the first name requested, so the map keeps request order.
        assertEquals(Manifest.permission.CAMERA, granted.keySet().iterator().next());
    }
}
