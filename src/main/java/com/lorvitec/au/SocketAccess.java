package com.lorvitec.au;

import com.lorvitec.exception.IEPartialResultsException;
import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.jmx.stat.RequestCapturer;
import com.lorvitec.jmx.stat.RequestComponent;
import com.lorvitec.jmx.stat.WebjectStatistics;
import com.lorvitec.log.LogWriter;
import com.lorvitec.log.RequestStatistic;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.IeObject;
import com.lorvitec.object.IeRequest;
import com.lorvitec.object.ObjectDestination;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Request;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.ExceptionToHtml;
import com.lorvitec.procunit.IELocaleFinder;
import com.lorvitec.procunit.IeCertificateRetriever;
import com.lorvitec.procunit.IeMultithreadedProcessor;
import com.lorvitec.procunit.IeProcessor;
import com.lorvitec.procunit.adapter.Adapter;
import com.lorvitec.util.Base64;
import com.lorvitec.util.IEException;
import com.lorvitec.util.IEThread;
import com.lorvitec.util.IeContext;
import com.lorvitec.util.ProfAgentUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import wt.util.WTException;
import wt.util.WTRuntimeException;

/**
  Listen on a socket and access objects via the Object API.

**/
public class SocketAccess {

  /**
     Server socket factory used when no factory is configured for a port.
  **/
  private static final String DEFAULT_SERVER_SOCKET_FACTORY = "com.lorvitec.au.DefaultServerSocketFactory";


  private static final String RESOURCE = "com.lorvitec.util.IEResource";


  /** 
      Constant to indicate that this is an Administrative Service.
  **/
  public static final int ADMINISTRATIVE_SERVICE = -1;

  /** 
      Constant to indicate that this is a Task Service.
  **/
  public static final int TASK_PROCESSOR = 0; 

  /** 
      Constant to indicate that this is a Template Service.
  **/
  public static final int TEMPLATE_PROCESSOR = 1;

  /** 
      Constant to indicate that this is a Webject Service.
  **/
  public static final int WEBJECT_PROCESSOR = 2;

  /**
      Adapter Service; same value as WEBJECT_PROCESSOR.
  **/
  public static final int ADAPTER = 2;

  /**
   * Shared by all instances; it only numbers thread names, for example
   * IE-NetlinkService-Processor-7.
   */
  protected static int count = 0;
  private LogWriter logWriter;
  private int maxThreadCount;
  private int serverPort = -1;
  private String serviceName;
  private int serviceType = WEBJECT_PROCESSOR;
  private ServerSocket ss = null;
  private Class taskProcessorClass = null;
  private IeProcessor taskProcessorInstance = null;
  private Class webjectProcessorClass = null;
  private IeProcessor webjectProcessorInstance = null;
  /**
   * Counts accepted connections not yet closed, not individual requests.
   */
  private int activeThreads = 0; 
  private long handledRequests = 0;
  private long longestResponseTime = 0;    
  /**
   * The start value is replaced by the first smaller duration, and it is what
   * getShortestResponseTime reports before any request is recorded.
   */
  private long shortestResponseTime = 1000000000; 
  private long totalResponseTime = 0;

  private static InetAddress[] myClusterAddresses = null;
  private static String myClusterName = null;
  private static String myHostName = null;
  private static InetAddress[] myInetAddresses = null;
  /**
   * Shared by all instances and keyed by the factory property name, so each port creates its
   * factory once.
   */
  private static Hashtable socketFactories = new Hashtable(4);

  private static Class defaultTaskProcessorClass;

  private static Class procunitWebjectProcessorClass;
  private static Method SAKTaskVerifyByCertificate;
  private static Method SAKTaskVerifyUsername;
  private static Method webjectProcessorProcessTask;

  /**
   * Maps each service name to the SocketAccess constructed last for it.
   */
  private static Map<String, SocketAccess> ENDPOINTS = new HashMap<String, SocketAccess> (1);

    /**
     * Threads are created on demand; each interruptable request uses one while its pinger runs.
     */
    private static final ExecutorService PING_POOL = Executors.newCachedThreadPool ();


  private static final Method GET_CTHREAD_CINFO;
  private static final Method GET_JDBC_QCNT;
  private static final Method GET_JDBC_ETIME;


  static {
    // These classes and methods are required. Any failure aborts class initialization, so no
    // SocketAccess can be created.
    try {
      defaultTaskProcessorClass = Class.forName("com.lorvitec.procunit.task.TaskProcessorImpl");

      procunitWebjectProcessorClass = Class.forName("com.lorvitec.procunit.webject.WebjectProcessor");
      webjectProcessorProcessTask = procunitWebjectProcessorClass.getMethod("processTask", new Class[]{Task.class});

      Class SAKTaskClass = Class.forName("com.lorvitec.SAK.Task");
      SAKTaskVerifyUsername = SAKTaskClass.getMethod("verifyUsername", new Class[]{Task.class});
      // The overload taking a Certificate is the certificate-based verification used in
      // validateSignatures.
      SAKTaskVerifyByCertificate = SAKTaskClass.getMethod("verifyUsername", new Class[]{Task.class, Certificate.class});
    } catch (Exception e) {
      e.printStackTrace (System.err);
      throw new ExceptionInInitializerError (e);
    }

    // JDBC statistics are optional; they are only collected when the monitor classes are present
    Method connectionInfoMethod = null, queryCountMethod = null, elapsedTimeMethod = null;
    // Any failure except a VirtualMachineError leaves these null, and the JDBC getters then report
    // -1.
    try {
      Class dsClass = Class.forName ("wt.fc.jmx.DatastoreMonitor");
      connectionInfoMethod = dsClass.getMethod ("getCurrentThreadConnectionInfo");
      Class ciClass = Class.forName ("wt.fc.jmx.ConnectionInfo");
      queryCountMethod = ciClass.getMethod ("getJdbcQueryCount");
      elapsedTimeMethod = ciClass.getMethod ("getJdbcElapsedTime");
    } catch (Throwable e) {
        if ((e instanceof VirtualMachineError))
            throw ((VirtualMachineError)e);
    }
    // Assigned after the try so each final field gets exactly one assignment on every path.
    GET_CTHREAD_CINFO = connectionInfoMethod;
    GET_JDBC_QCNT = queryCountMethod;
    GET_JDBC_ETIME = elapsedTimeMethod;
  }


  /** 
     Constructs a SocketAccess service. If IeMultithreadedProcessor
     subclass implementation is used for webjectProcessor
     and taskProcessor, then single instances of that class are
     created for each SocketAccess instance.  The maximum thread count
     property name is created by concating
     <service name> + ".socketAccess.maxThreadCount", eg
     NetlinkService.socketAccess.maxThreadCount. To process tasks in a
     different way, set the Task Processor class by calling the
     setTaskProcessorClass method.


     @param webjectProcessorClass Webject processor class.
     @param logWriter log writer object.
     @param serviceName dispatcher service name.

     @throws SocketAccessException If the service cannot be set up
     
  **/
  public SocketAccess (Class webjectProcessorClass, LogWriter logWriter, String serviceName) throws SocketAccessException {
    initialize (webjectProcessorClass, defaultTaskProcessorClass, logWriter, serviceName);
  }


