/*
 * Looks up a value by a key that need not equal the stored one. add converts each init key into a
 * map key with the extractor and appends the pair. select then scans the pairs in insertion order
 * and returns the value of the first pair whose map key the selector matches.
 */
package com.sm.javax.utilx;

import java.util.ArrayList;

public class ValueByKeySelector<INIT_KEY, MAP_KEY, SELECT_KEY, VALUE> {

  public interface MapKeyExtractor<IK, MK> {
    MK extract(IK initKey);
  }

  public interface Selector<MK, SK, V> {
    boolean match(SK selectKey, MK mapKey);
  }

  /**
   * A list keeps insertion order and allows duplicate keys, so an earlier entry shadows later
   * matching ones.
   */
  private final ArrayList<KeyValue<MAP_KEY, VALUE>> entries = new ArrayList<>();
  private final MapKeyExtractor<INIT_KEY, MAP_KEY> mapKeyExtractor;
  private final Selector<MAP_KEY, SELECT_KEY, VALUE> selector;

  public ValueByKeySelector(MapKeyExtractor<INIT_KEY, MAP_KEY> mapKeyExtractor,
          Selector<MAP_KEY, SELECT_KEY, VALUE> selector) {
    this.mapKeyExtractor = mapKeyExtractor;
    this.selector = selector;
  }

  public ValueByKeySelector<INIT_KEY, MAP_KEY, SELECT_KEY, VALUE> add(VALUE value, INIT_KEY key) {
    entries.add(new KeyValue<>(mapKeyExtractor.extract(key), value));
    return this;
  }

  public VALUE select(SELECT_KEY key) {
    // Yields null when no entry matches.
    return select(key, null);
  }

  public <DV extends VALUE> VALUE select(SELECT_KEY key, DV defaultValue) {
    for (KeyValue<MAP_KEY, VALUE> e : entries) {
      if (selector.match(key, e.key)) {
        return e.value;
      }
    }
    return defaultValue;
  }

}
