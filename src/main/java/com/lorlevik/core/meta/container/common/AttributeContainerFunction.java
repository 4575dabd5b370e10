package com.lorlevik.core.meta.container.common;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A value computed from other content of a container (its arguments).
 */
public interface AttributeContainerFunction extends Serializable {

    /**
     * Computes the value from the container's current content, and throws
     * InvalidFunctionArgumentException when an argument can't be used.
     */
    Object calculate(AttributeContainer container) throws InvalidFunctionArgumentException;

    /**
     * Returns the arguments of this function and of the functions among them, all the way down.
     */
    Object[] getArgumentsRecursive();

    /**
     * Returns a copy of this function with each argument found as a key of the map replaced by its value.
     */
    AttributeContainerFunction cloneWithNewArguments(HashMap replacements) throws InvalidFunctionArgumentException;
}
