/*
 * Holds one shared instance created when the class loads; the private constructor stops others
 * from being made, and the instance prints as "kotlin.Unit".
 */
package runtime.support;

public final class Unit {

	public static final Unit instance;
	
	   private Unit() {
	      super();
	   }

	   @Override
	   public String toString() {
	      return "kotlin.Unit";
	   }
	
	   static {
		   instance = new Unit();
		}
	   
	
}