  /** 
     Constructs a SocketAccess service. If IeMultithreadedProcessor
     subclass implementation is used for webjectProcessor
     and taskProcessor, then single instances of that class are
     created for this service.  The maximum thread count property name
     is created by concating
     <service name> + ".socketAccess.maxThreadCount", eg
     NetlinkService.socketAccess.maxThreadCount


     @param webjectProcessorClass Webject processor class.
     @param taskProcessorClass Task processor class.
     @param logWriter log writer object.
     @param serviceName dispatcher service name.

     @throws SocketAccessException If the service cannot be set up
     
  **/
  public SocketAccess (Class webjectProcessorClass, Class taskProcessorClass, LogWriter logWriter, String serviceName) throws SocketAccessException {
    initialize (webjectProcessorClass, taskProcessorClass, logWriter, serviceName);
  }


  /** 
     Constructs a SocketAccess object with a set of java System properties.

     @param webjectProcessorClass Webject processor class.
     @param properties system properties to install.
     @param logWriter log writer object.
     @param serviceName dispatcher service name.

     @throws SocketAccessException If the service cannot be set up
     
  **/
  public SocketAccess (Class webjectProcessorClass, Properties properties, LogWriter logWriter, String serviceName) throws SocketAccessException {
    // Replaces the JVM-wide property set before initialize reads the thread count, port and
    // cluster properties from it.
    System.setProperties (properties);
    initialize (webjectProcessorClass, defaultTaskProcessorClass, logWriter, serviceName);
  }


  private void initialize (Class webjectProcessorClass, Class taskProcessorClass, LogWriter logWriter, String serviceName) throws SocketAccessException {
    this.logWriter = logWriter; 
    this.serviceName = serviceName;

    
    // With identical classes, one processor instance serves both roles. If the class is not an
    // IeMultithreadedProcessor, both instances stay null and each request creates its own.
    if ((webjectProcessorClass != null) && webjectProcessorClass.equals (taskProcessorClass)) {
      /**
         When the two classes are identical, let the Task Processor
         instance point to the Webject Processor instance.
      **/
      setWebjectProcessorClass (webjectProcessorClass);

      this.taskProcessorClass = taskProcessorClass;
      taskProcessorInstance = webjectProcessorInstance;
    
    } else {
      setWebjectProcessorClass (webjectProcessorClass);
      setTaskProcessorClass (taskProcessorClass);
    }

    String pname = (serviceName + ".socketAccess.maxThreadCount");

    // For example NetlinkService.socketAccess.maxThreadCount, defaulting to 100. A non-numeric
    // value throws NumberFormatException here, before the try below.
    maxThreadCount = Integer.parseInt (System.getProperty (pname, "100"));
    
    serverPort = -1;
    ss = null;
    try {
      /*
        The serviceName is mapped to one or more service addresses
        (see getServiceAddresses).  Only the host and port of each
        ObjectDestination matter here.

        A server socket is bound on the port of the first address
        that works, and the service is registered with
        NamingService.registerLocalService under the dn of that
        address, or under the service name if the dn is not set.
       */

      // Search through each address for a service name, until we successfully
      // process one or until there are no more addresses available.

      ObjectDestination[] addresses = getServiceAddresses (serviceName);
      // Addresses are tried in the order getServiceAddresses returns them. The first that both
      // binds and registers wins.
      for (int i = 0; i < addresses.length; i++) {

        ObjectDestination so = addresses[i];
        try {
          serverPort = so.getPort();
          ss = createServerSocket (serviceName, serverPort);

          // register under the dn, or under the service name if there is none
          String name = so.getDn();

          if (name == null)
            name = serviceName;

          NamingService.registerLocalService (serviceName, name);

          break; // abort for loop
                 
        } catch (Exception e) {
          // Keeps the failed port for the log message before the fields are reset.
          int sp = serverPort;

          serverPort = -1;
          ss = null;

          // Failures on all but the last address are logged and skipped. The last failure is
          // rethrown and wrapped as SocketAccessException.
          if ((i + 1) < addresses.length) {
            LogWriter.log.println ("info", "Unable to bind to port " +
                               sp + " trying next service address");
          } else { // deadend
            throw e;
          }
        }
      }

      // Reached with no socket only when the address list was empty.
      if (ss == null) {
        throw new SocketAccessException (RESOURCE, "147", new Object[]{serviceName});
      }
    } catch (Exception e) {
      if (e instanceof SocketAccessException)
        throw (SocketAccessException)e;

      throw new SocketAccessException (e);
    }
    
    if (logWriter.verboseInfo) {
      logWriter.println ("info", serviceName + ": bound to server socket on port " + serverPort);
      logWriter.println ("info", serviceName + ": max thread count is " + maxThreadCount);
    }
     
    // Registered only after binding succeeds. A later service with the same name replaces this
    // entry.
    ENDPOINTS.put (serviceName, this);
  }


  
  public static Iterator<String> getServiceNames () {
      return (ENDPOINTS.keySet ().iterator ());
  }

  public static SocketAccess getSocketAccess (final String name) {
      return (ENDPOINTS.get (name));
  }

