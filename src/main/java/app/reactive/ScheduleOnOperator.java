/*
 * Moves the terminal signal of a Maybe source onto a given Scheduler, while onSubscribe still
 * reaches the downstream on the subscribing thread. The observer saves the success value or error
 * in a field and then schedules itself as a Runnable. run later reads those fields and emits
 * exactly one signal downstream. The AtomicReference it extends first holds the upstream
 * Disposable and is then replaced by the scheduled task's Disposable, so dispose cancels whichever
 * step is current.
 */
package app.reactive;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class ScheduleOnOperator<T> extends SourceOperator<T, T> {

    final Scheduler scheduler;

    public ScheduleOnOperator(MaybeSource<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new ScheduleOnObserver<>(observer, scheduler));
    }

    static final class ScheduleOnObserver<T>
            extends AtomicReference<Disposable>
            implements MaybeObserver<T>, Disposable, Runnable {

        final MaybeObserver<? super T> downstream;

        final Scheduler scheduler;

        T value;
        Throwable error;

        ScheduleOnObserver(MaybeObserver<? super T> downstream, Scheduler scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if(DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onComplete() {
            // replace swaps the stored upstream Disposable for the scheduled task without
            // disposing the upstream. If this observer was already disposed, replace disposes the
            // new task instead, so the downstream may never hear the completion.
            DisposableHelper.replace(this ,scheduler.scheduleDirect(this));
        }

        @Override
        public void onError(Throwable e) {
            // The error is stored before scheduling so that run, on the scheduler's thread, can
            // find it.
            error = e;
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onSuccess(T value) {
            this.value = value;
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void run() {
            // run checks the error first, then the value. A null value can only mean completion,
            // since Maybe values are never null. Each field is cleared after it is read so the
            // observer stops holding the item.
            Throwable ex = error;
            if (ex != null) {
                this.error = null;
                downstream.onError(ex);
            } else {
                T value = this.value;
                if (value != null) {
                    this.value = null;
                    downstream.onSuccess(value);
                } else {
                    downstream.onComplete();
                }
            }
        }
    }
}
