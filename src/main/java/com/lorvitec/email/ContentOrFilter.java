/*
 * Combines several child filters as a union, either over a mail store or over an array of content
 * items. The store form asks each term for its identifiers and keeps each one once, in first-seen
 * order. The array form runs each allowed term on the same items and removes duplicates by the
 * ContentUFID built from each match. getFolders caches, in folders, the union of folders named by
 * "folder" or "folderRef" comparison terms and by nested AND/OR terms. The store form of apply
 * fills that cache before querying the terms.
 */
package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Store;

public class ContentOrFilter extends AbstractOrFilter implements Filter {
  
  /**
   * Cache for getFolders; null means not yet computed. It also stays null when no term names a
   * folder, so the work is redone on each call.
   */
  protected Folder [] folders = null;
  
  public ContentOrFilter (Filter f1, Filter f2) {
    initialize (f1, f2);
  }
  
  public UFID[] apply (Store store) throws IEException {
    // The return value is ignored; this call only fills the folder cache.
    if (folders == null) getFolders (store);
   
    Enumeration e = terms.elements ();
    Vector keys = new Vector ();
    UFID [] ufids;
    
    while (e.hasMoreElements()) {
      ufids = ((Filter) e.nextElement()).apply (store);
      for (int i=0; i < ufids.length; i++) {
      UFID ufid = ufids[i];
      // Vector.contains scans the list with equals, so the cost grows with the square of the total
      // number of identifiers; the first occurrence across terms is kept.
      if (keys.contains (ufid) == false)
        keys.addElement (ufid);
      }
    }
    return (UFID[]) keys.toArray (new UFID [keys.size()]);
  }
  
  public ContentItem[] apply (ContentItem [] dataArray)
    throws IEException {
    
    Enumeration e = terms.elements ();
    Filter f;
    ContentItem[] ufids;
    Hashtable matchTable = new Hashtable ();
    
    while (e.hasMoreElements()) {
      f = (Filter)e.nextElement ();
      // Only comparison, AND and nested OR terms are allowed here; any other term type is rejected with
      // IllegalStateException.
      if (f instanceof ContentComparisonFilter)
        ufids = ((ContentComparisonFilter)f).apply (dataArray);
      else if (f instanceof ContentAndFilter)
        ufids = ((ContentAndFilter)f).apply (dataArray);
      else if (f instanceof ContentOrFilter)
        ufids = ((ContentOrFilter)f).apply (dataArray);
      else throw new IllegalStateException();
      // Items whose keys are equal under the key's equals and hashCode collapse into one entry,
      // and the last put wins.
      for (int i=0; i < ufids.length; i++)
        matchTable.put (ContentUFID.newInstance (ufids[i]), ufids[i]);
    }
    
    // The output order follows the Hashtable key enumeration, not the input order.
    dataArray = new ContentItem [matchTable.size()];
    int i=0;
    e = matchTable.keys ();
    while (e.hasMoreElements())
      dataArray[i++] =
        (ContentItem)matchTable.get (e.nextElement ());
    return dataArray;
  }
  
  protected Folder[] getFolders (Store store) throws IEException {
    if (this.folders != null) return this.folders;
    
    Enumeration e = terms.elements ();
    Filter f;
    Folder [] folders = null;
    Folder [] fa = null;
    
    while (e.hasMoreElements()) {
      f = (Filter) e.nextElement ();
      if (f instanceof ContentComparisonFilter) {
        ContentComparisonFilter ccf = (ContentComparisonFilter)f;
        // Attribute names compare case-insensitively; any other comparison name reaches the
        // continue and neither adds nor narrows folders.
        if (ccf.name.equalsIgnoreCase ("folder"))
          fa = ccf.getMatchingFolders (store);
        else if (ccf.name.equalsIgnoreCase ("folderRef")) {
          // A folderRef pattern is parsed as an identifier and resolved to exactly one Folder.
          UFID ufid = UFIDFactory.getUFID (ccf.pattern);
          fa = new Folder[] {(Folder)ufid.getObject (store)};
        }
        else
          continue;
      }
      else if (f instanceof ContentAndFilter)
        fa = ((ContentAndFilter)f).getFolders (store);
      else if (f instanceof ContentOrFilter)
        fa = ((ContentOrFilter)f).getFolders (store);
      else throw new IllegalStateException();
      
      // The first contributing result is taken as is, even if null; a later null is ignored. For
      // example, {A,B} followed by {B,C} becomes unionOf of both.
      if (folders == null) folders = fa;
      else if (fa != null)
        folders = FolderUtilities.unionOf (folders, fa);
    }
    this.folders = folders;
    return folders;
  }  
}
