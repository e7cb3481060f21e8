package runtime.support;

class ExceptionsKt {
    public static void addSuppressed(Throwable $this$addSuppressed, Throwable exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this$addSuppressed, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        // Passing the same throwable as both arguments is ignored, so nothing suppresses itself.
        if ($this$addSuppressed != exception) {
        	kotlin.internal.PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed($this$addSuppressed, exception);
        }
    }
}
