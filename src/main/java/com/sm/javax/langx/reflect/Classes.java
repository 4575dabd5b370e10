package com.sm.javax.langx.reflect;

import com.sm.javax.utilx.Tuple2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Class helpers: primitive/wrapper aware comparisons and the lookup of compatible members.
 */
public class Classes {

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<Class<?>, Class<?>> WRAPPERS = new HashMap<>();

    static {
        WRAPPERS.put(boolean.class, Boolean.class);
        WRAPPERS.put(char.class, Character.class);
        WRAPPERS.put(byte.class, Byte.class);
        WRAPPERS.put(short.class, Short.class);
        WRAPPERS.put(int.class, Integer.class);
        WRAPPERS.put(long.class, Long.class);
        WRAPPERS.put(float.class, Float.class);
        WRAPPERS.put(double.class, Double.class);
        // void maps to Void, so a void return type compares equal to Void.
        WRAPPERS.put(void.class, Void.class);
    }

    /**
     * The wrapper class of a primitive class; any other class (or null) is returned as is.
     */
    public static Class<?> getPrimitiveWrapper(Class<?> cls) {
        Class<?> wrapper = cls == null ? null : WRAPPERS.get(cls);
        return wrapper != null ? wrapper : cls;
    }

    /**
     * Equal classes, a primitive class counting as its wrapper; two nulls are equal.
     */
    public static boolean equals(Class<?> cls1, Class<?> cls2) {
        // int and Integer are equal here; int and long are not.
        return getPrimitiveWrapper(cls1) == getPrimitiveWrapper(cls2);
    }

    public static boolean isBoolean(Class<?> cls) {
        return cls == boolean.class || cls == Boolean.class;
    }

    /**
     * True when a value of type from can be assigned to type to (primitives count as their
     * wrappers); false when either is null.
     */
    public static boolean isAssignableToFrom(Class<?> to, Class<?> from) {
        // Goes by class only, with no numeric widening: int to long is false, while Integer to
        // Number is true.
        return to != null && from != null && getPrimitiveWrapper(to).isAssignableFrom(getPrimitiveWrapper(from));
    }

