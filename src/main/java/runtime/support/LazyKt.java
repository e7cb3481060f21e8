package runtime.support;

class LazyKt {
	
	
	
	public static <T> Lazy<T> lazy(functions.NoArgFunction<? extends T> initializer) {
		    intrinsics.Checks.checkParameterNotNull(initializer, "initializer");
		    // Mask 2 drops the null lock argument, so the lazy value locks on itself.
		    return (new SynchronizedLazyImpl<T>(initializer, null, 2, null));
	}

}
