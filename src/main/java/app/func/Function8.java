package app.func;

/**
 * パラメーターを 8 個受けとって R を出力.
 *
 * @param <T1> パラメーターのタイプ
 * @param <T2> パラメーターのタイプ
 * @param <T3> パラメーターのタイプ
 * @param <T4> パラメーターのタイプ
 * @param <T5> パラメーターのタイプ
 * @param <T6> パラメーターのタイプ
 * @param <T7> パラメーターのタイプ
 * @param <T8> パラメーターのタイプ
 * @param <R>  戻り値のタイプ
 */
public interface Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> {

    /**
     * Takes eight values in a fixed order and returns one result of type R.
     */
    R invoke(T1 obj1, T2 obj2, T3 obj3, T4 obj4, T5 obj5, T6 obj6, T7 obj7,
             T8 obj8);
}
