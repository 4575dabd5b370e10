package com.sm.javax.utilx;

import java.util.function.Consumer;

/**
 * Consumer around one that throws a checked exception, for forEach: the checked exception is
 * rethrown unchanged (undeclared), so it reaches the caller of forEach as thrown.
 */
public class CatcherConsumer<T> implements Consumer<T> {

  @FunctionalInterface
  public interface Body<T> {
    void accept(T t) throws Exception;
  }

  private final Body<T> consumer;

  public CatcherConsumer(Body<T> consumer) {
    this.consumer = consumer;
  }

  @Override
  public void accept(T t) {
    try {
      consumer.accept(t);
    } catch (Exception e) {
      // The throw statement only satisfies the compiler; rethrow itself throws e with its real
      // type.
      throw CatcherConsumer.<RuntimeException>rethrow(e);
    }
  }

  /**
   * Throws e as it is; the generic cast lets a checked exception pass where none is declared.
   */
  @SuppressWarnings("unchecked")
  static <X extends Throwable> X rethrow(Throwable e) throws X {
    // The cast to X is unchecked and erased, so e keeps its real type; with X inferred as
    // RuntimeException, callers need not declare it.
    throw (X) e;
  }

}
