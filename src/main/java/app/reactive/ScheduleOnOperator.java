package app.reactive;

import b8.j_2;
import b8.k_2;
import b8.o_2;

import java.util.concurrent.atomic.AtomicReference;

public final class ScheduleOnOperator<T> extends SourceOperator<T, T> {

    final o_2 scheduler;

    public ScheduleOnOperator(k_2<T> source, o_2 scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    protected void f(j_2<? super T> observer) {
        source.a(new ScheduleOnObserver<>(observer, scheduler));
    }

    static final class ScheduleOnObserver<T>
            extends AtomicReference<e8.b_2>
            implements j_2<T>, e8.b_2, Runnable {

        final j_2<? super T> downstream;

        final o_2 scheduler;

        T value;
        Throwable error;

        ScheduleOnObserver(j_2<? super T> downstream, o_2 scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void e(e8.b_2 d) {
            if(h8.b_2.i(this, d)) {
                downstream.e(this);
            }
        }

        @Override
        public void a() {
            h8.b_2.g(this ,scheduler.b(this));
        }

        @Override
        public void b(Throwable e) {
            error = e;
            h8.b_2.g(this, scheduler.b(this));
        }

        @Override
        public void c(T value) {
            // The value is kept in a field and read back in run; every signal schedules its own
            // run.
            this.value = value;
            h8.b_2.g(this, scheduler.b(this));
        }

        @Override
        public void f() {
            h8.b_2.d(this);
        }

        @Override
        public boolean l() {
            return h8.b_2.e(get());
        }

        /**
         * Delivers the stored signal wherever the scheduler runs it. An error wins over a value,
         * and a null value means completion, so a null item would arrive as a completion.
         */
        @Override
        public void run() {
            Throwable ex = error;
            if (ex != null) {
                // Fields are cleared after reading, so a repeated run sends completion instead of
                // the same error or item twice.
                this.error = null;
                downstream.b(ex);
            } else {
                T value = this.value;
                if (value != null) {
                    this.value = null;
                    downstream.c(value);
                } else {
                    downstream.a();
                }
            }
        }
    }
}
