/*
 * Maps a long to its sign: -1, 0 or 1.
 */
package com.sm.javax.utilx;

public class MathUtils {

  public static int sign(long val) {
    return val == 0 ? 0 : (val > 0 ? 1 : -1);
  }

}
