/*
 * Keeps shared static state that locates the installation registry directory, a secondary registry
 * directory, the install root and the installer CD and extraction roots, along with XML element
 * and attribute names and helpers for registry file names. One of the init methods must run before
 * any registry lookup. initFromWtProperties and initFromWindchillRootDir both derive a codebase
 * directory and pass it to initRegDirFromCodebase. initFor3rdPartyProduct takes that same path
 * when a Windchill registry file exists two levels above the given directory; otherwise it stores
 * that directory directly. After initialization, getRegistryDir returns the secondary directory
 * when the R70 flag is set, and the primary one otherwise. Each init call overwrites the shared
 * fields.
 */
package com.lorlevik.windchill.instassm;

import java.io.File;
import java.io.IOException;

import wt.util.InstallAnywhereContext;
import wt.util.WTProperties;

/**
 * <BR>This class contains static methods and constants used to initialize and enforce default settings that are in effect for either the current 
 * Windchill install directory/assembly root or a 3rd party product installation. 
 * 
 * @see com.lorlevik.windchill.instassm.IAConstants#initFor3rdPartyProduct(File)
 * @see com.lorlevik.windchill.instassm.IAConstants#initFromWtProperties()
 */
public final class IAConstants 
{
	/**
	 * Primary registry directory; it stays null until an init method sets it, and both
	 * ensureRegistryDirExists and getRegistryDir check for that.
	 */
	private static File registryDir_ = null;
	
	/**
	 * Evaluated once, when the class loads; it decides whether the getters throw for unset roots
	 * and whether reportOnInitialization prints anything.
	 */
	static final boolean IN_AN_INSTALLER = InstallAnywhereContext.isTrue();
	
	private static final String NS = File.separator;
		
	static final String INSTALLATION_REGISTRY_PARENT_DIR_NAME = "installer";
	static final String INSTALLATION_REGISTRY_DIR_NAME = "instreg";
	static final String INSTALLATION_REGISTRY_MERGE_DIR_NAME = "merge";
    static final String INSTALLATION_REGISTRY_FILE_NAME = "registry";
    
    private static final String INSTALLER_DATA_DIR_NAME = "InstallerData";
    /**
     * Relative to the installer CD root, for example Disk1/InstallerData on Unix;
     * getInstallersInstallerDataDir resolves it.
     */
    private static final String INSTALLER_DATA_DIR_REL_PATH = "Disk1" + NS + INSTALLER_DATA_DIR_NAME;
    	
	// Installed Assembly File Constants
	static final String INSTREG_VERSION = "instregVersion";
	
	static final String INSTALLED_ASSEMBLY_ELEMENT = "InstalledAssembly";
	static final String INSTALLED_ASSEMBLY_EXT = ".ia";
	
	static final String LOCALE_ELEMENT = "Locale";	
	static final String LOCALE_CODE_ATTR = "code";
	static final String LOCALE_NAME_ATTR = "name";
	static final String LOCALE_EXT = ".loc";
			
	static final String TEMP_PATCH_ELEMENT = "TemporaryPatch";
	static final String TEMP_PATCH_NAME_ATTR = "name";
	static final String TEMP_PATCH_DESCRIPTION_ATTR = "description";
	static final String TEMP_PATCH_DATE_ATTR = "installDate";
	static final String TEMP_PATCH_TIME_ATTR = "installTime";
	static final String TEMP_PATCH_EXT = ".tp";
	
	static File installerExtractionRoot_ = null;
	static File installerCdRoot_ = null;	
	/**
	 * True when a registry file exists under codebase but not in the standard location;
	 * getRegistryDir then redirects lookups to the secondary directory.
	 */
	static boolean treatAsR70WindchillInstallReg_ = false;
	static boolean initFromWindchillRoot_ = false;
	static File installRoot_ = null;
	/**
	 * Only initRegDirFromCodebase assigns this, always to <root>/codebase/instreg.
	 */
	static File secondaryInstRegDir_ = null;
	
