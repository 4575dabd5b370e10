package com.sm.javax.langx.reflect;

/**
 * More than one method fits a signature equally well.
 */
public class MethodAmbiguityException extends ReflectionException {

    private static final long serialVersionUID = 1L;

    /**
     * A ReflectionException, so code catching that also catches this.
     */
    public MethodAmbiguityException(String message) {
        super(message);
    }

}
