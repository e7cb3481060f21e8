/* Stand-in for Google Play services sign-in (not served here; sign-in is not rebuilt): only what the app names. */
package internal;

public class ClientConfig {
}
