package com.lorlevik.windchill.instassm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Manages a load point's registry code updates. This does not manage any Windchill data management code updates.
 */
public final class InstallationRegistryCodeManager {
    
    /**
     * Whether this process is running in the installer to install a Windchill load point.
     */
    private final static boolean inAnInstaller_ = IAConstants.inAnInstaller();
    
	/**
	 * The file separator (/ or \) for the current OS.
	 */
	private final static String NS = File.separator;
    
    /**
     * Default name of the Windchill registry's directory.
     */
    private final static String INSTREG_DIR_NAME = "instreg";
    
    /**
     * Relative location path from a load point's root directory to the Windchill registry's directory.
     */
    private final static String INSTREG_LOADPOINT_REL_LOCATION =
        "installer" + NS + INSTREG_DIR_NAME;
    
    /**
     * Relative location path from the codebase directory (<windchill_root>/<load_point>/<codebase>) to the Windchill
     * registry's directory.
     */
    private final static String INSTREG_CODEBASE_REL_LOCATION =
        "codebase" + NS + INSTREG_DIR_NAME;
    
    /**
     * Name of the core jar we use to determine the version of the registry.
     */
    private final static String COMMON_CORE_JAR = "CommonCore.jar";

    /**
     * Psiedit.jar
     */
    private final static String PSIEDIT_JAR = "psiedit.jar";
    
    /**
     * Jar files the Windchill registry needs to run.
     */
    private final static String[] INSTALL_REGISTRY_JAR_FILES = {
        COMMON_CORE_JAR,
        "gnu-getopt.jar"
    };
    
    /**
	 * name of the xml configuration file 
	 */
	private final static String INSTREG_XML = "instreg.xml";
	
    /**
     * Jar files that must be updated in the loadpoint so that they are consistent.
     */
    private final static String[] REQUIRED_INSTALL_REGISTRY_CODE_MGMT_FILES = {
        COMMON_CORE_JAR,
        "gnu-getopt.jar"
    };
    
    /**
     * Array of all jar files that may get updated.
     * Initially contains only the required files.  Other optional files are added as needed.
     */
    private static String[] INSTALL_REGISTRY_CODE_MGMT_FILES = REQUIRED_INSTALL_REGISTRY_CODE_MGMT_FILES;
    
    /**
     * Name of this classloader context's instreg version property file.
     */
    private final static String INSTREG_PROPERTIES_RESOURCE = "instreg.properties";
    
    /**
     * Name of the directory that contains this application.
     */
    private final static String INSTREG_PROPERTIES_DIR =
        new File(new File(new File(new File("com"), "lorlevik"), "windchill"), "instassm").toString();
    
    /**
     * The property name in the instreg version property file that identifies the Windchill registry code version
     * number.
     */
    private final static String INSTREG_VERSION_PROPERTY = "instreg.version";
    
    /**
     * File name suffix for backup files.
     */
    private final static String BACKUP_EXT = ".backup";

    /**
     * File name suffix for new files.
     */
    private final static String NEW_EXT = ".new";
    
    /**
     * File name suffix for jar files.
     */
    private final static String JAR_EXT = ".jar";
    
    /**
     * Target for the Windchill registry in the installer's ANT build file.
     */
    private final static String INSTREG_UPDATE_TARGET = "updateInstallRegistry";
    
    /**
     * Target for checking if this is the Windchill load point.
     */
    private final static String INSTREG_IS_WINDCHILL_INSTALL_TARGET = "isWindchillRoot";
    
	/**
	 * name of the property file 
	 */
    private final static String INSTREG_UPDATE_PROP_FILE = "installregcodeupdate.properties";

	/**
	 * The classloader context to use to read the source registry code version property file.
	 */
	private static ClassLoader classLoaderContext_ = null;
	
	static {
		// The class loader comes from a throwaway instance, which is why the private constructor
		// exists; any failure here leaves the class unusable for the rest of the process.
		classLoaderContext_ = new InstallationRegistryCodeManager().getClass().getClassLoader();
		if (classLoaderContext_ == null) {
			new Throwable ("Cannot get classloader for InstallationRegistryCodeManager.").printStackTrace();
		}
		// Prefer the version file in this package's directory, then fall back to the classpath root.
		URL resource = classLoaderContext_.getResource(new File(INSTREG_PROPERTIES_DIR, INSTREG_PROPERTIES_RESOURCE).toString());
		// A package-relative lookup is tried first so that a version file beside this class wins
		// over one at the classpath root.
		if (resource == null) {
			resource = classLoaderContext_.getResource(INSTREG_PROPERTIES_RESOURCE);
		}
		// When neither lookup finds the file, the URL stays null and getInstregVersionFromContext
		// falls back to a stream lookup at the classpath root.
		if (resource != null) {
			instregPropertiesFileURL_ = resource;
		}
	}
    
