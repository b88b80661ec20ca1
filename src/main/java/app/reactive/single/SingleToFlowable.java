package app.reactive.single;

import b8.Flowable;
import b8.SingleObserver;
import b8.SingleSource;

import db.Subscriber;

import e8.Disposable;

import h8.DisposableHelper;

import t8.DeferredScalarSubscription;

/**
 * Exposes a SingleSource as a Flowable. Each subscriber gets its own FlowableObserver.
 */
public final class SingleToFlowable<T> extends Flowable<T> {

    final SingleSource<? extends T> source;

    public SingleToFlowable(SingleSource<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(new FlowableObserver<>(subscriber));
    }

    static final class FlowableObserver<T> extends DeferredScalarSubscription<T>
            implements SingleObserver<T> {

        Disposable upstreamDisposable;

        FlowableObserver(Subscriber<? super T> subscriber) {
            super(subscriber);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // validate accepts only the first handle. upstreamDisposable is assigned before
            // e.onSubscribe, so a cancel made during that call finds it set.
            if (DisposableHelper.validate(this.upstreamDisposable, disposable)) {
                upstreamDisposable = disposable;

                e.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            f(value);
        }

        @Override
        public void onError(Throwable error) {
            e.onError(error);
        }

        @Override
        public void cancel() {
            super.cancel();
            // Cancels this subscription first, then disposes the upstream Single.
            upstreamDisposable.dispose();
        }
    }
}
