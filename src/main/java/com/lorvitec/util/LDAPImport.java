package com.lorvitec.util;

import com.lorvitec.administration.ldifUtil;
import com.lorvitec.au.DirectoryService;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Imports LDIF files into an LDAP directory.
 */
public class LDAPImport {

    // path from install home to ie.properties file
    private static final String IEPROPS = "ie.properties";

    private String ivInstallDir = null;
    private Vector ivImportList = new Vector();
    private boolean ivOverwrite = true;
    private String ivLdapUrl = null;

    //----------------------------------------------------------
    // setters, getters
    /**
     * Install dir, required to locate the ie.properties and obtain
     * the seeAlso info for the LDAP server.
     */
    public void setInstallDir(String dir) { ivInstallDir = dir; }
    public String getInstallDir() { return ivInstallDir; }

    /**
     * Elements must be the import file name String
     */
    public void setImportList(Vector v) { ivImportList = v; }
    public Vector getImportList() { return ivImportList; }

    /**
     * Whether existing entries are replaced
     */
    public void setOverwrite(boolean setting) {ivOverwrite = setting;}

    /**
     * Whether existing entries are replaced
     */
    public boolean isOverwrite() {return ivOverwrite;}

    /**
     * Ldap url that specifies the ldap server, port, and base dn.
     */
    public void setLdapUrl( String s ) { ivLdapUrl = s; }
    public String getLdapUrl() { return ivLdapUrl; }

    //----------------------------------------------------------

    private void process( String[] args ) throws IEException, IOException
    {
        String arg;
        // Each option consumes the following argument via ++x, so an option given as the last
        // argument throws ArrayIndexOutOfBoundsException instead of printing usage.
        for (int x=0; x<args.length; x++) {
             arg = args[x];
             if (arg.equals("-dir"))        ivInstallDir = args[++x];
             else if (arg.equals("-ldiffile"))   ivImportList.add(args[++x]);
             else if (arg.equals("-ldapurl"))    ivLdapUrl = args[++x];
             else {
                 System.err.println("unknown argument: \"" + arg + "\"");
                 System.err.println("arguments are specified as -argument value");
                 System.err.println("  [dir] - The home of Windchill installation (ex. c:\\ptc\\Windchill )");
                 System.err.println("      The value is not used if \"ldapurl\" is specified.");
                 System.err.println("  [ldiffile] - A path relative to \"dir\", or the current directory ");
                 System.err.println("     or and absolute path of the ldif file to import.");
                 System.err.println("  [ldapurl] - An ldap provider url specifying the directory and");
                 System.err.println("      distinguished name of the ldap branch of where to to import the ldif file");
                 System.err.println("      This parameter is optional, if not specified, ie.properties");
                 System.err.println("      in the \"dir\" is used to locate the ldap instance information");
                 // An unknown argument ends the JVM with status 1 before anything is imported;
                 // arguments seen earlier are discarded.
                 System.exit(1);

             }
        }
        runAction();
    }


