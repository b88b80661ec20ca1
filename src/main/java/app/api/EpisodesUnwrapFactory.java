package app.api;

import java.io.IOException;

import t7.f_2;

import z7.c_2;

/**
 * The inner list is used only when both "data" and "episodes" exist. A "data" member without
 * "episodes" leaves the whole object to the delegate.
 */
public class EpisodesUnwrapFactory implements t7.w_2 {
    // Reads "data"."episodes" instead of the whole object when it is present.
    private t7.l_2 unwrapEpisodes(t7.l_2 element) {
        if(!element.r()) {
            return element;
        }
        t7.o_2 object = element.k();
        if(object.w("data")) {
            t7.l_2 data = object.v("data");
            t7.o_2 dataObj = data.k();
            if(dataObj.w("episodes")) {
                element = dataObj.v("episodes");
            }
        }
        return element;
    }

    @Override
    public <T> t7.v_2<T> c(f_2 gson, y7.a_2<T> type) {
        // Reading goes through a tree so the nested member can be picked out. Writing is delegated
        // unchanged and is never rewrapped.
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
                tree = unwrapEpisodes(tree);
                return delegate.a(tree);
            }
        };
    }
}
