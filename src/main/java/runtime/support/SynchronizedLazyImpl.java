/*
 * Computes a value once, on first request, and caches it, guarding the computation with a lock
 * that defaults to the instance itself. The volatile value field starts as the UninitializedValue
 * sentinel, so a computed null still counts as initialised. The initializer is dropped after use.
 */
package runtime.support;

import java.io.Serializable;

final class SynchronizedLazyImpl<T> implements kotlin.Lazy<T>, Serializable {
	
     private kotlin.jvm.functions.Function0<? extends T> initializer;
     private volatile Object value;
     private final Object lock;

     public SynchronizedLazyImpl(kotlin.jvm.functions.Function0<? extends T> initializer, Object lock) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.value = UninitializedValue.instance;
        this.lock = lock == null ? this : lock;
     }

     @Override
     public T getValue() {
        Object value = this.value;

        // Fast path with no locking once a value is stored.
        if (value != UninitializedValue.instance) {
           return (T) value;
        }

        // Check again under the lock so the initializer runs only once.
        synchronized(lock) {
           value = this.value;
           if (value == UninitializedValue.instance) {
        	   kotlin.jvm.functions.Function0<? extends T> initializer = this.initializer;
        	   kotlin.jvm.internal.Intrinsics.checkNotNull(initializer);
        	   value = initializer.invoke();
              this.value = value;
              // Cleared only after the value is stored, so an initializer that throws stays set
              // and a later call runs it again.
              this.initializer = null;
           }
        }

        return (T) value;
     }

	
	public boolean isInitialized() {
		return this.value != UninitializedValue.instance;
	}
	


   public SynchronizedLazyImpl(kotlin.jvm.functions.Function0 initializer, Object lock, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this(initializer, (mask & 2) != 0 ? null : lock);
   }

   @Override
   public String toString() {
	   return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
   }


}
