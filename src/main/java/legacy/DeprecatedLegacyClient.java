/*
 * Deprecated subclass that adds nothing to legacyclient.LegacyClientBase.
 */
package legacy;

@Deprecated
public class DeprecatedLegacyClient extends legacyclient.LegacyClientBase {
}
