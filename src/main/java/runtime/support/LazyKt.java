/*
 * Builds a synchronized lazy value; mask 2 makes the lock argument ignored, so the lazy object
 * locks on itself.
 */
package runtime.support;

class LazyKt {
	
	
	
	public static <T> kotlin.Lazy<T> lazy(kotlin.jvm.functions.Function0<? extends T> initializer) {
		    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(initializer, "initializer");
		    return new SynchronizedLazyImpl<T>(initializer, null, 2, null);
	}

}
