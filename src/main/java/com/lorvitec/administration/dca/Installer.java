/*
 * Installs a package from a jar file, either from the command line through main or by calling
 * setJar, setPropFile and install in that order. install unpacks the jar into a temporary
 * directory, which is deleted afterwards even when a step fails. It requires a nested
 * configspecs.jar, runs the inherited task install when a nested tasks.jar exists, and otherwise
 * only processes the properties file. It then resolves a configuration directory and unpacks
 * configspecs.jar into it. During that last step this object acts as the JarListener, so each
 * extracted file is logged and recorded in the package.
 */
package com.lorvitec.administration.dca;

import com.lorvitec.administration.delegate.PackageDescriptor;
import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.util.IEException;
import com.lorvitec.util.IEMessage;
import com.lorvitec.util.JarListener;
import com.lorvitec.util.JarUtils;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

    /**
    A Installer is responsible for taking a jar file and install the objects specified 
    in it into the system.
    **/
    public class Installer extends com.lorvitec.administration.delegate.Installer implements JarListener
    {
	    /**
	     * Names of the jars looked up inside the unpacked temporary directory; the config specs
	     * jar is required, the tasks jar is optional.
	     */
	    private static final String TASKS_JAR = "tasks.jar";
	    private static final String CSPECS_JAR = "configspecs.jar";

	    /**
	     * Resource bundle name passed with a message key to every IEFatalException and IEMessage
	     * lookup in this class.
	     */
	    private static final String RESOURCE = "com.lorvitec.administration.delegate.InstallerResource";
    	
	    /**
	     * Stays null until setJar accepts a path; install refuses to run while it is null.
	     */
	    private String jarFile = null;

	    /** 
	    Sets the jar file with the contents for installation.

	    @param jarFile The jar file which contains installation contents.
	    @exception Exception
	    **/

	    public void setJar(String jarFile) throws Exception
	    {
		    // The file only has to exist at the moment of this call; the path is stored exactly as
		    // given.
		    File file = new File(jarFile);
		    if (!file.exists())
			    throw new IEFatalException(RESOURCE,"31",new Object[]{jarFile});
		    this.jarFile = jarFile;
	    }

	    /**
	    Copies files and installs objects from the jar file.
 
	    @exception IOException
	    **/

	    public void install() throws IOException, IEException
	    {
		    File jarFile = null;
		    File tmpDir = null;
		    Properties props = null;

		    try 
		    {
			    if (this.jarFile == null)
				    throw new IEFatalException(RESOURCE,"32",null);

			    jarFile = new File(this.jarFile);

			    try 
			    {
				    // A failure to read the descriptor is printed to standard error and
				    // installation goes on without setting one.
				    setPackageDescriptor(PackageDescriptor.read(jarFile));
			    }
			    catch ( Exception e ) 
			    {
				    e.printStackTrace(System.err);
			    }

			    JarUtils jarUtils = new JarUtils();
			    tmpDir = jarUtils.tempUnjar(jarFile);

			    File tasksJar = new File(tmpDir, TASKS_JAR);
			    File configSpecsJar = new File(tmpDir, CSPECS_JAR);

			    // Checked before super.install, so a jar without config specs fails before any
			    // tasks are installed.
			    if (!configSpecsJar.exists())
				    throw new IEFatalException(RESOURCE,"33",new Object[]{CSPECS_JAR});

			    // If the package name is not set then set it to be the
			    // jar file name
			    if (packageName == null)
				    packageName = jarFile.getName();

			    // For example, with no package name given, a jar at /tmp/pkg.jar gets the name
			    // pkg.jar.
			    setPackageName(packageName);

			    if (tasksJar.exists())
			    {
				    setTaskJar(tasksJar.getPath());
				    super.install();
			    }
			    else
			    {
				    processProperties(propFile);
				    logInfo(true);
			    }

			    props = getWtProperties();
			    String configDirName = null;
			    if (props != null)
			    {
				    configDirName = getProperty(props, "com.lorlevik.core.ca.co.common.config.directory");
			    }
			    // When the property is absent or no properties are available, the relative default
			    // conf/dca is used and resolved under wt.home below.
			    if (configDirName == null)
				    configDirName = "conf/dca";
			    File configDir = new File(configDirName);

			    if (!configDir.isAbsolute())
			    {
				    String wtHomeStr = getProperty(props, "wt.home");
				    File wtHome = null;
				    if ( wtHomeStr != null )
					    wtHome = new File(wtHomeStr).getAbsoluteFile();
				    if ( wtHome == null || !wtHome.exists() )
						    throw new IEFatalException(RESOURCE,"37",null);
				    // A leading separator is dropped so the name is appended below wt.home; on
				    // Windows a name like \conf\dca is not absolute and reaches this step.
				    if ( configDirName.startsWith("/") || configDirName.startsWith("\\") )
					    configDirName = configDirName.substring(1);
				    configDir = new File(wtHome, configDirName);
			    }

			    // Creates any missing parent directories as well.
			    if (!configDir.exists())
				    configDir.mkdirs();

			    // The listener is attached only around this unjar call, so only config spec files,
			    // and not the temporary unpacking, are logged and added to the package.
			    jarUtils.addJarListener(this);
			    jarUtils.unjar(configSpecsJar, configDir);
			    jarUtils.removeJarListener(this);
		    }
		    finally
		    {
			    deleteTree(tmpDir);
		    }
	    }

	    public void jarred(String file){} // no-op

	    /**
	     * Called once per extracted file. It logs message key 1 when an existing file was
	     * overwritten and key 2 otherwise, then records the path and saves the package. An update
	     * failure is only logged, so extraction of the remaining files continues.
	     */
	    public void unjarred(File unjarred, boolean overwrite)
	    {
		    if (overwrite)
			    logL10N("1",unjarred.getPath());
		    else
			    logL10N("2",unjarred.getPath());

		    packge.addFile(unjarred.getPath());
		    try 
		    { 
			    packge.update(); 
		    } 
		    catch (IEException e)
		    {
			    logln(e.getLocalizedMessage());
		    }
	    }

	    /**
	     * Prints both command forms to standard error and exits with status 1, so callers never
	     * continue past it.
	     */
	    private static void usage()
	    {
		    StringBuffer buf = new StringBuffer();
		    buf.append("usage: java com.lorvitec.administration.dca.Installer <options>\n");
		    buf.append("       propFile=<properties>\n");
		    buf.append("       jar=<jar>\n");
		    buf.append("       [vmName=<service name>]\n");
		    buf.append("       [nsName=<naming service name>]\n");
		    buf.append("       [packageName=<packageName>]\n");
		    buf.append("       [defaultRepository=<repository name>]\n");
		    buf.append("\n");
		    buf.append("java com.lorvitec.administration.dca.Installer <options>\n");
		    buf.append("       propFile=<properties>\n");
		    buf.append("       uninstall packageName=<packageName>\n");
		    buf.append("       [vmName=<service name>]\n");
		    buf.append("       [nsName=<naming service name>]\n");
		    buf.append("       [defaultRepository=<repository name>]\n");
		    System.err.println(buf);
		    System.exit(1);
	    }

	    /**
	     * Options are matched by prefix and the value is taken after it; for example, jar=a.jar
	     * gives a.jar because "jar=" is 4 characters long. setJar runs during parsing, so a
	     * missing jar aborts before any other option is checked. An unknown argument is echoed and
	     * ends the run through usage.
	     */
	    public static void main(String[] argv) throws Exception
	    {
		    String propFile = null;
		    boolean jarUp = true;
		    boolean quiet = false;
		    Installer install = new Installer();

		    for ( int i = 0; argv != null && i < argv.length; i++ )
		    {
			    if ( argv[i].startsWith("propFile=") )
				    propFile = argv[i].substring(9);
			    else if ( argv[i].startsWith("jar=") )
				    install.setJar(argv[i].substring(4));
			    else if ( argv[i].equals("uninstall") )
				    jarUp = false;
			    else if ( argv[i].startsWith("packageName=") )
				    install.setPackageName(argv[i].substring(12));
			    else if ( argv[i].startsWith("vmName=") )
				    install.setVmName(argv[i].substring(7));
			    else if ( argv[i].startsWith("nsName=") )
				    install.setNsName(argv[i].substring(7));
			    else if ( argv[i].startsWith("defaultRepository=") )
				    install.setDefaultRepository(argv[i].substring(18));
			    else if ( argv[i].equals("q") )
				    quiet = true;
			    else
			    {
				    System.err.println(argv[i]);
				    usage();
			    }
		    }

		    if ( !quiet )
			    install.verbose();
		    // A properties file is required for both install and uninstall.
		    if ( propFile == null )
		    {
			    System.err.println(IEMessage.getLocalizedMessage(RESOURCE,"24",null));
			    usage();
		    }
		    install.setPropFile(propFile);
		    // Either path prints the stack trace for errors that are not IEException, then the
		    // localized message, then exits through usage.
		    if ( !jarUp )
			    try
				    {
					    install.uninstall();
				    }
				    catch ( Exception e )
				    {
					    if ( !(e instanceof IEException) )
						    e.printStackTrace(System.err);
					    System.err.println(e.getLocalizedMessage());
					    usage();
				    }
		    else
			    try
				    {
					    install.install();
				    }
				    catch ( Exception e )
				    {
					    if ( !(e instanceof IEException) )
						    e.printStackTrace(System.err);
					    System.err.println(e.getLocalizedMessage());
					    usage();
				    }
	    }
    }
