package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Store;

/**
   <p> This object represents a SQL equals filter that applies to selecting
   folders using information contained in the <code>javax.mail.Folder</code>
   object.

   <p> This filter supports values for the WHERE clause in any form accepted
   by the database used with it.  Thus, WHERE name LIKE '%' will match
   all subscribed folders.

   <p> The supported attributes for this filter are enumerated in the
   EMail schema; please refer to the email schema documentation to
   find out what attributes are supported.

 */

public class FolderEqualFilter
    extends com.lorvitec.email.FolderComparisonFilter
    implements com.lorvitec.email.Filter
{

    /**
       This constructor initializes the instance variables of the superclass.

       @param name the name of the attribute to filter

       @param pattern the pattern to filter on

     */

    public FolderEqualFilter(String name, String pattern)
    {
	// Stores the attribute name and pattern in the superclass for matchPattern and
	// matchFolderPattern.
	initialize(name, pattern);
    }

    /**
       Return an object representing the inverse of this filter.
       That is, return an object that represents the NOT operation
       as applied to this object.

       @return the filter instance that represents this filter

     */
    @Override
    public Filter getInverse()
    {
	// The inverse keeps the same name and pattern, so a NOT of this filter matches exactly the
	// folders this one rejects.
	return new FolderNotEqualFilter(this.name, this.pattern);
    }

    /**
       Apply this filter to a Store object, returning the UFIDs that satisfy
       this filter.  Unless the folder name is given without wildcards,
       we get all subscribed Folder objects from the Store and then apply
       this filter to them in memory.

       @param store the Store object
 
       @return array of UFID objects that satisfy this filter. 

       @exception com.lorvitec.util.IEException 
                happens when phase-I processing here fails

     */
    @Override
    public UFID[] apply(Store store)
	throws IEException
    {
	// Any failure, including a JavaMail exception, reaches the caller as an IEException.
	try {
	    /*
	      special case check.  If this filter compares the folder
	      name without wildcards, we can look the folder up directly
	      instead of listing all subscribed folders.
	    */

	    if(this.name.equalsIgnoreCase("folder") && 
	       pattern.indexOf('*') == -1 && pattern.indexOf('?') == -1 && 
	       pattern.indexOf('%') == -1) {
		
		/* get the folder with the specified name and make sure it
		   exists.  If it does, construct a UFID and return it.
		   If it doesn't, just return an empty array.
		*/
		Folder f = store.getFolder(pattern);
		// Store.getFolder gives a Folder object even when no such folder exists, so existence is
		// checked here. A missing folder yields an empty array rather than an error.
		if(f.exists()) {
		    FolderUFID rv[] = new FolderUFID[1];
		    rv[0] = FolderUFID.newInstance(f);
		    return rv;
		}
		else
		    return new FolderUFID[0];
	    }
	    else {
		/*
		  do normal phase-I processing.  Get a list of the
		  folders from the mail server and then match locally
		  using the filter.
		*/

		Folder[] folders = apply(FolderUtilities.getSubscribedFolders(store));
		// Other attributes, and folder names with *, ? or %, cannot be looked up directly. All
		// subscribed folders are listed and matched in memory instead, so unsubscribed folders
		// never match this path.
		FolderUFID[] rv = new FolderUFID[folders.length];
		for(int i = 0; i < folders.length; i++) 
		    rv[i] = FolderUFID.newInstance(folders[i]);
		return rv;
	    }
	}
	catch(Exception e) {
	    // An IEException is rethrown unchanged so it is not wrapped twice.
	    if(e instanceof IEException)
		throw (IEException) e;
	    else
		throw new IEException(e);
	}
    }

    /**
       Apply the filter to a list of Folder objects.

       @param folders the folders our filter will operate on

       @return an array of Folder objects that satisfy this filter

       @throws com.lorvitec.util.IEException indicates some processing
                error was encountered while applying the filter; check the 
                message embedded in the Exception thrown.

     */
    @Override
    public Folder[] apply(Folder[] folders)
	throws com.lorvitec.util.IEException
    {
	try {
	    Vector results = new Vector();
	    for(int i = 0; i < folders.length; i++) {
		Folder folder = folders[i];
		// The "folder" attribute is matched by matchFolderPattern, whatever it checks, rather than
		// by matching the string from getAttribute.
		if(name.equalsIgnoreCase("folder")) {
		    if(matchFolderPattern(folder))
			results.addElement(folder);
		}
		else if(matchPattern(FolderUtilities.getAttribute(folder,name)))
		    results.addElement(folder);
	    }
	    // Results keep the input order.
	    return (Folder[]) 
		results.toArray(new Folder[results.size()]);
	}
	catch(Exception e) {
	    if(e instanceof IEException)
		throw (IEException) e;
	    else
		throw new IEException(e);
	}
    }
}
