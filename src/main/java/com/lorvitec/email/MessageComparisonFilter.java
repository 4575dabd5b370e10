package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Store;

/**
 * Base of the comparisons on messages. A comparison on "folder" selects every message of the
 * folders it matches, one on "folderRef" every message of the referenced folder; any other
 * comparison tests the messages of all subscribed folders.
 */
abstract public class MessageComparisonFilter extends AbstractComparisonFilter {

	/**
	 * The messages that satisfy this comparison.
	 */
	abstract public Message[] apply(Message[] messages) throws IEException;

	/**
	 * The folders whose full name satisfies this comparison.
	 */
	abstract public Folder[] getMatchingFolders(Store store) throws IEException;

	public UFID[] apply(Store store) throws IEException {
		try {
			Vector v = new Vector();
			boolean matchFolder = name.equalsIgnoreCase("folder");
			Folder[] folders;
			if (matchFolder) {
				folders = getMatchingFolders(store);
			} else if (name.equalsIgnoreCase("folderRef")) {
				// A folder reference selects every message of that folder, so the comparison is
				// not applied to the messages.
				matchFolder = true;
				UFID ufid = UFIDFactory.getUFID(pattern);
				// The pattern is read as a UFID string. A reference to a message fails the cast,
				// and the failure is wrapped below.
				folders = new Folder[] { (Folder)ufid.getObject(store) };
			} else
				folders = getFolders(store);
			for (int i = 0; i < folders.length; i++) {
				Folder folder = folders[i];
				folder.open(Folder.READ_ONLY);
				try {
					// The messages are read while the folder is open; MessageUFID.newInstance also
					// needs it open.
					Message[] messages = folder.getMessages();
					if (!matchFolder)
						messages = apply(messages);
					for (int j = 0; j < messages.length; j++)
						v.addElement(MessageUFID.newInstance(messages[j]));
				} finally {
					// Closed with false, so nothing is expunged. It is closed even when matching
					// fails.
					folder.close(false);
				}
			}
			MessageUFID[] ufids = new MessageUFID[v.size()];
			v.toArray(ufids);
			return ufids;
		} catch (Exception ex) {
			// An IEException passes through unchanged; any other exception is wrapped once.
			if (ex instanceof IEException)
				throw (IEException)ex;
			throw new IEException(ex);
		}
	}

	/**
	 * The folders searched by a comparison that names no folder: all subscribed folders.
	 */
	protected Folder[] getFolders(Store store) throws IEException {
		return FolderUtilities.getSubscribedFolders(store);
	}

	/**
	 * Whether the value matches the pattern (* and % any text, ? one character).
	 */
	protected boolean matchPattern(String value) throws IEException {
		// A null value never matches.
		return value != null && FolderUtilities.getRegexp(pattern, (char)0).matcher(value).matches();
	}

	/**
	 * Whether the full name of the folder matches the pattern; % does not cross the folder
	 * separator.
	 */
	protected boolean matchFolderPattern(Folder folder) throws IEException {
		try {
			return FolderUtilities.getRegexp(pattern, folder.getSeparator()).matcher(folder.getFullName()).matches();
		} catch (MessagingException ex) {
			throw new IEException(ex);
		}
	}
}
