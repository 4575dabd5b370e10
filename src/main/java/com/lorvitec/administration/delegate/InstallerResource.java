/*
 * Holds the delegate installer's localized message texts, each bound to a string key constant
 * through its RBEntry annotation. Callers format a message by passing the bundle name and a key,
 * as AntInstaller does through IEMessage.getLocalizedMessage with
 * "com.lorvitec.administration.delegate.InstallerResource", which matches the RBUUID value. The
 * keys run from "1" to "40" with no repeats; a new entry needs a key not yet used so that lookups
 * stay unambiguous.
 */
package com.lorvitec.administration.delegate;

import wt.util.resource.RBEntry;
import wt.util.resource.RBUUID;
import wt.util.resource.WTListResourceBundle;

/**
 * This class contains the
 * error and general messages used by the delegate installer. The parameters {n}, if any,
 * are substituted with values supplied when the message is formatted.
 */
@RBUUID(value="com.lorvitec.administration.delegate.InstallerResource")
public final class InstallerResource extends WTListResourceBundle {
	/**
	 * The {0} placeholder is filled from the first argument at format time, so passing "a.xml"
	 * yields "Overwriting a.xml"; INSTALL_FIRST below works the same way for a first installation.
	 */
	@RBEntry(value = "Overwriting {0}")
	public static final String INSTALL_OVER = "1" ;
	@RBEntry(value = "Installing {0}")
	public static final String INSTALL_FIRST = "2" ;
	/**
	 * The LABEL_ entries have no placeholders, so callers can format them with no arguments and
	 * get the text unchanged.
	 */
	@RBEntry(value = "Task Package")
	public static final String LABEL_TASK_PACKAGE = "3" ;
	@RBEntry(value = "Load Point")
	public static final String LABEL_LOAD_POINT = "4" ;
	@RBEntry(value = "VM Name")
	public static final String LABEL_VMNAME = "5" ;
	@RBEntry(value = "Naming Service")
	public static final String LABEL_NAMING_SERVICE = "6" ;
	@RBEntry(value = "Default Repository")
	public static final String LABEL_DEFAULT_REPOSITORY = "7" ;
	@RBEntry(value = "Delegate Directory")
	public static final String LABEL_DELEGATE_DIR = "8" ;
	@RBEntry(value = "Task Root")
	public static final String LABEL_TASK_ROOT = "9" ;
	/**
	 * The escaped quotes in these Creating and Updating texts put literal double quotes around the
	 * substituted name, e.g. Creating TypeId "x".
	 */
	@RBEntry(value = "Creating RepositoryType \"{0}\"")
	public static final String CREATING_REPOTYPE = "10" ;
	@RBEntry(value = "Creating TypeId \"{0}\"")
	public static final String CREATING_TYPEID = "11" ;
	@RBEntry(value = "Creating Delegate \"{0}\"")
	public static final String CREATING_DELEGATE = "12" ;
	@RBEntry(value = "Updating Delegate \"{0}\"")
	public static final String UPDATING_DELEGATE = "13" ;
	@RBEntry(value = "Delegate \"{0}\" OK")
	public static final String DELEGATE_OK = "14" ;
	@RBEntry(value = "Unable to determine Naming Service Name")
	public static final String NO_NS_NAME = "15" ;
	@RBEntry(value = "Unable to determine VM Name")
	public static final String NO_VM_NAME = "16" ;
	@RBEntry(value = "Unable to find the Naming Service directory entry")
	public static final String NO_NS_ENTRY = "17" ;
	@RBEntry(value="Naming Service search base is undefined in the directory")
	public static final String NO_SEARCH_BASE = "18" ;
	@RBEntry(value="Unable to find the Task Processor directory entry")
	public static final String NO_TP_ENTRY = "19" ;
	@RBEntry(value="Task root is undefined in the directory")
	public static final String NO_TASK_ROOT = "20" ;
	@RBEntry(value="\"{0}\" does not exist")
	public static final String FILE_NOT_FOUND = "21" ;
	@RBEntry(value="Repository {0} does not exist")
	public static final String REPO_NOT_FOUND = "22" ;
	@RBEntry(value="RepositoryType undefined for the Repository \"{0}\"")
	public static final String REPOTYPE_UNDEFINED = "23" ;
	/**
	 * AntInstaller.execute raises this with null arguments as soon as no propFile is set, before
	 * it configures the installer, for both install and uninstall.
	 */
	@RBEntry(value="propFile is a required parameter")
	public static final String MISSING_PROPFILE = "24" ;
	/**
	 * AntInstaller.execute reaches this check only on the install path, when neither tasks nor
	 * taskJar was set.
	 */
	@RBEntry(value="Either tasks or taskJar must be supplied")
	public static final String MISSING_TASKPARM = "25" ;
	@RBEntry(value="You must supply the packageName parameter")
	public static final String MISSING_PACKAGEPARM = "26" ;
	@RBEntry(value="Package Name")
	public static final String LABEL_PACKAGE_NAME = "27" ;
	/**
	 * Two placeholders: {0} takes the package name and {1} the repository, so arguments must be
	 * passed in that order.
	 */
	@RBEntry(value="Package {0} is not installed in Repository {1}")
	public static final String PACKAGE_NOT_FOUND = "28" ;
	@RBEntry(value="Uninstallation did not complete successfully.  Some files or directory entries may need to be removed manually.")
	public static final String UNINSTALL_FAILED = "29" ;
	@RBEntry(value="Deleting {0}")
	public static final String DELETING = "30" ;
	@RBEntry(value="Jar file {0} does not exist.")
	public static final String NONEXISTENT_JAR = "31" ;
	@RBEntry(value="jar is a required parameter")
	public static final String JAR_REQUIRED = "32" ;
	/**
	 * {0} is filled with the name of what the jar lacks.
	 */
	@RBEntry(value="Badly formatted jar missing {0}")
	public static final String BAD_JAR = "33" ;
	@RBEntry(value="Unable to determine dca config directory, 'com.lorlevik.core.ca.co.common.config.directory' not set.")
	public static final String NO_DCA_CONFIG_DIR = "34" ;
	@RBEntry(value="Unable to determine codebase, 'wt.codebase.location' not set or does not exist.")
	public static final String NO_CODEBASE = "35" ;
	@RBEntry(value="Directory {0} does not exist.")
	public static final String NONEXISTENT_DIR = "36" ;
	@RBEntry(value="Unable to determine wt home, 'wt.home' not set or does not exist.")
	public static final String NO_WTHOME = "37" ;
	@RBEntry(value="You must supply the ptcArchive or tasks parameter.")
	public static final String MISSING_ARCHIVEPARM = "38" ;
	@RBEntry(value = "Updating {0}")
	public static final String UPDATING = "39" ;
	@RBEntry(value = "Package contains the invalid TypeId '{0}'.")
	public static final String INVALID_TYPEID = "40" ;
}
