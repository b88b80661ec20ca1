package app.reactive;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

/**
 * Base class for 1-to-1 operators that hold onto a source sequence.
 *
 * @param <T> the input type
 * @param <R> the output type
 */
abstract class SourceOperator<T, R> extends Maybe<R> {

  /**
   * Set once at construction; subclasses subscribe their own observer to it.
   */
  protected final MaybeSource<T> source;

  SourceOperator(MaybeSource<T> source) {
    this.source = source;
  }
}
