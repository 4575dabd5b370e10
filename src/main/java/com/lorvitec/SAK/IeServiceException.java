/*
 * Exception type thrown by the service client; each constructor passes its arguments unchanged to
 * the fatal service exception superclass, which handles messages and causes.
 */
package com.lorvitec.SAK;

import com.lorvitec.exception.fatal.IEFatalServiceException;

public class IeServiceException extends IEFatalServiceException {

public IeServiceException() {
    super();
}

public IeServiceException(String message) {
    super(message);
}

/**
 * IeService uses this form with its resource path and a message key, for example when a multipart
 * result type has no boundary.
 */
public IeServiceException(String path, String key, Object[] arguments) {
    super(path, key, arguments);
}

public IeServiceException(Throwable throwable) {
    super(throwable);
}

public IeServiceException(Throwable throwable, String prefix) {
    super(throwable, prefix);
}

public IeServiceException(Throwable throwable, String path, String key, Object[] arguments) {
    super(throwable, path, key, arguments);
}

}
