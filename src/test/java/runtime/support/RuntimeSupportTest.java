/*
 * Tests a runtime support package that mirrors parts of the Kotlin standard library: a Result
 * encoding in which a failure wraps its exception and a success is the bare value, Pair equality,
 * a lazy value, and adding suppressed exceptions.
 */
package runtime.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RuntimeSupportTest {
    @Test
    public void failuresAreWrappedAndSuccessesAreTheValue() {
        IllegalStateException error = new IllegalStateException("x");
        Object failure = ResultKt.createFailure(error);
        assertTrue(Result.isFailure(failure));
        assertSame(error, Result.exceptionOrNull(failure));
        assertSame(error, assertThrows(IllegalStateException.class, () -> ResultKt.throwOnFailure(failure)));

        Object success = Result.success("value");
        assertTrue(Result.isSuccess(success));
        assertNull(Result.exceptionOrNull(success));
        ResultKt.throwOnFailure(success);
        // A success is the value itself, so even null counts as a success.
        assertTrue(Result.isSuccess(null));
    }

    @Test
    public void pairsCompareByBothComponents() {
        Pair<Integer, String> pair = TuplesKt.to(1, null);
        assertEquals(new Pair<>(1, null), pair);
        assertNotEquals(new Pair<>(1, "b"), pair);
    }

    @Test
    public void aLazyValueIsMadeOnceAndAgainAfterAFailure() {
        int[] calls = {0};
        kotlin.Lazy<String> lazy = LazyKt.lazy(() -> {
            // The first call throws and the failure is not cached, so the next getValue runs the
            // initializer again and keeps "made", leaving calls at 2.
            if (calls[0]++ == 0) throw new IllegalStateException("first");
            return "made";
        });
        assertFalse(lazy.isInitialized());
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertThrows(IllegalStateException.class, lazy::getValue);
        assertEquals("made", lazy.getValue());
        assertEquals("made", lazy.getValue());
        assertEquals(2, calls[0]);
        assertTrue(lazy.isInitialized());
    }

    @Test
    public void suppressedExceptionsAreAddedButNeverToThemselves() {
        Exception main = new Exception("main");
        Exception other = new Exception("other");
        ExceptionsKt.addSuppressed(main, other);
        // Adding an exception to itself is ignored without throwing, so only other is recorded.
        ExceptionsKt.addSuppressed(main, main);
        assertArrayEquals(new Throwable[]{other}, main.getSuppressed());
    }
}
