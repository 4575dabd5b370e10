/*
 * Turns mail messages into a flat list of ContentItems and renders items as Elements with named
 * attribute values. listContentItems makes item "1" for the whole message, then listPart walks
 * multipart bodies depth-first and names each part by a dotted section number. getElement picks
 * the attribute names (defaults, or a wildcard expansion) and asks getAttribute for each value;
 * getMainTextBody supplies "body". Most methods rethrow IEException as is and wrap any other
 * exception in one; getMainTextBody wraps everything.
 */
package com.lorvitec.email;

import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.util.IEException;

import java.util.Enumeration;
import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Header;
import javax.mail.Message;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

public class ContentUtilities {
  
  /**
   * Used when no names are requested, and as the start of a wildcard expansion.
   */
  public static String[] defaultAttributes = {
    "name",    "Content-Type", "filename",
    "folder",  "folderRef"
  };
  
  public static ContentItem[] getContentItems (Folder folder) throws IEException {
    try {
      // The folder must already be open; this method neither opens nor closes it.
      Message[] messages = folder.getMessages ();
      Vector outVector = new Vector ();
      for (int i=0; i < messages.length; i++) {
        // Items from all messages are flattened in message order, each followed by its parts.
        ContentItem[] ci = listContentItems (messages[i]);
        for (int j=0; j < ci.length; j++)
          outVector.addElement (ci[j]);
      }
      return (ContentItem[])outVector.toArray (new ContentItem[outVector.size()]);
    } catch (Exception e) {
      if (e instanceof IEException) throw (IEException)e;
      else throw new IEException (e);
    }
  }
  
  public static ContentItem[] listContentItems (Message aMessage) throws IEException {
    try {
      Vector outVector = new Vector ();
      MessageUFID ufid = MessageUFID.newInstance (aMessage);
      Object content = aMessage.getContent ();
      
      // Generate a ContentItem from the Message
      String contentType = aMessage.getContentType ();
      // Defaults make sure the ContentItem always gets non-null type and filename strings.
      if (contentType == null)
        contentType = "text/plain";
      String filename = aMessage.getFileName ();
      if (filename == null)
        filename = "";
      // The whole message is item "1". Its content is the message's decoded content object, not a
      // body part.
      ContentItem ci = new ContentItem (
        ufid, "1", contentType, filename, content);
      outVector.addElement (ci);
      
      if (content instanceof MimeMultipart) {
        MimeMultipart mp = (MimeMultipart)content;
        int count = mp.getCount ();
        
        // Top-level parts are numbered "1.1", "1.2" and so on; each part is cast to MimeBodyPart.
        for (int i=0; i < count; i++)
          listPart (outVector, ufid, (MimeBodyPart) mp.getBodyPart (i),
            "1.", i+1);
      }
      return (ContentItem[])
        outVector.toArray (new ContentItem[outVector.size()]);
    } catch (Exception e) {
      if (e instanceof IEException) throw (IEException)e;
      else throw new IEException (e);
    }
  }
  
  public static Element getElement (ContentItem ci, String[] attributes)
    throws IEException {
    try {
      // A null or empty request falls back to the defaults.
      if (attributes == null ||
        attributes.length < 1) {
          attributes = defaultAttributes;
        }
      else {
        // Check for wildcard request
        boolean wildcardReq = false;
        for (int i=0; i < attributes.length; i++)
          if (attributes[i].equals ("*")) {
            wildcardReq = true;
            break;
          }
      
        // A wildcard replaces the whole list. For example, ["name","*"] on an item with String
        // content becomes the five defaults plus "body".
        if (wildcardReq) {
          // Create server side Attribute list
          Vector attVector = new Vector ();
          // Add default attributes
          for (int i=0; i < defaultAttributes.length; i++)
            attVector.addElement (defaultAttributes[i]);
        
          // Add MimeBodyPart or String attributes
          Object content = ci.getContent ();
          if (content instanceof String) {
            attVector.addElement ("body");
          }
          else if (content instanceof MimeBodyPart) {
            MimeBodyPart mbp = (MimeBodyPart)content;
            Enumeration headers = mbp.getAllHeaders ();
            while (headers.hasMoreElements ()) {
              String headerName = ((Header)headers.nextElement ()).getName ();
              // content-type is skipped because the default "Content-Type" already covers it.
              // Other header names are de-duplicated case-sensitively.
              if (headerName.equalsIgnoreCase ("content-type") == false &&
                attVector.contains (headerName) == false) {
                  attVector.addElement (headerName);
                }
            }
            // "body" is always appended for body parts; if getMainTextBody finds no text, no body
            // attribute is emitted.
            attVector.addElement ("body");
          }
          attributes = (String[])
            attVector.toArray (new String[attVector.size()]);
        }
      }
      Element element = new  Element ();
      // Add the obid and class attribute
      ContentUFID aContentUFID =
        ContentUFID.newInstance (ci);
      // obid and class are always added first. The loop below skips them when requested, so each
      // appears once.
      element.addAtt (new Att ("obid", aContentUFID.toString ()));
      element.setUfid (aContentUFID.toString ());
      element.addAtt (new Att ("class", "com.lorvitec.email.Content"));
      element.setFti ("com.lorvitec.email.Content");
      
      for (int i=0; i < attributes.length; i++) {
        String attName = attributes[i];
        
        if (attName.equalsIgnoreCase ("obid") == true ||
          attName.equalsIgnoreCase ("class") == true)
          continue;
        // Several values give repeated attributes with the same name; an empty array adds none.
        String[] values = getAttribute (ci, attName);
        for (int j=0; j < values.length; j++)
          element.addAtt (new Att (attName, values[j]));
      }
      return element;
    } catch (Exception e) {
      if (e instanceof IEException) throw (IEException)e;
      else throw new IEException (e);
    }
  }
  
