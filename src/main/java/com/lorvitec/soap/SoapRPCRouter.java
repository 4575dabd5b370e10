package com.lorvitec.soap;

import com.lorvitec.au.IEProperties;
import com.lorvitec.au.NamingService;
import com.lorvitec.au.PropertyListener;
import com.lorvitec.exception.fatal.IEFatalServiceException;
import com.lorvitec.log.LogWriter;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
  * SOAP RPC router and servlet.
  */

public class SoapRPCRouter extends SOAPServlet implements PropertyListener
{
  /**
   * Resource bundle that the message key for IEFatalServiceException is looked up in.
   */
  private static final String RESOURCE = "com.lorvitec.util.IEResource";


  /**
   * The default name of the Naming Service instance.
   */
  private static final String DEFAULT_NAMING_SERVICE_NAME = "namingService";
  private static final String DEFAULT_SERVLET_NAME = "SoapRPCRouter";

  private ServletConfig config = null;
  private LogWriter log = null;
  private String servletName = null;
  private String configResource = null;

  /**
   * Order matters: the thread is registered and the properties loaded before the naming service is
   * created, and the log is set up only after that.
   */
  public void init(ServletConfig config) throws ServletException
  {
    super.init(config);
    this.config = config;
    String namingServiceName = getInitParameter("config.namingServiceName");

    if (namingServiceName == null)
    {
      //fall back to the default naming service name
      namingServiceName = DEFAULT_NAMING_SERVICE_NAME;
    }

        // Initialize the servlet name
        servletName = getInitParameter("config.myName");

        if(servletName == null)
            servletName = DEFAULT_SERVLET_NAME;

    //servlet name goes into the system properties
    setVMName(servletName);
        System.out.println("Info*Engine " + DEFAULT_SERVLET_NAME + ": name = " + servletName);

    // Retrieve the naming service resource URI from the servlet init parameters
    configResource = getInitParameter("config.properties");

    // Falls back to the system property com.lorvitec.<servletName>.propFile when the init
    // parameter is missing.
    if (configResource == null)
    {
      //get properties resource name from java system properties
      configResource = System.getProperty("com.lorvitec." +
              servletName + ".propFile");

      if (configResource == null) {
        System.err.println("Info*Engine " + DEFAULT_SERVLET_NAME + ": Servlet init parameter " +
                "config.properties" +
                " not found, attempting to find " +
                "ie.properties" + " as resource");
      }
    }

    System.out.println(
        "Info*Engine " + DEFAULT_SERVLET_NAME + ": resource URI = " + configResource);

        // Set the properties for this virtual machine
        IEProperties prop = NamingService.getIEProperties();

        // Register the thread so that this virtual machine can
        // find the properties set here during initialize
        prop.registerThread(servletName);

        prop.initializeProperties();

        // Ensure the global service name has been set
        if(prop.getGlobalServiceName() == null)
            prop.setGlobalServiceName(servletName);

        // Initialize the Naming Service for this virtual machine
        try
        {
            // The naming service is created once per virtual machine; a later router reuses the
            // existing instance.
            if(NamingService.getInstance() == null)
            {
                NamingService.setVMName(servletName);
                NamingService.newInstance(namingServiceName, configResource);
                NamingService.setGlobalProperties();

                Enumeration nameEnum =
                        NamingService.getServicePropertyNames(servletName);

                // Ensure the required properties are present
                if (!nameEnum.hasMoreElements())
                {
                    throw new IEFatalServiceException(RESOURCE,
                            "166", new Object[]{servletName,configResource});
                }
            }
            else
            {
                if (LogWriter.log.verboseInfo)
                {
                    LogWriter.log.println("info", "Info*Engine " + DEFAULT_SERVLET_NAME + ": Naming " +
                            "service is already initialized");
                }
            }

            //Setup service defaults like the default domain and task processor
            initializeProperties();

            prop.registerPropertyListener(this);
        }
        // Throw a ServletException in order to fail the initialization
        catch (Exception e)
        {
            // Any failure here aborts init through a ServletException, so the servlet is not put
            // into service.
            System.err.println("SOAP Router \"" + servletName + "\"" +
                " could not read configuration properties");
            e.printStackTrace(System.err);
            throw new ServletException(e.getLocalizedMessage());
        }

        String ownerName = LogWriter.log.getServiceName();

        // The first component without an owner creates its own log file, named by
        // <servletName>.logFile or by default <servletName>.log; otherwise the shared log is
        // reused.
        if (ownerName == null)
        {
            log = new LogWriter(System.getProperty(servletName + ".logFile",
                        servletName + ".log"), servletName);

            LogWriter.setLog(log);
        }
        else
        {
            log = LogWriter.log;
            log.println("info",  servletName + ": log is owned by " + ownerName);
        }

        if (log.verboseInfo)
        {
      log.println("info",  DEFAULT_SERVLET_NAME + ": --------------------- servlet init ---------------------");
            log.println("info",  DEFAULT_SERVLET_NAME + ":               servletName: "+servletName);
      log.println("info",  DEFAULT_SERVLET_NAME + ":         namingServiceName: "+namingServiceName);
      log.println("info",  DEFAULT_SERVLET_NAME + ":       properties resource: "+configResource);
    }

    // Copy <servletName>.languageEncoding* system properties to languageEncoding*
    String requestLanguageEncoding = ".languageEncoding";
        Properties props = System.getProperties();
        Enumeration e = props.propertyNames();

        while (e.hasMoreElements())
        {
            String key = (String) e.nextElement();

            // Removes the servlet prefix, e.g. "router.languageEncoding.ja" becomes
            // "languageEncoding.ja", which keeps per-servlet settings apart.
            if(key.startsWith(servletName + requestLanguageEncoding)) {
                System.setProperty( "languageEncoding"+
                                    key.substring(
                                        (servletName+requestLanguageEncoding).length()),
                                    System.getProperty(key));

                if (log.verboseInfo)
                {
          log.println("info",  " " + DEFAULT_SERVLET_NAME + ":         languageEncoding"+
                                        key.substring(
                                            (servletName+requestLanguageEncoding).length())+
                                        ": " +
                                        System.getProperty(key));
                }
            }
        }
  }

