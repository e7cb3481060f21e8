/*
 * Uses a caller-built intent as the launch intent unchanged, and wraps whatever comes back, result
 * code and intent alike, into an ActivityResult without interpreting it. The inherited
 * getSynchronousResult returns null, so an activity is always started.
 */
package app.contracts;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * {@link ActivityResultContract} that takes an {@link Intent} as an input and returns the
 * result code together with the result intent.
 */
public final class StartActivityForResultContract
        extends ActivityResultContract<Intent, androidx.activity.result.ActivityResult> {

    @Override public Intent createIntent(@NonNull Context context, Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // Returns the same intent object that was passed in.
        return input;
    }

    @Override public androidx.activity.result.ActivityResult parseResult(int resultCode,
            @Nullable Intent intent) {
        // Every result code is kept, including cancel, and the intent may be null.
        return new androidx.activity.result.ActivityResult(resultCode, intent);
    }

    /**
     * Companion has no members of its own; its marker constructor forwards to the private one.
     */
    public static final StartActivityForResultContract.Companion companion =
            new StartActivityForResultContract.Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