    public void runAction() throws IEException, IOException
    {
        // The install dir is needed only to read ie.properties, so an explicit ldap url makes it
        // optional.
        if ( ivLdapUrl == null && (ivInstallDir == null || ivInstallDir.length() == 0 ))
            throw new IEException("Missing required variable: Info*Engine install dir");

        //----------------------------------------------------------
        // Default cases
        //----------------------------------------------------------
        if ( ivImportList == null || ivImportList.size() == 0 ) {
            if ( ivImportList == null )
                ivImportList = new Vector();
            // With no -ldiffile given, a single file named export.ldif is imported, resolved like
            // any other relative name.
            ivImportList.add("export.ldif");
        }

        //----------------------------------------------------------
        // Otherwise process as directed...
        //----------------------------------------------------------
        String filename, importname;
        Url url;
        File file;
        for ( int x=0; x<ivImportList.size(); x++ )
        {
            // The provider is rebuilt for every file, so without an ldap url ie.properties is read
            // once per import file.
            url = new Url(getProvider(ivInstallDir));
            importname = (String)ivImportList.elementAt(x);
            file = new File(importname);
            filename = importname;
            // A relative name is joined to the install dir with "/", not File.separator; with no
            // install dir it resolves against the working directory. The File built here is not
            // used afterwards; only filename is passed on.
            if ( ivInstallDir != null && file.isAbsolute() == false ) {
                filename = ivInstallDir + "/" + (String)ivImportList.elementAt(x);
                file = new File(filename);
            }

            try {
                // convert ldif file to Ie Group
                Group ieGroup = ldifUtil.ldif2group(filename, url.getDn());

                // loop through each entry in the group and try to see if the entry exists
                // when importing, one cannot assume if one entry exists, they all exist.
                DirectoryService ds = new DirectoryService();
                Enumeration elements = ieGroup.getElements();
                Element element;
                Group newGroup;
                // Existence checks use a separate base-scope copy so the import url passed to
                // updateObjects and createObjects keeps its own scope.
                Url urlSearch = (Url)url.clone(ivInstallDir);
                urlSearch.setScope("base");

                // loop through the list of group elements and process 1 ldap object at a time
                while ( elements.hasMoreElements() ) {
                    element = (Element)elements.nextElement();

                    // Each entry is wrapped in a one-element group so existence is decided per
                    // entry; one existing entry says nothing about the rest of the file.
                    newGroup = new Group();
                    newGroup.addElement(element);

                    // if the current object exists in the ldap directory already, only
                    // update will work
                    if ( doEntriesExist(ds, newGroup, urlSearch) > 0 )
                    {
                        // only update if indicated
                        if ( isOverwrite() )
                            ds.updateObjects(url.toString(), newGroup, "replace");
                    }
                    else
                    {
                        // search the group for the dn
                        // url for creating object requires the dn from the ldap entry,
                        // not the url.
                        urlSearch.setDn( (String)newGroup.getAttributeValue(0,"dn") );
                        ds.createObjects( url.toString(), newGroup );
                    }
                }
            } catch ( Exception e ) {
                // Any failure, including a missing file or a rejected entry, stops the whole run;
                // entries already written by earlier iterations stay in the directory.
                throw new IEException( e );
            }
        }
    }


    // returns the number of entries of the group that already exist in the directory
    private int doEntriesExist(DirectoryService ds, Group ieGroup, Url urlSearch) throws Exception {
        Group newGroup = new Group();
        // Works on a clone so that setting the dn per entry leaves the caller's search url
        // unchanged.
        Url original = (Url)urlSearch.clone();
        int i, count = 0;
        original.setScope("base");
        for ( i=0; i<ieGroup.getElementCount(); i++ ) {
            // search the directory for the dn of the entry
            original.setDn( (String)ieGroup.getAttributeValue(i,"dn") );
            // Reset before each query so a failed query is not counted using the previous entry's
            // result.
            newGroup = null;
            try {
                newGroup = ds.queryObjects( original.toString() );
            } catch ( Exception e ) {}
            if ( newGroup != null && newGroup.getElementCount() > 0 ) {
                count++;
            }
        }
        return count;
    }


    /**
     * Gets the ldap provider url, either as set or from the ie.properties file.
     * @param dir installation directory
     * @return provider url
     * @exception IOException thrown if file not found or accessible
     */
    private String getProvider(String dir) throws IOException {
        // set manually
        if (ivLdapUrl != null)
            return ivLdapUrl;

        // locate the ie.properties file
        String file = getIEProperties(dir);

        // look for the seeAlso property in the ie.properties file
        Properties props = new Properties();
        // The stream is never closed. A missing file raises FileNotFoundException, which runAction
        // passes on unwrapped because this runs before its try block.
        props.load(new FileInputStream(file));
        String provider = props.getProperty("seeAlso");
        // If ie.properties has no seeAlso key, provider is null and trim throws
        // NullPointerException.
        return provider.trim();
    }

    /**
     * Builds the path of the ie.properties file within a Windchill server installation.
     * @param installDir The installation directory (ivInstallDir)
     * @return path of ie.properties
     */
    private String getIEProperties(String installDir) {
        // For "c:\ptc\Windchill" on Windows this builds
        // c:\ptc\Windchill\codebase\WEB-INF\ie.properties; a trailing separator is not doubled.
        StringBuffer str = new StringBuffer(installDir);
        if (!installDir.endsWith(File.separator))
            str.append(File.separator);
        str.append("codebase").append(File.separator).append("WEB-INF");
        str.append(File.separator).append(IEPROPS);
        return str.toString();
    }


    public static void main(String[] args) {
        LDAPImport examp = new LDAPImport();
        try {
            examp.process(args);
        } catch( Exception ex ) {
            // Failures are only printed, so the process exits with status 0 even when the import
            // failed.
            ex.printStackTrace();
        }
    }
}
