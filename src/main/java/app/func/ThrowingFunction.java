package app.func;

/**
 * RuntimeException 以外のエクセプトをなげるかも function.
 *
 * @param <T> パラメーターのタイプ
 * @param <R> 戻り値のタイプ
 */
public interface ThrowingFunction<T, R> {
    /**
     * May throw checked exceptions, so callers must catch or declare Exception.
     */
    R apply(T arg) throws Exception;
}
