package com.lorvitec.au;

import com.lorvitec.log.LogWriter;
import com.lorvitec.util.IEMessage;
import com.lorvitec.util.IEThread;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 * A wrapper Properties object used to reference the system properties
 * and any thread specific property sets that have been registered.
 *
 * This property set provides support for the reference of multiple
 * property sets depending on the thread processing the reference.  
 *
 * This property collection provides support for reloadable properties.
 *
 * This property set provides support for user defined properties.
 *
 * The user defined properties are associated with this collection using
 * a static instance field forming the following Singleton pattern:
 *
 * public class ExampleServlet extends HttpServlet {
 *		private static final IEProperties props = IEProperties.getInstance();
 * }
 *
 * Optionally, user defined properties may be associated with Thread handles 
 * in order to provide support for thread specific properties.
 */
public class IEProperties extends DecryptingProperties {
	/** 
	 * A unique serial number used to address compatibility
	 * between class versions.
	 *
	 * @serial
	 */
	static final long serialVersionUID = 1L;

	private Hashtable propertySources    = new Hashtable  ();
	/**
	 * Used only when no service name is given; per-service sources are kept in propertySources.
	 */
	private String    globalPropertySource = null;   
	private Hashtable properties         = new Hashtable  ();
	private String    globalServiceName     = null;   

	private long      globalCreationTime = 0;
	/**
	 * Milliseconds; non-positive means the global table never expires.
	 */
	private long      globalTimeToLive   = -1;
	/**
	 * Holds at most one registration per thread. It is guarded by its own lock when iterated.
	 */
	private Vector    registeredThreads  = new Vector ();
	/**
	 * Each entry groups service names that share the first name's property collection.
	 */
	private Vector    associations       = new Vector ();

	private Vector    globalPropertyListeners = new Vector ();		// global property listeners
	private Hashtable localStaticObjects  = new Hashtable ();		// local static objects
	private Hashtable globalStaticObjects = new Hashtable ();		// global static objects

	/**
	 * This array defines the mapping of deprecated property names to non-deprecated
	 * property names.
	 */
	public static final String[] propertyNameMap = new String[] {
		".administration.baseUri", 				"com.lorvitec.administration.baseUri",
		".administration.defaultLocale", 		"com.lorvitec.administration.defaultLocale",
		".administration.principal", 			"com.lorvitec.administration.principal",
		".administration.secret", 				"com.lorvitec.administration.secret",
		".authenticationFiles", 				"com.lorvitec.credentialsFiles",
		".authenticationMapper", 				"com.lorvitec.credentialsMapper",
		".checkpoint.recover", 					"com.lorvitec.checkpoint.recover",
		".checkpoint.remove", 					"com.lorvitec.checkpoint.remove",
		".checkpoint.save", 					"com.lorvitec.checkpoint.save",
		".codebase", 							"com.lorvitec.taskProcessor.codebase",
		".compiler.classpath", 					"com.lorvitec.compiler.classpath",
		".compiler.javac.opts",					"com.lorvitec.compiler.javac.opts",
		".credentialsFiles", 					"com.lorvitec.credentialsFiles",
		".credentialsMapper", 					"com.lorvitec.credentialsMapper",
		".credentialsTimeToLive", 				"com.lorvitec.credentialsTimeToLive",
		".ieformatter.separator", 				"com.lorvitec.ieformatter.separator",
		".ieformatter.useDate", 				"com.lorvitec.ieformatter.useDate",
		".ieformatter.useHostName", 			"com.lorvitec.ieformatter.useHostName",
		".ieformatter.useServiceName", 			"com.lorvitec.ieformatter.useServiceName",
		".ieformatter.useThreadId", 			"com.lorvitec.ieformatter.useThreadId",
		".jms.defaultService",					"com.lorvitec.jms.defaultService",
		".jms.lib",								"com.lorvitec.jms.lib",
		".jms.adminObjectTTL", 					"com.lorvitec.jms.adminObjectTTL",
		".jms.baseUri", 						"com.lorvitec.jms.baseUri",
		".jms.baseUri.principal", 				"com.lorvitec.jms.baseUri.principal",
		".jms.baseUri.password", 				"com.lorvitec.jms.baseUri.password",
		".jms.badMessageQueue", 				"com.lorvitec.jms.badMessageQueue",
		".jms.connectionIdleTime", 				"com.lorvitec.jms.connectionIdleTime",
		".jms.CtxFactory", 						"com.lorvitec.jms.CtxFactory",
		".jms.password", 						"com.lorvitec.jms.password",
		".jms.username", 						"com.lorvitec.jms.username",
		".jms.recoveryRetryInterval", 			"com.lorvitec.jms.recoveryRetryInterval",
		".jsp.taglibs.authenticationChallenge", "com.lorvitec.jsp.taglibs.authenticationChallenge",
		".jsp.taglibs.authenticationProcessor", "com.lorvitec.jsp.taglibs.authenticationProcessor",
		".jsp.taglibs.authenticationTask", 		"com.lorvitec.jsp.taglibs.authenticationTask",
		".ldap.provider.credentials", 			"com.lorvitec.ldap.provider.credentials",
		".ldap.provider.principal", 			"com.lorvitec.ldap.provider.principal",
		".log.formatter", 						"com.lorvitec.log.formatter",
		".mail.originator", 					"com.lorvitec.mail.originator",
		".mail.smtp.password", 					"com.lorvitec.mail.smtp.password",
		".mail.smtp.server", 					"com.lorvitec.mail.smtp.server",
		".mail.smtp.username", 					"com.lorvitec.mail.smtp.username",
		".msg.baseUri",							"com.lorvitec.msg.baseUri",
		".msg.badMessageQueue", 				"com.lorvitec.msg.badMessageQueue",
		".msg.CtxFactory", 						"com.lorvitec.msg.CtxFactory",
		".msg.defaultExecutionQueue", 			"com.lorvitec.msg.defaultExecutionQueue",
		".msg.defaultResultsQueue", 			"com.lorvitec.msg.defaultResultsQueue",
		".msg.defaultTaskQueue", 				"com.lorvitec.msg.defaultTaskQueue",
		".msg.password", 						"com.lorvitec.msg.password",
		".msg.queueConnectionFactory", 			"com.lorvitec.msg.queueConnectionFactory",
		".msg.username", 						"com.lorvitec.msg.username",
		".properties.timeToLive", 				"com.lorvitec.properties.timeToLive",
		".request.xmlParser.debug", 			"request.xmlParser.debug",
		".request.xmlStream.debug", 			"request.xmlStream.debug",
		".security.signatureAlgorithm", 		"com.lorvitec.security.signatureAlgorithm",
		".serverSocketFactory.TCPportNumber", 	"com.lorvitec.serverSocketFactory.TCPportNumber",
		".SocketFactory.hostname", 				"com.lorvitec.SocketFactory.hostname",
		".SocketFactory.hostname.TCPportNumber","com.lorvitec.SocketFactory.hostname.TCPportNumber",
		".ssl.simpleServerSocket.TCPportNumber.algorithm", 				"com.lorvitec.ssl.simpleServerSocket.TCPportNumber.algorithm",
		".ssl.simpleServerSocket.TCPportNumber.keyFile", 				"com.lorvitec.ssl.simpleServerSocket.TCPportNumber.keyFile",
		".ssl.simpleServerSocket.TCPportNumber.keyStoreType", 			"com.lorvitec.ssl.simpleServerSocket.TCPportNumber.keyStoreType",
		".ssl.simpleServerSocket.TCPportNumber.password", 				"com.lorvitec.ssl.simpleServerSocket.TCPportNumber.password",
		".ssl.simpleServerSocket.TCPportNumber.protocol", 				"com.lorvitec.ssl.simpleServerSocket.TCPportNumber.protocol",
		".ssl.simpleServerSocket.TCPportNumber.requireClientAuthentication", "com.lorvitec.ssl.simpleServerSocket.TCPportNumber.requireClientAuthentication",
		".ssl.simpleSocket.hostname.algorithm", 						"com.lorvitec.ssl.simpleSocket.hostname.algorithm",
		".ssl.simpleSocket.hostname.keyFile", 							"com.lorvitec.ssl.simpleSocket.hostname.keyFile",
		".ssl.simpleSocket.hostname.keyStoreType", 						"com.lorvitec.ssl.simpleSocket.hostname.keyStoreType",
		".ssl.simpleSocket.hostname.password", 							"com.lorvitec.ssl.simpleSocket.hostname.password",
		".ssl.simpleSocket.hostname.protocol", 							"com.lorvitec.ssl.simpleSocket.hostname.protocol",
		".ssl.simpleSocket.hostname.TCPportNumber.algorithm", 			"com.lorvitec.ssl.simpleSocket.hostname.TCPportNumber.algorithm",
		".ssl.simpleSocket.hostname.TCPportNumber.keyFile", 			"com.lorvitec.ssl.simpleSocket.hostname.TCPportNumber.keyFile",
		".ssl.simpleSocket.hostname.TCPportNumber.keyStoreType", 		"com.lorvitec.ssl.simpleSocket.hostname.TCPportNumber.keyStoreType",
		".ssl.simpleSocket.hostname.TCPportNumber.password", 			"com.lorvitec.ssl.simpleSocket.hostname.TCPportNumber.password",
		".ssl.simpleSocket.hostname.TCPportNumber.protocol", 			"com.lorvitec.ssl.simpleSocket.hostname.TCPportNumber.protocol",
		".taskDelegateTimeToLive", 				"com.lorvitec.taskDelegateTimeToLive",
		".taskProcessor", 						"com.lorvitec.taskProcessor",
		".taskProcessor.templateRoot", 			"com.lorvitec.taskProcessor.templateRoot",
		".taskProcessor.remoteEnabled", 		"com.lorvitec.taskProcessor.remoteEnabled",
		".taskRootDirectory", 					"com.lorvitec.taskProcessor.templateRoot",
		".wes.baseUri", 						"com.lorvitec.wes.baseUri",
		".wes.badMessageQueue", 				"com.lorvitec.wes.badMessageQueue",
		".wes.CtxFactory", 						"com.lorvitec.wes.CtxFactory",
		".wes.password", 						"com.lorvitec.wes.password",
		".wes.subscriptionIdentifier", 			"com.lorvitec.wes.subscriptionIdentifier",
		".wes.topicConnectionFactory", 			"com.lorvitec.wes.topicConnectionFactory",
		".wes.username", 						"com.lorvitec.wes.username",
		".getRemoteHost", 						"com.lorvitec.getRemoteHost",
		".object.IeObject.collections",			"com.lorvitec.object.IeObject.collections",
		".taskProcessor.taskFileTimeToLive",    "com.lorvitec.taskProcessor.taskFileTimeToLive",
		".maxConnectionAge",                    "com.lorvitec.maxConnectionAge",
		".maxConnectionCacheSize",              "com.lorvitec.maxConnectionCacheSize",
		".jmx.stat.RequestCapturer.enabled",    "com.lorvitec.jmx.stat.RequestCapturer.enabled",
		".jmx.stat.TaskStatistics.enabled",     "com.lorvitec.jmx.stat.TaskStatistics.enabled",
		".jmx.stat.WebjectStatistics.enabled",  "com.lorvitec.jmx.stat.WebjectStatistics.enabled",
		".home",								"ie.home",
		".xml.one.invalidCharReplacement",		"com.lorvitec.xml.one.invalidCharReplacement",
		".util.fileDeletionInterval",			"com.lorvitec.util.fileDeletionInterval",
		".util.fileDeletionMaxRetries",			"com.lorvitec.util.fileDeletionMaxRetries"
	};

