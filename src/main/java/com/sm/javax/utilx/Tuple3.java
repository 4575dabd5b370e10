/*
 * Holds three values in public final fields with value equality over all three, so triples can
 * serve as map keys or set members.
 */
package com.sm.javax.utilx;

import java.util.Objects;

/**
 * Immutable triple; equal when all members are equal.
 */
public class Tuple3<T1, T2, T3> {

  public final T1 _1;
  public final T2 _2;
  public final T3 _3;

  public Tuple3(T1 _1, T2 _2, T3 _3) {
    this._1 = _1;
    this._2 = _2;
    this._3 = _3;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Comparing getClass makes a subclass instance unequal to a plain Tuple3 with the same
    // members.
    if (obj == null || obj.getClass() != getClass()) {
      return false;
    }
    Tuple3<?, ?, ?> other = (Tuple3<?, ?, ?>) obj;
    return Objects.equals(_1, other._1) && Objects.equals(_2, other._2) && Objects.equals(_3, other._3);
  }

  @Override
  public int hashCode() {
    // Objects.hash accepts null members, matching equals, which treats two nulls as equal.
    return Objects.hash(_1, _2, _3);
  }

  @Override
  public String toString() {
    return "(" + _1 + ", " + _2 + ", " + _3 + ")";
  }

}
