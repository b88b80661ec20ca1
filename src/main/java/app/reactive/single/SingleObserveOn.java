package app.reactive.single;

import b8.Scheduler;
import b8.Single;
import b8.SingleObserver;
import b8.SingleSource;

import e8.Disposable;

import h8.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleObserveOn<T>
        extends Single<T>
{
    final SingleSource<T> source;

    final Scheduler scheduler;

    public SingleObserveOn(SingleSource<T> source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new ObserveOnObserver(observer, scheduler));
    }

    /**
     * The observer is its own disposable. Downstream receives this, not the upstream handle, so
     * one dispose covers whatever the atomic slot holds.
     */
    static final class ObserveOnObserver<T>
            extends AtomicReference<Disposable>
            implements SingleObserver<T>, Disposable, Runnable
    {
        final SingleObserver<? super T> downstream;

        final Scheduler scheduler;

        Throwable error;

        T value;

        ObserveOnObserver(SingleObserver<? super T> observer, Scheduler scheduler) {
            this.downstream = observer;
            this.scheduler = scheduler;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            if (DisposableHelper.i(this, disposable)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // The result is stored before scheduling. run reads it later on the scheduler's
            // thread.
            this.value = value;
            DisposableHelper.g(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onError(Throwable ex) {
            this.error = ex;
            DisposableHelper.g(this, scheduler.scheduleDirect(this));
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
            Throwable ex = error;
            // A non-null error wins. Otherwise value is delivered, even when it is null.
            if (ex != null) {
                downstream.onError(ex);
            }
            else {
                downstream.onSuccess(value);
            }
        }
    }
}
