package com.lorvitec.administration.delegate;

import com.lorvitec.administration.LogMessageListener;
import com.lorvitec.administration.property.PropertyDirectory;
import com.lorvitec.administration.property.PropertyEntry;
import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.util.IEException;
import com.lorvitec.util.IEMessage;
import com.lorvitec.util.JarUtils;
import com.lorvitec.util.LdapDnNameComponent;
import com.lorvitec.util.LdapEntry;
import com.lorvitec.util.Url;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
This class automates command delegate installation and uninstallation.

<p> It looks for a .delegateInfo file and a series of 
.xml files in a directory structure that map to a component's
"load-point", normally the "src" subdirectory. The .delegateInfo file describes 
Directory Server layout and the .xml files describes the command delegates to 
create along with the contained task file. The task files are then installed 
into directories mapped by the Directory Server layout and the command delegates 
are created into repository. 

<p> A package entry in the repository records which files and Directory Server 
entries are created by the installation. Uninstallation uses this package entry
to uninstall exactly what was installed.

<p> For installation, the tasks can come from a jar or expanded jar directory. 
If it comes from a jar, it is temporarily expanded into a temporary directory, followed by installing the tasks
into a directory rooted by taskRootDirectory.

<blockquote><pre><code>java com.lorvitec.administration.delegate.Installer &lt;options&gt;
    propFile=&lt;properties&gt;
    taskJar=&lt;jar&gt; | tasks=&lt;dir&gt; packageName=&lt;packageName&gt;
    [vmName=&lt;service name&gt;]
    [nsName=&lt;naming service name&gt;]
    [packageName=&lt;packageName&gt;]
    [defaultRepository=&lt;repository name&gt;]
    [loadPoint=&lt;relative task directory&gt;]

 java com.lorvitec.administration.delegate.Installer &lt;options&gt;
    propFile=&lt;properties&gt;
    uninstall packageName=&lt;packageName&gt;
    [vmName=&lt;service name&gt;]
    [nsName=&lt;naming service name&gt;]
    [defaultRepository=&lt;repository name&gt;]

where

propFile                =       properties file with the necessary 
                                        startup configuraton for this server
                                        image.

tasks                   =       task directory - mutually exclusive to 
                                        taskJar

taskJar                 =       task JAR file - mutually exclusive to
                                        tasks

packageName             =       package name used in uninstall and to disallow
                                        duplicate tasks jars.

vmName [optional]       =       overrides the VMName specified in propFile

nsName [optional]       =       overrides the namingService specified in
                                        propFile

defaultRepository       =       Default repository where tasks and Delegates
      [optional]                used by this installation are stored. The 
                                        default repository name is the VMName 
                                        with fields reversed (i.e., 
                                        "com.lorvitec.eai.lorviTecVM" 
                                        becomes "eai.lorvitec.com")

