/*
 * Static helpers for the administration pages: they format localized messages with MessageFormat,
 * escape text for HTML attributes and JavaScript strings, build query-string links, filter and
 * rewrite attribute values in Group and Element collections, ask a directory whether an entry
 * exists, probe service addresses over TCP, and resolve help-page locations. The displayResource
 * overloads all funnel into the String form, and the variants with replacement arrays then run
 * replace over the formatted text. The help-center base URL is read once by the static initializer
 * and shared by both help-URL methods.
 */
package com.lorvitec.administration;

import com.lorvitec.au.DirectoryService;
import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.util.IEException;
import com.lorvitec.util.Url;
import com.lorvitec.webject.dsp.DisplayWebject;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.naming.NameNotFoundException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import wt.util.WTProperties;

public class UIUtil {

    /**
     * Each status is its own bit, so alive() can OR several into one int and isAlive and
     * isMultiple can test them; IN_PROCESS is returned alone when a set lists no service address.
     */
    public static final int IN_PROCESS = 1;
    public static final int OUTOF_PROCESS_ALIVE = 1 << 1;
    public static final int OUTOF_PROCESS_DEAD = 1 << 2;
    public static final int OUTOF_PROCESS_MULTIPLE = 1 << 3;

    /**
     * LDAP-style search filters that select directory entries by object class; they are public and
     * not final, so a caller can change them for every user of this class.
     */
    public static String repositoryTypeSearchFilter = "(objectclass=ptcRepositoryTypeDefinition)";
    public static String repositorySearchFilter =         "(objectclass=ptcRepositoryDefinition)";
    public static String wcTypeSearchFilter =         "(objectclass=ptcWindchillTypeDefinition)";


    public static final String DELEGATE_KEY = "ptcCommandDelegateName";
    public static final String DELEGATE_SOURCE_URL = "ptcCommandSourceCodeURL";
    public static final String DESCRIPTION = "description";
    public static final String DISPLAY_NAME = "ptcDisplayName";
    public static final String WCTYPEID = "ptcWindchillTypeId";
    public static final String REPOSITORY_TYPE = "ptcRepositoryType";
    public static final String DN = "dn";

    public static final String HTML_QUOTE = "&quot;";

    /**
     * Placeholder that preFormatMessage puts in place of apostrophes so MessageFormat copies them
     * as plain text; displayResource turns it back into an apostrophe after formatting.
     */
    private static final char SUBSTITUTION_CHAR = (char)0xFFFF;

    /**
     * Reverses a wrong decode: the chars are turned back into ISO-8859-1 bytes and read again as
     * UTF-8, so the two chars Ã© become é. Null gives null, and an unsupported charset is wrapped
     * in IEInternalServiceException.
     */
    public static String decodeUTF8(String s) throws javax.servlet.jsp.JspException{
	try{
	    return s == null ? null :
		new String(s.getBytes("8859_1"), "UTF-8");
	} catch(java.io.UnsupportedEncodingException uee){
	    throw new IEInternalServiceException(uee);
	}
    }
    public static boolean isEmpty(String s){
	return s == null || s.trim().equals("");
    }

    /**
     * Replaces every double quote with &quot; so the value can sit inside a double-quoted HTML
     * attribute. A null input gives an empty string.
     */
    public static String formEscape(String s){
	if(s == null){
	    return "";
	} else {
	    String sb = new String(s);
	    int i = sb.indexOf('"');
	    // The search restarts from the start on each pass and still ends, because the inserted
	    // &quot; holds no double quote; a"b"c becomes a&quot;b&quot;c after two passes.
	    while(i != -1){
		sb = sb.substring(0, i) + HTML_QUOTE + sb.substring(i+1);
		i = sb.indexOf('"');
	    }
	    return sb;
	}
    }

