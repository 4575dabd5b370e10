package com.lorvitec.log;

/**
 * The Formatter leaves room for many different formatters.
 *
 */
public interface Formatter
{
  /**
   * set the name of the service
   */
  void setServiceName(String serviceName);

  /**
   * Returns the prefixed log line for a message.
   */
  String getFormattedMessage(Object message);

  String getFormattedMessage(Throwable exception);
}
