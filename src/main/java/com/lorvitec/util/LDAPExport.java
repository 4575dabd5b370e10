package com.lorvitec.util;

import com.lorvitec.administration.ldifUtil;
import com.lorvitec.au.DirectoryService;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

/**
 * Export the Windchill modified LDAP database to a ldif file.
 * This exports from ldap (or an ldap branch) to an ldif file.
 * There are two ways an LDAP export can occur.  One is given the
 * install directory containing a ie.properties file, this will
 * export information from the configured LDAP database.  The
 * second method is to specify an LDAP url (ldap://localhost:rootdir/dn)
 * This is particularly handy if importing to LDAP an LDIF file
 * exported using this utility.
 *   [LDAP URL] - An LDAP URL (ldap://hostname:rootDir/system) indicating where
 *                the export file content should be derived from.  If not specifed,
 *                the ie.property file is used to derive this.
 *   [Filter] - A filter limiting the members included in the ldif export.
 *              This parameter is optional.
 *   [Relative DN] - The extra relative distinguished name to limit what is written to the ldif
 *                   file. 
 *   [Ldif File] - The resulting ldif export file
 *              name, if not specified, export.ldif is used.  If it's not explicitly
 *              absolute, the file is created in the directory specified by install dir.
 *   [Install Dir] - Mandatory value, used in reading values in the ie.properties file.
 *                   This value is not used if the LDAP URL is specified.
 */
public class LDAPExport {
    /**
     * File name looked up under installDir/codebase/WEB-INF.
     */
    private static final String IEPROPS = "ie.properties";
    private String ivInstallDir = null;
    private String ivExportFile = null;
    private String ivLdapUrl = null;
    private String ivFilter = null;
    private String ivRelDn = null;
    
    /**
     * Default constructor
     */
    public LDAPExport () {
        super();
    }

    /**
     * Sets the LorviTec installation directory
     * @param installDir the installation directory to use.
     */
    public void setInstallDir (String installDir) {
        ivInstallDir = installDir;
    }

    /**
     * Gets the LorviTec installation directory
     * @return the installation directory
     */
    public String getInstallDir () {
        return ivInstallDir;
    }

    /**
     * Sets the LDIF file to export.
     * @param exportFile the LDIF filename.
     */
    public void setExportFile (String exportFile) {
        ivExportFile = exportFile;
    }

    /**
     * Gets the LDIF file to export.
     * @return the LDIF file to export.
     */
    public String getExportFile () {
        return ivExportFile;
    }

    /**
     * Sets the ldapUrl the ldif export is read from.
     * @param ldapUrl the ldapUrl.
     */
    public void setLdapUrl (String ldapUrl) {
        ivLdapUrl = ldapUrl;
    }
    
    /**
     * Gets the ldapUrl the ldif export is read from.
     * @return the ldapUrl.
     */
    public String getLdapUrl () {
        return ivLdapUrl;
    }

    /**
     * Sets the relative distinguished name used in limiting what is exported.
     * @param relDn the relative distinguished name.
     */
    public void setRelDn (String relDn) {
        ivRelDn = relDn;
    }
    
    /**
     * Gets the relative distinguished name used in limiting what is exported.
     * @return the relative distinguished name.
     */
    public String getRelDn () {
        return ivRelDn;
    }
    
    /**
     * This gets the command line arguments and populates the various
     * global properties.
     * @param args the array of string arguments 
     */
    public void process (String[] args) throws IEException, IOException {
        // Arguments come in flag and value pairs. A flag given last with no value throws
        // ArrayIndexOutOfBoundsException.
        int length = args.length;

        // parse and populate the members with the arguments from the command line.
        for (int i = 0; i < length; i++) {
            // Only -dir is matched case-sensitively; the other flags ignore case.
            if (args[i].equals("-dir")) {
                ivInstallDir = args[++i];
            } else if (args[i].equalsIgnoreCase("-ldiffile")) {
                ivExportFile = args[++i];
            } else if (args[i].equalsIgnoreCase("-ldapurl")) {
                ivLdapUrl = args[++i];
            } else if (args[i].equalsIgnoreCase("-filter")) {
                ivFilter = args[++i];
            } else if (args[i].equalsIgnoreCase("-reldn")) {
                ivRelDn = args[++i];
            } else {
                System.err.println("unknown argument: \"" + args[i] + "\"");
                System.err.println("arguments are specified as -argument value");
                System.err.println("  [dir] - The home of Windchill installation (ex. c:\\ptc\\Windchill )");
                System.err.println("     The value is not used if \"ldapurl\" is specified.");
                System.err.println("  [ldiffile] - A path relative to \"dir\", or the current directory ");
                System.err.println("     or and absolute path of the ldif file to write.");
                System.err.println("  [ldapurl] - An ldap provider url specifying the directory and ");
                System.err.println("     distinguished name of the ldap branch to export to the ldif file");
                System.err.println("     this parameter is optional, if not specified, ie.properties");
                System.err.println("     in the \"dir\" directory is used to locate the ldap instance information");
                System.err.println("  [filter] - An LDAP filter to limit the entries to export");
                System.err.println("     This parameter is optional");
                System.err.println("  [reldn] - An LDAP distinguished name relative to the final ldapurl that");
                System.err.println("     allows selection of specific branches to export");
                System.err.println("     This parameter is optional");
                // Any unknown flag prints the usage text and terminates the JVM, not just this
                // call.
                System.exit(1);
            }
        }
        
        runAction();
    }

