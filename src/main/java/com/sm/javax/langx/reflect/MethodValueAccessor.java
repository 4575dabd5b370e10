package com.sm.javax.langx.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Accessor calling a method; the variant picks the method's arguments from the caller's.
 *
 * @param <T> Type of the method's result.
 */
public class MethodValueAccessor<T> extends ValueAccessor<T> {

    private final Method method;
    private final MethodVariant<T> variant;

    public MethodValueAccessor(String accessSpec, Method method, MethodVariant<T> variant) {
        super(accessSpec);
        this.method = method;
        this.variant = variant;
    }

    /**
     * Failures are reported and yield null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T getValue(Object bean, Object... args) {
        try {
            // The variant cuts args down to what the method takes; for a static method, bean is
            // ignored.
            return (T) method.invoke(bean, variant.getArgs(args));
        } catch (ReflectionException | IllegalAccessException | IllegalArgumentException e) {
            reportAccessException(bean, e);
        } catch (InvocationTargetException e) {
            // The exception thrown inside the method is reported rather than its wrapper; an Error
            // cause keeps the wrapper.
            reportAccessException(bean, e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        }
        // A method that returns null looks the same to callers as a failure.
        return null;
    }

    @Override
    public Class<?> getType() {
        // A primitive return type comes back as the primitive class, while invoke boxes the value.
        return method.getReturnType();
    }

    /**
     * The caller always hands in its full argument list; the variant drops what the method does
     * not take.
     */
    @Override
    public boolean usesArgs() {
        return true;
    }

    @Override
    public String toString() {
        return "" + super.toString() + "=" + method.toString();
    }

}
