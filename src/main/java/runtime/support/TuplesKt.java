/*
 * Builds a Pair from two values, first then second.
 */
package runtime.support;

public final class TuplesKt {

	public static final <A, B> Pair<A, B> to(A first, B second) {
	      return new Pair<>(first, second);
	}
	
}
