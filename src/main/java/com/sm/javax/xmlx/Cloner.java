/*
 * Copies object graphs by reflection, using an identity map of the copies made so far to keep
 * sharing and cycles intact. deepClone dispatches on the value: immutable values are returned as
 * they are, and arrays are rebuilt element by element. JDK types go to cloneJdkObject, and any
 * other class is instantiated through newInstance and gets every non-static field of its class
 * chain copied. The map is never cleared, so calling deepClone again on the same Cloner with an
 * object it has already copied returns the earlier copy.
 */
package com.sm.javax.xmlx;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.UUID;

/**
 * Deep copy of an object graph: every reachable object is copied once (shared references and
 * cycles stay shared within the copy), except the objects {@link #isImmutable(Object)} accepts,
 * which the copy shares with the original. Objects are made through their no-argument
 * constructor (of any visibility) and get their instance fields copied; JDK collections and maps
 * are refilled, other JDK objects are cloned through their public clone method.
 */
public class Cloner {

  /**
   * Keyed by identity, not equals, so two equal but distinct objects each get their own copy.
   */
  private final IdentityHashMap<Object, Object> copies = new IdentityHashMap<>();

  /**
   * True for values that need no copy: null, strings, boxed primitives, enums, classes, lambdas
   * and other value types of the JDK.
   */
  public boolean isImmutable(Object obj) {
    if (obj == null) {
      return true;
    }
    Class<?> type = obj.getClass();
    // Lambda classes are recognised either as synthetic or by the $$Lambda marker in their
    // generated name, and are shared rather than copied.
    return obj instanceof String || obj instanceof Boolean || obj instanceof Character
        || obj instanceof Byte || obj instanceof Short || obj instanceof Integer || obj instanceof Long
        || obj instanceof Float || obj instanceof Double || obj instanceof BigInteger || obj instanceof BigDecimal
        || obj instanceof Enum || obj instanceof Class || obj instanceof File || obj instanceof Path
        || obj instanceof URL || obj instanceof URI || obj instanceof UUID
        || type.isSynthetic() || type.getName().contains("$$Lambda");
  }

