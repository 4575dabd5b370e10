package com.sm.javax.utilx;

import java.util.Objects;

/**
 * Immutable pair; equal when both members are equal, so it can serve as a map key or set element.
 */
public class Tuple2<T1, T2> {

  public final T1 _1;
  public final T2 _2;

  public Tuple2(T1 _1, T2 _2) {
    this._1 = _1;
    this._2 = _2;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // The exact classes are compared, so an instance of a subclass never equals a plain Tuple2.
    if (obj == null || obj.getClass() != getClass()) {
      return false;
    }
    Tuple2<?, ?> other = (Tuple2<?, ?>) obj;
    return Objects.equals(_1, other._1) && Objects.equals(_2, other._2);
  }

  @Override
  public int hashCode() {
    // Consistent with equals; null members are allowed.
    return Objects.hash(_1, _2);
  }

  @Override
  public String toString() {
    return "(" + _1 + ", " + _2 + ")";
  }

}
