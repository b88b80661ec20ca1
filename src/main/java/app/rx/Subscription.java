package app.rx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the presenter's disposables so they can be dropped together.
 */
public class Subscription {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public boolean add(Disposable disposable) {
        return disposables.add(disposable);
    }

    /**
     * Removes the disposable and disposes it.
     */
    public boolean remove(Disposable disposable) {
        return disposables.remove(disposable);
    }

    /**
     * Disposes everything held so far; the container can still take new ones.
     */
    public void clear() {
        disposables.clear();
    }
}
