package com.sm.javax.langx;

/**
 * Signals a state the program's own logic should never reach (a bug, not a user or I/O error).
 */
public class ProgrammingError extends Error {

    private static final long serialVersionUID = 1L;

    /**
     * An Error, so catch (Exception) blocks do not swallow it and no throws clause is needed.
     */
    public ProgrammingError(String message) {
        super(message);
    }

    public ProgrammingError(Throwable cause) {
        super(cause);
    }

    /**
     * Returned rather than thrown, so callers write {@code throw ProgrammingError.shouldNotHappen(ex)}.
     */
    public static ProgrammingError shouldNotHappen(Throwable cause) {
        return new ProgrammingError(cause);
    }

    public static ProgrammingError shouldNotHappen(String message) {
        return new ProgrammingError(message);
    }

}
