package com.lorlevik.windchill.instassm;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * The class used to represent an installed assembly (ia) found in the
 * Windchill installation registry.
 *
 */
public final class InstalledAssembly extends XmlFragment {
    
    // Member variables.
    
    /** The instreg version this InstalledAssembly had when it was first initialized */
    private int originalInstregVersion_;
    private int instregVersion_;

    private boolean initialized_;
    

    private ReleaseId releaseIdentifier_;
    private String displayName_;
    private String versionCode_;
    private String supportDateCode_;
    private String supportReleaseNumber_;
    private String installerSequence_;
    private boolean isNotComplete_;
    private boolean isInstallAnywhereAssembly_;
    
    private ReleaseId baseReleaseIdentifier_;
    private String baseSupportDateCode_;
    private String baseInstallerSequence_;
    
    private ArrayList intermediateReleaseIdentifiersList_;         // List<ReleaseId>
    private ArrayList intermediateSupportDateCodesList_;           // List<String>
    private ArrayList intermediateInstallerSequencesList_;         // List<String>
    private Map installedComponents_;               // Map of (InstalledComponent)
    private ArrayList extensionNodes_;

    private Element element_ = null;
    
    private boolean mergeOutOfProcess_ = false;
    
    private File installerComponentMapFile_ = null;

    private InstallerComponentMap installerComponentMap_ = null;
    
    private static final String INSTALLER_ELEM_COMMENT = " The following is a summary" +
                    " of the structure of the installer used to install this assembly. ";
    
    // Constructors.
    
    /**
     * Creates a new InstalledAssembly object by reading its contents from an XML
     * Document found in the specified file.
     * @param file the file containing the InstalledAssembly XML document.
     * @throws IAException if the specified file could not be read, or contains XML for
     * a document that does not contain an InstalledAssembly as its root element.
     */
    public InstalledAssembly(File file) throws IAException {
        // The superclass reads and parses the document before this constructor body runs.
        // initialized_ is therefore still false while version fields are set, which is what lets
        // originalInstregVersion_ record the version found in the file.
        super(file);
        initialized_ = true;

        //  Make sure that the name of the file matches the assembly id of the InstalledAssembly.
        String filename = file.getName();
        // The registry file is expected to be named after its assembly id plus ".ia", so the last
        // three characters are cut off, e.g. "ie.ia" gives "ie". The comparison ignores case, so
        // "IE.ia" also matches an assembly id "ie".
        String assemblyInFilename = filename.substring(0,filename.length() - ".ia".length());
        if (!(this.getAssemblyId().toLowerCase().equals(assemblyInFilename.toLowerCase()))) {
            throw new IAException("File " + file + " contains a release identifier with " +
            "an assembly name (" + this.getAssemblyId() + ") that differs from the expected " +
            "assembly name based on the file's name.");
        }
    }
    
    /**
     * Creates a new InstalledAssembly object by reading its contents from an XML
     * Document found in the specified inputStream.
     * @param inputStream
     * @throws IAException if the specified inputStream could not be read, or contains XML for
     * a document that does not contain an InstalledAssembly as its root element.
     */
    public InstalledAssembly(InputStream inputStream) throws IAException {
        super(inputStream);
        initialized_ = true;
    }
    
    /**
     * Creates a new InstalledAssembly object by using the attributes from
     * the specified Element.
     * @param assemblyElement
     * @throws IAException
     */
    InstalledAssembly(Element assemblyElement) throws IAException {
        super(assemblyElement);
        initialized_ = true;
    }

    /**
     * Creates a new InstalledAssembly object in-memory from the parameters passed.  An <code>InstalledAssembly</code>
     * Element is not written to the registry until {@link #saveToRegistryDir()} is called.  Typically, this
     * creation happens as part of the installation process.
     * @param releaseIdentifier the release identifier of the installed assembly.
     * @param displayName the display label of the installed assembly.
     * @param supportDateCode the support date code of the installed assembly.
     * @param supportReleaseNumber the support release number of the installed assembly.
     * @param installerSequence the installer sequence number of the installed assembly.
     * @param complete <code>true</code> if this is a complete assembly, <code>false</code> if it is incomplete and may be dependent on
     *        earlier <code>InstalledAssembly</code> elements in the registry.
     * @param versionCode information about the assembly that will be used for support-related tasks.
     * @param baseReleaseIdentifier the release identifier of an earlier <code>InstalledAssembly</code> installed that this assembly
     * was built from (typically a prior labeled version).
     * @param baseSupportDateCode the support date code of an earlier <code>InstalledAssembly</code> that this assembly
     * was built from (typically a prior labeled version).
     * @param baseInstallerSequence the installer sequence of an earlier <code>InstalledAssembly</code> that this assembly
     * was built from (typically a prior labeled version).
     * @param intermediateReleaseIdentifiers release identifiers of any intermediate <code>InstalledAssembly</code> elements that
     * precede this assembly but which this assembly does not explicitly depend on.
     * @param intermediateSupportDateCodes support date codes of any intermediate <code>InstalledAssembly</code> elements that
     * precede this assembly but which this assembly does not explicitly depend on.
     * @param intermediateInstallerSequences installer sequences of any intermediate <code>InstalledAssembly</code> elements that
     * precede this assembly but which this assembly does not explicitly depend on.
     * @throws IAException if any of the parameters contain invalid values.
     */
    InstalledAssembly(ReleaseId releaseIdentifier, String displayName,
            String supportDateCode, String supportReleaseNumber, String installerSequence, boolean complete,
            String versionCode,ReleaseId baseReleaseIdentifier,
            String baseSupportDateCode, String baseInstallerSequence,
            String[] intermediateReleaseIdentifiers,
            String[] intermediateSupportDateCodes,
            String[] intermediateInstallerSequences) throws IAException {

        initFrom(releaseIdentifier, displayName, supportDateCode, supportReleaseNumber, installerSequence,
                complete, versionCode,
                baseReleaseIdentifier, baseSupportDateCode, baseInstallerSequence,
                intermediateReleaseIdentifiers, intermediateSupportDateCodes, intermediateInstallerSequences, null);
    }

    /**
     * Creates a new InstalledAssembly object in-memory from the parameters passed.  An <code>InstalledAssembly</code>
     * Element is not written to the registry until {@link #saveToRegistryDir()} is called.  Typically, this
     * creation happens as part of the installation process.
     * @param releaseIdentifier the release identifier of the installed assembly.
     * @param displayName the display label of the installed assembly.
     * @param supportDateCode the support date code of the installed assembly.
     * @param supportReleaseNumber the support release number of the installed assembly.
     * @param installerSequence the installer sequence number of the installed assembly.
     * @param complete <code>true</code> if this is a complete assembly, <code>false</code> if it is incomplete and may be dependent on
     *        earlier <code>InstalledAssembly</code> elements in the registry.
     * @param versionCode information about the assembly that will be used for support-related tasks.
     * @param baseReleaseIdentifier the release identifier of an earlier <code>InstalledAssembly</code> installed that this assembly
     * was built from (typically a prior labeled version).
     * @param baseSupportDateCode the support date code of an earlier <code>InstalledAssembly</code> that this assembly
     * was built from (typically a prior labeled version).
     * @param baseInstallerSequence the installer sequence of an earlier <code>InstalledAssembly</code> that this assembly
     * was built from (typically a prior labeled version).
     * @param intermediateReleaseIdentifiers release identifiers of any intermediate <code>InstalledAssembly</code> elements that
     * precede this assembly but which this assembly does not explicitly depend on.
     * @param intermediateSupportDateCodes support date codes of any intermediate <code>InstalledAssembly</code> elements that
     * precede this assembly but which this assembly does not explicitly depend on.
     * @param intermediateInstallerSequences installer sequences of any intermediate <code>InstalledAssembly</code> elements that
     * precede this assembly but which this assembly does not explicitly depend on.
     * @param installerComponentMapFile file containing the map of the installer
     * @throws IAException if any of the parameters contain invalid values.
     */
    InstalledAssembly(ReleaseId releaseIdentifier, String displayName,
            String supportDateCode, String supportReleaseNumber, String installerSequence, boolean complete,
            String versionCode, ReleaseId baseReleaseIdentifier,
            String baseSupportDateCode, String baseInstallerSequence,
            String[] intermediateReleaseIdentifiers,
            String[] intermediateSupportDateCodes,
            String[] intermediateInstallerSequences, File installerComponentMapFile) throws IAException {
        
        initFrom(releaseIdentifier, displayName, supportDateCode, supportReleaseNumber, installerSequence,
                complete, versionCode, 
                baseReleaseIdentifier, baseSupportDateCode, baseInstallerSequence,
                intermediateReleaseIdentifiers, intermediateSupportDateCodes, intermediateInstallerSequences,
                installerComponentMapFile);
    }
    
    /**
     * Creates a new InstalledAssembly object in-memory from the parameters passed.  An <code>InstalledAssembly</code>
     * Element is not written to the registry until {@link #saveToRegistryDir()} is called.  Typically, this
     * creation happens as part of the installation process.
     * @param releaseIdentifier the release identifier of the installed assembly.
     * @param displayName the display label of the installed assembly.
     * @param supportDateCode the support date code of the installed assembly.
     * @param supportReleaseNumber the support release number of the installed assembly.
     * @param installerSequence the installer sequence number of the installed assembly.
     * @param complete <code>true</code> if this is a complete assembly, <code>false</code> if it is incomplete and may be dependent on
     *        earlier <code>InstalledAssembly</code> elements in the registry.
     * @param versionCode information about the assembly that will be used for support-related tasks.
     * @param baseReleaseIdentifier the release identifier of an earlier <code>InstalledAssembly</code> installed that this assembly
     * was built from (typically a prior labeled version).
     * @param baseSupportDateCode the support date code of an earlier <code>InstalledAssembly</code> that this assembly
     * was built from (typically a prior labeled version).
     * @param baseInstallerSequence the installer sequence of an earlier <code>InstalledAssembly</code> that this assembly
     * was built from (typically a prior labeled version).
     * @param intermediateReleaseIdentifiers release identifiers of any intermediate <code>InstalledAssembly</code> elements that
     * precede this assembly but which this assembly does not explicitly depend on.
     * @param intermediateSupportDateCodes support date codes of any intermediate <code>InstalledAssembly</code> elements that
     * precede this assembly but which this assembly does not explicitly depend on.
     * @param intermediateInstallerSequences installer sequences of any intermediate <code>InstalledAssembly</code> elements that
     * precede this assembly but which this assembly does not explicitly depend on.
     * @throws IAException if any of the parameters contain invalid values.
     */
    InstalledAssembly(String releaseIdentifier, String displayName,
            String supportDateCode, String supportReleaseNumber, String installerSequence, boolean complete,
            String versionCode, ReleaseId baseReleaseIdentifier,
            String baseSupportDateCode, String baseInstallerSequence,
            String[] intermediateReleaseIdentifiers,
            String[] intermediateSupportDateCodes,
            String[] intermediateInstallerSequences) throws IAException {
        
        try {
            initFrom(ReleaseId.createFrom(releaseIdentifier), displayName, supportDateCode,
                    supportReleaseNumber, installerSequence, complete, versionCode, 
                    baseReleaseIdentifier, baseSupportDateCode, baseInstallerSequence,
                    intermediateReleaseIdentifiers, intermediateSupportDateCodes, intermediateInstallerSequences, null);
        } catch (ReleaseIdException e) {
            System.out.print(e.toString());
            throw new IAException("Error creating ReleaseId");
        }
    }
    
    /**
     * Creates a new InstalledAssembly object in-memory from the parameters passed.  An <code>InstalledAssembly</code>
     * Element is not written to the registry until {@link #saveToRegistryDir()} is called.  Typically, this
     * creation happens as part of the installation process.
     * @param releaseIdentifier the release identifier of the installed assembly.
     * @param displayName the display label of the installed assembly.
     * @param supportDateCode the support date code of the installed assembly.
     * @param supportReleaseNumber the support release number of the installed assembly.
     * @param installerSequence the installer sequence number of the installed assembly.
     * @param complete <code>true</code> if this is a complete assembly, <code>false</code> if it is incomplete and may be dependent on
     *        earlier <code>InstalledAssembly</code> elements in the registry.
     * @param versionCode information about the assembly that will be used for support-related tasks.
     * @param baseReleaseIdentifier the release identifier of an earlier <code>InstalledAssembly</code> installed that this assembly
     * was built from (typically a prior labeled version).
     * @param baseSupportDateCode the support date code of an earlier <code>InstalledAssembly</code> that this assembly
     * was built from (typically a prior labeled version).
     * @param baseInstallerSequence the installer sequence of an earlier <code>InstalledAssembly</code> that this assembly
     * was built from (typically a prior labeled version).
     * @param intermediateReleaseIdentifiers release identifiers of any intermediate <code>InstalledAssembly</code> elements that
     * precede this assembly but which this assembly does not explicitly depend on.
     * @param intermediateSupportDateCodes support date codes of any intermediate <code>InstalledAssembly</code> elements that
     * precede this assembly but which this assembly does not explicitly depend on.
     * @param intermediateInstallerSequences installer sequences of any intermediate <code>InstalledAssembly</code> elements that
     * precede this assembly but which this assembly does not explicitly depend on.
     * @param installerComponentMapFile file containing the map of the installer
     * @throws IAException if any of the parameters contain invalid values.
     */
    InstalledAssembly(String releaseIdentifier, String displayName,
            String supportDateCode, String supportReleaseNumber, String installerSequence, boolean complete,
            String versionCode, ReleaseId baseReleaseIdentifier,
            String baseSupportDateCode, String baseInstallerSequence,
            String[] intermediateReleaseIdentifiers,
            String[] intermediateSupportDateCodes,
            String[] intermediateInstallerSequences,
            File installerComponentMapFile) throws IAException {
        
        try {
            initFrom(ReleaseId.createFrom(releaseIdentifier), displayName, supportDateCode,
                    supportReleaseNumber, installerSequence, complete, versionCode, 
                    baseReleaseIdentifier, baseSupportDateCode, baseInstallerSequence,
                    intermediateReleaseIdentifiers, intermediateSupportDateCodes, intermediateInstallerSequences,
                    installerComponentMapFile);
        } catch (ReleaseIdException e) {
            System.out.print(e.toString());
            throw new IAException("Error creating ReleaseId");
        }
    }
    
    // Methods.
    