    /**
     * Builds a Group of deepClone results of those master elements whose value from
     * getAttributeValue(i, key) is a String equal to value, ignoring case. A null name falls back
     * to "simpleSubset" and a null master gives an empty group. A null value matches nothing,
     * since equalsIgnoreCase(null) is false.
     */
    public static Group simpleSubsetGroup(Group master, String name, String key,
						String value){
	Group subGroup = new Group(name==null?"simpleSubset":name);
	if(master == null){
	    return subGroup;
	}
	Element element = null;
        for (int i=0; i<master.getElementCount(); i++)
        {
	    Object v=  master.getAttributeValue(i, key);
	    if(v == null || !(v instanceof String)){
		continue;
	    }
            if (((String)v).equalsIgnoreCase(value))
            {
		subGroup.addElement(master.getElementAt(i).deepClone());
	    }
        }
	return subGroup;
    }

    /**
     * A null template gives "". MessageFormat reads a lone apostrophe as a quote and drops it, so
     * "Can't find {0}" with "x" would give "Cant find {0}"; with the preFormatMessage pass it
     * gives "Can't find x".
     */
    public static String displayResource(String resource, Object[] patternArgs){
	if(resource == null){
	    return "";
	} else if(resource.indexOf('\'') >= 0){
	    return MessageFormat.format(preFormatMessage(resource),
					patternArgs).replace(
									     SUBSTITUTION_CHAR,'\'');
	} else {
	    return MessageFormat.format(
					resource,
					patternArgs);
	}
    }
    /**
     * The cast picks the Object[] overload; a bare null would be ambiguous between the String and
     * Object[] forms.
     */
    public static String displayResource(Group resources, String key)
        throws IEException {

	return displayResource(resources, key, (Object[])null);
    }

    public static String displayResource(Group resources, String key, String patterns)
        throws IEException {
	return displayResource(resources, key, new Object[]{patterns});
    }

    public static String displayResource(Group resources, String key,
					 Object[] patternArgs)
        throws IEException {

	return displayResource(
		    DisplayWebject.getMessageTemplate(resources, key),
		    patternArgs);
    }

    /**
     * Replacement keys are matched against the formatted output, not the template. If replace gets
     * empty arrays or arrays of different lengths it returns null, and so does this method.
     */
    public static String displayResource(Group resources, String key,
					 Object[] patternArgs,
					 String[] replaceKeys,
					 String[] replaceValues)
        throws IEException {
	return replace(displayResource(resources, key, patternArgs),
		       replaceKeys, replaceValues);
    }

    public static String displayResource(Group resources, String key, String pattern, String[] replaceKeys, String[] replaceValues)throws IEException {
	return displayResource(resources, key, new Object[]{pattern}, replaceKeys, replaceValues);
    }

    public static String displayResource(Group resources, String key,
					 String[] replaceKeys,
					 String[] replaceValues)
        throws IEException {

	return displayResource(resources, key, (Object[])null,
			       replaceKeys, replaceValues);
    }

    public static String displayResource(Group resources, String key,
					 Object[] patternArgs,
					 String replaceKey,
					 String replaceValue)
        throws IEException {

	return displayResource(resources, key, patternArgs,
			       new String[]{replaceKey},
			       new String[]{replaceValue});
    }
    public static String displayResource(Group resources, String key, String pattern, String replaceKey, String replaceValue) throws IEException {
	return displayResource(resources, key, new Object[]{pattern}, replaceKey, replaceValue);
    }
    public static String displayResource(Group resources, String key,
					 String replaceKey,
					 String replaceValue)
        throws IEException {

	return displayResource(resources, key, (Object[])null,
			       replaceKey, replaceValue);
    }

    /**
     * Returns every display-name value of every element, in element order. A null group gives null
     * rather than an empty enumeration.
     */
    public static Enumeration getDisplayNames(Group repSets)
	throws IEException, IOException {
	if(repSets == null){
	    return null;
	}
	Vector v = new Vector();
	Enumeration e = repSets.getElements();
	Element element;
	while(e.hasMoreElements()){
            element = (Element)e.nextElement();
	    Vector labels;
	    if((labels = element.getValues(DISPLAY_NAME)) != null &&
		labels.size() > 0){

		for(int i = 0; i < labels.size(); i++){
		    v.addElement(labels.elementAt(i));
		}
	    }
	}
	return v.elements();
    }