	/**
	 * These are prefixed properties for which a common prefix may map to the
	 * "com.lorvitec" prefix. 
	 */
	private static final String[] propertyNamePrefixes = new String[] {
		".mimeType.",
		".userAgent.",
		".compiler.libDirectory",
		".keystore.",
	};

	/*
	 * Singleton pattern instance variable.
	 */
	private static IEProperties INSTANCE = null;

	/**
	 * Get the singleton instance of a transient IEProperties class and
	 * assigns that reference to the System Properties instance data.  In 
	 * this way, all System.getProperty method calls will be handled by
	 * the IEProperties class.
	 *
	 * This method provides an alternative to user defined properties that
	 * are cached throughout the lifecycle of the JVM.  Use of this method
	 * as part of user specific property definitions enables to capacity of
	 * reloading user defined properties from an outside resource such as
	 * the wt.properties file.
	 * 
	 * @return static instance of a transient IEProperties object.
	 */
	public static final IEProperties getInstance() {
		if (INSTANCE == null) {
			// Preload common classes to avoid class loader deadlock issue
			preload();

			// reference to default (System) properties
			final Properties defaultProps = System.getProperties();

			// create wrapper for decoding, default, and conditional functionality;
			// assign the reference to System properties 
			INSTANCE = new IEProperties(defaultProps);
			// Replaces the JVM-wide system properties with this instance, so every
			// System.getProperty call is routed through getProperty here. The former system
			// properties become this instance's defaults.
			System.setProperties (INSTANCE);
		}
		return INSTANCE;
	}

	/**
	 * Preload classes that might be asynchronously loaded when using
	 * system properties access to prevent deadlock due to thread call
	 * using the system class loader.
	 */
	private static void preload() {
		try {
			// These classes are loaded before System.setProperties installs this instance. Their
			// loading then cannot re-enter property lookups that run through this class. A missing
			// class is only printed; the instance is still created.
			Class.forName("com.lorvitec.log.LogWriter");
			Class.forName("com.lorvitec.util.IEThread");
			Class.forName("com.lorvitec.util.IEMessage");
			Class.forName("com.lorvitec.util.IEResource");
			Class.forName("com.lorlevik.windchill.keystore.WTKeyStore");
			Class.forName("com.lorlevik.windchill.keystore.WTKeyStoreUtil");
			Class.forName("com.lorlevik.windchill.structconf.xconf.XconfUtil");
			Class.forName("wt.log4j.LogR");
			Class.forName("wt.util.WTProperties");
		}
		catch (ClassNotFoundException ex) {
			ex.printStackTrace (System.err);
		}
	}

	/**
	 * Default constructor, the property set is populated via the 
	 * assignProperties and setProperties methods.
	 */
	private IEProperties () {
		super ();
	}

	/**
	 * Constructor, the property set is populated from the provided values.
	 *
	 * @param defaults - the default property values.
	 */
	private IEProperties (Properties defaults) {
		super (defaults);
	}

	/**
	 * Exposes the former system properties that this instance falls back to.
	 */
	public Properties getDefaults () {
		return defaults;
	}

	/**
	 * Returns the property within the current Properties object with the property name
	 * provided.  The properties instance within the current thread is searched for the
	 * property name provided.  If not found, parent threads are searched until there are
	 * no further parents to reference.  Finally, the properties instance associated 
	 * with the global service name is searched.  If the service instance is not found
	 * and no global service is associated, search the defaults properties instance.  If 
	 * the property is not found, null is returned.
	 *
	 * @param propertyName The name of the property to be retrieved.
	 *
	 * @return String The property value associated with the property name 
	 *                provided.
	 */
	public String getProperty (String propertyName) {
		// With no properties set resolved for the calling thread's service, lookups fall back to
		// this instance's own table. That table in turn falls back to the former system
		// properties.
		Properties p = getProperties ();
		return p != null ? p.getProperty (propertyName) : super.getProperty (propertyName);
	}