    /**
     * Initializes this object's internal state based on the supplied parameters.
     * @param releaseIdentifier necessary data.
     * @param displayName necessary data.
     * @param supportDateCode necessary data.
     * @param supportReleaseNumber necessary data.
     * @param installerSequence optional data.
     * @param complete turns into the isNotComplete_ member variable.
     * @param versionCode optional data; a default value is assigned if it is empty.
     * @param baseReleaseIdentifier optional data, but expected to be defined if
     *          baseSupportDateCode is.
     * @param baseSupportDateCode optional data, but expected to be defined if
     *          baseReleaseIdentifier is.
     * @param baseInstallerSequence optional data.
     * @param intermediateReleaseIdentifiers optional data, but expected to be
     *          of the same size as intermediateSupportDateCodes.
     * @param intermediateSupportDateCodes optional data, but expected to be of
     *          the same size as intermediateReleaseIdentifiers.
     * @param intermediateInstallerSequences optional data.
     * @param installerComponentMapFile file containing the map of the installer
     * @throws IAException if the supplied parameters are not valid.
     */
    protected void initFrom(
            ReleaseId releaseIdentifier,
            String displayName,
            String supportDateCode,
            String supportReleaseNumber,
            String installerSequence,
            boolean complete,
            String versionCode,
            ReleaseId baseReleaseIdentifier,
            String baseSupportDateCode,
            String baseInstallerSequence,
            String[] intermediateReleaseIdentifiers,
            String[] intermediateSupportDateCodes,
            String[] intermediateInstallerSequences,
            File installerComponentMapFile
        ) throws IAException {
        
        // This runs while initialized_ is still false, so the installer's own instreg version
        // becomes both the current and the original version of a newly created assembly.
        setInstregVersion(InstallationRegistryCodeManager.getInstallersInstregVersion()); // we are just created, so we use the installer version
        
        if (releaseIdentifier == null) {
            throw new IAException(
                    "InstalledAssembly value cannot be null or empty for " +
                    "releaseIdentifier");
        }
        releaseIdentifier_ = releaseIdentifier;
        
        if (displayName == null || displayName.equals("")) {
            throw new IAException(
                    "InstalledAssembly value cannot be null or empty for " +
                    "displayName");
        }
        displayName_ = displayName;
        
        if (supportDateCode == null || supportDateCode.equals("")) {
            throw new IAException(
                    "InstalledAssembly value cannot be null or empty for " +
                    "supportDateCode");
        }
        supportDateCode_ = supportDateCode;
        
        if (supportReleaseNumber == null || supportReleaseNumber.equals("")) {
            throw new IAException(
                    "InstalledAssembly value cannot be null or empty for " +
                    "supportReleaseNumber");
        }
        supportReleaseNumber_ = supportReleaseNumber;
        
        // An installer sequence may be null or blank; setInstallerSequence stores it as a trimmed
        // string, empty when absent.
        setInstallerSequence(installerSequence);
        
        // This must come after releaseIdentifier_ and supportReleaseNumber_ are assigned, because
        // an empty versionCode gets a default built from both values.
        setVersionCode(versionCode);
        
        isNotComplete_ = !complete;

        // Base information is set after releaseIdentifier_ because the base id is checked against
        // it: it must have the same assembly id and must not be a higher version.
        setBaseReleaseInformation(
                baseReleaseIdentifier, baseSupportDateCode,
                baseInstallerSequence);

        // Intermediate information must follow the base information. A non-empty intermediate
        // release list is rejected unless a base release identifier is already set, and each entry
        // must lie above the base.
        setIntermediateReleaseInformation(intermediateReleaseIdentifiers,
                intermediateSupportDateCodes, intermediateInstallerSequences);
        
        installerComponentMapFile_ = installerComponentMapFile;
        if ( installerComponentMapFile_ != null ) {
            // make sure the supplied componentMap is valid
            installerComponentMap_ = new InstallerComponentMap(installerComponentMapFile_);
        }
        initialized_ = true;
    }

     /**
      * Uses the Element passed to initialize this object's member variables.
      * @param assemblyElement the Element containing information with which to
      *    initialize this object.
      * @throws IAException if the Element's contents could not be successfully
      *    parsed to initialize this object.
      */
     protected void initFrom(Element assemblyElement) throws IAException {
        this.element_ = assemblyElement;
        // The version is read before initialized_ becomes true, so originalInstregVersion_ keeps
        // the value stored in the element. updateAssembly at the end can then raise the current
        // version without losing the original.
        setInstregVersion(element_);
        
        //  Handle the ReleaseId.
        if (!assemblyElement.hasAttribute("releaseIdentifier")) {
            throw new IAException("InstalledAssembly element does not have " +
            "the required attribute releaseIdentifier");
        }
        // Our main standardized InstalledAssembly attribute
        String val = assemblyElement.getAttribute("releaseIdentifier");
        //  Create the ReleaseId using the value of the releaseIdentifier attribute.
        try {
            // releaseIdentifier_ has to be set before anything else, because getAssemblyId(), the
            // log messages and all later validation depend on it.
            releaseIdentifier_ = ReleaseId.createFrom(val);
        } catch (ReleaseIdException e) {
            throw new IAException(e, "Error parsing release identifier '" + val + "'");
        }
        
        logInstallerMessage("Processing assembly '" + getAssemblyId() + "', instreg version: " + instregVersion_);
 
        //  Handle the attributes of the InstalledAssembly.
        String displayNameAttribute = "displayName";
        if (!assemblyElement.hasAttribute(displayNameAttribute)) {
            // The old attribute name "displayLabel" is accepted only from version 0 registries.
            // From version 1 on, a missing "displayName" is an error.
            if (instregVersion_ > 0) { // only version 0 registries may use the old attribute name
                throw new IAException(
                        "Assembly '" + getAssemblyId() + "' does not contain expected attribute '" +
                        "displayName" + "'.");
            } else {
                // check for old name
                displayNameAttribute = "displayLabel";
                if (!assemblyElement.hasAttribute(displayNameAttribute)) {
                    throw new IAException(
                            "Assembly '" + getAssemblyId() + "' " +
                            "InstalledAssembly" + " element does not have the required attribute " +
                            "displayName");
                }
            }
        }
        if (!assemblyElement.hasAttribute("supportDateCode")) {
            throw new IAException(
                    "Assembly '" + getAssemblyId() + "' " +
                    "InstalledAssembly" + " element does not have the required attribute " +
                    "supportDateCode");
        }
        if (!assemblyElement.hasAttribute("supportReleaseNumber")) {
            throw new IAException(
                    "Assembly '" + getAssemblyId() + "' " +
                    "InstalledAssembly" + " element does not have the required attribute " +
                    "supportReleaseNumber");
        }
        displayName_ = assemblyElement.getAttribute(displayNameAttribute);
        supportDateCode_ = assemblyElement.getAttribute("supportDateCode");
        supportReleaseNumber_ =assemblyElement.getAttribute("supportReleaseNumber");
        setInstallerSequence(assemblyElement.getAttribute("installerSequence"));
        // DOM getAttribute returns an empty string for an absent attribute. An assembly without
        // "incomplete" is therefore complete, and only "true" or "yes", in any case, mark it
        // incomplete.
        String incompleteAttribute = assemblyElement.getAttribute("incomplete");
        // If the attribute is null or empty, the assembly will be marked complete
        isNotComplete_ = incompleteAttribute.equalsIgnoreCase("true") || incompleteAttribute.equalsIgnoreCase("yes");
        if (displayNameAttribute.equals("displayLabel")) {
            logInstallerMessage(
                    "Assembly '" + getAssemblyId() + "' does not contain attribute '" +
                    "displayName" + "', " +
                    "mapped the contents of attribute '" + "displayLabel" + "'" +
                    " to it.");
        }
        
        //  Handle the base-assembly attributes of the InstalledAssembly.  These attributes may
        // not exist, in which case these are set to null (unspecified).
        String baseReleaseIdentifier = null;
        // Absent base attributes stay null rather than empty, so checkBaseReleaseInformation can
        // tell "not given" apart. setBaseReleaseInformation still turns blank values into null.
        if (assemblyElement.hasAttribute("baseReleaseIdentifier")) {
            baseReleaseIdentifier = assemblyElement.getAttribute("baseReleaseIdentifier");
        }
        String baseSupportDateCode = null;
        if (assemblyElement.hasAttribute("baseSupportDateCode")) {
            baseSupportDateCode = assemblyElement.getAttribute("baseSupportDateCode");
        }
        String baseInstallerSequence = null;
        if (assemblyElement.hasAttribute("baseInstallerSequence")) {
            baseInstallerSequence = assemblyElement.getAttribute("baseInstallerSequence");
        }
        setBaseReleaseInformation(
                baseReleaseIdentifier, baseSupportDateCode,
                baseInstallerSequence);
        
        //  Handle the intermediate-version/list attributes of the InstalledAssembly.  These attributes may
        // not exist, in which case these are set to null (unspecified).
        String intermediateReleaseIdentifiersList = null;
        // The list attributes are comma-separated strings. They are split and validated by
        // getListEntries inside setIntermediateReleaseInformation.
        if (assemblyElement.hasAttribute("intermediateReleaseIdentifiersList")) {
            intermediateReleaseIdentifiersList = assemblyElement.getAttribute(
                    "intermediateReleaseIdentifiersList");
        }
        String intermediateSupportDateCodesList = null;
        if (assemblyElement.hasAttribute("intermediateSupportDateCodesList")) {
            intermediateSupportDateCodesList = assemblyElement.getAttribute(
                    "intermediateSupportDateCodesList");
        }
        String intermediateInstallerSequencesList = null;
        if (assemblyElement.hasAttribute("intermediateInstallerSequencesList")) {
            intermediateInstallerSequencesList = assemblyElement.getAttribute(
                    "intermediateInstallerSequencesList");
        }
        setIntermediateReleaseInformation(
                intermediateReleaseIdentifiersList,
                intermediateSupportDateCodesList,
                intermediateInstallerSequencesList);

        //  Handle the versionCode of the InstalledAssembly.  If this attribute does not
        // exist, then it is set to a default value.
        if (!assemblyElement.hasAttribute("versionCode")) {
            // setVersionCode assigns the default value
            setVersionCode((String)null);
        } else {
            // This is placed after the release identifier and supportReleaseNumber_ are known,
            // since a blank value falls back to a default built from them.
            setVersionCode(assemblyElement.getAttribute("versionCode"));
        }
        
        NodeList nodeList = assemblyElement.getChildNodes();
        // child nodes other than InstalledComponent elements are kept as they are
        // and copied back when saving; their contents are not validated.
        extensionNodes_ = new ArrayList(nodeList.getLength());
        for (int i = 0; i < nodeList.getLength(); i++) { 
            Node node = nodeList.item(i); 
            // if it is a InstalledComponent, create as such and add to the installedComponents map
            if (node instanceof Element && node.getNodeName().equals("InstalledComponent")) {
                // this catches case where assembly was installed via InstallAnywhere before
                isInstallAnywhereAssembly_ = true;
                Element el = (Element) node;
                InstalledComponent ic = new InstalledComponent(el);
                if (installedComponents_ == null) {
                    installedComponents_ = new TreeMap();
                }
                // Components are keyed by unique id in a sorted map. A duplicate id in the XML
                // keeps the later element, and components are written back in id order.
                installedComponents_.put(ic.getComponentId(), ic);
            } else {
                // we always save extensions nodes raw
                // ignore any extra newline Text node
                if (node instanceof Text) {
                    Text text  = (Text)node;
                    if (text != null && text.getNodeValue() != null) {
                        // Whitespace-only text between elements is dropped. Saving inserts its own
                        // newlines, so this keeps blank lines from piling up on repeated read-save
                        // cycles.
                        if (text.getNodeValue().trim().equals("")) {
                            continue;
                        }
                    }
                }
                // An Installer element marks the assembly the same way an InstalledComponent does.
                // With an Installer but no components, isInstalled returns false.
                if (node.getNodeName().equals("Installer")) {
                    // installer must exist as element already for new components to be added
                    isInstallAnywhereAssembly_ = true;
                }
                extensionNodes_.add(node);
            }
        }
        // initialized_ must be true before updateAssembly, because getInstregVersion throws while
        // it is false.
        initialized_ = true;
        // bring an assembly read from an older registry up to the current instreg version
        this.updateAssembly();
     }

    /**
     * Adds all of this object's attributes as child Nodes of the element
     * passed.
     * @param element the element to add the attributes to.
     * @throws IAException if any of this object's attributes cannot be set, and
     *      are required.
     */
    @Override
    protected void setAttributesOn(Element element) throws IAException {
        // the assembly was written by a later instreg version than this installer knows
        if (getInstregVersion() > InstallationRegistryCodeManager.getInstallersInstregVersion()) {
            // An assembly that already carries a newer instreg version than this installer
            // supports is never written back. This keeps data this code cannot interpret from
            // being downgraded.
            throw new IAException(instassmResource.class.getName(), "54", new Object[] { this.getAssemblyId(), Integer.valueOf(getInstregVersion()), Integer.valueOf(InstallationRegistryCodeManager.getInstallersInstregVersion())});          
        }
        
        element.setAttribute("instregVersion", Integer.toString(getInstregVersion()));
        
        element.setAttribute("releaseIdentifier", releaseIdentifier_.toString());
        
        element.setAttribute("displayName", displayName_);
        element.setAttribute("supportDateCode", supportDateCode_);
        element.setAttribute("supportReleaseNumber", supportReleaseNumber_);
        
        element.setAttribute("versionCode", versionCode_);
        // An empty installer sequence removes the attribute rather than writing
        // installerSequence="".
        if (getInstallerSequence().compareTo("") == 0) {
            element.removeAttribute("installerSequence");
        } else {
            element.setAttribute("installerSequence", getInstallerSequence());
        }
        // "incomplete" is written only for incomplete assemblies. For complete ones, any stale
        // attribute on a reused element is removed.
        if( isComplete()) {
            if( element.hasAttribute("incomplete") ) {
                element.removeAttribute("incomplete");
            }
        } else {
            element.setAttribute("incomplete", "true");
        }
        
        //  Handle the base-assembly attributes.
        if (getBaseReleaseIdentifier() != null) {
            element.setAttribute("baseReleaseIdentifier", getBaseReleaseIdentifier().toString());
        }
        if (getBaseSupportDateCode() != null) {
            element.setAttribute("baseSupportDateCode", getBaseSupportDateCode());
        }
        if (getBaseInstallerSequence() != null) {
            element.setAttribute("baseInstallerSequence", getBaseInstallerSequence());
        }
        
        //  Handle the intermediate-version/list attributes.
        if (getIntermediateReleaseIdentifiersListAsString() != null) {
            element.setAttribute("intermediateReleaseIdentifiersList", getIntermediateReleaseIdentifiersListAsString());
        }
        if (getIntermediateSupportDateCodesListAsString() != null) {
            element.setAttribute("intermediateSupportDateCodesList", getIntermediateSupportDateCodesListAsString());
        }
        if (getIntermediateInstallerSequencesListAsString() != null) {
            element.setAttribute("intermediateInstallerSequencesList", getIntermediateInstallerSequencesListAsString());
        }
        
        // Components are regenerated from the map instead of being copied from the source XML, so
        // additions made through setComponentIsInstalled or merging are written out.
        if ( installedComponents_ != null ) {
            Document doc = element.getOwnerDocument();
            Iterator cmpIds = installedComponents_.keySet().iterator();
            while (cmpIds.hasNext()) {
                String cmpId = (String) cmpIds.next();
                InstalledComponent ic = (InstalledComponent) installedComponents_.get(cmpId);
                Element e = element.getOwnerDocument().createElement("InstalledComponent");
                ic.setAttributesOn(e);
                // add retained newline and indent
                element.appendChild(doc.createTextNode("\n"));
                element.appendChild(e);
            }
            // add retained newline
            element.appendChild(doc.createTextNode("\n"));
        }
        
        // output retained extension nodes (e.g. Installer)
        if ( extensionNodes_ != null ) {
            Iterator i = extensionNodes_.iterator();
            while (i.hasNext()) {
                Node n = (Node) i.next();
                // The retained nodes belong to the document they were read from, so they are
                // deep-imported into the target document before being appended. Appending them
                // directly would fail for a node from another document.
                element.appendChild(element.getOwnerDocument().importNode(n, true));
            }
        }
        
        //  Handle the installer component map, if appropriate.
        if (installerComponentMap_ != null) {
            Document doc = element.getOwnerDocument();
            element.appendChild(doc.createTextNode("\n"));
            element.appendChild(doc.createComment(INSTALLER_ELEM_COMMENT));
            element.appendChild(doc.createTextNode("\n"));
            element.appendChild(doc.importNode(
                    installerComponentMap_.getRootElement(), true));
            element.appendChild(doc.createTextNode("\n"));
        }
    }

