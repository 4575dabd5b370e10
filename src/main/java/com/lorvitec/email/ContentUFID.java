package com.lorvitec.email;

import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.util.IEException;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Store;

public class ContentUFID extends AbstractUFID implements UFID {
  private String folder;
  private String queryString;
  private String contentId;
  private ContentItem contentItem;
  
  /**
     Constructs a ContentUFID with the specified folder name, queryString,
     content id, guid and domain values.
     
     @param folder		The folder name
     @param queryString	A unique identifier for a Message object within
     a folder.
     @param contentId	A Message object may have 1 or more ContentItems.
     This value may represent the index of a
     ContentItem.
     @param guid		The Globally Unique IDentifier.
     @param domain		The domain.
  */
  public ContentUFID (String folder, String queryString, String contentId, String guid, String domain) {
    // Identifier string: folder "INBOX", query "q", content "1.2" gives "INBOX?q/;SECTION=1.2".
    super (folder + '?' + queryString + "/;SECTION=" + contentId, guid, domain);
    this.folder      = folder;
    this.queryString = queryString;
    this.contentId   = contentId;
  }
  
  /**
     Constructs a ContentUFID with the specified folder name, queryString
     and content id.
     
     @param folder		The folder name
     @param queryString	A unique identifier for a Message object within
     a folder.
     @param contentId	A Message object may have 1 or more ContentItems.
     This value may represent the index of a
     ContentItem.
  */
  public ContentUFID (String folder, String queryString, String contentId) {
    this (folder, queryString, contentId, null, null);
  }
  
  /**
   * The content name becomes the section id, so two items with the same message and name map to
   * the same id.
   */
  public static ContentUFID newInstance (ContentItem contentItem) throws IEException {
    try {
      MessageUFID msgUFID = contentItem.getMessageUFID ();
      return new ContentUFID (
        msgUFID.getFolder (),          msgUFID.getQueryString (),
        contentItem.getName (),        msgUFID.getGUID (),
        msgUFID.getDomain ());
    } catch (Exception e) {
      // IEException passes through unchanged; any other failure is wrapped in one.
      if (e instanceof IEException) throw (IEException)e;
      else throw new IEException (e);
    }
  }
  
  public String getContentId () { return contentId; }
  public String getFolder () { return folder; }
  public String getQueryString () { return queryString; }
  
  public Object getObject (Store store) throws IEException {
    // The resolved item is cached; call refreshObject to force a fresh lookup.
    if (contentItem != null) return contentItem;
    
    MessageUFID msgUFID = new MessageUFID (folder, queryString, getGUID (), getDomain ());
    Message message = (Message)msgUFID.getObject (store);
    // The lookup closed the message's folder; it is open again while the items are listed, and
    // closed after.
    Folder opened = null;
    ContentItem [] ci;
    try {
      if (!message.getFolder ().isOpen ()) {
        message.getFolder ().open (Folder.READ_ONLY);
        opened = message.getFolder ();
      }
      ci = ContentUtilities.listContentItems (message);
    } catch (Exception e) {
      if (e instanceof IEException) throw (IEException)e;
      else throw new IEException (e);
    } finally {
      if (opened != null)
        try {
          opened.close (false);
        } catch (MessagingException e) {
        }
    }
    // Match is by exact section name; when nothing matches, null is returned and the accessors
    // below throw NullPointerException.
    for (int i=0; i < ci.length; i++)
      if (ci[i].getName ().equals (contentId)) {
        contentItem = ci[i];
        break;
      }
    return contentItem;
  }
  
  public String getContentType (Store store) throws IEException {
    if (contentItem == null) getObject (store);
    return contentItem.getContentType ();
  }
  
  public String getFilename (Store store) throws IEException {
    if (contentItem == null) getObject (store);
    return contentItem.getFileName ();
  }
  
  public Object refreshObject (Store store) throws IEException {
    // Clearing the cache first makes getObject fetch the message again.
    contentItem = null;
    return getObject (store);
  }
  
  public void write (Store store, IeMultipartOutputStream multiOS) throws IEException
    {
      if (contentItem == null) getObject (store);
      contentItem.write (multiOS);
      }
      }
