/*
 * Small static helpers for three-way comparison, null-safe equality, and argument checks that
 * throw or return the value, plus an identity function for RxJava.
 */
package app.util;

import io.reactivex.functions.Function;

import java.util.Objects;

public final class Preconditions {

    static final Function<Object, Object> identityFunction = new IdentityFunction();

    public static int compareInt(int x, int y) {
        // Returns exactly -1, 0 or 1; for example, compareInt(2, 5) gives -1.
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    public static int compareLong(long x, long y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    public static boolean equal(Object a, Object b) {
        // Null-safe: two nulls are equal, and a null is never equal to a non-null value.
        return a == b || (a != null && a.equals(b));
    }

    public static <T> T checkNotNull(T reference, String message) {
        return Objects.requireNonNull(reference, message);
    }

    public static int checkPositive(int reference, String message) {
        if (reference <= 0) {
            // Zero and negative values are rejected; for example, checkPositive(0, "count") fails
            // with "count > 0 required but it was 0".
            throw new IllegalArgumentException(message + " > 0 required but it was " + reference);
        }
        return reference;
    }

    static final class IdentityFunction implements Function<Object, Object> {

        @Override
        public Object apply(Object v) {
            return v;
        }
    }
}
