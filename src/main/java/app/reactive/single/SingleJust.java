/*
 * Emits a fixed value synchronously to each subscriber. An already-disposed disposable is handed
 * over because nothing remains to cancel once onSuccess follows at once.
 */
package app.reactive.single;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import io.reactivex.disposables.Disposables;

public final class SingleJust<T> extends Single<T> {

    final T value;

    public SingleJust(T value) {
        this.value = value;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        observer.onSubscribe(Disposables.disposed());
        observer.onSuccess(value);
    }
}
