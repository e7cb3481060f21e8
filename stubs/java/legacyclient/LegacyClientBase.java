/* Stand-in: the legacy client base (not served here); it declares nothing. */
package legacyclient;

public class LegacyClientBase {
}
