package com.lorlevik.ac.cloud.base;

import com.lorlevik.granitex.ContextManager;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.base.GeneratedInterfacesRegistration;
import com.lorlevik.granitex.base.IFinishConnectorListener;
import com.lorlevik.granitex.connector.GxRemoteSessionManager;
import com.lorlevik.granitex.connector.exceptions.ExceptionRegistration;
import com.lorlevik.granitex.logger.FileLogger;
import com.lorlevik.granitex.usxobject;
import com.sm.javax.langx.Environment;
import com.sm.javax.langx.ProcessUUID;
import com.sm.javax.langx.Strings;
import com.sm.javax.netx.NetUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Inter-Process Communication (IPC) session manages a remote connection
 * of many processes (Application Contexts).
 *
 * It has two main functions:
 *  * maintain a "cloud" of related processes bound into IPC
 *  * park internal generated data to a per-process session folder
 *
 * Server instantiates the IPC session using IPC builder, this is recommended way to
 * prevent inconsistent settings (e.g. registration of the interfaces etc.)
 *
 * Client connects to server via IPC session as well.
 *
 */
public class IPCSession {

	//--------------------------------------------------------------------------------------------
	//  Process management part
	//

    // session-wide logger

    private final FileLogger appLogger;
    private final FileLogger ipcLogger;

    public FileLogger appLogger() {
        return this.appLogger;
    }

    public FileLogger ipcLogger() {
        return this.ipcLogger;
    }

    // Session identifier, uniquely identifies the process session

    private final String processId;
    private final String sessionId;
    private final File sessionDirectory;

    private long uniqueFileNameCount = 0;

    /** Provide operation-specific services **/

    private GxRemoteSessionManager manager;

    /** Server port value before the server is started **/

    public static final int UNITIALIZED_SERVER_PORT = -1;

    /** Port of the remote server providing server services **/

    private int serverPort = UNITIALIZED_SERVER_PORT;

    /** Predicate that the session connected to any server **/

    private boolean firstClientCreated = false;

    /** Map the logger ID (File/Stream) to the actual FileLogger **/

    private FileLogger toLogger(Object loggerId, String loggerType, String instanceId, String appName) throws FileNotFoundException {
        if (loggerId instanceof File) {
            // the log file goes into a per-process subdirectory
            File directory = new File(((File) loggerId), instanceId);
            // mkdirs result is ignored; the exists() check decides, so a pre-existing folder is
            // fine and an uncreatable one falls through to the stream checks and finally null.
            directory.mkdirs();
            if (directory.exists()) {
                File logFile = new File(directory, appName + "-" + loggerType + ".log");
                // PrintWriter on a File truncates any existing log and throws
                // FileNotFoundException, which the constructor wraps into IPCException.
                return new FileLogger(new PrintWriter(logFile));
            }
        }
        if (loggerId instanceof PrintWriter) {
            return new FileLogger((PrintWriter) loggerId);
        }
        if (loggerId instanceof PrintStream) {
            // Autoflush is on so console output appears per line; the PrintWriter branch above
            // keeps whatever flushing the caller chose.
            return new FileLogger(new PrintWriter((PrintStream) loggerId, true));
        }
        // Null means no logger; this happens for an unset id or an unknown id type.
        return null;
    }

    /**
     * Static lock and set are shared by every session in the JVM, so each registration class runs
     * at most once per process.
     */
    private static Object registrationLock = new Object();
    private static HashSet<Class<?>> registeredInterfaces = null;

    /** Based on the builder, creates the session IPC **/

