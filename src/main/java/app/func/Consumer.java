package app.func;

/**
 * パラメーターを 1 個受けとるだけ.
 *
 * @param <T> パラメーターのタイプ
 */
public interface Consumer<T> {

    /**
     * Takes one value and returns nothing; any effect happens inside accept.
     */
    void accept(T t);
}
