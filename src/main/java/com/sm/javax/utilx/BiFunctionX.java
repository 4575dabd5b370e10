package com.sm.javax.utilx;

/**
 * BiFunction whose apply may throw a checked exception of type E.
 */
@FunctionalInterface
public interface BiFunctionX<T, U, R, E extends Exception> {

  /**
   * Lets lambdas throw E where java.util.function.BiFunction allows no checked exception.
   */
  R apply(T t, U u) throws E;

}
