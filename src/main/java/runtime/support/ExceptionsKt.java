/*
 * Attaches one throwable to another as suppressed, after null checks on both, and skips the case
 * where they are the same object, which Throwable itself rejects.
 */
package runtime.support;

class ExceptionsKt {
    public static void addSuppressed(Throwable throwable, Throwable exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        if (throwable != exception) {
        	kotlin.internal.PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(throwable, exception);
        }
    }
}