	/**
	 * Returns the property within the current Properties object with the property name
	 * provided.  The properties instance within the current thread is searched for the
	 * property name provided.  If not found, parent threads are searched until there are
	 * no further parents to reference.  Finally, the properties instance associated 
	 * with the global service name is searched.  If the service instance is not found
	 * and no global service is associated, search the defaults properties instance.  If 
	 * the property is not found, return the defaultVal parameter.
	 *
	 * @param propertyName The name of the property to be retrieved.
	 * @param defaultVal   The default value to be returned if the property is not 
	 *			       defined.
	 * 
	 * @return String The property value associated with the property name 
	 *                provided or the defaultVal provided if the property name 
	 *                is not defined.
	 */
	public String getProperty (String propertyName, String defaultVal) {
		String propertyValue = getProperty (propertyName);
		return propertyValue != null ? propertyValue : defaultVal;
	}

	/**
	 * Get the mapped property name for the provided property name by deprecating
	 * the service name.
	 *
	 * @param serviceName - the associated service name (ie. ".taskProcessor")
	 * @param propertyName - the property name to be mapped
	 *
	 * @return String the mapped property name or null if no such mapping is found
	 * matching the service name provided.
	 */
	private String getPropertyMap (String serviceName, String propertyName) {
		// Names that do not start with the service name can never map. A null service or property
		// name also gives no mapping.
		if (serviceName == null || propertyName == null || !propertyName.startsWith (serviceName))
			return null;
		// Exact names are checked before the prefix list, and the first match wins. Several
		// deprecated names share one target (for example both ".credentialsFiles" and
		// ".authenticationFiles"), so whichever is set last overwrites it.
		for (int i = 0; i < propertyNameMap.length; i+=2) {
			if (propertyName.equals (serviceName + propertyNameMap[i]))
				return propertyNameMap[i+1];
		}
		for (int i = 0; i < propertyNamePrefixes.length; i+=1) {
			String mappedPrefix = serviceName + propertyNamePrefixes[i];
			if (propertyName.startsWith (mappedPrefix)) {
				// The text after the prefix is kept. For example, "svc.mimeType.pdf" maps to
				// "com.lorvitec.mimeType.pdf". ".compiler.libDirectory" has no trailing dot, so
				// "svc.compiler.libDirectoryExt" maps to
				// "com.lorvitec.compiler.libDirectoryExt".
				return "com.lorvitec" + propertyNamePrefixes[i] + propertyName.substring(mappedPrefix.length());
			}
		}
		return null;
	}

	/**
	 * Sets the property within the current Properties object to the property name
	 * provided.  The properties instance within the current thread is updated
	 * with the property name and value provided.
	 *
	 * @param propertyName The name of the property to be set.
	 * @param propertyValue The value of the property to be set.
	 * 
	 * @return Object The value that was retrieved from the internal properties
	 *                collection or defaults collection if available or null
	 *                if the value was not available.
	 */
	public Object setProperty (String propertyName, String propertyValue) {
		Properties p = getProperties ();
		Object ret = null;
		// The returned previous value refers only to the name given. Any mapped non-deprecated
		// name is written afterwards with the same value, and its previous value is discarded.
		ret = p != null ? p.put (propertyName, propertyValue) : super.put (propertyName, propertyValue);
		// Check for a mapped deprecated property
		String newPropertyName = getPropertyMap (getCurrentServiceName(), propertyName);
		if (newPropertyName != null)
			if (p != null)
				p.put (newPropertyName, propertyValue);
			else
				super.put (newPropertyName, propertyValue);
		return ret;
	}

	/** 
	 * Prints this property list out to the specified output stream.
	 *
	 * @param out - An output stream to receive output.
	 */
	public void list(PrintStream out) {
		list(new PrintWriter(out));
	}

	/** 
	 * Prints this property list out to the specified print writer.
	 *
	 * @param out - A print writer to receive output.
	 */
	public void list(PrintWriter out) {
		Properties p = getProperties ();
		if (p != null)
			p.list(out);
		else
			super.list (out);
	}

	/**
	 * Load a property list from the specified input stream into the 
	 * current property set.
	 *
	 * @param inStream - An input stream to read from.
	 */
	public void load(InputStream inStream) throws IOException {
		Properties p = getProperties ();
		if (p != null)
			p.load(inStream);
		else
			super.load (inStream);
	}

	/**
	 * Returns an enumeration of all the property keys within the current Properties object.
	 * The properties instance within the current thread is searched for property keys.  If 
	 * not found, parent threads are searched until there are no further parents to reference.  
	 * Finally, the properties instance associated with the global service name is searched.  
	 * If the service instance is not found and no global service is associated, search 
	 * the default properties instance.  If the property is not found, return empty 
	 * enumeration.
	 *
	 * @return Enumeration A enumeration of all the first level property keys.
	 */
	public Enumeration propertyNames() {
		Properties p = getProperties ();
		return p != null ? p.propertyNames() : super.propertyNames ();
	}

	/**
	 * Writes this property list (key and element pairs) to the output stream in a 
	 * format suitable for loading into a Properties using the load(InputStream) method.
	 *
	 * @param out     An output stream.
	 * @param header  A description of the property list.
	 *
	 * @exception ClassCastException if this Properties object contains any keys or 
	 *                               values that are not Strings.
	 * @exception IOException        if writing this property list to the specified output 
	 *                               stream throws an IOException.
	 */
	public void store(OutputStream out, String header) throws IOException {
		Properties p = getProperties ();
		if (p != null)
			p.store (out, header);
		else
			super.store (out, header);
	}

	/**
	 * Save the property list (key and element pairs) to the output stream in a 
	 * format suitable for loading into a Properties using the load(InputStream) method.
	 *
	 * If an exception is thrown, it is completely consumed.  It is recommended 
	 * to use store for invocations involving a catch block.
	 *
	 * @param out     An output stream.
	 * @param header  A description of the property list.
	 *
	 * @see store(OutputStream out, String header) method.
	 */
	public void save(OutputStream out, String header) {
		// Any I/O failure is printed and swallowed. Callers that must detect failure should use
		// store.
		try {
			store (out, header);
		} catch (IOException ex) {
			ex.printStackTrace (System.err);
		}
	}

	/**
	 * Clears this hashtable so that it contains no keys.
	 */
	public void clear () {
		Properties p = getProperties ();
		if (p != null)
			p.clear ();
		else
			super.clear ();
	}

	/**
	 * Creates a shallow copy of this hashtable. All the structure of the hashtable 
	 * itself is copied, but the keys and values are not cloned. This is a relatively 
	 * expensive operation.
	 *
	 * @return Object A clone of the IEProperties instance.
	 */
	public Object clone () {
		Properties p = getProperties ();
		return p != null ? p.clone () : super.clone ();
	}

	/**
	 * Tests if some key maps into the specified value in this hashtable. This operation 
	 * is more expensive than the containsKey method.
	 *
	 * @param value - a value to search for.
	 * @return boolean A value indicating the result of the search.
	 *
	 * @exception NullPointerException if the value is null.
	 */
	public boolean contains(Object value) {
		Properties p = getProperties ();
		return p != null ? p.contains (value) : super.contains (value);
	}

	/**
	 * Tests if the specified object is a key in this hashtable.
	 *
	 * @param key - possible key.
	 * @return boolean A value indicating the result of the search.
	 *
	 * @exception NullPointerException if the key is null.
	 */
	public boolean containsKey(Object key) {
		Properties p = getProperties ();
		return p != null ? p.containsKey (key) : super.containsKey (key);
	}

	/**
	 * Returns true if this hashtable maps one or more keys to this value.
	 *
	 * @param value - a value to search for.
	 * @return boolean A value indicating the result of the search.
	 *
	 * @exception NullPointerException if the value is null.
	 */
	public boolean containsValue(Object value) {
		Properties p = getProperties ();
		return p != null ? p.containsValue (value) : super.containsValue (value);
	}

	/**
	 * Returns an enumeration of the values in this hashtable.
	 *
	 * @return Enumeration Enumeration of property objects available.
	 */
	public Enumeration elements() {
		Properties p = getProperties ();
		return p != null ? p.elements () : super.elements ();
	}

	/**
	 * Returns a Set view of the mappings contained in this hashtable.
	 *
	 * @return Set Set of key values.
	 */
	public Set entrySet() {
		Properties p = getProperties ();
		return p != null ? p.entrySet () : super.entrySet ();
	}

