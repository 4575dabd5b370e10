package wt.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.ExportException;
import java.rmi.server.ObjID;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteServer;
import java.rmi.server.RemoteStub;
import java.rmi.server.ServerCloneException;
import java.rmi.server.ServerRef;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

import sun.rmi.server.UnicastRef;
import sun.rmi.server.UnicastRef2;
import sun.rmi.transport.LiveRef;
import sun.rmi.transport.tcp.TCPEndpoint;

import wt.log4j.LogR;

/**
 * Base class for remote objects exported over RMI. The client and server socket
 * factories configured in the properties are initialized here; both default to null.
 */

public class RMIServer extends RemoteServer {

  private static final long serialVersionUID = 1;

  /**
   * Constant used for resource bundle
   */

  private static final String RESOURCE = "wt.util.utilResource";

  /**
   * Initialize logging
   */
  private static final Logger logger = LogR.getLogger(RMIServer.class.getName());
  private static RMIClientSocketFactory CLIENT_SOCKET_FACTORY = null;
  private static RMIServerSocketFactory SERVER_SOCKET_FACTORY = null;

  private static final String WT_RMI_HOST_NAME;

  static {
    String wtRMIHostName = null;
    try {
      WTProperties wtProps = WTProperties.getLocalProperties();
      wtRMIHostName = wtProps.getProperty("wt.rmi.server.hostname");

      /* Try and initialize the mentioned socket factories */
      String rmiClientSocketFactory = "";
      // An empty or missing property makes Class.forName throw. That throw is what leaves the
      // factory null, and it is deliberately not logged.
      try {
        rmiClientSocketFactory = wtProps.getProperty("wt.rmi.clientSocketFactory", "").trim();
        CLIENT_SOCKET_FACTORY =
            (RMIClientSocketFactory) Class.forName(rmiClientSocketFactory).newInstance();
      } catch (Throwable t) {
        if (rmiClientSocketFactory != null && !rmiClientSocketFactory.equals("")) {
          logger.error("Unable to initialize wt.rmi.clientSocketFactory[" + rmiClientSocketFactory
              + "]: using default factory", t);
        }
        // VirtualMachineErrors such as OutOfMemoryError are rethrown. All other failures fall back
        // to a null factory.
        if (t instanceof VirtualMachineError) {
          throw (VirtualMachineError) t;
        }
      }

      String rmiServerSocketFactory = "";
      try {
        rmiServerSocketFactory = wtProps.getProperty("wt.rmi.serverSocketFactory", "").trim();
        SERVER_SOCKET_FACTORY =
            (RMIServerSocketFactory) Class.forName(rmiServerSocketFactory).newInstance();
      } catch (Throwable t) {
        if (rmiServerSocketFactory != null && !rmiServerSocketFactory.equals("")) {
          logger.error("Unable to initialize wt.rmi.serverSocketFactory[" + rmiServerSocketFactory
              + "]: using default factory", t);
        }
        if (t instanceof VirtualMachineError) {
          throw (VirtualMachineError) t;
        }
      }
    } catch (IOException e) {
      logger.error("Error getting WTProperties to initialize class", e);
    }

    // Host name specified by property: if unspecified, exports use the
    // actual host name of the machine.
    WT_RMI_HOST_NAME = wtRMIHostName;
  }

  /**
   * Get the client socket factory (may return null object)
   */

  public static RMIClientSocketFactory getClientSocketFactory() {
    return CLIENT_SOCKET_FACTORY;
  }

  /**
   * Get the server socket factory (may return null object)
   */

  public static RMIServerSocketFactory getServerSocketFactory() {
    return SERVER_SOCKET_FACTORY;
  }

  private String hostname;

  private int oid;

  public RMIClientSocketFactory csf;

  public RMIServerSocketFactory ssf;

  private RemoteStub stub;

  private RemoteStub marshalStub;

  private boolean exported;

  /**
   * Constructs an RMIServer
   */

  protected RMIServer() throws RemoteException {
    this((String) null, 0);
  }

  protected RMIServer(String host) throws RemoteException {
    this(host, 0);
  }

  protected RMIServer(int oid) throws RemoteException {
    this((String) null, oid);
  }

  protected RMIServer(String host, int oid) throws RemoteException {
    this(host, oid, true);
  }

  protected RMIServer(String host, int oid, boolean exported) throws RemoteException {
    this(host, oid, exported, CLIENT_SOCKET_FACTORY, SERVER_SOCKET_FACTORY);
  }

