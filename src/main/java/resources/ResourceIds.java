/*
 * Holds one int resource identifier, assigned in a static block, so it is not a compile-time
 * constant and is not inlined into callers.
 */
package resources;

public final class ResourceIds {
	public static final int resourceId;
	
	static {
		resourceId = 2131887190;	
	}
	
}
