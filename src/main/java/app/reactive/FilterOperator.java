/*
 * Turns a Single source into a Maybe that keeps or drops its one value. Subscribing places a
 * FilterObserver between the source and the downstream observer, and hands the downstream that
 * observer as its Disposable, so disposing the Maybe cancels the Single. A successful value is
 * tested once. True emits it with onSuccess, false ends with onComplete, and an exception from the
 * predicate ends with onError. Errors from the source pass through unchanged.
 */
package app.reactive;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.functions.Predicate;

/**
 * Emits the source item if the predicate returns true, otherwise completes.
 * @param <T> the value type
 */
public final class FilterOperator<T> extends Maybe<T> {

    final SingleSource<T> source;

    final Predicate<? super T> predicate;

    public FilterOperator(SingleSource<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;

    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        // Nothing is fetched until this subscribe call, and each subscriber gets its own
        // FilterObserver and its own subscription to the source.
        source.subscribe(new FilterObserver<>(observer, predicate));
    }


    static final class FilterObserver<T> implements SingleObserver<T>, Disposable {

        final MaybeObserver<? super T> downstream;

        final Predicate<? super T> predicate;

        Disposable upstream;

        FilterObserver(MaybeObserver<? super T> downstream, Predicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts the first Disposable only. A second onSubscribe call is refused,
            // and the library disposes the extra Disposable and reports the violation, so
            // downstream.onSubscribe is called at most once.
            if(DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSuccess(T value) {
            boolean filterResult;
            try {
                filterResult = predicate.test(value);
            } catch (Throwable ex) {
                // Fatal errors are rethrown. Others become the downstream error, and the early
                // return keeps onSuccess or onComplete from following it.
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }
            if (filterResult){
                downstream.onSuccess(value);
            } else {
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            Disposable d = upstream;
            // Storing DISPOSED before cancelling makes isDisposed report true from then on, even
            // though the old upstream is what gets disposed.
            upstream = DisposableHelper.DISPOSED;
            d.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
