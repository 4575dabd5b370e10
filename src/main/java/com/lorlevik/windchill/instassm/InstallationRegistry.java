package com.lorlevik.windchill.instassm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import wt.util.WTContext;

/**
 * Represents the installation registry of all assemblies, localized assemblies, 
 * and temporary patches installed in a Windchill product environment.  Key
 * methods for interacting with the Installation Registry read it from the
 * WTContext or a local file and write it to a local file.
 *
 */
public class InstallationRegistry {

    /** Format version of the installation registry. */
    private int instregVersion_;
    
    /** Root element of the XML document. */
    private static final String ROOT_ELEMENT = "InstallationRegistry";
    
    /**
     * File name for the Installation Registry zip file in the registry directory.
     */
    private static final String IAREG_ZIP_FILE_NAME = "registry";
    
    /** Filename for ZipEntry containing InstallationRegistry.xml document. */
    private static final String IAREG_ZIP_ENTRY_NAME = "InstallationRegistry.xml"; //$NON-NLS-1$
    
    /** DOM Document for this data. */
    private Document doc_;
    
    /** Map of ReleaseIds for all installed assemblies. */
    private HashMap releaseIds_;
    
    /** Map of InstalledAssemblies for all installed assemblies. */
    private HashMap assemblies_;
    
    /** Map of DOM Elements corresponding to InstalledAssemblies, as well as the
     * XML content.
     */
    private HashMap assemblyElements_;

    /** Map of InstalledLocales for all installed locales. */
    private HashMap locales_;
    
    /** Map of DOM Elements corresponding to InstalledLocales, as well as the
     * XML content.
     */
    private HashMap localeElements_;

    /** Map of InstalledTempPatches for all installed temporary patches. */
    private HashMap tempPatches_;
    
    /** Map of DOM Elements corresponding to InstalledTempPatches, as well as the
     * XML content.
     */
    private HashMap tempPatchElements_;

    /**
     * Returns the Installation Registry zip file in the registry directory.
     */
    private static File getInstallationRegistryFile(boolean inBE)
        throws IAException {
        // The zip file has no extension; its name is the constant "registry" inside the registry
        // directory chosen by inBE.
        return new File(IAConstants.getRegistryDir(false, inBE),
            IAREG_ZIP_FILE_NAME);
    }

    /**
     * The winchill... path to the installation registry. See comments on
     * getInstallationRegistryFile().
     */

    private static String getInstallationRegistryUrl() throws IAException {
        // Forward slash joins the parts, since this is a URL resolved through the context rather
        // than a file path.
        return IAConstants.getInstalledAssembliesDirWinchillUrl() + "/"
            + IAREG_ZIP_FILE_NAME;
    }
    /**
     * A static method that checks for an Installation Registry file
     * without instantiating an Installation Registry.
     * @param theLoadPoint the traditional load point
     * @return true if there's an Installation Registry file
     */
    public static boolean thereIsAStandardInstallationRegistryInLoadPoint(
        File theLoadPoint) throws IAException {
        File f = new File(IAConstants
            .getStandardRegistryDirFromLoadPoint(theLoadPoint),
            IAREG_ZIP_FILE_NAME);
        // isFile is false for a directory of the same name, which does not count as a registry.
        return f.isFile();
    }

    /**
     * A static method that checks for an Installation Registry in the product directory.
     * @param theLoadPoint the traditional load point
     * @return true if there's an Installation Registry file
     */
    public static boolean thereIsAWindchillProductInstallationRegistryInLoadPoint(
        File theLoadPoint) throws IAException {
        File f = new File(IAConstants
            .getWindchillProductInstallationRegistryDir(theLoadPoint),
            IAREG_ZIP_FILE_NAME);
        return f.isFile();
    }

    /**
     * A static method that checks for an Installation Registry file in the given directory.
     * @param theDirectory the directory to check
     * @return true if there's an Installation Registry file
     */
    static boolean thereIsAnInstallationRegistryFileHere(File theDirectory) 
        throws IAException {
        File f = new File(theDirectory, IAREG_ZIP_FILE_NAME);
        return f.isFile();        
    }
    
