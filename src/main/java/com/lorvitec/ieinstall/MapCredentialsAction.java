/*
 * Produces MapCredentials.xml from MapCredentials.xml.template in the target root's
 * tasks/wt/federation directory. The template is read into memory when the action is constructed,
 * and ie:param elements are then inserted after the marker lines. getDerivedFiles exposes that
 * in-memory file, whose write method emits the edited lines as UTF-8. evaluate checks that several
 * required properties have non-blank values, then adds one two-line element per value of the admin
 * and nonprivileged adapter properties. addCredentials builds similar elements from host, user and
 * password triples, and $(name) references are expanded from the collected properties.
 */
package com.lorvitec.ieinstall;

import com.lorlevik.windchill.structconf.CollectedProperties;
import com.lorlevik.windchill.structconf.DerivedFile;
import com.lorlevik.windchill.structconf.PropagationAction;
import com.lorlevik.windchill.structconf.PropagationActionException;
import com.lorlevik.windchill.structconf.PropertyInfo;
import com.lorlevik.windchill.structconf.xconf.Paths;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class MapCredentialsAction extends PropagationAction {

    /**
     * The single in-memory copy of the template that every insertion edits.
     */
    private MyTextDerivedFile destinationFile;
    /**
     * These hold property keys, not values. evaluate shadows the last three with locals of the
     * same name and reaches the keys through this.
     */
    private static String rmiHostname = "wt.rmi.server.hostname";
    private static String managerDn = "ie.ldap.managerDn";
    private static String managerPw = "ie.ldap.managerPw";
    private static String propertyBaseDn = "ie.ldap.propertyBaseDn";
    
    private static String privilegedUserTag = "<PRIVILEGED_USER_ADAPTERS>";
    private static String nonPrivilegedUserTag = "<NONPRIVILEGED_USER_ADAPTERS>";
    /**
     * elementOne and elementTwo together form one parameter element. String.replace fills every
     * occurrence of each placeholder in elementTwo literally.
     */
    private static String elementOne = "      <ie:param name=\"element\"";
    private static String elementTwo = "                data=\"INSTANCE=<JNDI_ADAPTER>:DBUSER=<USER_DN>:PASSWD=<USER_PW>\"/>";

    /**
     * A missing template is not an error here. The derived file then starts empty, and later
     * insertions throw because no tag line is found.
     */
    public MapCredentialsAction() throws PropagationActionException {
        super();
        File targetRootDirectory = Paths.getTargetRootDirectory();
        File targetDir = new File(targetRootDirectory, "tasks/wt/federation");
        File secfile = new File(targetDir, "MapCredentials.xml.template");
        File mapCredentials = new File(targetDir, "MapCredentials.xml");
        try {
            destinationFile = new MyTextDerivedFile(mapCredentials,secfile);
        }
        catch (IOException ex) {
            throw newPropgationActionException("Error reading MapCredentials.xml.template: " + ex);
        }
    }

    public DerivedFile[] getDerivedFiles() {
        return new DerivedFile[]{destinationFile};
    }

    /**
     * StringTokenizer treats fieldSep as a set of delimiter characters and drops empty fields.
     * With | as the separator, adapterA|cn=reader|secret gives the adapter, DN and password, and
     * fields beyond the third are ignored.
     */
    protected void addAdapters(String props, String insertionPoint, String fieldSep)
    throws PropagationActionException {
       
	StringTokenizer st = new StringTokenizer(props, fieldSep);
        Vector<String> values = new Vector<String>();
        while(st.hasMoreTokens()) {
            values.addElement(st.nextToken());
        }
        if (values.size() < 3) {
	    throw newPropgationActionException("Invalid number of fields in additional adapter definition, " + props);
        }
        ArrayList<String> targets = new ArrayList<String>();
        targets.add(elementOne);
        
	Enumeration<String> en = values.elements();
        String adapter = en.nextElement();
        String dn = en.nextElement();
        String pw = en.nextElement();
	String line = elementTwo.replace("<JNDI_ADAPTER>",adapter).replace("<USER_DN>",dn).replace("<USER_PW>",pw);
        targets.add(line);
        if (targets.size() > 0) {
            // Inserts right after the first line containing the tag, with elementOne followed by
            // the data line.
            int lineNum = destinationFile.findLineContaining(insertionPoint);
            if (lineNum < 0) {
                throw newPropgationActionException("Could not find tag to insert credentials, " + insertionPoint);
            }
            destinationFile.addLines(lineNum+1, targets);
        }
    }
    /**
     * A property value may hold several credentials separated by the property's multi-valued
     * delimiter. Each credential is host, user and password, split at the first two occurrences of
     * credentials.fieldsep.
     */
    protected void addCredentials(String propName, String insertionPoint, String adapterSuffix, CollectedProperties props)
    throws PropagationActionException {

        ArrayList<String> targets = new ArrayList<String>();
        PropertyInfo propInfo = get(propName, props);
        if (propInfo == null) {
            throw newPropgationActionException("No properties found for " + propName);
        }
        String[] values = propInfo.getValues();
        if ((values == null) || (values.length < 1)) {
            throw newPropgationActionException("Empty property value " + propName);
        }
        String fieldSep = safeGet("credentials.fieldsep", props);
        if (fieldSep != null) {
            fieldSep = substitute(fieldSep, props);
        }
        String delim = propInfo.getMultiValuedDelimiter();
        if (delim != null) {
            delim = substitute(delim, props);
        }
        // Coalesce array elements into a single array.
        ArrayList<String> credentialsList = new ArrayList<String>();
        // Splits on delim, trimming each piece and dropping empty ones; text after the last
        // delimiter is taken below. With delim ; the value " a#u#p ; b#v#q " yields a#u#p and
        // b#v#q. With no delimiter, the whole value is one credential.
        for (int i = 0; i < values.length; ++i) {
            String val = values[i];
            int start = 0;
            int len = val.length();
            if ((delim != null) && (delim.length() > 0)) {
                int j;
                while ((j = val.indexOf(delim, start)) >= 0) {
                    String cred = val.substring(start,j).trim();
                    if (cred.length() > 0) {
                        credentialsList.add(cred);     
                    }
                    start = j + delim.length();
                }
            }
            if (start < len) {
                String cred = val.substring(start).trim();
                if (cred.length() > 0) {
                    credentialsList.add(cred);
                }
            }
        }
        String[] credentialsArray = credentialsList.toArray(new String[0]);
        for (int i = 0; i < credentialsArray.length; ++i) {
            // With # as the separator, ldap.corp.example#cn=u#pw gives host ldap.corp.example,
            // user cn=u and password pw. sep1 <= 0 also rejects an empty host, and the password is
            // everything after the second separator.
            String cred = substitute(credentialsArray[i], props);
            int sep1 = cred.indexOf(fieldSep);
            if (sep1 <= 0) {
                throw newPropgationActionException("No value supplied for " + propName + " hostName");
            }
            String hostName = cred.substring(0,sep1).trim();
            int sep2 = cred.indexOf(fieldSep,sep1+1);
            if (sep2 <= sep1) {
                throw newPropgationActionException("No value supplied for " + propName + " userName");
            }
            String userName = cred.substring(sep1+1,sep2).trim();
            String userPW = cred.substring(sep2+1).trim();
            if (userPW.length() <= 0) {
                throw newPropgationActionException("No value supplied for " + propName + " userPw");
            }
            // The jndi adapter name is the reversed host name with the host part dropped.
            String rdomain = reverseDomain(hostName);
            // ldap.corp.example reverses to example.corp.ldap. Cutting at the last dot leaves
            // example.corp, so with the suffix -Ldap the adapter becomes example.corp-Ldap. The
            // pending-user property keeps the full reversed name.
            int ldot = rdomain.lastIndexOf('.');
	    // don't truncate the hostname
	    if (!("mapcredentials.admin.pendinguser.ldap".equals(propName)))
            if (ldot != -1) {
                rdomain = rdomain.substring(0,ldot);
            }
            String jndiAdapterName = rdomain + adapterSuffix;
            targets.add(elementOne);
	    String line = elementTwo.replace("<JNDI_ADAPTER>",jndiAdapterName).replace("<USER_DN>",userName).replace("<USER_PW>",userPW);
            targets.add(line);
        }
        if (targets.size() > 0) {
            int lineNum = destinationFile.findLineContaining(insertionPoint);
            if (lineNum < 0) {
                throw newPropgationActionException("Could not find tag to insert credentials, " + insertionPoint);
            }
            destinationFile.addLines(lineNum+1, targets);
        }
    }

    /**
     * safeGet already throws for a missing key or an empty value list, so these checks add the
     * case of a blank first value. The value of credentials.adapter.fieldsep is what addAdapters
     * receives as its field separator.
     */
    public void evaluate(CollectedProperties props) throws PropagationActionException {

        String hostname = safeGet(rmiHostname, props);
        if (hostname.trim().length() == 0) {
            throw newPropgationActionException("No value supplied for " + rmiHostname);
        }
        String managerDn = safeGet(this.managerDn, props);
        if (managerDn.trim().length() == 0) {
            throw newPropgationActionException("No value supplied for " + this.managerDn);
        }
        String managerPw = safeGet(this.managerPw, props);
        if (managerPw.trim().length() == 0) {
            throw newPropgationActionException("No value supplied for " + this.managerPw);

        }
        String fieldSep = safeGet("credentials.fieldsep", props);
        if (fieldSep.trim().length() == 0) {
            throw newPropgationActionException("No value supplied for credentials.fieldsep");
        }
        String adapterSuffix = safeGet("credentials.adapter.fieldsep", props);
        adapterSuffix = adapterSuffix.trim();

	String[] adapters;
	// Either adapter property may be absent. Each of its values becomes one element under its own
	// tag, privileged before nonprivileged.
	adapters = getPropValues("mapcredentials.admin.adapters", props);
        if (adapters != null)
        for (String adapter : adapters)
         addAdapters(adapter, privilegedUserTag, adapterSuffix);

	adapters = getPropValues("mapcredentials.nonprivileged.adapters", props);
        if (adapters != null)
        for (String adapter : adapters)
         addAdapters(adapter, nonPrivilegedUserTag, adapterSuffix);

    }

    private PropertyInfo get(String key, CollectedProperties props) {
        return props.getPropertyInfo(key);
    }


    /**
     * Unlike getPropValues and getPropertyValue, this treats a missing key or an empty value list
     * as an error. Only the first value is returned.
     */
    private String safeGet(String key, CollectedProperties props)
    throws PropagationActionException {
        PropertyInfo info = get(key, props);
        if (info == null) {
            throw newPropgationActionException("Missing required property " + key);
        }
        String[] values = info.getValues();
        if ((values == null) || (values.length == 0)) {
            throw newPropgationActionException("Missing required property value " + key);
        }
        return values[0];
    }
    private String[] getPropValues(String key, CollectedProperties props) throws PropagationActionException {
	PropertyInfo info = props.getPropertyInfo(key);
	if (info == null)
	    return null;
	String[] values = info.getValues();
        if ((values == null) || (values.length == 0))
	    return null;
	return values;
    }

    /**
     * Rebuilds the dot-separated labels in reverse order, so a.b.c becomes c.b.a. Empty labels
     * caused by doubled or edge dots are dropped by StringTokenizer.
     */
    String reverseDomain(String value) {
	if (value == null)
	    return value;
        StringBuffer sb = new StringBuffer();
        Vector dom = domain2Vector(value);
        for (int i = dom.size() - 1; i >= 0; --i) {
            sb.append( (String) dom.elementAt(i) + ((i == 0) ? "" : "."));
        }
        return sb.toString();
    }

    Vector domain2Vector(String str) {
        if (str == null)
            return new Vector();

        StringTokenizer st = new StringTokenizer(str, ".");
        Vector result = new Vector();
        while (st.hasMoreTokens())
            result.addElement(st.nextToken());

        return result;
    }
 /**
  * Returns null instead of throwing, so substitute can leave unknown references in place.
  */
 protected String getPropertyValue(String key,
				      CollectedProperties props) {
    Object val = props.getPropertyInfo(key);
    if (val == null) {
      return null;
    }
    String[] arr = ( ( PropertyInfo ) val ).getValues();
    if (arr == null || arr.length == 0) {
      return null;
    }
    return arr[0];
  }
  /**
   * Scans left to right for $(name). A resolved reference is spliced in and scanning resumes at
   * the same index, so a replacement that itself holds $(...) is expanded again; with host=h,
   * $(host)x becomes hx. An unknown name is skipped past its closing parenthesis.
   */
  protected String substitute(String value, CollectedProperties props) {
    // Substitute patterns of the form $(someBuildProperty) with the
    // value in the property registry.
    int index = 0;
    while ( ( index = value.indexOf('$', index) ) >= 0) {

      // Scanning ends at a $ that is last in the string or not followed by (, and at a reference
      // with no closing ). Strings of three characters or fewer are returned unchanged.
      if (value.length() <= 3 || index + 1 >= value.length()) {
        break;
      }

      int p1 = 0;
      if (value.charAt(index+1) == '(') {
        p1 = index+2;
      }
      if (p1 == 0) {
        break;
      }

      int p2 = value.indexOf(')',p1);
      if (p2 < 0) {
        break;
      }

      // lookup the value
      String found = value.substring(index,p2+1);
      String id = value.substring(p1, p2).trim();
      String result = getPropertyValue(id, props);
      if (result == null) {
          index = p2+1;
          continue;
      } else {
          found = result;
      }

      String t = value.substring(p2+1);
      value = value.substring(0, index) + found + t;

    }
    return  (value);
  }

    /**
     * Keeps the file as a list of lines without terminators; the indexes from findLineContaining
     * refer to positions in this list.
     */
    private class MyTextDerivedFile extends DerivedFile {

        private File targetFile_;
        private File srcFile_;
        protected ArrayList lines_;

        MyTextDerivedFile(File targetFile, File srcFile)
        throws IOException {
            targetFile_ = targetFile;
            srcFile_ = srcFile;
            lines_ = new ArrayList();
            if (srcFile_.exists()) {
                read(new BufferedReader(new FileReader(srcFile_)));
            }
        }

        public File getTargetFile() {
            return targetFile_;
        }

        public File getSrcFile() {
            return srcFile_;
        }

        /**
         * addAll shifts the lines at and after index down, so the new lines appear in their given
         * order before them.
         */
        public void addLines(int index, Collection values) {
            lines_.addAll(index, values);
        }

        public void addLine(String line) {
            lines_.add(line);
        }

        public int findLineContaining(String sub) {
            for (int i = 0; i < lines_.size(); ++i) {
                String line = (String) lines_.get(i);
                if (line.indexOf(sub) >= 0) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Every line is written with a \n terminator as UTF-8. The writer is flushed but not
         * closed, so the output stream stays open.
         */
        public void write(BufferedOutputStream output) throws IOException {

            OutputStreamWriter pw = null;
            try {
                pw = new OutputStreamWriter(output,"UTF8");

                Iterator it = lines_.iterator();
                while (it.hasNext()) {
                    String line = (String) it.next();
                    pw.write(line, 0, line.length());
                    pw.write("\n");
                }
            }
            finally {
                if (pw != null) {
                    pw.flush();
                }
            }
        }

        /**
         * Appends to lines_ rather than replacing it, so each call adds the reader's lines after
         * any already held.
         */
        public void read(BufferedReader reader) throws IOException {
            String line = null;
            while ( (line = reader.readLine()) != null) {
                lines_.add(line);
            }
        }
    }
}
