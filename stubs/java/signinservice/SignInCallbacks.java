/* Stand-in for Google Play services sign-in (not served here; sign-in is not rebuilt): only what the app names. */
package signinservice;

public interface SignInCallbacks {
    void onSignInComplete(boolean signedIn);
}