	static final String RELEASE_IDENTIFIER_ATTRIBUTE = "releaseIdentifier";
	static final String DISPLAY_NAME_ATTRIBUTE = "displayName";
	static final String DISPLAY_LABEL_ATTRIBUTE = "displayLabel";
    static final String VERSION_CODE_ATTRIBUTE = "versionCode";
	static final String SUPPORT_RELEASE_NUMBER_ATTRIBUTE = "supportReleaseNumber";
	static final String SUPPORT_DATE_CODE_ATTRIBUTE = "supportDateCode";
	static final String INSTALLER_SEQUENCE_ATTRIBUTE = "installerSequence";
	static final String INCOMPLETE_ATTRIBUTE = "incomplete";
	static final String BASE_RELEASE_IDENTIFIER_ATTRIBUTE = "baseReleaseIdentifier";
	static final String BASE_SUPPORT_DATE_CODE_ATTRIBUTE = "baseSupportDateCode";
	static final String BASE_INSTALLER_SEQUENCE_ATTRIBUTE = "baseInstallerSequence";
	static final String INTERMEDIATE_RELEASE_IDENTIFIERS_LIST_ATTRIBUTE = "intermediateReleaseIdentifiersList";
	static final String INTERMEDIATE_SUPPORT_DATE_CODES_LIST_ATTRIBUTE = "intermediateSupportDateCodesList";
	static final String INTERMEDIATE_INSTALLER_SEQUENCE_LIST_ATTRIBUTE = "intermediateInstallerSequencesList";
	
	static final String INSTALLER_ELEMENT = "Installer";
	
	static final String INSTALLED_COMPONENT_ELEMENT = "InstalledComponent";	
	static final String INSTALLED_COMPONENT_UID_ATTR = "uniqueId";
	static final String INSTALLED_COMPONENT_NAME_ATTR = "name";
	static final String INSTALLED_COMPONENT_SHORT_NAME_ATTR = "shortName";
	static final String INSTALLED_COMPONENT_COMP_VERSION_ATTR = "version";
	static final String INSTALLED_COMPONENT_PROD_VERSION_ATTR = "productVersion";
	
	static final String COMPONENT_ELEMENT = "Component";	
	static final String COMPONENT_UID_ATTR = "uniqueId";
	static final String COMPONENT_NAME_ATTR = "name";
	static final String COMPONENT_SHORT_NAME_ATTR = "shortName";
	static final String COMPONENT_VERSION_ATTR = "version";
	
	static final String PRODUCT_ELEMENT = "Product";	
	static final String PRODUCT_UID_ATTR = "uniqueId";
	static final String PRODUCT_NAME_ATTR = "name";

    public static void initFromWtProperties() throws IAException
    {
        initFromWtProperties( null, null );
    }
    
    public static void initFromWtProperties(final File installerCdRoot, final File installerExtractionRoot) throws IAException
    {
        try {
            // The parent of this codebase location becomes the install root.
            final String codebaseDir = WTProperties.getLocalProperties().getProperty("wt.codebase.location");
            if (codebaseDir != null) {
                initRegDirFromCodebase( new File(codebaseDir), installerCdRoot, installerExtractionRoot );
            }
            else {
                // A missing property raises message key 8, and an IOException from reading the
                // properties is wrapped under key 14.
                throw new IAException(instassmResource.class.getName(), "8", null);
            }        
        }
        catch (IOException e) {
            throw new IAException(e, instassmResource.class.getName(), "14", null);
        }
    }
    
    public static void initFromWindchillRootDir(final File windchillRoot) throws IAException
    {
        initFromWindchillRootDir( windchillRoot, null, null );        	
    }
	
    public static void initFromWindchillRootDir(final File windchillRoot, final File installerCdRoot, final File installerExtractionRoot) throws IAException
    {
		if (windchillRoot == null) {
			throw new IAException(instassmResource.class.getName(), "33", null);	
		}
		
        // Because the path ends in codebase, calling getParentFile in initRegDirFromCodebase gives
        // back windchillRoot itself.
        initRegDirFromCodebase( new File( windchillRoot, "codebase" ), installerCdRoot, installerExtractionRoot );        	
    }
        
    public static void initFor3rdPartyProduct(final File registryDir) throws IAException
    {
    	initFor3rdPartyProduct( registryDir, null, null );  
    }
    
