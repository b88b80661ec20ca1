/*
 * Holds two fixed public int constants for other code to read.
 */
package cast.framework;

public final class ResourceIdsOne {
    public static final int firstLayoutId = 2130968771;
    public static final int secondLayoutId = 2130968781;
}
