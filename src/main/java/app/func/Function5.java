package app.func;

/**
 * パラメーターを 5 個受けとって R を出力.
 *
 * @param <T1> パラメーターのタイプ
 * @param <T2> パラメーターのタイプ
 * @param <T3> パラメーターのタイプ
 * @param <T4> パラメーターのタイプ
 * @param <T5> パラメーターのタイプ
 * @param <R>  戻り値のタイプ
 */
public interface Function5<T1, T2, T3, T4, T5, R> {

    /**
     * Takes five values in a fixed order and returns one result.
     */
    R invoke(T1 obj1, T2 obj2, T3 obj3, T4 obj4, T5 obj5);
}
