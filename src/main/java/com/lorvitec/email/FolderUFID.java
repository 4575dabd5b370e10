package com.lorvitec.email;

import com.lorvitec.util.IEException;

import javax.mail.Folder;
import javax.mail.Store;

/**
   <p> This class represents the connector framework abstraction of the
   FolderId; a unique identifier.  Because a ufid must be able to
   generate the object itself, and because we often need to access
   other namespace information when we create the Folder, we store the
   namespace and host information as additional fields in the
   ufid. This is not always efficient, specifically in the case where
   we are creating ufids to extract objects onto a sidetable.  But in
   other cases this makes creating the object later much much easier.

   <p> For folders, this class is the wrapper for the folder object from
   the javamail
   framework.
*/
public class FolderUFID
    extends AbstractUFID
    implements UFID
{
    /**
     * The Folder this UFID refers to, cached. It stays null until set by newInstance or fetched by
     * getObject.
     */
    private Folder folderObject;

    /**
       The constructor allows you to initialize a FolderUFID with
       a folder id as well as identifying information about the IMAP
       server.  This must be entered if you wish to construct the actual
       Folder object from the FolderUFID object.

     */
    public FolderUFID(String folderId, String IMAPHost, String namespace)
    {
	// Host and namespace may be null; then only the folder id identifies the folder.
	super(folderId, IMAPHost, namespace);
	this.folderObject = null;
    }

    /**
       Create a simple initialized ufid.  This version of the constructor
       is to avoid copious null params when they are not needed in the
       derived class.
     */
    public FolderUFID(String folderId)
    {
	// Host and namespace are left null for callers that only have a folder name.
	this(folderId, null, null);
    }

    /**
       Create a new FolderUFID instance and set its folderObject value
       for future reference.

       @param folderObject the folder that this UFID represents.

       @return a new FolderUFID instance

       @exception com.lorvitec.util.IEException some failure occurred while
                  trying to process this folderObject

     */
    public static FolderUFID newInstance(Folder folderObject)
	throws IEException
    {
	try {
	    // The identifier is the folder's full name, so two folders with the same full name get
	    // equal identifiers.
	    FolderUFID rv = new FolderUFID(folderObject.getFullName());
	    // Caching the Folder means getObject never goes back to the Store for this instance.
	    rv.folderObject = folderObject;
	    return rv;
	}
	catch(Exception e) {
	    if(e instanceof IEException)
		throw (IEException) e;
	    else
		throw new IEException(e);
	}
    }

    /**
       Get the folder belonging to the UFID.

     */
    public String getFolder()
    { return this.getLocalIdentifier(); }

    /**
       Get the underlying javamail object represented by the UFID.  If
       the object is not cached yet, it is obtained from the Store.

       @param store the IMAP store

       @return the Folder object

     */
    @Override
    public Object getObject(Store store)
	throws IEException
    {
	// A cached Folder is returned without touching the Store.
	if(folderObject != null)
	    return folderObject;

	try {
	    String folder = getFolder();

	    // A null, empty or "/" name stands for the root, which comes from getDefaultFolder rather
	    // than a named lookup.
	    if(folder == null || folder.equals("") || folder.equals("/"))
		folderObject = store.getDefaultFolder();
	    else
		folderObject = store.getFolder(folder);
	    
	    return folderObject;
	}
	catch(Exception e) {
	    if(e instanceof IEException)
		throw (IEException) e;
	    else
		throw new IEException(e);
	}
    }

    /**
       Get a refreshed version of the folder.

       @param store the IMAP store

       @return the Folder object
     */
    @Override
    public Object refreshObject(Store store)
	throws IEException
    {
	// Drops the cached Folder so the next lookup asks the Store again.
	folderObject = null;
	return getObject(store);
    }
}
