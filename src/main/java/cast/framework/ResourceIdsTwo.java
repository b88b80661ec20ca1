/*
 * Holds one fixed public int constant for other code to read.
 */
package cast.framework;

public final class ResourceIdsTwo {
    public static final int resourceId = 2131099730;
}
