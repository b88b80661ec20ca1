package app.reactive;

import b8.i_2;
import b8.j_2;
import b8.r_2;
import b8.t_2;

import app.func.k_2;

/**
 * Emits the source item if the predicate returns true, otherwise completes.
 * @param <T> the value type
 */
public final class FilterOperator<T> extends i_2<T> {

    final t_2<T> source;

    final k_2<? super T> predicate;

    public FilterOperator(t_2<T> source, k_2<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;

    }

    @Override
    protected void f(j_2<? super T> observer) {
        source.a(new FilterObserver<>(observer, predicate));
    }


    static final class FilterObserver<T> implements r_2<T>, e8.b_2 {

        final j_2<? super T> downstream;

        final k_2<? super T> predicate;

        e8.b_2 upstream;

        FilterObserver(j_2<? super T> downstream, k_2<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public void e(e8.b_2 d) {
            if(h8.b_2.j(upstream, d)) {
                upstream = d;
                downstream.e(this);
            }
        }

        @Override
        public void b(Throwable e) {
            downstream.b(e);
        }

        @Override
        public void c(T value) {
            boolean filterResult;
            try {
                filterResult = predicate.test(value);
            } catch (Throwable ex) {
                f8.b_2.b(ex);
                downstream.b(ex);
                return;
            }
            if (filterResult){
                downstream.c(value);
            } else {
                // A rejected value completes downstream without emitting. Each value leads to one
                // downstream signal: the value, a completion or the predicate's error.
                downstream.a();
            }
        }

        @Override
        public void f() {
            e8.b_2 d = upstream;
            upstream = h8.b_2.DISPOSED;
            d.f();
        }

        @Override
        public boolean l() {
            return upstream.l();
        }
    }
}