	/**
	 * Compares the specified Object with this Map for equality, as per the definition in the Map interface.
	 *
	 * @param o - the Object to be compared for equality with this Map.
	 * @return boolean A value indicating the result of the search.
	 */
	public boolean equals(Object o) {
		Properties p = getProperties ();
		return p != null ? p.equals (o) : super.equals (o);
	}

	/**
	 * Returns the value to which this map maps the specified key.
	 *
	 * @param key - key whose associated value is to be returned.
	 * @return Object the value to which this map maps the specified key.
	 */
	public Object get(Object key) {
		Properties p = getProperties ();
		return p != null ? p.get (key) : super.get (key);
	}

	/**
	 * Returns the hash code value for this Map as per the definition in the Map interface.
	 *
	 * @return int the hash code value for this Map.
	 */
	public int hashCode() {
		Properties p = getProperties ();
		return p != null ? p.hashCode () : super.hashCode ();
	}

	/**
	 * Tests if the properties collection is empty.
	 *
	 * @return boolean A boolean value indicating the empty status of the collection.
	 */
	public boolean isEmpty() {
		Properties p = getProperties ();
		return p != null ? p.isEmpty () : super.isEmpty ();
	}

	/**
	 * Returns an enumeration of the keys in this hashtable.
	 *
	 * @return Enumeration Enumeration of property objects available.
	 */
	public Enumeration keys() {
		Properties p = getProperties ();
		return p != null ? p.keys () : super.keys ();
	}

	/**
	 * Returns a Set view of the keys contained in this hashtable.
	 *
	 * @return Set Set of key values.
	 */
	public Set keySet() {
		Properties p = getProperties ();
		return p != null ? p.keySet () : super.keySet ();
	}

	/**
	 * Adds the key/value pair specified.
	 *
	 * @param key   Object reference to be added to the property collection.
	 * @param value Object reference to be added to the property collection.
	 * @return Object Value set into collection, or null if not set.
	 */
	public Object put(Object key, Object value) {
		// Only String pairs go through setProperty and so get the deprecated-name mapping. Any
		// other key or value type is stored exactly as given.
		if (key instanceof String && value instanceof String)
			return setProperty ((String) key, (String) value);
		Properties p = getProperties ();
		return p != null ? p.put (key, value) : super.put (key, value);
	}

	/**
	 * Adds all key/value pairs in the formal argument to this hashtable.
	 *
	 * @param t - map of property objects to be associated with this Properties class instance.
	 */
	public void putAll(Map t) {
		Properties p = getProperties ();
		if (p != null)
			p.putAll (t);
		else
			super.putAll (t);
	}

	/**
	 * Removes the key specified.
	 *
	 * @return Object - Value set into collection, or null if not set.
	 */
	public Object remove(Object key) {
		Properties p = getProperties ();
		return p != null ? p.remove (key) : super.remove (key);
	}

	/**
	 * Returns the number of keys in this hashtable.
	 *
	 * @return int Number of keys contained in this class instance.
	 */
	public int size() {
		Properties p = getProperties ();
		return p != null ? p.size () : super.size ();
	}

	/**
	 * Returns a string representation of this Hashtable object in the form of a set of 
	 * entries, enclosed in braces and separated by the ASCII characters '," (comma and space). 
	 * Each entry is rendered as the key, an equal sign =, and the associated element, 
	 * where the toString method is used to convert the key and element to a string.
	 *
	 * @return String String representation of the current properties class instance.
	 */
	public String toString() {
		Properties p = getProperties ();
		return p != null ? p.toString () : super.toString ();
	}

	/**
	 * Returns a collection view of the values contained in this hashtable.
	 *
	 * @return Collection A collection of value objects.
	 */
	public Collection values() {
		Properties p = getProperties ();
		return p != null ? p.values () : super.values ();
	}

	/**
	 * Sets the global service name.
	 *
	 * @param globalServiceName   The name of the new global service.
	 */
	public void setGlobalServiceName (String globalServiceName) {
		this.globalServiceName = globalServiceName;
	}

	/**
	 * Returns this global service name.
	 *
	 * @return globalServiceName   The name of the current global service.
	 */
	public String getGlobalServiceName () {
		return globalServiceName;
	}

	/**
	 * Initialize the properties wrapper associated with the current thread so that
	 * a Properties reference is available for the current service name (if any).
	 */
	public void initializeProperties () {
		initializeProperties (getCurrentServiceName());
	}

	/**
	 * Initialize the properties wrapper associated with the current thread so that
	 * a Properties reference is available for the given service name.
	 *
	 * @param serviceName   The name of the service to be initialized (if any).
	 */
	public void initializeProperties (String serviceName) {
		// Initialize new instance of PropertiesWrapper associated with the current service name.
		setProperties (serviceName, defaults == null ? new PropertiesWrapper () : new PropertiesWrapper (defaults));
	}

	/**
	 * Assigns the property collection to the properties collection associated
	 * with the current thread (as registered via the threadRegistered method).
	 *
	 * @param properties   The Properties object to be assigned to the current (or global) service name.
	 */
	public void setProperties (Properties properties) {
		// Assigns to the current thread's service only. With no service resolvable, the call does
		// nothing.
		setProperties (getCurrentServiceName(), properties);
	}

	/**
	 * Assigns the property collection to the properties collection associated
	 * with the current thread (as registered via the threadRegistered method).
	 *
	 * @param propertiesKey The key for the new Properties object entry.
	 * @param properties    The Properties object to be assigned to the current (or global) service name.
	 */
	public void setProperties (String propertiesKey, Properties properties) {
		if (propertiesKey == null)
			return;
		// Copy over property changes listeners.
		if (properties != null && properties instanceof PropertiesWrapper) {
			// When one wrapper replaces another for the same key, the old wrapper's listeners are
			// copied across, so registrations survive a reload. Re-setting the very same wrapper
			// returns early, which avoids adding its listeners to itself twice.
			Properties existing = findProperties (propertiesKey);
			if (properties == existing)
				return;		// no need to process further.
			if (existing != null && existing instanceof PropertiesWrapper) {
				Enumeration e = ((PropertiesWrapper)existing).getListeners();
				while (e.hasMoreElements())
					((PropertiesWrapper)properties).addListener ((PropertyListener)e.nextElement());
			}
		}
		// Associate the service name to the collection.
		if (properties != null)
			this.properties.put (propertiesKey, properties);
		else
			this.properties.remove (propertiesKey);
	}
	
	private ThreadRegistration findRegistration (Thread t) {
		synchronized (registeredThreads) {
			for (Iterator i = registeredThreads.iterator(); i != null && i.hasNext();) {
				ThreadRegistration registration = (ThreadRegistration)i.next ();
				// Threads are matched by identity. Each thread has at most one registration,
				// because _registerThread removes any existing one first.
				if (registration.t == t)
					return registration;
			}
		}
		return null;
	}

	/**
	 * Get the service name registered with the nearest parent thread of the current thread. 
	 *
	 * @return String the parent service name or null if none is registered.
	 */
	public String getParentServiceName () {
		String serviceName = null;
		// check for parent thread service name registration.
		Thread t = Thread.currentThread();
		// Only IEThread carries a parent link, so the walk stops at the first thread of another
		// type. It also stops at the nearest ancestor that has a registration.
		while (t instanceof IEThread) {
			t = ((IEThread)t).getParentThread();
			if (t == null)
				break;
			ThreadRegistration registration = findRegistration (t);
			if (registration != null) {
				serviceName = registration.getServiceName();
				break;
			}
		}
		return serviceName;
	}

	/**
	 * Get a service name thread if currently registered to the thread or
	 * any parent thread the current thread chain.
	 *
	 * If no thread registration is found, the global service name is returned.
	 *
	 * @return String the service name or null if none is available.
	 */
	public String findCurrentServiceName () {
		// Check for a service name associated with this object.
		String serviceName = getCurrentServiceName ();
		if (serviceName == null)
			serviceName = getParentServiceName ();
		if (serviceName == null)
			serviceName = getGlobalServiceName ();
		return serviceName;
	}

