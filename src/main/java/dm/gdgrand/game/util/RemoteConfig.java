/*
 * Shared mutable settings filled by RemoteConfigLoader, holding defaults until loaded.
 */
package dm.gdgrand.game.util;

public class RemoteConfig {
    public static String link = "";
    public static Boolean approve = false;
    public static String line = "";
}