    public static void initFor3rdPartyProduct(final File registryDir, final File installerCdRoot, final File installerExtractionRoot) throws IAException
    {
    	if (registryDir == null) {
            throw new IAException(instassmResource.class.getName(), "36", null);	
        }
        
    	// registryDir must sit two levels below the install root, so /opt/prod/installer/instreg
    	// gives /opt/prod; a path with fewer ancestors yields null from getParentFile.
    	final File installRoot = registryDir.getParentFile().getParentFile();
    	final File windchillReg = getWindchillProductInstallationRegistryDir(installRoot);        	
    	// If the product lives inside a Windchill root, the Windchill layout is used and the
    	// registryDir argument is not stored.
    	if (InstallationRegistry.thereIsAnInstallationRegistryFileHere( windchillReg )) {
    		initFromWindchillRootDir( installRoot, installerCdRoot, installerExtractionRoot );
    	}
    	else {
            // Both flags are cleared so that getRegistryDir returns registryDir as given, with no
            // secondary redirection.
            initFromWindchillRoot_ = false;
            treatAsR70WindchillInstallReg_ = false;
            setRegistryDir( registryDir );                              
            setInstallerCdRoot( installerCdRoot );
            setInstallersExtractionDir( installerExtractionRoot );
            installRoot_ = installRoot;
            reportOnInitialization( false );
        }
    }
    
    public static File getWindchillProductInstallationRegistryDir(final File windchillRoot)
    {
        // For example, root /wt gives /wt/codebase/instreg.
        return new File( new File( windchillRoot, "codebase" ), IAConstants.getInstallationRegistryDirName() );
    }
    
    public static File getStandardRegistryDirFromLoadPoint(final File loadpoint)
    {
        // For example, loadpoint /opt/prod gives /opt/prod/installer/instreg.
        return new File( new File( loadpoint, INSTALLATION_REGISTRY_PARENT_DIR_NAME ), IAConstants.getInstallationRegistryDirName() );
    }
    
    public static boolean inWindchillRoot()
    {
        return initFromWindchillRoot_;
    }

    public static boolean treatAsR70WindchillInstallReg()
    {
        return treatAsR70WindchillInstallReg_;
    }    
    
    public static void ensureRegistryDirExists() throws IAException
    {
        // This precondition fails with IllegalStateException, whereas getRegistryDir reports the
        // same condition as an IAException.
        if (registryDir_ == null)
            throw new IllegalStateException( "IAConstants.initXXX method hasn't been called yet." );
            
        if (!registryDir_.exists()) {
            // mkdirs also creates missing parent directories; a false return raises key 24 with
            // the absolute path.
            if (!registryDir_.mkdirs()) throw new IAException(instassmResource.class.getName(), "24", 
                            new Object[]{ registryDir_.getAbsolutePath() } );
        }        
    }
    
    private static void initRegDirFromCodebase(final File codebaseDir, final File installerCdRoot, final File installerExtractionRoot) throws IAException
    {
    	// Both paths come from the codebase parent: /wt/codebase gives the local registry
    	// /wt/codebase/instreg and the standard one /wt/installer/instreg.
    	final File windchillLocalReg = getWindchillProductInstallationRegistryDir(codebaseDir.getParentFile());
        final File standardReg = getStandardRegistryDirFromLoadPoint(codebaseDir.getParentFile());
        
        installRoot_ = codebaseDir.getParentFile();
        // Null arguments are ignored by these setters, so roots from an earlier init call remain
        // in effect.
        setInstallerCdRoot( installerCdRoot );
        setInstallersExtractionDir( installerExtractionRoot );
        
        // If there is not a standard registry file but there is an install reg file in the windchill root, then we are at 70 level on the primary drive.
        if (!InstallationRegistry.thereIsAnInstallationRegistryFileHere( standardReg ) &&
        	InstallationRegistry.thereIsAnInstallationRegistryFileHere( windchillLocalReg )) 
        {           
           treatAsR70WindchillInstallReg_ = true;  
        }
        else {
            treatAsR70WindchillInstallReg_ = false;
        }
        
        initFromWindchillRoot_ = true;
        // The primary directory is always the standard one, even in the R70 case; R70 reads reach
        // the codebase copy through secondaryInstRegDir_.
        setRegistryDir( standardReg );

        secondaryInstRegDir_ = windchillLocalReg;        
        reportOnInitialization( true );		
    }  
    
