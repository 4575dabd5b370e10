package com.lorvitec.email;

import com.lorvitec.util.IEException;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Store;

/**
 * Base of the comparisons on folders: the subscribed folders are listed from the store and the
 * comparison is applied to them in memory.
 */
abstract public class FolderComparisonFilter extends AbstractComparisonFilter {

	/**
	 * The folders that satisfy this comparison.
	 */
	abstract public Folder[] apply(Folder[] folders) throws IEException;

	public UFID[] apply(Store store) throws IEException {
		// All subscribed folders are listed again on every call, and the filtering happens in
		// memory.
		Folder[] folders = apply(FolderUtilities.getSubscribedFolders(store));
		FolderUFID[] rv = new FolderUFID[folders.length];
		// The UFIDs keep the order of the folders apply returns.
		for (int i = 0; i < folders.length; i++)
			rv[i] = FolderUFID.newInstance(folders[i]);
		return rv;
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
			// A failure reading the separator or the full name is reported as an IEException.
			return FolderUtilities.getRegexp(pattern, folder.getSeparator()).matcher(folder.getFullName()).matches();
		} catch (MessagingException ex) {
			throw new IEException(ex);
		}
	}
}
