package com.lorvitec.au;

import com.lorvitec.log.LogWriter;
import com.lorvitec.object.ObjectDestination;
import com.lorvitec.object.ObjectServiceCache;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* The com.lorvitec.au.NamingService class locates services through an LDAP
* directory, caches their addresses and opens socket connections to them.
*<br><br>
* The instance is a singleton kept in the {@link IEProperties} static object
* references; obtain it through one of the <code>newInstance</code> methods.
*/
public class NamingService implements PropertyListener {

    private static final String DEFAULT_SOCKET_FACTORY = "com.lorvitec.au.DefaultSocketFactory";
    private static final String DEFAULT_NS_NAME = "namingService";
    private static final String NS_NS = NamingService.class.getName();
    private static final String RESOURCE = "com.lorvitec.util.IEResource";
    private static final String VMNAME = "com.lorvitec.vm.name";

    private int cacheTTL = 15;
    private String directoryProvider = null;
    private String localHost = null;
    private String namingServiceName = DEFAULT_NS_NAME;
    private String propertySource;

    /**
     * Manages the caching of the destination/service addresses.
     */
    private com.lorvitec.object.ObjectServiceCache serviceCache;

    /**
     * This VMs service DNs
     */
    private Vector serviceDNs = null;

    /**
     * The base DN for publishing services in the directory
     */
    private String serviceDomainBase = null;

    /**
     * The base DN of search
     */
    private String serviceSearchBase = null;

    /**
     * Collection of socket factories
     */
    private Hashtable socketFactories = new Hashtable();

    /**
     * The name of the service
     */
    private String serviceName = null;

    /**
     * Local service names mapped to their normalized DNs.
     */
    private static Hashtable localServices = new Hashtable(2);

    /**
     * Creates a new instance with an empty service cache.
     */
    protected NamingService() {
        getIEProperties();
        serviceCache = new com.lorvitec.procunit.adapter.ObjectServiceCache();
    }

    /**
     * Registers the current thread under the VM name if it is not registered
     * yet. Prints a warning if no VM name has been set.
     */
    private static void _registered() {
        IEProperties props = NamingService.getIEProperties();
        if (!props.threadRegistered()) {
            String name = NamingService.getVMName();
            if (name == null) {
                System.err.println(
                        "WARNING: improper NamingService initialization!" + "  setVMName has not been called.");
            } else {
                LogWriter log = LogWriter.log;
                if (log.verboseDebug) {
                    String text = "NamingService initialization registering current thread as \"";
                    log.println("debug", text + name + '"');
                }
                props.registerThread(name);
                // The first registered VM name becomes the global service name; later ones leave
                // it unchanged.
                if (props.getGlobalServiceName() == null) {
                    props.setGlobalServiceName(name);
                }
                props.initializeProperties(name);
                setVMName(name);
            }
        }
    }

    /**
     * Returns the current instance of the NamingService class.
     *
     * @return the singleton NamingService instance or null.
     */
    private static NamingService _getInstance() {
        IEProperties props = NamingService.getIEProperties();
        return (NamingService) props.getStaticObjectReference(NS_NS);
    }

    /**
     * Returns the singleton instance of the NamingService class.
     *
     * @param create
     *            if true will create the singleton instance if null; otherwise,
     *            will not create a singleton instance.
     * @return the NamingService instance or null.
     */
    private static NamingService _getInstance(boolean create) {
        NamingService instance = null;
        IEProperties props = NamingService.getIEProperties();
        if ((instance = (NamingService) props.getStaticObjectReference(NS_NS)) == null) {
            if (create) {
                instance = new NamingService();
                props.setStaticObjectReference(NS_NS, instance);
            }
        }
        return instance;
    }

    /**
     * Returns the NamingService singleton, creating it if needed, and
     * registers it as a property listener.
     *
     * @return the NamingService singleton instance.
     */
    public static NamingService newInstance() {
        _registered();
        NamingService instance = NamingService._getInstance(true);
        NamingService.getIEProperties().registerPropertyListener(instance);
        return instance;
    }

    /**
     * Returns a NamingService instance for the default naming service name
     * "namingService" and the given property source.
     *
     * @param propertyFileLocation
     *            the location of the properties, or null for the default.
     * @return the NamingService instance.
     * @see #newInstance(String, String, String[])
     */
    public static NamingService newInstance(String propertyFileLocation)
            throws IOException, FileNotFoundException, MalformedURLException, NamingServiceException {
        return newInstance(DEFAULT_NS_NAME, propertyFileLocation, null);
    }

    /**
     * Returns a NamingService instance for the given naming service name and
     * property source.
     *
     * @see #newInstance(String, String, String[])
     */
    public static NamingService newInstance(String s, String s1) throws IOException, FileNotFoundException,
            MalformedURLException, NamingServiceException {
        return newInstance(s, s1, null);
    }

