package com.sm.javax.utilx;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

public class Sets {

  /**
   * Set of the converted elements; null gives an empty set.
   */
  public static <T, R> Set<R> toSet(Collection<T> collection, Function<? super T, ? extends R> converter) {
    HashSet<R> set = new HashSet<>();
    if (collection != null) {
      for (T item : collection) {
        // Equal converted values collapse into one, so the set may be smaller than the collection.
        set.add(converter.apply(item));
      }
    }
    return set;
  }

}