  protected RMIServer(String host, int oid, boolean exported, RMIClientSocketFactory csf,
      RMIServerSocketFactory ssf) throws RemoteException {
    this.hostname = host;
    this.oid = oid;
    this.csf = csf;
    this.ssf = ssf;
    // When exported is false, stub stays null until reexport runs on deserialization or clone.
    if (exported) {
      // On a linkage failure, fall back to a plain export without host, oid or factories
      try {
        stub = exportObject(this, host, oid, csf, ssf);
      } catch (LinkageError e) {
        logger.error("Error exporting RMIServer object", e);
        stub = exportObject(this);
        this.hostname = null;
        this.oid = 0;
        this.csf = null;
        this.ssf = null;
      }
    }
  }

  /**
   * Sets the port used when exporting objects.
   * @see     getPort
   * @see     java.rmi.Naming
   */

  public static void setPort(int port) {
    RMIServer.port = port;
  }

  /**
   * Returns the port used by this RMI server.
   * @return The port number used by the server-object.
   * @see     setPort
   * @see     java.rmi.Naming
   */
  public static int getPort() {
    return port;
  }

  /**
   * Static default server port.
   *
   * @see     getPort
   */
  private static int port = 0;

  public RemoteStub getStub() {
    return stub;
  }

  /**
   * Re-exports the object after it has been deserialized.
   */

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

