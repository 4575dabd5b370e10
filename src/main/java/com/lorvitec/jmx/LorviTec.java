/*
 * Holds the single management bean of the engine and a cache of per-service configuration beans.
 * Configurations are looked up by DN or by name. On a cache miss the directory entries are
 * scanned, and the match is cached under lower-cased "dn:" and "name:" keys, so one configuration
 * can be reached through up to three keys. onStart caches every named service and registers all
 * cached configurations; ones created later by a lookup are registered at once if this bean
 * already has an object name. The remaining methods pass through to the static switches and
 * threshold of the capturer and statistics classes, or export captured requests as XML to a file
 * or by mail.
 */
package com.lorvitec.jmx;

import com.lorvitec.au.NamingService;
import com.lorvitec.jmx.ldap.ServiceConfig;
import com.lorvitec.jmx.stat.RequestCapturer;
import com.lorvitec.jmx.stat.TaskStatistics;
import com.lorvitec.jmx.stat.WebjectStatistics;
import com.lorvitec.object.XML;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import javax.management.NotCompliantMBeanException;

import com.lorvitec.administration.property.PropertyEntry;

import wt.jmx.core.SelfAwareMBean;

/**
 * The root management object of the engine: the switches of request capturing and
 * statistics, and the configurations of the services of the directory, found by DN or name.
 * Once registered (the servlet does so as it starts), the configuration of every service of
 * the directory is registered below it, and so are those found later.
 */
public class LorviTec extends SelfAwareMBean implements LorviTecMBean
{
    /**
     * Created lazily by the synchronized getInstance, so only one instance is built.
     */
    private static LorviTec instance = null;

    /**
     * Guarded by this object's monitor: the methods that touch it are synchronized, and remember
     * is called only from synchronized methods.
     */
    private final Map<String, ServiceConfig> configs = new HashMap<String, ServiceConfig>();

    private LorviTec() throws NotCompliantMBeanException
    {
        super(LorviTecMBean.class);
    }

