package wt.jmx.core;

import java.lang.management.ManagementFactory;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

import org.apache.log4j.Logger;

import wt.log4j.LogR;

/**
 * An MBean that registers itself in the platform MBean server, under the object name of its parent
 * (or of the default domain) extended with its own key/value pairs, and is told when it starts and
 * stops.
 */
public abstract class SelfAwareMBean extends StandardMBean {

    private static final Logger logger = LogR.getLogger(SelfAwareMBean.class.getName());

    /** Domain of the object names of MBeans registered without a parent. */
    static final String DOMAIN = "com.lorlevik";

    /**
     * This is non-null exactly while registered, and is guarded by this object's lock.
     */
    private ObjectName objectName;

    protected SelfAwareMBean(Class mbeanInterface) throws NotCompliantMBeanException {
        super(mbeanInterface);
    }

    /**
     * Key/value pairs that this MBean adds to its parent's object name.
     */
    public abstract String[][] getObjectNameSuffix();

    /** The name this MBean is registered under, or null when it is not registered. */
    public synchronized ObjectName getObjectName() {
        return objectName;
    }

    /**
     * Registers this MBean below the given parent (or alone when the parent is null or not
     * registered), then starts it. Does nothing if it is already registered.
     */
    public synchronized void register(SelfAwareMBean parent) {
        if (objectName != null) {
            return;
        }
        try {
            StringBuilder name = new StringBuilder();
            // A parent that isn't registered counts as no parent, so the name starts at DOMAIN.
            ObjectName parentName = (parent != null) ? parent.getObjectName() : null;
            if (parentName != null) {
                name.append(parentName.getCanonicalName());
            } else {
                name.append(DOMAIN).append(':');
            }
            // A parent name already holds keys, so every suffix pair then needs a leading comma.
            // For example, parent "d:type=A" with {{"name","b"}} gives "d:type=A,name=b".
            boolean first = (parentName == null);
            for (String[] pair : getObjectNameSuffix()) {
                if (!first) {
                    name.append(',');
                }
                first = false;
                name.append(pair[0]).append('=').append(quoteIfNeeded(pair[1]));
            }
            // An empty suffix without a parent, a duplicate key or a name already in use throws a
            // JMException. That exception is only logged and the MBean stays unregistered.
            ObjectName on = new ObjectName(name.toString());
            getServer().registerMBean(this, on);
            // The name is set only after registration succeeds, so a failed attempt can be
            // retried.
            objectName = on;
        } catch (JMException e) {
            logger.warn("Can't register MBean " + getClass().getName() + ": " + e, e);
            return;
        }
        // onStart runs outside the try and under the lock. Its exceptions propagate and the MBean
        // stays registered.
        onStart();
    }

    /**
     * Stops this MBean and removes it from the MBean server.
     */
    public synchronized void deregister() {
        if (objectName == null) {
            return;
        }
        // onStop runs while the MBean is still registered.
        onStop();
        try {
            getServer().unregisterMBean(objectName);
        } catch (JMException e) {
            logger.warn("Can't unregister MBean " + objectName + ": " + e, e);
        }
        // The name is cleared even when unregistering failed, so a later register starts over.
        objectName = null;
    }

    /**
     * Releases what this MBean holds; it is deregistered first if needed.
     */
    public void destroy() {
        // This is not synchronized itself. deregister takes the lock.
        deregister();
    }

    /** Called once this MBean is registered. */
    protected void onStart() {
    }

    /** Called before this MBean is unregistered. */
    protected void onStop() {
    }

    private static MBeanServer getServer() {
        return ManagementFactory.getPlatformMBeanServer();
    }

    private static String quoteIfNeeded(String value) {
        for (char c : value.toCharArray()) {
            // These characters are special in ObjectName values, so such values are quoted and
            // escaped. A null value throws NullPointerException.
            if (",=:\"*?\n".indexOf(c) >= 0) {
                return ObjectName.quote(value);
            }
        }
        return value;
    }
}