    /**
     * Location of the instreg version property file found in the classloader context, if any.
     */
    private static URL instregPropertiesFileURL_;
    
    /**
     * The version number of the Windchill registry code WBA is shipping.
     */
	private static int installersInstregVersion_ = 0;
    
    /**
     * The numeric equivalent of this CD's Windchill registry code version.
     */
    private static int cdsInstregVersion_ = 0;

    /**
     * Numeric equivalent of the registry code version currently in the load point's registry code
     * version variable.
     */
    private static int loadpointsInstregVersion_ = 0;
    
    /**
     * CD root directory.
     */
    private static File cdRootDir_ = null;

    /**
     * Load point directory.
     */
    private static File loadpointDir_ = null;
    
    /**
     * The CD's Windchill registry code installation directory.
     */
    private static File cdsInstregDir_ = null;
    
    /**
     * The load point's Windchill registry code installation directory.
     */
    private static File loadpointsInstregDir_ = null;
    
    /**
     * Indicates whether load point's Windchill registry code should be updated.
     */
    private static boolean updateInstalledCode_ = false;
    
    /**
     * Indicates that the installer has current Windchill registry code.
     */
    private static boolean installerCodeIsCurrent_ = false;
    
    /**
     * Indicates that the installer will overwrite current backup files, if necessary.
     */
    private static boolean useBackupFiles_ = false;
    
    /**
     * Indicates that the installer will update the Windchill registry code, even if it already
     * appears current.
     */
    private static boolean forceUpdate_ = false;
    
    /**
     * Indicates that directory validation has been done.
     */
    private static boolean validationDone_ = false;
    
    /**
     * Indicates that installing has been done.
     */
    private static boolean doneUpdating_ = false;
    
	/**
	 * No public or default constructor.
	 */
	private InstallationRegistryCodeManager() {
		super();
	}
	
	/**
	 * Returns the install registry's java code classpath.
	 * @return the install registry's java code classpath.
     * @throws IAException 
	 */
	public static File[] getInstregClassPath() throws IAException {
        File registryDir = IAConstants.getRegistryDir(false, false);
        ArrayList jars = new ArrayList(2);
        for (int i = 0; i < INSTALL_REGISTRY_JAR_FILES.length; i++) {
            jars.add(new File(registryDir, INSTALL_REGISTRY_JAR_FILES[i]));
        }
        // The registry directory itself goes last, after the jars, so loose classes and resources
        // in it are found only when the jars lack them.
        jars.add(registryDir);
        return (File[]) jars.toArray(new File[0]);
	}

    /**
     * Returns the Windchill registry version this installer provides.
     * 
     * @return the Windchill registry version this installer provides.
     * @throws IAException 
     */
    public static int getInstallersInstregVersion() throws IAException {
        // Zero means "not yet read"; a version file that really holds 0 is reread on every call.
        if (installersInstregVersion_ == 0) {
            setInstallersInstregVersion();
        }
        return installersInstregVersion_;
    }
    
    /**
     * Returns the name (and check to ensure existence, if set) of the registry XML file.
     * @param mustExist whether the XML file must exist in the file system.
     * @return a File object for the registry XML file.  If mustExist is set, 
     * 			it points to an existing file in the file system.
     * @throws IAException if the File object does not point to a file in the file system.
     */
    public static File getInstallRegXmlName(boolean mustExist) throws IAException {
        File f = new File(IAConstants.getRegistryDir(mustExist, false), INSTREG_XML);
        if (mustExist && !f.exists()) {
            throw new IAException(instassmResource.class.getName(), "35",
                new Object[] { f.getAbsolutePath() });
        }else {
			return f;
        }
    }

    /**
     * Returns the names of the installation registry update targets.
     * @return the name property of the installer's registry update build targets.
     */
    public static String getUpdateInstallRegistryTargets() {
        // With the Windchill root check, the result is "isWindchillRoot,updateInstallRegistry";
        // otherwise it is just "updateInstallRegistry".
        String targets = "";
        if (IAConstants.inWindchillRoot()) {
            targets = INSTREG_IS_WINDCHILL_INSTALL_TARGET + ",";
        }
        targets += INSTREG_UPDATE_TARGET;
        return targets;
    }
    
	/**
	 * Returns the name of the registry update property file.
	 * @return the name of the registry update property file.
	 */
	public static File getInstallRegXmlPropertyFile() throws IAException {
		return new File(IAConstants.getRegistryDir(false, false), INSTREG_UPDATE_PROP_FILE);
	}
    
