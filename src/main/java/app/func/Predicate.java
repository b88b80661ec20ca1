package app.func;

/**
 * パラメーターを受けとって boolean を出力.
 *
 * @param <T> パラメーターのタイプ
 */
public interface Predicate<T> {

    /**
     * Returns true when the value passes, false otherwise; it gives nothing else back.
     */
    boolean test(T t);
}
