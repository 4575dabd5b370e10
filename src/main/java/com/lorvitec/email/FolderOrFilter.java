package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Store;

/**
   <p> This object represents a SQL OR filter that applies to selecting
   folders using information contained in the <code>javax.mail.Folder</code>
   object.  This filter also maintains a list of Filter objects
   that should be applied in an OR operation when used to select
   Folder objects.  Either or both of the terms passed to the constructor
   can be an OrFilter or FolderOrFilter.
   
 */
public class FolderOrFilter
    extends AbstractOrFilter
    implements Filter
{
 
    /**
       Default constructor.

       @param t1 the first filter term of this OR operation
       @param t2 the second term of this OR operation
     
     */
    public FolderOrFilter(Filter t1, Filter t2)
    {
	// Stores both terms through the superclass as the list of alternatives.
	initialize(t1, t2);
    }

    /**
       Apply each term of this filter to the Store and collect the
       unique UFIDs produced by all of them.

       @param store the Store object for this session

       @return list of FolderUFID objects for the OR operation

       @throws com.lorvitec.util.IEException some failure occurred while
               trying to process the Filter terms here
     */
    @Override
    public UFID[] apply(Store store)
	throws IEException
    {
	// Removes duplicates with Vector.contains, which depends on UFID equality and costs a linear
	// scan for each UFID added. The first occurrence keeps its position.
	Vector results = new Vector();
	Enumeration terms_enum = terms.elements();
	
	for(; terms_enum.hasMoreElements();) {
	    Filter f = (Filter) terms_enum.nextElement();
	    UFID[] ufids = f.apply(store);
	    for(int i = 0; i < ufids.length; i++) {
		UFID ufid = ufids[i];
		if(!results.contains(ufid))
		    results.addElement(ufid);
	    }
	}

	// Collects into a FolderUFID array, so every term must return FolderUFIDs. Any other UFID type
	// fails with ArrayStoreException.
	return (FolderUFID[])
	    results.toArray(new FolderUFID[results.size()]);
    }  

    /**
       Apply the filter to a list of Folder objects.  The filter
       here is applied to the input folder array.  Intermediate results
       are obtained by applying OR phase-I to the input list of folders.
       Unique Folder objects are then extracted from our set of intermediate
       results and returned to the caller.

       @param folders the array of folders to apply the filter to

       @returns unique set of Folder objects that matched our filter

       @throws com.lorvitec.util.IEException indicates some failure
       occurred while processing the filter terms encountered.
     */
    public Folder[] apply(Folder[] folders)
	throws IEException
    {
	Enumeration e = terms.elements();
	// Results are keyed by FolderUFID, so a folder matched by several terms appears once.
	// Hashtable order is unspecified, so the output order is not the input order.
	Hashtable results = new Hashtable();

	for(; e.hasMoreElements();) {
	    Filter f = (Filter) e.nextElement();
	    Folder[] new_folders;
	
	    // Each term sees the full input list, not the survivors of earlier terms. Nested terms may
	    // be comparison, AND or folder OR filters only; any other type throws IllegalStateException.
	    if(f instanceof FolderComparisonFilter) 
		new_folders = 
		    ((FolderComparisonFilter)f).apply(folders);
	    else if(f instanceof FolderAndFilter)
		new_folders = ((FolderAndFilter)f).apply(folders);
	    else if(f instanceof FolderOrFilter)
		new_folders = ((FolderOrFilter)f).apply(folders);
	    else
		throw new IllegalStateException();
	
	    /*
	      we've got a new list of folders that need to get put 
	      into a list of results enumerated.  we need to make
	      sure only unique mapping of folders get put in there.
	    */
	    
	    for(int i = 0; i < new_folders.length; i++) 
		results.put(FolderUFID.newInstance(new_folders[i]),
			    new_folders[i]);
	}

	/* convert back to an array of folder objects */
	Folder[] rv = new Folder[results.size()];
	// Rebuilds the array from the key set; its size equals the number of distinct folders.
	Enumeration keys_enum = results.keys();
	int i = 0;
	while(keys_enum.hasMoreElements())
	    rv[i++] = (Folder) results.get((UFID)keys_enum.nextElement());

	return rv;
    }
}
