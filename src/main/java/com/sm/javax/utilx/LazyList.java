package com.sm.javax.utilx;

import java.util.AbstractList;

/**
 * Fixed-size list whose elements are loaded on first access; the given array holds the loaded
 * elements and fixes the size.
 */
public abstract class LazyList<T> extends AbstractList<T> {

  private final T[] items;
  private final boolean[] loaded;

  public LazyList(T[] items) {
    this.items = items;
    this.loaded = new boolean[items.length];
  }

  protected abstract T load(int i);

  /**
   * Synchronized so that concurrent calls to get load each element only once.
   */
  @Override
  public synchronized T get(int index) {
    // A separate flag is kept so that an element whose load returned null is not loaded again.
    if (!loaded[index]) {
      items[index] = load(index);
      loaded[index] = true;
    }
    return items[index];
  }

  @Override
  public int size() {
    return items.length;
  }

}
