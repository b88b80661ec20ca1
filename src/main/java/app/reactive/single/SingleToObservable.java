/*
 * Exposes a Single as an Observable that emits the success value as one onNext followed by
 * onComplete, or forwards the error. wrap makes the adapter observer available on its own, so a
 * SingleSource can be fed straight into an Observer.
 */
package app.reactive.single;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.internal.observers.DeferredScalarDisposable;

public final class SingleToObservable<T> extends Observable<T> {

    final SingleSource<? extends T> source;

    public SingleToObservable(SingleSource<? extends T> source) {
        this.source = source;
    }

    public static <T> SingleObserver<T> wrap(Observer<? super T> observer) {
        return new ObservableObserver<T>(observer);
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(wrap(observer));
    }

    static final class ObservableObserver<T> extends DeferredScalarDisposable<T>
            implements SingleObserver<T> {

        Disposable upstreamDisposable;

        ObservableObserver(Observer<? super T> actual) {
            super(actual);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // validate accepts the upstream disposable only once. Downstream receives this object,
            // so its dispose reaches the upstream too.
            if (DisposableHelper.validate(this.upstreamDisposable, disposable)) {
                upstreamDisposable = disposable;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // complete emits the value and then completes, through the base class that tracks
            // disposal; onError likewise goes through the base class's error rather than straight
            // to downstream.
            complete(value);
        }

        @Override
        public void onError(Throwable error) {
            error(error);
        }

        /**
         * Marks the base class disposed so no further signal is emitted, then disposes the
         * upstream Single.
         */
        @Override
        public void dispose() {
            super.dispose();
            upstreamDisposable.dispose();
        }
    }

}
