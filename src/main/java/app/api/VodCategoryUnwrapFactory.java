package app.api;

import java.io.IOException;

import t7.f_2;

import z7.c_2;

/**
 * Only a top-level "vod_categories" member is unwrapped. All other input goes to the delegate
 * unchanged.
 */
public class VodCategoryUnwrapFactory implements t7.w_2 {

    // Reads the "vod_categories" member instead of the whole object when it is present.
    private t7.l_2 unwrapVodCategories(t7.l_2 element) {
        if(!element.r()) {
            return element;
        }
        t7.o_2 object = element.k();
        return object.w("vod_categories") ? object.v("vod_categories") : element;
    }

    @Override
    public <T> t7.v_2<T> c(f_2 gson, y7.a_2<T> type) {
        // The tree is read first so the wrapper member can be chosen before the delegate parses.
        // Writing passes straight through with no wrapper added.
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
                tree = unwrapVodCategories(tree);
                return delegate.a(tree);
            }
        };
    }
}
