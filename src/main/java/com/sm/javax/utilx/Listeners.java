package com.sm.javax.utilx;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Immutable listener list: add and remove return a new holder (null when it would be empty), so a
 * holder can be read while another thread replaces it.
 */
public class Listeners<L> {

  private final List<L> listeners;

  private Listeners(List<L> listeners) {
    this.listeners = listeners;
  }

  public static <L> Listeners<L> addListener(Listeners<L> holder, L listener) {
    // The list is copied before adding, so the old holder stays unchanged for threads still
    // iterating it.
    ArrayList<L> list = holder == null ? new ArrayList<>() : new ArrayList<>(holder.listeners);
    list.add(listener);
    return new Listeners<>(list);
  }

  public static <L> Listeners<L> removeListener(Listeners<L> holder, L listener) {
    if (holder == null) {
      return null;
    }
    ArrayList<L> list = new ArrayList<>(holder.listeners);
    // Only the first equal listener is removed; duplicates stay.
    list.remove(listener);
    // An empty result becomes null, so callers test for emptiness with holder == null.
    return list.isEmpty() ? null : new Listeners<>(list);
  }

  /**
   * Calls notifier for every listener in the order they were added; a null holder calls nothing.
   */
  public static <L> void notifyListeners(Listeners<L> holder, Consumer<? super L> notifier) {
    if (holder != null) {
      for (L listener : holder.listeners) {
        notifier.accept(listener);
      }
    }
  }

}
