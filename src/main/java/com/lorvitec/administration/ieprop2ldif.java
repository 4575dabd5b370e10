package com.lorvitec.administration;

import com.lorvitec.administration.delegate.DelegateCreator;
import com.lorvitec.administration.delegate.DelegateDirectory;
import com.lorvitec.administration.delegate.Repository;
import com.lorvitec.au.DirectoryService;
import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.exception.fatal.IENotFoundException;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.util.IEException;
import com.lorvitec.util.LdapDn;
import com.lorvitec.util.Url;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.CommunicationException;

/*
This is a general purpose tool to convert from ie.properties
to ie.ldif for the migration.

The migration algorithm is simple:

1) read ie.property name-value pairs.
2) replace "<original_servlet_name>.ieServerName" with the server entry name.
3) append all name-value pairs into servlet (excetp for some specific properties).
4) drop all name-value pairs of the server and the task processor.
5) append all name-value pairs into template processor, email broker and ns (excetp for some specific properties).
6) iterate through all adapters (namingService.service%d.serviceName/ptcServiceName).
7) append all name-value pairs into adapter  (excetp for some specific properties).

Note:
- for all properties, the storing name is "<property_name>" with ie.properties would
  be converted to "<object_name>.property_name" with ie.ldif
- for all properties the name -> value is migrated after trimming, with backslashes escaped.

*/
public class ieprop2ldif
{

	// Default ENTRY postfixes. These are appended to the reversed "domain" field.
	private static String SERVER_ENTRY_POSTFIX = "server";
	private static String NAMING_ENTRY_POSTFIX = "namingService";
	private static String SERVLET_ENTRY_POSTFIX = "servlet";
	private static String TSK_ENTRY_POSTFIX = "taskProcessor";
	private static String TMP_ENTRY_POSTFIX = "templateProcessor";
	private static String EBROKER_ENTRY_POSTFIX = "emailBroker";
	private static String RPC_ENTRY_POSTFIX = "rpc";

	private String IE = "Info*Engine";
	private String SERVER_ENTRY = SERVER_ENTRY_POSTFIX;
	private String NAMING_ENTRY = NAMING_ENTRY_POSTFIX;
	private String SERVLET_ENTRY = SERVLET_ENTRY_POSTFIX;
	private String TSK_ENTRY = TSK_ENTRY_POSTFIX;
	private String TMP_ENTRY = TMP_ENTRY_POSTFIX;
	private String EBROKER_ENTRY = EBROKER_ENTRY_POSTFIX;
	private String RPC_ENTRY = RPC_ENTRY_POSTFIX;

	// base, file, domain, servlet, server, ns are migration user parameters
	private String searchBase = null;
	private String base = null;
	private String file = null;
	private String servlet = "servlet";
	private String server = "ieServer";
	private String ns = "namingService";
	private String tmp = "ieServer.templateProcessor";
	private String tsk = "ieServer.taskProcessor";

	private String provider = null;
	private String principal = null;
	private String secret = null;

	private String meta = "meta.ldif";

	// "domain" is an original domain in the dot separated notation.
	private String domain = null;
	// "rdomain" is "domain" expressed in the reverse domain name notation.
	private String rdomain = null;

	private String ebroker = "emailBroker";

	private boolean leafOverWrite = false;
	private boolean verbose = false;

	private String outputFile = "ie.ldif";
	private String rootContext = null;

	private static final String NL = "\n";

	// adapter type name translation maps
	private static Hashtable mTypeNames;
	private static Hashtable mTypeClasses;

	static
	{
		mTypeNames = new Hashtable();
		mTypeNames.put( "jdbc", "JDBC Adapter" );
		mTypeNames.put( "jndi", "JNDI Adapter" );
		mTypeNames.put( "gateway", "Gateway" );
		mTypeNames.put( "windchill", "Windchill Adapter" );

		mTypeClasses = new Hashtable();
		mTypeClasses.put( "com.lorvitec.jdbc.JDBCAdapterImpl", "JDBC Adapter" );
		mTypeClasses.put( "com.lorvitec.jndi.JNDIAdapterImpl", "JNDI Adapter" );
		mTypeClasses.put( "com.lorvitec.procunit.gateway.GatewayImpl", "Gateway" );
		mTypeClasses.put( "wt.method.WTAdapterImpl", "Windchill Adapter" );
	}

	/**
	* Returns the server entry name.
	*
	* @return the server entry name.
	*/

	public String getServerEntryName()
	{
		return SERVER_ENTRY;
	}

	/**
	* Returns the naming service entry name.
	*
	* @return the naming service entry name.
	*/

	public String getNamingServiceEntryName()
	{
		return NAMING_ENTRY;
	}

	/**
	* Returns the servlet entry name.
	*
	* @return the servlet entry name.
	*/

	public String getServletEntryName()
	{
		return SERVLET_ENTRY;
	}

	/**
	* Returns the task processor entry name.
	*
	* @return the task processor entry name.
	*/

	public String getTaskProcessorEntryName()
	{
		return TSK_ENTRY;
	}