    /**
     * <p>
     * Returns the NamingService singleton. If none exists yet, an instance
     * registered locally with the same service name and property source is
     * reused; otherwise a new instance is created.
     * </p>
     * <p>
     * When a new instance is created, the property source is set and the
     * properties are reset, each <code>name=value</code> entry of
     * <code>args</code> is copied into the system properties, and the instance
     * is initialized from the properties of <code>namingServiceName</code>.
     * </p>
     *
     * @param namingServiceName
     *            the name of the service we are associated with.
     * @param propertyFileLocation
     *            the location of the properties; if null, the
     *            "ie.properties" resource is used.
     * @param args
     *            parameter key/value overrides.
     * @return the NamingService instance.
     * @throws IOException
     *             unable to set the properties.
     * @throws NamingServiceException
     *             no properties are defined for the naming service name.
     * @see #setProperties
     */
    public static NamingService newInstance(String namingServiceName, String propertyFileLocation, String[] args)
            throws IOException, FileNotFoundException, MalformedURLException, NamingServiceException {
        _registered();
        NamingService instance = NamingService._getInstance(false);
        if (instance == null) {
            if (propertyFileLocation == null) {
                Class c = NamingService.class;
                URL url = c.getResource("ie.properties");
                propertyFileLocation = (url == null) ? "ie.properties" : url.toString();
            }
            IEProperties props = NamingService.getIEProperties();
            Map map = props.listLocalStaticObjectReferences(NS_NS);
            if (!map.isEmpty()) {
                // An existing local instance is reused only when both its service name and the
                // current property source match.
                String location = propertyFileLocation;
                String name = namingServiceName;
                NamingService ns;
                Iterator it = map.keySet().iterator();
                while (it.hasNext()) {
                    ns = (NamingService) map.get(it.next());
                    boolean found = name.equals(ns.serviceName);
                    if (found && location.equals(NamingService.getPropertySource())) {
                        instance = ns;
                        props.setStaticObjectReference(NS_NS, instance);
                        break;
                    }
                }
            }
            if (instance == null) {
                if ((instance = NamingService._getInstance(true)) != null) {
                    instance.propertySource = propertyFileLocation;
                    // The property source is stored before setProperties resets the properties,
                    // and initialize reads it to derive the directory provider.
                    setProperties(args, propertyFileLocation);
                    instance.initialize(namingServiceName);
                    // The service name is set after initialize succeeds, so a failed
                    // initialization leaves it null while the instance stays stored as the
                    // singleton.
                    instance.serviceName = namingServiceName;
                    props.registerPropertyListener(instance);
                }
            }
        }
        return instance;
    }

    /**
     * <p>
     * Returns a NamingService instance associated with service name
     * and properties.
     * </p>
     * <p>
     * If <code>props</code> is an {@link IEProperties}, the instance stored in
     * it is returned and registered as its property listener. Otherwise a new
     * instance is created and initialized from the properties of
     * <code>serviceName</code>.
     * </p>
     *
     * @param serviceName
     *            the name of the service we are associated with.
     * @param props
     *            the Properties object.
     * @return the NamingService instance.
     */
    public static NamingService newInstance(String serviceName, Properties props) throws NamingServiceException {
        _registered();
        NamingService instance = null;

        // A plain Properties argument always gets a new, unstored instance that is also not
        // registered as a listener.
        if (props instanceof IEProperties) {
            IEProperties ieprops = (IEProperties) props;
            Object obj = ieprops.getStaticObjectReference(NS_NS);
            instance = (NamingService) obj;
        }
        if (instance == null) {
            instance = new NamingService();
            instance.initialize(serviceName);
            instance.serviceName = serviceName;
        }
        if (props instanceof IEProperties) {
            IEProperties ieprops = (IEProperties) props;
            ieprops.registerPropertyListener(instance);
        }
        return instance;
    }

    /**
     * Set the name of the VM (LorviTec) by storing it as the static object
     * reference and the property "com.lorvitec.vm.name".
     *
     * @param name
     *            the VM (LorviTec) name
     */
    public static void setVMName(String name) {
        IEProperties props = NamingService.getIEProperties();
        props.setStaticObjectReference(VMNAME, name);
        props.setProperty(VMNAME, name);
    }

    /**
     * Get the name of the VM (LorviTec) from the static object reference
     * "com.lorvitec.vm.name". If it is not set, the system property
     * "com.lorvitec.vm.name" is used, and then the system property "myName".
     *
     * @return the name or <code>null</code>
     */
    public static String getVMName() {
        IEProperties props = NamingService.getIEProperties();
        String name = (String) props.getStaticObjectReference(VMNAME);
        if (name == null) {
            // The static reference wins over the system property "com.lorvitec.vm.name", which
            // wins over "myName".
            name = System.getProperty(VMNAME, System.getProperty("myName"));
        }
        return name;
    }

    /**
     * Returns the current NamingService instance without creating one.
     *
     * @return the singleton NamingService instance or null.
     */
    public static NamingService getInstance() {
        return NamingService._getInstance();
    }