	/**
	 * Get a service name thread if currently registered with the current thread.
	 *
	 * If no thread registration is found, the parent service name is returned.
	 *
	 * @return String the service name or null if none is registered.
	 */
	public String getCurrentServiceName () {
		// Check for a service name associated with this object.
		ThreadRegistration registration = findRegistration (Thread.currentThread());
		// An unregistered thread inherits its nearest registered ancestor's service name.
		// findCurrentServiceName adds the global service name as a final fallback.
		if (registration == null) {
			return getParentServiceName();
		}
		return registration.getServiceName ();
	}	

	/**
	 * Associate a given service name with an existing associated service name.
	 *
	 * @param primaryServiceName - the primary service name assigned
	 * @param secondaryServiceName - the secondary service name to be associated with the primary service name
	 */
	public void associate (String primaryServiceName, String secondaryServiceName) {
		PropertyAssociation association = findAssociation (primaryServiceName);
		if (association == null) {
			association = new PropertyAssociation (primaryServiceName);
			associations.addElement (association);
		}
		association.addAssociation (secondaryServiceName);
	}

	private PropertyAssociation findAssociation (String secondaryServiceName) {
		for (int i=0;i<associations.size();i++) {
			PropertyAssociation association = (PropertyAssociation)associations.elementAt (i);
			// This matches any name in an association, including its primary name. getServiceName
			// always answers with the primary, the first name added.
			if (association.equals (secondaryServiceName))
				return association;

		}
		return null;
	}

	/**
	 * Returns the reference to the properties collection associated with
	 * the current thread (as registered via the threadRegistered method).
	 *
	 * @return Properties   The Properties object associated with the current thread
	 *     registration or null if the current thread is not registered.
	 */
	public Properties getProperties () {
		return getProperties (getCurrentServiceName ());
	}

	/**
	 * Finds the properties collection associated with the specified service
	 * name, or with its associated primary service if none is registered
	 * directly.
	 *
	 * @param serviceName The service name for which the property collection
	 *     reference is being requested or null if the current service name
	 *     is to be referenced.
	 *
	 * @return Properties   The Properties object found or null if none.
	 */
	private Properties findProperties (String serviceName) {
		Properties p = null;
		// With no name resolvable for the thread, the result is null, and callers then use this
		// instance's own table.
		if (serviceName == null)
			serviceName = findCurrentServiceName();
		if (serviceName != null)
			p = (Properties)properties.get (serviceName);
		// check for associated service name's properties collection.
		if (p == null) {
			// A secondary service with no collection of its own shares its primary service's
			// collection.
			PropertyAssociation association = findAssociation (serviceName);
			if (association != null) {
				p = (Properties)properties.get (association.getServiceName());
			}
		}
		return p;
	}

	/**
	 * Returns the reference to the properties collection associated with
	 * the current thread (as registered via the threadRegistered method).
	 *
	 * If a a current time-to-live value is set for the Properties collection,
	 * and the associated creation time that is older than the current time less
	 * the time to live value, the Properties collection is reloaded from the
	 * property source associated with the given service name.  If not defined
	 * with the Properties collection, the service name is then derrived from
	 * the associated service (the service sharing the same property set).
	 *
	 * @param serviceName The service name for which the property collection
	 *     reference is being requested or null if the current service name
	 *     is to be referenced.
	 *
	 * @return Properties   The Properties object associated with the current thread
	 *     registration or null if the current thread is not registered.
	 */
	public Properties getProperties (String serviceName) { 
		if (serviceName == null)
			serviceName = findCurrentServiceName();
		Properties p = findProperties (serviceName);
		if (p == null || p instanceof PropertiesWrapper) {
			if (p != null && ((PropertiesWrapper)p).expired()) {
				// unwrap associated service name
				PropertyAssociation association = findAssociation (serviceName);
				// The reload is done for the primary service when one exists, since that service
				// owns the shared property source.
				String unwrappedService = association != null ? association.getServiceName() : serviceName;
				if (LogWriter.log.verboseInfo) LogWriter.log.println ("info", "IEProperties: properties expired for \""+unwrappedService+"\" reloading...");
				// For a wrapper, the backup is the same object. The reload builds a fresh wrapper,
				// so the old one stays intact and can be reinstated if loading fails.
				Properties backUp = backUpProperties (p);
				try  {
					((PropertiesWrapper)p).resetCreationTime ();
					resetProperties (unwrappedService);
					// update the reference to the newly created properties - if necessary.
					p = findProperties (serviceName);
					firePropertiesChange (p);
				} catch (IOException ex) {
					// Restore the backed up properties
					restoreProperties (unwrappedService, backUp);
					if (LogWriter.log.verboseError) LogWriter.log.println ("error", ex);
				}
			} else if (p == null && globalTimeToLive > 0 && globalCreationTime + globalTimeToLive < System.currentTimeMillis()) {
				// unwrap associated service name
				PropertyAssociation association = findAssociation (serviceName);
				String unwrappedService = association != null ? association.getServiceName() : serviceName;
				if (LogWriter.log.verboseInfo) LogWriter.log.println ("info", "IEProperties: properties expired for \""+unwrappedService+"\" reloading...");
				Properties backUp = backUpProperties (null);
				try  {
					globalCreationTime = System.currentTimeMillis();
					super.clear();
					resetProperties (unwrappedService);
					firePropertiesChange ((Properties)null);
				} catch (IOException ex) {
					// Restore the backed up properties
					restoreProperties (unwrappedService, backUp);
					if (LogWriter.log.verboseError) LogWriter.log.println ("error", ex);
				}
			}
		}
		return p;
	}

	/**
	 * Register the current thread as being associated with the properties instance.
	 *
	 * @param serviceName - the service name associated with
	 * the current thread. 
	 */
	public void registerThread (String serviceName) {
		// Order matters here. The old registration is replaced first, then registrations of dead
		// threads are dropped. The final lookup triggers an expiry reload, if one is due, while
		// this thread is already registered.
		_registerThread (serviceName);
		expire ();
		// do this to initiate properties expiration notice 
		// (in an event thread outside the service thread.
		getProperties (serviceName);
	}

	/**
	 * Register the current thread as being associated with the properties instance.
	 *
	 * @param serviceName - the service name associated with
	 * the current thread. 
	 */
	private void _registerThread (String serviceName) {
		if (threadRegistered()) {
			unregisterThread ();
		}
		// The Vector does its own locking for this add. This method does not hold the
		// registeredThreads lock between the check and the add.
		registeredThreads.addElement (new ThreadRegistration (
			Thread.currentThread(), serviceName));
	}

	/**
	 * Indicate whether the current thread is registered.
	 *
	 * @return boolean indicating whether the current thread is registered.
	 */
	public boolean threadRegistered () {
		synchronized (registeredThreads) {
			Thread t = Thread.currentThread();
			for (Iterator i = registeredThreads.iterator(); i != null && i.hasNext();) {
				ThreadRegistration r = (ThreadRegistration) i.next();				
				if (r.t == t)
					return true;
			}
			return false;
		}
	}

	/**
	 * Unregister the current thread from being associated with 
	 * the properties instance.
	 */
	public void unregisterThread () {
		Thread t = Thread.currentThread();

		// collect references to be removed
		synchronized (registeredThreads) {
			// Matches are collected first and removed afterwards, so the Vector is not modified
			// while it is being iterated.
			List removeMe = new ArrayList (registeredThreads.size());
			for (Iterator i = registeredThreads.iterator(); i != null && i.hasNext();) {
				ThreadRegistration r = (ThreadRegistration) i.next();				

				if (r.t == t)
					removeMe.add (r);
			}

			registeredThreads.removeAll (removeMe);
		}
	}

	/**
	 * Assign the property source for the current thread registration.
	 *
	 * @param propertySource String value specifying the location of the property source.
	 */
	public void setPropertySource (String propertySource) {
		setPropertySource (getCurrentServiceName(), propertySource);
	}

