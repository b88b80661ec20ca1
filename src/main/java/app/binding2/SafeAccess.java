package app.binding2;

/**
 * Reads a chain of getters without null checks at each step.
 */
public final class SafeAccess {

    public interface Getter<T> {
        T get();
    }

    private SafeAccess() {
    }

    /**
     * A null anywhere along the chain gives null instead of a NullPointerException.
     */
    public static <T> T get(Getter<T> getter) {
        try {
            return getter.get();
        } catch (NullPointerException e) {
            return null;
        }
    }
}
