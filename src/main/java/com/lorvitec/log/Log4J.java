/*
 * Forwards log events of one type to the log4j logger named com.lorvitec.log plus that type.
 * initialize must run before logEvent because it sets the logger and the level. A formatter and an
 * appender are created only when neither the parent logger nor this logger has an appender;
 * otherwise messages pass through unformatted. Appenders are cached by file name in a static map,
 * so event types that write to the same file share one appender.
 */
package com.lorvitec.log;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.WriterAppender;

import wt.log4j.LogR;

/**
 * The Log4J implements LogEventListener and allows further logging
 * using the Log4j logging package.
 *
 */
public class Log4J implements LogEventListener
{
  private String service = null;
  private Logger logger = null;
  private Level level = null;
  private Formatter formatter = null;

  /**
   * An event type missing from this map leaves the level null.
   */
  protected static Map<String, Level> TYPE2LEVEL = new HashMap<>();
  static
  {
    TYPE2LEVEL.put("debug", Level.DEBUG);
    TYPE2LEVEL.put("audit", Level.INFO);
    TYPE2LEVEL.put("error", Level.ERROR);
    TYPE2LEVEL.put("info", Level.INFO);
    TYPE2LEVEL.put("stat", Level.INFO);
    TYPE2LEVEL.put("transaction", Level.INFO);
  }

  /**
   * Shared by all instances and keyed by file name. appenderSeq supplies unique names IE0, IE1 and
   * so on.
   */
  private static Map<String, Appender> APPENDERS = new HashMap<>();
  private static int appenderSeq = 0;

  // determine if the parent logger has an appender
  private static boolean PARENT_HAS_APPENDER =
    LogR.getLogger("com.lorvitec.log").getAllAppenders().hasMoreElements();

  public Log4J(){}

  public void logEvent(String eventType, Object message)
  {
    // Null messages are dropped without logging.
    if (message == null) {
      return;
    }

    String output = null;
    if (formatter != null) {
      output = formatter.getFormattedMessage(message);
    } else if (message instanceof String) {
      output = (String)message;
    } else {
      output = message.toString();
    }

    if (output != null) {
      // Logs at the level that initialize mapped for its own event type, whatever eventType is
      // passed here.
      logger.log(level, output);
    }
  }

  public void logEvent(String eventType, Throwable throwable)
  {
    if (formatter != null) {
      String errMsg = formatter.getFormattedMessage(throwable);
      if (errMsg != null) {
        logger.log(Level.ERROR, errMsg);
      }
    } else {
      // Without a formatter, the throwable is both the message and the attached exception, logged
      // at ERROR.
      logger.error(throwable, throwable);
    }
    // The stack trace is always printed to System.err as well.
    if (throwable != null) {
      throwable.printStackTrace(System.err);
    }
  }

  public void initialize(Properties props)
  {
    service = props.getProperty("serviceName");
    String eventType = props.getProperty("eventType");
    logger = LogR.getLogger("com.lorvitec.log." + eventType);
    if (logger == null) {
      throw new NullPointerException("logger cannot be null!");
    }

    level = TYPE2LEVEL.get(eventType);

    // When a listener class is configured for this service and type, and the logger is not enabled
    // at the mapped level, it is opened to ALL.
    if (System.getProperty(service + ".log." + eventType + ".class") != null) {
      if (!logger.isEnabledFor(level)) {
        logger.setLevel(Level.ALL);
      }
    }

    // Existing appenders mean output is configured elsewhere, so no formatter or appender is added
    // here.
    if (PARENT_HAS_APPENDER || logger.getAllAppenders().hasMoreElements()) {
      return;
    }

    String format;
    // The formatter class comes first from the per-service, per-type property, then from the
    // global property, and otherwise is IeFormatter.
    format = System.getProperty(service + ".log." + eventType + ".formatter",
                                System.getProperty("com.lorvitec.log.formatter",
                                                   "com.lorvitec.log.IeFormatter"));
    if (format != null) {
      try {
        // The fallback IeFormatter is not given the service name, so it keeps "-IE-".
        formatter = (Formatter)Class.forName(format).newInstance();
        formatter.setServiceName(service);
      } catch (Exception ex) {
        // if anything happens, just create a default formatter
        formatter = new IeFormatter();
      }
    }

    String filename = null;
    Appender appender = null;
    PatternLayout layout = new PatternLayout("%m%n");
    // <service>.logFile wins over everything else. Otherwise the name is the per-type filename, or
    // <service>.log, placed in the directory if one is given. For example, service "ie" with
    // directory "logs" gives "logs/ie.log".
    filename = System.getProperty(service + ".logFile");
    try {
      if (filename == null) {
        String dirName = System.getProperty(service + ".log." + eventType + ".fileLogging.directory");
        filename = System.getProperty(service + ".log." + eventType + ".fileLogging.filename");

        if (filename == null) {
          filename = service + ".log";
        }

        if (dirName != null) {
          if (!dirName.endsWith("/")) {
            dirName += '/';
          }

          // A missing directory raises IOException, which the catch below turns into a console
          // appender.
          if (!new File(dirName).isDirectory()) {
            throw new IOException("Specified log directory does not exist: " + dirName);
          }

          filename = dirName + filename;
        }
      }

      if (filename != null) {
        appender = APPENDERS.get(filename);
        if (appender == null) {
          String rolloverSize = System.getProperty(service + ".log." +
                                               eventType + ".fileLogging.rollover.size");

          // The rollover size string goes straight to setMaxFileSize. The backup count defaults to
          // 5, and a negative or non-numeric value also becomes 5.
          if (rolloverSize != null) {
            // roll over when a size is configured
            int maxBackup = 5;
            try {
              maxBackup = Integer.parseInt(System.getProperty(service + ".log." +
                                               eventType + ".fileLogging.rollover.maxCount", "5"));
              if (maxBackup < 0) {
                maxBackup = 5;
              }
            } catch (NumberFormatException nfe) {
              maxBackup = 5;
            }

            RollingFileAppender rfa = new RollingFileAppender(layout, filename, true);
            rfa.setMaxBackupIndex(maxBackup);
            rfa.setMaxFileSize(rolloverSize);
            appender = rfa;
          } else {
            appender = new FileAppender(layout, filename);
          }
        }
      }
    } catch (IOException ex) {
      ex.printStackTrace(System.err);
      // When the log file cannot be opened, output falls back to standard output.
      appender = new WriterAppender(layout, System.out);
    }

    if (appender != null) {
      // Any appender attached here, including one taken from the cache, gets the next IE<n> name
      // and is stored under its file name.
      appender.setName("IE" + appenderSeq++);
      APPENDERS.put(filename, appender);
      logger.addAppender(appender);
    }
  }

  /**
   * Does nothing; appenders stay attached.
   */
  public void shutdown(Properties props)
  {
  }

  /**
   * This listener writes only through log4j, so no writer is available.
   */
  public PrintWriter getWriter()
  {
    throw new UnsupportedOperationException(getClass().getName());
  }
}