  public String getServletInfo()
  {
    return "SOAP RPC interface to the Info*Engine server";
  }

	/**
	 * Refresh the service defaults and signal NamingService to
	 * reinitialize.
	 */
    public void refreshProperties()
    {
		try
		{
		  // Add any service defaults to the system properties
      initializeProperties();
			// Retrieve the naming service instance and reload the properties
			NamingService.getInstance().reinitialize();
		}
		catch(Exception e)
		{
			e.printStackTrace(System.err);
		}
    }

  /**
   * Publishes the default domain, task processor and template root for this servlet as system
   * properties.
   */
  private void initializeProperties()
  {
	  String defaultDomain = null;
    String protocol = servletName + ".defaultDomain";
	
    if((defaultDomain = System.getProperty(protocol, null)) == null)
    {
      // derive the domain by reversing the dotted prefix of the servlet name
      int lastLastPeriod = servletName.lastIndexOf('.');
      StringTokenizer st = new StringTokenizer(servletName.substring(0, Math.max(lastLastPeriod, 0)), ".");
      StringBuffer domain = new StringBuffer();

      while (st.hasMoreElements())
      {
        String word = st.nextToken();

        domain.insert(0, word);

        if (st.hasMoreTokens())
        {
          domain.insert(0, '.');
        }
      }

      defaultDomain = domain.toString();
    }
    setDefaultDomain(defaultDomain);
	
    //Set the default ieserver and taskProcessor names
    String defaultIEServerName = System.getProperty(servletName +
        	".ieServerName", "ieServer");
    // The default task processor is "<ieServerName>.taskProcessor", e.g. "ieServer.taskProcessor".
    String defaultTaskProcessor = System.getProperty(servletName +
        	".taskProcessor", defaultIEServerName + ".taskProcessor");

    System.setProperty("com.lorvitec.taskProcessor", defaultTaskProcessor);

    //Set the templateRoot for the task processor
    String templateRoot = System.getProperty(defaultTaskProcessor +
       		".templateRoot");

    // Ensures a trailing separator so that template paths can be appended directly.
    if (templateRoot != null && (!templateRoot.endsWith("/") &&
       		!templateRoot.endsWith("\\")))
    {
      templateRoot += "/";
    }

    if (templateRoot != null)
    {
      System.setProperty("com.lorvitec.taskProcessor.templateRoot",
      templateRoot);
    }
  }
}
