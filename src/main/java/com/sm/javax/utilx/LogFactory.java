/*
 * Builds Log wrappers that forward to an SLF4J logger named after a class or a plain name.
 */
package com.sm.javax.utilx;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Makes toolkit loggers that write through SLF4J.
 */
public class LogFactory {

  public static Log getLog(Class<?> clazz) {
    return getLog(clazz.getName());
  }

  /**
   * Each call makes a new wrapper; messages become text via String.valueOf, so a null message logs
   * as "null".
   */
  public static Log getLog(String name) {
    final Logger logger = LoggerFactory.getLogger(name);
    return new Log() {
      @Override
      public void debug(Object message) {
        logger.debug(String.valueOf(message));
      }

      @Override
      public void info(Object message) {
        logger.info(String.valueOf(message));
      }

      @Override
      public void error(Object message, Throwable t) {
        logger.error(String.valueOf(message), t);
      }
    };
  }

}
