/*
 * A single sentinel instance that marks a lazy value as not yet computed, distinct from null.
 */
package runtime.support;

public final class UninitializedValue {

	public static final UninitializedValue  instance;

	static {
	     instance = new UninitializedValue();
	}

	   
	   private UninitializedValue() {
	      }
	   
}
