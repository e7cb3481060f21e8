/*
 * Holds two values in an immutable, serializable pair whose equality depends on its contents.
 * equals compares both slots with a null-aware check. hashCode computes first times 31 plus
 * second, with null counted as 0, so a pair of Integers 1 and 2 hashes to 33 and prints as "(1,
 * 2)".
 */
package runtime.support;

import java.io.Serializable;

public final class Pair<A, B> implements Serializable  {

	 private final A first;
	 private final B second;
	
	 public Pair(A first, B second) {
	      this.first = first;
	      this.second = second;

	 }
	    
	 public final A getFirst() {
	      return this.first;
	  }

	 public final B getSecond() {
	      return this.second;
	 }

	 public final A component1() {
	      return this.first;
	 }

	 public final B component2() {
	      return this.second;
	 }

	 @Override
	 public boolean equals(Object other) {
	      // The same instance skips both field checks and counts as equal at once.
	      if (this != other) {
	         if (!(other instanceof Pair)) {
	            return false;
	         }

	         Pair otherPair = (Pair)other;
	         if (!kotlin.jvm.internal.Intrinsics.areEqual(this.first, otherPair.first)) {
	            return false;
	         }

	         if (!kotlin.jvm.internal.Intrinsics.areEqual(this.second, otherPair.second)) {
	            return false;
	         }
	      }

	      return true;
	  }

	 @Override
	  public int hashCode() {
	      return ((this.first == null ? 0 : this.first.hashCode()) * 31 + (this.second == null ? 0 : this.second.hashCode()));
	  }


	 @Override
	 public String toString() {
	      return "(" + this.first + ", " + this.second + ")";
	  }
	}
