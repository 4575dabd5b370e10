/*
 * An Iterator that can also report a name for any item it yields.
 */
package com.sm.javax.utilx;

import java.util.Iterator;

public interface NamedIterator<T> extends Iterator<T> {

  public String getName(T item);
  
}