    /**
     * Keys must be Strings and are added without encoding; String values are URL-encoded as UTF-8,
     * and each item of a String[] becomes its own pair, so {"a": ["x y","z"]} gives ?a=x+y&a=z.
     * The '?' appears only when there is at least one key, and pair order is the Hashtable's key
     * order, not insertion order.
     */
    public static String getHREF(String url, Hashtable params){
        StringBuffer sb = new StringBuffer();
	sb.append(url);
	if(params != null){
	    Enumeration e = params.keys();
	    if(e.hasMoreElements()){
		sb.append('?');
	    }
	    String key, value;
	    Object o;
	    while(e.hasMoreElements()){
		key = (String)e.nextElement();
		o = params.get(key);
		if(o instanceof String){
		    value = null;
		    try{
			value = URLEncoder.encode((String)o, "UTF8");
		    } catch(java.io.UnsupportedEncodingException uee){
			uee.printStackTrace(System.err);
			value = (String)o;
		    }
		    sb.append(key + "=" + value);
		    if(e.hasMoreElements()){
			sb.append('&');
		    }
		} else if(o instanceof String[]){
		    String[] values = (String[])o;
		    for(int i = 0; i < values.length; i++){
			value = null;
			try{
			    value = URLEncoder.encode(values[i], "UTF8");
			} catch(java.io.UnsupportedEncodingException uee){
			    uee.printStackTrace(System.err);
			    value = values[i];
			}
			sb.append(key + "=" + value);
			if(i < values.length -1){
			    sb.append('&');
			}
		    }
		    if(e.hasMoreElements()){
			sb.append('&');
		    }
		}
	    }
	}
	return sb.toString();
    }

    /**
     * A null url is false, and so is a failure whose nested cause is NameNotFoundException; any
     * other IEException is rethrown.
     */
    public static boolean entryExists(Url url) throws IEException {
	if(url == null){
	    return false;
	}
	try{
	    Group group = new DirectoryService().queryObjects(url.toString());
	    return group != null && group.getElementCount() > 0;
	} catch (IEException e){
	    if(e.getNestedThrowable() instanceof NameNotFoundException){
		return false;
	    } else {
		throw e;
	    }
	}
    }

    /**
     * Connects and closes at once, so success only means something accepted the connection. No
     * timeout is set, so the call can wait until the system gives up.
     */
    private static boolean testConnection (String host, int port)
    {
	    try
	    {
	    	new Socket (host, port).close ();
	    	return true;
	    }
	    catch (java.net.UnknownHostException uhe)
	    {
	    	return false;
	    }
	    catch (IOException ioe)
	    {
		return false;
	    }
    }

    public static boolean isAlive(int status){
	return (status & UIUtil.OUTOF_PROCESS_ALIVE) == UIUtil.OUTOF_PROCESS_ALIVE;
    }
    public static boolean isMultiple(int status){
	return (status & UIUtil.OUTOF_PROCESS_MULTIPLE) ==
	    UIUtil.OUTOF_PROCESS_MULTIPLE;
    }

    /**
     * Probes each service-address value of the set's first element. Example: a reachable "h1:80"
     * plus "h2" with no colon gives 8|4|2 = 14, for which isAlive and isMultiple are both true.
     */
    public static int alive(Group repSet){
	Element rep = repSet.getElementAt(0);
	if(rep == null){
	    return IN_PROCESS;
	}
	Vector addresses = rep.getValues("ptcServiceAddress");
	if(addresses == null || addresses.size() == 0){
	    return IN_PROCESS;
	}
	int state = 0;
	if(addresses.size() > 1){
	    state |= OUTOF_PROCESS_MULTIPLE;
	}
	String address;
	int colon;
	int port = 0;
	for(int i = 0; i < addresses.size(); i++){
            address = (String)addresses.elementAt(i);
	    // The address splits at the first colon into host and port; a missing colon or a
	    // non-numeric port marks it dead without any connection attempt.
	    colon = address == null? -1 : address.indexOf(':');
	    if(address == null || colon == -1){
		state |= OUTOF_PROCESS_DEAD;
		continue;
	    } else {
		try{
		    port = Integer.parseInt(address.substring(colon + 1));
		} catch(NumberFormatException nfe){
		    state |= OUTOF_PROCESS_DEAD;
		    continue;
		}
		state |= testConnection(address.substring(0, colon), port) ?
		    OUTOF_PROCESS_ALIVE:
		    OUTOF_PROCESS_DEAD;
	    }
	}
	return state;
    }

