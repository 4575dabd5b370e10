package com.sm.javax.utilx;

/**
 * Logger of the toolkit, made by LogFactory.
 */
public interface Log {

  /**
   * LogFactory's loggers turn the message into text with String.valueOf, so null logs as "null".
   */
  void debug(Object message);

  void info(Object message);

  void error(Object message, Throwable t);

}
