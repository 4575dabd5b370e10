package com.lorvitec.email;

import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.util.IEException;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.mail.Folder;
import javax.mail.Store;

/**
   Common utility methods shared between the folder classes.
   These methods are used to get namespace objects into abstracted
   Element objects for return through the stream.

 */
public class FolderUtilities
{
    /**
     * Regular-expression metacharacters that getRegexp escapes. *, ? and % are left out because
     * getRegexp translates them into wildcards instead of escaping them.
     */
    private static final String regexpSpecials = "+^$.|\\()[]{}";
    /**
     * Attributes reported when the caller passes a null or empty attribute list. The message
     * counts are not among them, so by default no folder is opened.
     */
    public static String[] defaultAttributes = 
    { "folder",
      "subscribed",
      "messageContainer",
      "folderContainer"};
    
    
    /**
       Get an Element for passing through the stream for an EMail folder object.
       This method will create an Element with appropriate values for the
       appropriate Attributes of the Att array here.  See the email
       schema for what attributes are accepted for an Folder object.  Any
       Attribute passed in the att array is put into the Element with a
       value as specified by the folder object.  If you want the default
       attribute values, specify null for the second parameter to this method.

       @param folder the folder to be converted to an Element object

       @param att array of attribute names to be included in the value of the
       generated Element object

       @return an Element representing the state of the JavaMail Folder object

       @throws com.lorvitec.util.IEException some failure occurred while
               processing the JavaMail Folder object.
     */
    public static Element getElement(Folder folder, String[] att)
	throws com.lorvitec.util.IEException
    {
	/* use the default attributes */
	if(att == null || att.length < 1)
	    att = defaultAttributes;
	try {
	    Element e = new Element();

	    /* create a ufid and set the object id, ufid, etc */

	    FolderUFID ufid = FolderUFID.newInstance(folder);
	    // The same UFID string serves as both the ufid and the obid attribute.
	    e.setUfid(ufid.toString());
	    e.addAtt(new Att("obid", ufid.toString()));
	    e.setFti("com.lorvitec.email.Folder");
	    e.addAtt(new Att("class", 
			     "com.lorvitec.email.Folder"));

	    if(CommonUtilities.isRequestedAttribute("folder",att))
		e.addAtt(new Att("folder", folder.getFullName()));

	    if(CommonUtilities.isRequestedAttribute("name",att))
		e.addAtt(new Att("name", folder.getName()));

	    // Records whether this method opened the folder, so that it opens at most once and the
	    // finally block closes only what it opened.
	    boolean opened = false;

	    try {
	    
                /* the counts may be unavailable (-1) while the Folder is
                   closed; in that case open it, and close it again
                   afterwards. */

		if(CommonUtilities.isRequestedAttribute("messages",att)) {
		    int nMessages = folder.getMessageCount();
		    if(nMessages == -1) {
			// Opened read-only only to read the count.
			folder.open(folder.READ_ONLY);
			opened = true;
			nMessages = folder.getMessageCount();
		    }
		    // A count can still be -1 here; it is reported as is.
		    e.addAtt(new Att("messages", Integer.toString(nMessages)));

		}

		if(CommonUtilities.isRequestedAttribute("new",att)) {
		    int newMessages = folder.getNewMessageCount();
		    // When the folder is already open, a -1 count is not retried.
		    if(newMessages == -1 && !opened) {
			folder.open(folder.READ_ONLY);
			opened = true;
			newMessages = folder.getNewMessageCount();
		    }
		    e.addAtt(new Att("new", Integer.toString(newMessages)));
		}

		if(CommonUtilities.isRequestedAttribute("unread",att)) {
		    int unreadMessages = folder.getUnreadMessageCount();
		    if(unreadMessages == -1 && !opened) {
			folder.open(folder.READ_ONLY);
			opened = true;
			unreadMessages = folder.getUnreadMessageCount();
		    }
		    e.addAtt(new Att("unread", Integer.toString(unreadMessages))); 
		}

		if(CommonUtilities.isRequestedAttribute("subscribed",att)) {
		    e.addAtt(new Att("subscribed", folder.isSubscribed()? "true" : "false"));
		}

		if(CommonUtilities.isRequestedAttribute("messageContainer",att)) {
		    e.addAtt(new Att("messageContainer", 
				     (folder.getType() & Folder.HOLDS_MESSAGES) != 0 ? "true" : "false"));
		    
		}

		if(CommonUtilities.isRequestedAttribute("folderContainer",att)) {
		    e.addAtt(new Att("folderContainer", 
				     (folder.getType() & Folder.HOLDS_FOLDERS) != 0 ? "true" : "false"));
		}
	    }
	    finally {
		// close(false) closes without expunging, so reading attributes never deletes messages.
		if(opened)
		    folder.close(false);
	    }

	    return e;
	}
	catch(Exception e) {
	    // An IEException passes through unchanged; any other exception is wrapped in one.
	    if(e instanceof IEException)
		throw (IEException) e;
	    else
		throw new IEException(e);
	}
    }