  /**
     Get the registered addresses of the service that belong to this host
     or its cluster.  If the property <service name> + ".socketAccess.portNum"
     is set, a single address on this host with that port is returned.

     @param serviceName logical name for service.

     @return addresses of server.

     @throws SocketAccessException problem getting service addresses.

  **/
  public static ObjectDestination[] getServiceAddresses (String serviceName) throws SocketAccessException {
     
    try {
      // The host lookup is cached in statics for all services. On failure the name falls back to
      // localhost with no addresses, so only loopback entries match.
      if (myHostName == null) {
        try {
          myHostName = InetAddress.getLocalHost().getHostName();      
          myInetAddresses = InetAddress.getAllByName (myHostName);
        } catch (Exception e) {
          LogWriter.log.println ("error",e);
          myHostName = "localhost";
        }
      }


      // The cluster name is read with the first caller's service name and kept for every later
      // service. While the property is unset, each call reads it again under its own prefix.
      if (myClusterName == null) {
        myClusterName = System.getProperty (serviceName + ".socketAccess.clusterName");      
        if (myClusterName != null) {
          try {
            myClusterAddresses = InetAddress.getAllByName (myClusterName);
          } catch (Exception e) {
            throw new SocketAccessException (e);
          }
        }
      }

      String myPort = System.getProperty (serviceName + ".socketAccess.portNum");

      // The portNum property bypasses the NamingService lookup and yields exactly one local
      // address.
      if (myPort != null) {
        ObjectDestination[] ary = new ObjectDestination[1];
        ary[0] = new ObjectDestination (myHostName, Integer.parseInt(myPort), null, null, serviceName, 0);
        return ary;
      }

      
      // Addresses registered for the service
      Enumeration enm = NamingService.getAllAddresses (serviceName);
        

      // Collect all addresses of this host and its cluster
      int size = 0;
      if (myInetAddresses != null)
        size += myInetAddresses.length;

      if (myClusterAddresses != null)
        size += myClusterAddresses.length;
      
      
      InetAddress[] myAddresses = new InetAddress[size];
      
      size = 0;
      
      if (myInetAddresses != null) {
        for (int i = 0; i < myInetAddresses.length; i++)
          myAddresses[size++] = myInetAddresses[i];
      }

      if (myClusterAddresses != null) {
        for (int i = 0; i < myClusterAddresses.length; i++)
          myAddresses[size++] = myClusterAddresses[i];
        }
        
        ArrayList validEntries = new ArrayList (size);
        
        // For each registered address
        while (enm.hasMoreElements()) {
            ObjectDestination entry = (ObjectDestination)enm.nextElement(); 

            // A host that cannot be resolved aborts the whole lookup with SocketAccessException
            // instead of skipping that entry.
            InetAddress[] lookupAddresses = InetAddress.getAllByName (entry.getHost());
            boolean match = false;
            
            // An entry counts as local if any address of its host is loopback or belongs to this
            // host or cluster. Stopping at the first match adds each entry at most once.
            for (int lookupIX = 0; !match && lookupIX < lookupAddresses.length; lookupIX++) {
                InetAddress lookupAddress = lookupAddresses [lookupIX];
                                
                match = lookupAddress.isLoopbackAddress();
                
                // If it is a loopback address or matches one of my
                // addresses, add it to the local entry list..
                if (!match) {
                    for (int ix = 0; ix < myAddresses.length; ix++) {
                        match = lookupAddress.equals (myAddresses[ix]);
                    
                        if (match == true) {
                            validEntries.add (entry);
                            break;
                        }
                    }
                } else {
                    validEntries.add (entry);
                }
            }                 
        }
        ObjectDestination[] serviceObjs = new ObjectDestination[validEntries.size()];
        validEntries.toArray (serviceObjs);
        return (serviceObjs);
    } catch (Exception e) {
      if (e instanceof SocketAccessException)
        throw (SocketAccessException)e;

      throw new SocketAccessException (e);
    }
  }

  /** 
     Sets this dispatcher type.
     
     @param type Dispatcher type.

  **/
  public void setServiceType (int type) {
    this.serviceType = type;
  }
    
  /** 
      Returns this dispatcher type.
      
      @return type

  **/
  public int getServiceType () {
    return serviceType;
  }

  /** Returns number of active threads.
      
      @return number of active threads.

  **/
  public int getActiveThreads () {
    return activeThreads;
  }

  /** Get the current setting for the maximum number of threads (concurrent
      threads) that will be allowed. See setMaxThreadCount(int).

  **/
  public int getMaxThreadCount () {
    return maxThreadCount;
  }

  /** Set the maximum number of threads (concurrent threads) to allow 
      to be open at one time.  If the number of concurrent threads in
      operation reaches this number, then no further connection is
      accepted until a thread finishes.  Default is 100.
    
      @param maxThreadCount maximum thread count.
  **/
  public void setMaxThreadCount (int maxThreadCount) {
    // Zero and negative values are ignored. Lowering the limit stops no running thread; it only
    // delays the next accept.
    if (maxThreadCount > 0) 
      this.maxThreadCount = maxThreadCount;
  }

  /** 
      Get current total 'turn around time' spent handling requests. The value
      is in milliseconds and is the time between reading the request off
      the socket and the end of its processing.
      
      @return total time in milliseconds.

  **/
  public long getTotalResponseTime () {
      return totalResponseTime;
  }

  /**
     Get the name of the service that this dispatcher services.

     @return service name.

  **/
    public String getServiceName(){
	return serviceName;
    }

  /**
     Get the port number that this dispatcher is listening to.

     @return server port number.

  **/
    public int getPort() {
	return serverPort;
    }

  /**
     Sets webjectProcessorClass, if IeMultithreadedProcessor 
     subclass implementation is used, then a single instance of that 
     class is created.

     @param webjectProcessorClass class for webject processor.

     @throws SocketAccessException if problem occurs translating the 
     class to implementing entity.

  **/
  public void setWebjectProcessorClass (Class webjectProcessorClass)
    throws SocketAccessException {
      try {
        if (webjectProcessorClass != null && IeMultithreadedProcessor.class.isAssignableFrom (webjectProcessorClass)) {
          IeMultithreadedProcessor webjectProcessorWrapper;
          webjectProcessorWrapper = (IeMultithreadedProcessor) webjectProcessorClass.newInstance();
          webjectProcessorWrapper.initialize(serviceName, logWriter);
          webjectProcessorInstance = webjectProcessorWrapper;
        } else {
          webjectProcessorInstance = null;
        }
        this.webjectProcessorClass = webjectProcessorClass;
      } catch (Exception e) {
        throw new SocketAccessException (e);
      }
  }

  /**
     Returns webjectProcessorClass

     @return a class object.

  **/
  public Class getWebjectProcessorClass () {
    return webjectProcessorClass;
  }

  /**
     Sets taskProcessorClass, if IeMultithreadedProcessor 
     subclass implementation is used, then a single instance of that 
     class is created.

     @param taskProcessorClass class for task processor.

     @throws SocketAccessException if problem occurs translating the 
     class to implementing entity.

  **/
  public void setTaskProcessorClass (Class taskProcessorClass)
    throws SocketAccessException {
      try {
        if (taskProcessorClass != null && IeMultithreadedProcessor.class.isAssignableFrom (taskProcessorClass)) {
          IeMultithreadedProcessor taskProcessorWrapper;
          taskProcessorWrapper = (IeMultithreadedProcessor)taskProcessorClass.newInstance();
          taskProcessorWrapper.initialize(serviceName, logWriter);
          taskProcessorInstance = taskProcessorWrapper;
        } else {
          taskProcessorInstance = null;
        }
        this.taskProcessorClass = taskProcessorClass;
      } catch (Exception e) {
        throw new SocketAccessException (e);
      }
  }

  /**
     Returns taskProcessorClass

     @return a class object.

  **/
  public Class getTaskProcessorClass () {
    return taskProcessorClass;
  }

  /*
     This will lock this object on the thread and will wait until the
     next notification.

     @throws InterruptedException If thread is interrupted.
  **/
  private synchronized void awaitNotification() 
    throws InterruptedException {
    // Returns at once below the limit. The caller loops and rechecks, since notifyAll fires
    // whenever any thread finishes.
    if (activeThreads >= maxThreadCount)
      wait();
  }
    
