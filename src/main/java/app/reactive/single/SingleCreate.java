/*
 * Adapts callback-style code to a Single: each subscriber gets a CreateEmitter, which the
 * SingleOnSubscribe calls with one success or error. The emitter's atomic reference holds an
 * optional resource, and swapping in DISPOSED marks it finished. Only the first terminal signal or
 * dispose takes effect; later ones are dropped or passed to RxJavaPlugins. Any resource set on the
 * emitter is disposed when it terminates or is disposed.
 */
package app.reactive.single;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;

import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.functions.Cancellable;

import io.reactivex.internal.disposables.CancellableDisposable;
import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleCreate<T>
        extends Single<T>
{
    final SingleOnSubscribe<T> source;

    public SingleCreate(SingleOnSubscribe<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        CreateEmitter<T> emitter = new CreateEmitter<>(observer);
        // onSubscribe comes before the source runs so the observer can dispose before any signal.
        // Errors the source throws become onError, and fatal ones are rethrown.
        observer.onSubscribe(emitter);
        try {
            source.subscribe(emitter);
        }
        catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            emitter.onError(ex);
        }
    }

    static final class CreateEmitter<T>
            extends AtomicReference<Disposable> implements SingleEmitter<T>, Disposable
    {
        final SingleObserver<? super T> downstream;

        CreateEmitter(SingleObserver<? super T> observer) {
            this.downstream = observer;
        }

        /**
         * Returns true only when this call delivered the error. getAndSet makes the terminal step
         * atomic, so with two racing callers exactly one sees a previous value that is not
         * DISPOSED. The finally block disposes the stored resource even when downstream.onError
         * throws.
         */
        public boolean tryOnError(Throwable ex) {
            if (ex == null) {
                ex = new NullPointerException(
                        "onError called with null. Null values are generally not allowed" +
                        " in 2.x operators and sources."
                );
            }

            if (get() != DisposableHelper.DISPOSED) {
                Disposable d = getAndSet(DisposableHelper.DISPOSED);
                if (d != DisposableHelper.DISPOSED) {
                    try {
                        downstream.onError(ex);
                    }
                    finally {
                        if (d != null) {
                            d.dispose();
                        }
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onError(Throwable ex) {
            if (!tryOnError(ex)) {
                RxJavaPlugins.onError(ex);
            }
        }

        @Override
        public void onSuccess(T value) {
            if (get() != DisposableHelper.DISPOSED) {
                Disposable d = getAndSet(DisposableHelper.DISPOSED);
                if (d != DisposableHelper.DISPOSED) {
                    try {
                        if (value == null) {
                            Throwable ex = new NullPointerException("onSuccess called with null. Null values are generally not allowed in 2.x operators and sources.");
                            downstream.onError(ex);
                        }
                        else {
                            downstream.onSuccess(value);
                        }
                    }
                    finally {
                        if (d != null) {
                            d.dispose();
                        }
                    }
                }
            }
        }

        @Override
        public void setDisposable(Disposable d) {
            // Swaps in the new resource and disposes the one it replaces.
            DisposableHelper.set(this, d);
        }

        @Override
        public void setCancellable(Cancellable c) {
            setDisposable(new CancellableDisposable(c));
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
        public String toString() {
            return String.format("%s{%s}",
                    CreateEmitter.class.getSimpleName(),
                    super.toString()
            );
        }
    }
}
