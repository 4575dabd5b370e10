/*
 * Builds log lines by putting the date, host name, service name and thread name, each when
 * enabled, in front of the message, joined by a separator. It also renders throwables as full
 * stack-trace text. The enable flags and the separator are static fields that each constructor
 * call reloads from system properties, so the most recent construction sets them for all
 * instances. The host name is looked up once, when the class loads.
 */
package com.lorvitec.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The IeFormatter is IE's default formatter.
 *
 */
public class IeFormatter implements Formatter
{
  /**
   * Used until setServiceName is called.
   */
  private String serviceName = "-IE-";
  /**
   * Shared by all instances; SimpleDateFormat is not thread-safe, so formatting is synchronized
   * on it.
   */
  private static SimpleDateFormat logDateFormat = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss.SSS");
  private static String separator = "#:#";
  private static String hostName;
  private static boolean useDate;
  private static boolean useHostName;
  private static boolean useServiceName;
  private static boolean useThreadId;

  static {
    new Statistic();
    new RequestStatistic();
    try {
      // When the local host cannot be resolved, the literal "unknown-host" is used instead.
      hostName = InetAddress.getLocalHost().getHostName();
    } catch (Exception ex) {
      hostName = "unknown-host";
    }
  }

  public IeFormatter()
  {
    // The date, host and service fields default to on, the thread field defaults to off, and the
    // separator defaults to "#:#".
    useDate = new Boolean(System.getProperty("com.lorvitec.log.ieformatter.useDate",
                              "true")).booleanValue();
    useHostName = new Boolean(System.getProperty("com.lorvitec.log.ieformatter.useHostName",
                              "true")).booleanValue();
    useServiceName = new Boolean(System.getProperty("com.lorvitec.log.ieformatter.useServiceName",
                              "true")).booleanValue();
    useThreadId = new Boolean(System.getProperty("com.lorvitec.log.ieformatter.useThreadId",
                              "false")).booleanValue();
    separator = System.getProperty("com.lorvitec.log.ieformatter.separator", "#:#");
  }

  public void setServiceName(String serviceName)
  {
    this.serviceName = serviceName;
  }

  /**
   * Prefixes the message with the enabled date, host name, service name
   * and thread name fields.
   */
  public String getFormattedMessage(Object message)
  {
    // With the default settings, the output is the date, the host name and the service name, each
    // followed by "#:#", and then the message.
    StringBuffer buf = new StringBuffer();

    if (useDate) {
      synchronized (logDateFormat) {
        buf.append(logDateFormat.format(new Date()));
      }
      buf.append(separator);
    }

    if (useHostName) {
      buf.append(hostName);
      buf.append(separator);
    }

    if (useServiceName) {
      buf.append(serviceName);
      buf.append(separator);
    }

    if (useThreadId) {
      buf.append(Thread.currentThread().getName());
      buf.append(separator);
    }

    buf.append(message);
    return buf.toString();
  }

  public String getFormattedMessage(Throwable exception)
  {
    // Returns only the stack trace, without the prefix fields that the message overload adds.
    StringWriter sw = new StringWriter();
    PrintWriter  pw = new PrintWriter(sw);

    exception.printStackTrace(pw);
    pw.flush();
    return sw.toString();
  }
}
