/* Stand-in: the legacy helper base (not served here); it declares nothing. */
package legacyhelper;

public class LegacyHelperBase {
}
