package wt.util;

import java.applet.Applet;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import wt.log4j.LoggingFacade;
import wt.log4j.LoggingFacade.LoggerFacade;
import wt.log4j.LoggingFacade.LoggerFacade.Level;

/**
* WTProperties reads properties from wt.properties and provides access
* to their values.
* <p>
* Values may contain substitution sequences: "$(...)" is replaced by the
* value of the property named in the parentheses, "$ENV(...)" by the value
* of the named environment variable, "$LIB(...)" by a path made of the files
* in the directory given by the named property, and "$DATE(...)" by the
* current local date in the given format.
* <p>
* This class is also responsible for determining the server's codebase,
* the URL from which the server's resources are retrieved.
* If neither a codebase nor a codebase locator is given by the applet
* parameters, the applet's own codebase is used.
* <p>
* The method {@link #setLocalPropertiesOnly(boolean)} can be
* called to cause the WTProperties class to use the local
* property settings rather than those on the server.
*
* @see wt.util.WTContext
**/
@SuppressWarnings("deprecation")
public class WTProperties extends Properties {
    static final long serialVersionUID = 1L;

    private static final String RESOURCE               = "wt.util.utilResource";
    private static final String CLASSNAME              = WTProperties.class.getName();
    private static final LoggerFacade logger           = LoggingFacade.getLogger(CLASSNAME);
    public static final String RESOURCE_NAME           = "wt.properties";
    public static final String SERVER_CODEBASE_PROPERTY = "wt.server.codebase";
    public static final String SERVER_CODEBASE_LOCATOR  = "wt.server.codebase.locator";

    private static final Object serverPropertiesKey = new Object();
    private static final Hashtable<String, WTProperties> codebaseMap = new Hashtable<String, WTProperties>();
    private static final Hashtable<Object, WTProperties> keyMap      = new Hashtable<Object, WTProperties>();
    private static final Object lock                                = new Object();
    private static final Object writeLock                           = new Object();

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");


    private static boolean localPropertiesOnly = false;

    private static volatile WTProperties localProps = null;
    private static WTProperties tempLocalProps      = null;

    private final Hashtable<String, String> valueCache = new Hashtable<String, String>();
    private final PropertyChangeSupport changes        = new PropertyChangeSupport(this);
    private final Properties baseDefaults;

    private Object propsKey;
    private boolean applet = false;
    private WTProperties appletProperties;
    private URL url;



/**
* Helper class to access the IEProperties for reflective operations
**/
    private static final class IEPropertiesHolder {
        static final IEPropertiesHolder instance = new IEPropertiesHolder();

        private final Class<?> iePropertiesClass;
        private final Method getDefaultsMethod;

        private IEPropertiesHolder() {
            Class<?> iePropertiesCls = null;
            Method getDefaultsMethod = null;
            try {
                iePropertiesCls = Class.forName("com.lorvitec.au.IEProperties");
                getDefaultsMethod = iePropertiesCls.getMethod("getDefaults");
            } catch (VirtualMachineError e) {
                throw e;
            } catch (Throwable e) {
                // Class not found or does not have method getDefaults().
                // No logging needed.
            }
            this.iePropertiesClass = iePropertiesCls;
            this.getDefaultsMethod = getDefaultsMethod;
        }

        Properties getDefaults(Properties properties) {
            if (getDefaultsMethod == null
                    || !iePropertiesClass.isInstance(properties)) {
                return null;
            }
            try {
                return (Properties) getDefaultsMethod.invoke(properties);
            } catch (VirtualMachineError e) {
                throw e;
            } catch (Throwable e) {
                // Invocation failed; treat as having no defaults.
                return null;
            }
        }
    }

/**
* Construct a WTProperties instance with the given defaults.
* @param properties - properties from which this property object should inherit.
* This can be another WTProperties instance or any other Properties instance.
**/

    public WTProperties(Properties properties) {
        super(properties);
        baseDefaults = getBaseDefaults(properties);
    }

    /**
    * Returns the base defaults for the given properties: the base defaults
    * of the first WTProperties found along the chain of defaults (or that
    * WTProperties itself), otherwise the last properties in the chain.
    * @param properties - properties to get the base defaults from
    * @return the base defaults for the given properties
    **/
    private static Properties getBaseDefaults(Properties properties) {
        if (properties == null) {
            // There are no defaults
            return null;
        }

        for (;;) {
            if (properties instanceof WTProperties) {
                // We found WTProperties.  Return it or
                // its base defaults.
                final Properties baseDefaults = ((WTProperties) properties).baseDefaults;
                return (baseDefaults != null) ? baseDefaults : properties;
            }

            Properties defaults = IEPropertiesHolder.instance.getDefaults(properties);
            if (defaults == null) {
                // There are no defaults, so return whatever we started with
                return properties;
            }

            properties = defaults;
        }
    }

    /**
    * Returns the base defaults for the current System.getProperties().
    * @return the base defaults for the current System.getProperties()
    * @throws SecurityException if unable to get the system properties
    **/
    public static Properties getBaseSystemProperties() {
        return getBaseDefaults(System.getProperties());
    }
    /**
    * Constructs an empty WTProperties instance without defaults.
    **/
    private WTProperties() {
        baseDefaults = null;
    }
    