	/**
	* Returns the template processor entry name.
	*
	* @return the template processor entry name.
	*/

	public String getTemplateProcessorEntryName()
	{
		return TMP_ENTRY;
	}

	/**
	* Returns the ebroker entry name.
	*
	* @return the ebroker entry name.
	*/

	public String getEmailBrokerEntryName()
	{
		return EBROKER_ENTRY;
	}

	/**
	* Returns the rpc entry name.
	*
	* @return the rpc entry name.
	*/

	public String getRPCEntryName()
	{
		return RPC_ENTRY;
	}

	/**
	* Sets the "domain" field.
	*
	* @param the domain name.
	* @see #domain2java
	*/

	public void setDomain( String domain )
	{
		this.domain = domain;
		this.rdomain = domain2java( domain );
		buildBase();
		NAMING_ENTRY = rdomain + "." + NAMING_ENTRY_POSTFIX;
		SERVER_ENTRY = rdomain + "." + SERVER_ENTRY_POSTFIX;
		SERVLET_ENTRY = rdomain + "." + SERVLET_ENTRY_POSTFIX;

		TSK_ENTRY = SERVER_ENTRY + "." + TSK_ENTRY_POSTFIX;
		TMP_ENTRY = SERVER_ENTRY + "." + TMP_ENTRY_POSTFIX;

		EBROKER_ENTRY = rdomain + "." + EBROKER_ENTRY_POSTFIX;
		RPC_ENTRY = rdomain + "." + RPC_ENTRY_POSTFIX;
	}

	/**
	* Sets the root context.
	*
	* @param the root context.
	*/

	public void setRootContext( String rootContext )
	{
		// A blank root context is treated as none, so the whole base chain is emitted.
		if( rootContext != null && rootContext.trim().equals( "" ) )
			this.rootContext = null;
		else
			this.rootContext = rootContext;
	}

	/**
	* Returns the root context.
	*
	* @return the root context.
	*/

	public String getRootContext()
	{
		return rootContext;
	}

	/**
	* Sets the output file.
	*
	* @param the output file.
	*/

	public void setOutputFile( String outputFile )
	{
		this.outputFile = outputFile;
	}

	/**
	* Returns the output file.
	*
	* @return the output file.
	*/

	public String getOutputFile()
	{
		return outputFile;
	}

	/**
	* Sets the search base.
	*
	* @param the search base.
	* @see #buildBase
	*/

	public void setSearchBase( String searchBase )
	{
		this.searchBase = searchBase;
		buildBase();
	}

	/**
	* Returns the search base.
	*
	* @return the search base.
	*/

	public String getSearchBase()
	{
		return searchBase;
	}

	/**
	* Sets the configuration base.
	*
	* @param the configuration base.
	*/

	public void setConfigurationBase( String base )
	{
		this.base = base;
	}

	/**
	* Returns the configuration base.
	*
	* @return the configuration base.
	*/

	public String getConfigurationBase()
	{
		return base;
	}

	/**
	* Sets the Info*Engine property file name.
	*
	* @param the Info*Engine property file name.
	*/

	public void setIEPropertyFile( String file )
	{
		this.file = file;
	}

	/**
	* Returns the Info*Engine property file name.
	*
	* @return the Info*Engine property file name.
	*/

	public String getIEPropertyFile()
	{
		return file;
	}

	/**
	* Sets the servlet name.
	*
	* @param the servlet name.
	*/

	public void setServletName( String servlet )
	{
		this.servlet = servlet;
	}

	/**
	* Returns the servlet name.
	*
	* @return the servlet name.
	*/

	public String getServletName()
	{
		return servlet;
	}

	/**
	* Sets the server name.
	*
	* @param the server name.
	*/

	public void setServerName( String server )
	{
		this.server = server;
	}

	/**
	* Returns the server name.
	*
	* @return the server name.
	*/

	public String getServerName()
	{
		return server;
	}

	/**
	* Sets the naming service name.
	*
	* @param the naming service name.
	*/

	public void setNamingServiceName( String ns )
	{
		this.ns = ns;
	}

	/**
	* Returns the naming service name.
	*
	* @return the naming service name.
	*/

	public String getNamingServiceName()
	{
		return ns;
	}

	/**
	* Sets the template processor name.
	*
	* @param the template processor name.
	*/

	public void setTemplateProcessorName( String tmp )
	{
		this.tmp = tmp;
	}

	/**
	* Returns the template processor name.
	*
	* @return the template processor name.
	*/

	public String getTemplateProcessorName()
	{
		return tmp;
	}

	/**
	* Sets the task processor name.
	*
	* @param the task processor name.
	*/

	public void setTaskProcessorName( String tsk )
	{
		this.tsk = tsk;
	}

	/**
	* Returns the task processor name.
	*
	* @return the task processor name.
	*/

	public String getTaskProcessorName()
	{
		return tsk;
	}

	/**
	* Sets the provider.
	*
	* @param the provider.
	*/

	public void setProvider( String provider )
	{
		this.provider = provider;
	}

