/*
 * A no-argument action whose run may throw a checked exception E.
 */
package com.sm.javax.utilx;

@FunctionalInterface
public interface RunnableX<E extends Exception> {

  public void run() throws E;

}
