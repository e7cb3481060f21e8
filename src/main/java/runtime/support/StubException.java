/*
 * An unchecked exception, created with or without a message.
 */
package runtime.support;

public final class StubException extends RuntimeException{

	public StubException() {
		super();
	}

	public StubException(String message) {
		super(message);
	}
}