	/**
	* Returns the provider.
	*
	* @return the provider.
	*/

	public String getProvider()
	{
		return provider;
	}

	/**
	* Sets the principal.
	*
	* @param the principal.
	*/

	public void setPrincipal( String principal )
	{
		this.principal = principal;
	}

	/**
	* Returns the principal.
	*
	* @return the principal.
	*/

	public String getPrincipal()
	{
		return principal;
	}

	/**
	* Sets the secret.
	*
	* @param the secret.
	*/

	public void setSecret( String secret )
	{
		this.secret = secret;
	}

	/**
	* Returns the secret.
	*
	* @return the secret.
	*/

	public String getSecret()
	{
		return secret;
	}

	/**
	* Sets the meta L*DIF content file name.
	*
	* @param the meta ldif content file name.
	*/

	public void setMetaLdifFile( String meta )
	{
		this.meta = meta;
	}

	/**
	* Returns the meta L*DIF content file name.
	*
	* @return the meta ldif content file name.
	*/

	public String getMetaLdifFile()
	{
		return meta;
	}

	/**
	* Sets the email broker name.
	*
	* @param the email broker name.
	*/

	public void setEmailBrokerName( String ebroker )
	{
		this.ebroker = ebroker;
	}

	/**
	* Returns the email broker name.
	*
	* @return the email broker name.
	*/

	public String getEmailBrokerName()
	{
		return ebroker;
	}

	/**
	* Sets the leaf overwrite.
	*
	* @param the leaf overwrite.
	*/

	public void setLeafOverWrite( boolean leafOverWrite )
	{
		this.leafOverWrite = leafOverWrite;
	}

	/**
	* Returns the leaf overwrite.
	*
	* @return the leaf overwrite.
	*/

	public boolean getLeafOverWrite()
	{
		return leafOverWrite;
	}

	/**
	* Sets the verbose message flag (true/false).
	*
	* @param the verbose message flag.
	*/

	public void setVerbose( boolean verbose )
	{
		this.verbose = verbose;
	}

	/**
	* Returns verbose message flag.
	*
	* @return theverbose message flag.
	*/

	public boolean getVerbose()
	{
		return verbose;
	}

	// base is the domain as "dc=" components followed by the search base.

	private void buildBase()
	{
		base = null;
		if( searchBase != null && domain != null )
		{
			StringTokenizer st = new StringTokenizer( domain, "." );
			StringBuffer sb = new StringBuffer();
			while( st.hasMoreTokens() )
			{
				// Builds "dc=" components in domain order: "host.x.com" with search base "o=org"
				// gives "dc=host,dc=x,dc=com,o=org".
				sb.append( "dc=" ).append( st.nextToken() ).append( st.hasMoreTokens() ? "," : "" );
			}
			if( !searchBase.trim().equals( "" ) )
				sb.append( "," ).append( searchBase.trim() );
			base = sb.toString();
		}
	}

	/**
	 * Replaces the first prefix.length() characters of value with newValue. The caller must make
	 * sure value really starts with prefix, or the result is garbled.
	 */
	private String migrateServiceName( String value, String prefix, String newValue )
	{
		return newValue + value.substring( prefix.length() );
	}

	/**
	 * Reverses the dot-separated labels, so "host.x.com" becomes "com.x.host". Empty labels are
	 * skipped by StringTokenizer, so "a..b" becomes "b.a".
	 */
	private String domain2java( String value )
	{
		if( value == null ) return value;
		StringTokenizer st = new StringTokenizer( value, "." );
		StringBuffer sb = new StringBuffer();
		Vector v = new Vector();
		while( st.hasMoreTokens() )
			v.addElement( st.nextToken() );
		for( int p = v.size() - 1; p >= 0; p-- )
			sb.append( v.elementAt( p ) + ( p == 0 ? "" : "." ) );
		return sb.toString();
	}

	/**
	 * Doubles every backslash, so a\b is written as a\\b. A property file reader then gets the
	 * original value back after unescaping.
	 */
	private String reEscape( String value )
	{
		if( value == null ) return null;
		StringBuffer sb = new StringBuffer();
		for( int i = 0; i < value.length(); i++ )
		{
			char c = value.charAt( i );
			if( c == '\\' ) sb.append( c );
			sb.append( c );
		}
		return sb.toString();
	}

	// used to start the "dn" , "cn" ,"objectclass" entry.
	// basedn can optionally be null.

	private void startEntry( String entryAtt, StringBuffer sb, String entryValue, String basedn, String[] oc )
	{
		sb.append( "dn: " + entryAtt + "=" + entryValue + ( ( basedn == null || basedn.trim().equals( "" ) ) ? "" : "," ) + ( ( basedn == null || basedn.trim().equals( "" ) ) ? "" : basedn ) + NL );
		sb.append( entryAtt + ": " + entryValue + NL );
		for( int i = 0; i < oc.length; i++  )
			sb.append( "objectClass: " + oc[ i ] + NL );
	}

	private void startEntry( StringBuffer sb, String entryValue, String basedn, String[] oc )
	{
		startEntry( "ptcServiceName", sb, entryValue, basedn, oc );
	}

