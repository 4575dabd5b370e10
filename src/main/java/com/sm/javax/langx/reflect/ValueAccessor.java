package com.sm.javax.langx.reflect;

import com.sm.javax.utilx.Tuple2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads a value from an object (a bean) by a spec: a method or field name, or a constant.
 *
 * @param <T> Type of the value.
 */
public abstract class ValueAccessor<T> {

    private final String accessSpec;

    protected ValueAccessor(String accessSpec) {
        this.accessSpec = accessSpec;
    }

    /**
     * @param bean Object to read from.
     * @param args Caller arguments, used only when {@link #usesArgs()}.
     */
    public abstract T getValue(Object bean, Object... args);

    public abstract Class<?> getType();

    public abstract boolean usesArgs();

    protected void reportAccessException(Object bean, Exception e) {
        System.err.println("Cannot access " + accessSpec + " of " + (bean == null ? null : bean.getClass().getName()) + ": " + e);
        e.printStackTrace();
    }

    @Override
    public String toString() {
        return accessSpec;
    }

    /**
     * Accessor for the member named spec of the class declaring field.
     */
    public static <T> ValueAccessor<T> getAccessor(Field field, boolean includeNonPublic, String spec, MethodVariants<T> signatures) throws MethodAmbiguityException {
        return getAccessor(field.getDeclaringClass(), includeNonPublic, spec, signatures);
    }

    /**
     * A method named spec fitting the first possible variant (in the variants' order), else a field
     * named spec whose type fits the result type; null when clazz has neither. With
     * includeNonPublic, non-public members of clazz and its superclasses count too.
     */
    public static <T> ValueAccessor<T> getAccessor(Class<?> clazz, boolean includeNonPublic, String spec, MethodVariants<T> signatures) throws MethodAmbiguityException {
        Tuple2<MethodVariant<T>, Method> method = Classes.getBestCompatibleMethod(clazz, includeNonPublic, spec, signatures);
        if (method != null) {
            return method._1.getAccessor(spec, method._2);
        }
        Class<T> returnType = signatures.isEmpty() ? null : signatures.get(0).getReturnType();
        if (returnType != null && returnType != Void.class) {
            Field field = Classes.getBestCompatibleField(clazz, includeNonPublic, spec, returnType);
            if (field != null) {
                field.setAccessible(true);
                return new FieldValueAccessor<T>(spec, field);
            }
        }
        return null;
    }

}
