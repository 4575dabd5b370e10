package com.sm.javax.langx.reflect;

import java.util.Arrays;

/**
 * Return type and parameter types a method must be compatible with (see
 * {@link Classes#getBestCompatibleMethod}).
 *
 * @param <T> Type of the method's result.
 */
public class MethodSignature<T> {

    private final Class<T> returnType;
    private final Class<?>[] parameterTypes;

    public MethodSignature(Class<T> returnType, Class<?>... parameterTypes) {
        this.returnType = returnType;
        // The array is kept as passed, so later changes to it change this signature.
        this.parameterTypes = parameterTypes;
    }

    public Class<T> getReturnType() {
        return returnType;
    }

    public Class<?>[] getParameterTypes() {
        return parameterTypes;
    }

    @Override
    public String toString() {
        // For example "Integer (String, -)": a null parameter type shows as "-" and a null return
        // type as "?".
        return (returnType == null ? "?" : returnType.getSimpleName()) + " (" +
            String.join(", ", Arrays.stream(parameterTypes).map(c -> c == null ? "-" : c.getSimpleName()).toArray(String[]::new)) + ")";
    }

}
