package com.lorvitec.jmx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvitec.WebServiceHost;
import com.lorvitec.jmx.stat.TaskStatistics;

import java.lang.management.ManagementFactory;
import java.util.Set;
import java.util.TreeSet;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.RuntimeMBeanException;

import org.junit.jupiter.api.Test;

/**
 * Once the web service has started, its VM's MBean server holds the management root with the
 * configurations of the directory's services below it; a client reads the VM name and the
 * services and switches task statistics on.
 */
class LorviTecTest {

    /**
     * The platform server of this VM, which is where the in-process web service registers.
     */
    private static final MBeanServer SERVER = ManagementFactory.getPlatformMBeanServer();

    @Test
    void theStartedWebServiceShowsItsRootAndServices() throws Exception {
        // Called in each test, so neither relies on the other having run first.
        WebServiceHost.start();
        ObjectName root = new ObjectName("com.lorlevik:ie.system=LorviTec");
        // the name of the servlet (web.xml) that started last: IE, then the SOAP router
        assertEquals("router", SERVER.getAttribute(root, "VMName"));

        Set<String> services = new TreeSet<>();
        // The trailing ",*" matches the services and their children.
        for (ObjectName n : SERVER.queryNames(new ObjectName(root + ",ie.subsystem=Services,*"), null)) {
            // ie.system, ie.subsystem and ptcService make 3 keys; children have more.
            if (n.getKeyPropertyList().size() == 3) // the services, not their children (pools, caches)
                services.add((String) SERVER.getAttribute(n, "ServiceName"));
        }
        assertTrue(services.containsAll(Set.of("servlet", "namingService", "ieServer")), services.toString());
        ObjectName ieServer = new ObjectName(root + ",ie.subsystem=Services,ptcService=ieServer");
        assertEquals("ptcServiceName=ieServer,o=ie", SERVER.getAttribute(ieServer, "Dn"));

        // The static TaskStatistics.ENABLED follows the attribute. It is switched off in finally
        // so later tests run without statistics.
        SERVER.setAttribute(root, new Attribute("TaskStatisticsEnabled", true));
        try {
            assertEquals(Boolean.TRUE, SERVER.getAttribute(root, "TaskStatisticsEnabled"));
            assertTrue(TaskStatistics.ENABLED);
        } finally {
            SERVER.setAttribute(root, new Attribute("TaskStatisticsEnabled", false));
        }
    }

    @Test
    void anOperationThatFailsAnswersTheClientWithItsCause() throws Exception {
        WebServiceHost.start();
        ObjectName root = new ObjectName("com.lorlevik:ie.system=LorviTec");
        // The server wraps the operation's runtime exception, and the client finds the original as
        // its cause.
        RuntimeMBeanException e = assertThrows(RuntimeMBeanException.class, () -> SERVER.invoke(root,
            "dumpCapturedRequests", new Object[] { "/no/such/dir/requests.xml" }, new String[] { "java.lang.String" }));
        assertTrue(e.getCause() instanceof IllegalArgumentException, String.valueOf(e.getCause()));
        // An unknown service name gives null, not an exception.
        assertEquals(null, LorviTec.getInstance().findServiceConfigByName("noSuchService"));
    }
}
