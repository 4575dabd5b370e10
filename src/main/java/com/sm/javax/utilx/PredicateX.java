/*
 * A predicate whose test may throw a checked exception of type E.
 */
package com.sm.javax.utilx;

@FunctionalInterface
public interface PredicateX<T, E extends Exception> {

  boolean test(T t) throws E;

}