    /**
    * Parse a properties input stream and keep only such properties that are different from 
    * existing ones
    * @param input a buffered reader input stream to read properties from
    * @return a WTProperties instance with removed existing properties  
    * @throws java.io.IOException if an I/O error occurs
    **/
    
    private WTProperties keepOnlyPropertyChanges(BufferedReader input)
            throws java.io.IOException {

        String line;
        String startOfLastLine = "";
        String key;
        String mapped_value;
        int equal;

        // Number of properties already existing
        int numberOfExistingProperties = 0;

        // Work on a copy so this instance keeps all of its values; the copy takes this
        // instance as its defaults, so substitutions still see the values it drops
        WTProperties result = new WTProperties(this);
        result.putAll(this);

        while ((line = input.readLine()) != null) {

            line = line.trim();
            if (!line.startsWith("#") && !line.equals("")) {
                // A trailing single backslash marks a continuation line; "\\" at the end is an
                // escaped backslash unless preceded by a space.
                if (line.endsWith(" \\") || (line.endsWith("\\") && !line.endsWith("\\\\"))) {
                    startOfLastLine = startOfLastLine + line.substring(0, line.length() - 1);
                    continue;
                }
                if (!startOfLastLine.equals("")) {
                    line = startOfLastLine + line;
                    startOfLastLine = "";
                }

                if ((equal = line.indexOf("=")) >= 0) {
                    key = line.substring(0, equal).trim();
                    mapped_value = substitute(removeDoubleSlash(line.substring(equal + 1).trim()));
                    // Keys missing here are skipped, and a file line without '=' removes a key
                    // whatever its value.
                    if (containsKey(key) && getProperty(key).equals(mapped_value)) {
                        result.remove(key);
                        numberOfExistingProperties++;
                    }
                }
                else {
                    if (containsKey(line)) {
                        result.remove(line);
                        numberOfExistingProperties++;
                    }
                }
            }
        }
        if (logger.isEnabledFor(Level.TRACE)) {
            logger.trace("Found : " + numberOfExistingProperties + " properties as duplicates and left : " + result.size() + " unique properties");
        }
        return result;
    }

    private String removeDoubleSlash(String theString) {
        StringBuilder buffer = new StringBuilder(1024);

        int x;
        // Folds every "\\" pair into one backslash: "a\\\\b" as text a\\b becomes a\b, the reverse
        // of the doubling done when appending.
        while ((x = theString.indexOf("\\\\")) >= 0) {
            buffer.append(theString.substring(0, x)).append('\\');
            theString = theString.substring(x + 2);
        }
        if (theString.length() > 0) {
            buffer.append(theString);
        }

        return buffer.toString();
    }
    
    /**
     * Saves properties to the wt.properties file in the directory given by
     * the wt.codebase.location property.
     * Properties whose values equal those already in the file are dropped
     * and the remaining ones are appended below a header comment, so that
     * the file with its comments is not overwritten.
     * @see #store(String filename)
    **/
    public void store() throws IOException {
        // Uses the current wt.codebase.location setting to locate the file
        String home = getProperty("wt.codebase.location", null);
        if( home==null ) {
            throw new IOException("Unable to store wt.properties.  No wt.codebase.location value is set.");
        }
        StringBuilder filename = new StringBuilder(64);
        filename.append(home).append(File.separatorChar).append(RESOURCE_NAME);
        store(filename.toString());
    }