    /**
       Get an attribute value from a JavaMail Folder object.

       @param folder the folder to be converted to an Element object
       @param attName the name of the attribute to be returned

       @return a string representing the value of the specified attribute  

       @throws com.lorvitec.util.IEException underlying problem resolving
               the attribute value for the specified folder.
     */
    public static String getAttribute(Folder folder, String attName)
	throws com.lorvitec.util.IEException
    {
	try {
	    // An unrecognised attribute name leaves this null, and null is what the caller receives.
	    String val = null;
	    
	    if(attName.equalsIgnoreCase("folder"))
		val = folder.getFullName();
	    else if(attName.equalsIgnoreCase("name"))
		val = folder.getName();
	    else if(attName.equalsIgnoreCase("messages")) {
		int nMessages = folder.getMessageCount();
		
		// we may need to open the folder.  in order to get the
                // right numbers back.
		if(nMessages == -1)  {
		    // A closed folder may report -1. It is opened read-only just for this count and closed
		    // again without expunging.
		    folder.open(folder.READ_ONLY);
		    nMessages = folder.getMessageCount();
		    folder.close(false);
		}
		val = Integer.toString(nMessages);
	    }
	    else if(attName.equalsIgnoreCase("new")) {
		int newMessages = folder.getNewMessageCount();
		
		// we may need to open the folder.  in order to get the
                // right numbers back.
		if(newMessages == -1) {
		    folder.open(folder.READ_ONLY);
		    newMessages = folder.getNewMessageCount();
		    folder.close(false);
		}
		val = Integer.toString(newMessages);
	    }
	    else if(attName.equalsIgnoreCase("unread")) {
		int unreadMessages = folder.getUnreadMessageCount();

		// we may need to open the folder.  in order to get the
		// right numbers back.
		if(unreadMessages == -1) {
		    folder.open(folder.READ_ONLY);
		    unreadMessages = folder.getUnreadMessageCount();
		    folder.close(false);
		}
		val = Integer.toString(unreadMessages);
	    }
	    else if(attName.equalsIgnoreCase("subscribed"))
		val = folder.isSubscribed() ? "true" : "false";
	    else if(attName.equalsIgnoreCase("messageContainer"))
		val = (folder.getType() & Folder.HOLDS_MESSAGES) != 0 ? "true" : "false";
	    else if(attName.equalsIgnoreCase("folderContainer"))
		val = (folder.getType() & Folder.HOLDS_FOLDERS) != 0 ? "true" : "false";
	    else if(attName.equalsIgnoreCase("obid"))  
		val = FolderUFID.newInstance(folder).toString();
	    else if(attName.equalsIgnoreCase("class"))
		val = "com.lorvitec.email.Folder";
	    
	    return val;
	}
	catch(Exception e) {
	    // Every exception is wrapped, including an IEException.
	    throw new IEException(e);
	}
    }

    /**
       Is the specified attribute name a numeric value?  This method has hardcoded names for known
       numeric values and is really of a hack to get around a query optimization that would
       be able to compare numeric data.  At this point, we do comparisons with a string
       comparison for whatever is passed in.  Thus, 8 > 32 isn't technically right
       unless we do this check.
     */
    public static boolean isNumericAttribute(String name)
    {
	// Only these three counts compare numerically; every other attribute is compared as a string.
	return (name.equalsIgnoreCase("messages") ||
		name.equalsIgnoreCase("new") ||
		name.equalsIgnoreCase("unread"));
    }

    public static Folder[]  getSubscribedFolders(Store store)
	throws com.lorvitec.util.IEException
    {
	try {
	    // Lists subscribed folders under the root only. Unsubscribed folders never appear in this
	    // result.
	    Folder rootFolder = store.getDefaultFolder();
	    return rootFolder.listSubscribed();
	}
	catch(Exception e) {
	    if(e instanceof IEException)
		throw (IEException) e;
	    else
		throw new IEException(e);
	}
    }

