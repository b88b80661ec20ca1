package app.api;

import java.io.IOException;

import t7.f_2;

import z7.c_2;

public class TvEpgAdapterFactory implements t7.w_2 {
    public TvEpgAdapterFactory() {
    }

    /**
     * When genre.TV is present but fails o(), it is removed and re-added wrapped in a one-element
     * t7.i_2, so TV always passes o() afterwards.
     */
    private void normalizeGenre(t7.l_2 element) {
        t7.o_2 object = element.k();
        if (object.w("genre")) {
            object = object.v("genre").k();

            if (object.w("TV")) {
                if (!object.v("TV").o()) {
                    t7.i_2 array = new t7.i_2();
                    array.t(object.v("TV").m());
                    object.x("TV");
                    object.t("TV", array);
                }
            }
        }
    }

    /**
     * Returns channel.item when present and normalizes the genre of each entry when item passes
     * o(). A missing channel or item leaves the element unchanged.
     */
    private t7.l_2 unwrapChannelItems(t7.l_2 element) {
        if (!element.r()) return element;

        t7.o_2 object = element.k();
        if (object.w("channel")) {
            object = object.v("channel").k();
            if (object.w("item")) {
                element = object.v("item");

                if (element.o()) {
                    t7.i_2 items = element.j();
                    for (int ii = 0; ii < items.size(); ii++) {
                        normalizeGenre(
                                items.v(ii)
                        );
                    }
                }
            }
        }
        return element;
    }

    @Override
    public <T> t7.v_2<T> c(f_2 gson, y7.a_2<T> type) {
        t7.v_2<T> delegate = gson.m(this, type);
        t7.v_2<t7.l_2> elementAdapter = gson.k(t7.l_2.class);

        return new t7.v_2<T>() {

            @Override
            public void e(c_2 out, T value) throws IOException {
                delegate.e(out, value);
            }

            @Override
            public T c(z7.a_2 in) throws IOException {
                t7.l_2 element = unwrapChannelItems(
                        elementAdapter.c(in)
                );
                return delegate.a(element);
            }
        };
    }
}
