package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Enumeration;
import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Store;

/**
   <p> This object represents a SQL AND filter that applies to selecting
   folders using information contained in the <code>javax.mail.Folder</code>
   object.  This filter also maintains a list of Filter objects
   that should be applied in an AND operation when used to select
   Folder objects.  Either or both of the terms passed to the constructor
   can be AndFilters or FolderAndFilters.
   
 */
public class FolderAndFilter
    extends AbstractAndFilter
    implements Filter
{

    /**
       Default constructor.

       @param t1 first term of this AND operation
       @param t2 second term of this AND operation

     */
    public FolderAndFilter(Filter t1, Filter t2)
    {
	// Stores both terms through the superclass; the order of terms matters because apply(Store)
	// treats the first term differently from the rest.
	initialize(t1, t2);
    }

    /**
       Apply this filter to a Store object, returning the UFIDs that satisfy
       this filter.  The first term is applied to the Store; the remaining
       terms are then applied in memory to the resulting Folder objects.

       @param store the Store object
 
       @return array of UFID objects that satisfy this filter. 

       @exception com.lorvitec.util.IEException 
                happens when phase-I processing here fails

     */
    @Override
    public UFID[] apply(Store store)
	throws IEException
    {
	Folder[] folders;
	Vector results = new Vector();
	// Only the first term queries the Store. The remaining terms narrow that result in memory.
	// With no terms, nextElement throws NoSuchElementException.
	Enumeration e = terms.elements();
	Filter f = (Filter) e.nextElement();
	
	// the first term in this AND statement can be either
	// a FolderComparisonFilter or a FolderOrFilter.
	
	// we can trust that the applyed method will be
	// able to handle the UFID objects we send it; since everything
	// here is a FolderUFID.

        UFID[] ufids = f.apply(store);

	// we have a list of UFIDs here; we need a list of the actual
	// Folder objects to test with; fetch them now.

	folders = new Folder[ufids.length];
	// Turns each UFID back into its Folder so the in-memory terms can test it. A UFID that is not
	// yet cached is looked up on the Store.
	for(int i = 0; i < ufids.length; i++)
	    folders[i] = (Folder) ufids[i].getObject(store);
	
	// Each later term filters only the survivors of the previous one, which is the AND. Only
	// comparison and OR terms are accepted; any other term type throws IllegalStateException.
	while(e.hasMoreElements()) {
	    f = (Filter)e.nextElement();
	    if(f instanceof FolderComparisonFilter) {
		FolderComparisonFilter fmf = (FolderComparisonFilter) f;
		folders = fmf.apply(folders);
	    }
	    else if(f instanceof FolderOrFilter) {
		FolderOrFilter fof = (FolderOrFilter) f;
		folders = fof.apply(folders);
	    }
	    else
		throw new IllegalStateException();
	}
	
	// Wraps the surviving folders as new FolderUFIDs, keeping the order the terms left them in.
	FolderUFID[] rv = new FolderUFID[folders.length];
	for(int i = 0; i < folders.length; i++)
	    rv[i] = FolderUFID.newInstance(folders[i]);
	return rv;
    }  

    /**
       Apply the filter to a list of Folder objects.

       @param folders the folders our filter will operate on

       @return an array of Folder objects that satisfy this filter

       @throws com.lorvitec.util.IEException indicates some processing
                error was encountered while applying the filter; check the 
                message embedded in the Exception thrown.

     */
    public Folder[] apply(Folder[] folders)
	throws com.lorvitec.util.IEException
    {
	// Applies every term in list order, each one working on what the previous term kept.
	Enumeration e = terms.elements();

	// Stops early once no folders are left, because no later term can add matches back to an AND.
	while(e.hasMoreElements()) {
	    Filter f = (Filter)e.nextElement();
	    if(f instanceof FolderComparisonFilter) {
		FolderComparisonFilter fmf = (FolderComparisonFilter) f;
		folders = fmf.apply(folders);
	    }
	    else if(f instanceof FolderOrFilter) {
		FolderOrFilter fof = (FolderOrFilter) f;
		folders = fof.apply(folders);
	    }
	    else
		throw new IllegalStateException();
	    
	    // as soon as we get Folder[] with 0 length, we can stop
	    // processing.  There won't be any more matches on the AND
	    // operation.

	    if(folders.length < 1)
		break;
	}
	
	return folders;
    }
    
}
