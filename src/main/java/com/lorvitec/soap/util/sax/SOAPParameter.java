package com.lorvitec.soap.util.sax;

// A name and value pair
public interface SOAPParameter {
  public String getName();
  /**
   * Callers such as main check the value for null before using its class.
   */
  public Object getValue();
}