  /*
     Wakes up all threads waiting in awaitNotification, so that the
     server can accept the next connection.

     @throws IllegalMonitorStateException If SocketAccess had 
     not obtained the monitor.
  **/
  private synchronized void sendNotification() 
    throws IllegalMonitorStateException {
    notifyAll();
  }

  /* 
     Create a server socket for the given port. 
  */
  private ServerSocket createServerSocket(String serviceName, int port) 
    throws Exception {

      // For example com.lorvitec.serverSocketFactory.5001 names the factory class for port 5001.
      // The factory is cached per port for all instances, so later property changes have no
      // effect.
      String factoryPropertyKey = "com.lorvitec.serverSocketFactory." + port;
      ServerSocketFactory factory = (ServerSocketFactory) 
        socketFactories.get(factoryPropertyKey);
      if (factory == null) {
        String cname = System.getProperty(factoryPropertyKey,
          DEFAULT_SERVER_SOCKET_FACTORY);
        factory = (ServerSocketFactory) Class.forName(cname).newInstance();
        socketFactories.put(factoryPropertyKey, factory);
        if (logWriter.verboseDebug) {
          logWriter.println("debug", "ServerSocketFactory of " + 
            factoryPropertyKey + " is " + cname);
        }
      }
      return (factory.createServerSocket(serviceName, port));

  }

  /**
     This will increment the amount of active threads
  **/
  private synchronized void incrActive() {
    activeThreads++;
  }

  /**
     Get the current number of threads that are processing client requests.

     @return number of active threads.
  **/
  public synchronized int getActive() {
    return activeThreads;
  }

  /**
     This will decrement the amount of active threads that are processing.
  **/
    private synchronized void decrActive(){
	// Never drops below zero. run raises the count only after the thread has started, so a short
	// request can finish first.
	if (activeThreads > 0) 
	    activeThreads--;
	sendNotification();
  }

  /**
    This will increment the requests counter.
    
  **/
  private synchronized void incrRequests() {
      handledRequests++;
  }

  /**
    Get the number of client requests handled.

    @return amount of client requests handled

  **/
  public synchronized long getRequests() {
    return handledRequests;
  }

  /** 
     This will keep track of the total response time for all request.

     @param responseTime response time. 

   **/
  private synchronized void incrResponseTime(long responseTime) {
     totalResponseTime += responseTime;

     if (shortestResponseTime > responseTime) 
	 shortestResponseTime = responseTime;
     
     if (longestResponseTime < responseTime)
	 longestResponseTime = responseTime;

  }

  /** 
     This will return the currently average response time.

     @return average response time

   **/
  public synchronized long avgResponseTime() {
      // Integer division in milliseconds, for example 1005 over 4 requests gives 251.
      return((handledRequests > 0) ? (totalResponseTime/handledRequests) : 0);
  }

  /** 
      Get the current shortest response time that this dispatcher
      has experience for handling a request. 
      
      @return shortest response time

  **/ 
  public synchronized long getShortestResponseTime() {
      return shortestResponseTime;
  }
  
  /** 
      Get the current longest response time that this dispatcher
      has experience for handling a request. 
      
      @return longest response time time

  **/ 
  public synchronized long getLongestResponseTime() {
      return longestResponseTime;
  }


  /**
   * Follows only the nesting kinds listed below and returns the innermost throwable. Plain
   * getCause chains are not followed.
   */
  public static Throwable unwrap (Throwable t) {
      while (true) {
          Throwable nested = null;
          
          if (t instanceof java.lang.reflect.InvocationTargetException)
              nested = ((java.lang.reflect.InvocationTargetException) t).getTargetException ();
          else if (t instanceof IEException)
              nested = ((IEException) t).getNestedThrowable ();
          else if (t instanceof WTException)
              nested = ((WTException) t).getNestedThrowable ();
          else if (t instanceof WTRuntimeException)
              nested = ((WTRuntimeException) t).getNestedThrowable ();
          
          if (nested == null)
              break;
          
          t = nested;
      }
      return (t);
  }

  /** Accept connections and pass each one off to its own SocketThread,
      waiting while the number of active threads is at the maximum.

     @see com.lorvitec.au.SocketAccess.SocketThread
  */
  public void run() {
      NamingService.getIEProperties ().registerThread (serviceName);

    while (true) {
      try {
        // Accept failures are logged and the loop goes on; this loop has no exit.
        Socket conn = ss.accept();

        SocketThread st = new SocketThread(serviceName, conn);
        st.start();

        incrActive();

      // limit the amount  of active processors
      while (activeThreads >= maxThreadCount) {
        try {

          if (logWriter.verboseInfo) {
            logWriter.println("info", 
              "SocketAccess.run: waiting for a thread to finish...");
          }
          awaitNotification();

        } catch (InterruptedException e ) {
          if (logWriter.verboseError) {
            logWriter.println("error", e);
          }
        }
      }


      } catch (IOException e) {
        if (logWriter.verboseError) {
          logWriter.println("error", e);
        }
      }
    }
  }

  class SocketThread extends IEThread {
    String serviceName;
    Socket connection;

    public SocketThread(String serviceName, Socket c) {
      super("IE-" + serviceName + "-Processor-" + (count++));
      this.serviceName = serviceName;
      connection = c;
    }



            /**
             * Returns -1 when the monitor is absent or the call fails; callers treat -1 as
             * unknown.
             */
            private long getCurrentJdbcCalls () {
                if ((GET_CTHREAD_CINFO == null) || (GET_JDBC_QCNT == null))
                    return (-1L);

                try {
                    return (((Long) GET_JDBC_QCNT.invoke (GET_CTHREAD_CINFO.invoke (null))).longValue ());
                } catch (Throwable t) {
                    if ((t instanceof VirtualMachineError))
                        throw ((VirtualMachineError)t);

                    return (-1L);
                }
            }


            private long getCurrentJdbcElapsed () {
                if ((GET_CTHREAD_CINFO == null) || (GET_JDBC_ETIME == null))
                    return (-1L);

                try {
                    return (((Long) GET_JDBC_ETIME.invoke (GET_CTHREAD_CINFO.invoke (null))).longValue ());
                } catch (Throwable t) {
                    if ((t instanceof VirtualMachineError))
                        throw ((VirtualMachineError)t);

                    return (-1L);
                }
            }


            /**
             * Metadata is attached only for a positive call count, so unknown (-1) and zero add
             * nothing.
             */
            private void attachStatsToResponse (final IeObject resultObj,
                                                final long jdbcCalls, final long jdbcElapsed,
                                                final long jndiCalls, final long jndiElapsed) {
                if (resultObj == null)
                    return;

                if (jdbcCalls > 0L) {
                    resultObj.setMetaValue ("SocketAccess.elapsed-jdbc-calls", jdbcCalls);
                    resultObj.setMetaValue ("SocketAccess.elapsed-jdbc-nanos", jdbcElapsed);
                }
                
                if (jndiCalls > 0L) {
                    resultObj.setMetaValue ("SocketAccess.elapsed-jndi-calls", jndiCalls);
                    resultObj.setMetaValue ("SocketAccess.elapsed-jndi-nanos", jndiElapsed);
                }
            }