    public static synchronized LorviTec getInstance()
    {
        if (instance == null)
        {
            try
            {
                instance = new LorviTec();
            }
            catch (NotCompliantMBeanException e)
            {
                // Rethrows the checked exception as unchecked, so callers of getInstance need no
                // handler.
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public String[][] getObjectNameSuffix()
    {
        return new String[][] { { "ie.system", "LorviTec" } };
    }

    /**
     * Registers the configurations of the services of the directory below this MBean.
     */
    protected synchronized void onStart()
    {
        super.onStart();
        // Entries without a service name are skipped, and so are those whose DN is already cached.
        // An entry without a DN is remembered again on every start.
        for (PropertyEntry entry : ServiceConfig.getAllServices())
            if (entry.getServiceName() != null
                && (entry.getDn() == null || !configs.containsKey("dn:" + entry.getDn().toLowerCase())))
                remember(entry);
        // Registers every cached configuration, including those created by lookups before this
        // bean started.
        for (ServiceConfig sc : configs.values())
            sc.register(this);
    }

    protected synchronized void onStop()
    {
        // Deregisters before the superclass stops; the configurations stay cached in the map for
        // the next start.
        for (ServiceConfig sc : configs.values())
            sc.deregister();
        super.onStop();
    }

    /**
     * The configuration of the service whose directory entry has the DN, or null.
     */
    public synchronized ServiceConfig findServiceConfigByDN(String dn)
    {
        // The DN is lower-cased for the key, so cached lookups ignore case, matching the
        // case-insensitive scan below.
        if (dn == null)
            return null;
        ServiceConfig sc = configs.get("dn:" + dn.toLowerCase());
        if (sc != null)
            return sc;
        // On a miss, the first directory entry whose DN equals the given one, ignoring case, is
        // built, cached and returned.
        for (PropertyEntry entry : ServiceConfig.getAllServices())
            if (entry.getDn() != null && entry.getDn().equalsIgnoreCase(dn))
                return remember(entry);
        return null;
    }

    /**
     * The configuration of the service of the name (or runtime name), or null.
     */
    public synchronized ServiceConfig findServiceConfigByName(String name)
    {
        if (name == null)
            return null;
        ServiceConfig sc = configs.get("name:" + name.toLowerCase());
        if (sc != null)
            return sc;
        // Matches either the service name or the runtime name, ignoring case. remember caches both
        // names, so a later lookup by either one hits the map.
        for (PropertyEntry entry : ServiceConfig.getAllServices())
            if (name.equalsIgnoreCase(entry.getServiceName()) || name.equalsIgnoreCase(entry.getRuntimeServiceName()))
                return remember(entry);
        return null;
    }

    public ServiceConfig findServiceConfigByDNorName(String dnOrName)
    {
        // Only a string containing '=' is tried as a DN, such as "cn=mail,o=org". If that finds
        // nothing, or there is no '=', it is looked up as a name; null returns null.
        ServiceConfig sc = (dnOrName != null && dnOrName.indexOf('=') >= 0) ? findServiceConfigByDN(dnOrName) : null;
        return sc != null ? sc : findServiceConfigByName(dnOrName);
    }

    /**
     * Builds a new ServiceConfig and caches it under its DN and both of its names, overwriting any
     * existing keys.
     */
    private ServiceConfig remember(PropertyEntry entry)
    {
        ServiceConfig sc;
        try
        {
            sc = new ServiceConfig(entry);
        }
        catch (javax.management.NotCompliantMBeanException e)
        {
            // A configuration that is not a compliant MBean surfaces as an unchecked argument
            // error to the lookup caller.
            throw new IllegalArgumentException(e);
        }
        if (entry.getDn() != null)
            configs.put("dn:" + entry.getDn().toLowerCase(), sc);
        if (entry.getServiceName() != null)
            configs.put("name:" + entry.getServiceName().toLowerCase(), sc);
        if (entry.getRuntimeServiceName() != null)
            configs.put("name:" + entry.getRuntimeServiceName().toLowerCase(), sc);
        if (getObjectName() != null)
            sc.register(this);
        return sc;
    }

    public String getVMName()
    {
        return NamingService.getVMName();
    }

    public void reloadProperties()
    {
        try
        {
            NamingService.getIEProperties().reloadProperties(null);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    public boolean isRequestCapturingEnabled()
    {
        return RequestCapturer.ENABLED;
    }

    public void setRequestCapturingEnabled(boolean b)
    {
        RequestCapturer.ENABLED = b;
    }

    public boolean isWebjectStatisticsEnabled()
    {
        return WebjectStatistics.ENABLED;
    }

    public void setWebjectStatisticsEnabled(boolean b)
    {
        WebjectStatistics.ENABLED = b;
    }

    public boolean isTaskStatisticsEnabled()
    {
        return TaskStatistics.ENABLED;
    }

    public void setTaskStatisticsEnabled(boolean b)
    {
        TaskStatistics.ENABLED = b;
    }

    public void setRequestCapturingThreshold(int threshold)
    {
        RequestCapturer.setThreshold(threshold);
    }

    public int getRequestCapturingThreshold()
    {
        return RequestCapturer.getThreshold();
    }

    public void clearCapturedRequests()
    {
        RequestCapturer.clear();
    }

    private String capturedRequestsXml()
    {
        StringWriter sw = new StringWriter();
        PrintWriter out = new PrintWriter(sw);
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // The VM name and each captured request go through XML.normalizeXml before being placed in
        // the attribute and element text; a null VM name prints as "null".
        out.println("<CapturedRequests vm=\"" + XML.normalizeXml(String.valueOf(getVMName())) + "\">");
        // getCapturedRequests returns a copy, so this loop does not hold the capturer's lock.
        for (String r : RequestCapturer.getCapturedRequests())
            out.println("  <Request>" + XML.normalizeXml(r) + "</Request>");
        out.println("</CapturedRequests>");
        out.flush();
        return sw.toString();
    }

    public void dumpCapturedRequests(String filename)
    {
        try
        {
            // Writes UTF-8 to match the declared encoding and replaces any existing file. I/O
            // failures are rethrown carrying only their message text.
            OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(filename), "UTF-8");
            w.write(capturedRequestsXml());
            w.close();
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException(e.toString());
        }
    }

    /**
     * Mails the captured requests as XML through the SMTP host of the mail.smtp.host property.
     */
    public void emailCapturedRequests(String addressesOrEmailList, String subject) throws IOException
    {
        try
        {
            // The session takes all system properties, and InternetAddress.parse reads a
            // comma-separated address list. Messaging failures become an IOException with the
            // message text.
            MimeMessage m = new MimeMessage(Session.getInstance(System.getProperties()));
            m.setRecipients(Message.RecipientType.TO, InternetAddress.parse(addressesOrEmailList));
            m.setSubject(subject);
            m.setText(capturedRequestsXml(), "UTF-8");
            Transport.send(m);
        }
        catch (MessagingException e)
        {
            throw new IOException(e.toString());
        }
    }
}
