package com.lorvitec.email;

/**
 * The <code>UFIDFactory</code> class is responsible for creating the proper type of unique ufid
 * for JavaMail objects.
 */
public class UFIDFactory {
    /**
     * Creates an <code>UFID</code> from the specified string url.
     * @param url The unique url that identifies an object.
     */
    public static UFID getUFID(String url) {
        if (url == null)
            return null;

        // get the server in the url
        String connect = null;
        String server  = null;
        // Connection info is split off only when a ':' comes before the last '@'. For
        // "INBOX:imap1@host", server is "host", connect is "imap1" and url becomes "INBOX". A ':'
        // only after the '@', or no '@', leaves the url untouched.
        int index = url.lastIndexOf('@');
        int pwd = url.lastIndexOf(':');
        if (index != -1 && pwd != -1 && pwd < index) {
            server  = url.substring(index + 1);
            connect = url.substring(pwd + 1, index);
            url = url.substring(0, pwd);
        }

        // split off the message id and the section name, if present
        index = url.lastIndexOf('?');
        int idx = url.toUpperCase().lastIndexOf("/;SECTION=");
        // Both indexes may be -1. If there is no section marker after the last '?', this is a
        // folder (no '?') or a message (text after '?' is the id).
        if (idx < index) {
            if (index == -1)
                return new FolderUFID(url, connect, server);

            String folderName = url.substring(0, index);
            String messageId  = url.substring(index + 1);
            return new MessageUFID(folderName, messageId, connect, server);
        } else if (index != -1) {
            String folderName = url.substring(0, index);
            String messageId  = url.substring(index + 1, idx);
            String sectionNameStuff = url.substring(idx + 10);
            return new ContentUFID(folderName, messageId, sectionNameStuff, connect, server);
        }

        // Reached when a section marker exists but there is no '?', and the whole string is then
        // treated as a folder name.
        return new FolderUFID(url, connect, server);
    }
}