            /**
             * One connection carries any number of requests in sequence. The loop ends at end of
             * input, on a read failure, or when writing an error response fails; then the socket
             * is closed and the thread slot released.
             */
            public void run() {
                IeMultipartInputStream multi = null;
                IeMultipartOutputStream mo = null;
                int serverType = SocketAccess.this.serviceType;
      
                InputStream in = null;
                OutputStream out = null;
                String requestType = null;      // mime content type of the request
                String responseType = null;     // mime content type of the response
      
                try {
                    in = connection.getInputStream();
                    out = new BufferedOutputStream (connection.getOutputStream(), 8192);
                } catch (Exception e) {
                    if (logWriter.verboseError)
                        logWriter.println ("error", e);
                    
                    try {
                        connection.close();
                    } catch (Exception e2) {
                    }
                    return;
                }
      
            NamingService.getIEProperties().registerThread(serviceName);

            while (true) {
                IeRequest request = null;
                IeContext infoServerContext = null;
                boolean doneProcManually = false;
                Throwable failure = null;
                long startTime = -1L;
                Ping outputPinger = null;
                Future outputPingerFuture = null;

                long jdbcCallsStart = -1L;
                long jdbcTimeStart = -1L;

                try {
                    // These values carry over between iterations on the same connection, so they
                    // are reset per request. serverType is re-read because the rules below may
                    // change it for a single request.
                    outputPinger = null;
                    outputPingerFuture = null;
                    responseType = null;
                    serverType = SocketAccess.this.serviceType;

                    try {
                        multi = new IeMultipartInputStream (in);

                        // A missing header means the client closed the connection between
                        // requests, which is the normal end of the loop.
                        if (multi.getContentHeader() == null) {
                            if (logWriter.verboseDebug) 
                                logWriter.println ("debug", "end of input stream while reading next multipart header");

                            break;
                        }

                        infoServerContext = new IeContext();
                        infoServerContext.setResultClass (IeCollection.class);
                    
                        request = multi.readRequest();
                        if (request == null) {
                            if (logWriter.verboseDebug) 
                                logWriter.println ("debug", "end of input stream, while reading IeRequest");

                            break;
                        }

                        // The baselines are taken after the request has been read, so read time is
                        // not counted. startTime stays -1 when reading fails, which keeps the
                        // finally block from recording statistics.
                        jdbcCallsStart = getCurrentJdbcCalls ();
                        jdbcTimeStart = getCurrentJdbcElapsed ();
                        startTime = System.currentTimeMillis ();

                    } catch (Exception eRead) {
                        // Read failures send no response at all; the connection is simply closed.
                        if (infoServerContext != null)
                            infoServerContext.setException (eRead);

                        // This can get real muddy around here.
                        // The best we can do is close the socket, log, and bail out of this thread.
                        if (logWriter.verboseError) 
                            logWriter.println ("error", eRead.getMessage());

                        if (logWriter.verboseDebug)
                            logWriter.println ("debug", eRead);

                        break;
                    }

        
                    requestType = multi.getRequestContentType();
                
                    Task task = new Task(request);
                
                    //profagent - mark the begining of server processing
                    ProfAgentUtils.startServer(task);

                    infoServerContext.setTask(task);
                
                    Webject webject = task.getWebject();
                    String executeType = (webject == null) ? null : webject.getName();

                    // A webject of type ADM with a non-blank name is handled administratively,
                    // whatever the configured service type.
                    if (webject != null && executeType != null && !executeType.trim().equals("") && webject.getType().equalsIgnoreCase("ADM")) {
                        serverType = SocketAccess.ADMINISTRATIVE_SERVICE;
                    }

                    // a null or blank executeType with WEBJECT_PROCESSOR is really a TASK_PROCESSOR
                    // so set it to be a TASK_PROCESSOR

                    if (serverType == WEBJECT_PROCESSOR && (executeType == null || executeType.equals(""))) {
                        serverType = TASK_PROCESSOR;
                    }
                
                    // An XML request gets an XML response. Otherwise the Accept value of the
                    // SERVER context group decides: Java serialization if it starts with that
                    // type, else text/xml.
                    if (serverType == TASK_PROCESSOR) {
                        // figure out the return type from the request content type

                        if (requestType != null && requestType.equalsIgnoreCase ("text/xml")) {
                            responseType = requestType;
                        } else {
                            // must be request or unknown content type - use Accept header to determine response type
                            Request req = new Request (request);

                            responseType = "text/xml";

                            String accepted = null; 
                            Group g = req.getContextGroup ("SERVER");

                            if (g != null)
                                accepted = (String) g.getAttributeValue (0, "Accept");

                            if (accepted != null && accepted.toLowerCase().startsWith("application/java-serialized-object")) {
                                responseType = "application/java-serialized-object";  // set response type of for java serialization
                            }
                        }
                    }
    
                    Object flag = request.getMetaValue(Adapter.INTERRUPTABLE);
                    boolean doesTaskSupportByteResponse = (flag instanceof Boolean) && ((Boolean)flag).booleanValue();

                    mo = new IeMultipartOutputStream (out, (String) null);
        
                    String blobMode = (String) request.getMetaValue("BLOB");

                    // With BLOB=STORE the processor receives the multipart input so it can read
                    // the request's attachments itself.
                    if (blobMode != null && blobMode.equals ("STORE"))
                        request.setMetaValue ("INPUT_STREAM", multi);
                    
                    // Only requests whose INTERRUPTABLE meta value is Boolean.TRUE get the discard
                    // stream and a pinger. The real mo is still used below for the final response.
                    if (doesTaskSupportByteResponse) {
                        // Give the processor an output stream that discards everything.
                        // The Ping holds a reference to the real output stream, so it can
                        // still write its ping without interference from the processor.

                        request.setMetaValue ("OUTPUT_STREAM", new IeMultipartOutputStream (new OutputStream() {
                            public void close() throws IOException {
                            }
                            public void flush() throws IOException {
                            }
                            public void write(byte b[], int off, int len) throws IOException {
                            }
                            public void write(int b) throws IOException {
                            }
                            public void write(byte b[]) throws IOException {
                            }                            
                        }, (String) null));
                    } else {
                        request.setMetaValue ("OUTPUT_STREAM", mo);
                    }

                    Request requestObj = new Request (request); 
                    
                    IELocaleFinder.setLocale (requestObj);
                    
                    if (RequestCapturer.ENABLED)
                        RequestCapturer.startRequest (requestObj);

                    IeRequest response;

                    if (serverType == ADMINISTRATIVE_SERVICE) {

                        // administrative requests are validated without a processor
                        validateSignatures (requestObj, null);
                    
                        infoServerContext.startInvocation ();

                        webject.removeParams ("INSTANCE");

                        if (executeType.equalsIgnoreCase ("Get-Statistics")) {
                            // show statistics
                            Group gp = new Group ("Statistics");
                            gp.setClassName ("Statistics");

                            Element elem = new Element();
                            gp.setElement (elem);
                       
                            elem.addAtt (new Att("serviceName", serviceName));
                            elem.addAtt (new Att("serviceType", new Integer (getServiceType())));
                            // Subtracts one so the thread answering this request is not counted.
                            elem.addAtt (new Att("activeThreads", new Integer (getActive()-1)));
                            elem.addAtt (new Att("handledRequests", new Long (getRequests())));
                            elem.addAtt (new Att("averageResponse", new Long (avgResponseTime())));
                            elem.addAtt (new Att("shortestResponse", new Long (getShortestResponseTime())));
                            elem.addAtt (new Att("longestResponse", new Long (getLongestResponseTime())));

                            Task task2 = new Task();
                            task2.addVdb (gp);
                            response = task2.getRequest();
                        } else {
                            // A fresh WebjectProcessor is created for each administrative request.
                            // Its failures arrive as InvocationTargetException, which unwrap
                            // strips.
                            Object procObj = procunitWebjectProcessorClass.newInstance();
                            response = (IeRequest) webjectProcessorProcessTask.invoke (procObj, new Object[] {task});
                        }
                    } else {
                        IeProcessor processor = null;
                        // The task processor is used only when a task processor class is set.
                        // Otherwise even TASK_PROCESSOR requests go to the webject processor,
                        // while the response is still written as a task VDB.
                        if ((serverType == TASK_PROCESSOR) && (SocketAccess.this.taskProcessorClass != null)) {
                            processor = taskProcessorInstance;
                            // When the class is not an IeMultithreadedProcessor, no shared
                            // instance exists, so every request creates and initializes its own
                            // processor.
                            if (processor == null) {
                                processor = (IeProcessor)SocketAccess.this.taskProcessorClass.newInstance();
                                processor.initialize(serviceName, SocketAccess.this.logWriter);
                            }

                            validateSignatures (requestObj, processor);

                            if (doesTaskSupportByteResponse) {
                                if (logWriter.verboseDebug)
                                    logWriter.println("debug", "SocketAccess.SocketThread.run: request is interruptable");

                                // The pinger starts only after signature validation, so a rejected
                                // request never starts one.
                                outputPinger = new Ping (out);
                                outputPingerFuture = PING_POOL.submit (outputPinger);
                            }

                            if (logWriter.verboseInfo)
                                logWriter.println ("info", "SocketAccess.SocketThread.run: processing task processor request");
                            
                            infoServerContext.startInvocation ();

                            com.lorvitec.SAK.Task.initRequiredAccessIfcs (requestObj);

                            response = processor.processRequest (requestObj);
                            
                        } else {
                            processor = webjectProcessorInstance;
                            if (processor == null) {
                                processor = (IeProcessor)SocketAccess.this.webjectProcessorClass.newInstance();
                                processor.initialize(serviceName, SocketAccess.this.logWriter);
                            }
                                
                            validateSignatures (requestObj, processor);

                            if (doesTaskSupportByteResponse) {
                                if (logWriter.verboseDebug)
                                    logWriter.println("debug", "SocketAccess.SocketThread.run: request is interruptable");

                                outputPinger = new Ping (out);
                                outputPingerFuture = PING_POOL.submit (outputPinger);
                            }

                            if (logWriter.verboseInfo)
                                logWriter.println ("info", "SocketAccess.SocketThread.run: processing webject processor request");

                            RequestComponent rc = null;
                            
                            try {
                                if (RequestCapturer.ENABLED)
                                    rc = RequestCapturer.startTask (task);
                                
                                if (WebjectStatistics.ENABLED && (rc == null))
                                    rc = new RequestComponent (task);
                                
                                infoServerContext.startInvocation();

                                response = processor.processRequest (requestObj);
                            } finally {                        
                                if (rc != null)
                                    WebjectStatistics.incr (rc);
                                
                                if (RequestCapturer.ENABLED)
                                    RequestCapturer.finishTask ();
                            }
                        }
                    }
                
                    // The pinger is stopped before any response bytes are written. Its single
                    // bytes then cannot land inside the response, since both share the same
                    // buffered stream.
                    cancelPinger (outputPingerFuture, outputPinger);

                    infoServerContext.startS11n();

                    // For templates, or when the processor has already written EOF itself, nothing
                    // else is written for the response.
                    if ((serverType == TEMPLATE_PROCESSOR) || mo.eofWritten()) {
                        doneProcManually = true;

                        if (logWriter.verboseInfo) 
                            logWriter.println ("info", "SocketAccess.SocketThread.run: completed request");
                    
                    } else {

                        if (logWriter.verboseInfo)
                          logWriter.println ("info", "SocketAccess.SocketThread.run: sending response");

                        // A call count of -1 marks an unknown baseline. The elapsed difference is
                        // 0 when the end value is below the start, for example start 1200, end
                        // 4700 gives 3500, while start 500, end -1 gives 0.
                        long jdbcCallsUsed = (jdbcCallsStart < 0L) ? -1L : (getCurrentJdbcCalls () - jdbcCallsStart);
                        long jdbcTimeUsed = getCurrentJdbcElapsed ();
                        long jdbcNanosUsed = (jdbcTimeStart <= jdbcTimeUsed) ? (jdbcTimeUsed - jdbcTimeStart) : 0L;

                        long jndiCallsUsed = infoServerContext.getCurrentJndiCalls ();
                        long jndiNanosUsed = infoServerContext.getCurrentJndiElapsedNanos ();
                            
                        IeObject resultObj = null;
                    
                        if (serverType == TASK_PROCESSOR) {
                            Task tk = new Task (response);
                            resultObj = tk.getVdb ();

                            attachStatsToResponse (resultObj, jdbcCallsUsed, jdbcNanosUsed, jndiCallsUsed, jndiNanosUsed);
                            mo.writeVdb ((IeCollection)resultObj, responseType);
                    
                        } else {
                            if (!mo.eofWritten()) {    // the processor may have finished the output stream itself
                                resultObj = response;

                                attachStatsToResponse (resultObj, jdbcCallsUsed, jdbcNanosUsed, jndiCallsUsed, jndiNanosUsed);
                                mo.writeRequest (response, requestType);
                            }
                        }
            
                        if (logWriter.verboseInfo) 
                            logWriter.println ("info", "SocketAccess.SocketThread.run: completed request");
                    }

                    // Any blob data of this request still unread is consumed into a discard stream
                    // before the next request is read from the same input.
                    if (multi != null)
                        multi.streamBlobs (new OutputStream() {             // dev/null
                            public void close() throws IOException      { }
                            public void flush() throws IOException      { }
                            public void write(byte b[], int off, int len) throws IOException            { }
                            public void write(int b) throws IOException { }
                            public void write(byte b[]) throws IOException {}
                        });

                    // at a minimum, write the EOF flag
                    if (!mo.eofWritten())
                        mo.writeEOF();

                    mo.flush ();
                } catch (Throwable t) {

                    if (logWriter.verboseError)
                        logThrowable (t);
                
                    failure = unwrap (t);
                
                    // A VirtualMachineError found after unwrapping ends the whole JVM with status
                    // 1 instead of producing an error response.
                    if (failure instanceof VirtualMachineError) {
                        ((VirtualMachineError)failure).printStackTrace (System.err);
                        terminateVM ();
                    }
                
                    // log / write exception

                    cancelPinger (outputPingerFuture, outputPinger);

                    if (infoServerContext != null)
                        infoServerContext.setException (failure);

                    try {
                        IEException ie = null;

                        // Wraps t itself, not the unwrapped failure, so the error response keeps
                        // the outer exception.
                        if (t instanceof IEException) {
                            ie = (IEException) t;
                        } else {
                            ie = new IEInternalServiceException(t);
                        }
                    
                        if (infoServerContext != null)
                            infoServerContext.startS11n();

                        long jdbcCallsUsed = (jdbcCallsStart < 0L) ? -1L : (getCurrentJdbcCalls () - jdbcCallsStart);
                        long jdbcTimeUsed = getCurrentJdbcElapsed ();
                        long jdbcNanosUsed = (jdbcTimeStart <= jdbcTimeUsed) ? (jdbcTimeUsed - jdbcTimeStart) : 0L;
                    
                        long jndiCallsUsed = infoServerContext.getCurrentJndiCalls ();
                        long jndiTimeNanos = infoServerContext.getCurrentJndiElapsedNanos ();
                    
                        // Uses the configured service type rather than the per-request serverType,
                        // so only template services answer errors with an HTML page.
                        if (SocketAccess.this.serviceType == SocketAccess.TEMPLATE_PROCESSOR) {
                            mo.write ("Error", null, "text/html");
                            mo.println (ExceptionToHtml.render (ie, serviceName));
                        
                        } else {
                            IeCollection resultObj;

                            if (serverType == TASK_PROCESSOR) {
                                // A serialized exception is sent only when the response type
                                // chosen earlier is Java serialization.
                                boolean returnSerializedException = "application/java-serialized-object".equalsIgnoreCase (responseType);
                            
                                // Partial results keep the collection gathered so far, with the
                                // exception group appended to it.
                                if (ie instanceof IEPartialResultsException)
                                    resultObj = ((IEPartialResultsException)ie).getCollection ();
                                else
                                    resultObj = new IeCollection ("VirtualDataBase");
                            
                                resultObj.addGroup (Group.newExceptionGroup ("exception", ie, returnSerializedException).getGroup ());

                                attachStatsToResponse (resultObj, jdbcCallsUsed, jdbcNanosUsed, jndiCallsUsed, jndiTimeNanos);

                                mo.writeVdb (resultObj, responseType, true);
                            
                            } else {
                                IeRequest resultRequest = new IeRequest ();                            

                                attachStatsToResponse (resultRequest, jdbcCallsUsed, jdbcNanosUsed, jndiCallsUsed, jndiTimeNanos);

                                Request reqDecorator = new Request (resultRequest);                            

                                Task task = new Task (reqDecorator.getRequest ());                              
                            
                                // Serialized requests get the exception serialized in that type.
                                // Any other request gets XML, including partial results when
                                // present.
                                if ("application/java-serialized-object".equalsIgnoreCase (requestType)) {
                                    task.addVdb (Group.newExceptionGroup ("exception", ie, true));
                                    mo.writeRequest (resultRequest, "application/java-serialized-object", true);
                                } else {
                                    if (ie instanceof IEPartialResultsException) {
                                        resultObj = ((IEPartialResultsException)ie).getCollection ();                                    

                                        if (resultObj != null)
                                            task.setVdb (resultObj);
                                    }
                                
                                    task.addVdb (Group.newExceptionGroup ("exception", ie));
                                
                                    mo.writeRequest (resultRequest, "text/xml", true);
                                }
                            }
                        }

                        if (multi != null)
                            multi.streamBlobs (new OutputStream() {            // dev/null
                                public void close() throws IOException      { }
                                public void flush() throws IOException      { }
                                public void write(byte b[], int off, int len) throws IOException            { }
                                public void write(int b) throws IOException { }
                                public void write(byte b[]) throws IOException {}
                            });

                        mo.writeEOF();
                        mo.flush();
                    } catch (Exception e2){
                        if (logWriter.verboseError) {
                            logWriter.println ("error", e2);
                        }

                        // If even the error response cannot be written, the connection is
                        // abandoned.
                        break;
                    }
                } finally {
                    if (infoServerContext != null)
                        infoServerContext.unregister();
                            
                    ProfAgentUtils.endServer();

                    if (RequestCapturer.ENABLED)
                        RequestCapturer.finishRequest ();
                    
                    // Administrative requests and requests that failed to read are left out of all
                    // counters, so the averages cover processed requests only.
                    if ((serverType != ADMINISTRATIVE_SERVICE) && (startTime > 0L)) {
                        incrRequests();
                    
                        // calculate total time in milliseconds
                        long stopTime = System.currentTimeMillis();
                        long duration = stopTime - startTime;
                        
                        incrResponseTime(duration);

                        if (logWriter.verboseStat) {
                            String requestClient = null;
                            String requestName = null;
                            String requestError = (failure != null) ? failure.getClass().getName() : null;
                        
                            Group form = null;
                            String userName = null;

                            if (request != null) {
                                requestName = request.getName();
                            
                                Request reqObj = new Request(request);
                            
                                Group remote = reqObj.getContextGroup("SERVER");
                                form = reqObj.getContextGroup("FORM");
                            
                                requestClient = (remote != null) ? (String) remote.getAttributeValue(0, "ip") : null;
                                userName = (remote != null) ? (String) remote.getAttributeValue(0, "auth-user") : null;
                            
                                if (userName == null) {
                                    String auth = (remote != null) ? (String) remote.getAttributeValue(0, "Authorization") : null;
    
                                    // Basic credentials decode to user:password, and only the part
                                    // before the first colon is kept, for example admin:pw gives
                                    // admin. With no colon, no header or another scheme, the user
                                    // is "?".
                                    if ((auth != null) && auth.startsWith("Basic ")) {
                                        String clearTextAuth = Base64.decode(auth.substring(6));
                                        int i = clearTextAuth.indexOf(':');
                                        userName = (i != -1) ? clearTextAuth.substring(0, i) : "?";
                                    } else {
                                        userName = "?";
                                    }
                                }
                            
                                if (requestError == null) {
                                    // With no failure, the error field records the kind of
                                    // response: IeCollection when written here, binary when the
                                    // processor or template wrote it.
                                    requestError = (!doneProcManually) ? "com.lorvitec.object.IeCollection" : "binary";
                                }
                            }
                                    
    
                            RequestStatistic statEntry = new RequestStatistic (requestClient, duration, -1, -1, requestName, requestError, form, userName);
    
                            logWriter.println ("stat", statEntry);
                        }
                    }
                }  
            } 
      
            try {
                if (in != null) 
                    in.close();

                if (out != null)
                    out.close();

                connection.close();
            } catch (Exception e) {
                if (logWriter.verboseError) {
                    logWriter.println ("error", e);
                }    
            }
      
            // Runs after the close attempt even if closing failed, releasing the slot and waking
            // the accept loop.
            decrActive();

            NamingService.getIEProperties().unregisterThread();
        }