    /**
     * Return the LDAP URL provider of the current instance.
     *
     * @return the base URL (e.g. "ldap://directory/") or null
     */
    public static String getDirectoryProvider() {
        NamingService instance = NamingService._getInstance();
        return instance == null ? null : instance.directoryProvider;
    }

    /**
     * Returns the LDAP search base of the current instance.
     *
     * @return the base distinguished name or null
     */
    public static String getSearchBase() {
        NamingService instance = NamingService._getInstance();
        return instance == null ? null : instance.serviceSearchBase;
    }

    /**
     * Returns the naming service name of the current instance.
     *
     * @return the name of the service.
     */
    public static String getServiceName() {
        NamingService instance = NamingService._getInstance();
        return instance == null ? null : instance.serviceName;
    }

    /**
     * Return the domain base used for service names of the form
     * "name@domain".
     *
     * @return the domain base or null if it was not set
     */
    public static String getDomainBase() {
        NamingService instance = NamingService._getInstance();
        return instance == null ? null : instance.serviceDomainBase;
    }

    /**
     * Return the source the LorviTec properties were loaded from.
     *
     * @return the property source
     */
    public static String getPropertySource() {
        return getIEProperties().getPropertySource();
    }

    /**
     * Get services properties as an enumeration.
     *
     * @param serviceName
     *            the value to match at the beginning of the property name
     * @return the enumeration of property names matching the begin string.
     */
    public static Enumeration getServicePropertyNames(String serviceName) {
        // The trailing dot keeps "ns" from matching properties of "ns2"; the parameter is also
        // reassigned, which has no effect on the caller.
        String pattern = serviceName += '.';
        Enumeration enumeration = System.getProperties().propertyNames();
        Vector vector = new Vector();
        while (enumeration.hasMoreElements()) {
            String name = (String) enumeration.nextElement();
            if (name.startsWith(pattern)) {
                vector.addElement(name);
            }
        }
        return vector.elements();
    }