  public static String[] getAttribute (ContentItem ci, String attName)
    throws IEException {
    try {
      // Left empty for unknown or absent attributes, so the caller adds nothing.
      String[] values = new String[0];
      
      if (attName.equalsIgnoreCase ("name")) {
        values = new String[] {ci.getName ()};
      }
      else if (attName.equalsIgnoreCase ("folder")) {
        ContentUFID aContentUFID =
          ContentUFID.newInstance (ci);
        values = new String[] {aContentUFID.getFolder ()};
      }
      else if (attName.equalsIgnoreCase ("folderRef")) {
        ContentUFID aContentUFID =
          ContentUFID.newInstance (ci);
        // The folder name is wrapped in a FolderUFID and returned as its string form.
        FolderUFID ufid = new FolderUFID (aContentUFID.getFolder ());
        values = new String [] {ufid.toString ()};
      }
      else if (attName.equalsIgnoreCase ("content-type")) {
        // Matches the default "Content-Type" because the comparison ignores case.
        String contentType = ci.getContentType ();
        if (contentType != null)
          values = new String[] {contentType};
      }
      else if (attName.equalsIgnoreCase ("filename")) {
        String filename = ci.getFileName ();
        if (filename != null)
          values = new String[] {filename};
      }
      else if (attName.equalsIgnoreCase ("body")) {
        String txtBody = getMainTextBody (ci);
        if (txtBody != null)
          values = new String[] {txtBody};
      }
      else if (attName.equalsIgnoreCase ("obid")) {
        values = new String[] {ContentUFID.newInstance (ci).toString ()};
      }
      else if (attName.equalsIgnoreCase ("class")) {
        values = new String[] {"com.lorvitec.email.Content"}; 
      }
      else {
        // Otherwise assume it's a MimeBodyPart ContentItem attribute.
        Object content = ci.getContent ();
        // Header lookups only work for items whose content is a MimeBodyPart, which listPart
        // stores for every part; item "1" holds the message's decoded content instead.
        if (content instanceof MimeBodyPart) {
          MimeBodyPart mbp = (MimeBodyPart)content;
          // getHeader returns null for an absent header; the empty array is kept then.
          String[] headerValues = mbp.getHeader (attName);
          if (headerValues != null)
            values = headerValues;
        }
      }
      return values;
    } catch (Exception e) {
      if (e instanceof IEException) throw (IEException)e;
      else throw new IEException (e);
    }
  }
  
  /**
   * Returns text only from a String content, from a body part whose content is a String, or from
   * the first part of a multipart (direct, or inside the part) when that first part's content is a
   * String. For example, multipart/alternative with text/plain first yields the plain text; deeper
   * nesting yields null.
   */
  public static String getMainTextBody (ContentItem contentItem) throws IEException {
    try {
      Object content = contentItem.getContent ();
      if (content instanceof String)
        return (String)content;
      else if (content instanceof MimeBodyPart == false &&
        content instanceof MimeMultipart == false) {
        return null;
      }
      
      // If we make it here, it's a MimeBodyPart or MimeMultipart object.
      Object mainBody = content;
      if (content instanceof MimeBodyPart) {
        MimeBodyPart body = (MimeBodyPart)content;
        mainBody = body.getContent ();
      }
      if (mainBody instanceof String) {
        return (String)mainBody;
      }
      else if (mainBody instanceof MimeMultipart == false) {
        return null;
      }
      else {
        MimeMultipart multiBody = (MimeMultipart)mainBody;
        if (multiBody.getCount () > 0) {
          Object body0 = ((MimeBodyPart)multiBody.getBodyPart (0)).getContent ();
          if (body0 instanceof String == false)
            return null;
          return (String)body0;
        }
        else
          return null;
      }
    } catch (Exception e) {
      // Unlike the other methods, this wraps even an IEException.
      throw new IEException (e);
    }
  }
  
  private static void listPart (Vector outVector, MessageUFID ufid,
    MimeBodyPart mbp, String sectionId, int index) throws IEException {
    try {
      Object content = mbp.getContent ();
    
      // Generate a ContentItem from the MimeBodyPart
      String contentType = mbp.getContentType ();
      if (contentType == null)
        contentType = "text/plain";
      String filename = mbp.getFileName ();
      if (filename == null)
        filename = "";
      // The prefix plus the index gives the section id; for example, part 2 inside "1.3" becomes
      // "1.3.2".
      String msgIndex = sectionId + index;
      // Unlike the message item, the stored content is the MimeBodyPart itself, which lets header
      // lookups and getMainTextBody inspect it.
      ContentItem ci = new ContentItem (
        ufid, msgIndex, contentType, filename, (Object)mbp);
    
      outVector.addElement (ci);
    
      if (content instanceof MimeMultipart) {
        MimeMultipart mp = (MimeMultipart)content;
        int count = mp.getCount ();
      
        for (int i=0; i < count; i++) {
          // Recursion depth follows the MIME nesting, and each level extends the dotted prefix.
          listPart (outVector, ufid, (MimeBodyPart) mp.getBodyPart (i),
            msgIndex + '.', i+1);
        }
      }
    } catch (Exception e) {
      if (e instanceof IEException) throw (IEException)e;
      else throw new IEException (e);
    }
  }
}