    /**
     * Tells whether the current process (which should be a Windchill install process) should update the install registry's
     * code.
     * @return whether the install registry's code should be updated.
     * @throws IAException on a failure.
     */
    public static synchronized boolean installedCodeNeedsUpdating() throws IAException {
        // Outside an installer no update is ever requested, and neither directory is validated.
        if (!inAnInstaller_) {
            return false;
        }
        validateCdVersusLoadpoint();
        System.out.println("InstallationRegistryCodeManager:installedCodeNeedsUpdating after validateCdVersusLoadpoint ");
        updateInstalledCode_ = doesInstalledCodeNeedUpdating();
        if(updateInstalledCode_){
        	System.out.println("InstallationRegistryCodeManager:installedCodeNeedsUpdating updateInstalledCode_ is true, returning true. ");
        }else{
        	System.out.println("InstallationRegistryCodeManager:installedCodeNeedsUpdating updateInstalledCode_ is false, returning false. ");
        }
        // The final answer also depends on doneUpdating_ and forceUpdate_, so it can be false even
        // when the check above found stale code.
        return updateInstalledCode();
    }
    
    /**
     * Tells whether the current process (which should be a Windchill install or registry process) has the latest the
     * install registry's code.
     * @return true if the current process has the latest install registry code.
     * @throws IAException on a failure.
     */
    public static synchronized boolean installersInstallRegistryCodeIsCurrent() throws IAException {
        // Outside an installer the running code is treated as current without any version
        // comparison.
        if (!inAnInstaller_) {
            return true;
        }
        validateCdVersusLoadpoint();
        return installerCodeIsCurrent_;
    }

    /**
     * Updates the install registry's code in the load point with the code in the Windchill install disks.
     * @throws IAException on a failure.
     */
    public static synchronized void updateInstallRegistryCode() throws IAException {
		updateInstallRegistryCode(false);
    }

    /**
     * Updates the install registry's code in the load point with the code in the Windchill install disks.
     * @param publishContent if true, the installer and directory validation checks are skipped.
     * @throws IAException on a failure.
     */
    public static synchronized void updateInstallRegistryCode(boolean publishContent) throws IAException {
    	System.out.println("InstallationRegistryCodeManager:updateInstallRegistryCode  Entering method");
    	System.out.println("InstallationRegistryCodeManager:updateInstallRegistryCode inAnInstaller_ is " + inAnInstaller_);
    	System.out.println("InstallationRegistryCodeManager:updateInstallRegistryCode forceUpdate_ is " + forceUpdate_);
        // publishContent skips the installer gate and validation, so the CD and load point
        // directories must already be set or resolvable by getInstregDir and setLoadpointDir.
        if (!publishContent) {
            if (!inAnInstaller_ && !forceUpdate_) {
                return;
            }
            // Validation resolves the directories and versions that the copy below relies on; an
            // earlier validation is reused unless a directory changed.
            validateCdVersusLoadpoint();   
            if(doneUpdating_){
            	return;
            }
            if (!inAnInstaller_ && !forceUpdate_) {
                System.out.println("Not in an installer, use the current install registry code in " +
                    getInstregDir().getAbsolutePath() + ".");
                return;
             }
            System.out.println("InstallationRegistryCodeManager:updateInstallRegistryCode after validateCDVersusLoadpoint() doneUpdating_ is " + doneUpdating_);
            if(doneUpdating_){   
            	return;
            }
            if (!inAnInstaller_ && !forceUpdate_) {
                System.out.println("Not in an installer, use the current install registry code in " +
                    getInstregDir().getAbsolutePath() + ".");
                return;
            }
        }
        updateInstalledCode_ = doesInstalledCodeNeedUpdating();
        System.out.println("InstallationRegistryCodeManager:updateInstallRegistryCode  doesInstalledCodeNeedUpdating returns " + updateInstalledCode_ );
        System.out.println("InstallationRegistryCodeManager:updateInstallRegistryCode after doesInstalledCodeNeedUpdating inAnInstaller_ is " + inAnInstaller_);
        System.out.println("InstallationRegistryCodeManager:updateInstallRegistryCode after doesInstalledCodeNeedUpdating forceUpdate_ is " + forceUpdate_);
        // forceUpdate_ copies even when versions match, but unlike updateInstalledCode() it does
        // not consult doneUpdating_; repeated forced calls with publishContent set copy again.
        if (forceUpdate_ || updateInstalledCode()) {
        	updateMessage();
            // Optional jars must be added before the copy so that customised jars in the CD's
            // instreg directory travel with the required ones.
            addOptionalInstregJars();
            InstallationRegistryFileCopyUtility.copyInstallRegistryCodeFiles(getInstregDir(), loadpointsInstregDir_,
                INSTALL_REGISTRY_CODE_MGMT_FILES, true, new Integer(loadpointsInstregVersion_).toString());
            // This flag stops later calls in the same process from copying again, until a new CD
            // root or load point resets it.
            doneUpdating_ = true;
        } else {
            System.out.println("The install registry code in " +
                loadpointDir_.getAbsolutePath() + " is up-to-date.");
        }
    }

