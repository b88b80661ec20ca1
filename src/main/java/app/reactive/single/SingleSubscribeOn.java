/*
 * Subscribes to the upstream Single on a scheduler thread instead of the caller's. The observer is
 * itself the scheduled Runnable. It keeps the upstream disposable in its atomic reference and the
 * scheduled task in a SequentialDisposable, and disposing it cancels both. Results are forwarded
 * on whatever thread the upstream emits them.
 */
package app.reactive.single;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleSubscribeOn<T>
        extends Single<T>
{
    final SingleSource<? extends T> source;

    final Scheduler scheduler;

    public SingleSubscribeOn(SingleSource<? extends T> source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        // Downstream is given the parent before scheduling so it can dispose at once. The
        // scheduled task is stored afterwards so dispose can also cancel a subscription that has
        // not run yet.
        SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer, source);
        observer.onSubscribe(parent);
        Disposable scheduled = scheduler.scheduleDirect(parent);
        parent.task.replace(scheduled);
    }

    static final class SubscribeOnObserver<T>
            extends AtomicReference<Disposable>
            implements SingleObserver<T>, Disposable, Runnable
    {
        final SingleObserver<? super T> downstream;

        final SequentialDisposable task;

        final SingleSource<? extends T> source;

        SubscribeOnObserver(SingleObserver<? super T> observer, SingleSource<? extends T> source) {
            this.downstream = observer;
            this.source = source;
            this.task = new SequentialDisposable();
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // setOnce keeps only the first upstream disposable. It is not forwarded, because
            // downstream already holds the parent.
            DisposableHelper.setOnce(this, disposable);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable ex) {
            downstream.onError(ex);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            task.dispose();
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void run() {
            source.subscribe(this);
        }
    }
}
