package com.lorvitec.administration.delegate;

import com.lorvitec.util.IEMessage;

import java.io.File;

import org.apache.tools.ant.BuildException;

/**
 * This class uses <a href=http://ant.apache.org><bold>ant</bold></a> to
 * install or uninstall IE delegates through an {@link Installer}.
 */

public class AntInstaller extends org.apache.tools.ant.Task  {
	///////////////////////////////////////////////////////////////////////////////////
	//// attributes 
	///////////////////////////////////////////////////////////////////////////////////
	
	private Installer installer = new Installer();	// the installer
	private File propFile = null;					// the properties file
	private File tasks = null;						// the tasks file
	private File taskJar = null;					// the task jar file
	private boolean quiet = false;					// suppress status messages
	private boolean uninstall = false;				// perform an uninstallation

	///////////////////////////////////////////////////////////////////////////////////
	//// setters 
	///////////////////////////////////////////////////////////////////////////////////

	/**
	 * The property file handed to the installer. It is required for both
	 * installation and uninstallation.
	 *	@param propFile the property file
	 */
	public void setPropfile(File propFile) {
		this.propFile = propFile;
	}
	
	/**
	 * The tasks to install. If set, it is used in preference to the task jar.
	 *	@param tasks the tasks file
	 */
    public void setTasks(File tasks)  {
    	this.tasks = tasks;
    }

	/**
	 * The jar file of tasks, used when no tasks file is set.
	 *	@param taskJar the jar file of tasks
	 */
    public void setTaskjar(File taskJar)  {
		this.taskJar = taskJar;
    }

	/**
	 * Set the directory and naming service attributes.
	 *	@param vmName the directory vmName
	 */
    public void setVmname(String vmName)  {
		installer.setVmName(vmName);
    }

    public void setNsname(String nsName)  {
		installer.setNsName(nsName);
    }

	/**
	 * Set the default repository.
	 *
	 *	@param defaultRepository the name of the default repository
	 */
    public void setDefaultrepository(String defaultRepository)  {
    	installer.setDefaultRepository(defaultRepository);
    }

	/**
	 * Set the loadPoint.
	 *	@param loadPoint the default load point.
	 */
    public void setLoadpoint(String  loadPoint)  {
    	installer.setLoadPoint(loadPoint);
    }

	/**
	 * Set the quiet attribute. Unless quiet is true, the installer
	 * is put into verbose mode.
	 *  @param mode if true, suppress messages
	 */
    public void setQuiet(boolean mode)  { 
		quiet = mode;
    }

	/**
	 * Uninstalls the delegates specified in the property file instead of
	 * installing them. The <em>propFile</em> property must be specified.
	 *	@param mode if true, uninstall
	 */
    public void setUninstall(boolean  mode)  {
		uninstall = mode;
    }

	/**
	 * Specifies the package to uninstall.
	 *	@param packageName the package name
	 */
    public void setPackagename(String packageName) {
    	installer.setPackageName(packageName);
    }

	///////////////////////////////////////////////////////////////////////////////////
	//// methods
	///////////////////////////////////////////////////////////////////////////////////

	/**
	 * Check parameters and run the installation
	 */
    public void execute() throws BuildException  {

		// check propFile
		if (propFile == null) {
		 	// The property file is checked before anything else because both install and uninstall
		 	// require it.
		 	throw new BuildException(IEMessage.getLocalizedMessage(
		 		"com.lorvitec.administration.delegate.InstallerResource",
		 		InstallerResource.MISSING_PROPFILE, null)
		 	);
		 }
		// The installer receives the path string, not the File, so a relative path is resolved by
		// the installer rather than here.
		installer.setPropFile(propFile.getPath());
		 
		// Verbose output is switched on here, before either branch, so it applies to uninstall as
		// well as install.
		if (!quiet) {
			installer.verbose();
		}
		// Uninstall needs only the property file; tasks and taskJar are neither checked nor handed
		// over on this path.
		if (uninstall)  {
			try   {
				installer.uninstall();
			}
			catch (Exception e)  {
				// Any failure is rethrown as a BuildException carrying only the localized message,
				// so the build stops and the original stack trace is dropped.
				throw new BuildException(e.getLocalizedMessage());
			}
			// Returning here keeps an uninstall run from falling through to the tasks check and
			// the install.
			return;
		}
		
		// verify that either task or taskJar exist 
		if ((tasks == null) && (taskJar == null)) {
		 	// This check comes after the uninstall branch, so a missing tasks or taskJar fails
		 	// only an installation.
		 	throw new BuildException(IEMessage.getLocalizedMessage(
		 		"com.lorvitec.administration.delegate.InstallerResource",
		 		InstallerResource.MISSING_TASKPARM, null)
		 	);
		 }
		 
		// use tasks if it exist; otherwise use taskJar
		if (tasks != null) {
			// When both attributes are set, tasks wins and taskJar is never passed to the
			// installer.
			installer.setTasks(tasks.getPath());
		} else {
			installer.setTaskJar(taskJar.getPath());
		}

		// now do the work
		try   {
			installer.install();
		}
		catch (Exception e)  {
			throw new BuildException(e.getLocalizedMessage());
		}
    }

}