	/**
	 * Assign the property source for the service name thread registration provided,
	 * or the global property source if the service name is null.
	 *
	 * @param serviceName The service name reference.
	 * @param globalPropertySource String value specifying the location of the property source.
	 */
	public void setPropertySource (String serviceName, String globalPropertySource) {
		// A null source is ignored, so an existing source cannot be cleared through this method. A
		// null service name sets the global source instead.
		if (serviceName != null && globalPropertySource != null) {
			propertySources.put (serviceName, globalPropertySource);
		}
		else if (serviceName == null && globalPropertySource != null) {
			this.globalPropertySource = globalPropertySource;
		}
	}

	/**
	 * Return the property source for the identified service name, or the
	 * global property source if the service name is null.
	 *
	 * @param serviceName The service name reference.
	 *
	 * @return The property source reference or null if the property source is
	 * not associated with the specified service name.
	 */
	public String getPropertySource (String serviceName) {
		// A null service name reads the global source, not the source of the current thread's
		// service.
		return serviceName != null ? (String)propertySources.get (serviceName) : globalPropertySource;
	}

	/**
	 * Return the property source for the current thread registration assuming
	 * the threadRegistered() method has been called.
	 *
	 * @return The property source reference or null if the property source is
	 * not associated with the identified service association.
	 */
	public String getPropertySource () {
		return getPropertySource (getCurrentServiceName());
	}

	/**
	 * Remove thread registrations whose threads are no longer alive.
	 */
	private void expire () {
		synchronized (registeredThreads) {
			List removeMe = new ArrayList (registeredThreads.size());
			for (Iterator i = registeredThreads.iterator(); i != null && i.hasNext();) {
				ThreadRegistration r = (ThreadRegistration) i.next();				
	
				// check for inactive thread
				if (!r.getThread().isAlive()) {
					removeMe.add (r);
				}
			}
			registeredThreads.removeAll (removeMe);
		}
	}

	/**
	 * Reload the properties collection registered with the given (or current) service name.
	 */
	public void reloadProperties (String serviceName) throws IOException {
		if (serviceName == null)
			serviceName = findCurrentServiceName();
		String propertySource = serviceName == null ? getPropertySource() : getPropertySource(serviceName);
		// A secondary service without its own source reloads from its primary's source. The
		// primary's name is then used for everything that follows, including listener
		// notification.
		if (propertySource == null && serviceName != null) {
			PropertyAssociation association = findAssociation (serviceName);
			if (association != null) {
				serviceName = association.getServiceName();
				propertySource = getPropertySource (serviceName);
			}
		}
		// A reload request with no resolvable source fails with an IOException, and the existing
		// properties stay unchanged.
		if (propertySource == null) {
			IEMessage message = new IEMessage (
				"com.lorvitec.util.IEResource", "199", new Object[]{serviceName});
			throw new IOException (message.getLocalizedMessage());
		}
		Properties p = serviceName == null ? getProperties() : getProperties (serviceName);
		Properties backUp = backUpProperties (p);
		try  {
			if (p instanceof PropertiesWrapper)
				((PropertiesWrapper)p).resetCreationTime ();
			resetProperties (serviceName);
			firePropertiesChange (serviceName);
		} catch (IOException ex) {
			// Restore the backed up properties
			if (LogWriter.log.verboseError) LogWriter.log.println ("error", "Failed to reload properties, restoring previous property set.");
			restoreProperties (serviceName, backUp);
			// The previous set is restored before the failure is rethrown to the caller.
			throw ex;
		}
	}

	/**
	 * Reset the properties of the current service name from its property source.
	 */
	public void resetProperties () throws IOException {
		resetProperties (getCurrentServiceName());
	}

	/**
	 * Method to retrieve information from the property server 
	 */
	public void resetProperties (String serviceName) throws IOException {
		// A null name means the global service, unlike getProperties, which resolves null through
		// the thread.
		if (serviceName == null)
			serviceName = globalServiceName;
		String propertySource = getPropertySource(serviceName);
		if (propertySource == null) {
			IEMessage message = new IEMessage (
				"com.lorvitec.util.IEResource", "199", new Object[]{serviceName});
			throw new IOException (message.getLocalizedMessage());
		}
		// Every reset builds a new wrapper layered over the defaults, so keys removed from the
		// source disappear. setProperties then carries the old wrapper's listeners across.
		PropertiesWrapper p = defaults == null
			? new PropertiesWrapper(): new PropertiesWrapper (defaults);
		resetProperties (serviceName, propertySource, p);
		// set the updated reference for the current thread.
		setProperties (serviceName, p);
	}

	/**
	 * Method to retrieve information from the property server 
	 */
	private void resetProperties (String serviceName, String propertySource, PropertiesWrapper p) throws IOException {
		String source = decrypt (propertySource);
		// The current thread is registered under the target service only for the duration of the
		// load. Property lookups made while loading then resolve against that service. The finally
		// block puts back the registration that was in effect before.
		String savedServiceName = getCurrentServiceName();
		unregisterThread ();
		if (serviceName != null)
			registerThread (serviceName);
		try {			
			Properties resource = new Properties();

			// Check for a URI provider reference (ie. jar, ldap, etc.)
			boolean uriProvider = false;
			int index = source.indexOf ("://");
			if (index != -1 || source.startsWith ("jar:"))
				uriProvider = true;

			if (uriProvider) {
				if (index != -1 && source.substring (0, index).equalsIgnoreCase ("ldap")) {
					if (source.indexOf ('?') == -1)
						source += "?ptcProperty,seeAlso?sub?objectClass=ptcApplicationProperties";
					DirectoryPropertyInputStream ldapIs = new DirectoryPropertyInputStream (source);
					resource.load (ldapIs);
					ldapIs.close ();
				}
				else {
					URL url = new URL (source);
					resource.load (url.openStream());
				}
			} else {
				if (source.startsWith ("file:/")) {
					// Strips the "file:" scheme but keeps the leading slash. For example,
					// "file:/opt/x.properties" becomes "/opt/x.properties".
					source = source.substring (5);
				}
				FileInputStream fis = new FileInputStream (source);
				resource.load (fis);
				fis.close ();

				// Process "seeAlso" property reference if available.
				String seeAlso = resource.getProperty ("seeAlso", null);
				// The seeAlso file is loaded into the same target before this file's own entries
				// are copied, so a key defined in both ends up with this file's value. Chaining
				// only happens for plain file sources, never for URL or LDAP sources.
				if (seeAlso != null)
					resetProperties (serviceName, seeAlso, p);
			}

			// An empty source is reported but not treated as an error; it still replaces the
			// previous set.
			if (resource.size() < 1)
				System.err.println ("Property resource contains no property definitions: "+source);

			// This code represents a significant overhead for large property sets
			for (Enumeration e = resource.propertyNames(); e.hasMoreElements();) {
				String qname = (String)e.nextElement ();
				String value = resource.getProperty (qname);

				if (p != null)
					p.setProperty (qname, value);
				else
					super.setProperty (qname, value);

				// Check for a mapped deprecated property
				String newPropertyName = getPropertyMap (serviceName, qname);
				if (newPropertyName != null) {
					if (p != null)
						p.setProperty (newPropertyName, value);
					else
						super.setProperty (newPropertyName, value);
				}
			}

			// Only the global path, which has no wrapper, tracks creation time in
			// globalCreationTime.
			if (p == null)
				globalCreationTime = System.currentTimeMillis();

			// retrieve the TTL property - if set
			long ttl = -1;
			String sTtl = p != null ? p.getProperty(
				"com.lorvitec.properties.timeToLive", "-1")
				: super.getProperty (
					"com.lorvitec.properties.timeToLive", "-1");
			try {
				// The time-to-live property is given in minutes and kept in milliseconds, so 5
				// becomes 1000 * 60 * 5 = 300000. The default "-1" becomes -60000. A wrapper turns
				// that into -1 through setTimeToLive, and the global path stores it as is; both
				// count as "no expiry" because only positive values are tested. A value that does
				// not parse leaves the previous TTL unchanged.
				ttl = 1000 * 60 * Long.parseLong (sTtl);
				if (p != null && p instanceof PropertiesWrapper)
					p.setTimeToLive (ttl);
				else
					globalTimeToLive = ttl;
			} catch (NumberFormatException e) {}

		}
		catch (Exception ex) {
			ex.printStackTrace (System.err);
			// Every failure reaches the caller as an IOException. Non-I/O errors are wrapped using
			// their toString text.
			if (ex instanceof IOException)
				throw (IOException)ex;
			throw new IOException (ex.toString());
		}
		finally {
			// This runs on success and on failure. If the thread had no service name beforehand,
			// it is left unregistered rather than re-registered.
			unregisterThread ();
			if (savedServiceName != null)
				registerThread (savedServiceName);
		}
	}

