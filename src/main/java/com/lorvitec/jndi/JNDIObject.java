package com.lorvitec.jndi;

import com.lorvitec.log.LogWriter;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.IELocaleFinder;
import com.lorvitec.util.IEException;

import java.util.StringTokenizer;

import javax.naming.CompositeName;
import javax.naming.InvalidNameException;
import javax.naming.directory.DirContext;

import wt.util.WTMessage;

/**
 * <p>Base of the directory webjects: the task, webject and service the webject runs for, its
 * parameters, its output group and its messages. A webject is initialized for a task and then run
 * against the directory context of the service.</p>
 */
public abstract class JNDIObject {

    protected static final String RESOURCE = "com.lorvitec.jndi.JNDIResource";

    // attributes always read and written as bytes
    private static final String BINARY_ATTRIBUTES = "userPassword jpegPhoto photo audio userCertificate cACertificate "
        + "certificateRevocationList authorityRevocationList crossCertificatePair objectGUID objectSid";

    protected Task task;
    protected Webject webject;
    protected String serviceName;
    protected LogWriter logWriter;
    protected Group group;

    /** Whether the service is the naming service, which supports only queries. */
    protected boolean naming;

    /**
     * Prepares the webject of the task to run for the service. The output group is named by the
     * GROUP_OUT parameter, else after the webject.
     */
    public void initialize(Task task, String serviceName, LogWriter logWriter, boolean naming) {
        this.task = task;
        this.webject = task.getWebject();
        this.serviceName = serviceName;
        this.logWriter = logWriter;
        this.naming = naming;
        String groupOutName = webject.getGroupOutName();
        // For example, a webject named "Query" with no GROUP_OUT writes to the group
        // "Query-Output".
        this.group = new Group((groupOutName != null) ? groupOutName : webject.getName() + "-Output");
    }

    /**
     * Runs the webject against the directory.
     */
    public abstract void run(DirContext dc) throws IEException;

    /**
     * The value of the parameter, or null when the webject has none.
     */
    protected String getParam(String name) {
        // With no default, a missing parameter gives null, so callers must check for it.
        return webject.paramValue(name, null);
    }

    protected String getParam(String name, String def) {
        return webject.paramValue(name, def);
    }

    protected String localizedMessage(String key, Object[] args) {
        return WTMessage.getLocalizedMessage(RESOURCE, key, args, IELocaleFinder.getLocale());
    }

    /**
     * Makes the output group a status group with the given message, status and group type.
     */
    protected void setMessageReturn(String key, Object[] args, int status, int type) {
        group.setMessage(localizedMessage(key, args));
        group.setStatus(status);
        group.setType(type);
        addGroup(group);
    }

    protected void addGroup(Group group) {
        task.addVdb(group);
    }

    /**
     * The distinguished name of a search result, whose name JNDI gives in composite form (quoted
     * or escaped where it holds a '/').
     */
    protected String normalizeDn(String dn) {
        try {
            // CompositeName treats '/' as a separator and strips quotes and escapes, so joining
            // the components with a plain '/' turns "cn=a\/b,o=x" into "cn=a/b,o=x".
            CompositeName name = new CompositeName(dn);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < name.size(); i++) {
                if (i > 0) sb.append('/');
                sb.append(name.get(i));
            }
            return sb.toString();
        }
        catch (InvalidNameException e) {
            // A name that does not parse as a composite name is returned as given.
            return dn;
        }
    }

    /**
     * Whether the attribute holds binary data: the usual binary attributes and those named by the
     * service property <serviceName>.binaryAttributes (separated by spaces or commas).
     */
    protected boolean isBinaryAttribute(String name) {
        // The service's list is read from the system property on each call, so a change takes
        // effect at once; an unset property adds nothing to the usual list.
        String names = BINARY_ATTRIBUTES + ' ' + System.getProperty(serviceName + ".binaryAttributes", "");
        for (StringTokenizer st = new StringTokenizer(names, " ,"); st.hasMoreTokens(); ) {
            String binary = st.nextToken();
            // Case is ignored, and a name with options counts as its base name:
            // "userCertificate;binary" matches userCertificate.
            if (binary.equalsIgnoreCase(name) || name.toLowerCase().startsWith(binary.toLowerCase() + ";"))
                return true;
        }
        return false;
    }
}
