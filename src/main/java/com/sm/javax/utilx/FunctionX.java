package com.sm.javax.utilx;

/**
 * Function whose apply may throw a checked exception of type E.
 */
@FunctionalInterface
public interface FunctionX<T, R, E extends Exception> {

  /**
   * Lets lambdas throw E where java.util.function.Function allows no checked exception.
   */
  R apply(T t) throws E;

}
