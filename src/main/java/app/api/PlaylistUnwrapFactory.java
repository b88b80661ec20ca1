package app.api;

import java.io.IOException;

import t7.f_2;

import z7.c_2;

/**
 * The inner member is used only when both "data" and "playlist" exist. Otherwise the delegate
 * parses the whole object.
 */
class PlaylistUnwrapFactory implements t7.w_2 {
    // Reads "data"."playlist" instead of the whole object when it is present.
    private t7.l_2 unwrapPlaylist(t7.l_2 element) {
        if(!element.r()) {
            return element;
        }
        t7.o_2 object = element.k();
        if(object.w("data")) {
            t7.l_2 data = object.v("data");
            t7.o_2 dataObj = data.k();
            if(dataObj.w("playlist")) {
                element = dataObj.v("playlist");
            }
        }

        return element;
    }

    @Override
    public <T> t7.v_2<T> c(f_2 gson, y7.a_2<T> type) {
        // Reading goes through a tree so the nested member can be chosen. Writing is delegated
        // unchanged, with no wrapper added.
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
                tree = unwrapPlaylist(tree);
                return delegate.a(tree);
            }
        };
    }
}
