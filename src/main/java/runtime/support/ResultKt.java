/*
 * Creates failure values in the form Result uses and rethrows them.
 */
package runtime.support;

public final class ResultKt {
	
    public static final Object createFailure(Throwable exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    public static final void throwOnFailure(Object result) {
        if (result instanceof Result.Failure) {
           // sneakyThrow never returns; the outer throw only lets the compiler treat this line as
           // the end of the path.
           throw sneakyThrow(((Result.Failure)result).exception);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
	
}
