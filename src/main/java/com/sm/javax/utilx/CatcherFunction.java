package com.sm.javax.utilx;

import java.util.function.Function;

/**
 * Function around one that throws a checked exception, for streams: the checked exception is
 * rethrown unchanged (undeclared), so it reaches the caller of the stream operation as thrown.
 */
public class CatcherFunction<T, R> implements Function<T, R> {

  private final FunctionX<T, R, ? extends Exception> function;

  public CatcherFunction(FunctionX<T, R, ? extends Exception> function) {
    this.function = function;
  }

  @Override
  public R apply(T t) {
    try {
      return function.apply(t);
    } catch (Exception e) {
      // rethrow never returns; the throw statement stands in for the missing return value.
      throw CatcherConsumer.<RuntimeException>rethrow(e);
    }
  }

}
