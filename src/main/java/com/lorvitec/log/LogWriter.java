/*
 * Dispatches log messages by event type to lists of LogEventListener objects held in listeners,
 * keyed by the six type names; several keys may share one list. The no-argument constructor maps
 * every type to one DefaultLogging, and the name constructor maps every type to one FileLogging.
 * The two-name constructor hands setup to setServiceName, which reads per-type listener classes
 * from system properties. println forwards a message to each listener of its type, and a type with
 * no entry is dropped silently. The static log field is the shared instance, replaced by
 * newInstance or setLog.
 */
package com.lorvitec.log;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class LogWriter implements Serializable {

    /**
     * Created at class load through the no-argument constructor, so a DefaultLogging listener
     * exists before any configuration.
     */
    public static LogWriter log = new LogWriter();
    /**
     * These flags are set during listener registration; the dispatch methods in this class do not
     * read them.
     */
    public boolean verbose      = false;
    public boolean verboseDebug = false;
    public boolean verboseInfo  = false;
    public boolean verboseError = false;
    public boolean verboseAudit = false;
    public boolean verboseTransaction = false;
    public boolean verboseStat = false;

    public static final String DEBUG   = "debug";
    public static final String INFO    = "info";
    public static final String ERROR   = "error";
    public static final String AUDIT = "audit";
    public static final String TRANSACTION = "transaction";
    public static final String STAT = "stat";
    public static final String DEFAULT = "default";

    private String logname = null;
    private String serviceName = null;
    public Hashtable listeners = new Hashtable();

    /**
     * Used as the default for every listener class property, so each event type gets this class
     * unless a property overrides it.
     */
    private static final String DEFAULT_LOG_CLASS =
        com.lorvitec.log.Log4J.class.getName();

    /**
     * Replaces the shared instance for later readers of LogWriter.log; references taken earlier
     * keep the old writer.
     */
    public static LogWriter newInstance(String name) {
        LogWriter.log = new LogWriter(name);
        return LogWriter.log;
    }

    public LogWriter(String name) {
        logname = name;
        listeners = new Hashtable();
        registerSingleListener();
    }

    public LogWriter(String lname, String sname) {
        logname = lname;
        listeners = new Hashtable();
        setServiceName(sname);
    }
    
    public LogWriter() {
        listeners = new Hashtable();
        registerDefaultListener();
    }

    public static void setLog(LogWriter lg) {
        LogWriter.log = lg;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * Only the first name takes effect, and later calls just log an info message to the current
     * listeners. A "<name>.verbose" property of any value switches to one shared FileLogging.
     * Otherwise each type is registered from its "<name>.log.<type>.class" property.
     */
    public void setServiceName(String name) {

      if (serviceName != null) {
          println(LogWriter.INFO, "log already initialized by "+serviceName);
          return;
      }

      serviceName = name;
      if (System.getProperty(name + ".verbose") != null) {
          registerSingleListener();
          return;
      }

      // Each lookup has a non-null default, so all six registerListeners calls below run.
      String debugClassName =
          System.getProperty(name + ".log.debug.class",
            LogWriter.DEFAULT_LOG_CLASS);
      String infoClassName =
          System.getProperty(name + ".log.info.class",
            LogWriter.DEFAULT_LOG_CLASS);
      String errorClassName =
          System.getProperty(name + ".log.error.class",
            LogWriter.DEFAULT_LOG_CLASS);
      String auditClassName =
          System.getProperty(name + ".log.audit.class",
            LogWriter.DEFAULT_LOG_CLASS);
      String transactionClassName =
          System.getProperty(name + ".log.transaction.class",
            LogWriter.DEFAULT_LOG_CLASS);
      String statClassName =
          System.getProperty(name + ".log.stat.class",
            LogWriter.DEFAULT_LOG_CLASS);

      verboseDebug = false;
      verboseInfo = false;
      verboseError = false;
      verboseAudit = false;
      verboseTransaction = false;
      verboseStat = false;

      verbose = verboseDebug = verboseInfo = verboseError = verboseAudit = verboseTransaction = verboseStat = false;

      if( debugClassName != null ) {
          verboseDebug = registerListeners(LogWriter.DEBUG);
      }

      if( infoClassName != null ) {
          verboseInfo = registerListeners(LogWriter.INFO);
      }

      if( errorClassName != null ) {
          verboseError = registerListeners(LogWriter.ERROR);
      }

      if( auditClassName != null ) {
          verboseAudit = registerListeners(LogWriter.AUDIT);
      }

      if( transactionClassName != null ) {
          verboseTransaction = registerListeners(LogWriter.TRANSACTION);
      }

      if( statClassName != null ) {
          verboseStat = registerListeners(LogWriter.STAT);
      }

      // verbose is true when at least one event type ended up with listeners.
      verbose =
          verboseDebug || verboseInfo || verboseError || verboseAudit || verboseTransaction || verboseStat;
    }

    /**
     * Creates one FileLogging and puts the same Vector under all six types, so that one listener
     * receives every event type; the eventType property passed to it is always debug.
     */
    private void registerSingleListener() {

        Vector vect;
        vect = new Vector();

        LogEventListener singleListener = new com.lorvitec.log.FileLogging();

        Properties props = new Properties();
        if( logname != null )
           props.setProperty("logname", logname);

        if( serviceName == null )
           props.setProperty("serviceName", "");
        else
           props.setProperty("serviceName", serviceName);

        props.setProperty("eventType", LogWriter.DEBUG);
        singleListener.initialize(props);
        vect.add(singleListener);

        listeners.put(LogWriter.DEBUG, vect);
        listeners.put(LogWriter.INFO, vect);
        listeners.put(LogWriter.ERROR, vect);
        listeners.put(LogWriter.AUDIT, vect);
        listeners.put(LogWriter.TRANSACTION, vect);
        listeners.put(LogWriter.STAT, vect);

        // All verbose flags are set when the property is true, on or yes in any case; any other
        // value, or no property, clears them. A null serviceName makes the key "null.verbose".
        String tempVerbose =
            System.getProperty( serviceName + ".verbose", "false");
        boolean tempVB =
            ((tempVerbose.equalsIgnoreCase("true") ||
                tempVerbose.equalsIgnoreCase("on") ||
                tempVerbose.equalsIgnoreCase("yes")) ? true : false);

        verbose = verboseDebug = verboseInfo = verboseError = verboseAudit = verboseTransaction = verboseStat = tempVB;
        verbose = tempVB;
    }

    /**
     * Maps all six types to one DefaultLogging initialized with empty properties, with every
     * verbose flag cleared.
     */
    private void registerDefaultListener() {

        Vector vect;
        vect = new Vector();

        LogEventListener defaultListener = new com.lorvitec.log.DefaultLogging();
        verbose = verboseDebug = verboseInfo = verboseError = verboseAudit = verboseTransaction = verboseStat = false;

        Properties props = new Properties();
        defaultListener.initialize(props);
        vect.add(defaultListener);

        listeners.put(LogWriter.DEBUG, vect);
        listeners.put(LogWriter.INFO, vect);
        listeners.put(LogWriter.ERROR, vect);
        listeners.put(LogWriter.STAT, vect);
        listeners.put(LogWriter.AUDIT, vect);
        listeners.put(LogWriter.TRANSACTION, vect);
    }

    /*
     * register listener for specified event type
     */

    private boolean registerListeners(String eventType) {
        try {
            Vector v = getLogListeners(eventType);
            if( v == null ) {
                return false;
            }
            Vector vect = new Vector();
            Enumeration vectEnum = v.elements();

            while( vectEnum.hasMoreElements() ) {
                String s = (String) vectEnum.nextElement();
                Class clazz = Class.forName(s);
                LogEventListener listener = (LogEventListener) clazz.newInstance();

                Properties props = new Properties();
                props.setProperty("serviceName", serviceName);
                props.setProperty("eventType", eventType);

                listener.initialize(props);

                vect.add(listener);
            }
            if( vect.isEmpty() ) {
                return false;
            }
            listeners.put(eventType, vect);
            return true;
        } catch(Exception evt) {
            evt.printStackTrace( System.err );
        }
        return false;
    }

    /*
     * get list of listener classes for specified event type
     */

    private Vector getLogListeners( String eventType ) {
        Vector vect;

        String propName = serviceName + ".log." + eventType + ".class";
        String propValue = System.getProperty(propName, LogWriter.DEFAULT_LOG_CLASS);

        if( propValue == null ) {
            return null;
        }

        StringTokenizer tokenizer =
           new StringTokenizer(propValue, ",");
        vect = new Vector();
        while( tokenizer.hasMoreTokens() ) {
           String s = tokenizer.nextToken().trim();
           if( !s.equals("") ) {
               vect.addElement(s);
           }
        }
        return vect.size() > 0 ? vect : null;
    }

    /*
     * get writer for default event type
     */

    public PrintWriter getWriter() {
        return getWriter(LogWriter.DEBUG);
    }

    /*
     * get writer for specified event type
     */

    public PrintWriter getWriter( String eventType ) {
        PrintWriter writer = null;
        Vector vect = (Vector) listeners.get( eventType );
        if( vect != null && !vect.isEmpty() ) {
            LogEventListener listener = (LogEventListener) vect.elementAt( 0 );
            writer = listener.getWriter();
        }
        return writer;
    }
        
    /*
     * print message to listeners registered for default event type
     */
    
    public void print( Object msg ) {                
        print( LogWriter.DEBUG, msg );
    }
    
    
    /*
     * print message to listeners registered for specified event type
     */

    public void print( String eventType, Object msg ) {
        println( eventType, msg );
    }


    /*
     * print message to listeners registered for default event type
     */
    
    public void println( Object msg ) {                
        println( LogWriter.DEBUG, msg );
    }
    
    
    /*
     * print message to listeners registered for specified event type
     */

    public void println( String eventType, Object msg ) {
        Vector vect = (Vector) listeners.get( eventType );
        if( vect != null ) {
            Enumeration listenerEnum = vect.elements();
            while( listenerEnum.hasMoreElements() ) {
                LogEventListener listener =
                    (LogEventListener) listenerEnum.nextElement();
                listener.logEvent( eventType, msg );
            }
        }
    }

    /*
     *  print message to listeners registered for default event type
     */

    public void println( Throwable msg ) {
        println( LogWriter.DEBUG, msg );
    }

    /*
     * print message to listeners registered for specified event type
     */

    public void println( String eventType, Throwable msg ) {
        Vector vect = (Vector) listeners.get( eventType );
        if( vect != null ) {
            Enumeration listenerEnum = vect.elements();
            while( listenerEnum.hasMoreElements() ) {
                LogEventListener listener =
                    (LogEventListener) listenerEnum.nextElement();
                listener.logEvent( eventType, msg );
            }
        }
    }

}