    /**
     * Exports the LDAP entries to the ldif file.
     * @exception com.lorvitec.util.IEException if an LorviTec exception is caught.
     * @exception java.io.IOException if an IO Exception is caught.
     */
    public void runAction ()
        throws IEException, IOException {

        // Verify the required arguments are specified
        if ( (null == ivLdapUrl)  && (null == ivInstallDir || 
              0 == ivInstallDir.length())) {
            throw new IEException("Missing required variable: Info*Engine install dir");	
        }

        if (null == ivExportFile  || 0 == ivExportFile.length()) {
            ivExportFile = "export.ldif";
        }

        // Find the URL where the file should be derived from.
        String url = getProvider (ivInstallDir);
        // Url is cloned below so the search and export copies can change scope, DN and filter
        // independently of the parsed base.
        Url ldapUrl = new Url(url);

        File exportFile = new File(ivExportFile);
        // if the export file name doesn't look absolute place it in the install dir.
        if (null != ivInstallDir && false == exportFile.isAbsolute()) {
            ivExportFile = ivInstallDir + "/" + ivExportFile;
            exportFile = new File(ivExportFile);
        }

        try {
            DirectoryService ds = new DirectoryService();
            // When directory search command is performed, you have to 
            //   specify user's dn value.
            Url searchUrl = (Url)ldapUrl.clone (); 
            searchUrl.setScope("subtree");
            Url exportUrl = (Url)ldapUrl.clone (); 
            exportUrl.setScope("subtree");
            if (null != ivRelDn) {
                // relDn is prepended to narrow the branch. For example, "ou=people" with base
                // "o=x" gives "ou=people,o=x".
                exportUrl.setDn(ivRelDn + "," + exportUrl.getDn());
            }
            if (null == ivFilter || 0 == ivFilter.length()) {
                exportUrl.setFilter("objectClass=*");
            } else {
                exportUrl.setFilter(ivFilter);
            }
            
            // Perform the search on the provided dn 
            // convert to a string
            Group obj = new Group();
            obj = ds.queryObjects (exportUrl.toString());
            // Applies only to a default, unfiltered export from ie.properties with more than one
            // result. The first element, taken as the root, is dropped so re-importing does not
            // collide with an entry that already exists.
            if (null == ivLdapUrl && null == ivFilter && null == ivRelDn && 
                    null != obj && obj.getElementCount() > 1) {
                Element tmpElement = obj.getElementAt(0);
                if (null != tmpElement) {
                    // We are going to remove the root element so we don't get an
                    // exception when we try to add the member already exists.
                    obj.removeElement(tmpElement);
                }
            }
            // LDIF is built relative to the unnarrowed base DN, not the relDn-extended export DN.
            String ldif = ldifUtil.group2ldif(obj, searchUrl.getDn());

            // now we write into the file designated.
            FileOutputStream outputFile = new FileOutputStream(exportFile);
            // The writer is flushed but never closed, so the file handle stays open until
            // collection.
            BufferedWriter fbr = new BufferedWriter(new PrintWriter(outputFile));
            fbr.write(ldif);
            fbr.flush();

        } catch (Exception e) {
            // Every failure, including I/O, is wrapped as IEException.
            throw new IEException(e);
        }
    }

    /** 
     * Returns the LDAP provider URL, either the one specified or the one
     * configured in ie.properties.
     * @param installDir a String object corresponding to the Info*Engine
     * installation directory.
     * @return a String object corresponding to the URL provider. */
    public String getProvider (String installDir) throws IOException {

        String lowLevelUrl = null;
        
        // if the user has specified the LDAP URL as a command line arg.
        if (null != ivLdapUrl) {
            lowLevelUrl = ivLdapUrl;
        } else {
            // else read the lowLevel url from the ie.properties.
            String propFilePath = getIEProperties(installDir);
            Properties properties = new Properties();
            // The stream is never closed.
            FileInputStream fis  = new FileInputStream(propFilePath);
            properties.load(fis);
        	
            // Throws NullPointerException if ie.properties has no seeAlso property.
            String ldapURL = properties.getProperty("seeAlso");
            lowLevelUrl = ldapURL.trim();
        }

        return lowLevelUrl;		
    }

    /**
     * <BR> <BR> This method returns the Info*Engine properties file path.
     * @param installDir a String object.
     * @return String corresponding to the Info*Engine properties file path. */
     
    public String getIEProperties(String installDir){
        // installDir must be non-null. A null value reaches this point only when ldapurl was set,
        // in which case this method is not called.
        StringBuffer propFilePath=new StringBuffer(installDir);
        
        //append slash if the windchill installation was specified without it.
        if (!installDir.endsWith(File.separator)) {
            propFilePath.append(File.separator);
        }
                
        // For example, "/opt/wc" gives "/opt/wc/codebase/WEB-INF/ie.properties" with the separator
        // in use.
        propFilePath.append("codebase").append(File.separator).append("WEB-INF");
        propFilePath.append(File.separator).append(IEPROPS);
        return propFilePath.toString();
    }
    

    /**
     * Command line entry point.
     *
     * @param args the command line arguments
     */
    public static void main (String[] args) {
        LDAPExport ldifUtil = new LDAPExport();

        try {
            ldifUtil.process(args);
        } catch(Exception e) {
           // Errors are printed and the process exits normally, so the exit status does not
           // reflect failure.
           e.printStackTrace();
        }
    }
}