loadPoint  [optional    =       Override the load point in the 
                                        tasks directory.

</pre></code></blockquote>
*/
public class Installer
{
    /** Properties file reference */
    protected String propFile = null;
    /** Name of the vm being installed.  */
    protected String vmName = null;
    /** Name of the naming service being installed. */
    protected String nsName = null;
    /** Default repository name. */
    protected String defaultRepository = null;
    /** Name of the jar file to be installed. */
    protected String taskJar = null;
    /** Location of the extracted jar file to be deployed. */
    protected String tasks = null;
    /** Relative offset as to where to look for tasks to install. Default offset is "/". */
    protected String loadPoint = "/";
    /** Package name which will keep track of the tasks deployed. */
    protected String packageName = null;

    /** Used as the root for all recursion. */
    protected File lPoint = null;
    /** Directory relative to where the tasks are coming from. */
    protected File root = null;
    /** Used to create the tasks under the command delegate directory. */
    protected DelegateDirectory directory = null;
    /** Physical directory in the file system relative to where the tasks will
        be installed. */
    protected File taskRoot = null;
    /** Used to access the wt properties under the naming service entry
        for a specific VM. */
    protected PropertyDirectory propertyDirectory = null;
    /** Access to the naming service's properties.  */
    protected PropertyEntry namingServiceEntry = null;

    /** Log messages get sent to this listener. */
    protected LogMessageListener listener = null;
    /** The repository being deployed to. */
    protected Repository repository = null;
    /** The default repository type to be added to. */
    protected RepositoryType defaultRepositoryType = null;
    /** New tasks will be added to this package. */
    protected Package packge = null;
    /** Used to temporarily hold the component's properties file structure. */
    protected Properties wtproperties = null;
    /** Package descriptor loaded from a jar. */
    protected PackageDescriptor packageDescriptor = null;

    static final String RESOURCE = Installer.class.getName() + "Resource";

    /**
    Sets the virtual machine name. The default value is found by using the 
    wt.federation.ie.VMName property defined in the properties file.
    */
    public void setVmName(String vmName) {
        this.vmName = vmName;
    }
    /**
    Sets the naming service name. The default value is found by using the 
    wt.federation.ie.namingService property defined in the properties file.
    */
    public void setNsName(String nsName) {
        this.nsName = nsName;
    }
    /**
    Sets the default repository name. The default is the VMName with fields 
    reversed (i.e., "com.lorvitec.eai.lorviTecVM" becomes 
    "eai.lorvitec.com").
    */
    public void setDefaultRepository(String defaultRepository) {
        this.defaultRepository = defaultRepository;
    }
    /** 
    Sets the path to the file system jar to install. This property is mutually 
    exclusive from {@link #setTasks(String)}.
    */
    public void setTaskJar(String taskJar) {
        this.taskJar = taskJar;

        // The descriptor is read only once; a failed read is printed and ignored, and the install
        // goes on without a descriptor.
        if (packageDescriptor == null) {
            try {
                setPackageDescriptor(PackageDescriptor.read(new File(this.taskJar)));
            } catch (Exception exception) {
                exception.printStackTrace (System.err);
            }
        }

        // The jar file name becomes the package name only when none was set, which is why
        // setPackageName has to be called first to override it.
        if (packageName == null) {
            setPackageName(new File (this.taskJar).getName());
        }
    }
    /** 
    Sets the directory to install. This property is mutually exclusive with
    {@link #setTaskJar}.
    */
    public void setTasks(String tasks) { this.tasks = tasks; }
    /** 
    Sets the relative path within the jar to install. This is optional. The default
    is "/". 
    */
    public void setLoadPoint(String loadPoint) {
        this.loadPoint = loadPoint;
    }
    /**
    Sets the properties file to use as the component variable configuration.
    */
    public void setPropFile(String propFile) {
        this.propFile = propFile;
    }
    /**
    Sets the name of the package to use. It it is different from the jar name,
    then this method is to be called before {@link #setTaskJar(String)}.
    */
    public void setPackageName(String packageName) {
        // The name is stored without LDAP DN special characters and double quotes; a name with
        // only such characters becomes null.
        this.packageName = ldapSafe(packageName);
    }
    /**
    Sets the PackageDescriptor for this package. 
    */
    public void setPackageDescriptor(PackageDescriptor packageDescriptor) {
        this.packageDescriptor = packageDescriptor;
        // A name set earlier always wins over the descriptor's name.
        if ((packageName == null) && (this.packageDescriptor != null)) {
            setPackageName (this.packageDescriptor.getPackageName());
        }
    }
    private String ldapSafe(String s) {
        if (s == null) {
            return null;
        }

        StringBuffer buffer = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!LdapDnNameComponent.isSpecial(c) && (c != '"')) {
                buffer.append(c);
            }
        }

        // Returns null rather than an empty string, so callers treat an all-special name as no
        // name.
        return buffer.length() > 0 ? buffer.toString() : null;
    }

    /**
     * Process the component properties file and extract out the necessary
     * information needed in order to perform the tasks installation/uninstallation
     * into the Directory Server repository.
     * @param propFile component properties file name.
     */
    public void processProperties(String propFile) throws IOException, IEException {

        if (propFile.startsWith ("ldap://")) {
            processDirectoryProps(propFile);
            return;
        }

        Properties properties = new Properties();
        properties.load(new FileInputStream(propFile));

        // A seeAlso entry takes over completely: vmName, nsName and taskRoot are then not read
        // from this file, so they must already be set or come from the directory.
        String seeAlso = getProperty(properties, "seeAlso");
        if (seeAlso != null) {
            processDirectoryProps(seeAlso);
            return;
        }

        // Values given through setVmName and setNsName take precedence; the file values are used
        // only when none was given.
        if (vmName == null) vmName = getProperty(properties, "wt.federation.ie.VMName");
        if (nsName == null) nsName = getProperty(properties, "wt.federation.ie.namingService");
        // A missing taskRootDirectory property leaves taskRoot unset, so it is looked up in the
        // directory instead.
        String taskRootProp = getProperty(properties, "wt.federation.taskRootDirectory");
        if (taskRootProp != null) taskRoot = new File(taskRootProp).getAbsoluteFile();

        wtproperties = properties;

	    String directoryProps = getProperty(properties, "wt.federation.ie.propertyResource");
        processProperties(directoryProps);
    }
    /**
     * Process the directory properties. This call should only be called from
     * {@link #processProperties(String)} based on whatever is contained
     * in the component properties.
     */
    private void processDirectoryProps(String directoryProps) throws IEException {

        // nsName and vmName are checked first because both the default repository name and the
        // naming service lookup depend on them.
        if (nsName == null) {
            throw new IEFatalException(
                RESOURCE,
                "15", 
                (Object[])null);
        }

        if (vmName == null) {
            throw new IEFatalException(
                RESOURCE,
                "16",
                (Object[])null);
        }

        if (defaultRepository == null) {
            // Build the default repository name
            int ix = vmName.lastIndexOf('.');
            // Drops the last dot-separated field and reverses the rest, so
            // "com.lorvitec.eai.lorviTecVM" gives "eai.lorvitec.com". A vmName with no dot
            // makes lastIndexOf return -1 and substring throws.
            StringTokenizer tokenizer = new StringTokenizer(vmName.substring(0, ix), ".");
            StringBuffer defaultRepositoryBuffer = new StringBuffer();
            while (tokenizer.hasMoreElements()) {
                // Each token is prepended, which reverses the order; a dot is prepended only while
                // more tokens remain, so there is no leading or trailing dot.
                defaultRepositoryBuffer.insert(0, tokenizer.nextToken());
                if (tokenizer.hasMoreTokens()) {
                    defaultRepositoryBuffer.insert (0, '.');
                }
            }
            defaultRepository = defaultRepositoryBuffer.toString();
        }    

        propertyDirectory = new PropertyDirectory (directoryProps);
        namingServiceEntry = propertyDirectory.getPropertyEntry (nsName);
        if (namingServiceEntry == null) {
            throw new IEFatalException(
                RESOURCE,
                "17",
                (Object[])null);
        }

        String serviceSearchBase = namingServiceEntry.getProperty("<service>.serviceSearchBase");
        if (serviceSearchBase == null) {
            throw new IEFatalException(
                RESOURCE,
                "18",
                (Object[])null);
        }

        // The directory URL keeps the host from directoryProps but points its DN at the naming
        // service's serviceSearchBase.
        Url url = new Url(directoryProps);
        url.setDn(serviceSearchBase);
        directory = new DelegateDirectory(url.toString());
        repository = directory.getRepository(defaultRepository);
        if (repository == null) {
            throw new IEFatalException(
                RESOURCE,
                "22",
                new Object[] { defaultRepository });
        }

        defaultRepositoryType = repository.getRepositoryTypeEntry();
        if (defaultRepositoryType == null) {
            // When the repository names a type with no entry yet, that type entry is created here;
            // it is not recorded in the package, so uninstall leaves it in place.
            String defaultRepositoryType = repository.getRepositoryType();
            if (defaultRepositoryType == null) {
                throw new IEFatalException(
                    RESOURCE,
                    "23",
                    new Object[] { defaultRepository });
            }
            this.defaultRepositoryType = directory.newRepositoryType(defaultRepositoryType);
            this.defaultRepositoryType.createDn();
        }

        // Specified package must exist under the default repository
        if (packageName == null) {
            throw new IEFatalException(
                RESOURCE,
                "26",
                (Object[])null);
        }

        // An existing package is reused, so installing again adds to its file and entry lists.
        packge = repository.getPackage(packageName);
        if (packge == null) {
            packge = repository.newPackage(packageName);
            // Add a description of the package if given a package descriptor
            if (packageDescriptor != null) packge.setDescription (packageDescriptor.getPackageDescription());
            packge.createDn();
        }

	    // taskRoot is only looked up in the directory when the properties file did not set it. The
	    // "<vm>.taskProcessor" entry is tried before the plain vm entry.
	    if (taskRoot == null) {
            PropertyEntry taskProcessor = propertyDirectory.getPropertyEntry (vmName + ".taskProcessor");

            if (taskProcessor == null) {
                taskProcessor = propertyDirectory.getPropertyEntry (vmName);
                if (taskProcessor == null) {
                    throw new IEFatalException(
                        RESOURCE,
                        "19",
                        (Object[])null);
                }
            }

            String taskRootStr = taskProcessor.getProperty("<service>.templateRoot");
            if (taskRootStr == null) {
                throw new IEFatalException(
                    RESOURCE,
                    "20",
                    (Object[])null);
            }

            taskRoot = new File(taskRootStr);
	    }
    }
    /**
     * Returns the temporary properties.
     */
    protected Properties getWtProperties() { 
        return wtproperties;
    }
    /**
     * Walks the properties in 'p' to find and resolve a property.
     * TODO: Doesn't handle circular properties.
     */
    protected static String getProperty(Properties p, String s) { 
        s = p.getProperty (s, null); 
        if (s == null) return null;

        // Each "$(name)" is replaced in turn with the resolved value of that property, for example
        // "$(a)/x" with a=/opt gives "/opt/x". Resolution stops at the first reference that cannot
        // be resolved or is unterminated, leaving it and any later ones as text. Properties that
        // refer to each other in a cycle recurse until the stack overflows.
        while (true) {
            int index1 = s.indexOf ("$(");
            if (index1 == -1) break;
            int index2 = s.indexOf (")", index1 + 1);
            if (index2 == -1) break;
            // Referenced properties are resolved recursively
            String u = getProperty (p, s.substring (index1 + 2, index2));
            if (u == null) break;
            s = s.substring (0, index1) + u + s.substring (index2 + 1);
        }

        return s;
    }
    /**
     * Expands the task jar ({@link #setTaskJar}) into a temporary directory.
     */
    private String unjar() throws IOException {
        return new JarUtils().tempUnjar (new File (taskJar)).getPath();
    }
    /**
     * Determines if the file is within the 'lPoint' subdirectory subtree.
     */
    private boolean inLoadPoint(File f) { 
        // A prefix test on whole path components, so a load point "/a/b" does not match a sibling
        // "/a/bc".
        return (f.getPath() + File.separator).startsWith(lPoint.getPath() + File.separator);
    }
    /**
     * Determines if the load point configured by the 'loadPoint' parameter is within
     * the subtree pointed to by 'f'.
     */
    private boolean inAncestor(File f) { 
        // True for directories on the path from the root down to the load point, where
        // .delegateInfo files still have to be copied.
        return (lPoint.getPath() + File.separator).startsWith(f.getPath() + File.separator);
    }

    // Install
    // ----------------------------------------------------------------------------
    /**
     * Copies the file contained by 'f' into the task root.
     */
    private void install(File f) throws IOException, IEException {

        String doDir = f.getParentFile().getPath();

        String rt = root.getPath();
        // The source directory relative to root is mapped onto taskRoot, so root/x/y.xml goes to
        // taskRoot/x/y.xml.
        File copyTo = new File(taskRoot.getPath() + doDir.substring(rt.length()));

        if (!copyTo.exists()) {
            copyTo.mkdirs();
        }

        File doFile = new File (copyTo.getPath() + File.separatorChar + f.getName());

        // Source and target are the same file when tasks point into taskRoot itself; copying would
        // delete the source first.
        if (f.getCanonicalPath().equals (doFile.getCanonicalPath())) {
            return;
        }

        // Only newly created files are recorded, so uninstall never removes files that already
        // existed before this install.
        if (doFile.exists()) {
            logL10N("1", doFile.getPath());
        } else {
            logL10N("2", doFile.getPath());

            // Only newly created files are recorded in the package
            packge.addFile (doFile.getPath());
            packge.update();
        }

        if (doFile.exists()) {
            doFile.delete();
        }

        FileInputStream is = new FileInputStream(f);
        FileOutputStream os = new FileOutputStream(doFile);

        try {
            // Streams are closed even if the copy fails; if opening the output throws, the input
            // stream is never closed.
            byte[] buffer = new byte[4048];
            int l = 0;
            while ((l = is.read(buffer)) != -1){
                os.write(buffer, 0, l);
            }
        } finally {
            os.close();
            is.close();
        }
    }

    // Dump information
    // ----------------------------------------------------------------------------
    /**
     * Logs all the information collected to be logged into one place.
     */
    protected void logInfo (boolean install) { 
        String[] ids = new String[] {
            "3", 
            "4", 
            "27", 
            "5", 
            "6", 
            "7", 
            "8", 
            "9", 
        };
        String[] text = new String[ids.length];
        int i, ix = 0;

        for (i = 0; i < ids.length; i++)
            text[i] = IEMessage.getLocalizedMessage (RESOURCE, ids[i], null);

        // Each label is left-padded to the longest label's length so the values line up after the
        // colons.
        int min = text[0].length();
        int max = text[0].length();
        for (i = 1; i < text.length; i++) {
            int length = text[i].length();
            if (length < min)
                min = length;
            else if (length > max)
                max = length;
        }

        char[] space = new char[max - min];
        for (i = 0; i < space.length; i++)
            space[i] = ' ';

        for (i = 0; i < text.length; i++)
            text[i] = new String(space, 0, (max - text[i].length())) + text[i] + ": ";

        logln("");
        if (install) {
            logln(text[ix++] + (tasks != null ? tasks : taskJar));
            logln(text[ix++] + loadPoint);
        } else {
            // Skips the source and load point labels so the remaining labels stay aligned with the
            // values below.
            ix += 2;
        }
        logln(text[ix++] + packageName);
        logln(text[ix++] + vmName);
        logln(text[ix++] + nsName);
        logln(text[ix++] + defaultRepository);
        logln(text[ix++] + directory.getProviderUrl());
        logln(text[ix++] + taskRoot.getPath());
        logln("");
    }
    // Install
    // ----------------------------------------------------------------------------
    /**
     * Installs all the jar's task definition files into the current VM's
     * template root directory.
     */
    public void install() throws IOException, IEException {
        // Tracks whether a temporary directory was made, so finally removes only what unjar
        // created and never a user-supplied tasks directory.
        boolean unjarred = false;
        try {

            // Process the WT properties and establish the wt properties
            processProperties(propFile);

            // Log general installation information
            logInfo(true);

            // Verify whether the task root is an existing directory
            if (!taskRoot.exists() || !taskRoot.isDirectory()) {
                throw new IEFatalException(
                    RESOURCE, 
                    "21",
                    new Object[] { taskRoot.getPath() });
            }

            // The jar file needs to be expanded in order for it get walked
            // though in order to be processed.
            if (tasks == null) {
                tasks = unjar();
                unjarred = true;
            }

            // Walk the loadpoint in the jar package to process command
            // delegates and install task files.
            root = new File(tasks);
            // The whole tree from root is walked, not just the load point, so .delegateInfo files
            // in ancestor directories are also picked up.
            lPoint = new File(root.getPath() + File.separatorChar + loadPoint);
            process(root, root, null);

            // Follow up with further lDapinstallation of any additional repository
            // types or repository type ids. 
            followUpLDAP();

        } finally {
            if (unjarred) {
                deleteTree(root);
            }
        }
    }
    /*
     * Processes additional LDAP insertions that will only happen if
     * a package descriptor is available.
     */
    private void followUpLDAP() throws IOException, IEException {
        if (packageDescriptor == null) {
            return;
        }

        String[] repositoryTypes = packageDescriptor.listRepositoryTypes();
        if (repositoryTypes == null) {
            return;
        }

        // Create the named repository types and type ids
        for (int i = 0; i < repositoryTypes.length; i++) {
            // A null type name in the descriptor stands for the default repository type.
            RepositoryType repositoryType =
                repositoryTypes[i] == null ? defaultRepositoryType : directory.getRepositoryType (repositoryTypes[i]);

            // An existing type, or the default type, is brought in line with the descriptor; only
            // a named type that is missing is created.
            if (repositoryTypes[i] != null && repositoryType == null) {
                repositoryType = createRepositoryType (repositoryTypes[i], repositoryTypes[i]);
            } else {
                repositoryType = updateRepositoryType (repositoryType, repositoryTypes[i], repositoryTypes[i]);
            }

            String[] typeIds = packageDescriptor.listTypeIds (repositoryTypes[i]);
            for (int ii = 0; typeIds != null && ii < typeIds.length; ii++) {
                TypeId typeId = repositoryType.getTypeId (typeIds[ii]);

                if (typeId == null) {
                    createTypeId (repositoryType, typeIds[ii], repositoryTypes[i]);
                } else {
                    updateTypeId (typeId, repositoryType, typeIds[ii], repositoryTypes[i]);
                }
            }
        }
    }

    private TypeId createTypeId (RepositoryType repositoryType, String typeId, String typeRepository) 
        throws IOException, IEException {
        // An empty or null type id is rejected before anything is written to the directory.
        if (typeId == null || "".equals(typeId)) {
            throw new IEFatalException(RESOURCE, "40", new Object[] { typeId });
        }

        TypeId typeid = repositoryType.newTypeId (typeId);

        if (packageDescriptor != null) {
            String[] superTypeIds = packageDescriptor.getTypeIdSuperTypes (typeRepository, typeId);
            for (int i = 0; superTypeIds != null && i < superTypeIds.length; i++)
                typeid.addSuperTypeId (superTypeIds[i]);
            typeid.setSchema (packageDescriptor.getTypeIdSchema (typeRepository, typeId));
        }

        logL10N("11", typeId);
        typeid.create();

        // Add the type id into this package to be able to
        // be uninstalled. 
        packge.addDirectoryEntry(typeid.getDn());
        packge.update();
        return typeid;
    }

    private TypeId updateTypeId (TypeId typeId, RepositoryType repositoryType, String typeIdName, String typeRepository) 
        throws IOException, IEException {

        if (packageDescriptor != null) {
            boolean needsChange = false;

            // Verify whether supertypeids need changed
            final String superIds[] = typeId.getSuperTypeIds();
            final String superIds2[] = packageDescriptor.getTypeIdSuperTypes(typeRepository, typeIdName);
            if (different (superIds, superIds2)) {
                needsChange = true;
                // All supertypes are cleared and re-added so their order and content match the
                // descriptor exactly.
                typeId.setSuperTypeId (null);
                for (int i = 0; superIds2 != null && i < superIds2.length; i++) {
                    typeId.addSuperTypeId (superIds2[i]);
                }
            }

            // Verify if the schema needs changed
            String schema = typeId.getSchema();
            final String schema2 = packageDescriptor.getTypeIdSchema (typeRepository, typeIdName);
            if (different (schema, schema2)) {
                needsChange = true;
                typeId.setSchema(schema2);
            }

            if (needsChange) {
                logL10N("39", typeIdName);
                typeId.update();
            }
        }

        return typeId;
    }

    private RepositoryType createRepositoryType (String repositoryType, String name) 
        throws IOException, IEException {
        RepositoryType repositoryTypeObj = directory.newRepositoryType (repositoryType);
        if (packageDescriptor != null) {
            repositoryTypeObj.setDescription (packageDescriptor.getRepositoryTypeDescription (name));
            repositoryTypeObj.setSuperType (packageDescriptor.getRepositoryTypeSuperType (name));
        }

        logL10N("10", repositoryType);
        repositoryTypeObj.createDn();

        // Add the repository type entry 
        packge.addDirectoryEntry(repositoryTypeObj.getDn());

        // Add the repository entries as well
        String[] createdDns = repositoryTypeObj.getCreatedDns();
        for (int i = 0; i < createdDns.length; i++) {
            packge.addDirectoryEntry (createdDns[i]);
        }

        packge.update();
        return repositoryTypeObj;
    }

    private RepositoryType updateRepositoryType (RepositoryType repositoryType, String repositoryTypeName, String name) 
        throws IOException, IEException {

        // If a package descriptor is given, then make sure it matches what
        // exists in the directory
        if (packageDescriptor != null) {
            boolean needsChange = false;

            String description = packageDescriptor.getRepositoryTypeDescription (name);
            String description2 = repositoryType.getDescription();
            if (different (description2, description)) {
                needsChange = true;
                repositoryType.setDescription (description);
            }

            String superType = packageDescriptor.getRepositoryTypeSuperType (name);
            if (different (repositoryType.getSuperType(), superType)) {
                needsChange = true;
                repositoryType.setSuperType (superType);
            }

            if (needsChange) {
                logL10N("39", repositoryTypeName);
                repositoryType.update();
            }
        }

        return repositoryType;
    }

    /**
    Uninstalls a previously installed jar file based off the information in
    the packageName entry. Files are exclusively deleted based on the
    information in the Package object generated by the installation.

    <p> Files under skipped directories are not deleted.
    */
    public void uninstall() throws IOException, IEException {
        // Process the WT properties and establish the wt properties and other
        // related LDAP information
        processProperties(propFile);

        // Log general uninstallation information
        logInfo (false);

        String[] files = packge.getFiles();
        String[] dns = packge.getDirectoryEntries();
        // Entries that failed to delete are collected so the package can be recreated holding only
        // them.
        Vector notDeletedDirEntries = new Vector(0);
        Vector notDeletedDirEntries2 = new Vector(0);

        // Delete all of the directory entries without children
        for (int i = 0; dns != null && i < dns.length; i++) {
            LdapEntry entry = directory.getEntry(dns[i]);

            if (entry != null) {
                // If a node has children, keep it for later
                if (entry.hasChildren()) {
                    notDeletedDirEntries2.addElement(dns[i]);
                } else {
                    try {
                        logL10N("30", dns[i]);
                        entry.delete();
                    } catch (IEException exception) {
                        logln (exception.getLocalizedMessage());
                        notDeletedDirEntries.addElement(dns[i]);
                    }
                }
            }
        }
        boolean noneDeleted = false;
        // Repeats while any pass deleted something, since deleting a child can make its parent a
        // leaf. Entries whose children never go away are left out of the new package.
        do {
            noneDeleted = true;
            for (int i = 0; i < notDeletedDirEntries2.size(); i++) {
                String dn = (String)notDeletedDirEntries2.elementAt(i);
                LdapEntry entry = directory.getEntry (dn);
                if (entry != null && !entry.hasChildren()) {
                    try {
                        logL10N("30", dn);
                        entry.delete();
                        noneDeleted = false;
                    } catch (IEException exception) {
                        logln (exception.getLocalizedMessage());
                        // Removing during the index loop skips the next element, which the
                        // following pass picks up.
                        notDeletedDirEntries2.remove (dn);
                        notDeletedDirEntries.addElement (dn);
                    }
                }
            }
        } while (!noneDeleted);

        // Clean up deleting the file entries and keep track of those directories
        // that need to be deleted at the end.
        Vector notDeletedFiles = new Vector(0);
        Vector notDeletedFiles2 = new Vector(0);
        for (int i = 0; files != null && i < files.length; i++) {
            File file = new File (files[i]);
            // Relative recorded paths are resolved against taskRoot by plain concatenation, so
            // they must start with a separator.
            if (!file.isAbsolute()) {
                file = new File (taskRoot.getPath() + files[i]);
            }

            if (file.exists()) {
                if (file.isDirectory()) {
                    notDeletedFiles2.addElement (files[i]);
                } else {
                    logL10N("30", files[i]);
                    if (!file.delete()) {
                        notDeletedFiles.addElement(files[i]);
                    }
                }
            }
        }
        // Directories are removed bottom-up in the same way: each pass deletes the ones that
        // became empty and loops until a pass deletes nothing.
        do {
            noneDeleted = true;
            for (int i = 0; i < notDeletedFiles2.size(); i++) {
                String directory = (String)notDeletedFiles2.elementAt(i);
                File dir = new File (directory);
                if (!dir.isAbsolute()) {
                    dir = new File (taskRoot.getPath() + directory);
                }

                if (dir.exists()) {
                    File[] children = dir.listFiles();
                    if (children == null || children.length <= 0) {
                        logL10N("30", directory);
                        if (!dir.delete()) {
                            notDeletedFiles.addElement(directory);
                            notDeletedFiles2.remove (directory);
                        } else {
                            noneDeleted = false;
                        }
                    }
                }
            }
        } while (!noneDeleted);

        // Remove the package regardless and just recreate one with the
        // ones that couldn't be deleted.
        packge.delete();
        if (notDeletedFiles.size() > 0 || notDeletedDirEntries.size() > 0) {
            logL10N("29", null);
            packge = repository.newPackage (packageName);
            for (int i = 0; i < notDeletedFiles.size(); i++) {
                packge.addFile ((String)notDeletedFiles.elementAt(i));
            }
            for (int i = 0; i < notDeletedDirEntries.size(); i++) {
                packge.addDirectoryEntry ((String)notDeletedDirEntries.elementAt (i));
            }
            packge.create();
        }
    }
    /**
    This walks the directory structure that starts at lPoint, but the operation cascades
    back to prefix paths if a .delegateInfo file is found in order to complete
    the information contained in .delegateInfo.
    @param file start node to walk the tree.
    @param parent parent directory of the start node.
    @param info .delegateInfo information inherited from the parent directory.
    @throws IEException if a directory operation fails.
    @throws IOException if an IO error occurs.
    */
    private void process(File file, File parent, DotDelegateInfo info) 
        throws IOException, IEException {
        // If this directory node is the .delegateInfo node or it
        // is an ancestor of 'inLoadPoint'.
        boolean inL = inLoadPoint(file);
        // Files in an ancestor of the load point are only scanned for .delegateInfo; everything
        // else there is ignored.
        boolean ans = inL ? true : inAncestor(file);
        // If the incoming directory is to be created, then beware
        // of the prefix dir with the .delegateInfo file. For instance,
        // I may be processing ./foo/faa, but the prefix directory (i.e., ./foo)
        // may have a .delegateInfo file.
        DotDelegateInfo currentDotDelegateInfo = new DotDelegateInfo(file, info);

        // Create the task root directory for this directory node.
        File currentDir = new File(taskRoot.getPath() + file.getPath().substring(root.getPath().length()));
        if (!currentDir.exists()) {
            logL10N("2", currentDir.getPath());
            currentDir.mkdir();

            // Record the created directory in the package.
            packge.addFile (currentDir.getPath());
            packge.update();
        }

        // Now list all the files from the current directory node.
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Recurse into subdirectories.
            if (files[i].isDirectory()) {
                // Skip it if it is a jar type of directory.
                if (!files[i].getName().equals("META-INF")) {
                    process(files[i], file, currentDotDelegateInfo);
                }
            } else {
                // In the load point or one of its ancestors, just copy .delegateInfo
                // files to the appropriate target directory.
                if (ans && files[i].getName().equals(".delegateInfo")) {
                    install(files[i]);
                } else if (inL) {
                    // Real processing starts here. If the file is not an xml file, then just
                    // perform a straight copy from src into the target directory.
                    if (!files[i].getName().toLowerCase().endsWith(".xml")) { 
                        install(files[i]);
                    } else {
                        Task task = new Task(files[i], root, currentDotDelegateInfo);

                        // If the task was successfully installed into the file system
                        // then add it to the appropriate repository type and type id.
                        install(files[i]);
                        if (task.install()) {
                            // A repository type matching the default repository type
                            // is treated as the default one.
                            String repositoryTypeName = task.getRepositoryType();
                            // A type named like the default type's display name is handled as the
                            // default, so no second type entry is created for it.
                            if (repositoryTypeName != null
                               && (defaultRepositoryType != null
                                    && repositoryTypeName.equals (defaultRepositoryType.getDisplayName()))) {
                                repositoryTypeName = null;
                            }

                            String name = repositoryTypeName == null ? null : repositoryTypeName;
                            RepositoryType repositoryType =
                                repositoryTypeName != null ? directory.getRepositoryType(repositoryTypeName) : defaultRepositoryType;

                            // Create the repository type being referenced if it doesn't exist
                            if (repositoryType == null) {
                                repositoryType = createRepositoryType (repositoryTypeName, name);
                            } else {
                                repositoryType = updateRepositoryType (repositoryType, repositoryTypeName, name);
                            }

                            // Create the type id referenced if it doesn't exist, otherwise update it
                            String typeId = task.getTypeId();
                            TypeId typeid = repositoryType.getTypeId (typeId);
                            if (typeid == null) {
                                typeid = createTypeId (repositoryType, typeId, name);
                            } else {
                                typeid = updateTypeId (typeid, repositoryType, typeId, name);
                            }

                            // Process delegates contributed from the task.
                            CommandDelegate delegate = typeid.getDelegate(task.getDelegateName());
                            if (delegate == null) {
                                delegate = typeid.newDelegate (task.getDelegateName());
                                delegate.setTask (task.getTaskRef());
                                String description = task.getComment();
                                if (description != null) {
                                    delegate.setDescription(description);
                                }

                                logL10N("12", task.getDelegateName());
                                delegate.create();

                                // Add the command delegate into this package to be able to
                                // be uninstalled. 
                                packge.addDirectoryEntry(delegate.getDn());
                                packge.update();
                            } else {
                                boolean needsChange = false;

                                // This logic ties the command delegate to the task. 
                                if (true) {
                                    final String taskRef = task.getTaskRef();
                                    final String t = delegate.getTask();
                                    // A delegate is rewritten only when its task reference or
                                    // description actually changed.
                                    if (t == null || !t.equals(taskRef)) {
                                        needsChange = true;
                                        delegate.setTask(taskRef);
                                    }
                                }

                                // Description logic
                                if (true) {
                                    String description = task.getComment();
                                    final String d = delegate.getDescription();
                                    // If either one is null, then the string comparison should stop
                                    if ((d == null && description != null) 
                                        || (d != null && description == null)) {
                                        needsChange = true;
                                        delegate.setDescription(description);
                                    } else if (d != null && description != null) {
                                        if (!d.equals(description)) {
                                            needsChange = true;
                                            delegate.setDescription(description);
                                        }
                                    }
                                }

                                if (needsChange) {
                                    logL10N("13", task.getDelegateName());
                                    delegate.update();
                                } else {
                                    logL10N("14", task.getDelegateName());
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // --------------------------------------------------------------------------------------
    // These ones deal with logging messages from within the installer to 
    // log the appropriate messages from the installer.
    // --------------------------------------------------------------------------------------
    /**
     * Sets the logMessageListener. If none is set, log messages are discarded.
     */
    public void setLogMessageListener(LogMessageListener listener) { 
        this.listener = listener;
    }
    /**
     * Sets the message listener to System.Out messages from this
     * listener will be logged.
     */
    public void verbose() {
        setLogMessageListener(new StdoutLogMessageListener());
    }
    /**
     * A null noun formats the message with no arguments.
     */
    protected void logL10N(String num, String noun) {
        logln(IEMessage.getLocalizedMessage (RESOURCE, num, 
            noun == null ? (Object[])null : new Object[] { noun }));
    }
    protected void logln(String line) { log(line + "\n"); }
    protected void log(String line) {
        if (listener != null) {
            listener.log(line);
        }
    }
    // --------------------------------------------------------------------------------------
    // Class to customize the message listener.
    // --------------------------------------------------------------------------------------
    /**
     * This class is to be used if the installer is to be run from the command
     * line.
     */
    class StdoutLogMessageListener implements LogMessageListener {
        @Override
        public void log(String s) {
            System.out.print(s);
            System.out.flush();
        }
    }

    /**
     * Deletes recursively directory 'f'.
     */
    protected boolean deleteTree(File f) {
        boolean status = true;
        if (f != null && f.exists()) {
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        if (deleteTree(files[i])) {
                            // deleteTree already deletes the child directory itself, so this
                            // second delete returns false and marks status false even when the
                            // removal worked.
                            if (!files[i].delete()) {
                                status = false;
                            }
                        } else {
                            status = false;
                        }
                    } else if (!files[i].delete()) {
                        status = false;
                    }
                }
                if (!f.delete()) {
                    status = false;
                }
            } else {
                status = f.delete();
            }
        }
        return status;
    }
    // Main
    // ------------------------------------------------------------------------------------------
    private static void usage() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("usage: java com.lorvitec.administration.delegate.Installer <options>\n")
            .append("       propFile=<properties>\n")
            .append("       taskJar=<jar> | tasks=<dir> packageName=<packageName>\n")
            .append("       [vmName=<service name>]\n")
            .append("       [nsName=<naming service name>]\n")
            .append("       [packageName=<packageName>]\n")
            .append("       [defaultRepository=<repository name>]\n")
            .append("       [loadPoint=<relative task directory>]\n")
            .append("\n")
            .append("java com.lorvitec.administration.delegate.Installer <options>\n")
            .append("       propFile=<properties>\n")
            .append("       uninstall packageName=<packageName>\n")
            .append("       [vmName=<service name>]\n")
            .append("       [nsName=<naming service name>]\n")
            .append("       [defaultRepository=<repository name>]\n");
        System.err.println(buffer);
        System.exit(1);
    }
    /**
     * Calls usage upon failure.
     */
    public static void main(String[] args) throws Exception {
        String propFile = null;
        String taskJar = null;
        String tasks = null;
        // Output is verbose by default; the "q" argument turns it off.
        boolean verbose = true;
        boolean install = true;

        // Build an instaler from the options specified by the command line.
        Installer installer = new Installer();

        for (int i = 0; i < args.length; i++) {
            // Individual installation options
            if (args[i].startsWith ("propFile=")) {
                // Each option is taken by slicing off its "name=" prefix; any unknown argument
                // prints the argument and exits through usage.
                propFile = args[i].substring(9);
            } else if (args[i].startsWith ("taskJar=")) {
                taskJar = args[i].substring(8);
            } else if (args[i].startsWith ("tasks=")) {
                tasks = args[i].substring(6);
            } else if (args[i].startsWith ("packageName=")) {
                installer.setPackageName(args[i].substring(12));
            } else if (args[i].startsWith ("vmName=")) {
                installer.setVmName(args[i].substring(7));
            } else if (args[i].startsWith ("nsName=")) {
                installer.setNsName(args[i].substring(7));
            } else if (args[i].startsWith ("defaultRepository=")) {
                installer.setDefaultRepository(args[i].substring(18));
            } else if (args[i].startsWith ("loadPoint=")) {
                installer.setLoadPoint (args[i].substring(10));
            }
            // Other modifiers
            else if (args[i].equals ("q")) {
                verbose = false;
            }
            // Perform uninstallation
            else if (args[i].equals ("uninstall")) {
                install = false;
            } else {
                System.err.println(args[i]);
                usage();
            }
        }

        // Perform general argument checking on the common options
        if (propFile == null){
            System.err.println(IEMessage.getLocalizedMessage (RESOURCE, "24", null));
            usage();
        }
        installer.setPropFile(propFile);


        if (verbose) {
            installer.verbose();
        }

        if (!install) {
            try {
                installer.uninstall();
            } catch (Exception exception) {
                // IEException messages are already localized, so only other exceptions get a stack
                // trace.
                if (!(exception instanceof IEException)) {
                    exception.printStackTrace (System.err);
                }
                System.err.println (exception.getLocalizedMessage());
                usage();
            }
        } else {
            // Perform installation checking
            if (tasks == null && taskJar == null) {
                System.err.println(IEMessage.getLocalizedMessage(RESOURCE, "25", null));
                usage();
            }
            
            // As for tasks vs taskJar, make sure to perform the one that is true
            if (taskJar != null) {
                installer.setTaskJar (taskJar);
            } else {
                installer.setTasks (tasks);
            }

            try {
                installer.install();
            } catch (Exception exception) {
                if (!(exception instanceof IEException)) {
                    exception.printStackTrace (System.err);
                }
                System.err.println (exception.getLocalizedMessage());
                usage();
            }
        }
    }

    /**
     * Two nulls count as equal; null and any string differ.
     */
    private boolean different (String string1, String string2) {
        return 
            (string1 == null && string2 != null)
            || (string1 != null && string2 == null)
            || (string1 != null && string2 != null && !string1.equals(string2));
    }

    private boolean different (String[] strings1, String[] strings2) {
        // Null and an empty array count as equal. Otherwise arrays differ by length or by any
        // element in order; a null element throws NullPointerException.
        if ((strings1 != null && strings1.length == 0 && strings2 == null)
            || (strings2 != null && strings2.length == 0 && strings1 == null)) {
            return false;
        } else if (strings1 == null && strings2 != null || strings1 != null && strings2 == null) {
            return true;
        } else if (strings1 == null && strings2 == null) {
            return false;
        } else if (strings1.length != strings2.length) {
            return true;
        } else {
            for (int i = 0; i < strings1.length; i++) {
                if ((strings1[i].equals(strings2[i])) == false) {
                    return true;
                }
            }
        }

        return false;
    }
}
