package runtime.support;

class ExceptionsKt {
    public static void addSuppressed(Throwable $this$addSuppressed, Throwable exception) {
        intrinsics.Checks.checkParameterNotNull($this$addSuppressed, "<this>");
        intrinsics.Checks.checkParameterNotNull(exception, "exception");
        // Passing the same throwable as both arguments is ignored, so nothing suppresses itself.
        if ($this$addSuppressed != exception) {
        	platform.Platform.implementation.addSuppressed($this$addSuppressed, exception);
        }
    }
}