    @SafeVarargs
    private IPCSession(
        File sessionDirectory,
        String appName,
        Object appLoggerId,

        Object ipcLoggerId,
        Class<? extends GeneratedInterfacesRegistration> ... interfacesRegistration
    )  throws IPCException {
        // 1 - unique ID generation
        
        appName = Strings.noNullOr(appName,"UNNAMED");
        // The process id names both the session folder and the per-process log subfolder, so two
        // sessions never share files.
        this.processId = ProcessUUID.generateSystemUniqueString();
        this.sessionDirectory = new File(sessionDirectory, processId);

        this.sessionId =
            appName + "@" + NetUtilities.getInetAddress().getHostAddress() + ":" + this.processId;

        // 2 - logger
    
        try {
            this.appLogger = toLogger(appLoggerId, "app", this.processId, appName);
            this.ipcLogger = toLogger(ipcLoggerId, "ipc", this.processId, appName);
            
            // 3 - interfaces registration
            
            synchronized (registrationLock) {
                UsInterfaceRegistryTable regTable = usxobject.getRegistryTable();
                // The null set marks the first session ever created; exceptions are registered
                // only then, before any interface registration.
                if (registeredInterfaces == null) {
                    registeredInterfaces = new HashSet<Class<?>>();
                    ExceptionRegistration.registerAllExceptions(regTable);
                }
                
                // register every class that has not yet been registered
                    
                for (Class<?> cls: interfacesRegistration) {
                    if (! registeredInterfaces.contains(cls)) {
                        // The class is marked before its method is invoked, so if
                        // registerAllInterfaces throws it is not retried by later sessions.
                        registeredInterfaces.add(cls);
                        // Each registration class must declare a static
                        // registerAllInterfaces(UsInterfaceRegistryTable); a missing method
                        // surfaces as NoSuchMethodException wrapped in IPCException.
                        cls.getMethod("registerAllInterfaces", UsInterfaceRegistryTable.class)
                            .invoke(null, regTable);
                    }
                }
            }
        }
        catch (FileNotFoundException |
                IllegalAccessException |
                IllegalArgumentException |
                InvocationTargetException |
                NoSuchMethodException |
                SecurityException e) {
            throw new IPCException(e);
        }
    }

	//--------------------------------------------------------------------------------------------
	//  Remote connection management part
	//

    private synchronized void initializeManager() {
        if (this.manager == null) {
            // Created lazily by either the first server start or the first client connect, with
            // the ipc logger, which may be null.
            this.manager = GxRemoteSessionManager.getSessionManager(this.ipcLogger);
        }
    }

    GxRemoteSessionManager getRemoteSessionManager() {
        return this.manager;
    }

    /** Starts server via specified port **/

    public synchronized void startServer(
        /** Server port to use **/

        int portNum
    ) throws IPCException {
        try {
            this.initializeManager();
            this.manager.startRemoteConnectorListener(portNum);

            // Read back from the manager because port 0 asks for any free port; this stores the
            // port actually bound.
            this.serverPort = this.manager.getLocalPort();
        }
        catch (IOException e) {
            throw new IPCException(e);
        }
    }

    /** Starts server via any free port **/

    public void startServer() throws IPCException {
        this.startServer(0);
    }

    public boolean isServerRunning() {
        // Becomes true only after startServer succeeds; a failed start leaves the port at -1.
        return this.serverPort != UNITIALIZED_SERVER_PORT;
    }

    /** Gets the client port to connect via (it is executed at the server side only) **/

    public int getServerPort() {
        return this.serverPort;
    }

	//--------------------------------------------------------------------------------------------
	//  Process directory management
	//

    /** Generates unique count starting from 0 **/

    public synchronized long generateUniqueCount() {
        // Post-increment: the first call returns 0. Shared by all unique names and folders of this
        // session, so values never repeat within it.
        return this.uniqueFileNameCount++;
    }

    /** Generates unique string by using string format (with integer generator argument) **/

    public synchronized String generateUniqueString(String format) {
        // The format must accept one long argument, e.g. "tmp%d" gives "tmp0", then "tmp1".
        return String.format(format, this.generateUniqueCount());
    }

    /** Returns session directory of the process **/

    public File getSessionDirectory() {
        return this.sessionDirectory;
    }

    public File getUniqueDirectory(String prefix) throws IOException {
        return this.getUniqueSubdirectory(this.sessionDirectory, prefix);
    }

    /**
     * Generates unique subfolder name of the given folder; the folder itself
     * is not created
     *
     * The folder name has syntax <prefix>.<filenumber>, where file number is
     * a hex-digit number (e.g. u.da7a) of latest unique generated file name
     * on this process
     *
     * Optional prefix has default of "u"
     */

    public File getUniqueSubdirectory(
        /** Directory to generate folder in **/

        File directory,

        /** Prefix (default is u) **/

        String prefix
    ) throws IOException {
        // Example: prefix null or empty with count 42 gives "u.2a"; the count is hex.
        return new File(directory, String.format("%s.%x", Strings.noEmptyOr(prefix, "u"), this.generateUniqueCount()));
    }

