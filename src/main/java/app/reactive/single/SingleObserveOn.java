/*
 * Moves delivery of the upstream result onto a scheduler. The observer records the value or error
 * in a field, then schedules itself, and run later forwards whichever was recorded. One atomic
 * reference holds first the upstream disposable and then the scheduled task, so disposing
 * downstream cancels whichever is current.
 */
package app.reactive.single;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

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
            // setOnce accepts only the first upstream disposable. Downstream receives this wrapper
            // rather than the upstream disposable, so its dispose also reaches the scheduled
            // delivery.
            if (DisposableHelper.setOnce(this, disposable)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            this.value = value;
            // replace swaps in the scheduled task without disposing the upstream disposable, whose
            // source has already signalled.
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onError(Throwable ex) {
            this.error = ex;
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
            // The error field is checked first: a recorded error wins, and otherwise the stored
            // value is sent.
            Throwable ex = error;
            if (ex != null) {
                downstream.onError(ex);
            }
            else {
                downstream.onSuccess(value);
            }
        }
    }
}
