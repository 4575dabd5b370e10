/*
 * Deletes every folder and message returned by query, adding each to groupOut before removing it.
 * Folders are deleted together with their subfolders. Messages are flagged DELETED and then
 * expunged by closing their folder with true. Any other object type raises IEException with key
 * "6", and the elapsed time is logged in verbose mode.
 */
package com.lorvitec.email;

import com.lorvitec.util.IEException;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Store;

public class DeleteObjects extends AbstractWebject {
  
  private static final String RESOURCE = "com.lorvitec.email.EMailResource";
  
  public DeleteObjects () {
  }
  
  public void run (Store store) throws IEException {
    long time = System.currentTimeMillis ();
    
    String [] atts = getParamsAsArray ("ATTRIBUTE");
    
    try {
      UFID[] t = query (store);
      Object object;
    
      for (int i=0; i < t.length; i++) {
        object = t[i].getObject (store);
        if (object instanceof Folder) {
          Folder f = (Folder)object;
          // The element is built before deletion while the folder can still be read.
          addElement (groupOut, f, atts);
          f.delete (true);
        }
        else if (object instanceof Message) {
          Message m = (Message) object;
          Folder f = m.getFolder ();
          // A message with no folder cannot be expunged, so it is reported with key "6".
          if (f == null)
            throw new IEException (RESOURCE, "6", new Object [] { t[i].toString () });
          f.open (Folder.READ_WRITE);
          try {
            m.setFlag (Flags.Flag.DELETED, true);
            // The deleted Message may not be accessible after calling close().
            addElement (groupOut, m, atts);
            f.close (true); // expunge
          } finally {
            // Reached with the folder still open only if a step before the expunging close threw;
            // the folder is then closed without expunge.
            if (f.isOpen ())
              f.close (false);
          }
        }
        else throw new IEException (RESOURCE, "6", new Object [] { t[i].toString () });
      }
      // This runs only after every object is handled. A failure part-way leaves earlier deletions
      // done, but groupOut is not emitted.
      addGroupOut ();

      if (logWriter.verboseInfo)
        logWriter.println ("info", "Elapsed time to delete objects: " + (System.currentTimeMillis () - time) + " msec");
    } catch (Exception e) {
      if (e instanceof IEException) throw (IEException)e;
      else throw new IEException (e);
    }
  }
}
