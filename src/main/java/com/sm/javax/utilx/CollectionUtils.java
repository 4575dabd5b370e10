package com.sm.javax.utilx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Null-safe collection helpers: a null collection counts as empty.
 */
public class CollectionUtils {

  public static int size(Collection<?> collection) {
    return collection == null ? 0 : collection.size();
  }

  public static int size(Map<?, ?> map) {
    return map == null ? 0 : map.size();
  }

  public static boolean isEmpty(Collection<?> collection) {
    // A null collection counts as empty, like an empty one.
    return collection == null || collection.isEmpty();
  }

  public static boolean isEmpty(Map<?, ?> map) {
    return map == null || map.isEmpty();
  }

  /**
   * Adds item to list, creating the list when it is null; returns the list.
   */
  public static <T> ArrayList<T> add(ArrayList<T> list, T item) {
    if (list == null) {
      // Callers must use the returned list, since a new one is made when null is passed.
      list = new ArrayList<>();
    }
    list.add(item);
    return list;
  }

  /**
   * Adds item to set, creating the set when it is null; returns the set.
   */
  public static <T> HashSet<T> add(HashSet<T> set, T item) {
    if (set == null) {
      // Callers must use the returned set, since a new one is made when null is passed.
      set = new HashSet<>();
    }
    set.add(item);
    return set;
  }

  /**
   * Returns an empty (immutable) collection for null.
   */
  public static <T> Collection<T> noNull(Collection<T> collection) {
    // Collections.emptyList is immutable: adding to the result of a null input throws.
    return collection == null ? Collections.emptyList() : collection;
  }

  public static <K, V> Map<K, V> noNull(Map<K, V> map) {
    return map == null ? Collections.emptyMap() : map;
  }

  /**
   * Returns defaultValue when the collection is null or empty.
   */
  public static <T, C extends Collection<T>> C noEmptyOr(C collection, C defaultValue) {
    // Unlike noNull, an empty collection is replaced too, not only null.
    return isEmpty(collection) ? defaultValue : collection;
  }

  /**
   * Stream of the elements; empty for null.
   */
  public static <T> Stream<T> stream(Collection<T> collection) {
    return collection == null ? Stream.empty() : collection.stream();
  }

  /**
   * Converts each element; null gives an empty list.
   */
  public static <T, R> List<R> toList(Collection<T> collection, Function<? super T, ? extends R> converter) {
    // Collectors.toList does not promise any particular list type or mutability.
    return stream(collection).map(converter).collect(Collectors.toList());
  }

  public static <T, R> List<R> toList(T[] array, Function<? super T, ? extends R> converter) {
    // A null array gives a new, modifiable ArrayList.
    return array == null ? new ArrayList<R>() : Arrays.stream(array).map(converter).collect(Collectors.toList());
  }

  /**
   * True when index is a valid position in list.
   */
  public static boolean checkIndex(List<?> list, int index) {
    // A null list has size 0, so every index is invalid for it.
    return index >= 0 && index < size(list);
  }

}