    /**
     * Saves properties to the named file.
     * Properties whose values equal those already in the file are dropped
     * and the remaining ones are appended below a header comment with the
     * current date, so that the file with its comments is not overwritten.
     * @param filename wt.properties file to be updated with new values from this
    **/
    public void store(String filename) throws IOException {
        
        // Append the file
        Date now = new Date();
        StringBuilder header = new StringBuilder(128);
        header.append("#").append(LINE_SEPARATOR).append("# Updated properties from  wt.util.WTProperties: ");
        header.append(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.getDefault()).format(now));
        header.append(LINE_SEPARATOR).append("#");
        store(filename, header.toString());
        
    }
    

    /**
    * Saves properties to the named file.
    * Properties whose values equal those already in the file are dropped
    * and the remaining ones are appended below the given header comment,
    * so that the file with its comments is not overwritten.
    * @param filename wt.properties file to be updated with new values from this
    * @param header The header comment to use in the wt.properties file.
    *        The comment should begin with "#" otherwise one will be added.
    * @throws java.lang.SecurityException - if there are security issues
    **/
    public void store(String filename, String header) throws IOException {
        
        // Make sure local properties are loaded fully
        getLocalProperties();

        // Append the file
        java.io.File wtPropertiesFile = new java.io.File(filename);

        // The check passes for a missing file, but FileReader then throws FileNotFoundException,
        // so a file must already exist to be updated.
        if (!wtPropertiesFile.exists() || wtPropertiesFile.canRead() || wtPropertiesFile.canWrite()) {
            
            BufferedReader reader = new BufferedReader(new FileReader(wtPropertiesFile));
            WTProperties propertiesToAppend = null;
            try {
                // Remove any duplicate properties
                propertiesToAppend = keepOnlyPropertyChanges(reader);
            } finally {
                reader.close();
            }
            appendPropertiesToFile(propertiesToAppend, header, filename);
        } else {
            throw new IOException( "The file permissions on " + filename + " do not allow editing.");
        }
    }


    /**
    * Copy a file from source to destination
    * @param sourceFileName the name of the source file
    * @param destFileName the name of the destination file
    * @param allowOverride if true then we will override the destFileName if necessary
    * @throws java.io.IOException if we have issues determining the files or copying them
    **/
    protected static void copyFile(String sourceFileName, String destFileName, boolean allowOverride) throws IOException {

        File targetFile = new File(destFileName);
        // An existing target is refused unless overriding is allowed; a missing target is always
        // created.
        boolean okToCopy = allowOverride || (!targetFile.exists());
        if (!okToCopy) {
            // An existing file must not be overridden, so we fail
            throw new IOException("File may not be overridden.  Aborting Copy.");
        }
        try (InputStream input = new FileInputStream(sourceFileName)) {
            try (FileOutputStream output = new FileOutputStream(destFileName)) {
                // Copy buffer
                final byte[] buf = new byte[8192];
                int len;
                while ((len = input.read(buf)) != -1) {
                    output.write(buf, 0, len);
                }
            }
        }
    }

    /**
    * Appends the property to the wt.properties file in wt.home/codebase,
    * so that the comments in wt.properties are not deleted.
    * The wt.home property must be set before invoking this method.
    * @param propName name of the property to be saved
    * @param propValue value of the property to be saved
    * @param header Header comment (may be null)
    * @throws java.io.FileNotFoundException if no wt.home property is defined
    * @throws java.io.IOException if the file cannot be written
    **/
    public void appendPropertyToFile(String propName, String propValue, String header) throws IOException {

        // Remember wt.properties
        String fileName = getLocalProperties().getProperty("wt.home", null);
        if (fileName == null) {
            throw new FileNotFoundException("Can not find wt.properties in path.  No wt.home property defined.");
        } else {
            fileName += File.separatorChar + "codebase" + File.separatorChar + "wt.properties";
        }
        appendPropertyToFile(propName, propValue, header, fileName);
    }

    /**
    * Appends the property to the given wt.properties file, so that
    * the comments in wt.properties are not deleted.
    * <p>
    * The caller should specify the fully qualified <code>filename</code>
    * of the wt.properties file.
    * Property values containing backslashes are treated literally and
    * do not need to be specially encoded.
    * @throws java.io.IOException if the file cannot be written
    * @param propName name of the property to be saved
    * @param propValue value of the property to be saved
    * @param header Header comment (may be null)
    * @param filename name of the file to save the property to
    **/
    public void appendPropertyToFile(String propName,
            String propValue,
            String header,
            String filename)
    throws IOException {
        WTProperties props = new WTProperties();
        props.put(propName, propValue);
        appendPropertiesToFile(props, header, filename);
    }

    /**
    * Appends the properties to the given wt.properties file, so that
    * the comments in wt.properties are not deleted.
    * Backslashes in keys and values are written doubled.
    * @throws java.io.IOException if the file cannot be written
    * @param propertiesToAppend properties to be appended
    * @param header Header comment (may be null)
    * @param filename name of the file to save the properties to
    **/
    private void appendPropertiesToFile(WTProperties propertiesToAppend,
            String header,
            String filename)
    throws IOException {

        // Serializes writers of the properties file
        synchronized (writeLock) {
            try (FileWriter fileWriter = new FileWriter(filename, true)) {
                Enumeration keys = propertiesToAppend.keys();
                // The header is written only when something will follow, so storing no changes
                // leaves the file untouched in content.
                if (header != null && keys.hasMoreElements()) {
                    // Write line separator and then header before properties
                    fileWriter.write(LINE_SEPARATOR);
                    if (!header.startsWith("#")) {
                        fileWriter.write("# ");
                    }
                    fileWriter.write(header);
                }
                while (keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
                    String value = propertiesToAppend.getProperty(key);
                    fileWriter.write(LINE_SEPARATOR); // Linebreaks okay

                    // Any single backslash is converted to a double backslash
                    String propertyAndValue = new StringBuilder(key).append('=').append(value).toString();
                    int x;
                    StringBuilder buffer = new StringBuilder(propertyAndValue.length() + 10);
                    while (propertyAndValue.length() > 0) {
                        x = propertyAndValue.indexOf("\\");
                        if (x < 0) {
                            buffer.append(propertyAndValue);
                            break;
                        } else {
                            buffer.append(propertyAndValue.substring(0, x));
                            buffer.append("\\\\");
                            propertyAndValue = propertyAndValue.substring(x + 1);
                        }
                    }
                    fileWriter.write(buffer.toString());
                    fileWriter.flush();
                }
                fileWriter.flush();
            }
        }
    }


    public static WTProperties getLocalProperties() throws IOException {

        // localProps is read once into a local so a concurrent reset that nulls the field cannot
        // turn a non-null check into a null return.
        WTProperties props = localProps; // Read just once in case it is being over written
        if (props != null) {
            return props;
        }
        
        // Initialize under the lock; check again in case another thread already did.
        synchronized (lock) {
            if (tempLocalProps != null) {
                // A call made while the properties are still being built, for example from
                // substitute() during load, gets the partly built instance instead of deadlocking
                // or building a second one; the lock is reentrant, so the same thread reaches
                // here.
                return tempLocalProps; // Handle recursive calls while we're building WTProperties
            }

            // Second check under the lock: another thread may have finished initialization while
            // this one waited.
            props = localProps;
            if (props == null) {

                WTContext context = WTContext.findContext();
                ThreadGroup threadGroup = null;
                ThreadGroup savedThreadGroup = null;
                boolean contextCreatedHere = false;

                // Without a context, getArgs and getResourceAsStream below would have nothing to
                // work on, so a temporary context is made and destroyed again in the finally
                // block.
                if (context == null) {
                    // No context for this thread: create a temporary one in its
                    // own thread group, shielding us from contexts of other
                    // threads in the current context group.
                    threadGroup = new ThreadGroup("WTProperties init");
                    savedThreadGroup = WTContext.getContextGroup();
                    WTContext.setContextGroup(threadGroup);
                    WTContext.init((String[]) null);
                    context = WTContext.getContext(threadGroup); // Gets thread specific context
                    contextCreatedHere = true;
                }

                try {
                    Properties defaults = null;
                    try {
                        defaults = System.getProperties();
                    } catch (SecurityException e) {
                        logger.trace("System properties not available for property defaults.");
                    }
                    
                    // 'tempLocalProps' is returned to recursive calls made while
                    // the local properties are being built, e.g. during substitution.
                    tempLocalProps = new WTProperties(defaults);
                    String[] args = context.getArgs();
                    // Arguments are parsed first so a command line wt.properties.verbose takes
                    // effect before wt.properties is read.
                    tempLocalProps.parseArgs(args);
                    
                    // Check for verbose first, may be on command line
                    if (tempLocalProps.getProperty("wt.properties.verbose", false)) {
                        logger.setLevel(Level.TRACE);
                    }

                    // Load wt.properties after the arguments; the arguments
                    // are applied again afterwards.
                    InputStream in = null;

                    try {
                        URL[] returnedrl = new URL[1];
                        in = context.getResourceAsStream(RESOURCE_NAME, returnedrl);
                        if (in != null) {
                            tempLocalProps.url = returnedrl[0];
                            if (logger.isEnabledFor(Level.TRACE)) {
                                logger.trace("Loading local properties from " + ((tempLocalProps.url == null) ? "system resource"
                                                    : tempLocalProps.url.toExternalForm()));
                            }
                            tempLocalProps.load(in);
                            // Only when trace was not already on: the file itself may turn verbose
                            // on, and the load message is then logged once.
                            if (!logger.isEnabledFor(Level.TRACE)){
                                if (tempLocalProps.getProperty("wt.properties.verbose", false)) {
                                    logger.setLevel(Level.TRACE);
                                }
                                if (logger.isEnabledFor(Level.TRACE)){
                                    logger.trace("Local properties loaded from " + ((tempLocalProps.url == null) ? "system resource"
                                                    : tempLocalProps.url.toExternalForm()));
                                }
                            }
                        } else {
                            if (logger.isEnabledFor(Level.TRACE)) {
                                logger.trace("Warning - " + RESOURCE_NAME + " not found.");
                            }
                        }

                        // Published only after wt.properties has been loaded.
                        localProps = props = tempLocalProps;

                    } catch (SecurityException ex) {
                        throw new IOException(ex.toString());
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                    
                    // Apply the arguments again so they override values from wt.properties.
                    props.parseArgs(args);

                } finally {
                    // Leaves localProps unset if loading failed
                    localProps = props;
                    // Cleared on every path so later recursive-call checks do not hand out a stale
                    // or failed instance.
                    tempLocalProps = null;
                     
                    // Release the temporary context and its thread group
                    if (contextCreatedHere) {
                        context.destroy();
                        // The saved group is restored before the temporary group is destroyed, so
                        // the caller's context group is back even if destroy fails.
                        WTContext.setContextGroup(savedThreadGroup);
                        if (threadGroup != null) {
                            try {
                                // ThreadGroup.destroy throws if threads are still alive in the
                                // group; that failure is only traced.
                                threadGroup.destroy();
                                } catch (Exception ignored) {
                                if (logger.isEnabledFor(Level.TRACE)) {
                                    logger.trace(ignored.getLocalizedMessage(), ignored);
                                }
                            }
                        }
                    }
                } // finally
            } // props == null
            return props;
        }
    }

    /**
    * Returns the WTProperties associated with the current server.
    * If only local properties are to be used, or no server properties
    * file is found, the local properties are returned.
    * @return the WTProperties of the current server or local properties if no server properties found.
    **/
    public static WTProperties getServerProperties() throws IOException {
        
        // Checked without the lock; the flag is not volatile, so a change from another thread may
        // be seen late.
        if (localPropertiesOnly) {
            return getLocalProperties();
        }

        WTProperties props = null;

        // Serializes the lookup so the server properties are loaded only once.
        synchronized (lock) {
            WTContext context = WTContext.getContext();
            // A context that uses only local resources never gets server properties or a context
            // key.
            if (context.useLocalResourcesOnly()) {
                return getLocalProperties();
            }
            // The context stores only a key object; keyMap maps it back to the instance, and both
            // maps are emptied by reset, after which the stored key finds nothing and the
            // properties are looked up again.
            Object key = context.get(serverPropertiesKey);
            if (key != null) {
                props = keyMap.get(key);
            }
            if (props == null) {
                props = getServerProperties((URL) null);

                // Make sure propsKey is set so the context can refer to these properties
                if (props.propsKey == null) {
                    props.propsKey = new Object();
                }
                // Keep track of the fact we found the server's properties
                context.put(serverPropertiesKey, props.propsKey);
            }
            return props;
        }    
    }

    /**
     * Returns WTProperties loaded for the specified server url,
     * or for the server codebase if the url is null.
     * @return the WTProperties associated with the specified url
     **/
    public static WTProperties getServerProperties(URL serverURL) throws IOException {

        WTProperties clientProps = getLocalProperties();
        WTProperties props       = null;
        String key;
        if (serverURL != null) {
            // The cache key is the external form of the URL; a null codebase gives a null key, and
            // Hashtable.get then throws NullPointerException.
            key = toString(serverURL);
        } else {
            key = toString(getServerCodebase(WTContext.getContext().getApplet(), clientProps));
        }

        // Load and cache the server properties once per codebase.
        synchronized (lock) {
            props = codebaseMap.get(key);
            if (props != null) {
                if (logger.isEnabledFor(Level.TRACE)) {
                    logger.trace("Using cached server properties for " + key);
                }
            } else {
                URL myURL = clientProps.url;
                // Prefix match on text: if the local wt.properties was loaded from under this
                // codebase, the local instance serves as the server properties and no second load
                // occurs.
                if (myURL != null && myURL.toExternalForm().startsWith(key)) {
                    props = clientProps;
                    logger.trace("Server properties same as local properties");
                } else {
                    InputStream in = null;
                    try {
                        WTContext context = WTContext.getContext();
                        URL resourceURL;
                        if (serverURL == null) {
                            in = context.getServerResourceAsStream(RESOURCE_NAME);
                            resourceURL = context.getServerResource(RESOURCE_NAME);
                        } else {
                            in = context.getResourceAsStream(serverURL, RESOURCE_NAME);
                            resourceURL = context.getResource(serverURL, RESOURCE_NAME);
                        }

                        if (in != null) {
                            // Server properties take the local properties as defaults, so keys
                            // missing on the server resolve locally.
                            props = new WTProperties(clientProps);
                            props.url = resourceURL;
                            if (logger.isEnabledFor(Level.TRACE)) {
                                logger.trace("Loading server properties from " + props.url.toExternalForm());
                            }
                            props.load(in);
                        } else {
                            props = clientProps;
                            // resourceURL comes from the context's getResource call and may be
                            // null, in which case the resource name is logged instead.
                            logger.warn(((resourceURL == null) ? RESOURCE_NAME : resourceURL.toExternalForm()) + " not found - using local properties");
                        }

                    } catch (SecurityException ex) {
                        throw new IOException(ex.toString());
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }

                }

                // Only instances without a key are registered, so one instance cached under
                // several codebases keeps a single key in keyMap.
                if (props.propsKey == null) {
                    props.propsKey = new Object();
                    keyMap.put(props.propsKey, props);
                }
                // Fallbacks to the local properties are cached too, so a missing server file is
                // not requested again for this codebase until reset.
                codebaseMap.put(key, props);
            }
        }
        return props;
    }

    /**
    * Returns the server's codebase, a URL reference to the location
    * where any necessary resources may be found.
    * @return the codebase of the current server
    * @see #getServerCodebase(Applet, Properties)
    **/
    public static URL getServerCodebase() throws IOException {
        return getServerCodebase(WTContext.findApplet(), getLocalProperties());
    }


    /**
    * Returns the server's codebase, a URL reference to the location
    * where any necessary resources may be found.
    * The applet parameters <i>wt.server.codebase</i> and
    * <i>wt.server.codebase.locator</i> are checked first; if neither is set
    * the applet's own codebase is returned.  Without an applet the same
    * properties are read from the given properties.  A locator URL refers
    * to a resource whose first line is the codebase.
    **/
    public static URL getServerCodebase(Applet applet, Properties props) throws IOException {
        String codebase = null;
        String locatorURL = null;

        if (applet != null) {
            // Applet parameters take precedence; a missing parameter source is tolerated
            try {
                codebase = applet.getParameter(SERVER_CODEBASE_PROPERTY);
                if (codebase == null) {
                    locatorURL = applet.getParameter(SERVER_CODEBASE_LOCATOR);
                    if (locatorURL == null) {
                        // With an applet and neither parameter set, the properties argument is
                        // never consulted.
                        return applet.getCodeBase();
                    }
                }
            } catch (NullPointerException ignored) {
                if (logger.isEnabledFor(Level.TRACE)) {
                    logger.trace(ignored.getLocalizedMessage(), ignored);
                }
            }
        }

        if (codebase == null) {

            // A locator from the applet parameters wins over the codebase property in props.
            if (locatorURL == null && props != null) {
                codebase = props.getProperty(SERVER_CODEBASE_PROPERTY);
                if (codebase == null) {
                    // Fall back to the locator
                    locatorURL = props.getProperty(SERVER_CODEBASE_LOCATOR);
                }
            }
            if (locatorURL != null) {
                codebase = readCodebaseFromLocator(new URL(locatorURL));
            }
        }
        if (codebase != null) {
            // Make sure codebase ends with a slash so that it denotes
            // a directory rather than a file
            if (!codebase.endsWith("/")) {
                codebase = codebase + '/';
            }
            return new URL(codebase);
        }
        // Null when no source names a codebase or the locator resource is missing or empty.
        return null;
    }


    /**
    * Reads the codebase from the specified URL and returns it as a String.
    **/
    private static String readCodebaseFromLocator(URL locatorURL) throws IOException {

        if (logger.isEnabledFor(Level.TRACE)) {
            logger.trace("Reading server codebase property from " + locatorURL.toExternalForm());
        }
        String codebase = null;
        // The locator is split into the server root and the file path so the context loads it the
        // same way as other server resources.
        String file = locatorURL.getFile();
        URL tempURL = new URL(locatorURL, "/");
        BufferedReader in = null;
        try {
            InputStream inStream = null;

            inStream = WTContext.getContext().getResourceAsStream(tempURL, file);
            if (inStream != null) {
                in = new BufferedReader(new InputStreamReader(inStream));
                // Read one line and that is it.  No parsing is done.
                codebase = in.readLine();
            }
        } catch (SecurityException ex) {
            throw new IOException(ex.toString());
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return codebase;
    }

    /**
    * Returns the applet properties for the current server properties.
    * They are layered over the server properties and also consult the
    * parameters of the current applet.  They are created once per
    * server properties instance.
    **/
    public static WTProperties getAppletProperties() throws IOException {

        WTProperties serverProps = WTProperties.getServerProperties();
        WTProperties props = null;

        // Locks the server instance so concurrent callers create one applet layer per server
        // properties object.
        synchronized (serverProps) {
            props = serverProps.appletProperties;
            if (props == null) {
                props = new WTProperties(serverProps);
                // This flag makes getProperty consult the applet parameters before the stored
                // values.
                props.applet = true;
                // Store the props off of the serverProps
                serverProps.appletProperties = props;
            }
        }
        return props;
    }

    public URL getURL() {
        return url;
    }

    public static void reset() throws IOException {

        // Unlocked fast path; the volatile field makes this check see a published instance.
        if (WTProperties.localProps == null) {
            // If no one has set the localProps, we just don't need to bother.
            return;
        }

        synchronized (lock) {
            if (WTProperties.localProps == null) {
                // Checked again under the lock
                return;
            }
            logger.trace("Resetting WTProperties");

            WTProperties oldProps = WTProperties.localProps;
            WTProperties.localProps = null;
            keyMap.clear();
            codebaseMap.clear();

            // If the system properties are the old local properties,
            // replace them with the newly read local properties.
            try {
                // Identity comparison: only when this class's instance was installed as the system
                // properties are they replaced.
                if (System.getProperties() == oldProps) {
                    // The old defaults are installed first so that rebuilding the local
                    // properties, which take System.getProperties() as defaults, does not chain
                    // onto the stale instance.
                    System.setProperties(oldProps.defaults);
                    System.setProperties(getLocalProperties());
                }
            } catch (SecurityException ex2) {
                if (logger.isEnabledFor(Level.TRACE)) {
                    logger.trace(ex2.getLocalizedMessage(), ex2);
                }
            }

            // Move the listeners over and fire a property change event using localProps
            if (oldProps.changes.getPropertyChangeListeners().length > 0 || oldProps.valueCache.size() > 0) {
                if (WTProperties.localProps == null) {
                    getLocalProperties();
                }
                for (PropertyChangeListener listener : oldProps.changes.getPropertyChangeListeners()) {
                    WTProperties.localProps.addSetPropertyChangeListener(listener);
                }
                // A null property name tells listeners that any property may have changed; old and
                // new values are the whole instances.
                WTProperties.localProps.changes.firePropertyChange(null, oldProps, WTProperties.localProps);
            }
        }
    }

/**
* Set the flag to indicate that we should or should not ignore the
* wt.properties file on the server.
**/
    public static void setLocalPropertiesOnly(boolean state) {
        localPropertiesOnly = state;
    }

    /**
    * Parses property settings of the form <property name>=<value>,
    * e.g. those passed on the command line, and stores them.
    * Entries without '=' or with an empty name are ignored.
    * @param args Property settings of the form <property name>=<value>
    **/
    public void parseArgs(String[] args) {

        if (args == null) {
            return;
        }
        for (String arg : args) {
            int equal = arg.indexOf('=');
            // equal > 0 skips arguments without '=' and those starting with '=', i.e. an empty
            // key. "a=" stores "a" as the empty string; only the first '=' splits, so "a=b=c"
            // gives a -> "b=c".
            if (equal > 0) {
                String key = arg.substring(0, equal);
                String value = (equal + 1 == arg.length()) ? "" : arg.substring(equal + 1);
                put(key, value);
            }
        }
    }

    /**
    * Returns the value associated with the specified key, with
    * substitution performed as described by {@link #substitute(String)}.
    * If the key is not set here, the defaults are consulted.
    * Found values are cached.
    * @param key key in the properties array of the value to return
    **/
    public String getProperty(String key) {

        // Cache the value locally for improved performance.
        String value = valueCache.get(key);
        if (value != null) {
            return value;
        }
        
        // Applet properties check the current applet's parameters first; when there is no applet,
        // the NullPointerException is only traced.
        if (applet) {
            // Applet parameters take precedence
            try {
                value = WTContext.getContext().getApplet().getParameter(key);
            } catch (NullPointerException nullEx) {
                if (logger.isEnabledFor(Level.TRACE)) {
                    logger.trace(nullEx.getLocalizedMessage(), nullEx);
                }
            }
        }

        if (value == null) {
            // super.get reads only this table, leaving defaults and substitution to the steps
            // below.
            value = (String) super.get(key);
        }

        // Values found in the defaults are cached as the defaults returned them; when the defaults
        // are a WTProperties, they did their own substitution.
        if (value == null) {
            // Fall back to the defaults
            if (defaults != null) {
                value = defaults.getProperty(key);
                if (value != null) {
                    valueCache.put(key, value);
                }
            }
            return value;
        }
        // Additional step to perform substitution
        String result = substitute(value);
        // The substituted value may be null; only cache non-null values
        if (result != null) {
            // Cached values are not dropped when the underlying key changes through put;
            // setProperty and clearProperty maintain the cache.
            valueCache.put(key, result);
        }
        return result;
    }

    /**
    * Returns the properties value for the specified key and if the property
    * isn't set then it returns the specified default integer value.
    * @param key The name of the property to return.
    * @param defaultValue The default value if the property key can't be found.
    **/
    public int getProperty(String key, int defaultValue) {

        String value = getProperty(key);
        if (value != null) {
            // Integer.parseInt throws NumberFormatException for a non-numeric value; the default
            // is used only when the key is unset.
            return Integer.parseInt(value);
        }
        return defaultValue;
    }

    /**
    * Returns the properties value for the specified key and if the property
    * isn't set then it returns the specified default String value.
    * @param key The name of the property to return.
    * @param defaultValue The default value if the property key can't be found.
    **/
    public String getProperty(String key, String defaultValue) {

        String value = getProperty(key);
        return (value == null) ? defaultValue : value;
    }


    /**
    * Returns the properties value for the specified key and if the property
    * isn't set then it returns the specified default boolean value.
    * If the trimmed String equals <code>true</code>, regardless of case, then
    * <code>true</code> is returned, otherwise <code>false</code> is returned.
    * @param key The name of the property to return.
    * @param defaultValue The default boolean value if the property key
    *                     can't be found.
    **/
    public boolean getProperty(String key, boolean defaultValue) {

        String value = getProperty(key);
        if (value != null) {
            // Any set value other than "true" in any case, including the empty string, gives false
            // and not the default.
            return "true".equalsIgnoreCase(value.trim());
        }
        return defaultValue;
    }

    /**
    * Returns the specified String with substitution sequences replaced
    * by their values: $(...) by the value of the named property (nothing if
    * not set), $ENV(...) by the value of the named environment variable
    * (empty if not set), $LIB(...) by the paths of the files in the directory
    * given by the named property, separated by the path separator, and
    * $DATE(...) by the current date in the given format.
    * A sequence without closing parenthesis stops further substitution.
    * @param source String that will be substituted and parsed
    **/
    public String substitute(String source) {

        // Find the beginning of the substitution character
        int x = source.indexOf('$');
        // A '$' as the last character, or no '$', leaves the text unchanged.
        if (x < 0 || x + 1 >= source.length()) {
            // No substitutions to be made
            return source;
        }

        // Find the beginning brace '('
        boolean date = false;
        boolean lib = false;
        boolean env = false;

        int start = 0;
        if (source.charAt(x + 1) == '(') {
            start = x + 2;
        } else if (source.startsWith("DATE(", x + 1)) {
            date = true;
            start = x + 6;
        } else if (source.startsWith("LIB(", x + 1)) {
            lib = true;
            start = x + 5;
        } else if (source.startsWith("ENV(", x + 1)) {
            env = true;
            start = x + 5;
        }
        // Only the text after the '$' goes through the recursion, so "a$b$(x)" keeps "a$b" and
        // substitutes $(x).
        if (start == 0) {
            // This wasn't a substitution string.
            // Keep the dollar sign and substitute the rest recursively
            StringBuilder buff = new StringBuilder(source.substring(0, x + 1));
            source = source.substring(x + 1);
            if (source.length() > 0) {
                buff.append(substitute(source));
            }
            return buff.toString();
        }

        // Find the terminating brace ')'
        int end = source.indexOf(')', start);
        // Without a closing parenthesis the rest of the string is returned as it stands, including
        // any later sequences.
        if (end < 0) {
            // No end brace!
            // Don't do the substitution
            return source;
        }

        // Retrieve the parameter or environment value
        String param = source.substring(start, end).trim();
        String value;
        if (date) {
            // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException out of
            // substitute.
            SimpleDateFormat sdf = new SimpleDateFormat(param);
            sdf.setTimeZone(TimeZone.getDefault());
            value = sdf.format(new Date());
        } else if (lib) {
            try {
                // Create a classpath statement with all the files in
                // the lib property.
                File directory = new File(getProperty(param));
                File[] files = null;
                StringBuilder buf = new StringBuilder();
                files = directory.listFiles();
                // Files come in listFiles order, which is not guaranteed to be sorted.
                for (int i = 0; i < files.length; i++) {
                    if (i > 0) {
                        buf.append(File.pathSeparator);
                    }
                    buf.append(files[i].getAbsolutePath());
                }
                value = buf.toString();
            }
            catch (Exception e) {
                value = "";
                if (logger.isEnabledFor(Level.TRACE)) {
                    logger.trace(e.getLocalizedMessage(), e);
                }
            }
        } else if (env) {
            try {
                value = System.getenv(param);
                if (value == null) {
                    value = "";
                }
            }
            catch (Exception e) {
                value = "";
                if (logger.isEnabledFor(Level.TRACE)) {
                    logger.trace(e.getLocalizedMessage(), e);
                }
            }
        } else {
            // Nested properties are resolved through getProperty, so their own substitutions apply
            // and are cached; a property referring to itself recurses until the stack overflows.
            value = getProperty(param);
        }

        // Replace the parameter with its value
        String end_s = source.substring(end + 1);

        // This is stored in cache in calling method if non-null
        if (x == 0 && (end_s.length() == 0)) {
            // No leading or trailing characters, just return substitution
            return value;
        }

        StringBuilder buf = new StringBuilder(source.substring(0, x));

        // Inside a longer string an unset property becomes nothing: "a$(unset)b" gives "ab".
        if (value != null) {
            buf.append(value);
        }
        if (end_s.length() > 0) {
            // Only the remainder is substituted, so values pulled in here are not scanned again
            // for '$'.
            buf.append(substitute(end_s));
        }
        return buf.toString();
    }


    /**
    * Turns on verbose (trace) logging if value is true.
    * @see #list(String prefix, PrintStream printer)
    **/
    public static void setVerbose(boolean value) {
        if (value) {
            logger.setLevel(Level.TRACE);
        }
    }

    /**
    * Prints the properties to the PrintStream specified.
    * @param prefix only properties starting with this prefix are printed; all if null
    * @param printer PrintStream target
    **/
    public void list(String prefix, PrintStream printer) {
        Enumeration propNames = propertyNames();
        while (propNames.hasMoreElements()) {
            String key = (String) propNames.nextElement();
            if (prefix == null || key.startsWith(prefix)) {
                String value = getProperty(key);
                printer.println(key + "=" + value);
            }
        }
    }

    public Enumeration propertyNames() {
        // Merges default and own names into one table so each name appears once; order is not
        // defined.
        Hashtable<String, String> h = new Hashtable<String, String>();
        if (defaults != null) {
            Enumeration e = defaults.propertyNames();
            while (e.hasMoreElements()) {
                String s = (String) e.nextElement();
                h.put(s, s);
            }
        }
        Enumeration e = keys();
        while (e.hasMoreElements()) {
            String s = (String) e.nextElement();
            h.put(s, s);
        }
        return h.keys();
    }

/**
* main method for testing purposes only.
* Call this test method with an optional string argument to list
* local and server properties if desired.
**/
    public static void main(String[] args) throws IOException {
        setVerbose(true);

        // Cause an init if not already done
        WTContext.init(args);

        String prefix = null;
        if (args.length > 0) {
            prefix = args[0];
        }
        WTProperties props = null;
        props = WTProperties.getLocalProperties();
        logger.info("------ Local properties ------");
        props.list(prefix, System.out);
        System.out.println();
        props = getServerProperties();
        logger.info("------ Server properties ------");
        props.list(prefix, System.out);

        System.exit(0);
    }

    /**
    * Associates the specified value with the specified key in this property list,
    * updates a cached value for the key and fires a property change event.
    * @param key The property key.
    * @param value the value.
    * @return the previous value of the specified key as returned by getProperty, or null if it did not have one.
    */
    public Object setProperty(String key, String value) {
        // The old value is read through getProperty, so the event carries the substituted or
        // cached value.
        String oldString = getProperty(key);
        super.setProperty(key, value);
        
        // check if there is currently a cached value for this key, if so change it
        if (valueCache.containsKey(key)) {
            // Only keys already cached are updated, and with the raw new value, so a "$(...)" in
            // it is not expanded until clearProperty removes the entry.
            valueCache.put(key, value);
        }
        changes.firePropertyChange(key, oldString, value);
        return oldString;
    }

    public void addSetPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removeSetPropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    /**
     * Removes the cached value for the key.  If there was one, a property
     * change event is fired with the value now returned by getProperty.
     * @return the removed cached value, or null if there was none
     */
    public Object clearProperty(String key) {
        Object value = valueCache.remove(key);

        if (value != null) {
            // The event fires only when a cached value existed; getProperty reloads the value and
            // caches it again.
            changes.firePropertyChange(key, value, getProperty(key));
        }
        return value;
    }

    public void clearAllProperties() {
        // Iterate over a copy since clearProperty modifies the cache
        for (String key : new ArrayList<String>(valueCache.keySet())) {
            clearProperty(key);
        }
    }
    
    public static void resetAndClear() throws IOException {
        // Cached values go first so reset sees an empty cache and fires only when listeners exist.
        getLocalProperties().valueCache.clear();
        reset();
    }
    
    private static String toString(URL url) {
        // Null passes through, which makes the codebaseMap lookup in getServerProperties throw.
        return url != null ? url.toExternalForm() : null;
    }
}
