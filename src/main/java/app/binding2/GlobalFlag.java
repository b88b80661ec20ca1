/*
 * Holds one process-wide boolean, false until setEnabled overwrites it.
 */
package app.binding2;

public class GlobalFlag {
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        GlobalFlag.enabled = enabled;
    }
}