    /**
     * Get the service destination for the service name specified.
     * <p>
     * A cached destination is returned if present. Otherwise the directory is
     * queried depending on the form of <code>serviceName</code>:
     * </p>
     * <ul>
     * <li>containing "=": it is appended to the <b>directoryProvider</b> as is;</li>
     * <li>"<i>name</i>@<i>domain</i>": the DN
     * <code>ptcServiceName=name,dc=...</code> built from the domain parts,
     * followed by the domain base if set;</li>
     * <li>otherwise: a subtree search under <b>serviceSearchBase</b> for a
     * <code>ptcApplicationService</code> whose runtime or service name
     * matches.</li>
     * </ul>
     * <p>
     * The addresses found are added to the cache.
     * </p>
     *
     * @param serviceName a service name, lookup filter, or a dn
     * @return the ObjectDestination containing the service's address.
     * @throws NamingServiceException
     *             the lookup failed or an address is malformed
     * @throws NoSuchServiceException
     *             the service was not found
     * @throws ServiceUnavailableException
     *             no NamingService instance exists
     * @see DirectoryService#queryObjects
     * @see ObjectDestination
     * @see ObjectServiceCache
     */
    public static ObjectDestination getService(String serviceName) throws NamingServiceException {
        NamingService instance = NamingService._getInstance();
        LogWriter log = LogWriter.log;
        if (log.verboseDebug) {
            log.println("NamingService.getService ('" + serviceName + "')");
        }
        if (instance == null) {
            throw new ServiceUnavailableException(RESOURCE, "49", new Object[] { serviceName });
        }
        // return the cached value if present
        ObjectDestination dest = instance.serviceCache.getAddress(serviceName);
        if (dest != null) {
            if (log.verboseDebug) {
                log.println("found cached service.");
            }
            return dest;
        }
        // Any "=" marks the name as an LDAP DN or filter that is appended unchanged to the
        // provider URL.
        boolean ldapSearch = serviceName.indexOf('=') != -1;
        String urlStr;
        if (ldapSearch) {
            urlStr = instance.directoryProvider + serviceName;
        } else {
            int dx = serviceName.indexOf('@');
            if (dx != -1) {
                String n = serviceName.substring(0, dx).trim();
                urlStr = instance.directoryProvider + "ptcServiceName=" + n;
                StringTokenizer st = new StringTokenizer(serviceName.substring(dx + 1), ".");
                while (st.hasMoreTokens()) {
                    urlStr += ",dc=" + st.nextToken().trim();
                }
                if (instance.serviceDomainBase != null) {
                    urlStr += "," + instance.serviceDomainBase;
                }
            } else {
                // A plain name needs a search base; without one the lookup fails at once with "48"
                // and the directory is not queried.
                if (instance.serviceSearchBase == null) {
                    throw new NoSuchServiceException(RESOURCE, "48", new Object[] { serviceName });
                }
                urlStr = instance.directoryProvider + instance.serviceSearchBase;
                urlStr += "??sub?(&(objectclass=ptcApplicationService)";
                urlStr += "(|(ptcRuntimeServiceName=" + serviceName;
                urlStr += ")(ptcServiceName=" + serviceName + ")))";
            }
        }
        try {
            DirectoryService ds = new DirectoryService();
            Group grp = ds.queryObjects(urlStr);
            if ((grp == null) || (grp.getStatus() != 0)) {
                throw new NoSuchServiceException(RESOURCE, "48", new Object[] { serviceName });
            }
            Enumeration e1 = grp.getElements();
            Element element;
            while (e1.hasMoreElements()) {
                element = (Element) e1.nextElement();
                // extract values from element
                Vector v = new Vector();
                Att a;
                String key;
                String dn = null;
                String value;
                String serviceClassName = null;
                String runtimeServiceName = null;
                String svcSerializationType = null;
                Vector coresidentServiceDN = new Vector();
                Enumeration e3 = element.getAtts();
                while (e3.hasMoreElements()) {
                    a = (Att) e3.nextElement();
                    key = a.getName();
                    Enumeration e4 = a.getValues();
                    if (key.equalsIgnoreCase("dn") || key.equalsIgnoreCase("object")) {
                        dn = ((String) e4.nextElement()).trim();
                        value = DirectoryService.normalizeDN(dn);
                        coresidentServiceDN.addElement(value);
                    } else if (key.equalsIgnoreCase("ptcServiceAddress")) {
                        while (e4.hasMoreElements()) {
                            value = ((String) e4.nextElement()).trim();
                            if (!value.equals("")) {
                                v.addElement(value);
                            }
                        }
                    } else if (key.equalsIgnoreCase("ptcServiceClassName")) {
                        serviceClassName = ((String) e4.nextElement()).trim();
                    } else if (key.equalsIgnoreCase("ptcRuntimeServiceName")) {
                        runtimeServiceName = ((String) e4.nextElement()).trim();
                    } else if (key.equalsIgnoreCase("ptcServiceName")) {
                        // A ptcServiceName is taken as the runtime name only when it has exactly
                        // one value and no ptcRuntimeServiceName has been seen earlier among the
                        // attributes; a multi-valued name leaves the runtime name unset.
                        if (runtimeServiceName == null && e4.hasMoreElements()) {
                            // only want to use serviceName if it is a singleton
                            value = ((String) e4.nextElement()).trim();
                            if (!e4.hasMoreElements()) {
                                runtimeServiceName = value;
                            }
                        }
                    } else if (key.equalsIgnoreCase("ptcCoresidentService")) {
                        while (e4.hasMoreElements()) {
                            value = (String) e4.nextElement();
                            coresidentServiceDN.addElement(DirectoryService.normalizeDN(value));
                        }
                    } else if (key.equalsIgnoreCase("ptcObjectSerializationType")) {
                        svcSerializationType = ((String) e4.nextElement()).trim();
                    }
                    // other attributes are ignored
                } // query attributes
                // The co-residency check runs only for entries that carry a service class, at
                // least one address and a DN or co-resident list.
                if (serviceClassName != null && v.size() > 0 && coresidentServiceDN.size() > 0) {
                    if (instance.serviceDNs == null) {
                        getServiceDNs();
                    }
                    List svcs = new ArrayList();
                    Vector localSvcs = getLocalServiceDNs();
                    Enumeration enumeration = localSvcs.elements();
                    while (enumeration.hasMoreElements()) {
                        svcs.add((String) enumeration.nextElement());
                    }
                    // A DN lookup (name containing "=") matches co-residency only against services
                    // registered locally; name and filter lookups also accept this VM's directory
                    // entries.
                    if (!ldapSearch && instance.serviceDNs != null) {
                        enumeration = instance.serviceDNs.elements();
                        while (enumeration.hasMoreElements()) {
                            svcs.add((String) enumeration.nextElement());
                        }
                    }
                    String shared = null;
                    // Local service DNs are checked before this VM's directory DNs; the first DN
                    // found in the entry's DN or co-resident list ends the search, and shared is
                    // left holding it.
                    loop_svcs: for (Iterator it = svcs.iterator(); it.hasNext();) {
                        String vm_dn = (String) it.next();
                        enumeration = coresidentServiceDN.elements();
                        while (enumeration.hasMoreElements()) {
                            shared = (String) enumeration.nextElement();
                            if (vm_dn.equalsIgnoreCase(shared)) {
                                break loop_svcs;
                            }
                            shared = null;
                        }
                    }
                    // With no shared co-resident service the entry still caches its addresses, but
                    // with a null service class.
                    if (shared == null) {
                        if (log.verboseDebug) {
                            value = "No valid co-resident service found for '";
                            log.println("debug", value + dn + "' (vmName:" + getVMName() + ")");
                        }
                        serviceClassName = null;
                    } else {
                        // the co-resident service shares this VM's properties and static objects
                        getIEProperties().associate(getVMName(), runtimeServiceName);
                        if (log.verboseDebug) {
                            log.println("debug", "Valid co-resident service '" + shared + "' found for " + "'" + dn + "' " + "(vmName:" + getVMName() + ")");
                        }
                    }
                }
                // cache each address of this service entry
                if (v.size() > 0) {
                    Enumeration enumeration = v.elements();
                    while (enumeration.hasMoreElements()) {
                        value = (String) enumeration.nextElement();
                        // Each address must be "host:port"; the port is the text after the first
                        // colon, so "srv1:7000" gives host "srv1" and port 7000, while "srv1" or
                        // "srv1:x" fails with message "196".
                        int idx = value.indexOf(':');
                        if (idx == -1) {
                            Object[] args = { value };
                            String text = "196";
                            throw new NamingServiceException(RESOURCE, text, args);
                        }
                        String host = value.substring(0, idx).trim();
                        String port = value.substring(idx + 1).trim();
                        try {
                            int tp = Integer.parseInt(port);
                            dest = new ObjectDestination(host, tp, serviceClassName, dn, runtimeServiceName, instance.cacheTTL, svcSerializationType);
                            instance.serviceCache.addAddress(dest, serviceName);
                            if (log.verboseInfo) {
                                log.println("info", dest);
                            }
                        } catch (NumberFormatException ex) {
                            Object[] args = { value };
                            String text = "196";
                            throw new NamingServiceException(RESOURCE, text, args);
                        }
                    }
                } else if (serviceClassName != null) {
                    // An entry with a service class but no address is cached with a null host and
                    // port 0.
                    dest = new ObjectDestination(null, 0, serviceClassName, dn, runtimeServiceName, instance.cacheTTL);
                    instance.serviceCache.addAddress(dest, serviceName);
                    if (log.verboseInfo) {
                        log.println("info", dest);
                    }
                }
                // after the last element, fail if nothing was cached
                if (!e1.hasMoreElements()) {
                    if (instance.serviceCache.getAddress(serviceName) == null) {
                        Object[] args = { serviceName };
                        throw new NoSuchServiceException(RESOURCE, "198", args);
                    }
                }
            } // serviceName (element)
        } catch (Exception ex) {
            if (ex instanceof NamingServiceException) {
                throw (NamingServiceException) ex;
            } else {
                throw new NamingServiceException(ex);
            }
        }
        // done processing all service elements and return a value.
        dest = instance.serviceCache.getAddress(serviceName);
        if (dest == null) {
            throw new NoSuchServiceException(RESOURCE, "48", new Object[] { serviceName });
        }
        return dest;
    } // getService