	/**
	 * Find all the jars in the WINCHILL_INSTREG directory.  Any that were not in 
	 * REQUIRED_INSTALL_REGISTRY_CODE_MGMT_FILES get added to INSTALL_REGISTRY_CODE_MGMT_FILES
	 * to be checked and if necessary copied to the load point instreg directory.
	 * This is to allow customizations to the instreg java files.
	 * 
	 */
	private static void addOptionalInstregJars() throws IAException {
		// The optional list is rebuilt from the directory each time, and the merged array always
		// starts from the required files, so repeated calls do not pile up duplicates.
		ArrayList optionalInstregJars = getOptionalInstregJars();
		if (optionalInstregJars != null && optionalInstregJars.size() > 0) {
			ArrayList allInstregJars = new ArrayList();
			for (int i = 0; i < REQUIRED_INSTALL_REGISTRY_CODE_MGMT_FILES.length; i++) {
				allInstregJars.add(REQUIRED_INSTALL_REGISTRY_CODE_MGMT_FILES[i]);
				System.out.println("InstallationRegistryCodeManager:addOptionalInstregJars adding REQUIRED_INSTALL_REGISTRY_CODE_MGMT_FILE  " + REQUIRED_INSTALL_REGISTRY_CODE_MGMT_FILES[i]);
			}
			java.util.Iterator iter = optionalInstregJars.iterator();
			String jarName = null;
			while (iter.hasNext()) {
				jarName = (String) iter.next();
				System.out.println("InstallationRegistryCodeManager:addOptionalInstregJars adding Instreg jar  " + jarName);
				allInstregJars.add(jarName);
			}
			// The result is required files first, then optional jars, e.g. CommonCore.jar,
			// gnu-getopt.jar, psiedit.jar.
			INSTALL_REGISTRY_CODE_MGMT_FILES = (String[]) allInstregJars.toArray(INSTALL_REGISTRY_CODE_MGMT_FILES);
		}
	}
	
