package app.reactive;

import b8.j_2;

import app.func.f_2;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Observer that hands each signal to one of three callbacks. Any of a, b or c ends it, so only one
 * signal is expected.
 */
public final class CallbackObserver<T> extends AtomicReference<e8.b_2>
        implements j_2<T>, e8.b_2 {

  final f_2<? super T> onNextConsumer;
  final f_2<? super Throwable> onErrorConsumer;
  final g8.a_2 onCompleteAction;

  public CallbackObserver(f_2<? super T> onNextConsumer, f_2<? super Throwable> onErrorConsumer, g8.a_2 onCompleteAction) {
    this.onNextConsumer = onNextConsumer;
    this.onErrorConsumer = onErrorConsumer;
    this.onCompleteAction = onCompleteAction;
  }

  @Override
  public void a() {
    // DISPOSED is stored before the callback runs, so the state shows termination even if the
    // callback throws.
    lazySet(h8.b_2.DISPOSED);
    try {
      onCompleteAction.run();
    } catch (Throwable t) {
      f8.b_2.b(t);
      v8.a_2.q(t);
    }
  }

  @Override
  public void b(Throwable e) {
    lazySet(h8.b_2.DISPOSED);
    try {
      onErrorConsumer.d(e);
    } catch (Throwable ex) {
      f8.b_2.b(ex);
      // The callback's failure is reported paired with the original error, so neither throwable is
      // lost.
      v8.a_2.q(new f8.a_2(e, ex));
    }
  }

  @Override
  public void c(T t) {
    // A value also stores DISPOSED: one value ends this observer, the same as completion or error.
    lazySet(h8.b_2.DISPOSED);
    try {
      onNextConsumer.d(t);
    } catch (Throwable ex) {
      f8.b_2.b(ex);
      v8.a_2.q(ex);
    }
  }


  @Override
  public void e(e8.b_2 d) {
    h8.b_2.i(this, d);
  }


  @Override
  public void f() {
    h8.b_2.d(this);
  }


  @Override
  public boolean l() {
    return h8.b_2.e(get());
  }
}