    /**
     * Register a service (and associated DN) as local to the VM.
     *
     * @param serviceName
     *            the service name as one the properties
     * @param dn
     *            the unique distinguished name of the service.
     */
    public static void registerLocalService(String serviceName, String dn) {
        localServices.put(serviceName, DirectoryService.normalizeDN(dn));
        LogWriter log = LogWriter.log;
        if (log.verboseInfo) {
            log.println("info", "registered local service " + serviceName + ": " + dn);
        }
    }

    /**
     * Return the DN for a local service which was previously registered via
     * {@link #registerLocalService}.
     *
     * @param serviceName
     *            the unique name of the service
     * @return a DN string or null
     */
    public static String getLocalServiceDN(String serviceName) {
        return (String) localServices.get(serviceName);
    }

    /**
     * Returns a list of all local service DNs registered using
     * {@link #registerLocalService}.
     *
     * @return a new Vector of the normalized DNs
     */
    public static Vector getLocalServiceDNs() {
        return new Vector(localServices.values());
    }

    /**
     * Query a service DN and determine if it is local (i.e. is it registered
     * by {@link #registerLocalService}).
     *
     * @param dn
     *            the unique distinguished name of the service.
     * @return true if the service is a registered local service, otherwise false
     * @throws NamingServiceException
     */
    public static boolean isLocalService(String dn) throws NamingServiceException {
        String normalizedDn = DirectoryService.normalizeDN(dn);
        Enumeration enumeration = localServices.elements();
        boolean isLocal = false;
        while (enumeration.hasMoreElements()) {
            if (normalizedDn.equalsIgnoreCase((String) enumeration.nextElement())) {
                isLocal = true;
                break;
            }
        }
        LogWriter log = LogWriter.log;
        if (log.verboseInfo) {
            String str = isLocal ? "" : "NOT ";
            log.println("info", "service \"" + dn + "\" is " + str + "a local service");
        }
        return isLocal;
    }