    /**
     * Default constructor which builds an empty document and initializes
     * derived collections.
     */
    InstallationRegistry() throws IAException {
        
        // install registry doc version based on codebase version, 
        // it may be then revised based on the file containing it
        this.instregVersion_ = InstallationRegistryCodeManager
            .getInstallersInstregVersion();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = dbf.newDocumentBuilder();
            this.doc_ = docBuilder.newDocument();
            Element root = this.doc_.createElement(ROOT_ELEMENT);
            // The root carries the current version attribute from the moment the empty document is
            // created.
            setAttributesOn(root);
            this.doc_.appendChild(root);
        } catch (ParserConfigurationException pce) {
            throw new IAException(pce, "Unable to create appropriate XML parser.");
        }
        
        // An empty registry starts with empty maps, so getters return empty arrays rather than
        // failing.
        initDerivedContainers();
    }
    
    /**
     * Initializes this object based on the ZIP file stream passed in.
     * @param zipIn Zip file stream from which to read XML content.
     */
    private InstallationRegistry(InputStream zipIn) throws IAException {
        
        // Obtain the InstallationRegistry.xml file from the ZIP input stream
        // and parse into the Document.
        InputStream xmlFileIn = null;
        try {
            ZipInputStream zin = new ZipInputStream(zipIn);
            // The loop stops as soon as the entry named InstallationRegistry.xml is found, leaving
            // the zip stream positioned at that entry's data so it can be handed to the parser
            // directly; entries with other names are skipped.
            while( xmlFileIn == null && zin.available() > 0 ) {
                ZipEntry ze = zin.getNextEntry();
                // A null entry means the archive ended before the registry entry was seen, which
                // is reported rather than treated as an empty registry.
                if( ze == null ) throw new IAException("No zip entry data on stream.");
                if( ze.getName().equals(IAREG_ZIP_ENTRY_NAME) ) {
                    xmlFileIn = zin;
                }
            }

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setValidating(false);
            // The registry document never carries a DOCTYPE; reject one to block external entities.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder docBuilder = dbf.newDocumentBuilder();
            // The parser reads the same stream the zip entry was found on, so parsing consumes
            // only that entry's bytes.
            doc_ = docBuilder.parse(xmlFileIn);
            xmlFileIn.close();
            // Cleared after closing so the finally block does not close the stream a second time.
            xmlFileIn = null;
            
        } catch (ParserConfigurationException pce) {
            throw new IAException(pce, "Unable to create appropriate XML parser.");
        } catch (SAXException saxe) {
            throw new IAException(saxe, "Error parsing InstallationRegistry document.");
        } catch (IOException ioe) {
            throw new IAException(ioe, "Error parsing InstallationRegistry document.");
        }
        finally {
            // Runs only when parsing failed partway; a close failure here is dropped so the
            // original parse error is the one reported.
            if( xmlFileIn != null ) try { xmlFileIn.close(); } catch( IOException ioe ) { /* eat it */ }
        }
        
        // "Parse" imported document for derived data elements.
        analyzeDocument();
    }

    /**
     * Pulls all information from the document root element into derived 
     * data elements.
     * @throws IAException If errors occur interpreting document content.
     */
    private synchronized void analyzeDocument() throws IAException {
        
        // "Parse" imported document for derived data elements.
        initDerivedContainers();
        
        // Verify our document has expected format.
        Element root = doc_.getDocumentElement();
        if( root == null ) throw new IAException("InstallationRegistry document contains no root element");
        if( !root.getTagName().equals(ROOT_ELEMENT) ) {
            throw new IAException("Root element of InstallationRegistry document must be " + ROOT_ELEMENT);
        }

        // Reads the version from the file before anything else is interpreted, replacing the
        // code-base default set elsewhere.
        setInstregVersion(root);
        
        // Find assemblies, locales and temp patches.
        findAssemblies(root);
        findLocales(root);
        findTempPatches(root);
        
        // Runs after all content is indexed, so the entries were read under the file's own version
        // before the in-memory version is promoted.
        updateRegistry();
    }

    /**
     * Perform tasks required to bring the in-memory InstallationRegistry
     * up to speed with respect to existing content plus any new data structure
     * or values which should be added.
     * @throws IAException If errors occur updating registry.
     */
    private void updateRegistry() throws IAException {
        
        // If version in doc is less than that for the object data structures, then set
        // to the current code-base version thereby promoting the in-memory InstallationRegistry
        // to the current version.
        if( getInstregVersion() < InstallationRegistryCodeManager.getInstallersInstregVersion() ) {
            // Only promotes; a document newer than the code keeps its higher version. For example,
            // a file at version 2 read by code at version 3 becomes 3, while a file at 4 stays 4.
            setInstregVersion(InstallationRegistryCodeManager.getInstallersInstregVersion());
        }
    }

    /**
     * Sets all required attributes of the root element in this document.
     * @param root Root element on the document to update.
     * @throws IAException If errors setting any attribute.
     */
    protected void setAttributesOn(Element root) throws IAException {
        root.setAttribute("instregVersion", Integer.toString(getInstregVersion()));
    }

    /**
     * Searches the Installation Registry document for assemblies and
     * updates internal data structures.
     * @param root Root document element.
     */
    private void findAssemblies(Element root) throws IAException {
        NodeList nl = root.getElementsByTagName("InstalledAssembly");
        // Falls back to "Assembly" elements only when no "InstalledAssembly" element exists, so a
        // document using either tag name is read; the two are never mixed.
        if( nl.getLength() == 0 ) nl = root.getElementsByTagName("Assembly");
        for( int i=0; i < nl.getLength(); i++ ) {
            Element e = (Element) nl.item(i);
            // Each element is indexed by its lower-cased assembly id, so a later element with the
            // same id replaces an earlier one in the maps while both stay in the document.
            index(new InstalledAssembly(e), e);
        }
    }
    
    /**
     * Updates internal data structures to index the assembly passed in.
     * @param ia Assembly to index.
     * @param e The XML element to be indexed.
     */
    private void index(InstalledAssembly ia, Element e) {
        ReleaseId rid = ia.getReleaseId();
        // Keys are lower-cased so lookups are case insensitive; releaseIds_, assemblies_ and
        // assemblyElements_ always share the same key for one assembly.
        String key = rid.getAssemblyId().toLowerCase();
        releaseIds_.put(key, rid);
        assemblies_.put(key, ia);
        assemblyElements_.put(key,e);
    }

    /**
     * Searches the Installation Registry document for locales and updates
     * internal data structures.
     * @param root Root document element.
     * @throws IAException If errors occur reading locales.
     */
    private void findLocales(Element root) throws IAException {
        NodeList nl = root.getElementsByTagName("Locale");
        for( int i=0; i < nl.getLength(); i++ ) {
            Element e = (Element) nl.item(i);
            index(new InstalledLocale(e), e);
        }
    }
    
    /**
     * Indexes the locale passed in for quick retrieval.
     * @param il Locale to index.
     * @param e The XML element to be indexed
     */
    private void index(InstalledLocale il, Element e) {
        // Lower-cased so the same locale code in different case maps to one entry.
        String key = il.getLocaleCode().toLowerCase();
        locales_.put(key, il);
        localeElements_.put(key, e);
    }
    
    /**
     * Locates temporary patches in the Installation Registry document
     * and updates internal containers.
     * @param root Root document element.
     * @throws IAException If errors occur reading tmp patches.
     */
    private void findTempPatches(Element root) throws IAException {
        NodeList nl = root.getElementsByTagName("TemporaryPatch");
        for( int i = 0; i < nl.getLength(); i++ ) {
            Element e = (Element) nl.item(i);
            index(new InstalledTempPatch(e), e);
        }
    }

    /**
     * Indexes the temporary patch passed in for quick retrieval.
     * @param ip Temporary patch to index.
     * @param e The XML element to be indexed
     */
    private void index(InstalledTempPatch ip, Element e) {
        // Lower-cased so patch names differing only in case map to one entry.
        String key = ip.getName().toLowerCase();
        tempPatches_.put(key, ip);
        tempPatchElements_.put(key, e);
    }
    
    /**
     * Creates and initializes all collections which provide quick-access to
     * InstallationRegistry data elements. Assumes any existing collections are
     * to be disposed.
     */
    private void initDerivedContainers() {
        // Fresh maps replace any earlier ones, so stale entries never survive a re-analysis.
        this.releaseIds_ = new HashMap(11);
        this.assemblies_ = new HashMap(11);
        this.assemblyElements_ = new HashMap(11);
        this.locales_ = new HashMap(11);
        this.localeElements_ = new HashMap(11);
        this.tempPatches_ = new HashMap(11);
        this.tempPatchElements_ = new HashMap(11);
    }

    /**
     * Adds an assembly to the Installation Registry. The new assembly is
     * added to both the underlying document and to the derived structures 
     * supporting quick access based on ID.
     * @param ia Installed assembly information.
     * @throws IAException If errors occur setting attributes or appending
     * elements to documents.
     */
    synchronized void addAssembly(InstalledAssembly ia) throws IAException {
        // An assembly recorded with a newer format than this code supports is refused, so the
        // registry never holds data it cannot describe.
        if( ia.getInstregVersion() > InstallationRegistryCodeManager
            .getInstallersInstregVersion()) {
            throw new IAException(instassmResource.class.getName(),
                "51", 
                new Object[] {
                ia.getReleaseId().getAssemblyId(), 
                new Integer(ia.getInstregVersion()), 
                new Integer(InstallationRegistryCodeManager.getInstallersInstregVersion())});
        }
        String key = ia.getReleaseId().getAssemblyId().toLowerCase();
        // Looking up the existing element by lower-cased id makes re-adding an assembly overwrite
        // its attributes in place instead of appending a duplicate element.
        Element e = (Element) assemblyElements_.get(key);
        if( e == null ) {
            e = doc_.createElement("InstalledAssembly");
            // The newline text node puts each new entry on its own line in the written XML; it is
            // added only for new elements.
            doc_.getDocumentElement().appendChild(doc_.createTextNode("\n"));
            doc_.getDocumentElement().appendChild(e);
        }
        // Attributes are written before indexing, so the maps point to an element that already
        // holds the new data.
        ia.setAttributesOn(e);
        index(ia, e);
    }
    
    /**
     * Adds a locale to the Installation information. The new locale is
     * added to both the underlying document and to the derived structures 
     * supporting quick access based on locale code.
     * @param il Installed locale information.
     * @throws IAException If errors occur setting attributes or appending
     * elements to the documents.
     */
    synchronized void addLocale(InstalledLocale il) throws IAException {
        String key = il.getLocaleCode().toLowerCase();
        // Same update-or-append rule as assemblies, keyed on the lower-cased locale code.
        Element e = (Element) localeElements_.get(key);
        if( e == null ) {
            e = doc_.createElement("Locale");
            doc_.getDocumentElement().appendChild(doc_.createTextNode("\n"));
            doc_.getDocumentElement().appendChild(e);
        }
        il.setAttributesOn(e);
        index(il, e);
    }

    /**
     * Adds a temporary patch to Installation Registry information. The new patch
     * is added to both the underlying document and to the derived structures 
     * supporting quick access based on patch name.
     * @param ip Installed temporary patch information.
     * @throws IAException If errors occur setting attributes or appending
     * elements to the documents.
     */
    synchronized void addTempPatch(InstalledTempPatch ip) throws IAException {
        String key = ip.getName().toLowerCase();
        // Same update-or-append rule as assemblies, keyed on the lower-cased patch name.
        Element e = (Element) tempPatchElements_.get(key);
        if( e == null ) {
            e = doc_.createElement("TemporaryPatch");
            doc_.getDocumentElement().appendChild(doc_.createTextNode("\n"));
            doc_.getDocumentElement().appendChild(e);
        }
        ip.setAttributesOn(e);
        index(ip, e);
    }
    
    /**
     * Returns the ReleaseIds for all installed assemblies as an array.
     * @return An array of ReleaseIds for all installed assemblies.
     */
    public ReleaseId[] getAssemblyReleaseIds() {
        // A zero-length typed array is passed so toArray returns a ReleaseId[] sized to the map;
        // an empty map yields an empty array, never null.
        ReleaseId[] rv = new ReleaseId[0];
        rv = (ReleaseId[]) this.releaseIds_.values().toArray(rv);
        return (rv);
    }
    
    /**
     * Returns the InstalledAssembly instance for a given assembly ID.
     * @param assmId ID for which an installed assembly is desired. The ID is
     * not case sensitive.
     * @return An InstalledAssembly instance for the given ID, or <code>null</code>
     * if no such assembly has been installed.
     */
    public InstalledAssembly getAssemblyFor(String assmId) {
        // The id is trimmed and lower-cased to match how keys are stored; a null id throws
        // NullPointerException.
        return (InstalledAssembly) assemblies_.get(assmId.trim().toLowerCase());
    }
    
    /**
     * Returns the list of all installed assemblies.
     * @return An array of all installed assemblies.  This array may be empty
     * if no assemblies have been installed.
     */
    public InstalledAssembly[] getInstalledAssemblies() {
        InstalledAssembly[] rv = new InstalledAssembly[0];
        rv = (InstalledAssembly[]) assemblies_.values().toArray(rv);
        return rv;
    }
    
    /**
     * Returns the full list of locales installed in the Windchill 
     * environment as an array.
     * @return Array of InstalledLocale instances for all installed locales.
     */
    public InstalledLocale[] getInstalledLocales() {
        InstalledLocale[] rv = new InstalledLocale[0];
        rv = (InstalledLocale[]) this.locales_.values().toArray(rv);
        return rv;
    }
    
    /**
     * Indicates whether a particular locale has been installed on this 
     * Windchill environment.
     * @param localeCode Locale code for locale to check.
     * @return True if locale is installed, else False.
     */
    public boolean isLocaleInstalled(String localeCode) {
        // The code is lower-cased to match keys that were stored lower-cased.
        return this.locales_.get(localeCode.toLowerCase()) != null;
    }
    
    /**
     * Indicates if the psuedo-locale is installed.
     * @return True if the pseudo-locale is installed, else False.
     */
    public boolean isPseudoLocaleInstalled() {
        return isLocaleInstalled(InstalledLocale.PSEUDO_LOCALE_CODE);
    }

    /**
     * Returns a list of all Temporary Patches installed in this Windchill server.
     * @return All InstalledTempPatch instances for this Windchill server.  May 
     * be empty if no tmp patches have yet been installed.
     */
    public InstalledTempPatch[] getInstalledTempPatches() {
        InstalledTempPatch[] rv = new InstalledTempPatch[0];
        rv = (InstalledTempPatch[]) tempPatches_.values().toArray(rv);
        return rv;
    }
    
    /**
     * Updates Installation Registry format level based on attribute of root
     * element.
     * @param root Root element from which to get version attribute.
     */
    private void setInstregVersion(Element root) throws IAException {
        if( root.hasAttribute("instregVersion")  ) {
            String str = root.getAttribute("instregVersion");
            // A missing or blank attribute leaves the current version unchanged; a non-numeric
            // value throws NumberFormatException from parseInt.
            if( str != null && !str.trim().equals("") ) setInstregVersion(Integer.parseInt(str));
        }
        logInstallerMessage("Found install registry instreg version: " + instregVersion_ );
    }
    
    /**
     * Updates the format level information for the installer registry.
     * @param v New format level.
     * @throws IAException If the format level requested is negative.
     */
    private void setInstregVersion(int v) throws IAException {
        // Negative versions are rejected; zero is accepted.
        if( v < 0 ) {
            throw new IAException(instassmResource.class.getName(), 
                "52", 
                new Object[] { "InstallationRegistry", "instregVersion", new Integer(v) });
        }
        this.instregVersion_ = v;
    }
    
    /**
     * Returns the information file format version for the installation registry.
     * @return Information file format version for the installation registry.
     */
    public int getInstregVersion() {
        return this.instregVersion_;
    }
    
    /**
     * Writes this Installation Registry to the local registry file.
     * If necessary, creates the directory hierarchy necessary for the file.
     * @throws IAException If errors occur writing file.
     */
    synchronized void writeToLocalFile() throws IAException {
        
        // Make sure our file location exists on disk.
        File installRegFile = getInstallationRegistryFile(false);
        File parentDir = installRegFile.getParentFile();
        // mkdirs is attempted only when the directory is absent; its failure stops the write
        // before the existing file is truncated.
        if( !parentDir.exists() && !parentDir.mkdirs() ) {
            throw new IAException(instassmResource.class.getName(),
                "13", 
                new Object[] { parentDir.getAbsolutePath() } );
        }

        // Moves old-layout files into the standard directory before the new registry file is
        // written.
        moveR70InstRegFilesToStandardInstRegDir();

        // Zip output stream around the output file.
        ZipOutputStream zout = null;
        FileOutputStream fout = null;
        try {
            // Opening the stream truncates any existing registry file, so a later failure in this
            // method can leave it empty or partial.
            fout = new FileOutputStream(installRegFile);
            zout = new ZipOutputStream(fout);
        } catch( IOException ioe ) {
            throw new IAException(ioe, "Unable to open InstallationRegistry file for write.");
        }
        
        try {
            // Add the zip entry and write the transformed XML content into the ZIP file.
            ZipEntry ze = new ZipEntry(IAREG_ZIP_ENTRY_NAME);
            zout.putNextEntry(ze);
            TransformerFactory tFactory = TransformerFactory.newInstance();
            Transformer transformer = tFactory.newTransformer();
            DOMSource source = new DOMSource(doc_);
            StreamResult result = new StreamResult(zout);
            // A transformer built without a stylesheet is an identity transform, so the DOM is
            // serialized as is into the zip entry.
            transformer.transform(source, result);
            // finish writes the zip central directory; without it the archive would not be
            // readable.
            zout.finish();
            zout.close();
            // Cleared after a successful close so the finally block only closes on failure paths.
            zout = null;

        } catch( TransformerConfigurationException tce ) { 
            throw new IAException(tce, 
                "Unable to create XSL identity transform for writing InstallationRegistry document.");
        } catch( TransformerException te ) {
            throw new IAException(te, 
                "Error transforming InstallationRegistry information to XML.");
        } catch( IOException ioe ) {
            throw new IAException(ioe, 
                "Error writing zip entry to InstallationRegistry file.");
        } finally {
            if( null != zout ) try { zout.close(); } catch( IOException ioe ) { /* eat it */ }
        }

        // Runs only after the registry file is fully written, so the copied files include the new
        // registry.
        copyInstRegFilesToWindchillCodebase();
    }
    
    /**
     * Finds *.ia *.loc *.tp files in the secondaryRegistryDir and copies those that
     * have no file of the same name in the InstallationRegistry data directory there.
     * If any were copied, all found files are then deleted from the secondaryRegistryDir.
     */
    private static void moveR70InstRegFilesToStandardInstRegDir()
        throws IAException {
        
        // Old-layout migration applies only when the registry is treated as an R70 Windchill
        // install registry.
        if (!IAConstants.treatAsR70WindchillInstallReg()) {
            return;
        }
        File secondaryRegistryDir = IAConstants.getSecondaryRegistryDir(true);
        String[] r70InstAssmFileNames = secondaryRegistryDir
            .list(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return (name.endsWith(".ia") || name.endsWith(".loc")
                        || name.endsWith(".tp"));
                }
            });
        // list returns null when the directory is missing or unreadable; both that and an empty
        // listing mean nothing to move.
        if ((r70InstAssmFileNames == null)
            || (r70InstAssmFileNames.length == 0)) {
            return;
        }
        File installRegDir = IAConstants.getRegistryDir(true /* mkdir if it's missing */,
            false /* but we don't mean installRegDir of a subshell of product*/);
        
        ArrayList r80InstAssmFileNames = new ArrayList(3);

        for (int i = 0; i < r70InstAssmFileNames.length; i++) {
            File r80File = new File(installRegDir, r70InstAssmFileNames[i]);
            // A file already present in the standard directory is never overwritten; only names
            // missing there are copied.
            if (!r80File.exists()) {
                // Collects names to copy; the initial capacity of 3 only sizes the list and does
                // not limit it.
                r80InstAssmFileNames.add(r70InstAssmFileNames[i]);
            }
        }
        // Old files are deleted only when at least one was copied, and then all found files are
        // deleted, including those whose copies already existed.
        if (r80InstAssmFileNames.size() != 0) {
            InstallationRegistryFileCopyUtility
                .copyInstallRegistryCodeFiles(
                    secondaryRegistryDir,
                    installRegDir,
                    (String[]) r80InstAssmFileNames.toArray(new String[0]),
                    false);
            for (int i = 0; i < r70InstAssmFileNames.length; i++) {
                File r70File = new File(secondaryRegistryDir,
                    r70InstAssmFileNames[i]);
                System.err.println("Removing old file: " + r70File + ".");
                r70File.delete();
            }
        }
    }

    /**
     * Copies *.ia and the zippedRegistryFile from the InstallationRegistry data 
     * directory to the secondary InstallationRegistry data directory, when in the
     * Windchill root or when treating the registry as an R70 Windchill install registry.
     */
    private static void copyInstRegFilesToWindchillCodebase()
        throws IAException {
                
        // Copying happens when in the Windchill root or when treating the registry as R70;
        // otherwise it is skipped.
        if (!IAConstants.inWindchillRoot() && !IAConstants.treatAsR70WindchillInstallReg()) {
            return;
        }
        ArrayList filesToInclude = new ArrayList(3);
        // The zipped registry file is always included, together with every .ia file in the
        // registry directory.
        filesToInclude.add(IAREG_ZIP_FILE_NAME);

        File installRegDir = IAConstants.getRegistryDir(
            true /* mkdir if it's missing */, false /* but we don't mean installRegDir of a subshell of product*/);

        String[] iaFilenames = installRegDir.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".ia");
            }
        });

        for (int i = 0; i < iaFilenames.length; i++) {
            filesToInclude.add(iaFilenames[i]);
        }
        InstallationRegistryFileCopyUtility
            .copyInstallRegistryCodeFiles(
                installRegDir,
                IAConstants.getSecondaryRegistryDir(false /* throw if it's absent */),
                (String[]) filesToInclude.toArray(new String[0]),
                false);
    }
    
    /**
     * Removes the assemblies identified by <b>assmIds</b> from the in-memory assembly
     * table and deletes their .ia files from the registry directory and, if it exists,
     * the secondary registry directory. Does nothing if the argument is empty.
     * @param assmIds IDs for the assemblies to be removed.
     * @throws IAException If errors occur removing entries.
     */
    public void removeInstalledAssembly(String[] assmIds) throws IAException {
        // A null or empty argument returns before any directory is looked up or created.
        if( assmIds == null || assmIds.length == 0 ) return;
        File dir = IAConstants.getRegistryDir(true , false);
        File dir2 = null;
        if ( IAConstants.doesSecondaryRegistryDirExist()) {
          dir2 = IAConstants.getSecondaryRegistryDir(false);
        }
        for( int i = 0; i < assmIds.length; i++ ) {
            // Keys are trimmed and lower-cased to match stored keys, and the same form names the
            // .ia file, so "MyAssm " deletes "myassm.ia".
            String key = assmIds[i].trim().toLowerCase();
            if( assemblies_.containsKey(key) ) assemblies_.remove(key);
            releaseIds_.remove(key);
            Element e = (Element) assemblyElements_.remove(key);
            if( e != null && e.getParentNode() != null ) e.getParentNode().removeChild(e);
            String fn = key + ".ia";
            (new File (dir, fn)).delete();
            // The secondary directory is handled only if it existed when the method started.
            if (dir2 != null) { (new File (dir2, fn)).delete(); }
        }
    }
    /**
     * Attempts to locate the registry through context-based getResourceAsStream(),
     * or through the local file if the resource is not found.
     * @return New InstallationRegistry based on data stream acquired.
     * @throws IAException If errors occur.
     */
    public static InstallationRegistry readFromContext() throws IAException {
        String url = getInstallationRegistryUrl();        
        // The context resource is tried first; the local file is used only when no resource is
        // found.
        InputStream is = WTContext.getContext().getResourceAsStream(url);
        if( is == null ) {
            try {
                // The local file is opened only if the registry directory exists; otherwise the
                // null check below reports the failure.
                if( IAConstants.doesRegistryDirExist (true) ) {
                    is = getInstallationRegistryFile(true).toURL().openStream();
                }
            } catch( MalformedURLException mue ) {
                throw new IAException(mue, "Failed to create URL from " + getInstallationRegistryFile(true));
            } catch( IOException ioe ) {
                throw new IAException(ioe, "Failed to create input stream from " + getInstallationRegistryFile(true));
            }
        }
        // Reached when neither the context nor a local file supplied a stream.
        if( is == null ) {
            throw new IAException("Unable to locate InstallationRegistry information from " + url);
        }
        return new InstallationRegistry(is);
    }
    
    /**
     * Indicates whether the Installation Registry file exists in the local
     * filesystem.
     * @return true if the local Installation Registry file exists.
     */
    public static boolean existsInLocalFile() throws IAException {
        // Checks the file with the same flag readFromLocalFile uses, so both refer to the same
        // path.
        File f = getInstallationRegistryFile(true);
        return (f.exists());
    }

    /**
     * Creates InstallationRegistry from the file in which it 
     * is normally stored within one's local Windchill installation.
     * @return An InstallationRegistry read from the local file.
     * @throws IAException If the file can't be opened or errors occur reading it.
     */
    public static InstallationRegistry readFromLocalFile() throws IAException {
        InputStream is = null;
        File f = getInstallationRegistryFile(true);
        try {
            is = new FileInputStream(f);
        } catch( IOException ioe ) {
            throw new IAException(ioe, "Unable to open local file containing InstallationRegistry information: " + f);
        }
        if( is != null ) {
            return new InstallationRegistry(is);
        }
        return new InstallationRegistry();
    }
    
    private void logInstallerMessage(String message) {
        // Messages are printed only when running inside an installer, keeping other callers'
        // output quiet.
        if (IAConstants.inAnInstaller()) {
            System.out.println(message);
        }
    }
}
