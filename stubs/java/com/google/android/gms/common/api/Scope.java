/* Stand-in for Google Play services sign-in (not served here; sign-in is not rebuilt): only what the app names. */
package com.google.android.gms.common.api;

public final class Scope {
    /**
     * Drops the URI, which the library keeps for getScopeUri().
     */
    public Scope(String uri) {
    }
}
