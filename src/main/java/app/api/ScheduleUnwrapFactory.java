package app.api;

import java.io.IOException;

import t7.f_2;

import z7.c_2;

public class ScheduleUnwrapFactory implements t7.w_2 {
    public ScheduleUnwrapFactory() {
    }

    /**
     * Strips two levels, data and then schedule. When data exists but has no schedule, the
     * original element is returned, not the data object.
     */
    private t7.l_2 unwrapSchedule(t7.l_2 element) {
        if (!element.r()) return element;

        t7.o_2 object = element.k();
        if (object.w("data")) {
            object = object.v("data").k();
            if (object.w("schedule")) {
                element = object.v("schedule");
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
                // The element is unwrapped before the delegate converts it; writing passes
                // straight through.
                t7.l_2 element = unwrapSchedule(
                        elementAdapter.c(in)
                );
                return delegate.a(element);
            }
        };
    }
}