        /**
         * Does nothing when no pinger was started.
         */
        private void cancelPinger (final Future future, final Ping pinger) {
            if (pinger != null) {
                if (future != null)
                    future.cancel (true);

                pinger.forceFinish ();
            }
        }


      /**
       * Stops the WTContext reflectively when present. Any failure there is ignored so the exit
       * always happens.
       */
      private void terminateVM () {
          try {
              // stop the WTContext before exiting the VM
              Class contextClass = Class.forName ("wt.util.WTContext");
              Method getContextMethod = contextClass.getMethod ("getContext", new Class[0]);
              contextClass.getMethod ("stop", new Class[0]).invoke (getContextMethod.invoke (null, new Object[0]), new Object[0]);
          } catch (java.lang.reflect.InvocationTargetException ite) {
              Throwable cause = ite.getCause ();
              if (cause != null)
                  cause.printStackTrace (System.err);
          } catch (Throwable t) {
              // ignore
          }

          System.exit (1);
      }

        /**
         * Keeps the auth-user attribute of the first SERVER element only if it can be verified.
         * Without auth-signer, or when every check fails, the attribute is removed and the request
         * still proceeds. A request carrying a secret or super secret skips these checks after
         * validateSignature has passed.
         */
        private void validateSignatures (final Request requestObj, IeProcessor processor) throws IEException {
            requestObj.validateSignature (serviceName);
            
            if ((requestObj.getSuperSecret () != null) || (requestObj.getSecret () != null))
                return;

            Group g = requestObj.getContextGroup ("SERVER");
            if (g == null)
                return;

            Element e = g.getElementAt (0);
            if (e == null)
                return;

            String sig = (String)e.getValue ("auth-signer");
            if (sig == null) {
                e.removeAtt ("auth-user");
                return;
            }

            try {
                // The certificate check runs only for processors that can retrieve certificates.
                // Administrative requests pass a null processor, so only the username check
                // applies to them.
                if (processor instanceof IeCertificateRetriever) {
                    IeCertificateRetriever ieCR = (IeCertificateRetriever)processor;

                    java.security.cert.Certificate cert = ieCR.retrieveCertificate (sig);

                    if (cert != null) {
                          Boolean verifyResult = (Boolean)SAKTaskVerifyByCertificate.invoke (null, new Object[]{requestObj.getTask(), cert});
                          if (verifyResult.booleanValue())
                              return;
                      }
                }

                Boolean usernameResult = (Boolean)SAKTaskVerifyUsername.invoke (null, new Object[]{requestObj.getTask()});                
                
                if (usernameResult.booleanValue())
                    return;
            } catch (Exception e2) {
                // Failures from the reflective calls, including InvocationTargetException, reach
                // callers wrapped as IEException.
                if (e2 instanceof IEException)
                    throw (IEException)e2;

                throw new IEException (e2);
            }

            e.removeAtt ("auth-user");
        }


