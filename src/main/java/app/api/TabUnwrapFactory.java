package app.api;

import java.io.IOException;

import t7.f_2;

import z7.c_2;

/**
 * Unwraps only a top-level "tab" member. Other input reaches the delegate unchanged.
 */
public class TabUnwrapFactory implements t7.w_2 {

    // Reads the "tab" member instead of the whole object when it is present.
    private t7.l_2 unwrapTab(t7.l_2 element) {
        if(!element.r()) {
            return element;
        }
        t7.o_2 object = element.k();
        return object.w("tab") ? object.v("tab") : element;
    }

    @Override
    public <T> t7.v_2<T> c(f_2 gson, y7.a_2<T> type) {
        // Reading builds a tree first so the "tab" member can be chosen. Writing passes straight
        // to the delegate without wrapping.
        t7.v_2<T> delegate = gson.m(this, type);
        final t7.v_2<t7.l_2> elementAdapter = gson.k(t7.l_2.class);
        return new t7.v_2<T>() {
            @Override
            public void e(c_2 out, T value) throws IOException {
                delegate.e(out, value);
            }

            @Override
            public T c(z7.a_2 in) throws IOException {
                t7.l_2 tree = elementAdapter.c(in);
                tree = unwrapTab(tree);
                return delegate.a(tree);
            }
        };
    }
}