    private static void reportOnInitialization(final boolean fromCodebase)
    {
        // Prints diagnostics only when running inside an installer.
        if (IAConstants.inAnInstaller()) {
            System.out.println( "Init install registry " + (fromCodebase? "from codebase" : "for 3rd party product") + ": " );
            System.out.println( "  Treat as R70 Windchill install registry: " + treatAsR70WindchillInstallReg_ );
            System.out.println( "  Init from windchill root: " + initFromWindchillRoot_ );
            System.out.println( "  Install root: " + installRoot_ );
            System.out.println( "  Temp extraction root: " + installerExtractionRoot_ );
            System.out.println( "  CD root: " + installerCdRoot_ );
            System.out.println( "  Registry directory: " + registryDir_ );
            
            // getRegistryMergeDir can throw, for example when the registry is uninitialized, and
            // the exception is swallowed so that logging never aborts initialization.
            try {
                System.out.println( "  Registry merge directory: " + getRegistryMergeDir() );            
            }
            catch (Exception e) {}
            
            System.out.println( "  Secondary registry directory: " + secondaryInstRegDir_ );
        }
    }
                                        
    private static void setRegistryDir(final File registryDir) throws IAException
    {
		IAConstants.registryDir_ = registryDir;
    }
        
    static File getRegistryDir(final boolean mustExist) throws IAException
    {
        return getRegistryDir(mustExist, true);
    }

    static File getRegistryDir(final boolean mustExist, final boolean allowSecondary) throws IAException
    {
        // In the R70 case the secondary directory wins even though registryDir_ is set; passing
        // allowSecondary as false forces the primary directory.
        if (allowSecondary && treatAsR70WindchillInstallReg()) {
            final File secondaryDir = getSecondaryRegistryDir(mustExist);
            // getSecondaryRegistryDir already throws key 34 when the directory is unset and
            // mustExist is true; this check covers a directory that is set but absent on disk,
            // reported as key 18.
            if (mustExist && !secondaryDir.exists()) {
                throw new IAException(instassmResource.class.getName(), "18",
                        new Object[]{ secondaryDir.getAbsolutePath() });
            }
            
            return secondaryDir;
        }
        
        if (registryDir_ == null)  {
            // Key 10 receives the signatures of the three init entry points as message arguments.
            throw new IAException(instassmResource.class.getName(), "10", 
                    new Object[]{ IAConstants.class.getName() + ".initFor3rdPartyProduct(java.io.File)", IAConstants.class.getName() + ".initFromWtProperties()", IAConstants.class.getName() + ".initFromWindchillRootDir(java.io.File)" });
        }        

        if (mustExist && !registryDir_.exists()) {
            throw new IAException(instassmResource.class.getName(), "18", 
                            new Object[]{ registryDir_.getAbsolutePath() });                
        }
        
        return registryDir_;
    }
        
    public static boolean doesRegistryDirExist() throws IAException
    {
        return doesRegistryDirExist(true);
    }

    public static boolean doesRegistryDirExist(boolean allowSecondary) throws IAException
	{
		// Passing mustExist as false makes a missing directory return false instead of throwing,
		// but an uninitialized registry still throws.
		return getRegistryDir(false, allowSecondary).exists();
	}
    
    static File getRegistryMergeDir() throws IAException
    {
        // Uses the default allowSecondary of true, so in the R70 case the merge directory sits
        // under the codebase registry.
        return new File( getRegistryDir(false), INSTALLATION_REGISTRY_MERGE_DIR_NAME );
    }
    
    public static boolean doesRegistryMergeDirExist() throws IAException
    {
		return getRegistryMergeDir().exists();
	}    
    
