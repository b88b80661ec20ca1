package app.rx;

import w9.c_2;

/**
 * P1 を受けとって R を返す関数.
 */
public interface Transformer<P1, R> extends c_2<R> {

    /**
     * パラメーターを受けとって R を transform する.
     *
     * @param p1 パラメータ
     * @return R
     */
    R transform(P1 p1);

}
