/*
 * Encodes a result as a plain Object: a success is the value itself and a failure is a
 * Result.Failure wrapping the exception. Checks are therefore instanceof tests on that Object, not
 * on Result instances. The static helpers here read such an Object, and ResultKt builds failures
 * and rethrows them.
 */
package runtime.support;

import java.io.Serializable;

public final class Result<T> implements Serializable {
	
      public static final Result.Companion Companion = new Result.Companion(null);

      // A successful result is represented by the value itself.
      public static <T> Object success(Object value) {
         return value;
      }

      /**
       * Returns null for any success, including a success whose value is null.
       */
      public static final Throwable exceptionOrNull(Object result) {
         return result instanceof Result.Failure ? ((Result.Failure)result).exception : null;
      }

      public static final boolean isFailure(Object result) {
         return result instanceof Result.Failure;
      }

      public static final boolean isSuccess(Object result) {
         return !(result instanceof Result.Failure);
      }

      public static final class Companion {
         private Companion() {
         }

         public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
         }
      }

      public static final class Failure implements Serializable {
         public final Throwable exception;

         public Failure(Throwable exception) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
         }

         @Override
         public boolean equals(Object other) {
            // Two failures are equal when their exceptions are equal, so the same exception
            // wrapped twice compares equal.
            return other instanceof Result.Failure && kotlin.jvm.internal.Intrinsics.areEqual(this.exception, ((Result.Failure)other).exception);
         }

         @Override
         public int hashCode() {
            return this.exception.hashCode();
         }

         @Override
         public String toString() {
            return "Failure(" + this.exception + ')';
         }
      }
   }
