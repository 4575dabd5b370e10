package com.sm.javax.utilx;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Null-safe array helpers.
 */
public class ArrayUtils {

  public static final int[] EMPTY_INTEGER_ARRAY = new int[0];

  public static boolean isEmpty(Object[] array) {
    return array == null || array.length == 0;
  }

  public static int size(Object[] array) {
    return array == null ? 0 : array.length;
  }

  /**
   * True when index is a valid position in list.
   */
  public static boolean checkIndex(List<?> list, int index) {
    return list != null && index >= 0 && index < list.size();
  }

  /**
   * A modifiable list of the items.
   */
  @SafeVarargs
  public static <T> List<T> toList(T... items) {
    // The items are copied into an ArrayList because Arrays.asList alone is fixed-size; null
    // varargs give an empty, modifiable list.
    return items == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(items));
  }

  @SuppressWarnings("unchecked")
  public static <T> T[] newArray(Class<T> itemClass, int size) {
    // The runtime component type is itemClass, so the result is a real T[] and not an Object[].
    return (T[]) Array.newInstance(itemClass, size);
  }

  /**
   * Copies any array, primitive ones included, into an Object array (primitives boxed).
   */
  public static Object[] toObjectArray(Object array) {
    // Array.getLength throws IllegalArgumentException when the argument is not an array.
    int length = Array.getLength(array);
    Object[] result = new Object[length];
    for (int i = 0; i < length; i++) {
      result[i] = Array.get(array, i);
    }
    return result;
  }

}