    /**
     * Looks up the directory entries of this VM (by VM name) under the search
     * base and stores their normalized DNs as this VM's service DNs. If no VM
     * name is set, one is derived from the local host name.
     *
     * @throws NoSuchServiceException
     */
    private static void getServiceDNs() throws NamingServiceException {
        NamingService instance = NamingService._getInstance();
        if (instance == null) {
            return;
        }
        if (instance.serviceDNs != null) {
            return;
        }
        Vector vector = new Vector();
        // Without a provider and a search base the DNs stay null, so this lookup is tried again on
        // the next call.
        if ((instance.directoryProvider != null) && (instance.serviceSearchBase != null)) {
            String vmName = getVMName();
            if (vmName == null) {
                // set it based on derived values
                StringTokenizer st;
                st = new StringTokenizer(getLocalHost(), ".");
                Vector v = new Vector();
                while (st.hasMoreTokens()) {
                    v.addElement(st.nextToken());
                }
                // With no VM name, the host name is reversed label by label and suffixed with
                // "default"; "node1.eng.acme.com" becomes "com.acme.eng.node1.default", which is
                // then stored as the VM name.
                vmName = "";
                for (int ix = v.size() - 1; ix >= 0; ix--) {
                    vmName += v.elementAt(ix) + ".";
                }
                vmName += "default";
                setVMName(vmName);
            }
            // build filter
            String urlStr = instance.directoryProvider;
            urlStr += instance.serviceSearchBase;
            urlStr += "??sub?(&(objectclass=ptcApplicationService)";
            urlStr += "(|(ptcRuntimeServiceName=" + vmName;
            urlStr += ")(ptcServiceName=" + vmName + ")))";
            Group group;
            try {
                DirectoryService dirService = new DirectoryService();
                group = dirService.queryObjects(urlStr);
            } catch (Exception ex) {
                if (ex instanceof NamingServiceException) {
                    throw (NamingServiceException) ex;
                } else {
                    throw new NamingServiceException(ex);
                }
            }
            if ((group != null) && (group.getStatus() == 0)) {
                Enumeration e = group.getElements();
                while (e.hasMoreElements()) {
                    Element element = (Element) e.nextElement();
                    String value = (String) element.getValue("dn");
                    if (value != null) {
                        vector.addElement(DirectoryService.normalizeDN(value));
                        LogWriter log = LogWriter.log;
                        if (log.verboseInfo) {
                            log.println("info", "VM name: " + value);
                        }
                    }
                }
                instance.serviceDNs = vector;
            } else {
                Object[] args = { vmName };
                throw new NoSuchServiceException(RESOURCE, "48", args);
            }
        }
    }

    /**
     * Retrieves all addresses (i.e. socket connections) associated with a
     * named service.
     *
     * @param serviceName
     *            a service name, lookup filter, or a dn
     * @return an Enumeration of ObjectDestinations.
     * @see #getService(String)
     */
    public static Enumeration getAllAddresses(String serviceName) throws NamingServiceException {
        getService(serviceName); // refresh the cache
        NamingService instance = getInstance();
        if (instance == null) {
            return null;
        }
        return instance.serviceCache.getAllAddresses(serviceName);
    }

    /**
     * Returns a socket associated with the specified service name. If the
     * first address cannot be connected, the other addresses of the service
     * are tried.
     *
     * @param serviceName
     *            a service name, lookup filter, or a dn
     * @return a socket connection to the service specified.
     * @see #getService(String)
     */
    public static Socket getConnection(String serviceName) throws NamingServiceException {
        ObjectDestination srv = getService(serviceName);
        String host = srv.getHost();
        int port = srv.getPort();
        LogWriter log = LogWriter.log;
        if (log.verboseInfo) {
            log.println("info", "connect to " + host + " on port " + port);
        }
        try {
            return createSocket(serviceName, host, port);
        } catch (Exception ex) {
            if (log.verboseError) {
                log.println("error", "Unable to create connection to " + host + " on port " + port);
                log.println("error", ex);
            }
        }
        // getAllAddresses queries getService again, which returns the cached entry, so the first
        // address tried above is skipped below by its host and port.
        Enumeration names = getAllAddresses(serviceName);
        if (!names.hasMoreElements()) {
            Object[] args = { serviceName };
            throw new NoSuchServiceException(RESOURCE, "48", args);
        }
        while (names.hasMoreElements()) {
            srv = (ObjectDestination) names.nextElement();
            String s = srv.getHost();
            int p = srv.getPort();
            // Only addresses that differ from the first failed one in host or port are tried
            // again.
            if (!s.equals(host) || p != port) {
                try {
                    return createSocket(serviceName, s, p);
                } catch (Exception ex) {
                    if (log.verboseError) {
                        log.println("error", "Unable to create connection to " + s + " on port " + p);
                        log.println("error", ex);
                    }
                }
            }
        }
        Object[] args = { serviceName };
        throw new ServiceUnavailableException(RESOURCE, "49", args);
    }

    /**
     * Add a new service to the cache
     *
     * @param serviceName
     *            the name as one the properties
     * @param dest
     *            an ObjectDestinations.
     */
    public static void addService(String serviceName, ObjectDestination dest) {
        NamingService instance = NamingService._getInstance();
        if (instance == null) {
            return;
        }
        instance.serviceCache.addAddress(dest, serviceName);
    }

    /**
     * Calls {@link #setGlobalProperties(String)} with the VM name.
     */
    public static void setGlobalProperties() {
        setGlobalProperties(getVMName());
    }

