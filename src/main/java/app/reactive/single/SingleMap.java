/*
 * Transforms the success value of an upstream Single with a mapper function. Each subscriber gets
 * a MapObserver, which forwards subscription and errors unchanged and applies the mapper only to
 * the success value.
 */
package app.reactive.single;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.functions.Function;

import app.util.Preconditions;

public final class SingleMap<T, R>
        extends Single<R>
{
    final SingleSource<? extends T> source;

    final Function<? super T, ? extends R> mapper;

    public SingleMap(SingleSource<? extends T> source, Function<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super R> observer) {
        source.subscribe(new MapObserver(observer, mapper));
    }

    static final class MapObserver<T, R> implements SingleObserver<T> {

        final SingleObserver<? super R> downstream;

        final Function<? super T, ? extends R> mapper;

        MapObserver(SingleObserver<? super R> observer, Function<? super T, ? extends R> mapper) {
            this.downstream = observer;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            downstream.onSubscribe(disposable);
        }

        @Override
        public void onError(Throwable ex) {
            downstream.onError(ex);
        }

        @Override
        public void onSuccess(T value) {
            R v;

            // A mapper exception, or a null result checked by Preconditions.checkNotNull with the
            // given message, ends in onError instead of onSuccess, and fatal errors are rethrown.
            // The return stops the unmapped path, so downstream gets exactly one signal.
            try {
                v = Preconditions.checkNotNull(mapper.apply(value), "The mapper function returned a null value.");
            }
            catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                onError(ex);
                return;
            }

            downstream.onSuccess(v);
        }
    }
}
