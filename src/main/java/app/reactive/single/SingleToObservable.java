package app.reactive.single;

import b8.Observable;
import b8.Observer;
import b8.SingleObserver;
import b8.SingleSource;

import e8.Disposable;

import h8.DisposableHelper;

import k8.DeferredScalarDisposable;

public final class SingleToObservable<T> extends Observable<T> {

    final SingleSource<? extends T> source;

    public SingleToObservable(SingleSource<? extends T> source) {
        this.source = source;
    }

    /**
     * This is public so other code can adapt an Observer into a SingleObserver without going
     * through this class.
     */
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
            // validate accepts only the first handle. The field is set before e.onSubscribe, so a
            // dispose made inside that call finds it set.
            if (DisposableHelper.validate(this.upstreamDisposable, disposable)) {
                upstreamDisposable = disposable;

                e.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            a(value);
        }

        @Override
        public void onError(Throwable error) {
            error(error);
        }

        @Override
        public void dispose() {
            super.dispose();
            // Disposes this first, then the upstream Single.
            upstreamDisposable.dispose();
        }
    }

}
