package app.api;

import java.io.IOException;

import t7.f_2;

import z7.c_2;

class NoticeUnwrapFactory implements t7.w_2 {
    NoticeUnwrapFactory() {
    }

    /**
     * Elements failing r() pass through. Otherwise a "notice" member replaces the whole element,
     * and an element without it is left unchanged.
     */
    private t7.l_2 unwrapNotice(t7.l_2 element) {
        if (!element.r()) return element;
        t7.o_2 object = element.k();
        return object.w("notice")
                ? object.v("notice")
                : element;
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
                // The whole input is read as one element first, so the wrapper is stripped before
                // the delegate sees it. Writing is not unwrapped.
                t7.l_2 element = unwrapNotice(
                        elementAdapter.c(in)
                );
                return delegate.a(element);
            }
        };
    }
}
