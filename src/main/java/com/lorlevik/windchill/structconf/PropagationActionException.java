package com.lorlevik.windchill.structconf;

import wt.util.WTException;

/**
 * Thrown when a propagation action can't compute or write its derived files.
 */
public class PropagationActionException extends WTException {

    static final long serialVersionUID = 1L;

    /**
     * Package-private, so code in other packages gets one through the factory methods of
     * PropagationAction.
     */
    PropagationActionException(String message) {
        super(message);
    }

    PropagationActionException(Throwable cause, String message) {
        super(cause, message);
    }
}
