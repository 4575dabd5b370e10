/*
 * Converts strings to values of T; tryParse turns ValueParseException into null, so a null result
 * cannot be told apart from failure.
 */
package com.sm.javax.utilx;

import com.sm.javax.langx.ValueParseException;

public interface StringParser<T> {

  public T parse(String stringRepr) throws ValueParseException;

  public default T tryParse(String stringRepr) {
    try {
      return parse(stringRepr);
    } catch (ValueParseException e) {
      return null;
    }
  }

}
