/*
 * Combines sub-filters with logical AND, over a mail store or over an array of messages.
 * apply(Store) picks one driving term that is more than a folder test and runs it against the
 * store. It then loads the resulting messages, narrows them through every other term and turns
 * them back into UFIDs. getFolders intersects the folder sets named by the terms and caches them
 * in the folders field, which apply(Store) reads first.
 */
package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Enumeration;
import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Store;

public class MessageAndFilter extends AbstractAndFilter implements Filter {

	/**
	 * The folder intersection cached by getFolders; it stays null until a term limits the folders.
	 */
	protected Folder[] folders = null;


	public MessageAndFilter(Filter left, Filter right) {
		initialize(left, right);
	}


	public UFID[] apply(Store store) throws IEException {
		Folder[] folders = this.folders;
		if (folders == null)
			folders = getFolders(store);
		Enumeration e = terms.elements();
		Filter filter = null;
		// The driving term is the first comparison not on folder or folderRef, or the first Or
		// term not made only of folder comparisons, or the first term of any other kind; for
		// [folder=INBOX, subject=x] the subject term drives.
		while (e.hasMoreElements()) {
			Filter t = (Filter)e.nextElement();
			if (t instanceof MessageComparisonFilter) {
				MessageComparisonFilter c = (MessageComparisonFilter)t;
				if (c.name.equalsIgnoreCase("folder") || c.name.equalsIgnoreCase("folderRef"))
					continue;
				filter = c;
				break;
			} else if (t instanceof MessageOrFilter) {
				MessageOrFilter or = (MessageOrFilter)t;
				boolean folderOrFilter = true;
				Enumeration orTerms = or.terms.elements();
				while (orTerms.hasMoreElements()) {
					Filter orTerm = (Filter)orTerms.nextElement();
					if (!(orTerm instanceof MessageComparisonFilter)) {
						folderOrFilter = false;
						break;
					}
					MessageComparisonFilter c = (MessageComparisonFilter)orTerm;
					if (!c.name.equalsIgnoreCase("folder") && !c.name.equalsIgnoreCase("folderRef")) {
						folderOrFilter = false;
						break;
					}
				}
				if (folderOrFilter)
					continue;
				filter = or;
				break;
			} else {
				filter = t;
				break;
			}
		}
		
		if (filter == null) {
			// all we have are folderRef and folder filters
			if (folders == null || folders.length < 1)
				return new MessageUFID[0];
			// With only folder terms, the first term drives and the others are checked against its
			// messages below.
			e = terms.elements(); // restart
			filter = (Filter)e.nextElement();
		}
		
		UFID[] ufids = filter.apply(store);
		// Every term but the driving one, including folder terms before it, is applied to the
		// fetched messages; with none left the store results come back unchanged.
		if (terms.size() > 1) {
			Message[] messages = new Message[ufids.length];
			// The driving query closed its folders; they are open again while the terms read the
			// messages and their UIDs are taken, and closed after.
			Vector opened = new Vector();
			try {
				for (int i = 0; i < ufids.length; i++) {
					messages[i] = (Message)ufids[i].getObject(store);
					// Only folders found closed are recorded, so a folder that was already open
					// stays open after the finally block.
					if (!messages[i].getFolder().isOpen()) {
						messages[i].getFolder().open(Folder.READ_ONLY);
						opened.addElement(messages[i].getFolder());
					}
				}
				e = terms.elements();
				while (e.hasMoreElements()) {
					Filter t = (Filter)e.nextElement();
					if (t == filter)
						continue;
					// Only comparison and Or terms can test loaded messages; a nested And term
					// raises IllegalStateException.
					if (t instanceof MessageComparisonFilter)
						messages = ((MessageComparisonFilter)t).apply(messages);
					else if (t instanceof MessageOrFilter)
						messages = ((MessageOrFilter)t).apply(messages);
					else
						throw new IllegalStateException();
				}
				// convert back to ufids
				ufids = new MessageUFID[messages.length];
				for (int i = 0; i < messages.length; i++) {
					ufids[i] = MessageUFID.newInstance(messages[i]);
				}
			} catch (MessagingException ex) {
				throw new IEException(ex);
			} finally {
				// Each folder opened here is closed without expunging, and a failing close is
				// ignored so the remaining folders still close.
				for (int i = 0; i < opened.size(); i++)
					try {
						((Folder)opened.elementAt(i)).close(false);
					} catch (MessagingException ex) {
					}
			}
		}
		return ufids;
	}


	/**
	 * Chains the terms, each seeing only what the previous ones kept, and stops as soon as a term
	 * leaves nothing.
	 */
	public Message[] apply(Message[] messages) throws IEException {
		Enumeration e = terms.elements();
		while (e.hasMoreElements()) {
			Filter t = (Filter)e.nextElement();
			if (t instanceof MessageComparisonFilter)
				messages = ((MessageComparisonFilter)t).apply(messages);
			else if (t instanceof MessageOrFilter)
				messages = ((MessageOrFilter)t).apply(messages);
			else
				throw new IllegalStateException();
			if (messages.length < 1)
				return messages;
		}
		return messages;
	}


	/**
	 * Intersects the sets from folder, folderRef and Or terms, where a folderRef pattern is
	 * resolved as a UFID. Other comparisons are skipped, an Or term's null leaves the set
	 * unchanged, and any other term kind throws.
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
				if (c.name.equalsIgnoreCase("folder")) {
					result = c.getMatchingFolders(store);
				} else if (c.name.equalsIgnoreCase("folderRef")) {
					UFID ufid = UFIDFactory.getUFID(c.pattern);
					result = new Folder[] { (Folder)ufid.getObject(store) };
				} else
					continue;
			} else if (t instanceof MessageOrFilter) {
				result = ((MessageOrFilter)t).getFolders(store);
			} else
				throw new IllegalStateException();
			if (folders == null) {
				folders = result;
			} else if (result != null) {
				folders = FolderUtilities.intersectionOf(folders, result);
			}
			// An empty intersection cannot grow again, so the scan stops, and apply(Store) then
			// returns no messages if only folder terms exist.
			if (folders != null && folders.length < 1)
				break;
		}
		// A null set is stored as well, so the terms are scanned again on the next call.
		this.folders = folders;
		return folders;
	}


}