	/**
	 * Fire a "refresh properties" event associated with a current properties collection.
	 *
	 * @param serviceName
	 */
	public void firePropertiesChange (String serviceName) {
		// The thread is switched to the target service so that getProperties resolves that
		// service's wrapper and listeners. The previous registration is restored even if a
		// listener throws.
		String savedServiceName = getCurrentServiceName();
		unregisterThread ();
		registerThread (serviceName);
		try {
			firePropertiesChange (getProperties (serviceName));
		} finally {
			unregisterThread ();
			if (savedServiceName != null)
				registerThread (savedServiceName);
		}
	}

	/**
	 * Fire a "refresh properties" event associated with a current properties collection.
	 */
	public void firePropertiesChange () {
		firePropertiesChange (getProperties());
	}

	private void firePropertiesChange (Properties p) {
		Enumeration e = null;
		// Listeners belong to a wrapper. Without one, for example for null or a plain Properties,
		// the global listener list is used.
		if (p != null && p instanceof PropertiesWrapper) {
			e = ((PropertiesWrapper)p).getListeners();
		} else {
			e = globalPropertyListeners.elements();
		}
		// Listeners are called on the calling thread, in registration order. An exception from one
		// listener stops the rest from being called.
		while (e.hasMoreElements()) {
			((PropertyListener)e.nextElement()).refreshProperties ();
		}
	}

	/**
	 * Returns the service names with registered property collections, or null if there are none.
	 */
	public Vector getRegisteredServiceNames() {
		Vector v = new Vector ();
		for (Enumeration e = properties.keys(); e.hasMoreElements();) {
			v.addElement (e.nextElement());
		}
		// Returns null rather than an empty Vector when no collection is registered.
		return v.size() > 0 ? v : null;
	}

	/**
	 * Place a static object reference in the thread specific collection of 
	 * static objects.  Note that static objects are associated with both 
	 * the global service name and the service name associated with the 
	 * current thread.
	 */
	public Object setStaticObjectReference (Object reference, Object value) {
		Object ret = null;
		// Static objects are kept per service name, or globally when no service name resolves.
		String name = findCurrentServiceName();
		if (name == null) {
			ret = globalStaticObjects.put (reference, value);
		} else {
			Hashtable ht = (Hashtable)localStaticObjects.get (name);
			if (ht == null) {
				// A secondary service without its own table shares its primary's table. If neither
				// has one, an empty table is created under this service's name.
				PropertyAssociation association = findAssociation (name);
				if (association != null) {
					ht = (Hashtable)localStaticObjects.get 
						(association.getServiceName());
				}
				if (ht == null) {
					ht = new Hashtable ();
					localStaticObjects.put (name, ht);
				}
			}
			ret = ht.put (reference, value);
		}
		return ret;
	}

	/**
	 * Get a static object reference from the thread specific collection of 
	 * static objects, or from the global collection if no service name is
	 * associated with the current thread.
	 */
	public Object getStaticObjectReference (Object reference) {
		Object result = null;
		String name = findCurrentServiceName();
		if (name == null) {
			result = globalStaticObjects.get (reference);
		} else {
			Hashtable ht = (Hashtable)localStaticObjects.get (name);
			if (ht == null) {
				PropertyAssociation association = findAssociation (name);
				if (association != null) {
					ht = (Hashtable)localStaticObjects.get 
						(association.getServiceName());
				}
				if (ht == null) {
					// Even a lookup creates an empty table for the service when none exists. After
					// that, this service no longer falls back to its primary's table.
					ht = new Hashtable ();
					localStaticObjects.put (name, ht);
				}
			}
			result = ht.get (reference);
		}
		return result;
	}

	/**
	 * List local static object references for a given reference name, keyed by service name.
	 */
	Map<String,Object> listLocalStaticObjectReferences(Object reference) {
		Map<String,Object> result = new HashMap<String,Object>();
		for (Iterator i = localStaticObjects.keySet().iterator(); i != null && i.hasNext();) {
			String serviceName = (String)i.next();
			Hashtable ht = (Hashtable)localStaticObjects.get (serviceName);
			// Only services whose table holds a non-null value for the reference appear in the
			// result.
			Object value = ht != null ? ht.get (reference) : null;
			if (value != null)
				result.put (serviceName, value);
		}
		return result;
	}

	/**
	 * Remove a static object reference from the thread specific collection of 
	 * static objects, or from the global collection if no service name is
	 * associated with the current thread.
	 */
	public Object removeStaticObjectReference (Object reference) {
		Object result = null;
		String name = findCurrentServiceName();
		if (name == null) {
			result = globalStaticObjects.remove (reference);
		} else {
			Hashtable ht = (Hashtable)localStaticObjects.get (name);
			if (ht == null) {
				PropertyAssociation association = findAssociation (name);
				if (association != null) {
					ht = (Hashtable)localStaticObjects.get 
						(association.getServiceName());
				}
				if (ht == null) {
					// Removal also creates an empty table when none exists, in the same way as
					// lookup.
					ht = new Hashtable ();
					localStaticObjects.put (name, ht);
				}
			}
			result = ht.remove (reference);
		}
		return result;
	}

	/**
	 * Associates the listener provided to the Properties object associated with 
	 * the current thread (as registered via the threadRegistered method).  If 
	 * no Properties object is associated with the current thread, the global
	 * property listener is used.
	 *
	 * @param listener     Property listener to be registered with the current property set.
	 */
	public void registerPropertyListener (PropertyListener listener) {
		// Removing the listener first means registering the same listener twice leaves a single
		// entry.
		unregisterPropertyListener (listener);
		if (listener == null)
			return;
		Properties p = getProperties();
		// The listener attaches to the wrapper of the current service. If a later reload replaces
		// that wrapper, the listener is carried over by setProperties.
		if (p instanceof PropertiesWrapper) {
			((PropertiesWrapper)p).addListener (listener);
		} else {
			globalPropertyListeners.addElement (listener);
		}
	}

	/**
	 * Unregister the listener provided from the Properties object associated
	 * with the current thread.
	 *
	 * @param listener     Property listener to be unregistered with the current 
	 *     property set if registered.
	 */
	public void unregisterPropertyListener (PropertyListener listener) {
		if (listener == null)
			return;
		Properties p = getProperties();
		if (p instanceof PropertiesWrapper) {
			((PropertiesWrapper)p).removeListener (listener);
		} else {
			globalPropertyListeners.removeElement (listener);
		}
	}

	/**
	 * Back up the current property set so that it may be restored in the 
	 * event that the current property refresh request fails.
	 */
	private Properties backUpProperties (Properties properties) {
		// A non-null set is returned as is, not copied. For null, the copy takes names from
		// propertyNames, which also includes default keys, so restoring writes default values into
		// this instance's own table.
		if (properties != null)
			return properties;
		Properties backUp = new Properties ();
		for (Enumeration e = super.propertyNames(); e.hasMoreElements();) {
			String qname = (String)e.nextElement ();
			backUp.put (qname, super.getProperty (qname));
		}
		return backUp;
	}