    //  Method used to ensure that the InstalledAssembly is in the most up-to-date form.
    private void updateAssembly() throws IAException {
        // This ensures that simply reading and then saving an InstalledAssembly will result in an up to date assembly
        if (instregVersion_ < InstallationRegistryCodeManager.getInstallersInstregVersion()) {
            setInstregVersion(InstallationRegistryCodeManager.getInstallersInstregVersion());
            logInstallerMessage("Updated installed assembly '" + this.getAssemblyId() + "' to instreg version: " + getInstregVersion());
        }
    }

    //  Accessor and mutator methods
    
    /**
     * Returns the <code>ReleaseId</code> of this <code>InstalledAssembly</code>.
     * @return the <code>ReleaseId</code>
     */
    public ReleaseId getReleaseId() {return releaseIdentifier_;}
    
    /**
     * Returns the assembly identifier of this <code>InstalledAssembly</code>.
     * @return the assembly identifier as a <code>String</code>.
     */
    public String getAssemblyId() {return releaseIdentifier_.getAssemblyId();}
    
    /**
     * Replaces the release identifier of this <code>InstalledAssembly</code> with one
     * built from the given version, keeping this assembly's assembly identifier.
     * @param newVersion the new release identifier or version.
     * @throws IAException if the new release identifier cannot be parsed.
     */
    public void updateReleaseIdVersion (String newVersion) throws IAException {
        // The new version may be given with or without the assembly prefix. When the parsed id
        // belongs to another assembly, only its release component is kept and attached to this
        // assembly id, so the assembly id never changes here.
        try {
            ReleaseId newReleaseId = ReleaseId.createFrom(newVersion);
            if(!newReleaseId.hasSameAssemblyIdAs(releaseIdentifier_)){
                newReleaseId = ReleaseId.createFrom(this.getAssemblyId() + "." + newReleaseId.getReleaseIdComponent());
            }
            releaseIdentifier_ = newReleaseId;
        } catch (ReleaseIdException e) {
            throw new IAException(e, "Unable to update version number.");
        }
    }
    
    /**
     * Returns the display label of this <code>InstalledAssembly</code>.
     * @return the display label.
     */
    public String getDisplayLabel() {return displayName_;}
    
    /**
     * Sets the display label of this <code>InstalledAssembly</code>.
     * @param displayName the display label to use.
     * @throws IAException if <code>displayName</code> is <code>null</code> or empty.
     */
    public void setDisplayLabel(String displayName) throws IAException {
        if (displayName == null || displayName.equals("")) {
            throw new IAException("The " + "displayName" +
            " attribute cannot be null or empty.");
        }
        displayName_ = displayName;}
    
    
    /**
     * Returns the version code for this <code>InstalledAssembly</code>.
     * @return the version code.
     */
    public String getVersionCode() {return (versionCode_ !=null)? versionCode_ : "";}

    /**
     * Sets the version code of this<code>InstalledAssembly</code>.
     * @param versionCode the version code to use.
     */
    public void setVersionCode(String versionCode)  throws IAException {
        // The default is "<assemblyId>:<supportReleaseNumber>:<build of the release identifier>".
        // This depends on both fields already being set.
        if(versionCode==null || versionCode.equals("")){
            //in this case set versionCode to the default value
            versionCode = this.getAssemblyId()+":"+supportReleaseNumber_+":"+releaseIdentifier_.getBuild();
            logInstallerMessage("    The " + "versionCode" +
            " attribute is undefined.  Assigning it the value \"" + versionCode + "\".");
        }
        versionCode_ = versionCode;
    }
    
    /**
     * Returns the support release number of this <code>InstalledAssembly</code>.
     * @return the support release number.
     */
    public String getSupportReleaseNumber() {return supportReleaseNumber_;}
    
    /**
     * Sets the support release number of this <code>InstalledAssembly</code>.
     * @param supportReleaseNumber the support release number to use.
     * @throws IAException if <code>supportReleaseNumber</code> is <code>null</code> or empty.
     */
    public void setSupportReleaseNumber(String supportReleaseNumber) throws IAException {
        if (supportReleaseNumber == null || supportReleaseNumber.equals("")) {
            throw new IAException("The " + "supportReleaseNumber"+
            " cannot be null or empty.");
        }
        supportReleaseNumber_ = supportReleaseNumber;}
    
    /**
     * Returns the support date code of this <code>InstalledAssembly</code>.
     * @return the support date code.
     */
    public String getSupportDateCode() {return supportDateCode_;}
    
    /**
     * Sets the support date code of this <code>InstalledAssembly</code>.
     * @param supportDateCode the support date code to use.
     * @throws IAException if <code>supportDateCode</code> is <code>null</code> or empty.
     */
    public void setSupportDateCode(String supportDateCode) throws IAException {
        if (supportDateCode == null || supportDateCode.equals("")) {
            throw new IAException("The " + "supportDateCode" +
            " cannot be null or empty.");
        }
        supportDateCode_ = supportDateCode;}
    
    /**
     * Returns the installer sequence for this <code>InstalledAssembly</code>.
     * @return the installer sequence (a defined string or an empty string).
     */
    public String getInstallerSequence() {
        // The null check keeps callers such as setAttributesOn from comparing against null. The
        // value is always returned trimmed.
        if (installerSequence_ == null) {
            installerSequence_ = "";
        }
        return installerSequence_.trim();
    }
    
    /**
     * Sets the installer sequence for this <code>InstalledAssembly</code>.
     * @param installerSequence the installer sequence to use, which may be
     * <code>null</code>.
     */
    public void setInstallerSequence(String installerSequence) {
        // Null becomes an empty string and surrounding blanks are removed, so " 03 " is stored as
        // "03".
        installerSequence_ = installerSequence;
        if (installerSequence_ == null) {
            installerSequence_ = "";
        }
        installerSequence_ = installerSequence_.trim();
    }
    
    /**
     * Sets whether this is a complete assembly for this <code>InstalledAssembly</code>.
     * @param complete <code>true</code> if the assembly should be considered complete.
     */
    public void setComplete(boolean complete) { isNotComplete_ = !complete;}
    
    /**
     * Returns whether this <code>InstalledAssembly</code> is a complete assembly.
     * @return <code>true</code> if this is a complete assembly.
     */
    public boolean isComplete() { return !isNotComplete_;}
    
    /**
     * Returns whether this <code>InstalledAssembly</code> should be considered fully installed
     * @return <code>true</code> if this is fully installed.
     */
    public boolean isInstalled() {
        // if none of our components are marked installed, then we were never installed
        // for an InstallAnywhere assembly where the Installer has been run
        // for the other assemblies (no InstalledComponent elements) everything is always installed
        return !isInstallAnywhereAssembly_ || (installedComponents_ != null && installedComponents_.size() > 0);}
    
    /**
     * Sets the base release information for this <code>InstalledAssembly</code>.
     * @param baseReleaseIdentifier the identifier of a previous installed version
     *    that this assembly was built from (typically a prior labeled version).
     * @param baseSupportDateCode the support date code of the base assembly.
     * @param baseInstallerSequence the installer sequence number of the base assembly.
     * @throws IAException if the parameters are not valid.
     * @see #setIntermediateReleaseInformation(String[], String[], String[])
     */
    public void setBaseReleaseInformation(
            ReleaseId baseReleaseIdentifier,
            String baseSupportDateCode,
            String baseInstallerSequence) throws IAException {

        // The three setters run first and the consistency check runs last, so an assembly may pass
        // through a partial state here. The method still throws unless all three values end up
        // defined or all undefined.
        setBaseReleaseIdentifier(baseReleaseIdentifier);
        setBaseSupportDateCode(baseSupportDateCode);
        setBaseInstallerSequence(baseInstallerSequence);

        checkBaseReleaseInformation();
    }
    
    /**
     * The same rules apply as in the ReleaseId overload. A null or empty base release identifier
     * string is treated as undefined.
     */
    public void setBaseReleaseInformation(
            String baseReleaseIdentifier,
            String baseSupportDateCode,
            String baseInstallerSequence) throws IAException {

        setBaseReleaseIdentifier(baseReleaseIdentifier);
        setBaseSupportDateCode(baseSupportDateCode);
        setBaseInstallerSequence(baseInstallerSequence);

        checkBaseReleaseInformation();
    }
    
    
    // Set instreg version for InstalledAssembly from passed Element
    private void setInstregVersion(final Element element) throws IAException {
        // A present but blank attribute is an error, while a missing attribute means version 0. A
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        if(element.hasAttribute("instregVersion")) {
            final String val = element.getAttribute("instregVersion");
            if (val == null || val.trim().equals("")) {
                throw new IAException(instassmResource.class.getName(), "48", new Object[] { "InstalledAssembly", "instregVersion"});
            }
            setInstregVersion(Integer.parseInt(val));
        } else {
            // assemblies without the attribute are at version 0
            setInstregVersion(0);
        }
    }
    
    // Initializes instreg version to passed int
    private void setInstregVersion(final int version) throws IAException {
        // Negative versions are rejected. originalInstregVersion_ is changed only until
        // initialization is complete, so later updates never alter it.
        if (version < 0) {
            throw new IAException(instassmResource.class.getName(), "52", new Object[] { "InstalledAssembly", "instregVersion", Integer.valueOf(version)});
        }
        instregVersion_ = version;
        if (!initialized_) {
            // this is the initial version
            originalInstregVersion_ = instregVersion_;
        }
    }
    
    /**
     * Get current Installation registry version of InstalledAssembly.
     * @return instreg version
     */
    public int getInstregVersion() throws IAException {
        // This guards reads made before any initFrom or constructor finishes, when instregVersion_
        // would still be its default 0.
        if (!initialized_) {
            throw new IAException("Installed Assembly " + "instregVersion" + " is not initialized.");
        }
        return instregVersion_;
    }
    
    /**
     * Get the original Installation registry version of InstalledAssembly
     * @return original instreg version
     */    
    public int getOriginalInstregVersion() throws IAException {
        if (!initialized_) {
            throw new IAException("Installed Assembly is not initialized. Original instreg version is: " + originalInstregVersion_);
        }
        return originalInstregVersion_;
    }
    
    //  Helper method to check the values of the base release information.
    private void checkBaseReleaseInformation() throws IAException {
        boolean baseReleaseIdentifierDefined = (baseReleaseIdentifier_ != null);
        boolean baseSupportDateCodeDefined = (baseSupportDateCode_ != null);
        boolean baseInstallerSequenceDefined = (baseInstallerSequence_ != null);

        //  Make sure that the release information is sane.
        if ((!baseReleaseIdentifierDefined || !baseSupportDateCodeDefined || !baseInstallerSequenceDefined) &&
            (baseReleaseIdentifierDefined || baseSupportDateCodeDefined || baseInstallerSequenceDefined)) {
                // Ouch, we somehow have some but not all defined, which is not allowed.
                if (baseReleaseIdentifierDefined && !baseSupportDateCodeDefined) {
                    throw new IAException("A \"" +
                            "baseReleaseIdentifier" + "\" attribute is defined, but a " +
                            "corresponding \"" +
                            "baseSupportDateCode" + "\" attribute is not defined.");
                } else if (baseReleaseIdentifierDefined && !baseInstallerSequenceDefined) {
                    throw new IAException("A \"" +
                            "baseReleaseIdentifier" + "\" attribute is defined, but a " +
                            "corresponding \"" +
                            "baseInstallerSequence" + "\" attribute is not defined.");
                } else if (baseSupportDateCodeDefined && !baseReleaseIdentifierDefined) {
                    throw new IAException("A \"" +
                            "baseSupportDateCode" + "\" attribute is defined, but a " +
                            "corresponding \"" +
                            "baseReleaseIdentifier" + "\" attribute is not defined.");
                } else if (baseSupportDateCodeDefined && !baseInstallerSequenceDefined) {
                    throw new IAException("A \"" +
                            "baseSupportDateCode" + "\" attribute is defined, but a " +
                            "corresponding \"" +
                            "baseInstallerSequence" + "\" attribute is not defined.");
                } else if (baseInstallerSequenceDefined && !baseReleaseIdentifierDefined) {
                    throw new IAException("A \"" +
                            "baseInstallerSequence"+ "\" attribute is defined, but a " +
                            "corresponding \"" +
                            "baseReleaseIdentifier" + "\" attribute is not defined.");
                } else {
                    // baseInstallerSequenceDefined == true and baseSupportDateCodeDefined == false
                    throw new IAException("A \"" +
                            "baseInstallerSequence" + "\" attribute is defined, but a " +
                            "corresponding \"" +
                            "baseSupportDateCode" + "\" attribute is not defined.");
                }
        }
    }
    