    static File getSecondaryRegistryDir(final boolean mustExist) throws IAException
    {
        // When the directory is null outside a Windchill-root init, this throws
        // IllegalStateException; inside one, it throws key 34 if mustExist is true and otherwise
        // returns null.
        if (secondaryInstRegDir_ == null)
        {
            if (!inWindchillRoot())  {
                throw new IllegalStateException("Install registry was not initialized as a Windchill install.");                
            }
                
            if (mustExist) {
                throw new IAException(instassmResource.class.getName(), "34", null);
            }
        }                
        
        return secondaryInstRegDir_;        
    }
    
    public static boolean doesSecondaryRegistryDirExist() throws IAException
    {
        // Checking for null first keeps the IllegalStateException in getSecondaryRegistryDir from
        // being reached.
        if (secondaryInstRegDir_ == null) {
            return false;
        }
        else {
            return getSecondaryRegistryDir(false).exists();
        }
    }
    
    /**
     * Return the url path segment from the Windchill root that identifies the location of the installation registry files.
     */
    static String getInstalledAssembliesDirWinchillUrl()
    {
        return getInstallationRegistryDirName();
    }    
						
	public static String getFileNameForIaFile(final String releaseIdentifier)
	{						
       // The identifier is lowercased with the default locale, so R10 becomes r10.ia; a null
       // identifier throws NullPointerException.
       return releaseIdentifier.toLowerCase() + INSTALLED_ASSEMBLY_EXT;
	}
	
	public static String getFileNameForLocFile(final String localeCode)
	{
		return localeCode.toLowerCase() + LOCALE_EXT;
	}
	
	public static String getFileNameForTempPatchFile(final String tempPatchName)
	{
		return tempPatchName.toLowerCase() + TEMP_PATCH_EXT;
	}

	public static String getInstallationRegistryDirName() {
	    return INSTALLATION_REGISTRY_DIR_NAME;
    }

	/**
	 * <BR>Returns <code>true</code> if the code is executing within the context of an installer.  
	 */
	public static final boolean inAnInstaller() 
	{
		return IN_AN_INSTALLER;
	}
	
	private static final void setInstallersExtractionDir(final File extractionRoot) throws IAException
	{
		// A null argument leaves any earlier value in place.
		if (extractionRoot == null) {
			return;
		}
		
		IAConstants.installerExtractionRoot_ = extractionRoot;
	}
	
    public static final File getInstallersExtractionDir() throws IAException
    {
        // Outside an installer a null value is returned as is; inside one, a missing value throws
        // key 57.
        if (installerExtractionRoot_ == null && inAnInstaller()) {
            throw new IAException(instassmResource.class.getName(), "57", null);                
        }
    	
    	return installerExtractionRoot_;
    }
    
	private static final void setInstallerCdRoot(final File cdRoot) throws IAException
	{
		if (cdRoot == null) {
			return;
		}		    
		
		IAConstants.installerCdRoot_ = cdRoot;
	}
	
	public static final File getInstallersCdRoot() throws IAException
	{
		if (installerCdRoot_ == null && inAnInstaller()) {
            throw new IAException(instassmResource.class.getName(), "31", null);                
        }
        
		return installerCdRoot_;
    }

    public static final File getInstallersInstallerDataDir() throws IAException
    {
        return getInstallersInstallerDataDir( getInstallersCdRoot() );
    }
    
    public static final File getInstallersInstallerDataDir(final File installCdRoot) throws IAException
    {
        // For example, CD root /mnt/cd gives /mnt/cd/Disk1/InstallerData.
        return new File( installCdRoot, INSTALLER_DATA_DIR_REL_PATH );
    }
    
	public final void setInstallRoot(final File root) throws IAException
	{
        if (root == null) {
            // Uses key 33, the same key that initFromWindchillRootDir uses for a null root.
            throw new IAException(instassmResource.class.getName(), "33", null);       
        }
        
		IAConstants.installRoot_ = root;
	}

	public static final File getInstallRoot() throws IAException
    {
		// Outside an installer this may return null; inside one, an unset root throws key 32.
		if (installRoot_ == null && inAnInstaller()) {
            throw new IAException(instassmResource.class.getName(), "32", null);                
        }
        		
		return installRoot_;
	}
}