    /**
     * All interfaces cls implements, directly or through superclasses and superinterfaces, each
     * once, nearest first.
     */
    public static List<Class<?>> getAllImplementedInterfaces(Class<?> cls) {
        LinkedHashSet<Class<?>> result = new LinkedHashSet<>();
        // Walks up the superclasses so that interfaces implemented by ancestors are included.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            collectInterfaces(c, result);
        }
        result.remove(cls);
        return new ArrayList<>(result);
    }

    private static void collectInterfaces(Class<?> cls, LinkedHashSet<Class<?>> result) {
        for (Class<?> intf : cls.getInterfaces()) {
            // A false add means this interface and its parents were already collected, which stops
            // repeated walks through shared superinterfaces.
            if (result.add(intf)) {
                collectInterfaces(intf, result);
            }
        }
    }

    /**
     * The superclasses of cls, nearest first, Object included.
     */
    public static List<Class<?>> getAllSuperclasses(Class<?> cls) {
        ArrayList<Class<?>> result = new ArrayList<>();
        // cls must not be null; for an interface, a primitive or Object the list is empty.
        for (Class<?> c = cls.getSuperclass(); c != null; c = c.getSuperclass()) {
            result.add(c);
        }
        return result;
    }

    /**
     * The field named name whose type can be assigned to type; public fields (inherited too),
     * and with includeNonPublic any field of clazz or its superclasses. Null when there is none.
     */
    public static Field getBestCompatibleField(Class<?> clazz, boolean includeNonPublic, String name, Class<?> type) {
        // A nearer field of that name with the wrong type or visibility does not end the search;
        // the superclasses are still tried.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if ((includeNonPublic || Modifier.isPublic(field.getModifiers())) && isAssignableToFrom(type, field.getType())) {
                    return field;
                }
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /**
     * The method named name fitting the first signature (in list order) that any method fits: it
     * must accept the signature's parameter types and return a value assignable to its return type
     * (a Void return type accepts any method). Public methods count (inherited too), with
     * includeNonPublic also the other methods of clazz and its superclasses. Among several
     * fitting methods the one with the most specific parameters wins.
     *
     * @return The signature with its method, or null when no method fits.
     * @throws MethodAmbiguityException if no single most specific method exists.
     */
    public static <T, S extends MethodSignature<T>> Tuple2<S, Method> getBestCompatibleMethod(Class<?> clazz, boolean includeNonPublic, String name, List<S> signatures) throws MethodAmbiguityException {
        // Null when no method has the name, whatever the signatures.
        List<Method> candidates = getMethods(clazz, includeNonPublic, name);
        if (candidates.isEmpty()) {
            return null;
        }
        // Signatures are tried in list order; the first one that any method fits decides, even
        // when a later one would fit better.
        for (S signature : signatures) {
            ArrayList<Method> fitting = new ArrayList<>();
            for (Method m : candidates) {
                if (fits(m, signature)) {
                    fitting.add(m);
                }
            }
            if (!fitting.isEmpty()) {
                return new Tuple2<>(signature, mostSpecific(clazz, name, signature, fitting));
            }
        }
        return null;
    }

    private static List<Method> getMethods(Class<?> clazz, boolean includeNonPublic, String name) {
        ArrayList<Method> methods = new ArrayList<>();
        // Public methods are added first, so when a public and a declared method share parameter
        // types, the public one is kept.
        for (Method m : clazz.getMethods()) {
            if (m.getName().equals(name)) {
                addUnlessOverridden(methods, m);
            }
        }
        if (includeNonPublic) {
            // Nearer classes come first, so an override hides the superclass method with the same
            // parameter types.
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals(name) && !m.isSynthetic()) {
                        addUnlessOverridden(methods, m);
                    }
                }
            }
        }
        return methods;
    }

    private static void addUnlessOverridden(List<Method> methods, Method m) {
        for (Method other : methods) {
            // The same parameter types count as the same method, whatever the return type or
            // declaring class; the method added first stays.
            if (Arrays.equals(other.getParameterTypes(), m.getParameterTypes())) {
                return;
            }
        }
        methods.add(m);
    }

    private static boolean fits(Method m, MethodSignature<?> signature) {
        Class<?>[] wanted = signature.getParameterTypes();
        Class<?>[] params = m.getParameterTypes();
        if (params.length != wanted.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            // Each wanted type must be assignable to the parameter's type; a null wanted type
            // never fits.
            if (!isAssignableToFrom(params[i], wanted[i])) {
                return false;
            }
        }
        Class<?> returnType = signature.getReturnType();
        // A null or Void return type accepts any method, void ones included.
        if (returnType == null || returnType == Void.class) {
            return true;
        }
        // Otherwise a void method never fits.
        return m.getReturnType() != void.class && isAssignableToFrom(returnType, m.getReturnType());
    }

    private static Method mostSpecific(Class<?> clazz, String name, MethodSignature<?> signature, List<Method> fitting) throws MethodAmbiguityException {
        for (Method m : fitting) {
            boolean best = true;
            for (Method other : fitting) {
                // The winner must be at least as specific as every other fitting method.
                // f(Integer, Object) and f(Object, Integer) for (Integer, Integer) have none and
                // throw.
                if (other != m && !moreSpecific(m, other)) {
                    best = false;
                    break;
                }
            }
            if (best) {
                return m;
            }
        }
        throw new MethodAmbiguityException("Ambiguous methods " + clazz.getName() + "." + name + " for " + signature + ": " + fitting);
    }

    private static boolean moreSpecific(Method m, Method other) {
        Class<?>[] p = m.getParameterTypes();
        Class<?>[] q = other.getParameterTypes();
        // All fitting methods have the signature's parameter count, so q is as long as p.
        for (int i = 0; i < p.length; i++) {
            if (!isAssignableToFrom(q[i], p[i])) {
                return false;
            }
        }
        return true;
    }

}