    /**
     * Does nothing.
     *
     * @param file ignored
     */
    public static void setGlobalProperties(String file) {
    }

    /**
     * Initializes again from the properties of the naming service name used
     * at creation.
     */
    public void reinitialize() throws NamingServiceException {
        this.initialize(this.serviceName);
    }

    /**
     * <p>
     * Initializes this instance from the system properties prefixed with the
     * naming service name: the directory provider (derived from an LDAP
     * property source or "ldap://localhost/" if not set), the search base, the
     * domain base and the cache time to live.
     * </p>
     * <p>
     * Services defined as <code>name.serviceN.*</code> properties (N = 1, 2,
     * ...) are added to the service cache.
     * </p>
     *
     * @param namingServiceName
     *            the naming service name used as property prefix.
     * @exception NamingServiceException
     *                no properties are defined for the naming service name
     * @see #getService(String)
     */
    protected void initialize(String namingServiceName) throws NamingServiceException {
        int index = 1;
        directoryProvider = System.getProperty(namingServiceName + ".directoryProvider");
        if (directoryProvider == null) {
            if (propertySource != null && propertySource.startsWith("ldap://")) {
                int inx = propertySource.indexOf('/', "ldap://".length());
                if (inx == -1) {
                    directoryProvider = propertySource;
                } else {
                    directoryProvider = propertySource.substring(0, inx + 1);
                }
            } else {
                directoryProvider = "ldap://localhost/";
            }
        }
        if (!directoryProvider.endsWith("/")) {
            directoryProvider += '/';
        }

        serviceSearchBase = System.getProperty(namingServiceName + ".serviceSearchBase");
        serviceDomainBase = System.getProperty(namingServiceName + ".serviceDomainBase");
        // The domain base falls back to the search base, and an empty value is treated as unset.
        if (serviceDomainBase == null) {
            serviceDomainBase = serviceSearchBase;
        }
        if (serviceDomainBase != null && serviceDomainBase.equals("")) {
            serviceDomainBase = null;
        }

        // A non-numeric cacheTTL throws NumberFormatException; without the property the time to
        // live is 15.
        cacheTTL = Integer.parseInt(System.getProperty(namingServiceName + ".cacheTTL", "15"));

        // pre-register services that were statically defined
        while (true) {
            String srv = namingServiceName + ".service" + index++;
            String name_key = srv + ".serviceName";
            String host_key = srv + ".serviceAddress";
            String port_key = srv + ".portNum";
            String ss_key = srv + ".objectSerializationType";
            String class_key = srv + ".serviceClass";
            String shost_key = srv + ".serviceHosts";
            String name;
            String host = null;
            String sTcpPort = null;
            int tcpPort = 0;
            String serviceClass = null;
            String serviceHosts = null;
            String ss_type = null;
            // Numbering must be continuous: the first missing or empty serviceN.serviceName ends
            // the scan, so service3 is never read if service2 is absent.
            if ((name = System.getProperty(name_key)) == null) {
                break;
            }
            if (name.equals("")) {
                break;
            }
            host = System.getProperty(host_key);
            sTcpPort = System.getProperty(port_key);
            serviceClass = System.getProperty(class_key);
            serviceHosts = System.getProperty(shost_key);
            ss_type = System.getProperty(ss_key, null);
            if (sTcpPort != null) {
                // A non-numeric portNum throws NumberFormatException out of initialize.
                tcpPort = Integer.parseInt(sTcpPort);
            }
            // When serviceHosts is listed, the service class is kept only if this host's name
            // matches one of the comma or space separated entries, ignoring case.
            if (serviceClass != null && serviceHosts != null) {
                String master = null;
                String thost = getLocalHost();
                StringTokenizer st = new StringTokenizer(serviceHosts, ", ");
                while (st.hasMoreTokens()) {
                    master = st.nextToken().trim();
                    if (master.equalsIgnoreCase(thost)) {
                        break;
                    } else {
                        master = null;
                    }
                }
                if (master == null) {
                    serviceClass = null;
                }
            }
            // An entry with neither a service class nor a port keeps the address text as its
            // service class and has no host.
            if (serviceClass == null && tcpPort == 0) {
                // no class and no port: the address is used as the service class
                serviceClass = host;
                host = null;
            }
            ObjectDestination dest = new ObjectDestination(host, tcpPort, serviceClass, null, 0, ss_type);
            serviceCache.addAddress(dest, name);
            LogWriter log = LogWriter.log;
            if (log.verboseInfo) {
                String str = "Preregistering service " + name + ", host=" + host + ", port=" + tcpPort + ", class=" + serviceClass;
                log.println("info", str);
            }
        }

        LogWriter log = LogWriter.log;
        // index has been advanced once past the last defined service and once more by the stopping
        // read, so the count is index - 2; with two services defined index ends at 4.
        if (log.verboseInfo && index > 2) {
            String str = "Number of services predefined by properties: " + (index - 2);
            log.println("info", str);
        }
        // Initialization fails with "166" when no system property begins with
        // "<namingServiceName>.", even if the defaults above were applied.
        Enumeration en = getServicePropertyNames(namingServiceName);
        if (!en.hasMoreElements()) {
            Object[] args = { namingServiceName, propertySource };
            throw new NamingServiceException(RESOURCE, "166", args);
        }
    }

