package com.sm.javax.langx.reflect;

import java.lang.reflect.Method;

/**
 * A MethodVariant is basically a methods {@link MethodSignature},
 * but notices which arguments a situated within the callers arguments.
 *
 * @param <T> Type of the references targets return.
 */
public class MethodVariant<T> extends MethodSignature<T> {

    /**
     * One flag per caller argument: true means that argument is passed on to the method.
     */
    private final boolean[] positions;
    private final boolean allPositionsUsed;
    private final boolean noPositionsUsed;

    public MethodVariant (Class<T> returnType, Class<?>[] parameterTypes, boolean[] positions) {
        super(returnType, filterParameterTypes(parameterTypes, positions));
        this.positions = positions;

        // Both shortcuts are precomputed so getArgs can skip the copy loop in the common cases.
        int usedPositions = 0;
        for (boolean pos : positions) if (pos) usedPositions++;
        allPositionsUsed = (usedPositions == positions.length);
        noPositionsUsed = (usedPositions == 0);
    }

    /**
     * Constructor using every non-null parameter-type when invoking a method.
     */
    public MethodVariant (Class<T> returnType, Class<?>... parameterTypes) {
        this (returnType, parameterTypes, buildPositions(parameterTypes));
    }

    /**
     * A null entry in parameterTypes marks a caller argument that the method does not take. For
     * example, (String, null, Integer) gives true, false, true.
     */
    private static boolean[] buildPositions (Class<?>... parameterTypes) {
        boolean[] positions = new boolean[parameterTypes.length];
        int count = 0;

        for (Class<?> parameter : parameterTypes)
            positions[count++] = (parameter != null);
        return positions;
    }

    private static final Class<?>[] emptyTypes = new Class[0];
    /**
     * Keeps only the types at true positions, in order, so (A, B, C) with true, false, true gives
     * (A, C). When every position is used the original array is returned, not a copy.
     */
    private static Class<?>[] filterParameterTypes(Class<?>[] parameterTypes, boolean[] positions) {
        int count = 0;
        for (boolean pos : positions) if (pos) count++;
        if (count == parameterTypes.length) return parameterTypes;
        if (count == 0) return emptyTypes;
        Class<?>[] filteredTypes = new Class[count];
        int argsCount = 0;
        int callCount = 0;
        for (boolean pos : positions) {
            if (pos)
                filteredTypes[callCount++] = parameterTypes[argsCount];
            argsCount++;
        }
        return filteredTypes;
    };

    private static final Object[] emptyArgs = new Object[0];

    /**
     * Selects the arguments at the used positions.
     *
     * @param args Arguments supplied by the caller.
     * @return The arguments, which actually will be used in the call.
     * @throws ReflectionException if the number of supplied arguments doesn't match the positions.
     */
    public Object[] getArgs(Object... args) throws ReflectionException {
        // The caller must always supply the full argument list, including the positions that are
        // dropped.
        if (args.length != positions.length)
            throw new ReflectionException ("Illegal number of parameters while calling "+toString()
                    +". Expected: "+positions.length
                    +", supplied: "+args.length);
        // The caller's array is returned as it is, so changes made by the callee are visible to
        // the caller.
        if (allPositionsUsed) return args;
        if (noPositionsUsed) return emptyArgs;
        Object[] callArgs = new Object[getParameterTypes().length];
        int argsCount = 0;
        int callCount = 0;
        for (boolean pos : positions) {
            if (pos)
                callArgs[callCount++] = args[argsCount];
            argsCount++;
        }
        return callArgs;
    }

    /**
     * Creates a value-accessor for this method signature.
     *
     * @param valueSpec String describing the method-accessor for log and exceptions etc.
     * @param method Method to be encapsulated in this accessor.
     * @return Accessor.
     */
    public MethodValueAccessor<T> getAccessor(String valueSpec, Method method) {
        // Makes non-public methods callable; this changes the Method object that was passed in.
        method.setAccessible(true);
        return new MethodValueAccessor<T>(valueSpec, method, this);
    }

}