    public String getProcessId() {
        return this.processId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    //--------------------------------------------------------------------------------------------
    //  Server connection & caching
    //

    /** Cached information about connection in progress **/

    private class CachedConnection {
        public IPCServerConnection connection;
        /**
         * Starts at 1 for the thread that created the entry; each cache hit adds one and each
         * release removes one.
         */
        public int connectionCount = 1;

        private Exception problem;

        public boolean isReady() {
            // Ready means the attempt finished either way; waiters block until one of the two
            // fields is set.
            return this.connection != null || this.problem != null;
        }
    }

    private HashMap<String, CachedConnection> serverConnections = new HashMap<>();

    /**
     * Connects to server using specified host, port and connector listener.
     *
     * In the first invocation, this method it performs the IPC initialization,
     * after initialization, it expects to be called from multiple threads
     *
     * This method caches the server connection, so repeating requests to the
     * same server multiple times gets cached results back and does not create
     * another connection.
     *
     * There are two ways how caching works:
     *
     * 1) the client needs to check that the connection instance has a single
     *    origin - this method is called from a single thread only, this is
     *    an advantage where there is a single-threaded communication
     *    with the server-side instance of the class (application context);
     *
     * 2) the client needs to make sure the connection usage appropriately with
     *    unrelated threads, this means that the same connection can be
     *    configured/managed from multiple threads at once; in this case, the
     *    caller must release the connection after the usage so the connection
     *    does not persist cached in this process endlessly
     */

    public IPCServerConnection connectToServer(
        /** Server host to connect to **/

        String host,

        /** Port of the remote server **/

        int port,

        /** IPC connector listener **/

        IFinishConnectorListener listener
    ) throws IPCException {
        // Entries are keyed by host and port, so one connection is shared by all callers to the
        // same server.
        String connectionId = IPCServerConnection.ID(host, port);
        CachedConnection cachedConnection = null;
        boolean connect = false;

        synchronized (this) {
            // 1. ensure the infrastructure is in place

            if (! this.firstClientCreated) {
                this.firstClientCreated = true;
                this.initializeManager();
            }

            // 2. determine wait of connecting to the server

            cachedConnection = this.serverConnections.get(connectionId);
            if (cachedConnection == null) {
                // no current connection, we connect, other callers
                // wait on the cached object until it is ready
                connect = true;
                cachedConnection = this.new CachedConnection();
                // The placeholder is published before connecting so concurrent callers wait on it
                // instead of opening a second connection.
                this.serverConnections.put(connectionId, cachedConnection);
            }
            else {
                // return this connection to the client
                cachedConnection.connectionCount++;
            }
        }

        // Connecting happens outside the session lock so a slow connect blocks only callers of
        // that same server.
        if (connect == false) {
            // If somebody else was connecting, wait for the connection
            // to be ready.

            synchronized (cachedConnection) {
                while (! cachedConnection.isReady()) {
                    try {
                        cachedConnection.wait();
                    }
                    catch (InterruptedException e) {
                        // Interruption stops waiting but leaves the count incremented for this
                        // caller.
                        throw new IPCException(e);
                    }
                }
                if (cachedConnection.problem != null) {
                    // Waiters share the creator's failure; the entry is already removed, so the
                    // next call tries afresh.
                    throw new IPCException(cachedConnection.problem);
                }
            }
        }
        else {
            synchronized (cachedConnection) {
                try {
                    // Create a server connection
                    cachedConnection.connection = new IPCServerConnection(this, host, port);
                }
                catch (Exception e) {
                    // Connection failed, try to reconnect when this method is called
                    // next time.
                    cachedConnection.problem = e;
                    synchronized (this) {
                        // Taking the session lock while holding the entry lock is safe from
                        // deadlock because no path takes them in the reverse order.
                        this.serverConnections.remove(connectionId);
                    }
                    throw new IPCException(e);
                }
                finally {
                    // Notify the pending threads that the connection attempt finished.
                    cachedConnection.notifyAll();
                }
            }
        }
        // The listener is added on every call, including cache hits, so each caller registers its
        // own listener.
        cachedConnection.connection.addConnectionListener(listener);
        return cachedConnection.connection;
    }

    /**
     * Releases the connection from the client side
     *
     * The client should release the connection from the thread(s) from which
     * it was requested (see the rationale for these conditions above the method
     * connectToServer()).
     */

    synchronized boolean releaseConnection(IPCServerConnection connection) {
        String connectionId = connection.getId();

        // Assumes the id is still cached; an unknown id yields no entry here.
        CachedConnection cachedConnection = this.serverConnections.get(connectionId);
        // A different connection under the same id (a newer one after a failure) is left untouched
        // and reported as released.
        if (cachedConnection.connection == connection) {
            // Returns false while other users remain; the entry is dropped only when the last user
            // releases.
            if (-- cachedConnection.connectionCount > 0) {
                return false;
            }
            this.serverConnections.remove(connectionId);
        }
        return true;
    }

	//--------------------------------------------------------------------------------------------
    //  Internal synchronization
	//

    /** Adds a connector listener **/

    public static void addConnectorListener(IFinishConnectorListener listener) {
        ContextManager.addConnectorListener(listener);
    }

	//--------------------------------------------------------------------------------------------
	//  IPC builder
	//

    public static <SUBCLASS extends Builder<SUBCLASS>> Builder<SUBCLASS> forApp(String appName) {
        return new Builder<SUBCLASS>(appName);
    }

    /**
     * Self-typed builder so subclass setters chain without casts.
     */
    public static class Builder<SUBCLASS extends Builder<SUBCLASS>> {
        private Object appLoggerId = null;
        private Object ipcLoggerId = null;
        private File sessionDirectory = Environment.getCurrentDirectory();

        /** The mandatory application name, used for the IPCSession generated file directories **/

		private final String appName;

		protected Builder(String appName) {
			this.appName = Strings.noNullOr(appName, "UNNAMED");
		}

		// Interfaces + non-final methods that return the instance

		public SUBCLASS directory(File sessionDirectory) {
			this.sessionDirectory = sessionDirectory;
			return THIS();
		}

		public SUBCLASS logging() {
			return this.ipcLogging().appLogging();
		}

		public SUBCLASS ipcLogging() {
			// Boolean true is a marker resolved at create() to the session directory, whatever
			// directory() sets later.
			this.ipcLoggerId = true;
			return THIS();
		}

		public SUBCLASS appLogging() {
			this.appLoggerId = true;
			return THIS();
		}

		public SUBCLASS logging(boolean on) {
			return this.ipcLogging(on).appLogging(on);
		}

		public SUBCLASS ipcLogging(boolean on) {
			if (on) {
				// With on false nothing changes, so an earlier logging choice is kept rather than
				// cleared.
				return this.ipcLogging(System.out);
			}
			return THIS();
		}

		public SUBCLASS appLogging(boolean on) {
			if (on) {
				return this.appLogging(System.out);
			}
			return THIS();
		}

		public SUBCLASS logging(File logDirectory) {
			return this.ipcLogging(logDirectory).appLogging(logDirectory);
		}

		public SUBCLASS logging(Path logDirectory) {
			return this.logging(logDirectory.toFile());
		}

		public SUBCLASS ipcLogging(File logDirectory) {
			this.ipcLoggerId = logDirectory;
			return THIS();
		}

		public SUBCLASS ipcLogging(Path logDirectory) {
			return this.ipcLogging(logDirectory.toFile());
		}

		public SUBCLASS appLogging(File logDirectory) {
			this.appLoggerId = logDirectory;
			return THIS();
		}

		public SUBCLASS appLogging(Path logDirectory) {
			return this.appLogging(logDirectory.toFile());
		}

		public SUBCLASS logging(PrintStream printStream) {
			return this.ipcLogging(printStream).appLogging(printStream);
		}

		public SUBCLASS ipcLogging(PrintStream printStream) {
			this.ipcLoggerId = printStream;
			return THIS();
		}

		public SUBCLASS appLogging(PrintStream printStream) {
			this.appLoggerId = printStream;
			return THIS();
		}

		// internals

		@SuppressWarnings("unchecked")
        private SUBCLASS THIS() {
			return (SUBCLASS) this;
		}

		private Object correctLoggerId(Object loggerId) {
		    // Only Boolean is remapped; File, PrintStream and null pass through to toLogger.
		    return (loggerId instanceof Boolean) ? this.sessionDirectory : loggerId;
		}

		// creation

        @SafeVarargs
        public final IPCSession create(
	            Class<? extends GeneratedInterfacesRegistration>...interfacesRegistration
		) throws IPCException {
            return new IPCSession(
                this.sessionDirectory,
                this.appName,
                this.correctLoggerId(this.appLoggerId),
                this.correctLoggerId(this.ipcLoggerId),
                interfacesRegistration
            );
        }
	}
}
