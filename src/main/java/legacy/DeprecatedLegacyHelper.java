/*
 * Deprecated subclass that adds nothing to legacyhelper.LegacyHelperBase.
 */
package legacy;

@Deprecated
public class DeprecatedLegacyHelper extends legacyhelper.LegacyHelperBase {
}