    /**
     * Returns the release identifier of this <code>InstalledAssembly</code>'s
     * base, or that of an earlier InstalledAssembly that this assembly was built from.
     * @return the base <code>ReleaseId</code> if defined, or <code>null</code>
     *      if the base <code>ReleaseId</code> is not defined.
     */
    public ReleaseId getBaseReleaseIdentifier() {return baseReleaseIdentifier_;}
    
    //  Don't allow a public accesor since it should not be publically modified (rather via
    // setBaseReleaseInformation) .
    /**
     * Returns the name of the attribute where the release identifier of this
     * assembly's base release is stored.
     * @return the name of the XML attribute.
     */
    public static final String getBaseReleaseIdentifierAttributeName() {return "baseReleaseIdentifier";}
    
    //  The method used to set the baseReleaseIdentifier_ field.
    private void setBaseReleaseIdentifier(ReleaseId baseReleaseIdentifier)
            throws IAException {
        // A null base is always accepted and clears the field.
        if (baseReleaseIdentifier != null) {
            // A base must belong to the same assembly as this one.
            if (!this.getReleaseId().hasSameAssemblyIdAs(baseReleaseIdentifier)) {
                // Make sure that this assembly's assembly id matches the base's assembly id.
                throw new IAException("The base assembly id (" +
                        baseReleaseIdentifier.toString() + ") must match the assembly " +
                        "id of this assembly (" + this.getReleaseId().toString() + ").");
            }
            // The base may equal this assembly's release identifier, but a higher base is
            // rejected.
            if (this.getReleaseId().compareTo(baseReleaseIdentifier) < 0) {
                // The base version may be equal to this assembly's version, but never higher.
                throw new IAException("The base ReleaseId (" +
                        baseReleaseIdentifier.toString() + ") version must be no " +
                        "higher than the ReleaseId of this assembly (" +
                        this.getReleaseId().toString() + ").");
            }
        }
        baseReleaseIdentifier_ = baseReleaseIdentifier;
    }
    
    private void setBaseReleaseIdentifier(String baseReleaseIdentifier)
        throws IAException {
     
    	ReleaseId releaseIdentifier = null;
        // An empty string is treated as no base, like null. Any other value must parse as a
        // ReleaseId.
        if( baseReleaseIdentifier != null && (baseReleaseIdentifier.compareTo("") != 0 )) {
        	try {
        		releaseIdentifier = ReleaseId.createFrom(baseReleaseIdentifier);
        	}
        	catch(ReleaseIdException e) {
        		throw new IAException(e,"Error parsing release identifier '" + baseReleaseIdentifier + "'");
        	}   
        }
        setBaseReleaseIdentifier( releaseIdentifier);
    }
    
    /**
     * Returns the support date code of this <code>InstalledAssembly</code>'s
     * base, or that of an earlier InstalledAssembly that this assembly was built from.
     * @return the base support date code.
     */
    public String getBaseSupportDateCode() {return baseSupportDateCode_;}
    
    //  Don't allow a public accesor since it should not be publicly modified (rather via
    // setBaseReleaseInformation).
    /**
     * Returns the name of the attribute where the support date code of this
     * assembly's base assembly is stored.
     * @return the name of the XML attribute.
     */
    public static final String getBaseSupportDateCodeAttributeName() {return "baseSupportDateCode";}
    
    //  The method used to set the baseSupportDateCode_ field.
    private void setBaseSupportDateCode(String baseSupportDateCode)
            throws IAException {
        // Blank values are stored as null so the all-or-nothing check treats them as undefined,
        // and non-blank values are trimmed.
        baseSupportDateCode_ = (baseSupportDateCode == null || baseSupportDateCode.trim().equals("")) ? null : baseSupportDateCode.trim();
        // The supportDateCode must be defined before a base support date code is.
        if ((baseSupportDateCode_ != null) &&
            (getSupportDateCode() == null)) {
            throw new IAException("The \"" +
                    "supportDateCode" + "\" " +
                    "attribute must be defined before the \"" +
                    "baseSupportDateCode" + "\" " +
                    "attribute is defined.");
        }
    }
    
    /**
     * Returns the installer sequence of this <code>InstalledAssembly</code>'s
     * base, or that of an earlier InstalledAssembly that this assembly was
     * built from.
     * @return the base installer sequence.
     */
    public String getBaseInstallerSequence() {return baseInstallerSequence_;}
    
    //  Don't allow a public accesor since it should not be publicly modified (rather via
    // setBaseReleaseInformation) .
    /**
     * Returns the name of the attribute where the installer sequence number
     * of this assembly's base assembly is stored.
     * @return the name of the XML attribute.
     */
    public static final String getBaseInstallerSequenceAttributeName() {return "baseInstallerSequence";}
    
    //  The method used to set the baseInstallerSequence_ field.
    private void setBaseInstallerSequence(String baseInstallerSequence) {
        // A blank base installer sequence counts as undefined, like a blank base support date
        // code.
        baseInstallerSequence_ = (baseInstallerSequence == null || baseInstallerSequence.trim().equals("")) ? null : baseInstallerSequence.trim();
    }
    
    /**
     * Sets the intermediate release information for this <code>InstalledAssembly</code>.
     * Intermediate assemblies are those assemblies that have been installed between
     * the base assembly and this one, but not explicitly depended on by this one.
     * Since they are not explicitly depended on, their presence or absence has no
     * impact on the installation of this assembly.  Therefore, any combination of values
     * in this list may exist.
     * @param intermediateReleaseIdentifiers the intermediate release identifiers.
     * @param intermediateSupportDateCodes the intermediate support date codes.
     * @param intermediateInstallerSequences the intermediate installer sequences.
     * @throws IAException if the parameters are not valid.
     */
    public void setIntermediateReleaseInformation(
            String[] intermediateReleaseIdentifiers,
            String[] intermediateSupportDateCodes,
            String[] intermediateInstallerSequences) throws IAException {

        // The release identifiers are set first because they are validated against the base. The
        // three list sizes are compared only after all three are stored.
        setIntermediateReleaseIdentifiersList(intermediateReleaseIdentifiers);
        setIntermediateSupportDateCodesList(intermediateSupportDateCodes);
        setIntermediateInstallerSequencesList(intermediateInstallerSequences);

        checkIntermediateReleaseInformation();
    }
    
    /**
     * Sets the intermediate release information for this <code>InstalledAssembly</code>.
     * Intermediate assemblies are those assemblies that have been installed between
     * the base assembly and this one, but not explicitly depended on by this one.
     * Since they are not explicitly depended on, their presence or absence has no
     * impact on the installation of this assembly.  Therefore, any combination of values
     * in this list may exist.
     * @param intermediateReleaseIdentifiersList the intermediate release identifiers list.
     * @param intermediateSupportDateCodesList the intermediate support date codes list.
     * @param intermediateInstallerSequencesList the intermediate installer sequences list.
     * @throws IAException if the parameters are not valid.
     *
     * @see #setBaseReleaseInformation(String,String,String)
     */
    public void setIntermediateReleaseInformation(
            String intermediateReleaseIdentifiersList,
            String intermediateSupportDateCodesList,
            String intermediateInstallerSequencesList) throws IAException {

        // Each string is split on commas. Null or blank strings give null, which clears the
        // matching list.
        setIntermediateReleaseIdentifiersList(
                getListEntries(
                        intermediateReleaseIdentifiersList,
                        "intermediateReleaseIdentifiersList"));
        setIntermediateSupportDateCodesList(
                getListEntries(
                        intermediateSupportDateCodesList,
                        "intermediateSupportDateCodesList"));
        setIntermediateInstallerSequencesList(
                getListEntries(
                        intermediateInstallerSequencesList,
                        "intermediateInstallerSequencesList"));

        checkIntermediateReleaseInformation();
    }
    