	/**
	 * adapterName is lowercased before matching. className is matched exactly. The method returns
	 * null when neither matches, and then no ptcMetaType line is written.
	 */
	private String checkMetaType( String adapterName, String className )
	{
		String lowerValue = adapterName.toLowerCase();

		String metaType;

		if( className != null )
		{
			metaType = ( String )mTypeClasses.get( className );
			if( metaType != null )
				return metaType;
		}

		Enumeration e = mTypeNames.keys();

		while( e.hasMoreElements() )
		{
			String key = ( String )e.nextElement();
			if( lowerValue.indexOf( key ) != -1 )
				return ( String )mTypeNames.get( key );
		}
		return null;
	}

	private void addAdapter( StringBuffer sb, String name, String basedn, Properties p, String host, String port, String serverSN, String servletSN, String domain )
	{
		String logFile = null;
		String verbose = null;

		String[] oc = new String[]
		{
		    "ptcApplicationProperties", "ptcApplicationService", "ptcLorviTecAdapter"
		};
		startEntry( sb, name, basedn, oc );

		// Port "0" marks a service that runs inside the server. In that case "host" holds the
		// implementation class name rather than a host name, and the entry is linked to both the
		// server and the servlet entries.
		boolean isCoresident = port.equals( "0" );
		if( isCoresident )
		{
			sb.append( "ptcServiceClassName: " + host + NL );
			sb.append( "ptcCoresidentService: " + serverSN + NL );
			sb.append( "ptcCoresidentService: " + servletSN + NL );
		}
		else
			sb.append( "ptcServiceAddress: " + host + ":" + port + NL );
		String serviceName = rdomain + "." + name;
		sb.append( "ptcRuntimeServiceName: " + serviceName  + NL );

		// A known implementation class decides the meta type first. Otherwise the first type key
		// found anywhere in the lowercased name is used, e.g. "myJdbcAdapter" gives "JDBC
		// Adapter". Hashtable key order is unspecified, so a name containing two keys can map to
		// either type.
		String metaType = checkMetaType( name, ( isCoresident ? host : null ) );

		if( metaType != null )
			sb.append( "ptcMetaType: " + metaType + NL );

		Enumeration e = p.propertyNames();

		while( e.hasMoreElements() )
		{
			String key = ( String )e.nextElement();

			// Keys for this adapter are removed from p as they are copied, so the later naming
			// pass cannot pick them up again. Removing while enumerating relies on Properties'
			// Hashtable enumeration tolerating the removal.
			if( !key.startsWith( name + "." ) ) continue;

			String value = p.getProperty( key );

			p.remove( key );

			// log file and verbose settings are not migrated
			if( key.equals( name + ".logFile" ) )
			{
				logFile = value;
				continue;
			}
			if( key.equals( name + ".verbose" ) )
			{
				verbose = value.equalsIgnoreCase( "true" ) ? "true" : "false";
				continue;
			}
			// The property name keeps its suffix but swaps the adapter name for the runtime
			// service name. For example, with rdomain "com.x.host", the key "jdbc1.url" becomes
			// "com.x.host.jdbc1.url".
			sb.append( "ptcProperty: " + migrateServiceName( key, name, serviceName ) + "=" + reEscape( value ) + NL );
		}

		sb.append( NL );
	}

	public static void usage()
	{
		System.err.println( "java com.lorvitec.administration.ieprop2ldif" );
		System.err.println( "\t-sb <search_base>" );
		System.err.println( "\t-domain <domain> (example: \"host.x.com\")" );
		System.err.println( "\t-f <ie.properties>" );
		System.err.println( "\t-meta <meta.ldif>" );
		System.err.println( "\t[-overwrite] (overwrite non-leaf entries)" );
		System.err.println( "\t[-outputFile <file_name> ] (default \"ie.ldif\")" );
		System.err.println( "\t[-rootContext <root_context>] (default \"\")" );
		System.err.println( "\t[-s <server_name>] (default \"ieServer\")" );
		System.err.println( "\t[-st <servlet_name>] (default \"servlet\")" );
		System.err.println( "\t[-ns <naming_service_name>] (default \"namingService\")" );
		System.err.println( "\t[-tmp <template_processor_name>] (default \"ieServer.templateProcessor\")" );
		System.err.println( "\t[-tsk <task_processor_name>] (default \"ieServer.taskProcessor\")" );
		System.err.println( "\t[-ebroker <email_broker_name>] (default \"emailBroker\")" );
		System.err.println( "\t[-install <provider> <principal> <secret>]" );
		System.exit( 1 );
	}

