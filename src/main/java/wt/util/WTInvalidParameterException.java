package wt.util;

/**
 * Thrown when a method is given a parameter value it can't accept.
 */
public class WTInvalidParameterException extends WTRuntimeException {

    static final long serialVersionUID = 1L;

    /**
     * Plain text only; this message is never localized.
     */
    public WTInvalidParameterException(String message) {
        super(message);
    }
}
