/*
 * Turns an upstream error into a success value. The resume function computes the value from the
 * error, or the fixed default is used when the function is null. Successes and subscription pass
 * through untouched, and the inner observer is non-static so it can read the operator's fields.
 */
package app.reactive.single;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;

import io.reactivex.functions.Function;

public final class SingleOnErrorReturn<T>
        extends Single<T>
{
    final SingleSource<? extends T> source;

    final Function<? super Throwable, ? extends T> resumeFunction;

    final T defaultValue;

    public SingleOnErrorReturn(SingleSource<? extends T> source, Function<? super Throwable, ? extends T> resumeFunction, T defaultValue) {
        this.source = source;
        this.resumeFunction = resumeFunction;
        this.defaultValue = defaultValue;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new OnErrorReturnObserver(observer));
    }

    final class OnErrorReturnObserver implements SingleObserver<T> {

        private final SingleObserver<? super T> downstream;

        OnErrorReturnObserver(SingleObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            downstream.onSubscribe(disposable);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable ex) {
            // If the resume function throws, downstream gets a CompositeException holding both the
            // original error and the new one. For example, a null function with default 0 turns
            // any error into onSuccess(0).
            T v;

            if (resumeFunction != null) {
                try {
                    v = resumeFunction.apply(ex);
                }
                catch (Throwable ex1) {
                    Exceptions.throwIfFatal(ex1);
                    downstream.onError(new CompositeException(ex, ex1));
                    return;
                }
            }
            else {
                v = defaultValue;
            }

            // A null result, whether from the function or from a null default, becomes a
            // NullPointerException whose cause is the original error, so that error stays visible
            // in the stack trace.
            if (v == null) {
                NullPointerException npe = new NullPointerException("Value supplied was null");
                npe.initCause(ex);
                downstream.onError(npe);
                return;
            }

            downstream.onSuccess(v);
        }
    }
}
