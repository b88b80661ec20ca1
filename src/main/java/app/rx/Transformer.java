package app.rx;

import kotlin.Function;

/**
 * P1 を受けとって R を返す関数.
 */
public interface Transformer<P1, R> extends Function<R> {

    /**
     * パラメーターを受けとって R を transform する.
     *
     * @param p1 パラメータ
     * @return R
     */
    R transform(P1 p1);

}
