/*
 * Converts between LDIF text and the Group, Element and Att object model. ldif2group reads a file
 * and normalizes its continuation lines, then ldifstring2group builds one Element per dn line,
 * with the attribute lines that follow it. Values written with a double colon are base64-decoded
 * as UTF-8, and the placeholder <base> is replaced by a given naming context. group2ldif goes the
 * other way: occurrences of the naming context in DN values become <base>, and values that are not
 * plain ASCII are base64-encoded. Text written by group2ldif with a context can therefore be read
 * back with the same context.
 */
package com.lorvitec.administration;

import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.util.Base64;
import com.lorvitec.util.IEException;
import com.lorvitec.util.LdapDn;
import com.lorvitec.util.LdapEntry;
import com.lorvitec.util.Url;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.StringTokenizer;

    public class ldifUtil
    {
	    /**
	     * A null naming context means no <base> substitution takes place.
	     */
	    public static Group ldif2group(String filename) throws IEException
	    {
		    return ldif2group(filename, null);
	    }

	    public static Group ldif2group(String filename, String ns) throws IEException
	    {
		    StringBuffer ldif = null;
		    FileReader frdr = null;
		    BufferedReader rdr = null;

		    ldif = new StringBuffer();
		    try
			    {
				    frdr = new FileReader(filename);
				    rdr = new BufferedReader(frdr);
				    String line = rdr.readLine();
				    while ( line != null )
				    {
					    // Empty lines keep this placeholder character, so they are never treated
					    // as continuations.
					    char first = 'x';
					    if ( line != null && line.length() > 0 )
						    first = line.charAt(0);
					    boolean continuationLine = false;
					    // A continuation line is trimmed and given exactly one leading space;
					    // other lines are just trimmed. For example, a tab followed by "abc"
					    // becomes " abc". Every stored line ends with CRLF.
					    if ( first == '\t' || first == ' ' )
						    continuationLine = true;
					    line = line.trim();
					    if ( continuationLine )
						    line = ' ' + line;
					    ldif.append(line + "\r\n");
					    line = rdr.readLine();
				    }
			    }
			    catch ( Exception e )
			    {
				    // Any read failure discards what was read so far, so the parse below sees an
				    // empty string and returns null.
				    e.printStackTrace(System.err);
				    ldif = new StringBuffer();
			    }
			    finally
			    {
				    try
					    {
						    if ( rdr != null )
							    rdr.close();
						    if ( frdr != null )
							    frdr.close();
					    }
					    catch ( Exception e )
					    {
						    e.printStackTrace();
					    }
			    }
		    return ldifstring2group(ldif.toString(), ns);
	    }

	    public static Group ldifstring2group(String ldif) throws IEException
	    {
		    return ldifstring2group(ldif, null);
	    }

	    public static Group ldifstring2group(String ldif, String ns) throws IEException
	    {
		    // Blank input yields null rather than an empty group.
		    if ( ldif == null || ldif.trim().equals("") )
			    return null;

		    Element elem = null;
		    Group group = new Group("ldif");
		    Att ldiffile = null;
		    boolean done = false;
		    // Both CR and LF are delimiters and empty tokens are skipped, so blank lines never
		    // appear; a record ends only where the next dn line begins.
		    StringTokenizer tok = new StringTokenizer(ldif, "\r\n");
		    String line = null;
		    if ( tok.hasMoreTokens() )
			    line = tok.nextToken();
		    while ( line != null )
		    {
			    String tmp_line = null;
			    if ( !line.trim().equals("") )
			    {
				    tmp_line = null;
				    // Reads ahead. Each following line that starts with a space or tab is
				    // joined to the current line before splitting. The first other line becomes
				    // the next line to process.
				    if ( tok.hasMoreTokens() )
					    tmp_line = tok.nextToken();
				    // With no following line, the loop stops after the current line is handled.
				    if ( tmp_line == null )
					    done = true;
				    // Each continuation is appended after trimming. For example, "description: ab"
				    // followed by " cd" becomes "description: abcd".
				    while ( tmp_line != null && !tmp_line.trim().equals("") && ( tmp_line.charAt(0) == ' ' || tmp_line.charAt(0) == '\t' ) )
				    {
					    line = line + tmp_line.trim();
					    tmp_line = null;
					    if ( tok.hasMoreTokens() )
						    tmp_line = tok.nextToken();
				    }
				    // The split is at the first colon, so "cn: Jo" gives the name "cn" and the
				    // value " Jo". A line without any colon is ignored.
				    int index = line.indexOf(':');
				    if ( index != -1 )
				    {
					    String name = line.substring(0, index);
					    String val = line.substring(index + 1);
					    if ( name.equalsIgnoreCase("dn") )
					    {
						    elem = new Element();
						    group.addElement(elem);
						    String tmpVal = null;
						    // A value that starts with a colon came from "dn::", meaning the rest
						    // is base64; it is decoded via ISO-8859-1 bytes into UTF-8 text.
						    if ( val != null && val.length() > 0 && val.charAt(0) == ':' )
						    {
							    val = val.substring(1).trim();
							    try
							    {
								    tmpVal = new String(Base64.decode(val.getBytes("8859_1")), "UTF-8");
							    }
							    catch ( Exception e )
							    {
								    if ( e instanceof IEException )
									    throw (IEException) e;
								    else
									    throw new IEInternalServiceException(e);
							    }
						    }
						    else
							    tmpVal = val.trim();
						    val = tmpVal;
						    if ( val != null && ns != null )
						    {
							    // Every <base> (6 characters) is replaced. For example,
							    // "cn=a,<base>" with ns "o=x" becomes "cn=a,o=x".
							    int baseIndex = val.indexOf("<base>");
							    while ( baseIndex != -1 )
							    {
								    val = val.substring(0, baseIndex) + ns + val.substring(baseIndex + 6);
								    baseIndex = val.indexOf("<base>");
							    }
						    }
						    elem.addAtt(new Att("dn", val));
					    }
					    else if ( elem != null )
					    {
						    // Repeated attribute names add values to the existing Att. Attribute
						    // lines that come before any dn line are dropped, because elem is
						    // still null.
						    ldiffile = elem.getAtt(name);
						    String tmpVal = null;
						    if ( val != null && val.length() > 0 && val.charAt(0) == ':' )
						    {

							    val = val.substring(1).trim();
							    try
							    {

								    // Base64 values are decoded as UTF-8, as group2ldif encodes them
								    // and as for dn.
								    tmpVal = new String(Base64.decode(val.getBytes("8859_1")), "UTF-8");
							    }
							    catch ( Exception e )
							    {
								    if ( e instanceof IEException )
									    throw (IEException) e;
								    else
									    throw new IEInternalServiceException(e);
							    }
						    }
						    else
							    tmpVal = val.trim();
						    val = tmpVal;
						    if ( val != null && ns != null )
						    {
							    int baseIndex = val.indexOf("<base>");
							    while ( baseIndex != -1 )
							    {
								    val = val.substring(0, baseIndex) + ns + val.substring(baseIndex + 6);
								    baseIndex = val.indexOf("<base>");
							    }
						    }
						    if ( ldiffile != null )
							    ldiffile.addValue(val);
						    else
							    elem.addAtt(new Att(name, val));
					    }
				    }
			    }
			    // The lookahead line, if one was read, becomes the next line to process; otherwise
			    // a fresh token is read.
			    if ( done )
				    line = null;
			    else
			    if ( tmp_line != null )
				    line = tmp_line;
			    else
			    {
				    line = null;
				    if ( tok.hasMoreTokens() )
					    line = tok.nextToken();
			    }
		    }

		    return group;
	    }
	    /**
	     * True only for a non-null string with no character above 127 and no CR or LF; any other
	     * non-null value is written as base64.
	     */
	    private static boolean safe(String val)
	    {
		    if ( val == null )
			    return false;
		    for ( int i = 0; i < val.length(); i++ )
		    {
			    char c = val.charAt(i);
			    if ( c > 127 || c == '\n' || c == '\r' )
				    return false;
		    }
		    return true;
	    }

	    private static void appendVal(StringBuffer buf, String val) throws IEException
	    {
		    appendVal(buf, val, null);
	    }

	    private static void appendVal(StringBuffer buf, String val, String ns) throws IEException
	    {
		    appendVal(buf, val, ns, true);
	    }

	    /**
	     * Appends a value after the "name:" already in buf. When ns is set, occurrences of ns in
	     * the DN are replaced by <base>. With stripFirst, the text up to and including the first
	     * '=' is kept untouched; for example, "key=cn=a,o=x" keeps "key=" and treats "cn=a,o=x" as
	     * the DN.
	     */
	    private static void appendVal(StringBuffer buf, String val, String ns, boolean stripFirst) throws IEException
	    {
		    try
		    {
			    String ldapEquals = "";
			    try
			    {
				    if ( val != null && ns != null )
				    {
					    Url url = null;
					    String dnVal = val;
					    int index;
					    index = val.indexOf('=');
					    if ( index > 0 )
						    if ( stripFirst )
						    {
							    ldapEquals = val.substring(0, index + 1);
							    dnVal = val.substring(index + 1);
						    }

					    // Values beginning with "ldap" in any case are parsed as URLs, and only
					    // their DN part is rewritten.
					    if ( !dnVal.toLowerCase().startsWith("ldap") )
					    {
						    LdapDn dn = new LdapDn(dnVal);
						    String tmp = dn.toString();
						    // ns arrives lower-cased from group2ldif and is searched in the
						    // lower-cased DN text, so matching ignores case while the rest keeps
						    // its case. For example, "cn=a,O=X" with ns "o=x" becomes
						    // "cn=a,<base>".
						    index = tmp.toLowerCase().indexOf(ns);
						    while ( index != -1 )
						    {
							    tmp = tmp.substring(0, index) + "<base>" + tmp.substring(index + ns.length());
							    index = tmp.toLowerCase().indexOf(ns);
						    }
						    dnVal = tmp;
					    }
					    else
					    {
						    url = new Url(dnVal);
						    LdapDn dn = new LdapDn(url.getDn());
						    String tmp = dn.toString();
						    index = tmp.toLowerCase().indexOf(ns);
						    while ( index != -1 )
						    {
							    tmp = tmp.substring(0, index) + "<base>" + tmp.substring(index + ns.length());

							    index = tmp.toLowerCase().indexOf(ns);
						    }
						    url.setDn(tmp);
						    dnVal = url.toString();
					    }
					    val = ldapEquals + dnVal;
				    }
			    }
			    catch ( IEException e )
			    {
				    // If DN or URL parsing fails, the same case-insensitive replacement is applied
				    // to the raw value instead. This point is only reached when both val and ns
				    // are non-null.
				    int index = val.toLowerCase().indexOf(ns);
				    while ( index != -1 )
				    {
					    val = val.substring(0, index) + "<base>" + val.substring(index + ns.length());
					    index = val.toLowerCase().indexOf(ns);
				    }
			    }
			    // A safe value is written after one space, giving "name: value"; null gives an
			    // empty value. Anything else becomes "name:: " followed by base64 of the UTF-8
			    // bytes.
			    if ( safe(val) )
				    buf.append(" " + val + '\n');
			    else
			    if ( val == null )
				    buf.append('\n');
			    else
				    buf.append(": " + new String(Base64.encode(val.getBytes("UTF-8")), "8859_1") + '\n');
		    }
		    catch ( Exception e )
		    {
			    if ( e instanceof IEException )
				    throw (IEException) e;
			    else
				    throw new IEInternalServiceException(e);
		    }
	    }

	    /**
	     * Byte arrays are always written in base64 form.
	     */
	    private static void appendVal(StringBuffer buf, byte[] b) throws IEException
	    {
		    try
		    {
			    buf.append(": " + new String(Base64.encode(b), "8859_1") + '\n');
		    }
		    catch ( Exception e )
		    {
			    if ( e instanceof IEException )
				    throw (IEException) e;
			    else
				    throw new IEInternalServiceException(e);
		    }
	    }

	    public static String group2ldif(Group group) throws IEException
	    {
		    return group2ldif(group, null);
	    }

	    public static String group2ldif(Group group, String ns) throws IEException
	    {
		    // A null or empty group yields null rather than empty text.
		    if ( group == null || group.getElementCount() <= 0 )
			    return null;

		    if ( ns != null )
		    {
			    // The context is normalized through LdapDn and lower-cased, so it matches the
			    // lower-cased DN text searched in appendVal.
			    LdapDn nsdn = new LdapDn(ns);
			    ns = nsdn.toString();
			    ns = ns.toLowerCase();
		    }
		    Element elem = null;
		    Att att = null;
		    Enumeration elems = null;
		    Enumeration atts = null;
		    Enumeration vals = null;
		    StringBuffer buf = new StringBuffer();

		    elems = group.getElements();
		    while ( elems.hasMoreElements() )
		    {
			    elem = (Element) elems.nextElement();
			    att = elem.getAtt("dn");
			    // Elements without a dn attribute, or whose dn has no values, are not written.
			    if ( att == null )
				    continue;
			    vals = att.getValues();
			    if ( vals != null && vals.hasMoreElements() )
			    {
				    buf.append("dn:");
				    // stripFirst is false here, so the whole dn value is treated as a DN.
				    appendVal(buf, (String) vals.nextElement(), ns, false);
				    atts = elem.getAtts();
				    while ( atts.hasMoreElements() )
				    {
					    att = (Att) atts.nextElement();
					    // dn is skipped because it was already written as the first line of the
					    // record.
					    if ( att.getName().equals("dn") )
						    continue;
					    vals = att.getValues();
					    while ( vals.hasMoreElements() )
					    {
						    buf.append(att.getName() + ":");
						    Object val = vals.nextElement();
						    if ( val instanceof String )
						    {
							    appendVal(buf, (String) val, ns, att.getName().equalsIgnoreCase("ptcProperty"));
						    }
						    else
						    if ( val instanceof byte[] )
							    appendVal(buf, (byte[]) val);
						    else
							    appendVal(buf, new String("binary data"), ns);
					    }
				    }
				    // A blank line ends each record.
				    buf.append('\n');
			    }
		    }
		    return buf.toString();
	    }

        public static Element dn2element(String adn)  throws IEException
        {
	        return LdapEntry.dn2element(adn);
        }

    }
