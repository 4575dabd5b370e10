/*
 * Converts JavaMail messages into Element objects and into single attribute values. getElement
 * builds one Element carrying the message's obid, class and full-text marker, then adds only the
 * requested addresses, headers, flags, folder data, main text body and per-section content
 * attributes. getAttribute answers one attribute name with a string array drawn from the same
 * sources. Address headers are written by addAddresses before the header loop, and that loop skips
 * them so each address appears once. Both public builders pass IEException through and wrap any
 * other failure in one.
 */
package com.lorvitec.email;

import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.util.IEException;

import java.util.Enumeration;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.Folder;
import javax.mail.Header;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

/**
 * The <code>MessageUtilities</code> class has convenience routines for handling JavaMail objects.
 *
 * @see     com.lorvitec.email.Message
 */
public class MessageUtilities {
    /**
     * getElement falls back to these names when the caller passes null or an empty array; "body",
     * "flag", "bcc" and the section.* names are absent, so those are added only when asked for
     * explicitly.
     */
    public static String[] defaultAttributes = { "from",
                                                 "to",
                                                 "cc",
                                                 "reply-to",
                                                 "newsgroups",
                                                 "subject",
                                                 "date",
                                                 "folder",
                                                 "folderRef" };

    /**
     * Content-item attributes: getElement tests each name with a "section." prefix against the
     * request, for example "section.filename", and reads the unprefixed name from every content
     * item.
     */
    public static String[] sectionAttributes = { "name",
                                                 "obid",
                                                 "Content-Type",
                                                 "filename" };

    ///////////////
    // construct //
    //////////////////////////////////////////////////////////////////////////////////////////////

    public static Element getElement(Message msg,
                                     String[] attributes) throws IEException {
        // use default attributes if none specified
        if (attributes == null || attributes.length < 1)
            attributes = defaultAttributes;

        try {
            // create the element
            Element elm = new Element();

            // set the obid
            MessageUFID ufid = MessageUFID.newInstance(msg);
            // obid and the element's ufid are the same MessageUFID string, so they match what
            // getAttribute returns for "obid".
            elm.addAtt(new Att("obid", ufid.toString()));

            // set the unique id
            elm.setUfid(ufid.toString());

            // set the java class
            elm.addAtt(new Att("class", "com.lorvitec.email.Message"));

            // set the full text index
            elm.setFti("com.lorvitec.email.Message");

            // add all the requested email addresses
            addAddresses(elm, msg, attributes);

            // add all the requested headers
            Enumeration headers = msg.getAllHeaders();
            // Every header is visited in message order; a header present several times yields one
            // attribute per occurrence when its name is requested.
            while (headers.hasMoreElements()) {
                Header header = (Header) headers.nextElement();

                // get the header name and value
                String name = header.getName();
                String value = header.getValue();

                // add the header if it was a requested attribute
                if (CommonUtilities.isRequestedAttribute(name, attributes)) {
                    // do not add the mail addresses because they've already been added
                    if (!name.equalsIgnoreCase("from") &&
                        !name.equalsIgnoreCase("to") &&
                        !name.equalsIgnoreCase("cc") &&
                        !name.equalsIgnoreCase("bcc") &&
                        !name.equalsIgnoreCase("reply-to")) {
                        // add the header name value pair as an attribute
                        elm.addAtt(new Att(name, value));
                    }
                }
            }

            // add the flags if they were requested
            if (CommonUtilities.isRequestedAttribute("flag", attributes)) {
                // add each flag to the aatribute list
                String[] flags = FlagUtilities.getFlagNames(msg.getFlags());
                // Each name from getFlagNames becomes a separate attribute, all named "flag", so a
                // message with two flags set gets two "flag" attributes.
                for (int i = 0; i < flags.length; i++) {
                    elm.addAtt(new Att("flag", flags[i]));
                }
            }

            // add the folder name
            if (CommonUtilities.isRequestedAttribute("folder", attributes)) {
                // getFolder returns null for a message that did not come from a folder, and then
                // no folder attribute is added.
                Folder folder = msg.getFolder();
                if (folder != null)
                    elm.addAtt(new Att("folder", folder.getFullName()));
            }

            // add the folder reference
            if (CommonUtilities.isRequestedAttribute("folderRef", attributes)) {
                Folder folder = msg.getFolder();
                if (folder != null) {
                    // folderRef holds the containing folder's FolderUFID string, so the folder can
                    // be looked up again later.
                    FolderUFID folderUFID = FolderUFID.newInstance(folder);
                    elm.addAtt(new Att("folderRef", folderUFID.toString()));
                }
            }

            // add the body if it was requested
            if (CommonUtilities.isRequestedAttribute("body", attributes)) {
                // getMainTextBody returns null when there is no text body, and then no "body"
                // attribute is written at all rather than an empty one.
                String body = getMainTextBody(msg);
                if (body != null) {
                    elm.addAtt(new Att("body", body));
                }
            }

            // set the attachments
            ContentItem[] items = null;
            // The content items are listed lazily and only once, however many section attributes
            // are requested; count caches their number.
            int count = 0;

            for (int idx = 0; idx < sectionAttributes.length; idx++) {
                String attribute = sectionAttributes[idx];
                String sectionAttribute = "section." + attribute;

                // copy the section attribute if it is a requested attribute
                if (CommonUtilities.isRequestedAttribute(sectionAttribute, attributes)) {
                    // retrieve the content items if they have not been retrieved
                    if (items == null) {
                        items = ContentUtilities.listContentItems(msg);
                        count = items.length;
                    }

                    // copy the value of each content item
                    for (int jdx = 0; jdx < count; jdx++) {
                        // For example, requesting "section.filename" on a message with two
                        // attachments that each report one filename adds two "section.filename"
                        // attributes, in item order.
                        String[] values = ContentUtilities.getAttribute(items[jdx], attribute);
                        for (int i = 0; i < values.length; i++) {
                            elm.addAtt(new Att(sectionAttribute, values[i]));
                        }
                    }
                }
            }

            return elm;
        } catch (Exception e) {
            // An IEException raised inside, such as from a UFID factory, is rethrown unchanged;
            // anything else, such as a MessagingException, is wrapped, so callers only ever see
            // IEException.
            if (e instanceof IEException)
                throw (IEException) e;
            else
                throw new IEException(e);
        }
    }

