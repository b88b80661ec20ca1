package app.reactive.single;

import b8.Single;
import b8.SingleObserver;

import e8.Disposables;

public final class SingleJust<T> extends Single<T> {

    final T value;

    public SingleJust(T value) {
        this.value = value;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        // onSubscribe always comes first, then the value follows synchronously inside subscribe.
        observer.onSubscribe(Disposables.a());
        observer.onSuccess(value);
    }
}