        /**
         * Logs the class hierarchy, the locale and the same nested chain that unwrap follows.
         */
        private void logThrowable (Throwable t) {
            if (logWriter.verboseError) {
                    logWriter.println ("error", "SocketAccess.SocketThread.run: -- caught an exception --");
                    
                    logWriter.println ("error", "-- hierarchy --");
                    Class clazz = t.getClass();
                    logWriter.println ("error", "   - " + clazz.getName());
                    
                    clazz = clazz.getSuperclass();
                    while (clazz != null) {
                        logWriter.println ("error", "   - " + clazz.getName());
                        clazz = clazz.getSuperclass();
                    }
                
                    Locale loc = IELocaleFinder.getLocale ();
                    logWriter.println ("error", "-- language --");
                    if (loc != null)
                        logWriter.println ("error", "   - " + loc.getLanguage ());
                    else
                        logWriter.println ("error", "   - null");
                
                    logWriter.println ("error", t);
                    Throwable current = t;
                    while (true) {

                        Throwable nested = null;
                        if (current instanceof java.lang.reflect.InvocationTargetException) {
                            nested = ((java.lang.reflect.InvocationTargetException)current).getTargetException();
                        } else if (current instanceof IEException) {
                            nested = ((IEException)current).getNestedThrowable();
                        } else if (current instanceof WTException) {
                           nested = ((WTException)current).getNestedThrowable();
                        } else if (current instanceof WTRuntimeException) {
                            nested = ((WTRuntimeException)current).getNestedThrowable();
                        }

                        if (nested == null)
                            break;

                        logWriter.println("error", "-- Nested Throwable --");
                        logWriter.println("error", nested);
                        current = nested;
                    } 
                }
        }

    } 


