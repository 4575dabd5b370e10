/*
 * Greater-or-equal filter on a message attribute or on folder names; getInverse returns the less
 * filter.
 */
package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Date;
import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Store;

public class MessageNotLessFilter extends MessageComparisonFilter implements Filter {


	public MessageNotLessFilter(String name, String pattern) {
		initialize(name, pattern);
	}


	public Filter getInverse() {
		return new MessageLessFilter(name, pattern);
	}


	public Message[] apply(Message[] messages) throws IEException {
		Vector v = new Vector();
		// A message is kept once if any of its values is not smaller; with no values it is
		// dropped.
		for (int i = 0; i < messages.length; i++) {
			Message message = messages[i];
			String[] values = MessageUtilities.getAttribute(message, name);
			// Date, in any case, compares parsed dates, parsing the pattern again per message;
			// other attributes compare ignoring case, so value M passes pattern m because the
			// comparison gives 0.
			if (name.equalsIgnoreCase("Date")) {
				Date date = CommonUtilities.parseDate(pattern);
				for (int j = 0; j < values.length; j++) {
					if (CommonUtilities.parseDate(values[j]).compareTo(date) >= 0) {
						v.addElement(message);
						break;
					}
				}
			} else {
				for (int j = 0; j < values.length; j++) {
					if (values[j].compareToIgnoreCase(pattern) >= 0) {
						v.addElement(message);
						break;
					}
				}
			}
		}
		Message[] result = new Message[v.size()];
		v.toArray(result);
		return result;
	}


	/**
	 * Subscribed folders whose full name sorts at or after the pattern ignoring case; pattern
	 * Inbox keeps INBOX and Sent but not Drafts.
	 */
	public Folder[] getMatchingFolders(Store store) throws IEException {
		Folder[] folders = FolderUtilities.getSubscribedFolders(store);
		Vector v = new Vector();
		for (int i = 0; i < folders.length; i++)
			if (folders[i].getFullName().compareToIgnoreCase(pattern) >= 0)
				v.addElement(folders[i]);
		Folder[] f = new Folder[v.size()];
		return (Folder[])v.toArray(f);
	}


}
