/*
 * Wraps three callbacks (success, error and completion) as one subscriber for a Maybe, and is
 * itself the Disposable for that subscription. It keeps the upstream Disposable in the
 * AtomicReference it extends, so dispose and isDisposed act on that one slot. Each terminal signal
 * first marks the slot disposed and then runs its callback. An exception thrown by a callback is
 * not rethrown to the source: fatal errors are rethrown, and anything else goes to the global
 * RxJavaPlugins error handler.
 */
package app.reactive;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackObserver<T> extends AtomicReference<Disposable>
        implements MaybeObserver<T>, Disposable {

  final Consumer<? super T> onNextConsumer;
  final Consumer<? super Throwable> onErrorConsumer;
  final Action onCompleteAction;

  public CallbackObserver(Consumer<? super T> onNextConsumer, Consumer<? super Throwable> onErrorConsumer, Action onCompleteAction) {
    this.onNextConsumer = onNextConsumer;
    this.onErrorConsumer = onErrorConsumer;
    this.onCompleteAction = onCompleteAction;
  }

  @Override
  public void onComplete() {
    // Marking the slot disposed before the callback runs means isDisposed is already true inside
    // the callback. It also drops the upstream reference, so a later dispose has nothing left to
    // cancel.
    lazySet(DisposableHelper.DISPOSED);
    try {
      onCompleteAction.run();
    } catch (Throwable t) {
      Exceptions.throwIfFatal(t);
      RxJavaPlugins.onError(t);
    }
  }

  @Override
  public void onError(Throwable e) {
    lazySet(DisposableHelper.DISPOSED);
    try {
      onErrorConsumer.accept(e);
    } catch (Throwable ex) {
      Exceptions.throwIfFatal(ex);
      // The CompositeException carries both the original error and the one the error callback
      // threw, so the global handler sees both.
      RxJavaPlugins.onError(new CompositeException(e, ex));
    }
  }

  @Override
  public void onSuccess(T t) {
    lazySet(DisposableHelper.DISPOSED);
    try {
      onNextConsumer.accept(t);
    } catch (Throwable ex) {
      Exceptions.throwIfFatal(ex);
      RxJavaPlugins.onError(ex);
    }
  }


  @Override
  public void onSubscribe(Disposable d) {
    // setOnce stores only the first Disposable. If one is already held, the new one is disposed.
    // If this observer was disposed before subscribing, the incoming upstream is cancelled at
    // once.
    DisposableHelper.setOnce(this, d);
  }


  @Override
  public void dispose() {
    DisposableHelper.dispose(this);
  }


  @Override
  public boolean isDisposed() {
    // This is true after an explicit dispose and also after any terminal signal, because all three
    // terminal methods store DISPOSED.
    return DisposableHelper.isDisposed(get());
  }
}
