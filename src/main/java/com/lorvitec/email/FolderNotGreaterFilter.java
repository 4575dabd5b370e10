package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Vector;

import javax.mail.Folder;

/**
   <p> This object represents a SQL not-greater filter that applies to selecting
   folders using information contained in the <code>javax.mail.Folder</code>
   object.

   <p> The supported attributes for this filter are enumerated in the
   EMail schema; please refer to the email schema documentation to
   find out what attributes are supported.

*/
public class FolderNotGreaterFilter
    extends com.lorvitec.email.FolderComparisonFilter
    implements com.lorvitec.email.Filter
{
    /**
       This constructor initializes the instance variables of the superclass.

       @param name the name of the attribute to filter

       @param pattern the pattern to filter on

     */
    public FolderNotGreaterFilter(String name, String pattern)
    {
	// Stores the attribute name and comparison value in the superclass.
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
	// The inverse is the greater filter, because not-greater means at most.
	return new FolderGreaterFilter(this.name, this.pattern);
    }

    /**
       Apply this filter to a list of Folder objects.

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
	    Vector v = new Vector();
	    for(int i = 0; i < folders.length; i++) {
		Folder folder = folders[i];
		String value = FolderUtilities.getAttribute(folder, name);
		if(FolderUtilities.isNumericAttribute(name)) {
		    int index = Integer.parseInt(value);
		    int comp = Integer.parseInt(pattern);
		    // Equal values are kept, for example 5 against 5 passes, which is the complement of
		    // the strict test in the greater filter.
		    if(index <= comp)
			v.addElement(folder);
		}
		else {
		    // Comparison ignores case, so values that differ only in case count as equal and are
		    // kept.
		    if(value.compareToIgnoreCase(pattern) <= 0)
			v.addElement(folder);
		}
	    }
	    return(Folder[]) v.toArray(new Folder[v.size()]);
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