	/**
	 * Each option takes the next argument. A value-taking option given last is silently ignored.
	 * -install needs all three values, and any unknown option aborts.
	 */
	public ieprop2ldif( String args[] )
		      throws IEFatalException
	{
		for( int i = 0; i < args.length; i++ )
		{
			if( args[ i ].equals( "-f" ) )
			{
				if( i < ( args.length - 1 ) )
					file = args[ ++i ];
				continue;
			}
			if( args[ i ].equals( "-rootContext" ) )
			{
				if( i < ( args.length - 1 ) )
					setRootContext( args[ ++i ] );
				continue;
			}
			if( args[ i ].equals( "-outputFile" ) )
			{
				if( i < ( args.length - 1 ) )
					setOutputFile( args[ ++i ] );
				continue;
			}
			if( args[ i ].equals( "-domain" ) )
			{
				if( i < ( args.length - 1 ) )
					setDomain( args[ ++i ] );
				continue;
			}
			if( args[ i ].equals( "-sb" ) )
			{
				if( i < ( args.length - 1 ) )
					setSearchBase( args[ ++i ] );
				continue;
			}
			if( args[ i ].equals( "-cb" ) )
			{
				throw new IEFatalException( "-cb deprecated use -sb" );
			}
			if( args[ i ].equals( "-meta" ) )
			{
				if( i < ( args.length - 1 ) )
					meta = args[ ++i ];
				continue;
			}
			if( args[ i ].equals( "-s" ) )
			{
				if( i < ( args.length - 1 ) )
					server = args[ ++i ];
				continue;
			}
			if( args[ i ].equals( "-st" ) )
			{
				if( i < ( args.length - 1 ) )
					servlet = args[ ++i ];
				continue;
			}
			if( args[ i ].equals( "-ns" ) )
			{
				if( i < ( args.length - 1 ) )
					ns = args[ ++i ];
				continue;
			}
			if( args[ i ].equals( "-tmp" ) )
			{
				if( i < ( args.length - 1 ) )
					tmp = args[ ++i ];
				continue;
			}
			if( args[ i ].equals( "-tsk" ) )
			{
				if( i < ( args.length - 1 ) )
					tsk = args[ ++i ];
				continue;
			}
			if( args[ i ].equals( "-ebroker" ) )
			{
				if( i < ( args.length - 1 ) )
					ebroker = args[ ++i ];
				continue;
			}
			if( args[ i ].equals( "-overwrite" ) )
			{
				leafOverWrite = true;
				continue;
			}
			if( args[ i ].equals( "-install" ) )
			{
				if( i < ( args.length - 1 ) )
					provider = args[ ++i ];
				else
					throw new IEFatalException( "missing <provider>" );
				if( i < ( args.length - 1 ) )
					principal = args[ ++i ];
				else
					throw new IEFatalException( "missing <principal>" );
				if( i < ( args.length - 1 ) )
					secret = args[ ++i ];
				else
					throw new IEFatalException( "missing <secret>" );
				continue;
			}
			throw new IEFatalException( "unexpected parameter \"" + args[ i ] + "\"" );
		}
		// Command-line runs are always verbose.
		setVerbose( true );
	}

	// constructor

	public ieprop2ldif( String searchBase, String file, String domain )
	{
		this.searchBase = searchBase;
		this.file = file;
		setDomain( domain );
	}

