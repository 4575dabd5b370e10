/*
 * Exposes one service's directory configuration as a JMX MBean and manages a set of child MBeans
 * attached beneath it. The backing PropertyEntry supplies every accessor and the property
 * operations; without it they return null or do nothing. Starting the MBean runs refresh. Under
 * one lock shared by all instances, refresh drops existing children, loads the entry by service
 * name if needed, then attaches viewers for existing log files, the service's connection pool when
 * it has addresses, and object caches whose service name matches. Stopping deregisters and
 * destroys the children, and static helpers list directory entries.
 */
package com.lorvitec.jmx.ldap;

import com.lorvitec.administration.property.PropertyDirectory;
import com.lorvitec.administration.property.PropertyEntry;
import com.lorvitec.au.NamingService;
import com.lorvitec.object.ObjectCache;
import com.lorvitec.procunit.adapter.ConnectionPool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.management.NotCompliantMBeanException;

import wt.jmx.core.SelfAwareMBean;
import wt.jmx.core.mbeans.FileViewer;

public class ServiceConfig
        extends SelfAwareMBean
        implements ServiceConfigMBean {
    // Fields ------------------------------------------------------------------
    private static final Object lock = new Object();
    /**
     * Name given at construction; used only to build the ObjectName suffix and to reload the entry
     * in refresh, whereas getServiceName reads the entry instead.
     */
    private String serviceName;
    private String suffix[][];
    /**
     * Null until supplied by the entry constructor or loaded by refresh; while null, accessors
     * return null and setProperty does nothing.
     */
    private PropertyEntry entry;
    /**
     * MBeans registered beneath this one by addChild; removeChildren empties it.
     */
    private List<SelfAwareMBean> children;

    // Lifecycle ---------------------------------------------------------------
    public ServiceConfig(String serviceName,
                         Class mbeanInterface)
            throws NotCompliantMBeanException {
        super(mbeanInterface);
        this.serviceName = serviceName;
        // Two key/value pairs for the ObjectName; a colon is not allowed in an unquoted ObjectName
        // value, so a name like "a:b" becomes "a-b".
        this.suffix = new String[][]{{"ie.subsystem", "Services"},
                                     {"ptcService", serviceName.replace(':',
                                                                        '-')}};
        this.children = new ArrayList<SelfAwareMBean>(5);
    }

    public ServiceConfig(String serviceName)
            throws NotCompliantMBeanException {
        this(serviceName, ServiceConfigMBean.class);
    }

    /**
     * Create a new  ServiceConfig
     */
    public ServiceConfig(PropertyEntry entry)
            throws NotCompliantMBeanException {
        // The entry must not be null, since its service name is read before anything else.
        this(entry.getServiceName());
        this.entry = entry;
    }

    public static ServiceConfig newServiceConfigByServiceName(String serviceName) {
        try {
            return new ServiceConfig(serviceName);
        } catch (NotCompliantMBeanException e) {
            // Wraps the checked exception as an unchecked one so callers of these factories need
            // no throws clause.
            throw new IllegalArgumentException(e);
        }
    }

    public static ServiceConfig newServiceConfigByDn(String dn) {
        try {
            return new ServiceConfig(PropertyDirectory.defaultPropertyDirectory()
                                     .fetchPropertyEntry(dn));
        } catch (NotCompliantMBeanException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // Key/value pairs appended to this MBean's ObjectName
    public String[][] getObjectNameSuffix() {
        return suffix;
    }

    // Accessors ---------------------------------------------------------------
    public String getServiceName() {
        // Like the other accessors below, this reads the loaded entry, not the constructor's name,
        // and returns null until an entry exists.
        return (entry != null) ? entry.getServiceName() : null;
    }

    public String getServiceClassName() {
        return (entry != null) ? entry.getServiceClassName() : null;
    }

    public String getRuntimeServiceName() {
        return (entry != null) ? entry.getRuntimeServiceName() : null;
    }

    public String[] getServiceAddresses() {
        return (entry != null) ? entry.getServiceAddresses() : null;
    }

    public String[] getProperties() {
        return (entry != null)
               ? entry.getAttributeValues("ptcProperty") : null;
    }

    public String getDn() {
        return (entry != null) ? entry.getDn() : null;
    }

    // Operations --------------------------------------------------------------
    public void setProperty(String name,
                            String value) {
        // With no entry loaded, the call does nothing. An update failure is printed, the previous
        // value is restored and the failure is rethrown, so the caller can tell it was not stored.
        if (entry != null) {
            String oldValue = entry.getProperty(name);
            entry.setProperty(name, value);
            try {
                entry.update();
            } catch (Exception e) {
                e.printStackTrace();
                entry.setProperty(name, oldValue);
                throw new RuntimeException(e);
            }
        }
    }

    public String getProperty(String name) {
        return (entry != null) ? entry.getProperty(name) : null;
    }

    public void unsetProperty(String name) {
        // A null value goes through setProperty, with the same rollback and rethrow on failure.
        setProperty(name, null);
    }

    public void refresh() {
        synchronized (lock) {
            // Children are removed first, so a repeated refresh does not keep children from an
            // earlier run, and a missing directory provider leaves the MBean with none.
            removeChildren();
            if (NamingService.getDirectoryProvider() == null) {
                return;
            }

            if (entry == null) // Try reloading the entry if we don't have it
            {
                // The entry is looked up only while absent, so once loaded it is kept across later
                // refreshes.
                entry = PropertyDirectory.defaultPropertyDirectory()
                                         .getPropertyEntry(serviceName);
            }

            addChildren();
        }
    }

    /**
     * Builds the child set from the current entry; refresh calls it with the lock already held.
     */
    private void addChildren() {
        if (entry == null) {
            // nothing to add...
            return;
        }
        synchronized (lock) {
            // Add any discovered log files...
            for (File file : getLogFiles()) {
                addChild(FileViewer.newFileViewer(file));
            }
            // Add our connection pool...
            String[] serviceAddresses = entry.getServiceAddresses();
            // A connection pool is looked up by the entry's DN only when at least one service
            // address is configured.
            if (serviceAddresses != null && serviceAddresses.length > 0) {
                addChild(ConnectionPool.findConnectionPool(entry.getDn()));
            }
            // Add any relevant ObjectCache's...
            String serviceName = getServiceName();
            String runtimeName = getRuntimeServiceName();
            for (ObjectCache objectCache : ObjectCache.getCaches()) {
                String cacheServiceName = objectCache.getServiceName();
                if (cacheServiceName == null) {
                    // A cache with no service name is taken to belong to this VM, so it attaches
                    // when the VM name equals the service or runtime name.
                    cacheServiceName = NamingService.getVMName();
                }
                if (cacheServiceName != null &&
                    (cacheServiceName.equals(serviceName) ||
                     cacheServiceName.equals(runtimeName))) {
                    addChild(objectCache);
                }
            }
        }
    }

    public void addChild(SelfAwareMBean child) {
        // A null child is ignored without registering anything.
        if (child == null) {
            return;
        }
        synchronized (lock) {
            // Registration comes before tracking, so if register throws, the child is not added
            // and removeChildren never sees it.
            child.register(this);
            children.add(child);
        }
    }

    private void removeChildren() {
        synchronized (lock) {
            for (SelfAwareMBean aMbean : children) {
                // Each child is deregistered and then destroyed before the list is cleared.
                aMbean.deregister();
                aMbean.destroy();
            }
            children.clear();
        }
    }

    protected void onStart() {
        // Children are built only after the superclass start has run.
        super.onStart();
        refresh();
    }

    protected void onStop() {
        // Children are removed before the superclass stop runs.
        removeChildren();
        super.onStop();
    }

    private List<File> getLogFiles() {
        // Checks six log types in a fixed order; the contains test drops a file already found,
        // e.g. when error and debug both name directory logs and file svc.log, only the error
        // entry yields a viewer.
        List<File> foundLogs = new ArrayList<File>(5);
        File foundLog;
        if ((foundLog = getLogFile("audit")) != null && !foundLogs.contains(
                foundLog)) {
            foundLogs.add(foundLog);
        }
        if ((foundLog = getLogFile("error")) != null && !foundLogs.contains(
                foundLog)) {
            foundLogs.add(foundLog);
        }
        if ((foundLog = getLogFile("debug")) != null && !foundLogs.contains(
                foundLog)) {
            foundLogs.add(foundLog);
        }
        if ((foundLog = getLogFile("stat")) != null && !foundLogs.contains(
                foundLog)) {
            foundLogs.add(foundLog);
        }
        if ((foundLog = getLogFile("info")) != null && !foundLogs.contains(
                foundLog)) {
            foundLogs.add(foundLog);
        }
        if ((foundLog = getLogFile("transaction")) != null && !foundLogs.contains(
                foundLog)) {
            foundLogs.add(foundLog);
        }
        return foundLogs;
    }

    private File getLogFile(String type) {
        // For type "audit" this reads "<service>.log.audit.fileLogging.directory" and the matching
        // filename key; both must be set and the file must exist, otherwise null. Needs a non-null
        // entry.
        String logDir = entry.getProperty(
                "<service>.log." + type + ".fileLogging.directory");
        String logFilename = entry.getProperty(
                "<service>.log." + type + ".fileLogging.filename");
        if (logDir != null && logFilename != null) {
            File foundFile = new File(logDir, logFilename);
            return foundFile.exists() ? foundFile : null;
        }
        return null;
    }

    // Helpers ----------------------------------------------------------------
    public static PropertyEntry[] getAllServices() {
        // Without a directory provider an empty array is returned and the directory is not
        // queried.
        if (NamingService.getDirectoryProvider() == null) {
            return new PropertyEntry[0];
        }

        PropertyEntry[] props = PropertyDirectory.defaultPropertyDirectory()
                                 .listAllPropertyEntries();

        return props;
    }

    public static List<PropertyEntry> getInprocessAdapters() {
        List<PropertyEntry> inProcessProps = new ArrayList<PropertyEntry>(10);
        for (PropertyEntry entry : getAllServices()) {
            // Keeps only entries that name a service class; the list is empty when none do or no
            // provider exists.
            if (entry.getServiceClassName() != null) {
                inProcessProps.add(entry);
            }
        }
        return inProcessProps;
    }
}
