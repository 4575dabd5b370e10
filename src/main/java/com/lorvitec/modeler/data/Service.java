/*
 * Finds services and adapters in an LDAP directory and loads the webject descriptors each one
 * offers. lookupServices searches the directory named by ModelerPreferences, builds a Service per
 * entry, then calls resolveWebjects, which reads an XML resource named after the service type and
 * turns its webjects into WebjectDesc objects. Descriptor lists are cached in a static table keyed
 * by service type or include uri, so services of the same type share one Vector. The found
 * services are also cached statically, so after the first successful lookup the directory is not
 * searched again.
 */
package com.lorvitec.modeler.data;

import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;

public class Service
{
    private String  serviceName;
    private String  serviceType;
    /**
     * After a cache hit this is the Vector shared through wDescCache, so addWebjectDesc on one
     * service appends to the list of every service of that type.
     */
    private Vector  wDescs      = new Vector (0);
    private boolean isAdapter   = false;
    private boolean isOutOfProcess   = false;

    /**
     * Used only to load class-path resources in resolveWebjects.
     */
    private static Class cls = (new Service(null)).getClass();
    /**
     * Maps a service type or include uri to its descriptor Vector; entries are only ever added,
     * never removed.
     */
    private static Hashtable wDescCache
	    = new Hashtable(0);


    /**
     * Null until a lookup starts, and reset to null when a lookup fails.
     */
    private static Vector services = null;


    public Service(String serviceName)
    {
	this.serviceName = serviceName;
    }
	
    public Service(String serviceName, String serviceType)
    {
	this(serviceName);
	this.serviceType = serviceType;
    }

    public void addWebjectDesc(WebjectDesc wDesc)
    {
        wDescs.addElement(wDesc);
    }

    public Vector getWebjectDescs()
    {
        return wDescs;
    }

