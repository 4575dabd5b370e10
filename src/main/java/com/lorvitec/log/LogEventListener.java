/*
 * Receives typed log events, as objects or throwables, is set up and shut down with properties,
 * and exposes a writer.
 */
package com.lorvitec.log;

import java.io.PrintWriter;
import java.util.Properties;

public interface LogEventListener {

  public void logEvent(String eventType, Object msg);

  public void logEvent(String eventType, Throwable t);

  public void initialize(Properties props);

  public void shutdown(Properties props);

  public PrintWriter getWriter();

}