	private static ArrayList getOptionalInstregJars() throws IAException {
		// listFiles returns null when the path is not a readable directory, so the loop below
		// relies on getInstregDir having returned an existing directory.
		File[] files = getInstregDir().listFiles();
		ArrayList jarsList = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().endsWith(JAR_EXT)) {
				jarsList.add(files[i].getName());
			}
		}
		// Removing by name keeps the required jars from being listed twice; a name differing only
		// in case stays in the list.
		for (int i = 0; i < REQUIRED_INSTALL_REGISTRY_CODE_MGMT_FILES.length; i++) {
			jarsList.remove(REQUIRED_INSTALL_REGISTRY_CODE_MGMT_FILES[i]);
		}
		return jarsList;
	}

	/**
     * Validate the load point and CD as target and source for code update.
     * @throws IAException if the concerned directories are not ready (e.g., non-existant, badly setup, etc.).
     */
    private static void validateCdVersusLoadpoint() throws IAException {
 		// Both setters run before the validationDone_ check because a changed directory clears
 		// that flag; a cached validation is reused only for the same CD root and load point.
 		setCdRootDir();
        setLoadpointDir();
        System.out.println("InstallationRegistryCodeManager.validateCdVersusLoadpoint after setLoadpointDir  validationDone_ is " + validationDone_);
        if (validationDone_) {
        	System.out.println("InstallationRegistryCodeManager.validateCdVersusLoadpoint returning after setLoadpointDir  validationDone_ is " + validationDone_);
        	return;
        }
	 
        if (getInstregDir() == null || getInstregDir().getName().trim().equals("")) {
            throw new IAException("CD's instreg directory cannot be 'null' or empty.");
        }
        if (loadpointsInstregDir_ == null || loadpointsInstregDir_.getName().trim().equals("")) {
            throw new IAException("Installation's instreg directory cannot be 'null' or empty.");
        }
     
        
        // A missing load point instreg directory is allowed, since the copy creates it and
        // doesInstalledCodeNeedUpdating then reports an update.
        if (loadpointsInstregDir_.exists()) {
            if (!loadpointsInstregDir_.isDirectory()) {
                throw new IAException("Installation's instreg directory is not a directory: " +
                    loadpointsInstregDir_.getAbsolutePath());
            }
            if (!loadpointsInstregDir_.canWrite()) {
                throw new IAException("Cannot update installation's instreg directory: " +
                    loadpointsInstregDir_.getAbsolutePath());
            }
        }
        // Copying a directory onto itself would overwrite its own jars with backups, so identical
        // absolute paths are rejected.
        if (getInstregDir().getAbsolutePath().equals(loadpointsInstregDir_.getAbsolutePath())) {
            throw new IAException("The CD's instreg and installation's instreg directories cannot be the same: " +
                getInstregDir().getAbsolutePath());
        }
        // The CD's files are checked before its version is read, because the version comes from
        // CommonCore.jar in that directory.
        validateCdsInstregDirectoryContents();
        setCdsInstregVersion();
        // The load point's version is read here when its CommonCore.jar exists; it stays 0 when
        // the jar is missing, and then the installer counts as current.
        File loadpointsCoreJar = new File(loadpointsInstregDir_, COMMON_CORE_JAR);
        if (loadpointsCoreJar.exists()) {
            loadpointsInstregVersion_ = getInstregVersionFromJar(loadpointsCoreJar);
        }
        installerCodeIsCurrent_ = (loadpointsInstregVersion_ == 0 ||
            (getCdsInstregVersion() >= loadpointsInstregVersion_));
        setInstallersInstregVersion();
        // The code running this process must not be newer than the code it would install; e.g.
        // running version 12 with a CD version of 11 fails.
        if (inAnInstaller_ && installersInstregVersion_ > getCdsInstregVersion()) {
            throw new IAException(instassmResource.class.getName(),
                "53",
                new Object[] {
                    installersInstregVersion_,
                    getCdsInstregVersion() }
                );
        }
        if (inAnInstaller_ && !installerCodeIsCurrent_) {
            System.out.println("The install registry code in the installer is not current.");
        }
        // Set only after every check passes, so a thrown exception makes the next call validate
        // again.
        validationDone_ = true;
    }
    
    /**
     * If not previously set, set the CD root directory to the installer's CD root.  Throws an exception if the directory is non-existant or not a directory.
     * @throws IAException if the directory is non-existant or not a directory
     */
    private static void setCdRootDir() throws IAException {
        if (cdRootDir_ == null) {
        	setCdRootDir(IAConstants.getInstallersCdRoot());
        }
    }
    /**
     * Set the CD root directory.  Throws an exception if the directory is non-existant or not a directory.
     * @param cd_root the root directory in which the WBA CDs's installer code resides.
     * @throws IAException if the directory is non-existant or not a directory
     */
    private static void setCdRootDir(File cd_root) throws IAException {
        // Outside an installer a missing CD root is tolerated and leaves the fields unset; inside
        // one it is an error.
        if (cd_root == null && !inAnInstaller_) {
            return;
        }
        if (cd_root == null || cd_root.getAbsolutePath().trim().equals("")) {
            throw new IAException("The CD root directory cannot be 'null' or empty.");
        }
        if (!cd_root.isDirectory()) {
            throw new IAException("Cannot find the CD root directory: " + cd_root.getAbsolutePath());
        }
        // Re-setting the same directory keeps earlier validation and update state; only a real
        // change resets it below.
        if (cdRootDir_ != null && cd_root.getAbsolutePath().equals(cdRootDir_.getAbsolutePath())) {
            return;
        }
        cdRootDir_ = cd_root;
        cdsInstregDir_ = new File(IAConstants.getInstallersInstallerDataDir(cd_root), INSTREG_DIR_NAME);
        // A new source invalidates earlier validation and any completed update, so both are redone
        // for it.
        validationDone_ = false;
        doneUpdating_ = false;
    }
    
    /**
	 * If not previously set, set the load point directory or root of all installation activity to the install root.
     * @throws IAException if the directory is non-existant or not a directory
	 */
    private static void setLoadpointDir() throws IAException {
        if (loadpointDir_ == null ) {
        	setLoadpointDir(IAConstants.getInstallRoot());
        }
    }

    /**
	 * The load point directory or root of all installation activity. It cannot be 'null'.
	 * @param dir installation's target or destination directory.
     * @throws IAException if the directory is non-existant or not a directory
	 */
    private static void setLoadpointDir(File dir) throws IAException {
        System.out.println("InstallationRegistryCodeManager:setLoadpointDir load_point is " + (dir == null ? null : dir.getAbsolutePath()));
        if (dir == null && !inAnInstaller_) {
            return;
        }
        if (dir == null) {
            throw new IAException("The load point directory cannot be 'null' or empty.");
        }
        // A load point that does not exist yet is accepted; only an existing non-directory is
        // rejected.
        if (dir.exists() && !dir.isDirectory()) {
            throw new IAException("Destination directory is not a directory: " + dir.getAbsolutePath());
        }
        if (loadpointDir_ != null && dir.getAbsolutePath().equals(loadpointDir_.getAbsolutePath())) {
            return;
        }
        loadpointDir_ = dir;
        loadpointsInstregDir_ = new File(loadpointDir_, INSTREG_LOADPOINT_REL_LOCATION);
        // As with the CD root, a new load point clears validation and the done flag so that it is
        // checked and updated afresh.
        validationDone_ = false;
        doneUpdating_ = false;
    }
    
    /**
     * Message to the log about updating the install registry code.
     * @throws IAException on a failure.
     */
    private static void updateMessage() throws IAException {
        if (updateInstalledCode()) {
            System.out.println("The install registry code in " + loadpointsInstregDir_.getAbsolutePath() +
                " needs updating.");
            System.out.println("  Old version is " +
                (loadpointsInstregVersion_ == 0 ? "nonexistant" : ("" + loadpointsInstregVersion_)) +
                ". New version is " + getCdsInstregVersion() + ".");
        }
    }
    
    /**
     * Retrieves the version of the CD's Instreg code from its CommonCore.jar when running in an installer.
     * @throws IAException on a failure.
     */
    private static void setCdsInstregVersion() throws IAException {
       // Outside an installer the CD version stays 0, so getCdsInstregVersion retries on every
       // call and always returns 0.
       if(inAnInstaller_){
          cdsInstregVersion_ = getInstregVersionFromJar(new File(getInstregDir(), COMMON_CORE_JAR));
    	   
       }
    }
    

    /**
     * Returns the CD's Instreg version.
     * @return the CD's Instreg version.
     * @throws IAException on a failure.
     */
    private static int getCdsInstregVersion() throws IAException {
        // Zero means "not yet read", as with the installer's version.
        if (cdsInstregVersion_ == 0) {
            setCdsInstregVersion();
        }
        return cdsInstregVersion_;
    }
    
    /**
     * Assures that the CD has all of its install registry files.
     * @throws IAException 
     */
    private static void validateCdsInstregDirectoryContents() throws IAException {
        if (!getInstregDir().isDirectory()) {
            throw new IAException("Cannot find directory: " + getInstregDir().getAbsolutePath());
        }
        for (int i = 0; i < INSTALL_REGISTRY_CODE_MGMT_FILES.length; i++) {
            File f = new File(getInstregDir(), INSTALL_REGISTRY_CODE_MGMT_FILES[i]);
            if (!f.exists()) {
                throw new IAException("The install registry file " + f.getAbsolutePath() + " is missing.");
            }
        }
    }
    
    /**
     * Gets Instreg install directory from install images
     * @throws IAException 
     */
    private static File getInstregDir() throws IAException {
    	// An instreg directory in the extraction area takes precedence over the one on the CD.
    	File testDir = new File(IAConstants.getInstallersExtractionDir(),INSTREG_DIR_NAME);
        if(testDir.exists()) {
        	return testDir;
        }else if(cdsInstregDir_.exists()) {
        	return cdsInstregDir_;
        }else{
        	 throw new IAException("Cannot find directory: " + testDir.getAbsolutePath() + 
        			 " and " + "cannot find directory: " + cdsInstregDir_.getAbsolutePath());
        }
    }

	/**
	 * Tells whether the install registry's code in the current load point needs updating.
	 * @return whether the install registry's code in the current load point needs updating.
	 * @throws IAException on a failure.
	 */
	private static boolean doesInstalledCodeNeedUpdating() throws IAException {
        try {
        	System.out.println("Entered InstallationRegistryCodeManager:doesInstalledCodeNeedUpdating.");
        	// The load point is resolved again because publishContent callers reach here without
        	// validation.
        	setLoadpointDir();
        	System.out.println("InstallationRegistryCodeManager:doesInstalledCodeNeedUpdating after setLoadpointDir  loadpointsInstregDir_ is " + loadpointsInstregDir_.getCanonicalPath());
            if (!loadpointsInstregDir_.exists()) {
            	System.out.println("InstallationRegistryCodeManager:doesInstalledCodeNeedUpdating loadpointsInstregDir_ " + loadpointsInstregDir_.getCanonicalPath() + " does not exist. returning true");
                return true;
            }
            File psiedit_jar = new File(loadpointsInstregDir_,PSIEDIT_JAR);
            System.out.println("InstallationRegistryCodeManager:doesInstalledCodeNeedUpdating psiedit_jar is " + psiedit_jar.getCanonicalPath() );
             // psiedit.jar is checked for presence only; its version is never compared.
             if(!psiedit_jar.exists()){
            	 System.out.println("InstallationRegistryCodeManager:doesInstalledCodeNeedUpdating  psiedit.jar needs to be copied, it doen't exist, returning true.");
            	 return true;
             }
            File to_file;
            for (int i = 0; i < INSTALL_REGISTRY_CODE_MGMT_FILES.length; i++) {
                to_file = new File(loadpointsInstregDir_, INSTALL_REGISTRY_CODE_MGMT_FILES[i]);
                System.out.println("InstallationRegistryCodeManager:doesInstalledCodeNeedUpdating to_file is " + to_file.getAbsolutePath() );
                if (!to_file.exists()) {
                	System.out.println("InstallationRegistryCodeManager:doesInstalledCodeNeedUpdating to_file " + to_file.getAbsolutePath() + " does not exist, return true.");
                	return true;
                }
                // Only CommonCore.jar carries the version; other jars are checked for presence
                // only, in list order, stopping at the first missing one.
                if (COMMON_CORE_JAR.equals(INSTALL_REGISTRY_CODE_MGMT_FILES[i])) {
                    int cdsVersion = getCdsInstregVersion();
                    loadpointsInstregVersion_ = getInstregVersionFromJar(new File(loadpointsInstregDir_, COMMON_CORE_JAR));
                    // An update is needed only when the CD is strictly newer, e.g. CD 12 against
                    // load point 11; an equal or older CD leaves the load point alone.
                    if (cdsVersion - loadpointsInstregVersion_ > 0) {
                        System.out.println("InstallationRegistryCodeManager:doesInstalledCodeNeedUpdating CommonCore.jar needs updating. Returning true.");
                    	return true;
                    }
                }
            }
        } catch (IOException ioe) {
            throw new IAException(ioe + "");
        }
        return false;
    }
	
	/**
	 * Indicates whether the current Windchill load point's registry code should be updated.
	 * returns false if updateInstalledCode has already been done or
	 * forceUpdate is false and updateInstalledCode_ says not to update
	 * @return whether the current Windchill load point's registry code should be updated.
	 */
	private static boolean updateInstalledCode() {
		System.out.println("InstallationRegistryCodeManager:updateInstalledCode  doneUpdating_ is " + doneUpdating_ );
		System.out.println("InstallationRegistryCodeManager:updateInstalledCode  forceUpdate_ is " + forceUpdate_ );
		System.out.println("InstallationRegistryCodeManager:updateInstalledCode  is returning " + (!doneUpdating_ && (updateInstalledCode_ || forceUpdate_)));
		// Once an update is done, nothing more is requested in this process, even when forced,
		// until a directory changes.
		return (!doneUpdating_ && (updateInstalledCode_ || forceUpdate_));
	}

	/**
     * Set the Windchill registry code version this installer provides to the value identified by the installation registry
     * installer context.
     * @throws IAException on an error.
     */
    private static void setInstallersInstregVersion() throws IAException {
            installersInstregVersion_ = getInstregVersionFromContext();

    }
    
    /**
     * Retrieves the Windchill registry code version this installer provides from the installation registry installer context.
     * @return the Windchill registry code version this installer provides.
     * @throws IAException on an error.
     */
    private static int getInstregVersionFromContext() throws IAException {
        InputStream is = null;
        try {
            if (inAnInstaller_) {
                System.out.println("Loading install registry properties from the context of this process.");
            }
            if (classLoaderContext_ == null) {
                throw new IAException(
                    "This process has no context for locating the install registry version file '" +
                        INSTREG_PROPERTIES_RESOURCE + "'.");
            }

            // The URL found at class load is preferred; the classpath-root stream is the fallback
            // when it is null.
            if (instregPropertiesFileURL_ != null)
                is = instregPropertiesFileURL_.openStream();
            if (is == null) {
                is = classLoaderContext_.getResourceAsStream(INSTREG_PROPERTIES_RESOURCE);
            }
            if (is == null) {
                throw new IAException(
                    "This process' context is missing the install registry version file '" +
                        INSTREG_PROPERTIES_RESOURCE + "'.");
            }
            String version = getProperty(is, INSTREG_VERSION_PROPERTY);
            if (version == null) {
                throw new IAException("The process context's resource " + INSTREG_PROPERTIES_RESOURCE +
                    " is missing the property: " + INSTREG_VERSION_PROPERTY);
            }
            if (inAnInstaller_) {
                System.out.println("The process context's install registry version is: " + version);
            }
            // A non-numeric version throws NumberFormatException, which is not wrapped in
            // IAException.
            return Integer.parseInt(version);
        } catch (IOException e) {
            if (inAnInstaller_) {
                System.out.println("Caught IOException: " + e.toString());
                e.printStackTrace();
            }
            throw new IAException(e + "");
        } finally {
            if (is != null) {
                closeInputStream(is);
            }
        }
    }
 
    /**
     * Retrieves the Windchill registry code version from the instreg version file inside the given jar.
     * @param jarFileName the jar holding the instreg version file.
     * @return the Windchill registry code version recorded in the jar.
     * @throws IAException on an error.
     */
    private static int getInstregVersionFromJar(File jarFileName) throws IAException {
        System.out.println("Loading install registry properties from: " + jarFileName.getAbsolutePath());
        InputStream is = null;
        ZipFile zf = null;
        try {
            zf = new ZipFile(jarFileName);
            // The version file is looked up at the jar's root only, not under the package
            // directory that the class loader lookup tries first.
            ZipEntry ze = zf.getEntry(INSTREG_PROPERTIES_RESOURCE);
            if (ze == null) {
                throw new IAException("The " + jarFileName.getAbsolutePath() + " archive is missing the version file '" +
                    INSTREG_PROPERTIES_RESOURCE + "'.");
            }
            is = zf.getInputStream(ze);
            if (is == null) {
                throw new IAException("Cannot access the" +
                    " version file '" + INSTREG_PROPERTIES_RESOURCE + "' in the " + jarFileName.getAbsolutePath() +
                    " archive."
                );
            }
            String version = getProperty(is, INSTREG_VERSION_PROPERTY);
            if (version == null) {
                throw new IAException(
                    "The " + jarFileName.getAbsolutePath() + " archive resource " +
                        INSTREG_PROPERTIES_RESOURCE + " is missing the property: " +
                        INSTREG_VERSION_PROPERTY);
            }
            System.out.println("The install registry version of " + jarFileName + " is: " + version);
            // As above, a non-numeric value escapes as NumberFormatException.
            return Integer.parseInt(version);
        } catch (java.io.IOException ioe) {
            ioe.printStackTrace();
            throw new IAException(ioe + "");
        } finally {
        	// The zip file is closed before its entry stream, and a failure closing the zip skips
        	// closing the stream.
        	closeZipFile(zf);   	
        	closeInputStream(is); 	
        }
    }
    

    private static void closeZipFile(ZipFile zf)throws IAException {
        if (zf != null) {
            try {
                zf.close();
                // Clearing the parameter has no effect outside this method.
                zf = null;
            } catch (IOException e) {
                e.printStackTrace();
                throw new IAException(e + "");
            }
        }
    }
    private static void closeInputStream(InputStream is)throws IAException {
        if (is != null) {
            try {
                is.close();
                is = null;
            } catch (IOException e) {
                e.printStackTrace();
                throw new IAException(e + "");
            }
        }
    }

    private static String getProperty(InputStream is, String propertyName)
        throws IAException
    {
        try {
            Properties p = new Properties();
            p.load(is);
            // The propertyName argument is not used; the version property is always the one read.
            return p.getProperty(INSTREG_VERSION_PROPERTY);
        } catch (Exception e) {
            throw new IAException(e + "");
        }
    }

    /**
	 * @param forceUpdate the forceUpdate_ to set
	 */
	private static void setForceUpdate(boolean forceUpdate) {
		InstallationRegistryCodeManager.forceUpdate_ = forceUpdate;
	}

    /**
     * Entry point for installing from the command line.
     * 
     * @param args the main method arguments.
     * 
     * @throws Exception on any error.
     */
    public static void main(String[] args) throws Exception {
        // Fewer than two arguments, or "-help" first, prints usage and exits with status 1.
        if (args.length < 2 || (args.length != 0 && args[0].equalsIgnoreCase("-help"))) {
            System.out.println();
            System.out.println("Usage: java -cp CommonCore.jar com.lorlevik.windchill.instassm.InstallationRegistryCodeManager <cd_root> <load_point>");
            System.out.println();
            System.exit(1);
        }
        // array index for positional arguments
        int p = 0;
        
        // process flags
        if (args.length > p && "-force".equals(args[p])) {
            setForceUpdate(true);
            ++p;
        }
        
        // process position arguments
        if (args.length != p + 2) {
            throw new IAException( "ERROR: Invalid argument count.  Use '-help' for usage infomation.");
        }
        for (int i = p; i < args.length; i++) {
            // Any remaining argument starting with "-" is rejected, so directory paths cannot
            // begin with a dash.
            if (args[i].trim().startsWith("-")) {
                throw new IAException("ERROR: Invalid argument.  Use '-help' for usage infomation.");
            }
        }
        String cdRootDir = args[p];
        String loadPointDir = args[p+1];
        
        // set items to update
        setCdRootDir(new File(cdRootDir.trim()));
        setLoadpointDir(new File(loadPointDir.trim()));
        
        // The checks run in this order so the first call validates and records the load point's
        // version before currency is reported and the update runs.
        System.out.println("Update install registry code: " + installedCodeNeedsUpdating());
        System.out.println("Installer's install registry code is current: " + installersInstallRegistryCodeIsCurrent());
        updateInstallRegistryCode();
    }

}
