package com.lorvitec.procunit.adapter;

import com.lorvitec.exception.fatal.IEFatalServiceException;

/**
 * Base adapter exception class.
 * <p>
 * All exceptions thrown on behalf of the adapter layer should 
 * extend this class.
 */
public class AdapterException extends IEFatalServiceException {
  /**
   * Adapter errors extend IEFatalServiceException, so any handler catching that type also catches
   * these.
   */
  public AdapterException() {
    super();
  }
  
  public AdapterException(String message) {
    super(message);
  }
  
  /**
   * The resource, key and params are passed unchanged to the superclass.
   */
  public AdapterException(String resource, String key, Object[] params) {
    super(resource, key, params);
  }
  
  public AdapterException(Throwable cause) {
    super(cause);
  }
  
  public AdapterException(Throwable cause, String message) {
    super(cause, message);
  }
  
  public AdapterException(Throwable cause, String resource, String key, Object[] params) {
    super(cause, resource, key, params);
  }
}
