/*
 * Combines sub-filters with logical OR. apply(Store) runs every term against the store and merges
 * their UFIDs without duplicates. apply(Message[]) runs every term on the same input and unions
 * what survives. getFolders unions the folder sets of the terms and recurses into nested And and
 * Or terms.
 */
package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Store;

public class MessageOrFilter extends AbstractOrFilter implements Filter {


	/**
	 * The folder union cached by getFolders; it stays null while any term leaves the folders
	 * unlimited.
	 */
	protected Folder[] folders = null;


	public MessageOrFilter(Filter left, Filter right) {
		initialize(left, right);
	}


	public UFID[] apply(Store store) throws IEException {
		Folder[] folders = this.folders;
		if (folders == null)
			folders = getFolders(store);
		Enumeration e = terms.elements();
		Vector v = new Vector();
		while (e.hasMoreElements()) {
			Filter t = (Filter)e.nextElement();
			// Duplicates are found with Vector.contains, which uses equals; the results keep the
			// order in which terms first return them.
			UFID[] ufids = t.apply(store);
			for (int i = 0; i < ufids.length; i++) {
				UFID ufid = ufids[i];
				if (!v.contains(ufid))
					v.addElement(ufid);
			}
		}
		UFID[] ufids = new UFID[v.size()];
		v.toArray(ufids);
		return ufids;
	}


	public Message[] apply(Message[] messages) throws IEException {
		// union of the given messages matched by each term
		Enumeration e = terms.elements();
		Hashtable h = new Hashtable();
		while (e.hasMoreElements()) {
			Filter t = (Filter)e.nextElement();
			// Every term sees the full input rather than what earlier terms kept, unlike the And
			// filter, which chains its terms.
			Message[] result;
			if (t instanceof MessageComparisonFilter) {
				result = ((MessageComparisonFilter)t).apply(messages);
			} else if (t instanceof MessageAndFilter) {
				result = ((MessageAndFilter)t).apply(messages);
			} else if (t instanceof MessageOrFilter) {
				result = ((MessageOrFilter)t).apply(messages);
			} else
				throw new IllegalStateException();
			// Entries are keyed by a MessageUFID made from each message, so a message that several
			// terms match is held once when those keys are equal; the output follows the
			// hashtable's order, not the input's.
			for (int i = 0; i < result.length; i++)
				h.put(MessageUFID.newInstance(result[i]), result[i]);
		}
		Message[] array = new Message[h.size()];
		Enumeration keys = h.keys();
		int i = 0;
		while (keys.hasMoreElements())
			array[i++] = (Message)h.get(keys.nextElement());
		return array;
	}


	/**
	 * Folders are the union over the folder-related terms; null means some term does not limit the folders.
	 * A term testing another attribute leaves the folders unlimited, and the result is cached on the instance.
	 */
	protected Folder[] getFolders(Store store) throws IEException {
		if (folders != null)
			return folders;
		Enumeration e = terms.elements();
		Filter filter = null;
		Folder[] folders = null;
		while (e.hasMoreElements()) {
			Filter t = (Filter)e.nextElement();
			Folder[] result;
			if (t instanceof MessageComparisonFilter) {
				MessageComparisonFilter c = (MessageComparisonFilter)t;
				if (c.name.equalsIgnoreCase("folder"))
					result = c.getMatchingFolders(store);
				else if (c.name.equalsIgnoreCase("folderRef")) {
					UFID ufid = UFIDFactory.getUFID(c.pattern);
					result = new Folder[] { (Folder)ufid.getObject(store) };
				} else
					return null;
			} else if (t instanceof MessageAndFilter) {
				result = ((MessageAndFilter)t).getFolders(store);
			} else if (t instanceof MessageOrFilter) {
				result = ((MessageOrFilter)t).getFolders(store);
			} else
				throw new IllegalStateException();
			// A null here, or from a comparison on another attribute above, returns before the
			// field is set, so the scan repeats on every call.
			if (result == null)
				return null;
			// Sets accumulate, so folder sets {INBOX} and {Sent} give both folders.
			if (folders == null)
				folders = result;
			else
				folders = FolderUtilities.unionOf(folders, result);
		}
		this.folders = folders;
		return folders;
	}


}
