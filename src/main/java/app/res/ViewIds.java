/*
 * Holds three integer constants set once in the static initializer. Callers read them at runtime,
 * not as inlined compile-time constants.
 */
package app.res;

public final class ViewIds {

    public static final int resourceIdFirst;

    public static final int resourceIdSecond;

    public static final int resourceIdThird;

    static {
        resourceIdFirst = 2131362171;
        resourceIdSecond = 2131362562;
        resourceIdThird = 2131362690;

    }
}