    /* breakup the string into a regular expression object that
       we can use to do pattern matching with in the usual java.regex
       object. 
    */
    public static Pattern getRegexp(String pattern, char escapeChar)
	throws com.lorvitec.util.IEException
    {
	try {
	    // The pattern is anchored at both ends, so it must match the whole value. For example,
	    // "IN*.x" becomes "^IN.*\.x$".
	    StringBuffer buf = new StringBuffer("^");
	    // we need to make regexp special characters escaped
	    // the mechanism to do this is to make a tokenizer
	    // that leaves in the delimeters, splice a backslash
	    // character in front of them.
	    StringTokenizer t = new StringTokenizer(pattern, "*?%+^$.|\\()[]{}", 
						    true);
	    while(t.hasMoreTokens()) {
		String s = t.nextToken();
		if(s.equals("*"))
		    buf.append(".*");
		else if(s.equals("?"))
		    buf.append(".");
		else if(s.equals("%")) {
		    // An escapeChar of 0 means none, and % then matches anything, like *. Otherwise %
		    // matches any run that does not contain escapeChar; with '/' it becomes "[^/]*", which
		    // stops at a hierarchy separator.
		    if(escapeChar != 0) {
			buf.append("[^").append(escapeChar).append("]*");
		    }
		    else
			buf.append(".*");
		}
		else { 
		    // check to see if we need to escape the next char
		    if(s.length() == 1 && FolderUtilities.regexpSpecials.indexOf(s) != -1)
			buf.append('\\');
		    buf.append(s);
		}
	    }
	    // Invalid input becomes an IEException through the catch below.
	    buf.append('$');
	    return Pattern.compile(buf.toString());
	}
	catch(Exception e) {
	    if(e instanceof IEException)
		throw (IEException) e;
	    else
		throw new IEException(e);
	}
    }

    /**
       Extract the list of folders that are contained in both
       folder lists.  This is intersecting the folder sets.

       @param f1 one set of Folder objects
       @param f2 another set of Folder objects

       @return array of Folder objects that are in both sets
     */
    public static Folder[] intersectionOf(Folder[] f1, Folder[] f2)
    {
	// Folders are matched by full name, not by identity. The result keeps the order and the
	// instances of f1, and the cost is proportional to the size of f1 times the size of f2.
	Vector rv = new Vector();

	for(int i = 0; i < f1.length; i++) {
	    // try to find the name of the folder in the f2 list
	    String folder = f1[i].getFullName();
	    for(int j = 0; j < f2.length; j++) {
		String otherFolder = f2[j].getFullName();
		if(otherFolder.equals(folder)) {
		    rv.addElement(f1[i]);
		    break;
		}
	    }
	}

	return (Folder[])
	    rv.toArray(new Folder[rv.size()]);
    }

    /**
       Extract the list of folders that are contained in either
       folder list.  This is union'ing the folder sets.

       @param f1 one set of Folder objects
       @param f2 another set of Folder objects

       @return array of Folder objects that are in either set
     */
    public static Folder[] unionOf(Folder[] f1, Folder[] f2)
    {
	// Matching is by full name. f1 is copied as it is, including any duplicates, followed by the
	// f2 folders whose name is not in f1.
	Vector rv = new Vector();

	// make a list of folders from f2 that aren't in f1
	// then, we'll tack the folders that we have left
	// at the end of the result array after f1.

	for(int i = 0; i < f2.length; i++) {
	    // try to find the name of the folder in the f1 list
	    String folder = f2[i].getFullName();
	    boolean need_add = true;
	    for(int j = 0; j < f1.length; j++) {
		if(f1[j].getFullName().equals(folder)) {
		    need_add = false;
		    break;
		}
	    }
	    if(need_add)   
		rv.addElement(f2[i]);
	}

	// make a result array that's the aggregate size of f1
	// plus the rv size.  put f1 in the result set first,
	// then add in the elements from the rv.

	Folder[] folders = new Folder[f1.length + rv.size()];
	int i = 0;
	
	// f1 comes first and unchanged, so its order is kept ahead of the added f2 folders.
	for(int j = 0; j < f1.length; j++)
	    folders[i++] = f1[j];
	
	Enumeration e = rv.elements();
	while(e.hasMoreElements())
	    folders[i++] = (Folder) e.nextElement();

	return folders;
    }
}
