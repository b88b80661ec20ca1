/*
 * Holds two fixed public int constants for other code to read.
 */
package cast.framework;

public final class ResourceIdsFour {
    public static final int firstStringId = 2132017449;
    public static final int secondStringId = 2132017451;
}