  public Object deepClone(Object obj) throws CloneNotSupportedException {
    if (isImmutable(obj)) {
      return obj;
    }
    // A hit means the object was already reached in this graph or in an earlier call; returning
    // the stored copy keeps shared references shared.
    Object copy = copies.get(obj);
    if (copy != null) {
      return copy;
    }
    Class<?> type = obj.getClass();
    if (type.isArray()) {
      int length = Array.getLength(obj);
      copy = Array.newInstance(type.getComponentType(), length);
      // The copy is registered before its elements are visited, so an array that contains itself
      // resolves to the new array instead of recursing forever.
      copies.put(obj, copy);
      for (int i = 0; i < length; i++) {
        // For example, an int[3] has its values copied directly, while an Object[3] makes three
        // deepClone calls.
        Array.set(copy, i, type.getComponentType().isPrimitive() ? Array.get(obj, i) : deepClone(Array.get(obj, i)));
      }
      return copy;
    }
    // JDK classes take a separate path instead of having their fields copied reflectively.
    if (isJdkType(type)) {
      return cloneJdkObject(obj, type);
    }
    copy = newInstance(type);
    // Registered before the fields are copied, so a field pointing back to obj receives this copy.
    copies.put(obj, copy);
    // Walks up the superclass chain so inherited instance fields are copied too.
    for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (Modifier.isStatic(field.getModifiers())) {
          continue;
        }
        try {
          field.setAccessible(true);
          Object value = field.get(obj);
          field.set(copy, field.getType().isPrimitive() ? value : deepClone(value));
        } catch (IllegalAccessException | RuntimeException e) {
          // Any reflection or runtime failure is reported as CloneNotSupportedException naming the
          // field, with the original failure as its cause.
          CloneNotSupportedException ex = new CloneNotSupportedException("Cannot copy " + c.getName() + "." + field.getName());
          ex.initCause(e);
          throw ex;
        }
      }
    }
    return copy;
  }

  /**
   * Classification uses the package name prefix only, so every class in these packages takes the
   * JDK path.
   */
  private static boolean isJdkType(Class<?> type) {
    String name = type.getName();
    return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("sun.") || name.startsWith("jdk.");
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  private Object cloneJdkObject(Object obj, Class<?> type) throws CloneNotSupportedException {
    String name = type.getName();
    if (name.startsWith("java.util.Collections$") || name.startsWith("java.util.ImmutableCollections$")) {
      // empty, singleton and unmodifiable views cannot be refilled; they are shared
      return obj;
    }
    if (obj instanceof EnumSet) {
      // EnumSet's own clone is enough because its elements are enum constants, which are shared
      // anyway.
      Object copy = ((EnumSet) obj).clone();
      copies.put(obj, copy);
      return copy;
    }
    // Lists from Arrays.asList have a fixed size, so a list of equal size is made and then filled
    // through set.
    if (name.equals("java.util.Arrays$ArrayList")) {
      List<?> list = (List<?>) obj;
      List copy = Arrays.asList(new Object[list.size()]);
      copies.put(obj, copy);
      for (int i = 0; i < list.size(); i++) {
        copy.set(i, deepClone(list.get(i)));
      }
      return copy;
    }
    if (obj instanceof Collection) {
      // Sorted sets and priority queues are rebuilt with the original comparator so their ordering
      // is kept.
      Collection copy = (Collection) (obj instanceof SortedSet
          ? newInstance(type, ((SortedSet<?>) obj).comparator())
          : obj instanceof PriorityQueue ? newInstance(type, ((PriorityQueue<?>) obj).comparator()) : newInstance(type));
      // Registered before the items are added, so a collection that contains itself resolves to
      // the copy.
      copies.put(obj, copy);
      for (Object item : (Collection<?>) obj) {
        copy.add(deepClone(item));
      }
      return copy;
    }
    if (obj instanceof Map) {
      Map copy = (Map) (obj instanceof SortedMap
          ? newInstance(type, ((SortedMap<?, ?>) obj).comparator())
          : obj instanceof EnumMap ? new EnumMap((EnumMap) obj) : newInstance(type));
      copies.put(obj, copy);
      for (Map.Entry<?, ?> e : ((Map<?, ?>) obj).entrySet()) {
        copy.put(deepClone(e.getKey()), deepClone(e.getValue()));
      }
      return copy;
    }
    if (obj instanceof Cloneable) {
      try {
        // getMethod finds only a public clone; its result is used as is, and its contents are not
        // passed through deepClone.
        Method clone = type.getMethod("clone");
        Object copy = clone.invoke(obj);
        copies.put(obj, copy);
        return copy;
      } catch (ReflectiveOperationException | RuntimeException e) {
        // falls through to the failure below
      }
    }
    // Reached for JDK objects that are not Cloneable and for those whose clone call failed.
    throw new CloneNotSupportedException("Cannot copy " + type.getName());
  }

  private static Object newInstance(Class<?> type) throws CloneNotSupportedException {
    try {
      // A declared no-argument constructor of any visibility is used; a class without one cannot
      // be copied.
      Constructor<?> constructor = type.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    } catch (ReflectiveOperationException | RuntimeException e) {
      CloneNotSupportedException ex = new CloneNotSupportedException("No usable no-argument constructor in " + type.getName());
      ex.initCause(e);
      throw ex;
    }
  }

  private static Object newInstance(Class<?> type, Comparator<?> comparator) throws CloneNotSupportedException {
    // A null comparator means natural ordering, which the no-argument constructor already gives.
    if (comparator == null) {
      return newInstance(type);
    }
    try {
      // Needs a constructor taking exactly one Comparator, as TreeSet, TreeMap and PriorityQueue
      // have.
      Constructor<?> constructor = type.getDeclaredConstructor(Comparator.class);
      constructor.setAccessible(true);
      return constructor.newInstance(comparator);
    } catch (ReflectiveOperationException | RuntimeException e) {
      CloneNotSupportedException ex = new CloneNotSupportedException("No usable comparator constructor in " + type.getName());
      ex.initCause(e);
      throw ex;
    }
  }

}
