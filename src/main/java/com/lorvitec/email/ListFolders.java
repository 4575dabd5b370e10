package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Enumeration;
import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Store;

/**
   This class implements primitive handler for the list folders primitive.
   The list folders primitive executes the <code>list</code> method
   on the JavaMail Folder objects selected by the WHERE clause or object
   references, or on the default folder when neither is given, using the
   specified patterns.

   <p> Here is an example of how to use the list folder WebJect:
   <pre>
   &lt;WebJect source="com.lorvitec.email.ListFolders"&gt;
     &lt;PARAMETER NAME="IMAP_HOST"&gt;mail.example&lt;/PARAMETER&gt;
     &lt;GROUPINV NAME="input"/&gt;
   &lt;/WebJect&gt;
   </pre>

   This WebJect will bind to the default folder, also called the root folder,
   and obtain a list of the folders matching the pattern.
   The
   returned set of Element objects contain the following attributes
   set:
   <ul>
   <li>ufid - this field contains a new ufid for a JavaMail
   Folder object based on the "<i>FOLDER</i>" field in the IMAP namespace.</li>

   <li>FOLDER - this field contains the full folder name as part of the signature.
   Note that the folder name returned here is case-sensitive
   and so guessing the exact name is very difficult.  You should use this field
   to pass in values in an Element that you manually formulate.  The value
   of a folder is used as part of the UFID so that it can be bound to
   the namespace.</li>

   <li> NAME - this is the name of the folder.  
   For top-level folders, this name and the FOLDER field value are the same.</li>

   <li> SUBSCRIBED - this field contains
   a flag indicating whether or not the
   folder is part of the user's set of subscribed folders.
   </li>

   <li> MESSAGE_CONTAINER - this
   is a flag that indicates
   whether the folder represented can contain messages as part of its
   content.</li>

   <li>
   FOLDER_CONTAINER - this
   flag indicates whether
   this folder can contain other folders as part of its structure.
   </li>

   <li>obid - this attribute has the same value as the ufid and is used by
   tools that display Element objects.</li>
   </ul>

*/
public class ListFolders
    extends AbstractWebject
{
    /**
     * Resource bundle for the IEException messages raised in this class.
     */
    private static final String RESOURCE = 
	"com.lorvitec.email.EMailResource";

    /**
       Run the primitive implemented by the ListFolders class.  This
       method implements the <i>list</i> method on the JavaMail
       Folder object.  It does run on an IMAP connection, but there
       is no reason to specify a maximum since there is never any transfer
       of email messages.

       @param store the JavaMail Store object to work with during
              this operation.

       @throws com.lorvitec.util.IEException some failure occurred during
               the course of processing this primitive.  This frequently
               means that some JavaMail error condition was encountered
     */
    @Override
    public void run(Store store)
	throws com.lorvitec.util.IEException
    {
	// we're going to time the query

	long startTime = System.currentTimeMillis();

	String where = getWhere();

        // The OBJECT_REF, ATTRIBUTE and PATTERN parameters are read as arrays; the code below
        // checks their length.
        String[] objref = getParamsAsArray("OBJECT_REF");
	String[] att = getParamsAsArray("ATTRIBUTE");
	String[] patterns = getParamsAsArray("PATTERN");

	// Without a PATTERN parameter, "%" is used, which JavaMail list takes as the folders directly
	// under the parent.
	if(patterns.length < 1)
	    patterns = new String[] { "%" };

	try {
	    Vector parents = new Vector();
	    
	    /*
	      if there is neither a 'where' constraint nor an object
	      reference, list from the default folder.
	    */

	    if(where.equals("") && objref.length < 1)  {
		parents.addElement(store.getDefaultFolder());
            }

	    /* 
	       otherwise query the objects matching the filter
	       expression; each of them must be a folder.
	    */

	    else {
		// Every object selected by the query must be a Folder. Anything else aborts the whole run
		// with message "6", naming that UFID.
		UFID[] pids = query(store);

		for(int i = 0; i < pids.length; i++) {
		    Object o = pids[i].getObject(store);
		    if(o instanceof Folder)
			parents.addElement(o);
		    else
			throw new 
			    IEException(RESOURCE,
					"6", new Object[] 
					{ pids[i].toString() });
		}
	    }

	    Enumeration e = parents.elements();
	    while(e.hasMoreElements()) {

		// for this parent, list the folders matching
		// each of the patterns specified.

		Folder f = (Folder) e.nextElement();
		for(int i = 0; i < patterns.length; i++) {
		    // Each pattern is listed on its own, so a folder that matches two patterns is emitted
		    // twice.
		    Folder[] folders = f.list(patterns[i]);

		    // Guards against list returning null; in that case nothing is added.
		    if(folders != null) {
			for(int j = 0; j < folders.length; j++) 
			    addElement(groupOut, folders[j], att);
		    }
		}
	    }

	    // The output group is published only after every parent and pattern has been listed, so an
	    // exception earlier leaves no partial output.
	    addGroupOut();

	    // Elapsed time is logged only when verbose info logging is enabled.
	    if(this.logWriter.verboseInfo)
		this.logWriter.println("info",
				       "Elapsed time to list folders: " + 
				       (System.currentTimeMillis() - startTime) +
				       " msec");
	}
	catch(Exception e) {
	    // An IEException passes through unchanged; any other exception, including a JavaMail one,
	    // is wrapped in one.
	    if(e instanceof IEException)
		throw (IEException) e;
	    else
		throw new IEException(e);
	}
    }
}