    //////////////
    // retrieve //
    //////////////

    public static String[] getAttribute(Message msg,
                                        String attribute) throws IEException {
        try {
            // attribute values
            String[] values = new String[0];

            // Names are matched case-insensitively; values starts empty so a missing folder or
            // body yields a zero-length array instead of null.
            if (attribute.equalsIgnoreCase("folder")) {
                Folder folder = msg.getFolder();
                if (folder != null)
                    values = new String[] { folder.getFullName() };
            } else if (attribute.equalsIgnoreCase("folderRef")) {
                Folder folder = msg.getFolder();
                if (folder != null) {
                    FolderUFID ufid = FolderUFID.newInstance(folder);
                    values = new String[] { ufid.toString() };
                }
            } else if (attribute.equalsIgnoreCase("from")) {
                // Address branches go through getAddressAttribute, so an absent From, To, Cc, Bcc
                // or Reply-To gives an empty array.
                values = getAddressAttribute(msg.getFrom());
            } else if (attribute.equalsIgnoreCase("to")) {
                values = getAddressAttribute(msg.getRecipients(Message.RecipientType.TO));
            } else if (attribute.equalsIgnoreCase("cc")) {
                values = getAddressAttribute(msg.getRecipients(Message.RecipientType.CC));
            } else if (attribute.equalsIgnoreCase("bcc")) {
                values = getAddressAttribute(msg.getRecipients(Message.RecipientType.BCC));
            } else if (attribute.equalsIgnoreCase("reply-to")) {
                values = getAddressAttribute(msg.getReplyTo());
            } else if (attribute.equalsIgnoreCase("flag")) {
                values = FlagUtilities.getFlagNames(msg.getFlags());
            } else if (attribute.equalsIgnoreCase("body")) {
                String body = getMainTextBody(msg);
                if (body != null)
                    values = new String[] { body };
            } else if (attribute.equalsIgnoreCase("obid")) {
                MessageUFID ufid = MessageUFID.newInstance(msg);
                values = new String[] { ufid.toString() };
            } else if (attribute.equalsIgnoreCase("class")) {
                values = new String[] { "com.lorvitec.email.Message" };
            } else if (attribute.toLowerCase().startsWith("section.")) {
                ContentItem[] items = ContentUtilities.listContentItems(msg);
                // substring(8) drops the eight-character "section." prefix, so
                // "Section.Content-Type" looks up "Content-Type" on each item; the prefix test
                // lowercases, so any case matches.
                String sectionAttribute = attribute.substring(8);
                Vector attrValues = new Vector();
                for (int i = 0; i < items.length; i++) {
                    String[] valuesFound = ContentUtilities.getAttribute(items[i], sectionAttribute);
                    for (int j = 0; j < valuesFound.length; j++) {
                        attrValues.addElement(valuesFound[j]);
                    }
                }
                // Values from all content items are flattened into one array in item order.
                values = (String[])attrValues.toArray(new String[attrValues.size()]);
            } else {
                // Any other name is read as a raw header; JavaMail returns null here when the
                // header is absent, unlike the other branches.
                values = msg.getHeader(attribute);
            }

            return values;
        } catch (Exception e) {
            if (e instanceof IEException)
                throw (IEException) e;
            else
                throw new IEException(e);
        }
    }