    public static void replaceInAttrValues(Group group,
					   String find,
	                                   String replace){
	replaceInAttrValues(group, new String[]{find}, new String[]{replace});
    }

    /**
     * Rewrites in place every String value of every attribute of every element through replace,
     * re-adding other values unchanged and in the same order. The guard leaves the group untouched
     * for empty or unequal arrays, which keeps replace from returning null into the values.
     */
    public static void replaceInAttrValues(Group group,
					   String[] finds,
	                                   String[] replaces){
	if(group == null || group.getElementCount() == 0 ||
	   finds.length == 0 || replaces.length == 0 ||
	   finds.length != replaces.length){
	    return;
	}
	Enumeration elements = group.getElements();
	Element element = null;
	while(elements != null && elements.hasMoreElements()){
	    element = (Element)elements.nextElement();
	    Enumeration atts = element.getAtts();
	    Att att;
	    Object att_obj = null;
	    while(atts != null && atts.hasMoreElements()){
		att = (Att)atts.nextElement();
		Enumeration values = att.getValues();
		att.removeAllValues();
		while(values != null && values.hasMoreElements()){
		    att_obj = values.nextElement();
		    if(att_obj instanceof String){
			att.addValue(replace((String)att_obj, finds, replaces));
		    } else {
			att.addValue(att_obj);
			continue;
		    }

		}
	    }
	}
    }

    public static String replace(String s, String find, String replace){
	return replace(s, new String[]{find}, new String[]{replace});
    }

    /**
     * Pairs are applied in array order, each over the result of the earlier ones. The search
     * resumes past the inserted text, so a replacement that contains its find does not loop:
     * replace("aa", "a", "ba") gives "baba".
     */
    public static String replace(String s, String[] finds, String[] replaces){
	if(finds.length == 0 || replaces.length == 0 ||
		finds.length != replaces.length){
	    return null;
	}
	int replaceLoc;
	for(int i = 0; i < finds.length; i++){
	    replaceLoc = s.indexOf(finds[i]);
	    while(replaceLoc != -1){
		s = s.substring(0, replaceLoc) + replaces[i] +
		    s.substring(replaceLoc + finds[i].length());
		replaceLoc = s.indexOf(finds[i], replaceLoc +
				   replaces[i].length());
	    }
	}
	return s;
    }

    /**
     * Escapes apostrophes for a single-quoted JavaScript string, and turns double quotes into
     * &quot; so the result also fits inside an HTML attribute.
     */
    public static String formatJSResource(String s){
	// He said "it's" becomes He said &quot;it\'s&quot;; the double quote in the replaceAll pattern
	// needs no regex escaping.
	return replace(s, "'", "\\'").replaceAll("\"", HTML_QUOTE);
    }

    static{
      // Any exception while reading the property leaves the base URL null, so both help-URL
      // methods return keys without a prefix.
      WHC = null;
      try
      {
        WHC = WTProperties.getLocalProperties ().getProperty ("wt.whc.url", null);
      }
      catch (Exception ignored) {}
    }
    /**
     * No initializer here, so the value set by the static block above survives; adding "= null"
     * would run after that block and erase it.
     */
    private static String WHC;

    /**
     * With servlet path /admin/main.jsp the directory is /admin/, so help/x.html is checked as
     * /admin/help/x.html. A null or slash-free servlet path, or a path getRealPath cannot map,
     * gives false.
     */
    private static boolean testHelpURL(String helpURL,
				       HttpServletRequest request,
				       ServletContext context){
	String servlet = request.getServletPath();
	if(servlet == null){
	    return false;
	}
	int sep = servlet.lastIndexOf('/');
	if(sep == -1){
	    return false;
	}
        String dir = servlet.substring(0, sep+1);
	String realFile = context.getRealPath(dir + helpURL);

	return realFile == null? false: new File(realFile).exists();
    }

