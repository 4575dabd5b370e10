package com.sm.javax.utilx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Null-safe map helpers.
 */
public class Maps {

  public static int size(Map<?, ?> map) {
    return map == null ? 0 : map.size();
  }

  /**
   * Puts each value under the key taken from it; a later value with an equal key replaces the
   * earlier one. A null collection adds nothing. Returns map.
   */
  public static <K, V, M extends Map<K, V>> M addValues(M map, Collection<? extends V> values, Function<? super V, ? extends K> keyExtractor) {
    if (values != null) {
      for (V value : values) {
        // keyExtractor runs once per value; with a HashMap, null keys are accepted.
        map.put(keyExtractor.apply(value), value);
      }
    }
    return map;
  }

  /**
   * Values keyed by the key taken from each (later duplicates win); null gives an empty map.
   */
  public static <K, V> Map<K, V> mapValues(Collection<? extends V> values, Function<? super V, ? extends K> keyExtractor) {
    // A HashMap keeps no order of keys or values.
    return addValues(new HashMap<K, V>(), values, keyExtractor);
  }

  public static <T, K, V> Map<K, V> toMap(Iterable<? extends T> items, Function<? super T, ? extends K> keyExtractor, Function<? super T, ? extends V> valueExtractor) {
    HashMap<K, V> map = new HashMap<>();
    if (items != null) {
      for (T item : items) {
        // A later item with an equal key overwrites the earlier one; null items give an empty map.
        map.put(keyExtractor.apply(item), valueExtractor.apply(item));
      }
    }
    return map;
  }

  public static <T, K, V> Map<K, V> toMap(T[] items, Function<? super T, ? extends K> keyExtractor, Function<? super T, ? extends V> valueExtractor) {
    HashMap<K, V> map = new HashMap<>();
    if (items != null) {
      for (T item : items) {
        // Same rules as the Iterable version: later equal keys win, and null gives an empty map.
        map.put(keyExtractor.apply(item), valueExtractor.apply(item));
      }
    }
    return map;
  }

  /**
   * Reverses a map without losing keys: each value maps to the list of all keys that had it.
   */
  public static <K, V> Map<V, List<K>> preciseReverse(Map<K, V> map) {
    HashMap<V, List<K>> reverse = new HashMap<>();
    if (map != null) {
      for (Map.Entry<K, V> e : map.entrySet()) {
        // The list is created on the first occurrence of a value. For {a=1, b=1, c=2} the result
        // is {1=[a, b], 2=[c]}, with the keys in the map's iteration order.
        reverse.computeIfAbsent(e.getValue(), v -> new ArrayList<>()).add(e.getKey());
      }
    }
    return reverse;
  }

}
