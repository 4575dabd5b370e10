package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Vector;

import javax.mail.Folder;

/**
   <p> This object represents a SQL not-equals filter that applies to selecting
   folders using information contained in the <code>javax.mail.Folder</code>
   object.

   <p> The supported attributes for this filter are enumerated in the
   EMail schema; please refer to the email schema documentation to
   find out what attributes are supported.

 */

public class FolderNotEqualFilter
    extends com.lorvitec.email.FolderComparisonFilter
    implements com.lorvitec.email.Filter
{

    /**
       This constructor initializes the instance variables of the superclass.

     */

    public FolderNotEqualFilter(String name, String pattern)
    {
	// Stores the attribute name and pattern in the superclass.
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
	// The inverse is the equal filter with the same name and pattern.
	return new FolderEqualFilter(this.name, this.pattern);
    }

    /**
       Apply the filter to a list of Folder objects.

       @param folders the folders our filter will operate on

       @return an array of Folder objects that satisfy our filter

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

		// Keeps exactly the folders that the equal filter with the same name and pattern would
		// drop, using the same "folder" special case.
		if(name.equalsIgnoreCase("folder")) {
		    if(!matchFolderPattern(folder))
			results.addElement(folder);
		}
		else {
		    if(!matchPattern(FolderUtilities.getAttribute(folder,name)))
			results.addElement(folder);
		}
	    }
	    return (Folder[]) results.toArray(new Folder[results.size()]);

	}
	catch(Exception e) {
	    // An IEException passes through unchanged; any other exception is wrapped in one.
	    if(e instanceof IEException)
		throw (IEException) e;
	    else
		throw new IEException(e);
	}
    }
}