	public void process()
	       throws IEFatalException
	{
		FileInputStream fis = null;
		FileOutputStream fos = null;
		String key;
		String value;

		String taskRoot = null;

		try
		{

			if( this.searchBase == null )
				throw new IEFatalException( "missing required parameter -sb <search_base>" );

			if( file == null )
				throw new IEFatalException( "missing required parameter -f <ie.properties>" );

			if( domain == null )
				throw new IEFatalException( "missing required parameter -domain <domain>" );

			String[] oc = new String[]
			{
			    "ptcApplicationProperties", "ptcApplicationService", "ptcLorviTecService"
			};

			Properties p = new TrimmedProperties();

			try
			{
				fis = new FileInputStream( file );
			}

			catch( FileNotFoundException fnfe )
			{
				throw new IENotFoundException( fnfe, "property file \"" +
				                               file + "\" not found" );
			}

			p.load( fis );

			fis.close();

			fis = null;

			StringBuffer sb = new StringBuffer();

			Group g = new Group();

			LdapDn ldn = new LdapDn( base );

			int finalDCPos = 0;

			// Finds the base suffix equal to the root context. Creation of the domain tree starts
			// there, so parent entries above it are not emitted. With no match the whole chain
			// from position 0 is kept.
			if( rootContext != null )
			{
				rootContext = new LdapDn( rootContext ).toString();

				for( int n = 0; n < ldn.size(); n++ )
				{
					if( rootContext.equalsIgnoreCase( ldn.toString( n + 1 ) ) )
					{
						finalDCPos = n;
						break;
					}
				}
			}

			for( int n = finalDCPos; n < ldn.size(); n++ )
			{
				String name = ldn.getNameComponentAt( n ).getAttributeType();

				// Only the last component, the most specific one, is turned into the repository
				// definition, and only when it is a domain component.
				if( ( n == ( ldn.size() - 1 ) ) &&
				    ( name.equalsIgnoreCase( "dc" ) || name.equalsIgnoreCase( "domainComponent" ) ) )
				{
					Element e = ldifUtil.dn2element( ldn.toString( n + 1 ) );

					Att a = e.getAtt( "objectClass" );

					a.removeAllValues();

					a.addValue( "ptcRepositoryDefinition" );

					e.addAtt( new Att( "ptcRepositoryType", "com.lorlevik.windchill" ) );

					e.addAtt( new Att( "ptcTaskProcessor", "ptcServiceName=" + TSK_ENTRY + ( ( base == null || base.trim().equals( "" ) ) ? "" : "," ) + ( ( base == null || base.trim().equals( "" ) ) ? "" : base ) ) );

					g.addElement( e );
				}
				else
				{
					Element e = ldifUtil.dn2element( ldn.toString( n + 1 ) );
					if( e != null )
						g.addElement( e );
				}
			}

			sb.append( ldifUtil.group2ldif( g ) );

			StringBuffer naming = new StringBuffer();
			StringBuffer servletBuf = new StringBuffer();
			StringBuffer tmpBuf = new StringBuffer();
			StringBuffer ebrokerBuf = new StringBuffer();

			String serverSN = "ptcServiceName=" + SERVER_ENTRY + "," + base;
			String servletSN = "ptcServiceName=" + SERVLET_ENTRY + "," + base;

			startEntry( servletBuf, SERVLET_ENTRY, base, oc );
			servletBuf.append( "ptcRuntimeServiceName: " + SERVLET_ENTRY + NL );
			servletBuf.append( "ptcMetaType: Info*Engine Servlet" + NL );

			startEntry( tmpBuf, TMP_ENTRY, base, oc );
			tmpBuf.append( "ptcRuntimeServiceName: " + TMP_ENTRY + NL );
			tmpBuf.append( "ptcMetaType: Template Processor" + NL );

			startEntry( naming, NAMING_ENTRY, base, oc );
			naming.append( "ptcRuntimeServiceName: " + NAMING_ENTRY + NL );
			naming.append( "ptcMetaType: Naming Service" + NL );

			startEntry( ebrokerBuf, EBROKER_ENTRY, base, oc );
			ebrokerBuf.append( "ptcRuntimeServiceName: " + EBROKER_ENTRY + NL );
			ebrokerBuf.append( "ptcMetaType: E-Mail Broker" + NL );

			// the email broker entry is only written when properties were added to it
			int ebrokerHeaderLength = ebrokerBuf.length();

			// "templateRoot" gets moved out of the attribute...
			String tmpRoot = p.getProperty( tsk + ".templateRoot" );
			if( tmpRoot != null )
			{
				p.remove( tsk + ".templateRoot" );
				taskRoot = tmpRoot;
			}

			if( p.getProperty( server + ".authenticationMapper" ) != null )
				p.remove( server + ".authenticationMapper" );

			if( p.getProperty( server + ".authenticationFiles" ) != null )
				p.remove( server + ".authenticationFiles" );

			Enumeration e = p.propertyNames();

			// log/verbose settings are dropped.

			boolean tmp_service_present = false;

			while( e.hasMoreElements() )
			{
				key = ( String )e.nextElement();

				if( key.startsWith( servlet + "." ) )
				{
					value = p.getProperty( key );
					p.remove( key );
					// Plain startsWith prefix tests, so keys such as servlet.verboseX are skipped
					// too.
					if( key.startsWith( servlet + ".logFile" ) ) continue;
					if( key.startsWith( servlet + ".verbose" ) ) continue;
					if( key.startsWith( servlet + ".ieServerName" ) ) continue;

					servletBuf.append( "ptcProperty: " + migrateServiceName( key, servlet, SERVLET_ENTRY ) + "=" + reEscape( value ) + NL );

					continue;
				}
				if( key.startsWith( tmp + "." ) )
				{
					value = p.getProperty( key );
					p.remove( key );
					if( key.startsWith( tmp + ".logFile" ) ) continue;
					if( key.startsWith( tmp + ".verbose" ) ) continue;
					tmpBuf.append( "ptcProperty: " + migrateServiceName( key, tmp, TMP_ENTRY ) + "=" + reEscape( value ) + NL );
					continue;
				}
				if( key.startsWith( tsk + "." ) )
				{
					value = p.getProperty( key );
					p.remove( key );
					if( key.startsWith( tsk + ".logFile" ) ) continue;
					if( key.startsWith( tsk + ".verbose" ) ) continue;
					continue;
				}
				if( key.startsWith( server + "." ) )
				{
					value = p.getProperty( key );
					p.remove( key );
					if( key.startsWith( server + ".logFile" ) ) continue;
					if( key.startsWith( server + ".verbose" ) ) continue;
					continue;
				}
				if( key.startsWith( ebroker + "." ) )
				{
					value = p.getProperty( key );
					p.remove( key );
					if( key.startsWith( ebroker + ".logFile" ) ) continue;
					if( key.startsWith( ebroker + ".verbose" ) ) continue;
					ebrokerBuf.append( "ptcProperty: " + migrateServiceName( key, ebroker, EBROKER_ENTRY ) + "=" + reEscape( value ) + NL );
					continue;
				}
				// The test is ns + "" rather than ns + ".", so keys that only start with the name,
				// with no dot, also match. Only the log, verbose, address and port keys are
				// removed here. The serviceN keys must stay in p because the adapter loop below
				// reads them.
				if( key.startsWith( ns + "" ) )
				{
					value = p.getProperty( key );
					if( key.startsWith( ns + ".logFile" ) ||
					    key.startsWith( ns + ".verbose" ) ||
					    key.startsWith( ns + ".serviceAddress" ) ||
					    key.startsWith( ns + ".portNum" ) )
					{
						p.remove( key );
						continue;
					}
				}
			}

			// Added after the loop because the original ieServerName value was skipped above. It
			// is replaced with the server entry name.
			servletBuf.append( "ptcProperty: " + SERVLET_ENTRY + ".ieServerName=" + SERVER_ENTRY + NL );

			StringBuffer adapter = new StringBuffer();
			int p1;
			String v1;

			// Adapters are numbered from service1 upward, and the loop stops at the first index
			// with no serviceName. A gap such as service1, service3 therefore leaves service3
			// unmigrated, and its keys then go to the naming entry below.
			for( p1 = 1; ( v1 = p.getProperty( ns + ".service" + p1 + ".serviceName" ) ) != null; p1++ )
			{
				String v2 = p.getProperty( ns + ".service" + p1 + ".serviceAddress" );
				String v3 = p.getProperty( ns + ".service" + p1 + ".portNum" );

				p.remove( ns + ".service" + p1 + ".serviceName" );
				p.remove( ns + ".service" + p1 + ".serviceAddress" );
				p.remove( ns + ".service" + p1 + ".portNum" );

				// The template processor is not an adapter. Its address goes onto the tmp entry,
				// and that entry is written only when this branch is taken.
				if( v1.equals( tmp ) )
				{
					tmp_service_present = true;
					tmpBuf.append( "ptcServiceAddress: " + v2 + ":" + v3 + NL );
					continue;
				}

				// The task processor has no entry of its own, so its service slot is consumed and
				// dropped.
				if( v1.equals( tsk ) )
					continue;

				addAdapter( adapter, v1, base, p, v2, v3, serverSN, servletSN, rdomain );
			}

			// Without -install the base URI points at an LDAP server on localhost.
			String url = ( provider != null ? provider : "ldap://localhost/" );

			if( !url.endsWith( "/" ) )
				url += "/";

			String baseUri = url + base;

			servletBuf.append( "ptcProperty: " + SERVLET_ENTRY + ".administration.baseUri=" + baseUri + NL );

			// This pass runs after the adapter loop has removed every serviceN name, address and
			// port key and each adapter's own keys. Whatever is still under ns + "." becomes a
			// naming service property.
			Enumeration f = p.propertyNames();
			while( f.hasMoreElements() )
			{
				key = ( String )f.nextElement();
				if( key.startsWith( ns + "." ) )
				{
					value = p.getProperty( key );
					p.remove( key );
					naming.append( "ptcProperty: " + migrateServiceName( key, ns, NAMING_ENTRY ) +
					               "=" + reEscape( value ) + NL );
				}
			}

			naming.append( "ptcProperty: " + NAMING_ENTRY + ".serviceSearchBase=" + searchBase + NL );

			naming.append( NL );
			servletBuf.append( NL );
			tmpBuf.append( NL );

			if( ebrokerBuf.length() > ebrokerHeaderLength )
				ebrokerBuf.append( NL );

			fos = new FileOutputStream( outputFile );

			fos.write( sb.toString().getBytes() );  // write out the domain tree.
			fos.write( naming.toString().getBytes() );
			fos.write( servletBuf.toString().getBytes() );
			if( tmp_service_present )
				fos.write( tmpBuf.toString().getBytes() );
			if( ebrokerBuf.length() > ebrokerHeaderLength )
				fos.write( ebrokerBuf.toString().getBytes() );
			fos.write( adapter.toString().getBytes() );

			FileReader fr = null;

			try
			{
				fr = new FileReader( meta );
			}

			catch( FileNotFoundException fnfe )
			{
				fos.close();
				throw new IENotFoundException( fnfe, "meta information file \"" + meta + "\" not found" );
			}

			// copy the meta information, replacing every "<base>" with the base
			int baseIndex = 0;
			BufferedReader metaReader = new BufferedReader( fr );
			String a = null;
			while( ( a = metaReader.readLine() ) != null )
			{
				// Each "<base>" (6 characters) in the meta file is replaced by the base DN.
				// Because base itself contains no "<base>", the loop ends.
				while( ( baseIndex = a.indexOf( "<base>" ) ) != -1 )
				{
					a = a.substring( 0, baseIndex ) + base + a.substring( baseIndex + 6 );
				}
				fos.write( ( a + "\n" ).getBytes() );
			}
			metaReader.close();
			fr.close();

			// An extra entry for the ptc rpc servlet.

			StringBuffer rpc = new StringBuffer();
			startEntry( rpc, RPC_ENTRY, base, oc );
			rpc.append( "ptcMetaType: Info*Engine Servlet" + NL );
			rpc.append( "ptcProperty: " + RPC_ENTRY + ".ieServerName=" + SERVER_ENTRY + NL );
			rpc.append( NL );

			fos.write( rpc.toString().getBytes() );

			fos.close();

			fos = null;

			if( provider != null && principal != null && secret != null )
			{
				Url uri = new Url( provider );
				uri.setPrincipal( principal );
				uri.setSecret( secret );

				Url query = ( Url )uri.clone();

				DirectoryService ds = new DirectoryService();

				Group entries = ldifUtil.ldif2group( outputFile, base );

				Group sb2 = new Group();

				int mp = 0;

				// find the first entry that already exists in the directory;
				// creation starts there (or at the first entry if none exists).
				for( int m = 0; m < entries.getElementCount(); m++ )
				{
					query.setDn( ( String )entries.getElementAt( m ).getValue( "dn" ) );
					Group rg = null;
					query.setScope( "base" );
					try
					{
						rg = ds.queryObjects( query.toString() );
					}
					catch( Exception exa )
					{
						// connection failures abort the install
						if( exa instanceof IEException )
						{
							Throwable t = ( ( IEException )exa ).getNestedThrowable();
							if( t instanceof CommunicationException )
							{
								if( exa instanceof IEFatalException )
									throw ( IEFatalException )exa;
								throw new IEFatalException( t );
							}
						}
					}

					if( rg != null && rg.getElementCount() > 0 )
					{
						mp = m;
						break;
					}
				}

				for( int m = mp; m < entries.getElementCount(); m++ )
				{
					Element ee = entries.getElementAt( m );

					query.setDn( ( String )ee.getValue( "dn" ) );

					Group rg = null;

					query.setScope( "base" );
					try
					{
						rg = ds.queryObjects( query.toString() );
					}
					catch( Exception exa )
					{
						// treated as not existing
					}

					if( rg != null && rg.getElementCount() > 0 )
					{
						// the entry exists, check whether it has children.
						query.setScope( "one" );
						Group rg2 = null;
						try
						{
							rg2 = ds.queryObjects( query.toString() );
						}
						catch( Exception exa )
						{
							// treated as having no children
						}

						// An existing entry with children is never replaced. A leaf is deleted and
						// recreated only with -overwrite. Without it, creation is still attempted
						// over the existing entry.
						if( rg2 != null && rg2.getElementCount() > 0 )
						{
							if( verbose )
							{
								System.out.println( "non-leaf entry exists: \"" + query.getDn() + "\"" );
							}
							continue;
						}

						if( leafOverWrite )
							ds.deleteObject( query.toString() );
					}

					sb2.setElement( ee );
					ds.createObjects( uri.toString(), sb2 );
				}

				uri.setDn( searchBase );

				DelegateDirectory dr = new DelegateDirectory( uri.toString() );

				Repository r = dr.newRepository( domain );

				// The repository entry in the tree is updated only when it already exists under
				// the search base.
				if( r.exists() )
				{
					r.setRepositoryType( "com.lorlevik.windchill" );
					r.setTaskProcessor( "ptcServiceName=" + TSK_ENTRY + ( ( base == null || base.trim().equals( "" ) ) ? "" : "," ) + ( ( base == null || base.trim().equals( "" ) ) ? "" : base ) );
					r.update();
				}

				if( taskRoot != null )
				{
					// Runs twice with the same task root: first for the SOAP class, then, after
					// the type id and tasks are reset, for the connector class.
					DelegateCreator dc = new DelegateCreator();
					dc.setProviderURL( uri.toString() );
					dc.setTaskRoot( taskRoot );
					dc.setRepository( domain );
					dc.setSOAPClass( "com.lorvitec.soap" );
					dc.process();
					dc.setTypeId( null );
					dc.setTasks( null );
					dc.setSOAPClass( "com.lorvitec.connector" );
					dc.process();
				}

				// After a successful install the generated LDIF file is removed, so it is kept
				// only when no install is requested.
				File ie = new File( outputFile );
				if( ie.exists() ) ie.delete();
			}
		}
		catch( Exception excp )
		{
			// Any failure is wrapped as an IEFatalException, so main prints its message and the
			// usage text and then exits with status 1.
			if( verbose ) excp.printStackTrace( System.err );
			if( excp instanceof IEFatalException )
				throw ( IEFatalException )excp;
			throw new IEFatalException( excp );
		}
	}

	public static void main( String[] args )
	{
		try
		{
			new ieprop2ldif( args ).process();

		}

		catch( IEFatalException be )
		{
			System.err.println( be.getLocalizedMessage() );
			usage();
		}
	}

	/**
	 * Values are trimmed on every lookup, so trailing blanks in ie.properties never reach the LDIF
	 * output.
	 */
	class TrimmedProperties extends Properties
	{

		public TrimmedProperties()
		{
		}

		@Override
		public String getProperty( String key )
		{
			String s = super.getProperty( key );
			return s == null ? null : s.trim();
		}

	}

}
