/*
 * Equality filter on one message attribute, matched through matchPattern and matchFolderPattern.
 * apply(Store) collects UFIDs folder by folder, apply(Message[]) keeps messages with any matching
 * value, and getMatchingFolders resolves folder names. getInverse gives the not-equal filter.
 */
package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Store;

public class MessageEqualFilter extends MessageComparisonFilter implements Filter {


	public MessageEqualFilter(String name, String pattern) {
		initialize(name, pattern);
	}


	public Filter getInverse() {
		return new MessageNotEqualFilter(name, pattern);
	}


	public UFID[] apply(Store store) throws IEException {
		try {
			Vector v = new Vector();
			boolean matchFolder = name.equalsIgnoreCase("folder");
			Folder[] folders;
			// For folder and folderRef the folder choice is the whole test, so their messages
			// return unfiltered.
			if (matchFolder) {
				folders = getMatchingFolders(store);
			} else if (name.equalsIgnoreCase("folderRef")) {
				matchFolder = true;
				UFID ufid = UFIDFactory.getUFID(pattern);
				folders = new Folder[] { (Folder)ufid.getObject(store) };
			} else
				folders = getFolders(store);
			for (int i = 0; i < folders.length; i++) {
				Folder folder = folders[i];
				// Each folder is open read-only for this pass only and is closed in finally
				// without expunging, even if matching fails.
				folder.open(Folder.READ_ONLY);
				try {
					Message[] messages = folder.getMessages();
					if (!matchFolder)
						messages = apply(messages);
					for (int j = 0; j < messages.length; j++)
						v.addElement(MessageUFID.newInstance(messages[j]));
				} finally {
					folder.close(false);
				}
			}
			MessageUFID[] ufids = new MessageUFID[v.size()];
			v.toArray(ufids);
			return ufids;
		} catch (Exception ex) {
			// An IEException is rethrown unchanged; other failures are wrapped once.
			if (ex instanceof IEException)
				throw (IEException)ex;
			throw new IEException(ex);
		}
	}


	public Message[] apply(Message[] messages) throws IEException {
		Vector v = new Vector();
		for (int i = 0; i < messages.length; i++) {
			Message message = messages[i];
			String[] values = MessageUtilities.getAttribute(message, name);
			// One matching value keeps the message once; a message with no values is dropped.
			for (int j = 0; j < values.length; j++) {
				if (matchPattern(values[j])) {
					v.addElement(message);
					break;
				}
			}
		}
		Message[] result = new Message[v.size()];
		v.toArray(result);
		return result;
	}


	public Folder[] getMatchingFolders(Store store) throws IEException {
		// A pattern without *, ? or % names one folder, giving it if it exists and nothing
		// otherwise; a wildcard pattern is tested against every subscribed folder.
		if (pattern.indexOf('*') == -1 && pattern.indexOf('?') == -1 && pattern.indexOf('%') == -1) {
			try {
				Folder folder = store.getFolder(pattern);
				if (folder.exists())
					return new Folder[] { folder };
				return new Folder[0];
			} catch (Exception ex) {
				if (ex instanceof IEException)
					throw (IEException)ex;
				throw new IEException(ex);
			}
		} else {
			Folder[] folders = FolderUtilities.getSubscribedFolders(store);
			Vector v = new Vector();
			for (int i = 0; i < folders.length; i++)
				if (matchFolderPattern(folders[i]))
					v.addElement(folders[i]);
			Folder[] f = new Folder[v.size()];
			return (Folder[])v.toArray(f);
		}
	}


}
