/*
 * Not-equal filter on a message attribute or on folder names; getInverse returns the equal filter.
 */
package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Store;

public class MessageNotEqualFilter extends MessageComparisonFilter implements Filter {


	public MessageNotEqualFilter(String name, String pattern) {
		initialize(name, pattern);
	}


	public Filter getInverse() {
		return new MessageEqualFilter(name, pattern);
	}


	public Message[] apply(Message[] messages) throws IEException {
		Vector v = new Vector();
		for (int i = 0; i < messages.length; i++) {
			Message message = messages[i];
			String[] values = MessageUtilities.getAttribute(message, name);
			// One non-matching value is enough, so values a and b against pattern a pass, as they
			// do for the equal filter; with no values the message passes neither.
			for (int j = 0; j < values.length; j++) {
				if (!matchPattern(values[j])) {
					v.addElement(message);
					break;
				}
			}
		}
		Message[] result = new Message[v.size()];
		v.toArray(result);
		return result;
	}


	/**
	 * Matches are checked against every subscribed folder, even without wildcards, unlike the
	 * direct lookup in the equal filter.
	 */
	public Folder[] getMatchingFolders(Store store) throws IEException {
		Folder[] folders = FolderUtilities.getSubscribedFolders(store);
		Vector v = new Vector();
		for (int i = 0; i < folders.length; i++)
			if (!matchFolderPattern(folders[i]))
				v.addElement(folders[i]);
		Folder[] f = new Folder[v.size()];
		return (Folder[])v.toArray(f);
	}


}