    public void setWebjectDescs(Vector descs)
    {
        wDescs = descs;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public void setServiceName(String serviceName)
    {
	this.serviceName = serviceName;
    }

    public void setServiceType(String serviceType)
    {
	this.serviceType = serviceType;
    }

    public String getServiceType()
    {
	return serviceType;
    }

    /**
     * Keeps the part after the last dot and appends the type, so name "a.b.Svc" with type "X"
     * gives "Svc (X)".
     */
    public String toString()
    {
	int dotIndex = serviceName.lastIndexOf('.');
	String name  = (dotIndex != -1) ? serviceName.substring(dotIndex+1)
	    			        : serviceName;
	String type  = (serviceType != null) ? " (" + serviceType + ")"
	    			        : "";
	    
	return name + type;
    }

    public void setIsAdapter(boolean isAdapter)
    {
	this.isAdapter = isAdapter;
    }

    public boolean isAdapter()
    {
	return isAdapter;
    }

    public void setIsOutOfProcess(boolean isOutOfProcess)
    {
	this.isOutOfProcess = isOutOfProcess;
    }

    public boolean isOutOfProcess()
    {
	return isOutOfProcess;
    }

    /**
     * Returns the cached list on later calls, or null when the directory could not be searched.
     */
    public static Vector lookupServices()
    {
	if (services != null) {
	    return services;
	}

	// The cache is assigned before the search and cleared again on a NamingException, so a later
	// call repeats the search.
	services = new Vector();
	
	InitialLdapContext context = null;

	try {
	    Hashtable env = new Hashtable();
	    env.put(Context.INITIAL_CONTEXT_FACTORY,
		    "com.sun.jndi.ldap.LdapCtxFactory");
	    env.put(Context.SECURITY_AUTHENTICATION, "simple");
	    env.put(Context.PROVIDER_URL,
		    ModelerPreferences.getProvider());

            String principal = ModelerPreferences.getPrincipal();
            String password = ModelerPreferences.getPassword();

            // without credentials the bind is anonymous
            if((principal != null) && (password != null)) {
              // use supplied credentials
	      env.put("java.naming.security.principal", principal);
	      env.put("java.naming.security.credentials", password);
            }

	    // Binds with simple authentication to the provider URL from the preferences.
	    context = new InitialLdapContext(env, null);

	    SearchControls ctl = new SearchControls();
	    ctl.setSearchScope(SearchControls.SUBTREE_SCOPE);
		
	    // Matches entries of either object class anywhere below the search base, as the scope is
	    // the whole subtree.
	    String filter = "(|(objectclass=ptcLorviTecService)" +
		    	     "(objectclass=ptcLorviTecAdapter))";

	    NamingEnumeration nameList =
		context.search(ModelerPreferences.getSearchBase(), filter, ctl);

	    while (nameList.hasMoreElements()) {
		SearchResult result = (SearchResult)nameList.next();
		Attributes attrs = result.getAttributes();
		javax.naming.directory.Attribute serviceNameAtt =
				attrs.get("ptcServiceName");
		javax.naming.directory.Attribute runtimeSnameAtt =
				attrs.get("ptcRuntimeServiceName");
		javax.naming.directory.Attribute serviceTypeAtt =
				attrs.get("ptcMetaType");
		// The runtime service name is preferred over ptcServiceName; a missing ptcMetaType leaves
		// the type null, and resolveWebjects then gives the service no descriptors.
		Service service = new Service(((runtimeSnameAtt != null)
				              ? (String)runtimeSnameAtt.get(0)
				              : (String)serviceNameAtt.get(0)),
					      ((serviceTypeAtt == null)
				              ? null
				              : (String)serviceTypeAtt.get(0)));

		javax.naming.directory.Attribute ocAtt = attrs.get("objectClass");
		// The service is an adapter when any objectClass value equals ptcLorviTecAdapter, ignoring
		// case.
		for(int i = 0; ((ocAtt != null) && (i < ocAtt.size())); i++) {
		    String oc = (String)ocAtt.get(i);
		    if((oc != null) && (oc.equalsIgnoreCase("ptcLorviTecAdapter"))) {
		        service.setIsAdapter(true);
			break;
		    }
		}
		// Only the presence of ptcServiceAddress matters; its value is not read.
		service.setIsOutOfProcess(attrs.get("ptcServiceAddress") != null);

		services.add(service);
	    }			

	    // Descriptors are resolved only after the search is fully read, one service at a time.
	    for (int i = 0; ((services != null) && (i < services.size())); i++) {
                resolveWebjects((Service)services.elementAt(i));
	    }	
	} catch(NamingException nex) {
	    services = null;
	    return null;
	} finally {
	    try {
		if (context != null) {
		    context.close();
		}
	    } catch (NamingException nex) {
	    }
	}
	
	return services;
    }

    private static void resolveWebjects(Service service)
    {
        String serviceType = service.getServiceType();

	// Services without a type keep their empty descriptor list.
	if (serviceType == null) return;

        Vector descs = (Vector)wDescCache.get(serviceType);
	if (descs != null) {
	    service.setWebjectDescs(descs);
	    return;
	}

	resolveWebjects(serviceType, service);

	descs = service.getWebjectDescs();
	// The list is cached even when empty, so a type whose resource is missing is not looked up
	// again.
	if (descs != null) {
	    wDescCache.put(serviceType, descs);
	}
    }

    private static void resolveWebjects(String uri, Service service)
    {
        // Whitespace is dropped and '*' becomes '_' to form the resource name, so "a * b" loads
        // "/com/lorvitec/modeler/data/services/a_b.xml".
        StringBuffer buffer = new StringBuffer(uri.length());
	char c;

        for(int i = 0; i < uri.length(); i++) {
	    c = uri.charAt(i);
	    if(Character.isSpaceChar(c)) {
	    	continue;
	    } else if(c == '*') {
	        buffer.append('_');
	    } else {
	        buffer.append(c);
	    }
        }

	String suri = buffer.toString();

	// A name starting with "/" is taken as a full resource path, used without adding ".xml".
	InputStream is = cls.getResourceAsStream((suri.startsWith("/"))
		                      ? suri
				      : "/com/lorvitec/modeler/data/services/" + suri + ".xml");
	if (is != null) {
	    try {
		StringBuffer sb = new StringBuffer();
		byte[] buf = new byte[4048];
		int rlen = 0;
		while ((rlen = is.read(buf)) != -1) {
		    // Each chunk is decoded with the platform default charset.
		    sb.append(new String(buf, 0, rlen));
		}	

		Page page = Page.parse(sb.toString());
		Enumeration e = page.getContents();
		while (e.hasMoreElements()) {
		    Object o = e.nextElement();
		    // Each webject becomes one WebjectDesc; parameters without a name are skipped.
		    if (o instanceof Webject) {
			Webject w = (Webject)o;
			WebjectDesc wDesc =
			    new WebjectDesc(w.getWebjectName(), w.getWebjectType());
			Enumeration e2 = w.getParameters();
			while (e2.hasMoreElements()) {
			    Parameter parm = (Parameter)e2.nextElement();
			    if (parm.getNameValue() != null) {
			        wDesc.addParameterDesc(new ParameterDesc(parm));
			    }
			}

			service.addWebjectDesc(wDesc);
		    } else if (o instanceof Tag &&
			       ((Tag)o).getName().equals("include")) {
		        String includeUri = ((Tag)o).getAttValue("uri");
		        if (!ModelerUtil.isEmpty(includeUri)) {
			    Vector wDescs = (Vector)wDescCache.get(includeUri);
			    if (wDescs == null) {
			        Service dummy =
				    new Service(service.getServiceName(), includeUri);
			        resolveWebjects(includeUri, dummy);
				wDescs = dummy.getWebjectDescs();
				if (wDescs != null) {
				    wDescCache.put(includeUri, wDescs);
				}
			    }

			    for (int i = 0; ((wDescs != null) && (i < wDescs.size())); i++) {
				service.addWebjectDesc((WebjectDesc)wDescs.elementAt(i));
			    }
		        }
		    }
		}		
	    } catch (Exception e) {
		// A read or parse failure is printed, and the service keeps the descriptors added before
		// it.
		e.printStackTrace(System.err);
	    }
	}
    }
}
