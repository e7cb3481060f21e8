package runtime.support;

/**
 * This is a sentinel, compared by identity, that marks a lazy value not yet computed.
 */
public final class UninitializedValue {

	public static final UninitializedValue  instance;

	static {
	     UninitializedValue value = new UninitializedValue();
	     instance = value;
	}

	   
	   private UninitializedValue() {
	      }
	   
}
