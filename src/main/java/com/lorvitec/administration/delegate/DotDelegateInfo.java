package com.lorvitec.administration.delegate;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

//////////////////////////////////////////////////////////////////////////////////
//// static public class documentation.
/////////////////////////////////////////////////////////////////////////////////
/**
 * This class wraps the properties loaded from the <em>.delegateInfo</em> file of
 * a directory. Properties not found there are looked up in the supplied defaults.
 */

//////////////////////////////////////////////////////////////////////////////////
//// class definition.
/////////////////////////////////////////////////////////////////////////////////

public class DotDelegateInfo extends Properties {
	//////////////////////////////////////////////////////////////////////////////////
	//// attribute documentation.
	/////////////////////////////////////////////////////////////////////////////////
	/**
	 * this is the name of the properties file in the target directory.
	 */
	public final static String DOT_DELEGATE_INFO = ".delegateInfo";
	/**
	 * this is the property name of the repository.
	 */
	public final static String REPOSITORY = "repository";
	/**
	 * this is the property name of the repository type for the archive.
	 */
	public final static String REPOSITORY_TYPE = "repositoryType";
	/**
	 * this is the property name of the type id object for the path.
	 */
	public final static String TYPE_ID = "typeId";
	/**
	 * this is the property name of a boolean indicating whether the installation process
	 * should process the delegate. The default is the boolean 'true'.
	 */
	public final static String INSTALL = "installDelegate";
	/**
	 * this is the property name of a string indicating the category of access
	 * for delegates in this archive. 
	 */
	public final static String ACCESS = "access";
	//////////////////////////////////////////////////////////////////////////////////
	//// constructor documentation
	/////////////////////////////////////////////////////////////////////////////////

	public DotDelegateInfo(File dir, DotDelegateInfo defaults)  {
		// Lookups fall through to the parent directory's info, so settings are inherited down the
		// directory tree.
		super(defaults);
		// verify the directory
		if (!dir.isDirectory()  ||  !dir.exists()) {
			// A path that is not a directory leaves an object that only reports the defaults.
			return;
		}
		// see if there is a delegateInfo file
		File f = new File(dir.getPath() + File.separatorChar + DOT_DELEGATE_INFO);
		// When there is no .delegateInfo file, all values come from the defaults.
		if (f.exists()  &&  f.isFile()) {
			// Read errors are ignored, so an unreadable file behaves like one that is absent; any
			// properties loaded before the error remain.
			try (FileInputStream in = new FileInputStream(f)) {
				load(in);
			} catch (IOException e)   {
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////////
	//// get the repository type
	/////////////////////////////////////////////////////////////////////////////////
	/**
	 * This method returns the name of the repository type. If the object
	 * does not define a <em>repositoryType</em> property, null is returned.
	 *	@return the repository type
	 */
	public String getRepositoryType()  {
		// Passing null as the fallback still lets getProperty search the defaults chain first.
		return getProperty(REPOSITORY_TYPE, null);
	}
	//////////////////////////////////////////////////////////////////////////////////
	//// get the type id
	/////////////////////////////////////////////////////////////////////////////////
	/**
	 * This method returns the property of the id to install.
	 *	@return the type id
	 */
	public String getTypeId()  {
		return getProperty(TYPE_ID, null);
	}

	//////////////////////////////////////////////////////////////////////////////////
	//// get install directive
	/////////////////////////////////////////////////////////////////////////////////
	/**
	 * This method returns the install property as a boolean, true if it is not set.
	 *	@return true if delegate should be installed
	 */
	public boolean install()  {
		// Only a case-insensitive "true" gives true; any other set value, such as "yes", counts as
		// false.
		return Boolean.valueOf(
			getProperty(
				INSTALL,
			"true"
			));
	}
}