    /**
     * Replace <code>&lt;locale&gt;</code> with each of the request's
     * locales and check whether the resulting path, relative to the
     * current servlet's directory, resolves to an existing file in the
     * Web layer. If none does, the default locale (system property
     * <b>com.lorvitec.administration.defaultLocale</b>, "en" if unset)
     * is tried; if that fails too, <code>null</code> is returned.
     * <p>A key without <code>&lt;locale&gt;</code> is returned as is if it
     * resolves locally, otherwise prefixed with the help center base URL
     * when one is configured.*/
    public static String propertyHelpURL(String locKey,
					 HttpServletRequest request,
					 ServletContext context){

        Locale locale=null;
        String localeStr;

        // if key has <locale> in it...
        //
        if(locKey.indexOf("<locale>") != -1){

            // loop over locales and ask whether we can find it
            // in the web layer with this substitution in place
            //
            Enumeration e = request.getLocales();
            // For "help/<locale>/index.html" with locales en_US then de, this tries
            // help/en_US/index.html, then help/de/index.html, stopping at the first that exists.
            while(e != null && e.hasMoreElements()){
                locale = (Locale)e.nextElement();
                if(testHelpURL(replace(locKey,
                                       "<locale>",
                                       locale.toString()),
                               request, context)){
                    break;
                } else {
                    // Reset after each miss, so a non-null locale after the loop always marks a
                    // hit.
                    locale = null;
                }
            }
        } else {
            // if there's nothing to replace in the key,
            // try resolving it without a substitution
            //
            if(testHelpURL(locKey, request, context)){
                return locKey;
            }
            // With no local file, the key gets the base URL and a slash only when the key does not
            // start with one.
            return WHC == null ? locKey : WHC + (locKey.startsWith("/") ? "" : "/") + locKey;
        }
        // if one of the request's locales resolved,
        // then we'll use the result....
        //
        String helpURL = null;
        if (null != locale)
        {
            helpURL = replace(locKey,"<locale>",locale.toString());
        }
        // if we were able to turn up something,
        // return with it
        //
        if (null != helpURL)
        {
            return helpURL;
        }
        // otherwise try the default locale...
        //
        String defaultLocale =
            System.getProperty("com.lorvitec.administration.defaultLocale", "en");
        if(testHelpURL(replace(locKey, "<locale>", defaultLocale),
                       request, context)){
            // found in default locale
            //
            return replace(locKey, "<locale>", defaultLocale);
        }
        // nothing resolved
        //
        return null;
    }

    /**
     * Prefix the specified URL with the help center base URL
     * (property <b>wt.whc.url</b>) if one is configured;
     * otherwise return the URL unchanged. */
    public static String helpURL(String url,
				 HttpServletRequest request,
				 ServletContext context){

	// start with brief circuit breaking checks
	//
	if(url == null){
	    return null;
	}
	if(WHC == null){
	    return url;
	}
	// Both "a.html" and "/a.html" end up with exactly one slash between the base URL and the path.
	String separator = url.startsWith("/")? "":"/";

	return WHC + separator + url;
    }

    /**
     * Replace every apostrophe with a temporary char, except those
     * quoting a '{' or '}'.
     */
    private static final String preFormatMessage(String value)
    {
	StringBuffer b = new StringBuffer(64);

	while(true){
	    // Example: Don't use '{'x'}' is built as Don<placeholder>t use '{'x'}', which
	    // MessageFormat outputs as Don<placeholder>t use {x} before the caller restores the
	    // apostrophe. The three-char quoted braces are copied unchanged so MessageFormat still
	    // reads them as literal braces.
	    if(value.indexOf("'{'") >= 0){
		int loc = value.indexOf("'{'");
		b.append(value.substring(0,loc).replace('\'',SUBSTITUTION_CHAR));
		b.append("'{'");
		value = value.substring(loc + 3);
	    } else if(value.indexOf("'}'") >= 0){
		int loc = value.indexOf("'}'");
		b.append(value.substring(0,loc).replace('\'',SUBSTITUTION_CHAR));
		b.append("'}'");
		value = value.substring(loc + 3);
	    } else {
		b.append(value.replace('\'',SUBSTITUTION_CHAR));
		break;
	    }
	}
	return b.toString();
    }
}
