/*
 * Exposes a Single as a Flowable that emits its value and completes. DeferredScalarSubscription
 * holds the success value until the subscriber requests at least one item, so backpressure is
 * respected. An error goes straight to the subscriber.
 */
package app.reactive.single;

import io.reactivex.Flowable;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import org.reactivestreams.Subscriber;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.internal.subscriptions.DeferredScalarSubscription;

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
            // validate accepts the upstream disposable only once, and the subscriber receives this
            // object as its Subscription.
            if (DisposableHelper.validate(this.upstreamDisposable, disposable)) {
                upstreamDisposable = disposable;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            complete(value);
        }

        @Override
        public void onError(Throwable error) {
            downstream.onError(error);
        }

        /**
         * Cancelling clears the deferred value and disposes the upstream Single, so a pending
         * success is not delivered.
         */
        @Override
        public void cancel() {
            super.cancel();
            upstreamDisposable.dispose();
        }
    }
}