    /**
     * Returns the content when it is a String; for a MimeMultipart it looks only at the first part
     * and returns it only if that part's content is a String, so a nested multipart first part
     * yields null.
     */
    public static String getMainTextBody(Message msg) throws IEException {
        try {
            // get the main body of the message
            Object obj = msg.getContent();

            if (obj instanceof String) {
                return (String) obj;
            } else if (obj instanceof MimeMultipart) {
                // see if there is a text body part
                MimeMultipart mmp = (MimeMultipart) obj;
                if (mmp.getCount() > 0) {
                    // pick the first part as the main text body
                    MimeBodyPart bp = (MimeBodyPart) mmp.getBodyPart(0);
                    Object content = bp.getContent();
                    if (content instanceof String)
                        return (String) content;
                }
            }
        } catch (Exception e) {
            throw new IEException(e);
        }

        // Reached for empty multiparts, non-text first parts and any other content type.
        return null;
    }

    //////////////////////////
    // fields and attachements //
    //////////////////////////////////////////////////////////////////////////////////////////

    private static void addAddresses(Element elm,
                                     Message msg,
                                     String[] attributes) throws MessagingException {
        // add the from addresses
        if (CommonUtilities.isRequestedAttribute("from", attributes)) {
            // Attribute names written here are "From", "To", "Reply-To", "cc" and "bcc", which
            // differ in case from the request names; bcc is handled even though the defaults omit
            // it.
            Address[] addresses = msg.getFrom();
            addAddresses(elm, "From", addresses);
        }

        // add the to addresses
        if (CommonUtilities.isRequestedAttribute("to", attributes)) {
            Address[] addresses = msg.getRecipients(Message.RecipientType.TO);
            addAddresses(elm, "To", addresses);
        }

        // add the cc addresses
        if (CommonUtilities.isRequestedAttribute("cc", attributes)) {
            Address[] addresses = msg.getRecipients(Message.RecipientType.CC);
            addAddresses(elm, "cc", addresses);
        }

        // add the bcc addresses
        if (CommonUtilities.isRequestedAttribute("bcc", attributes)) {
            Address[] addresses = msg.getRecipients(Message.RecipientType.BCC);
            addAddresses(elm, "bcc", addresses);
        }

        // add the reply to addresses
        if (CommonUtilities.isRequestedAttribute("reply-to", attributes)) {
            Address[] addresses = msg.getReplyTo();
            addAddresses(elm, "Reply-To", addresses);
        }
    }

    /**
     * Adds one attribute per address under the given header name, using each address's toString
     * form; a null array adds nothing.
     */
    private static void addAddresses(Element elm,
                                     String header,
                                     Address[] addresses) {
        // check if there are any addresses in the list
        if (addresses == null)
            return;

        // add the addresses to the element
        for (int i = 0; i < addresses.length; i++) {
            Address addr = addresses[i];
            Att att = new Att(header, addr.toString());
            elm.addAtt(att);
        }
    }

    /**
     * Returns an empty array for null input, so getAttribute's address branches never return null.
     */
    private static String[] getAddressAttribute(Address[] addresses) {
        // check for no addresses
        if (addresses == null)
            return new String[0];

        // build the string array
        String[] vals = new String[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            vals[i] = addresses[i].toString();
        }

        return vals;
    }
}
