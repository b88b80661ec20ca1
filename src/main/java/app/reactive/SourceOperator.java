package app.reactive;

import b8.i_2;
import b8.k_2;

/**
 * Base class for 1-to-1 operators that hold onto a source sequence.
 *
 * @param <T> the input type
 * @param <R> the output type
 */
abstract class SourceOperator<T, R> extends i_2<R> {

  /**
   * Set once at construction; subclasses subscribe their own observer to it.
   */
  protected final k_2<T> source;

  SourceOperator(k_2<T> source) {
    this.source = source;
  }
}