    private class Ping implements Callable {
        private final Object lock = new Object ();
        private OutputStream out;
        private Thread parent;

        Ping (OutputStream out) {
            this.out = out;
            // Captures the constructing thread, which is the SocketThread handling the request, so
            // the interrupt reaches the thread running the processor.
            this.parent = Thread.currentThread ();
        }


        void forceFinish () {
            synchronized (lock) {
                out = null;
            }
        }

        public Object call () throws Exception {
                final Thread me = Thread.currentThread ();

                try {
                    // Each second the pinger writes one byte to the real output and flushes it. A
                    // write to a closed socket fails with IOException, which interrupts the
                    // request thread. The loop ends when forceFinish clears out, when the future
                    // is cancelled, or when the sleep is interrupted.
                    while ((out != null) && !me.isInterrupted ()) {
                        try {
                            Thread.sleep (1000L);
                        } catch (InterruptedException ie) {
                            break;
                        }

                        if (out == null)
                            return (null);

                        // The unsynchronized check above is only a shortcut. This recheck under
                        // the lock ensures no byte is written after forceFinish has returned,
                        // because forceFinish takes the same lock.
                        synchronized (lock) {
                            if (out == null)
                                return (null);

                            out.write (22);
                            out.flush ();
                              }
                          }
                } catch (IOException ioe) {
                  if (logWriter.verboseInfo)
                    logWriter.println ("Detected closed socket.  Interrupting working thread.");

                  parent.interrupt ();
                }

                return (null);
            }
        }
}