    private static String getLocalHost() {
        String address = null;
        NamingService instance = _getInstance();
        if (instance == null) {
            return null;
        }
        address = instance.localHost;
        if (address == null) {
            try {
                address = InetAddress.getLocalHost().getHostName();
            } catch (Exception e) {
                LogWriter log = LogWriter.log;
                if (log.verboseError) {
                    log.println("error", e);
                    log.println("error", "Failed to discover local host name, using" + " \"localhost\"");
                }
                address = "localhost";
            }
        }
        // The resolved name, including the "localhost" fallback, is kept so the host lookup runs
        // once per instance.
        if (instance != null) {
            instance.localHost = address;
        }
        return address;
    }

    private static Socket createSocket(String serviceName, String host, int port) throws Exception {
        NamingService instance = NamingService._getInstance();
        if (instance == null) {
            return null;
        }
        // Factories are cached per "host.port" key; the lookup order is the host-and-port
        // property, then the host-only property, then DefaultSocketFactory.
        String key = "com.lorvitec.socketFactory." + host + '.' + port;
        SocketFactory sf = (SocketFactory) instance.socketFactories.get(key);
        if (sf == null) {
            String sfName = System.getProperty(key);
            if (sfName == null) {
                sfName = "com.lorvitec.socketFactory." + host;
                sfName = System.getProperty(sfName, DEFAULT_SOCKET_FACTORY);
            }
            // The factory class needs a public no-argument constructor; the first failure here
            // propagates to getConnection, which logs it and tries the next address.
            Class c = Class.forName(sfName);
            sf = (SocketFactory) c.newInstance();
            instance.socketFactories.put(key, sf);
            LogWriter log = LogWriter.log;
            if (log.verboseDebug) {
                log.println("debug", "SocketFactory of " + key + " is " + sfName);
            }
        }
        return sf.createSocket(serviceName, host, port);
    }

    /**
     * Sets the property source, resets the LorviTec properties and copies
     * each <code>name=value</code> entry of <code>args</code> into the system
     * properties.
     *
     * @param args
     *            the property overrides or <code>null</code>.
     * @param propertyFileLocation
     *            the property source.
     */
    private static void setProperties(String[] args, String propertyFileLocation) throws IOException {
        try {
            IEProperties props = NamingService.getIEProperties();
            props.setPropertySource(propertyFileLocation);
            props.resetProperties();
            Properties sysProps = System.getProperties();
            String pName, pValue;
            if (args != null) {
                for (int ii = 0; ii < args.length; ii++) {
                    StringTokenizer st = new StringTokenizer(args[ii], "=");
                    // Only entries with exactly one "=" separating two non-empty parts are copied;
                    // "a=b=c", "a=" and "a" are skipped.
                    if (st.countTokens() == 2) {
                        pName = st.nextToken();
                        pValue = st.nextToken();
                        sysProps.setProperty(pName, pValue);
                    }
                }
            }
        } catch (Exception ex) {
            // Any other failure while resetting properties is rethrown as an IOException with the
            // original text.
            if (ex instanceof IOException) {
                throw (IOException) ex;
            } else {
                throw new IOException(ex.toString());
            }
        }
    }

    /**
     * Retrieves the java system properties.
     * @return properties - java system properties
     */
    public Properties getProperties() {
        return System.getProperties();
    }

    /**
     * Get the LorviTec properties instance.
     */
    public static IEProperties getIEProperties() {
        return IEProperties.getInstance();
    }

    /**
     * Copies the VM name, if set, into the system property
     * "com.lorvitec.vm.name".
     */
    @Override
    public void refreshProperties() {
        // Restores the VM name into the system properties, as a property reset may have cleared
        // it.
        String name = (String) getIEProperties().getStaticObjectReference(VMNAME);
        if (name != null) {
            System.setProperty(VMNAME, name);
        }
    }

    /**
     * Set the cache time to live for the cached service address settings.
     *
     * @param seconds
     *            the number of seconds to live.
     */
    public static void setServiceCacheTimeToLive(int seconds) {
        NamingService instance = NamingService._getInstance();
        if (instance != null) {
            instance.cacheTTL = seconds;
        }
    }

    /**
     * Get the cache time to live.
     *
     * @return the number of seconds, or -1 if no instance exists.
     */
    public static int getServiceCacheTimeToLive() {
        NamingService instance = NamingService._getInstance();
        return instance == null ? -1 : instance.cacheTTL;
    }

    /**
     * Get the service cache.
     *
     * @return the currently cached services.
     */
    public static ObjectServiceCache getServiceCache() {
        NamingService instance = NamingService._getInstance();
        return instance == null ? null : instance.serviceCache;
    }
}
