package com.sm.javax.utilx;

/**
 * A key with its value, as a map entry that belongs to no map.
 */
public class KeyValue<K, V> {

  /**
   * There is no equals or hashCode, so instances compare by identity.
   */
  public final K key;
  public final V value;

  public KeyValue(K key, V value) {
    this.key = key;
    this.value = value;
  }

}
