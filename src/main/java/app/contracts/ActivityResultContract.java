package app.contracts;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Describes how an input of type {@code I} is turned into an {@link Intent} and how the
 * result of the started activity is parsed into an output of type {@code O}.
 */
public abstract class ActivityResultContract<I, O> {

    /**
     * Creates the intent used to start the activity for the given input.
     * @param context application context
     * @param input the input required to execute the contract
     * @return Intent that can be used to launch the request.
     */
    @NonNull
    public abstract Intent createIntent(@NonNull Context context, I input);

    /**
     * Converts the result code and intent returned by the activity into the output type.
     *
     * @param resultCode result code returned by the activity
     * @param intent result intent returned by the activity
     * @return parsed output
     */
    public abstract O parseResult(int resultCode, @Nullable Intent intent);

    /**
     * Returns a result for the given input without starting an activity, or {@code null}
     * if an activity has to be started.
     *
     * <p>Default implementation returns {@code null}.
     *
     * @param context application context
     * @param input the input required to execute the contract
     * @return a synchronous result for this input or {@code null}
     */
    @Nullable
    public ContractResult<O> getSynchronousResult(@NonNull Context context, I input) {
        // Rejects a null context even though the default ignores it, so subclasses calling super
        // keep the same precondition.
        Intrinsics.checkNotNullParameter(context, "context");
        // Null means the caller must launch the activity; a non-null ContractResult skips it.
        return null;
    }

    /**
     * Contains result of a synchronously executed contract.
     */
    public static final class ContractResult<T> {
        /**
         * The value itself may be null; a ContractResult holding null still counts as a
         * synchronous answer.
         */
        private final T value;

        public ContractResult(T value) {
            this.value = value;
        }

        public final T getValue() {
            return this.value;
        }
    }
}