	/**
	 * Restore a previously backed up properties set.
	 */
	private void restoreProperties (String serviceName, Properties backUp) {
		// A wrapper backup is reinstated as the service's collection with a fresh creation time. A
		// plain backup is merged back into this instance's own table.
		if (backUp instanceof PropertiesWrapper) {
			((PropertiesWrapper)backUp).resetCreationTime ();
			if (serviceName == null)
				setProperties (backUp);
			else
				setProperties (serviceName, backUp);
		} else {
			// This code represents a significant overhead for large property sets
			for (Enumeration e = backUp.propertyNames(); e.hasMoreElements();) {
				String qname = (String)e.nextElement ();
				// Merging only adds and overwrites entries; it does not remove keys that were
				// added by the failed load.
				super.put (qname, backUp.getProperty (qname));
			}
			globalCreationTime = System.currentTimeMillis();
		}
	}

	/**
	 * Inner class used to associate Thread handles with property sets.
	 */
	class ThreadRegistration {
		Thread t;
		String serviceName;
		public ThreadRegistration (Thread t, String serviceName) {
			this.t = t;
			this.serviceName = serviceName;
		}
		public Thread getThread () { return t; }
		public String getServiceName () { return serviceName; }
		/**
		 * A registration is equal to another registration only by identity, and equal to a Thread
		 * when it wraps that exact thread.
		 */
		public boolean equals (Object o) {
			if (o instanceof ThreadRegistration)
				return this == o;
			return t == o;
		}
		public String toString () {
			return t+": "+serviceName+" ("+(t.isAlive()?"alive":"dead")+")";
		}
	}

	/**
	 * Inner class used to associate additional service names with property sets.
	 */
	class PropertyAssociation {
		private Vector serviceNames = new Vector ();

		public PropertyAssociation (String serviceName) {
			this.addAssociation (serviceName);
		}

		public void addAssociation (String serviceName) {
			// Null and duplicate names are ignored, so the first name added stays the primary
			// returned by getServiceName.
			if (serviceName != null && !this.equals (serviceName))
				serviceNames.addElement (serviceName);
		}

		public String getServiceName () {
			// Every association is created with a name through the constructor. This only fails if
			// that first name was null.
			return (String)serviceNames.elementAt (0);
		}

		public boolean equals (Object o) {
			for (int i = 0; i < serviceNames.size(); i++) {
				if (serviceNames.elementAt (i).equals (o))
					return true;
			}
			return false;
		}

		public String toString () {
			StringBuffer info = new StringBuffer();
			int size = serviceNames.size();
			for (int i=0;i<size;i++) {
				info.append (serviceNames.elementAt (i));		
				if (i < size-1)
					info.append (", ");
			}
			return info.toString();
		}
	}

	/**
	 * Inner class used to associate Properties sets with time information.
	 */
	class PropertiesWrapper extends DecryptingProperties {
		private long      creationTime = 0;
		private long      timeToLive   = -1;
		private Vector    listeners    = new Vector ();	// property listeners

		/**
		 * Create a new instance of a PropertiesWrapper.
		 */
		public PropertiesWrapper () {
			super ();
			creationTime = System.currentTimeMillis();
		}

		/**
		 * Create a new instance of a PropertiesWrapper associating the provided 
		 * Properties object as the default property collection.
		 */
		public PropertiesWrapper (Properties defaults) {
			super (defaults);
			creationTime = System.currentTimeMillis();
		}

		/**
		 * Reset the creation time to the current time.
		 */
		public void resetCreationTime () {
			creationTime = System.currentTimeMillis();
		}

		/**
		 * Get the properties creation time.
		 *
		 * @return long creation time value based on the Java standard of milliseconds from epoch.
		 */
		public long getCreationTime () {
			return creationTime;
		}

		/**
		 * Set the property's time-to-live value (in milliseconds).
		 *
		 * @param timeToLive the time to live value.
		 */
		public void setTimeToLive (long timeToLive) {
			// Non-positive values are normalised to -1, which means the set never expires.
			this.timeToLive = (timeToLive > 0) ? timeToLive : -1;
		}

		/**
		 * Get the property's time-to-live value (in milliseconds).
		 *
		 * @return long the time to live value.
		 */
		public long getTimeToLive () {
			return timeToLive;
		}

		/**
		 * Indicate whether the properties collection has expired.
		 *
		 * @return boolean indicating a expired collection if set.
		 */
		public boolean expired () {
			// A set with no time-to-live never expires. For example, created at 1000 with TTL
			// 300000, it expires once the clock passes 301000.
			return timeToLive > 0 && (creationTime + timeToLive) < System.currentTimeMillis();
		}

		/**
		 * Associate a property listener to the current thread associated with a property set.
		 */
		public void addListener (PropertyListener listener) { 
			// Null listeners are ignored. Duplicates are not checked here;
			// registerPropertyListener prevents them.
			if (listener != null)
				listeners.addElement (listener); 
		}

		/**
		 * Remove an association between a given property listener and current thread.
		 */
		public void removeListener (PropertyListener listener) { 
			if (listener != null)
				listeners.removeElement (listener); 
		}

		/**
		 * Return the enumeration of registered listeners.
		 */
		public Enumeration getListeners () { return listeners.elements(); }
	}

	/**
	 * Get the status of the current object instance.
	 */
	public String status () {
		StringBuffer status = new StringBuffer();

		// common thread registrations
		status.append ("__ thread registrations __\n");
		synchronized (registeredThreads) {
			for (Iterator i = registeredThreads.iterator(); i != null && i.hasNext();) {
				ThreadRegistration r = (ThreadRegistration) i.next();				
				status.append ("  "+r.toString()+"\n");
			}
		}
		
		status.append ("__ global property source __\n");
		status.append (globalPropertySource + "\n");

		status.append ("__ property sources __\n");
		for (Enumeration e1 = propertySources.keys(); e1.hasMoreElements();) {
			Object key1 = e1.nextElement();
			status.append ("  "+key1+": "+propertySources.get(key1)+"\n");
		}

		status.append ("__ properties __\n");
		for (Enumeration e2 = properties.keys(); e2.hasMoreElements();) {
			Object key2 = e2.nextElement();
			status.append ("  "+key2+"\n");
			Properties p = (Properties)properties.get (key2);
			// Only wrappers carry listeners, so plain Properties entries are listed by key only.
			if (p != null && p instanceof PropertiesWrapper) {
				Enumeration e3 = ((PropertiesWrapper)p).getListeners();
				if (e3.hasMoreElements())
					status.append ("    __ listeners __\n");
				while (e3.hasMoreElements()) {
					status.append ("    "+e3.nextElement().getClass().getName()+"\n");
				}
			}
		}

		status.append ("__ property associations __\n");
		for (int i = 0; i < associations.size(); i++) {
			status.append ("  "+associations.elementAt (i)+"\n");	
		}

		status.append ("__ global static object references __\n");
		for (Enumeration e1 = globalStaticObjects.keys(); e1.hasMoreElements();) {
			Object key1 = e1.nextElement();
			status.append ("  "+key1+"\n");
		}

		status.append ("__ local static object references __\n");
		for (Enumeration e2 = localStaticObjects.keys(); e2.hasMoreElements();) {
			Object key2 = e2.nextElement();
			status.append ("  --"+key2+"\n");
			// Every service key has a table, because tables are created before they are ever
			// stored.
			for (Enumeration e3 = ((Hashtable)localStaticObjects.get (key2)).keys(); e3.hasMoreElements();) {
				status.append ("    "+e3.nextElement()+"\n");
			}
		}

		status.append ("____________________________________\n");

		return status.toString();
	}

	/**
	 * Output the current state of the object instance to System.err.
	 */
	public void echoStatus () {
		System.err.println (status ());
	}

	/**
	 * Echo the current state of the properties collection.
	 */
	public void echoAllProperties () {
		System.err.println("__ all properties __");
		for (Enumeration e = properties.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			System.err.println ("______"+key+"______");
			Properties p = (Properties)properties.get (key);
			// Prints each registered collection in turn. This instance's own table and its
			// defaults are not printed.
			p.list (System.err);
		}
		System.err.println("___________________________");
	}
}