    //  Helper method used to convert and validate the list attributes into their
    // component strings.
    private static String[] getListEntries(
            String listAsString,
            String listName) throws IAException {

        String[] resultList = null;
        if (listAsString != null && !listAsString.trim().equals("")) {
            ArrayList valueList = new ArrayList(1);
            // Starting as if a comma had just been seen makes a leading comma count as an empty
            // first entry.
            boolean lastTokenWasComma = true;
            // Create a tokenizer for the comma-separated entries.  Tell the tokenizer to
            // return the empty entries, as we need to identify them.
            StringTokenizer tokenizer = new StringTokenizer(listAsString, ",", true);
            // numEntries is the 1-based number of the entry being read. When a problem is found,
            // it names the empty entry.
            int numEntries = 1;  // used only for error reporting
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken().trim();
                if (token.equals("")) {
                    continue;
                }
                boolean tokenIsComma = token.equals(",");
                // Two commas in a row stop the scan. The final check reports the empty entry, e.g.
                // "a,,b" gives "Entry 2 is empty".
                if (lastTokenWasComma && tokenIsComma) {
                    // We have 2 consecutive commas.  Leave now, and handle the error of
                    // empty entries later.
                    break;
                }
                lastTokenWasComma = tokenIsComma;
                if (!tokenIsComma) {
                    // A value was provided.
                    valueList.add(token);
                    numEntries++;
                }
            }
            // This also catches a trailing comma: "a," reports entry 2, and ",a" reports entry 1.
            // A list like "a, b" gives {"a", "b"}.
            if (lastTokenWasComma) {
                // An empty entry: leading, doubled or trailing comma.
                throw new IAException("The \"" + listName + "\" attribute cannot have " +
                        "empty entries.  Entry " + numEntries + " is empty in" +
                        ": \"" + listAsString.trim() + "\"");
            }
            // The result is null only when the input was null or blank. Otherwise it holds at
            // least one trimmed, non-empty entry.
            resultList =
                    (String[]) valueList.toArray(
                            new String[valueList.size()]);
        }
        return resultList;
    }
    
    //  The method used to check the various intermediate release attributes.
    private void checkIntermediateReleaseInformation() throws IAException {
        // Make sure that all 3 lists are the same length (an undefined list counts as 0).
        int intermediateReleaseIdentifiersListSize =
                ((intermediateReleaseIdentifiersList_ == null) ||
                        (intermediateReleaseIdentifiersList_.size() == 0)) ?
                0 :
                intermediateReleaseIdentifiersList_.size();
        int intermediateSupportDateCodesListSize =
                ((intermediateSupportDateCodesList_ == null) ||
                        (intermediateSupportDateCodesList_.size() == 0)) ?
                0 :
                intermediateSupportDateCodesList_.size();
        int intermediateInstallerSequencesListSize =
                ((intermediateInstallerSequencesList_ == null) ||
                        (intermediateInstallerSequencesList_.size() == 0)) ?
                0 :
                intermediateInstallerSequencesList_.size();
        if ((intermediateReleaseIdentifiersListSize != intermediateSupportDateCodesListSize) ||
                (intermediateReleaseIdentifiersListSize != intermediateInstallerSequencesListSize)) {
            // We exclude the case of all lists being null because it is valid for
            // all lists to be null, but not valid to have any mismatch between their sizes.
            throw new IAException("There is a mismatch in the list sizes of the " +
                    "\"" + "intermediateReleaseIdentifiersList" + "\" " +
                    "(" + intermediateReleaseIdentifiersListSize + "), " +
                    "\"" + "intermediateSupportDateCodesList" + "\" " +
                    "(" + intermediateSupportDateCodesListSize + "), and " +
                    "\"" + "intermediateInstallerSequencesList" + "\" " +
                    "(" + intermediateInstallerSequencesListSize + ") attributes.  " +
                    "They must all be the same size.");
        }
    }
    
    /**
     * Returns a list of all the release identifiers that correspond to the assemblies that
     * were installed between this <code>InstalledAssembly</code>'s
     * base and this assembly.  These intermediate assemblies are needed for this
     * <code>InstalledAssembly</code> to be considered complete, although they are
     * not explicitly dependended on by this assembly.  Some or none of them may need to be installed or updated.
     * @return a list as a <code>ReleaseId[]</code>.
     */
    public ReleaseId[] getIntermediateReleaseIdentifiersList() {
        // An empty internal list is reported as null, never as a zero-length array.
        return ((intermediateReleaseIdentifiersList_ == null) ||
                (intermediateReleaseIdentifiersList_.size() == 0)) ?
                null :
                (ReleaseId[]) intermediateReleaseIdentifiersList_.toArray(
                        new ReleaseId[intermediateReleaseIdentifiersList_.size()]);
    }
    
    //  Don't allow a public accesor since it should not be publically modified (rather via
    // setIntermediateReleaseInformation). 
    /**
     * Returns the name of the attribute where the release identifiers of this
     * assembly's intermediate releases is stored.
     * @return the name of the XML attribute.
     */
    public static final String getIntermediateReleaseIdentifiersListAttributeName() {return "intermediateReleaseIdentifiersList";}
    
    //  Method used for retrieving all the list's entries (used by toString()).
    public String getIntermediateReleaseIdentifiersListAsString() {
        // This returns null instead of "" when the list is empty, so setAttributesOn omits the
        // attribute.
        if ((intermediateReleaseIdentifiersList_ == null) ||
                (intermediateReleaseIdentifiersList_.size() == 0)) {
            return null;
        }
        // The entries are joined with a bare comma, e.g. "wnc.8.0.10.20,wnc.8.0.20.18".
        // getListEntries can split this form back.
        StringBuffer listString = new StringBuffer(
                ((ReleaseId) intermediateReleaseIdentifiersList_.get(0)).toString());
        for (int ii = 1; ii < intermediateReleaseIdentifiersList_.size(); ii++) {
            listString.append(",").append(
                    ((ReleaseId) intermediateReleaseIdentifiersList_.get(ii)).toString());
        }
        return listString.toString();
    }

    //  The method used to set the intermediateReleaseIdentifiersList_ field.
    private void setIntermediateReleaseIdentifiersList(ReleaseId[] intermediateReleaseIdentifiers)
            throws IAException {
        // Clearing the list is always allowed, even without a base release identifier.
        if (intermediateReleaseIdentifiers == null || intermediateReleaseIdentifiers.length == 0) {
            // This is acceptable.
            intermediateReleaseIdentifiersList_ = null;
            return;
        }
        if (this.getReleaseId() == null) {
            // The releaseIdenfifier must be defined before setting this attribute.
            throw new IAException("The \"" +
                    "releaseIdentifier" + "\" attribute must be defined before the \"" +
                    "intermediateReleaseIdentifiersList" + "\" attribute is defined.");
        }
        ReleaseId baseReleaseIdentifier = getBaseReleaseIdentifier();
        // Entries are range-checked against the base, so a list is only accepted once the base is
        // known.
        if (baseReleaseIdentifier == null) {
            // The base id version must be defined before setting this attribute, as we're checking values against it.
            throw new IAException("The \"" +
                    "baseReleaseIdentifier"+ "\" attribute must be defined before the \"" +
                    "intermediateReleaseIdentifiersList" + "\" attribute is defined.");
        }
        intermediateReleaseIdentifiersList_ =
                new ArrayList(1);
        // Each entry must be non-null, belong to this assembly, and lie strictly above the base
        // and at or below this assembly. For example, with base wnc.8.0.0.67 and this release
        // wnc.8.0.30.18, wnc.8.0.10.20 is accepted but wnc.8.0.0.67 is rejected.
        for (int ii = 0; ii < intermediateReleaseIdentifiers.length; ii++) {
            ReleaseId intermediateReleaseIdentifier = intermediateReleaseIdentifiers[ii];
            if (intermediateReleaseIdentifier == null) {
                // we do not accept a null entry in the list
                throw new IAException("The \"" +
                        "intermediateReleaseIdentifiersList" + "\" attribute " +
                        "entry number " + (ii + 1) + " was null.  The entire list may be null, but " +
                        "not an individual entry.");
            }
            if (!this.getReleaseId().hasSameAssemblyIdAs(intermediateReleaseIdentifier)) {
                // id does not match this assembly's assembly id
                throw new IAException("The \"" +
                        "intermediateReleaseIdentifiersList" + "\" attribute assembly " +
                        "id (" + intermediateReleaseIdentifier.toString() + "), entry number " + (ii + 1) + "," +
                        " does not match the assembly id of this assembly (" +
                        this.getReleaseId().toString() + ").");
            }
            if (this.getReleaseId().compareTo(intermediateReleaseIdentifier) < 0) {
                // list entry has a higher version than this assembly's
                throw new IAException("The \"" +
                        "intermediateReleaseIdentifiersList" + "\" attribute version (" +
                        intermediateReleaseIdentifier.toString() + "), entry number " + (ii + 1) + "," +
                        " must be no " +
                        "higher than the ReleaseId of this assembly (" +
                        this.getReleaseId().toString() + ").");
            }
            if (intermediateReleaseIdentifier.compareTo(baseReleaseIdentifier) <= 0) {
                // list entry must have version higher than base's
                throw new IAException("The \"" +
                        "intermediateReleaseIdentifiersList" + "\" attribute version (" +
                        intermediateReleaseIdentifier.toString() + "), entry number " + (ii + 1) + "," +
                        " must be greater than the \"" +
                        "baseReleaseIdentifier" + "\" attribute value used in " +
                        "this assembly (" + baseReleaseIdentifier.toString() + ").");
            }
            intermediateReleaseIdentifiersList_.add(intermediateReleaseIdentifier);
        }
    }
    
    private void setIntermediateReleaseIdentifiersList(String[] intermediateReleaseIdentifiers)
    throws IAException {
     
        // A null or zero-length array clears the list through the ReleaseId overload, which
        // accepts that without a base.
        if( intermediateReleaseIdentifiers == null || intermediateReleaseIdentifiers.length == 0) {
            setIntermediateReleaseIdentifiersList( (ReleaseId[])null );
            return;
        }
     
        ReleaseId[] releaseId = new ReleaseId[intermediateReleaseIdentifiers.length];
        
    	for(int i = 0; i < intermediateReleaseIdentifiers.length; i++) {
        	String id = intermediateReleaseIdentifiers[i];
        	// Entries are not trimmed here. An empty entry is rejected, and other values must
        	// parse as ReleaseId.
        	if( id == null || id.equals("")) {
        		throw new IAException("The \"" +
                        "intermediateReleaseIdentifiersList" + "\" attribute cannot have null or empty entries" +
                        ".  Entry " + (i + 1) + " was \"" + id + "\".");
        	}
        	else {
        		try {
        			releaseId[i] = ReleaseId.createFrom(id);
        		}
        		catch(ReleaseIdException e) {
        			throw new IAException(e, "Error parsing the \"" + "intermediateReleaseIdentifiersList" + "\" attribute '" + id + "'");
        		}
        	}
        }
        setIntermediateReleaseIdentifiersList(releaseId);
    }
    
    /**
     * Returns a list of all the support date codes that correspond to the assemblies that
     * were installed between this <code>InstalledAssembly</code>'s
     * base and this assembly.  These intermediate assemblies are needed for this
     * <code>InstalledAssembly</code> to be considered complete, although they are
     * not explicitly dependended on by this assembly.  Some or none of them may need to be installed or updated.
     * @return a list as a <code>String[]</code>.
     */
    public String[] getIntermediateSupportDateCodesList() {
        return ((intermediateSupportDateCodesList_ == null) ||
                (intermediateSupportDateCodesList_.size() == 0)) ?
                null :
                (String[]) intermediateSupportDateCodesList_.toArray(
                        new String[intermediateSupportDateCodesList_.size()]);
    }
    
    //  Don't allow a public accesor since it should not be publicly modified (rather via
    // setIntermediateReleaseInformation).
    /**
     * Returns the name of the attribute where the support date codes of this
     * assembly's correspond to the assemblies that were installed between this assembly
     * and its base.
     * @return the name of the XML attribute.
     */
    public static final String getIntermediateSupportDateCodesListAttributeName() {return "intermediateSupportDateCodesList";}
    
    //  Method used for retrieving all the list's entries (used by toString()).
    public String getIntermediateSupportDateCodesListAsString() {
        if ((intermediateSupportDateCodesList_ == null) ||
                (intermediateSupportDateCodesList_.size() == 0)) {
            return null;
        }
        StringBuffer listString = new StringBuffer(
                (String)intermediateSupportDateCodesList_.get(0));
        for (int ii = 1; ii < intermediateSupportDateCodesList_.size(); ii++) {
            listString.append(",").append(
                    (String)intermediateSupportDateCodesList_.get(ii));
        }
        return listString.toString();
    }

    //  The method used to set the intermediateSupportDateCodesList_ field.
    private void setIntermediateSupportDateCodesList(String[] intermediateSupportDateCodes)
            throws IAException {
        // Unlike the release identifiers, support date codes are only checked for being non-blank.
        // They are not compared with the base or current support date code.
        if (intermediateSupportDateCodes == null || intermediateSupportDateCodes.length == 0) {
            // This is acceptable.
            intermediateSupportDateCodesList_ = null;
            return;
        }
        intermediateSupportDateCodesList_ =
                new ArrayList(intermediateSupportDateCodes.length);
        for (int ii = 0; ii < intermediateSupportDateCodes.length; ii++) {
            String intermediateSupportDateCode = intermediateSupportDateCodes[ii];
            // Entries are stored trimmed, so " M010" is saved as "M010".
            intermediateSupportDateCode = intermediateSupportDateCode.trim();
            if (intermediateSupportDateCode.equals("")) {
                throw new IAException("A \"" +
                        "intermediateSupportDateCodesList" + "\" attribute cannot have " +
                        "null or empty entries.  Entry " + (ii + 1) + " was \"" +
                        intermediateSupportDateCode + "\".");
            }
            intermediateSupportDateCodesList_.add(intermediateSupportDateCode);
        }
    }
    
    /**
     * Returns a list of all the installer sequences that correspond to the assemblies that
     * were installed between this <code>InstalledAssembly</code>'s
     * base and this assembly.  These intermediate assemblies are needed for this
     * <code>InstalledAssembly</code> to be considered complete, although they are
     * not explicitly dependended on by this assembly.  Some or none of them may need to be installed or updated.
     * @return a list as a <code>String[]</code>.
     */
    public String[] getIntermediateInstallerSequencesList() {
        return ((intermediateInstallerSequencesList_ == null) ||
                (intermediateInstallerSequencesList_.size() == 0)) ?
                null :
                (String[]) intermediateInstallerSequencesList_.toArray(
                        new String[intermediateInstallerSequencesList_.size()]);
    }
    
    //  Don't allow a public accesor since it should not be publicly modifed (rather via
    // setIntermediateReleaseInformation) .
    /**
     * Returns the name of the attribute where the installer sequence numbers of this
     * assembly's correspond to the assemblies that were installed between this assembly
     * and its base.
     * @return the name of the XML attribute.
     */
    public static final String getIntermediateInstallerSequencesListAttributeName() {return "intermediateInstallerSequencesList";}
    
    //  Converts the given installer sequences to numbers.
    public int[] getIntermediateInstallerSequencesList(String[] sequences)
            throws IAException {
        // This converts each entry with Integer parsing. For example, {"20","18"} gives {20, 18},
        // while null or an empty array gives null.
        if (sequences == null || sequences.length == 0) {
            return null;
        }
        int[] results = new int[sequences.length];
        int ii = 0;
        try {
            // ii is declared outside the loop so that the failing entry can be named in the
            // exception.
            for (ii = 0; ii < sequences.length; ii++) {
                results[ii] =(new Integer(sequences[ii])).intValue();
            }
        } catch (NumberFormatException e) {
            throw new IAException(e,"Error parsing the \"" +
                    "intermediateInstallerSequencesList" + "\" attribute " +
                    "value: '" + sequences[ii] + "'");
        }
        return results;
    }
    
    public String getIntermediateInstallerSequencesListAsString() {
        if ((intermediateInstallerSequencesList_ == null) ||
                (intermediateInstallerSequencesList_.size() == 0)) {
            return null;
        }
        StringBuffer listString = new StringBuffer((String)intermediateInstallerSequencesList_.get(0));
        for (int ii = 1; ii < intermediateInstallerSequencesList_.size(); ii++) {
            listString.append(",").append((String)intermediateInstallerSequencesList_.get(ii));
        }
        return listString.toString();
    }

    //  The method used to set the intermediateInstallerSequencesList_ field.
    private void setIntermediateInstallerSequencesList(String[] intermediateInstallerSequences)
            throws IAException {
        // Installer sequences are stored as trimmed strings without any numeric check. Numeric
        // conversion is done only by the int[] helper above.
        if (intermediateInstallerSequences == null || intermediateInstallerSequences.length == 0) {
            // This is acceptable.
            intermediateInstallerSequencesList_ = null;
            return;
        }
        intermediateInstallerSequencesList_ =
                new ArrayList(intermediateInstallerSequences.length);
        for (int ii = 0; ii < intermediateInstallerSequences.length; ii++) {
            String intermediateInstallerSequence = intermediateInstallerSequences[ii];
            intermediateInstallerSequence = intermediateInstallerSequence.trim();
            if (intermediateInstallerSequence.equals("")) {
                throw new IAException("The \"" +
                        "intermediateInstallerSequencesList" + "\" attribute cannot have " +
                        "null or empty entries.  Entry " + (ii + 1) + " was \"" +
                        intermediateInstallerSequence + "\".");
            }
            intermediateInstallerSequencesList_.add(intermediateInstallerSequence);
        }
    }
    
    // Install Registry object access functions
    
    /**
     * Returns an array of all the <code>InstalledAssembly</code> objects that are installed
     * in the registry directory known to the running product.  Only those assemblies
     * deemed to be fully installed will be returned; the list will not contain assemblies
     * that were merely staged, or only partially installed.
     * @return an array of <code>InstalledAssembly</code>.
     */
    static InstalledAssembly[] findInstalledAssemblies()
            throws IAException {

        return findInstalledAssemblies(true);
    }
    
    /**
     * Returns an array of all the <code>InstalledAssembly</code> objects that are known
     * to the running product.
     * @param onlyFullyInstalled if <code>true</code> then only those assemblies deemed to
     *      be installed are returned; <code>false</code> indicates that all assemblies
     *      should be returned, including those to be installed, and those that were
     *      already staged, but not necessarily installed.
     * @return an array of <code>InstalledAssembly</code>.
     */
    static InstalledAssembly[] findInstalledAssemblies(boolean onlyFullyInstalled)
            throws IAException {
        // The registry directory is fetched with argument true, while getInstalledAssembly uses
        // false and tolerates a null result.
        File installRegistryDir = IAConstants.getRegistryDir(true);
        File installRegistryMergeDir = IAConstants.getRegistryMergeDir();
        
        class InstalledAssemblyFileFilter implements FileFilter {
            public boolean accept(File file) {
                return file.getName().toLowerCase().endsWith(".ia");
            }
        }
        
        InstalledAssemblyFileFilter filter = new InstalledAssemblyFileFilter();
        
        File[] installRegistryFiles = installRegistryDir.listFiles(filter);
        // collect the file names of both directories in a set so that there are no duplicate names;
        // the names keep the case in which they were found
        TreeSet assmNames = new TreeSet();
        for (int i = 0; i < installRegistryFiles.length; i++) {
            assmNames.add(installRegistryFiles[i].getName());
        }
        
        if (installRegistryMergeDir.exists()) {
            File[] installRegistryMergeFiles = installRegistryMergeDir.listFiles(filter);
            for (int i = 0; i < installRegistryMergeFiles.length; i++) {
                assmNames.add(installRegistryMergeFiles[i].getName());
            }
        }
        
        // convert names to string array
        String[] assmNamesArray = (String[])assmNames.toArray(new String[assmNames.size()]);
       
        ArrayList installedAssemblyList = new ArrayList(assmNamesArray.length);
        
        for (int i = 0; i < assmNamesArray.length; i++) {
            File installRegistryFile = new File(installRegistryDir, assmNamesArray[i]);
            File installRegistryMergeFile = new File(installRegistryMergeDir, assmNamesArray[i]);
            InstalledAssembly installedAssemblyFor = null;
           
            // A staged copy in the merge directory takes precedence over the registry copy.
            if (installRegistryMergeFile.exists()) {
                // read in merged assm
                installedAssemblyFor = new InstalledAssembly(installRegistryMergeFile);
                // when the registry code is current, merge the staged assembly into the registry now
                if(InstallationRegistryCodeManager.installersInstallRegistryCodeIsCurrent()) {
                    installedAssemblyFor.saveToRegistryDir(); // will merge in installedobjects
                    installRegistryMergeFile.delete(); // no longer needed
                    installedAssemblyFor = new InstalledAssembly(installRegistryFile);
                }          
            } else {
                // Without a staged copy, the registry file is read directly. The name came from a
                // directory listing, so the file is expected to exist.
                installedAssemblyFor = new InstalledAssembly(installRegistryFile); 
            }
            
            // With onlyFullyInstalled set, assemblies whose isInstalled is false are left out.
            if (onlyFullyInstalled == false || installedAssemblyFor.isInstalled()) {
                installedAssemblyList.add(installedAssemblyFor);
            }       
        } // for
        
        return (InstalledAssembly[]) installedAssemblyList.toArray(
                new InstalledAssembly[installedAssemblyList.size()]);
    }
    
    /**
     * Returns the fully installed <code>InstalledAssembly</code> associated with the
     * assembly identifier passed.  If no such <code>InstalledAssembly</code> is installed
     * in the registry directory known to the running product, <code>null</code> is returned.
     * @param assemblyId the assembly identifier of the desired <code>InstalledAssembly</code>.
     * @return the matching <code>InstalledAssembly</code>, or <code>null</code> if no matching
     *      <code>InstalledAssembly</code> was found, or if the assembly is not fully installed.
     */
    public InstalledAssembly getInstalledAssembly(String assemblyId) throws IAException {
        return getInstalledAssembly(assemblyId, true);
    }
    
    /**
     * Returns the <code>InstalledAssembly</code> associated with the assembly identifier
     * passed.  If no such <code>InstalledAssembly</code> is staged in the registry
     * directory known to the running product, <code>null</code> is returned.
     * @param assemblyId the assembly identifier of the desired <code>InstalledAssembly</code>.
     * @param onlyFullyInstalled if <code>true</code> then only a fully installed assembly will
     * be returned; <code>false</code> indicates that any minimally staged assembly can be
     * returned.
     * @return the matching <code>InstalledAssembly</code>, or <code>null</code> if no matching
     *      <code>InstalledAssembly</code> was found, or if no installed assembly is fully installed.
     */
    public InstalledAssembly getInstalledAssembly(String assemblyId, boolean onlyFullyInstalled) throws IAException {
        InstalledAssembly installedAssemblyFor = null;
        File installRegistryDir = IAConstants.getRegistryDir(false);
          
        if (installRegistryDir != null) {
            // Registry file names are looked up in lower case, so an assembly id of "IE" is looked
            // for as "ie.ia".
            File installRegistryFile = new File(installRegistryDir, assemblyId.toLowerCase() + ".ia");
            if(installRegistryFile.exists()) {
                InstalledAssembly ia = new InstalledAssembly(installRegistryFile);
                 // A file that exists but whose assembly is not installed yields null when
                 // onlyFullyInstalled is true.
                 if (onlyFullyInstalled == false || ia.isInstalled()) {
                    installedAssemblyFor = ia;
                 }
            }
        }
        return installedAssemblyFor;
    }
    
    /**
     * Saves the staged <code>InstalledAssembly</code> staged in the registry directory known to the
     * running product.
     * @throws IAException if the assembly cannot be saved to the staging directory.
     */
    public void saveToRegistryDir() throws IAException {
        logInstallerMessage("Saving assembly: " + this.getAssemblyId());
        // This repeats the version guard of setAttributesOn before any merging, so nothing is
        // merged or written for an assembly newer than this installer.
        if (getInstregVersion() > InstallationRegistryCodeManager.getInstallersInstregVersion()) {
            throw new IAException(instassmResource.class.getName(),
                    "55",
                    new Object[] {this.getReleaseId().getAssemblyId(),Integer.valueOf(getInstregVersion()),Integer.valueOf(InstallationRegistryCodeManager.getInstallersInstregVersion())});
            
        }
        // Merging decides mergeOutOfProcess_. It must run before choosing the target directory.
        mergeAssemblyWithInstalledAssembly();
        if(mergeOutOfProcess_) {
            // When the registry code is not current, the assembly goes to the merge directory.
            // findInstalledAssemblies merges it later, when the code is current.
            saveToDir(IAConstants.getRegistryMergeDir());
        } else {
            super.saveToRegistryDir();
        }
    }
    
    /**
     * Merges this staged assembly into an already installed assembly found in
     * the registry directory known to the running product, if any.
     * The method favors the HIGHEST version of the conflicting assemblies.
     */
    void mergeAssemblyWithInstalledAssembly() throws IAException {  
        // Merging is postponed when the registry code is not current. The flag stays set for this
        // object afterwards.
        if(!InstallationRegistryCodeManager.installersInstallRegistryCodeIsCurrent()) {
            mergeOutOfProcess_ = true;
            return;
        }
        
        // Any existing registry entry is merged, including one that is not fully installed.
        InstalledAssembly ia = getInstalledAssembly(this.getReleaseId().getAssemblyId(), false);
        if (ia != null) { 
            // has previous version of assembly been installed
            logInstallerMessage("Merging this assembly with installed assembly=" + ia.getReleaseId().toString());
            // Only a strictly higher installed release replaces the header. An equal or lower
            // installed release leaves this assembly's header as is.
            if(ia.getReleaseId().compareTo(this.getReleaseId()) > 0) {
                
                // Header values are not taken from an installed assembly written by a newer
                // instreg version.
                if (ia.getInstregVersion() > InstallationRegistryCodeManager.getInstallersInstregVersion()) {
                    throw new IAException(instassmResource.class.getName(),
                            "56",
                            new Object[] {this.getReleaseId().getAssemblyId(), Integer.valueOf(ia.getInstregVersion()), Integer.valueOf(InstallationRegistryCodeManager.getInstallersInstregVersion())});
                }
                
                // a newer version exists already, we take over its header values
                releaseIdentifier_ = ia.releaseIdentifier_;
                displayName_ = ia.displayName_;
                versionCode_ = ia.versionCode_;
                this.supportDateCode_ = ia.supportDateCode_;
                this.supportReleaseNumber_ = ia.supportReleaseNumber_;
                // The installer sequence is cleared because this header now describes the
                // installed release rather than this installer.
                this.setInstallerSequence("");
            }
            // The union of both component sets is kept. For the same component id, this assembly's
            // entry wins because it is added last.
            if(ia.installedComponents_ != null || this.installedComponents_ != null ) {
                TreeMap m = new TreeMap();
                if(ia.installedComponents_ != null) {
                    m.putAll(ia.installedComponents_);
                }
                if (this.installedComponents_ != null) {
                    m.putAll(this.installedComponents_);
                }
                this.installedComponents_ = m;   
            }
                        
        } 
    }
    
    protected String getSaveToFileName() {
        // the file is named after the assembly id
        return IAConstants.getFileNameForIaFile(this.getReleaseId().getAssemblyId());
    }
    
    protected String getRootElementName() {
        return "InstalledAssembly";
    }
    
    static final private String[] EMPTY_STRING_ARRAY = new String[0];
    
    // this is only for installed components, not extra installed ones (installer does not write extraInstalledComponents)
    public String[] getInstalledComponentIds() {
       
        if(installedComponents_ == null) {
            return EMPTY_STRING_ARRAY;
        } else {
            // The ids come back in sorted order because the map is a TreeMap.
            return (String[])installedComponents_.keySet().toArray(EMPTY_STRING_ARRAY);
        }
    }
    
    /**
     * Sets an InstalledComponent as "installed" for this assembly.  The id of the component
     * must exist in the InstallerComponentMap embedded in this assembly.
     */
    public void setComponentIsInstalled(String uniqueId, boolean isInstalled) throws IAException {
        // Marking a component as installed fills the map on first use. Removing an unknown id has
        // no effect.
        if (installedComponents_ == null) {
            installedComponents_ = new TreeMap();
        }
        if(!isInstalled) {
            installedComponents_.remove(uniqueId);
        } else {
            // Adding an id that is already present keeps the existing entry with its versions.
            if(((InstalledComponent)installedComponents_.get(uniqueId)) == null) {
                // only add if it doesn't exist yet
                InstalledComponent component = new InstalledComponent(uniqueId);
                installedComponents_.put(uniqueId, component);
            }
        }
    }
    
    private Element getInstallerElement() {
        // it always returns the first extension node named Installer
        if(extensionNodes_ == null) {
            return null;
        }
        Iterator i = extensionNodes_.iterator();
        while (i.hasNext()) {
            Node n = (Node) i.next();
            // Only the first Installer element among the retained children is searched.
            if(n instanceof Element && n.getNodeName().equals("Installer")) {
                return (Element) n;
            }
        }
          
        return null;
    }
    
    /**
     * Returns the unique ids of the components referenced by the features with the given short names.
     */
    public String[] getComponentIdsForFeatures(String[] shortNames) {
        Element e = getInstallerElement();
        if (e == null) {
            return null;
        }
        // A sorted set removes component ids that are referenced by several requested features.
        TreeSet set = new TreeSet();
            
        NodeList featureNodes  = e.getElementsByTagName("Feature");
        // Feature elements are matched anywhere below the Installer element by exact short name. A
        // name with no match adds nothing.
        for(int i = 0; i < shortNames.length; i++) {
            for (int j = 0; j < featureNodes.getLength(); j++) {
                Element feature = (Element) featureNodes.item(j);
                String shortName = feature.getAttribute("shortName");
                if (!(shortName.equals(shortNames[i]))) {
                    // not the feature we are looking for
                    continue;
                }
                NodeList componentRefNodes  = feature.getElementsByTagName("ComponentRef");
                for (int k = 0; k < componentRefNodes.getLength(); k++) {
                    Element componentRef = (Element) componentRefNodes.item(k);
                    String uniqueId = componentRef.getAttribute("uniqueId");
                    set.add(uniqueId);
                    // we will see which components actually exist in installer map when we get the InstalledComponent
                }
            }
        }
        return (String[])set.toArray(EMPTY_STRING_ARRAY);          
    }
    
    /**
     * returns an InstalledComponent, which must exist in the InstallerComponentMap embedded in this assembly
     */
    public InstalledComponent getInstalledComponent(String id) {
        if (installedComponents_ == null) {
            return null;
        }
        return (InstalledComponent) this.installedComponents_.get(id);
    }
    
    // replaces every character that is not a letter or digit with '_', dropping a leading one
    public static String sanitizeComponentShortName(String shortName) {
        // For example, "-my comp" becomes "my_comp": the leading dash is dropped and the space
        // becomes "_". A leading run such as "__x" is removed entirely, giving "x".
        StringBuffer sb = new StringBuffer(shortName);
        for (int i = 0; i < sb.length(); i++) {
            if (!Character.isLetterOrDigit(sb.charAt(i))) {
                sb.setCharAt(i,'_');
                // After deleting at index 0, the counter steps back so the character that moved
                // into position 0 is checked too.
                if(i == 0) {
                    sb.deleteCharAt(0);
                    i--;
                }
            }
        }
        return sb.toString();
    }
    
    private Element getComponentElement(String uniqueId) {
        Element e = getInstallerElement();
        if (e == null) {
            return null;
        }
            
        // This searches Component elements anywhere below the Installer element. The first one
        // with the same unique id wins.
        NodeList nodeList  = e.getElementsByTagName("Component");
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element component = (Element) nodeList.item(i);
            String id = component.getAttribute("uniqueId");
            if (id.equals(uniqueId)) {
                return component;
            }
        }
        // not found
        return null;
    }
    
    
    
     /**
     * Returns the Product Id for this assembly
     */
    public String getProductId() {
        Element p = getProductElement();
        if (p == null) {
            return null;
        }
        return p.getAttribute("uniqueId");          
    }
    
     /**
     * Returns the Product Name for this assembly
     */
    public String getProductName() {
        Element p = getProductElement();
        if (p == null) {
            return null;
        }
        return p.getAttribute("name");   
    }
    
    
    private Element getProductElement() {
        Element e = getInstallerElement();
        if (e == null) {
            return null;
        }
            
        // Only the first Product element below the Installer is used.
        NodeList nodeList  = e.getElementsByTagName("Product");
        if(nodeList.getLength() > 0) {
            return (Element) nodeList.item(0);
        } else {
            // not found
            return null;
        }
    }
    
    /**
     * Prints the message when running inside an installer.
     */
    private void logInstallerMessage(String message) {
        // Messages are printed only when running inside an installer. Otherwise logging is silent.
        if (IAConstants.inAnInstaller()) {
            System.out.println(message);
        }
    }
    
    public String toString() {
        return toString(", ");
    }
    
    /**
     * The delimiter separates the fields. main passes a newline plus indent to print one attribute
     * per line.
     */
    public String toString(String delimiter) {
        StringBuffer value = new StringBuffer();
        
        value.append("releaseIdentifier" + "=\"" + this.getReleaseId().toString() + "\"" ).append(delimiter);
    
        value.append("displayName" + "=\"" + this.getDisplayLabel() + "\"").append(delimiter);
        
        value.append("supportReleaseNumber" + "=\"" + this.getSupportReleaseNumber() + "\"").append(delimiter);
        
        value.append("versionCode" + "=\"" + this.getVersionCode() + "\"").append(delimiter);
        
        value.append("supportDateCode" + "=\"" + this.getSupportDateCode() + "\"").append(delimiter);
                
        value.append( "installerSequence" + "=\"" + this.getInstallerSequence() + "\"").append(delimiter);
        
        value.append("incomplete" + "=\"" + !this.isComplete() + "\"").append(delimiter);
    
        value.append("baseReleaseIdentifier" + "=\"" + this.getBaseReleaseIdentifier() + "\"").append(delimiter);
        
        value.append("baseSupportDateCode" + "=\"" + this.getBaseSupportDateCode() + "\"").append(delimiter);
    
        value.append("baseInstallerSequence" + "=\"" + this.getBaseInstallerSequence() + "\"").append(delimiter);
        
        value.append("intermediateReleaseIdentifiersList" + "=\"" +
                this.getIntermediateReleaseIdentifiersListAsString() + "\"").append(delimiter);
        
        value.append("intermediateSupportDateCodesList" + "=\"" +
                this.getIntermediateSupportDateCodesListAsString() + "\"").append(delimiter);
        
        value.append("intermediateInstallerSequencesList" +
                "=\"" + this.getIntermediateInstallerSequencesListAsString() + "\"").append(delimiter);
        
        return value.toString();
    }

    //----------------------------------------------------------------------
    //  InstalledComponent class definition.
    //----------------------------------------------------------------------
    
    /**
     * Provides access to the data stored in a InstalledComponent element.  
     */
    public class InstalledComponent {
        
        private String id_;
        private String name_;
        private String shortName_;
        private ReleaseId componentVersion_;
        private ReleaseId productVersion_;
        
        /**
         * Builds a component from the Installer's Component definition. A missing definition or a
         * missing required attribute throws.
         */
        InstalledComponent(String uniqueId) throws IAException {
            this.id_ = uniqueId;
            Element element = getComponentElement(uniqueId);
            validateComponent(element, "Component");
            name_ = element.getAttribute("name");
            // shortName_ must be set before createComponentVersion, because the component version
            // is prefixed with the sanitized short name.
            shortName_ = element.getAttribute("shortName");
            // if we are creating an InstalledComponent from something in the InstallerComponentMap,
            // all we lack is the productVersion, which will default to the assembly version used for
            // the ia file of the assembly itself
            // the componentVersion is taken from the componentMap setting
            componentVersion_ = createComponentVersion(element.getAttribute("version"));
            // A newly installed component takes the assembly's current release identifier as its
            // product version.
            productVersion_ = InstalledAssembly.this.getReleaseId();
        }
        
        InstalledComponent(Element el) throws IAException {
            // Validation also fills in a missing name, shortName, version or productVersion on the
            // element, with a warning, before they are read below.
            this.validateComponent(el, "InstalledComponent");
            id_ = el.getAttribute("uniqueId");
            name_ = el.getAttribute("name");
            shortName_ = el.getAttribute("shortName");
            componentVersion_ = this.createComponentVersion(el.getAttribute("version"));
            try {
                // Stored product versions hold only the release component, so the assembly id is
                // put back in front to form a full ReleaseId.
                productVersion_ = ReleaseId.createFrom(InstalledAssembly.this.getReleaseId().getAssemblyId() + "." +el.getAttribute("productVersion") );
            } catch (ReleaseIdException e) {
                throw new IAException(e,"Error parsing product release id from installed component element using: \"" + el.getAttribute("productVersion") + "\"");
            }
        }
        
        private ReleaseId createComponentVersion(String version) throws IAException {
            // The component version is stored as "<sanitizedShortName>.<version>", e.g. shortName
            // "my comp" and version "1.2" give "my_comp.1.2".
            String rid = InstalledAssembly.sanitizeComponentShortName(shortName_) + "." + version;
            try {
                return ReleaseId.createFrom(rid);
            } catch (ReleaseIdException e) {
                throw new IAException(e,"Error parsing component version using: \"" + rid + "\"");
            }
        }
        
        private void validateComponent(Element e, String elementName) throws IAException {
            if (e == null) {
                throw new IAException("The component does not exist in the registry.");
            }
            if (!e.getNodeName().equals(elementName)) {
                throw new IAException(
                        "Expected element type \"" +
                        elementName + "\", found \"" + e.getNodeName() + "\".");
            }
            String assemblyEl = "InstalledAssembly";
            String installedComponentEl = "InstalledComponent";
            String installedAssemblyReleaseIdentifierAttr = "releaseIdentifier";
            
            final String nameAttr = "name";
            // For InstalledComponent elements, a missing name is repaired with the assembly id.
            // For Component elements, validateComponentHasAttribute throws instead.
            if (!validateComponentHasAttribute(e, nameAttr, elementName) && elementName.equals(installedComponentEl)) {
                    // we can fix this, and we give a warning
                    String assemblyBeanName = InstalledAssembly.this.getAssemblyId();
                    e.setAttribute(nameAttr, assemblyBeanName);
                    System.err.println("WARNING:    Assigning the " + assemblyEl + " \"" + installedAssemblyReleaseIdentifierAttr + "\" attribute assembly id value (" +
                            assemblyBeanName + ")" + " to the \"" + nameAttr + "\" attribute.");
            }
            final String shortNameAttr = "shortName";
            if (!validateComponentHasAttribute(e, shortNameAttr, elementName) && elementName.equals(installedComponentEl)) {
                // we can fix this, and we give a warning
                String assemblyBeanName = InstalledAssembly.this.getAssemblyId();
                e.setAttribute(shortNameAttr, assemblyBeanName);
                System.err.println("WARNING:    Assigning the " + assemblyEl + " \"" +
                    installedAssemblyReleaseIdentifierAttr + "\" attribute assembly id value (" +
                    assemblyBeanName + ")" + " to the \"" + shortNameAttr + "\" attribute.");
            }
            
            final String versionAttr = "version";
            if (!validateComponentHasAttribute(e, versionAttr, elementName) && elementName.equals(installedComponentEl)) {
                // we can fix this, and we give a warning, we will use the current assembly version
                setVersionAttributeOn(e, versionAttr, InstalledAssembly.this.releaseIdentifier_);
                System.err.println("WARNING:    Assigning the " + assemblyEl + " \"" +
                    installedAssemblyReleaseIdentifierAttr + "\" attribute value (" +
                    e.getAttribute(versionAttr) + ")" + " to the \"" + versionAttr + "\" attribute.");
            }
            final String productVersionAttr = "productVersion";
            if(elementName.equals(installedComponentEl) && !validateComponentHasAttribute(e, productVersionAttr, elementName)) {
                    setVersionAttributeOn(e, productVersionAttr, InstalledAssembly.this.releaseIdentifier_);
                System.err.println("WARNING:    Assigning the " + assemblyEl + " \"" +
                    installedAssemblyReleaseIdentifierAttr + "\" attribute value (" +
                    e.getAttribute(productVersionAttr) + ")" + " to the \"" + productVersionAttr + "\" attribute.");
            } 
            try {
                // This only checks that the version text parses as a ReleaseId; the parsed value
                // is discarded.
                ReleaseId.createFrom(e.getAttribute("version"));
            } catch (ReleaseIdException e1) {
                throw new IAException(e1,"Error parsing component version from referenced component.");
            }
            // Only InstalledComponent elements carry a product version to check.
            if(e.getNodeName().equals("InstalledComponent")) {
                try {
                    ReleaseId.createFrom(e.getAttribute("productVersion"));
                } catch (ReleaseIdException e1) {
                    throw new IAException(e1,"Error parsing product release id from referenced component.");
                }
            }
            
        }
        
        private boolean validateComponentHasAttribute(Element e, String attrName, String parentElementName) throws IAException {
            // An empty attribute counts as missing, the same as an absent one.
            if (e.getAttribute(attrName) != null && e.getAttribute(attrName).length() != 0) {
                return true;
            }
            // Missing attributes are fatal on Component definitions but only produce a warning on
            // InstalledComponent elements.
            if (parentElementName.equals("Component")) {
                throw new IAException(parentElementName + " element does not have the required attribute \"" +
                    attrName + "\": " + e.toString());
            } else {
                System.err.println("WARNING: " + parentElementName + " element " + e.getAttribute("uniqueId") + " does not have the required attribute \"" +
                    attrName + "\"");
            }
            return false;
        }
        
        public String getComponentId() {
            return id_;
        }
        
        public String getName() {
            return name_;
        }
        
        public String getShortName() {
            return shortName_;
        }

        public ReleaseId getComponentVersion() {
            return componentVersion_;
        }
        
        public ReleaseId getProductVersion() {
            return productVersion_;
        }
        
        public int compareProductVersion(InstalledComponent other) {
            return this.getProductVersion().compareTo(other.getProductVersion());
        }
        
        public int compareComponentVersion(InstalledComponent other) {
            return this.getComponentVersion().compareTo(other.getComponentVersion());
        }
        
        
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("uniqueId").append("= \"").append(this.getComponentId()).append("\"");
            sb.append(", ").append("name= \"").append(this.getName()).append("\"");
            sb.append(", ").append("shortName= \"").append(this.getShortName()).append("\"");
            sb.append(", ").append("version= \"").append(this.getComponentVersion().toString()).append("\"");
            sb.append(", ").append("productVersion= \"").append(this.getProductVersion().toString()).append("\"");
            return sb.toString();
        }
        
        protected void setAttributesOn(Element e) throws IAException {
            e.setAttribute("uniqueId", id_);
            e.setAttribute("name", name_);
            e.setAttribute("shortName", shortName_);
            // Only the release component of each version is written. The reader restores the
            // prefixes from the short name and the assembly id.
            setVersionAttributeOn(e, "version", componentVersion_);
            setVersionAttributeOn(e, "productVersion", productVersion_);
            // Validation runs after writing, so an element produced here meets the same rules as
            // one read from a file.
            validateComponent(e, "InstalledComponent");
        }
        
        protected void setVersionAttributeOn(Element e, String attrName, ReleaseId value) throws IAException {
            e.setAttribute(attrName, value.getReleaseIdComponent());
        }
        
        public void updateComponentVersion(String newVersion) throws IAException {
            try {
                // The short-name prefix is applied in the same way as in createComponentVersion.
                componentVersion_ = ReleaseId.createFrom(InstalledAssembly.sanitizeComponentShortName(shortName_) + "." + newVersion);
            } catch (ReleaseIdException e) {
                throw new IAException(e, "Unable to update component version number.");
            }
        }
        
        public void updateProductVersion(ReleaseId newVersion) {
            // The new product version is stored as given, without checking its assembly id.
            this.productVersion_ = newVersion;
        }

    }

    /**
     * Command line entry point. It prints one ia file (-f), prints one assembly from a registry
     * (-a with -d), or creates an ia file from the given attributes.
     */
    public static void main(String[] args) {
        
        String displayName = null;
        String versionCode = null;
        String supportDateCode = null;
        String supportReleaseNumber = null;
        String installerSequence = "";
        boolean complete = true;
        
        String installRegistryDir = null;
        Integer seqInt = null;
        
        String installedAssemblyToRead = null;
        
        String releaseIdentifier = null;
        String baseReleaseIdentifier = null;
        String baseSupportDateCode = null;
        String baseInstallerSequence = null;
        String intermediateReleaseIdentifiersList = null;
        String intermediateSupportDateCodesList = null;
        String intermediateInstallerSequencesList = null;
        
        File installerComponentMapFile = null;
        
        int c;
        try {
            
            // translate dashes that look like -- or - to - (correct quoting should be as follows
            // java -cp ... InstalledAssembly \-\-installedAssemblyFile xx\xx\ie.ia
            convertLeadingLongDashesToRegularDashes(args);
            
            final LongOpt[] longOpts = new LongOpt[19];

            longOpts[0] = new LongOpt("help", LongOpt.NO_ARGUMENT, null, 'h');
            longOpts[1] = new LongOpt("installedAssemblyFile", LongOpt.REQUIRED_ARGUMENT, null, 'f');
            longOpts[2] = new LongOpt("installedAssembly", LongOpt.REQUIRED_ARGUMENT, null, 'a');
            longOpts[3] = new LongOpt("installRegistry", LongOpt.REQUIRED_ARGUMENT, null, 'R');  //alternate
            longOpts[4] = new LongOpt("installRegistryDirectory", LongOpt.REQUIRED_ARGUMENT, null, 'd');
            longOpts[5] = new LongOpt("releaseIdentifier", LongOpt.REQUIRED_ARGUMENT, null, 'r');
             longOpts[6] = new LongOpt("displayName", LongOpt.REQUIRED_ARGUMENT, null, 'N');       
            longOpts[7] = new LongOpt("versionCode", LongOpt.REQUIRED_ARGUMENT, null, 'v');
            longOpts[8] = new LongOpt("supportDateCode", LongOpt.REQUIRED_ARGUMENT, null, 'c');    
            longOpts[9] = new LongOpt("supportReleaseNumber", LongOpt.REQUIRED_ARGUMENT, null, 'n');       
            longOpts[10] = new LongOpt("installerSequence", LongOpt.REQUIRED_ARGUMENT, null, 's');       
            longOpts[11] = new LongOpt("isComplete", LongOpt.REQUIRED_ARGUMENT, null, 'i');
            longOpts[12] = new LongOpt("baseReleaseIdentifier", LongOpt.REQUIRED_ARGUMENT, null, 'b');
            longOpts[13] = new LongOpt("baseSupportDateCode", LongOpt.REQUIRED_ARGUMENT, null, 'B');
            longOpts[14] = new LongOpt("baseInstallerSequence", LongOpt.REQUIRED_ARGUMENT, null, 'q');
            longOpts[15] = new LongOpt("intermediateReleaseIdentifiersList", LongOpt.REQUIRED_ARGUMENT, null, 'm');
            longOpts[16] = new LongOpt("intermediateSupportDateCodesList", LongOpt.REQUIRED_ARGUMENT, null, 'M');       
            longOpts[17] = new LongOpt("intermediateInstallerSequencesList", LongOpt.REQUIRED_ARGUMENT, null, 'Q');       
            longOpts[18] = new LongOpt("installerComponentMap", LongOpt.REQUIRED_ARGUMENT, null, 'I');       

            Getopt g =
                new Getopt(
                    InstalledAssembly.class.getName(),
                    args,
                    "-hf:a:A:R:d:r:N:v:c:n:s:i:b:B:q:m:M:Q:I:",
                    longOpts,
                    false);
            while ((c = g.getopt()) != -1) {
                switch (c) {
                    case 'f' :
                        File f = new File(checkGetOptarg(c, g.getOptarg(), ""));
                        if (!f.exists()) {
                            System.out.println("ERROR: InstalledAssembly file does not exist: \"" + f + "\"");
                            // Exit code -2 marks a missing input file, as it does for a missing
                            // component map.
                            System.exit(-2);
                        }
                        // its a valid ia file, we print it and exit
                        InstalledAssembly ia = new InstalledAssembly(f);
                        System.out.println("");
                        System.out.println(ia.toString("\n  "));
                        // The -f option is handled immediately: the file is printed and the
                        // program exits, ignoring any later options.
                        System.exit(0);
                        break;
                        
                    case 'a' :
                        installedAssemblyToRead = checkGetOptarg(c, g.getOptarg(), "");
                    	break;
                    case 'd' :
                        installRegistryDir = checkGetOptarg(c, g.getOptarg(), "");
                        
                        break;
                    case 'r' :
                        releaseIdentifier = checkGetOptarg(c, g.getOptarg());
                        break;
                    case 'b':
                    	baseReleaseIdentifier = checkGetOptarg(c, g.getOptarg());
                    	break;
                    case 'B':
                        baseSupportDateCode = checkGetOptarg(c, g.getOptarg());
                        break;
                    case 'q':
                        baseInstallerSequence = checkGetOptarg(c, g.getOptarg());
                        break;
                    case 'm':
                        intermediateReleaseIdentifiersList = checkGetOptarg(c, g.getOptarg());
                        break;
                    case 'M':
                        intermediateSupportDateCodesList = checkGetOptarg(c, g.getOptarg());
                        break;
                    case 'Q':
                        intermediateInstallerSequencesList = checkGetOptarg(c, g.getOptarg());
                        break;
                    case 'N':
                        displayName = checkGetOptarg(c, g.getOptarg(), "");
                        break;
                    case 'v':
                        versionCode = checkGetOptarg(c, g.getOptarg(), "");
                        break;
                    case 'c':
                        supportDateCode = checkGetOptarg(c, g.getOptarg(), "");
                        // make sure this works (note that the installer also checks this)
                        seqInt = new Integer(supportDateCode.substring(1));
                        break;
                    case 'n':
                        supportReleaseNumber = checkGetOptarg(c, g.getOptarg(), "");
                        break;
                    case 's':
                        installerSequence = checkGetOptarg(c, g.getOptarg(), "");
                        // make sure this works (note that the installer also checks this)
                        seqInt = new Integer(installerSequence);
                        break;
                    case 'i':
                        String optarg = checkGetOptarg(c, g.getOptarg());
                        if (optarg.equals("") || !(g.getOptarg().equals("0") || g.getOptarg().equals("1"))) {
                            System.out.println(
                                "Argument for \""
                                    + ((char) c)
                                    + "\" cannot be \""
                                    + g.getOptarg()
                                    + "\""
                                    + ", use 0 or 1");
                        }
                        // Only "1" means complete; every other value, including "0", marks the
                        // assembly incomplete.
                        complete = g.getOptarg().equals("1") ? true : false;
                        break;
                    case 'I':
                        installerComponentMapFile = new File(checkGetOptarg(c, g.getOptarg(), ""));
                        if (!installerComponentMapFile.exists()) {
                            System.out.println("ERROR: Installer component map file does not exist: \"" + installerComponentMapFile + "\"");
                            System.exit(-2);
                        }
                        break;
                    case 'h' :
                    case ':' :
                    case '?' :
                        showHelp();
                        // Help and Getopt errors both exit with -3.
                        System.exit(-3);
                        break;
                    default :
                        // other options and plain arguments are ignored
                        break;
                }
            }
            // Reading from a registry takes priority over creating an assembly, and the program
            // exits once it is printed.
            if (installedAssemblyToRead != null) {
                // we are reading a specific assembly from a registry
                if (installRegistryDir == null) {
                    System.out.println("");
                    System.out.println("ERROR: The installRegistryDirectory argument is missing.");
                    showHelp();
                    System.exit(2);
                }
                File installRegistryDirFile = new File(installRegistryDir);
                if (!installRegistryDirFile.exists()) {
                    System.out.println("Directory for \""
                        + ((char) c)
                        + "\""
                        + " does not exist.");
                }
                // The registry directory is registered before the registry is read, so the lookup
                // uses the given directory.
                IAConstants.initFor3rdPartyProduct(installRegistryDirFile);
                InstalledAssembly ia = InstallationRegistry.readFromLocalFile().getAssemblyFor(installedAssemblyToRead);
                System.out.println("");
                System.out.println(ia.toString("\n   "));
                System.exit(0);
                
            }
            
            // All five values are required to create an ia file. Every missing one is listed
            // before exiting with code 2.
            if ((releaseIdentifier == null) ||
            	(installRegistryDir == null) ||
                (displayName == null) ||
                (supportDateCode == null) ||
                (supportReleaseNumber == null) ) {
                    System.out.println("\n");
                    if (installRegistryDir == null) {
                        System.out.println("ERROR: The installRegistryDirectory argument is missing.");
                    }
                    if (releaseIdentifier == null) {
                        System.out.println("ERROR: The releaseIdentifier argument is missing.");
                    }
                    if (displayName == null) {
                        System.out.println("ERROR: The displayName argument is missing.");
                    }
                    if (supportDateCode == null) {
                        System.out.println("ERROR: The supportDateCode argument is missing.");
                    }
                    if (supportReleaseNumber == null) {
                        System.out.println("ERROR: The supportReleaseNumber argument is missing.");
                    }
                    showHelp();
                    System.exit(2);
                }

      
            // we have everything we need to proceed with input arguments
            createInstalledAssemblyElement(
            		installRegistryDir,
            		releaseIdentifier,
                    displayName,
                    supportDateCode,
                    supportReleaseNumber,
                    installerSequence,
                    complete,
                    versionCode,
                    baseReleaseIdentifier,
                    baseSupportDateCode,
                    baseInstallerSequence,
                    getListEntries(
                            intermediateReleaseIdentifiersList,
                            "intermediateReleaseIdentifiersList"),
                    getListEntries(
                            intermediateSupportDateCodesList,
                            "intermediateSupportDateCodesList"),
                    getListEntries(
                            intermediateInstallerSequencesList,
                            "intermediateInstallerSequencesList"),
                    installerComponentMapFile);
            
        } catch (Throwable t) {
            System.err.println("Unexpected error.");
            t.printStackTrace();
            System.exit(-1);
        }
    }

    static String checkGetOptarg(int c, String optarg) {
        // A null argument exits the program with -2 instead of returning.
        if (optarg == null) {
            System.out.println("getopt error with: " + ((char) c));
            System.exit(-2);
        }
        return optarg;
    }
    
    static String checkGetOptarg(int c, String optarg, String empty) {
        optarg = checkGetOptarg(c, optarg);
        // An empty argument only prints a message and is still returned to the caller.
        if (optarg.equals("")) {
            System.out.println("Argument for \"" + ((char) c) + "\" cannot be \"" + optarg + "\"");
        }
        return optarg;
    }
    
    /**
     * Creates an InstalledAssembly element (ia) using the attributes
     * provided and writes it to the given registry directory.
     * @param installRegistryDirectory the full path to the directory in which
     *    the resulting ia file should be written.
     * @param releaseIdentifier the full release identifier of the assembly represented by this installed assembly
     *    e.g. wnc.8.0.30.18
     * @param displayName the name of the assembly being captured in this installed assembly data.
     *    e.g. "Windchill Services"
     * @param supportDateCode the support date code.
     * @param supportReleaseNumber the support release number of this assembly.
     *    e.g. "8.0"
     * @param installerSequence the installer sequence number of this assembly (can be empty)
     *    e.g. "03"
     * @param complete indicates whether this install assembly is a complete or not (partial) install
     * @param versionCode the version code of the assembly (a default is used if empty)
     * @param baseReleaseIdentifier the release identifier of an earlier <code>InstalledAssembly</code> installed that this assembly
     *    was built from (typically a prior labeled version).
     * @param baseSupportDateCode the support date code of that earlier <code>InstalledAssembly</code>.
     * @param baseInstallerSequence the installer sequence of that earlier <code>InstalledAssembly</code>.
     * @param intermediateReleaseIdentifiersList comma separated list of intermediate release identifiers
     * @param intermediateSupportDateCodesList comma separated list of intermediate support date codes
     * @param intermediateInstallerSequencesList comma separated list of intermediate installer sequences
     * @throws IAException
     */
    
    public static void createInstalledAssemblyElement(
            String installRegistryDirectory,
            String releaseIdentifier,
            String displayName,
            String supportDateCode,
            String supportReleaseNumber,
            String installerSequence,
            boolean complete,
            String versionCode,
            String baseReleaseIdentifier,
            String baseSupportDateCode,
            String baseInstallerSequence,
            String intermediateReleaseIdentifiersList,
            String intermediateSupportDateCodesList,
            String intermediateInstallerSequencesList)
            throws IAException {
        // The comma-separated lists are split and checked by getListEntries before the array
        // overload runs, so list syntax errors come first.
        createInstalledAssemblyElement(
                installRegistryDirectory,
                releaseIdentifier,
                displayName,
                supportDateCode,
                supportReleaseNumber,
                installerSequence,
                complete,
                versionCode,
                baseReleaseIdentifier,
                baseSupportDateCode,
                baseInstallerSequence,
                getListEntries(
                        intermediateReleaseIdentifiersList,
                        "intermediateReleaseIdentifiersList"),
                getListEntries(
                        intermediateSupportDateCodesList,
                        "intermediateSupportDateCodesList"),
                getListEntries(
                        intermediateInstallerSequencesList,
                        "intermediateInstallerSequencesList"));
    }
     
    public static void createInstalledAssemblyElement(
            String installRegistryDirectory,
            String releaseIdentifier,
            String displayName,
            String supportDateCode,
            String supportReleaseNumber,
            String installerSequence,
            boolean complete,
            String versionCode,
            String baseReleaseIdentifier,
            String baseSupportDateCode,
            String baseInstallerSequence, 
            String[] intermediateReleaseIdentifiers,
            String[] intermediateSupportDateCodes,
            String[] intermediateInstallerSequences) throws IAException {

            // Delegates with no installer component map, so no Installer summary is written.
            createInstalledAssemblyElement(installRegistryDirectory,
                    releaseIdentifier,
                    displayName,
                    supportDateCode,
                    supportReleaseNumber,
                    installerSequence,
                    complete,
                    versionCode,
                    baseReleaseIdentifier,
                    baseSupportDateCode,
                    baseInstallerSequence, 
                    intermediateReleaseIdentifiers,
                    intermediateSupportDateCodes,
                    intermediateInstallerSequences,
                    null);
    }
    
    public static void createInstalledAssemblyElement(
            String installRegistryDirectory,
            String releaseIdentifier,
            String displayName,
            String supportDateCode,
            String supportReleaseNumber,
            String installerSequence,
            boolean complete,
            String versionCode,
            String baseReleaseIdentifier,
            String baseSupportDateCode,
            String baseInstallerSequence, 
            String[] intermediateReleaseIdentifiers,
            String[] intermediateSupportDateCodes,
            String[] intermediateInstallerSequences,
            File installerComponentMapFile) throws IAException {
        
        ReleaseId rid = null;
        ReleaseId bid = null;
        InstalledAssembly ia = null;
        
        File installRegistryDir = new File(installRegistryDirectory);
                
        try {
           rid = ReleaseId.createFrom(releaseIdentifier);
        
           // An empty base release identifier string is treated as no base.
           if( baseReleaseIdentifier != null && (baseReleaseIdentifier.compareTo("") != 0 )) {
                   bid = ReleaseId.createFrom(baseReleaseIdentifier);
           }
           // an existing file is overwritten
            installRegistryDir.mkdir();
            ia = new InstalledAssembly(
                rid,
                displayName,
                supportDateCode,
                supportReleaseNumber,
                installerSequence,
                complete,
                versionCode,
                bid,
                baseSupportDateCode,
                baseInstallerSequence,
                intermediateReleaseIdentifiers,
                intermediateSupportDateCodes,
                intermediateInstallerSequences,
                installerComponentMapFile);
            
            // The assembly is written straight to the given directory, without merging with any
            // existing registry entry.
            ia.saveToDir(installRegistryDir);
        }
        catch(ReleaseIdException t) {
        	throw new IAException(t,"ReleaseId construction exception");
        }
    }
    
     private static void showHelp() {
         // Both streams are locked so that the help text is not interleaved with output from other
         // threads using the same streams.
         synchronized (System.out) {
             synchronized (System.err) {
                 System.out.println("");
                 System.out.println("Usage: ");
                 System.out.println("  java -cp CommonCore.jar;xercesImpl.jar;xmlParserAPIs.jar;gnu-getopt.jar;saxon.jar com.lorlevik.windchill.instassm.InstalledAssembly (arguments)");
                 System.out.println("Arguments:");
                 System.out.println("Read an ia file and display the InstalledAssembly header:");
                 System.out.println("  --installedAssemblyFileToRead|-f <value>    (required)  (e.g. C:\\ptc\\Windchill\\codebase\\instreg\\ie.ia)");
                 System.out.println("  or");
                 System.out.println("Read a registry file and display the InstalledAssembly header for the specified assembly:");
                 System.out.println("  --installedAssemblyToRead|-a <value>        (required)  (e.g. ie)");
                 System.out.println("  --installRegistryDirectory|-d <value>       (required)  (e.g. C:\\ptc\\Windchill\\codebase\\instreg)");
                 System.out.println("  or");
                 System.out.println("Create an ia file from the following command line arguments:");
                 System.out.println("  --installRegistryDirectory|-d <value>       (required)  (e.g. C:\\ptc\\Windchill\\codebase\\instreg)");
                 System.out.println("  --releaseIdentifier|-r <value>              (required)  (e.g. wnc.8.0.30.18)");
                 System.out.println("  --displayName|-N <value>                    (required)  (e.g. \"Windchill Services\")");
                 System.out.println("  --versionCode|-v <value>                    (required)  (e.g. \"wnc/x-05/17\")");
                 System.out.println("  --supportDateCode|-c <value>                (required)  (e.g. F000)");
                 System.out.println("  --supportReleaseNumber|-n <value>           (required)  (e.g. 8.0)");
                 System.out.println("  --installerSequence|-s <value>              (optional)  (e.g. 03)");
                 System.out.println("  --isComplete|-i <value>                     (optional)  (e.g. 0 ( 0==incomplete, 1==complete ))");
                 System.out.println("  --baseReleaseIdentifier|-b <value>          (optional)  (e.g. wnc.8.0.0.67)");
                 System.out.println("  --baseSupportDateCode|-B <value>            (optional)  (e.g. F000)");
                 System.out.println("  --baseInstallerSequence|-q <value>          (optional)  (e.g. 07)");
                 System.out.println("  --intermediateReleaseIdentifiersList|-m <value> (optional)  (e.g. wnc.8.0.10.20,wnc.8.0.20.18)");
                 System.out.println("  --intermediateSupportDateCodesList|-M <value>   (optional)  (e.g. M010,M020)");
                 System.out.println("  --intermediateInstallerSequencesList|-Q <value> (optional)  (e.g. 20,18)");
                 System.out.println("  --installerComponentMap|-I < file>               (optional)  (e.g. D:\\Windchill\\src_install\\CD_WNC\\componentMap.xml)");
                 System.out.println("  --help|-h");
                 System.out.println("");
             }
         }
     }
     
    private static final String BREAK_AND_INDENT =  System.getProperty("line.separator") +
            "                   ";
    private static final int MAX_WRAPPED_MESSAGE_WIDTH = 61;
    

    /**
     * Converts a long dash to regular dash, so that 
     * the installer does not run into problems trying to understand
     * the long dashes occasionally inserted in a command line (in particular filenames)
     */
    public static void convertLeadingLongDashesToRegularDashes(String[] args) {
        
        for (int i = 0; i < args.length; i++) {
            // Empty arguments are skipped because charAt(0) would throw on them.
            if (args[i].length() > 0) {
                StringBuffer sb = new StringBuffer(args[i]);
                // we translate only dashes at the beginning of a single or double word argument
                if (sb.charAt(0) == '\u2013' || sb.charAt(0) == '\u2014') {
                    sb.setCharAt(0, '-');
                    if (sb.length() > 1 && (sb.charAt(1) == '\u2013' || sb.charAt(1) == '\u2014')) {
                        sb.setCharAt(1, '-');
                    }
                }
                args[i] = sb.toString();
                
            }
        }
    
    }
 

}