    // Deserialized copies and clones get their own export, so they never share the original's ref
    // or stub.
    in.defaultReadObject();
    reexport();
  }

  public Object clone() throws CloneNotSupportedException {

    try {
      RMIServer server = (RMIServer) super.clone();
      server.marshalStub = null;
      server.reexport();
      return server;
    } catch (RemoteException t) {
      throw new ServerCloneException(
          WTMessage.getLocalizedMessage(RESOURCE, "13", null), t);
    }
  }

  private void reexport() throws RemoteException {
    // A plain export is chosen only when both factories are null. With either one set, the full
    // overload is used with the stored hostname and oid.
    if ((csf == null) && (ssf == null)) {
      stub = exportObject(this);
    } else {
      stub = exportObject(this, hostname, oid, csf, ssf);
    }
  }

  /**
   * Exports the remote object, so that it can receive incoming
   * calls. The implementation argument must be a non-null reference
   * to a remote object.
   * @return  The stub for the exported object.
   * @exception  java.rmi.server.ExportException
   *        If the remote object cannot be exported
   */
  public static RemoteStub exportObject(Remote implementation) throws RemoteException {
    try {
      Class refClass = Class.forName("sun.rmi.server.UnicastServerRef");
      Object ref;

      // Prefers the constructor taking a port, using the static port. If that constructor is
      // missing or fails, the no-argument constructor is used.
      try {
        Constructor constructor = refClass.getConstructor(int.class);
        ref = constructor.newInstance(Integer.valueOf(port));
      } catch (Exception exc) {
        ref = refClass.newInstance();
      }
      if ((ref instanceof ServerRef)) {
        ServerRef serverRef = (ServerRef) ref;

        if ((implementation instanceof RMIServer)) {
          ((RMIServer) implementation).ref = serverRef;
          ((RMIServer) implementation).exported = true;
        }

        return serverRef.exportObject(implementation, port);
      }
      throw new ExportException(WTMessage.getLocalizedMessage(RESOURCE, "14", null));
    } catch (Exception exc) {
      throw new ExportException(WTMessage.getLocalizedMessage(RESOURCE, "15", null), exc);
    }
  }

  /**
   * Exports the remote object, so that it can receive incoming
   * calls. The implementation argument must be a non-null reference
   * to a remote object.
   *
   * @param implementation the remote object implementation
   * @param host the hostname of the server
   * @param oid the server object identifier
   * @return the stub for the exported object
   * @exception java.rmi.server.ExportException if the remote object cannot be exported
   */
  public static RemoteStub exportObject(Remote implementation, String host, int oid)
      throws RemoteException {

    return (exportObject(implementation, host, oid, null, null));
  }

  /**
   * Exports the remote object, so that it can receive incoming
   * calls. The implementation argument must be a non-null reference
   * to a remote object.
   *
   * @param implementation the remote object implementation
   * @param host the hostname of the server
   * @param objId the server object identifier
   * @param csf the client socket factory
   * @param ssf the server socket factory
   * @return the stub for the exported object
   * @exception java.rmi.server.ExportException if the remote object cannot be exported
   */
  public static RemoteStub exportObject(Remote implementation, String host, int objId,
      RMIClientSocketFactory csf, RMIServerSocketFactory ssf) throws RemoteException {
    try {
      String refClassBaseName =
          (csf == null && ssf == null) ? "UnicastServerRef" : "UnicastServerRef2";
      Class refClass;
      try {
        // UnicastServerRef2 carries socket factories. If it cannot be loaded, the call recurses
        // with both factories null. That selects UnicastServerRef, so the recursion is at most one
        // level deep.
        refClass = Class.forName("sun.rmi.server." + refClassBaseName);
      } catch (ClassNotFoundException e) {
        if (refClassBaseName.equals("UnicastServerRef2")) {
          /*
           * UnicastServerRef2 is not available. Try again without csf/ssf
           * (we cannot use them now anyway).
           */
          return exportObject(implementation, host, objId, null, null);
        } else {
          throw new ExportException("No class found for server ref type: " + refClassBaseName);
        }
      }

      if (!ServerRef.class.isAssignableFrom(refClass)) {
        throw new ExportException(
            "Server ref class not instance of " + ServerRef.class.getName() + ": "
                + refClass.getName());
      }

      // Host resolution order is the argument, then wt.rmi.server.hostname, then the machine's own
      // host name.
      if (host == null) {
        host = WT_RMI_HOST_NAME != null ? WT_RMI_HOST_NAME
            : InetAddress.getLocalHost().getHostName();
      }
      TCPEndpoint localEndpoint = TCPEndpoint.getLocalEndpoint(port, csf, ssf);
      // Cache manager instances get a TCPEndpoint without socket factories and a UnicastRef rather
      // than UnicastRef2 in the marshal stub. The name noRetry is passed on to createProxy
      // unchanged.
      boolean noRetry = CACHE_MANAGER_CLASS != null && CACHE_MANAGER_CLASS.isInstance(implementation);
      TCPEndpoint endpoint = localEndpoint;
      // Only when the resolved host differs from the local endpoint's host is a new endpoint built
      // on the same port. Otherwise the local endpoint is used for both the primary and the
      // fallback LiveRef.
      if (host != null && !host.equals(localEndpoint.getHost())) {
        if (noRetry) {
          localEndpoint = new TCPEndpoint(host, localEndpoint.getPort());
        } else {
          localEndpoint = new TCPEndpoint(host, localEndpoint.getPort(), csf, ssf);
        }
      }
      // An objId of 0 means a fresh, unique ObjID. Any other value is used as a fixed object
      // number, so two live exports must not share it.
      final ObjID obj_id = (objId == 0 ? new ObjID() : new ObjID(objId));
      LiveRef liveRef = new LiveRef(obj_id, localEndpoint, true);
      Constructor constructor = refClass.getConstructor(new Class[] {LiveRef.class});
      Object[] args = new Object[] {liveRef};
      Object ref = constructor.newInstance(args);

      // The check here only does instanceof ServerRef, so
      // getting a ref here is not a good indication of success.
      if ((ref instanceof ServerRef)) {
        ServerRef serverRef = (ServerRef) ref;

        if ((implementation instanceof RMIServer)) {
          ((RMIServer) implementation).ref = serverRef;
          ((RMIServer) implementation).exported = true;
        }

        // If this export returns normally, marshalStub stays null, and writeReplace serializes the
        // object itself.
        try {
          return serverRef.exportObject(implementation, port);
        } catch (NullPointerException ex) {
          // Exporting by host name can fail with an NPE; fall back below.
        }

        // Fall back approach for when we could not export properly.
        // Export the object based on the local end point, and then grab its
        // stub class and build a marshal stub based on the host end point.

        args[0] = new LiveRef(obj_id, endpoint, true);
        final ServerRef ref2 = (ServerRef) constructor.newInstance(args);
        if (implementation instanceof RMIServer) {
          ((RMIServer) implementation).ref = ref2;
        }
        final Remote stub2 = ref2.exportObject(implementation, port);
        final Class<?> stubClass2 = stub2.getClass();
        final String stubClassName = stubClass2.getName();
        // Cuts the last five characters of the generated stub class name. For "FooImpl_Stub" this
        // gives "FooImpl", the base name that createProxy expects.
        final String stubClassBaseName = stubClassName.substring(0, stubClassName.length()-5); // ..._Stub
        // createProxy can return null when no proxy creator was found or invocation failed. In
        // that case this export returns null, and marshalStub stays null.
        RemoteStub marshalStub = createProxy(stubClassBaseName, stubClass2, liveRef, noRetry);
        if (implementation instanceof RMIServer) {
          ((RMIServer) implementation).marshalStub = marshalStub;
        }
        return marshalStub;
      }

      // Sun RMI Server-side API resulted in unexpected result.
      throw new ExportException(WTMessage.getLocalizedMessage(RESOURCE, "14", null));

    } catch (Exception e) {
      throw new ExportException(WTMessage.getLocalizedMessage(RESOURCE, "15", null), e);
    }
  }

  /**
   * Helper method to wrap a Class.forName call so that we can convert the
   * exception into a simpler, if less informative, case of returning null.
   *
   * @param className    See Class.forName
   * @param initialize   See Class.forName
   * @param noFail       If true do not log failures, if false log failures.
   * @return    A Class object, null if unable to create the class object.
   */
  private static Class getClassForName(String className, boolean initialize, boolean noFail)
  {
    Class result = null;
    try {
      result = Class.forName(className, initialize, RMIServer.class.getClassLoader());
    } catch (ClassNotFoundException ex) {
      if (!noFail) {
        logger.error("Class.forName() failed for " + className, ex);
      }
    }
    return result;
  }

  /**
   * Helper method to wrap a Class.getMethod call so that we can convert the
   * exception into a simpler, if less informative, case of returning null.
   *
   * @param cls          See Class.getMethod
   * @param methodName   See Class.getMethod
   * @param params       See Class.getMethod
   * @param noFail       If true do not log failures, if false log failures.
   * @return    A Method object, null if unable to create the method.
   */
  private static Method getMethod(Class<?> cls, String methodName, Class[] params, boolean noFail)
  {
    Method result = null;
    try {
      result = cls.getMethod(methodName, params);
    } catch (NoSuchMethodException ex) {
      if (!noFail) {
        logger.error("getMethod failed", ex);
      }
    } catch (SecurityException ex) {
      if (!noFail) {
        logger.error("getMethod failed", ex);
      }
    }
    return result;
  }

  /** Cache manager class (or null); its instances are exported without socket factories */
  private static final Class<?> CACHE_MANAGER_CLASS = getClassForName("wt.cache.CacheManager", false, true);

  /** Class that has the proxy creator */
  private static final Class<?> REMOTE_PROXY_CLASS = getClassForName("sun.rmi.server.RemoteProxy", true, true);

  /** Possible alternate proxy creator */
  private static final Class<?> SUN_RMI_UTIL_CLASS = (REMOTE_PROXY_CLASS != null) ? null : getClassForName("sun.rmi.server.Util", true, true);

  /** Method that can be used to construct a proxy (or null) */
  private static Method CREATE_PROXY_METHOD;

  /** If we were able to locate a possible proxy creator class, then look up its
     * creator method.
     */
  static {
    if (REMOTE_PROXY_CLASS != null) {
      CREATE_PROXY_METHOD  = getMethod(REMOTE_PROXY_CLASS, "getStub", new Class[]{String.class, Class.class, RemoteRef.class }, false);
    } else if (SUN_RMI_UTIL_CLASS != null) {
      CREATE_PROXY_METHOD = getMethod(SUN_RMI_UTIL_CLASS, "createProxy", new Class[]{Class.class, RemoteRef.class, Boolean.TYPE }, false);
    } else {
      CREATE_PROXY_METHOD = null;
    }
  }

  /**
   * Create a proxy given the specified data.
   *
   * @param stubClassName    The name of the stub class (without the '_Stub' at the end)
   * @param clazz            See sun.rmi.server.Util.createProxy
   * @param ref              The live ref to use.
   * @param noRetry          If true use a UnicastRef, otherwise a UnicastRef2
   *
   * @return                 A stub with the specified characteristics or null if object creation unable to proceed.
   */
  private static RemoteStub createProxy(String stubClassName, Class clazz, LiveRef ref, boolean noRetry) {
    Object[] params = null;
    Object remoteRef = noRetry ? ((RemoteRef) new UnicastRef(ref)) : ((RemoteRef) new UnicastRef2(ref));
    if (REMOTE_PROXY_CLASS != null) {
      params = new Object[] {stubClassName, clazz, remoteRef};
    } else if (SUN_RMI_UTIL_CLASS != null) {
      Class stubClass = getClassForName(stubClassName, true, false);
      if (stubClass != null) {
        params = new Object[] {stubClass, remoteRef, true};
      }
    }
    RemoteStub result = null;
    if (params != null) {
      try {
        result = (RemoteStub) CREATE_PROXY_METHOD.invoke(null, params);
      } catch (InvocationTargetException ex) {
        logger.error("Failed to create proxy", ex);
      } catch (IllegalAccessException ex) {
        logger.error("Failed to create proxy", ex);
      }
    }
    return result;
  }

  /**
   * When a marshal stub exists, serializing this object sends that stub instead, with its
   * host-name endpoint.
   */
  public Object writeReplace() {
    if (marshalStub != null) {
      return marshalStub;
    } else {
      return this;
    }
  }

  private static String localName;
  private static InetAddress[] localAddrs;
  private static InetAddress[] rmiAddrs;

  /**
   *
   * Check if the specified host name represents localhost.  This algorithm is not
   * infallible but will produce at least a correct result for most installations
   * and use typical names.
   *
   * @param hostName   The host name.
   *
   * @return    'true' if the specified host name represents the local host, 'false' otherwise.
   *
   **/
  public static boolean isLocalHost(String hostName) throws java.io.IOException {
    if (hostName == null || hostName.length() == 0) {
      return false;
    }
    if ("127.0.0.1".equals(hostName) || "::1".equals(hostName) || "0:0:0:0:0:0:0:1".equals(hostName)) {
      return true;
    }
    // The local name and address lists are cached in statics after their first lookup. Host or
    // address changes while running are not seen.
    String localName = RMIServer.localName;
    if (localName == null) {
      localName = InetAddress.getLocalHost().getHostName();
      RMIServer.localName = localName;
    }
    if (hostName.equals(localName)) {
      return true;
    }

    InetAddress remoteAddr = null;
    // Resolves the name, so this call can block on DNS or throw UnknownHostException.
    remoteAddr = InetAddress.getByName(hostName);
    if (remoteAddr.isLoopbackAddress()) {
      return true;
    }
    InetAddress[] localAddrs = RMIServer.localAddrs;
    if (localAddrs == null) {
      localAddrs = InetAddress.getAllByName(localName);
      RMIServer.localAddrs = localAddrs;
    }
    int count = localAddrs.length;
    int index = 0;
    while (index < count) {
      InetAddress addr = localAddrs[index];
      if (remoteAddr.equals(addr) || hostName.equals(addr.getHostName())) {
        return true;
      }
      ++index;
    }
    InetAddress[] rmiAddrs = RMIServer.rmiAddrs;
    if (rmiAddrs == null) {
      String rmiName = System.getProperty("java.rmi.server.hostname");
      // When no separate RMI host name is set, rmiAddrs stays null, and this lookup repeats on
      // each call that reaches it.
      if (rmiName == null || rmiName.equals(localName)) {
        // If no RMI name is specified, then only the previous test applies,
        // and there is no 'rmi' name to check against
        return false;
      }
      rmiAddrs = InetAddress.getAllByName(rmiName);
      RMIServer.rmiAddrs = rmiAddrs;
    }
    count = rmiAddrs.length;
    index = 0;
    while (index < count) {
      InetAddress addr = rmiAddrs[index];
      if (remoteAddr.equals(addr) || hostName.equals(addr.getHostName())) {
        return true;
      }
      ++index;
    }

    return false;
  }

  private static final Pattern HOST_LIST_SPLIT_EXPR = Pattern.compile("[,\\s]+");

  public static boolean isHostInList(String hostName, String hostList) throws java.io.IOException {
    if (hostName == null || hostName.length() == 0) {
      return false;
    }
    // The list is split on commas and whitespace. For example, "a, b c" gives ["a", "b", "c"]. A
    // leading separator yields an empty first entry.
    Collection<String> hosts = Arrays.asList(HOST_LIST_SPLIT_EXPR.split(hostList));
    if (hosts.contains(hostName)) {
      return true;
    }
    for (String str: hosts) {
      if (hostName.equals(str)) {
        return true;
      }
    }
    // Duplicate entries are resolved only once. Any entry that fails to resolve throws
    // UnknownHostException instead of being skipped.
    Collection<String> uniqueHosts = new HashSet<>(hosts);
    InetAddress remoteAddr = InetAddress.getByName(hostName);
    Iterator<String> iterator = uniqueHosts.iterator();
    while (iterator.hasNext()) {
      String str = iterator.next();
      InetAddress addrs[] = InetAddress.getAllByName(str);
      for (InetAddress addr: addrs) {
        if (remoteAddr.equals(addr) || hostName.equals(addr.getHostName())) {
          return true;
        }
      }
    }
    return false;
  }
}
