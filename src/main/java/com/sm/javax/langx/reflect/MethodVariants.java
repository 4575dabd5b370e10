package com.sm.javax.langx.reflect;

import java.util.ArrayList;

/**
 * The method variants to try, in order, for one set of caller arguments: first the full
 * signature, then each variant added with {@link #variant(boolean...)}.
 *
 * @param <T> Type of the methods' result.
 */
public class MethodVariants<T> extends ArrayList<MethodVariant<T>> {

    private static final long serialVersionUID = 1L;

    private final Class<T> returnType;
    private final Class<?>[] parameterTypes;

    public MethodVariants(Class<T> returnType, Class<?>... parameterTypes) {
        this(returnType, false, parameterTypes);
    }

    /**
     * With allSubsets, every subset of the caller arguments becomes a variant as well (larger
     * subsets first); otherwise only the full signature, until variants are added.
     */
    public MethodVariants(Class<T> returnType, boolean allSubsets, Class<?>... parameterTypes) {
        this.returnType = returnType;
        this.parameterTypes = parameterTypes;
        // The full signature is always the first variant.
        add(new MethodVariant<T>(returnType, parameterTypes));
        if (allSubsets) {
            int n = parameterTypes.length;
            // Sizes go from n-1 down to 0, so the variant passing no arguments is last.
            for (int used = n - 1; used >= 0; used--) {
                // Within a size, higher masks come first, and bit n-1-i marks position i, so
                // earlier arguments are kept longer. For n=2 the order is: full, [true,false],
                // [false,true], [false,false].
                for (int mask = (1 << n) - 1; mask >= 0; mask--) {
                    if (Integer.bitCount(mask) == used) {
                        boolean[] positions = new boolean[n];
                        for (int i = 0; i < n; i++) {
                            positions[i] = (mask & (1 << (n - 1 - i))) != 0;
                        }
                        variant(positions);
                    }
                }
            }
        }
    }

    /**
     * Adds the variant passing on the caller arguments at the true positions.
     */
    public MethodVariants<T> variant(boolean... positions) {
        add(new MethodVariant<T>(returnType, parameterTypes, positions));
        return this;
    }

}
