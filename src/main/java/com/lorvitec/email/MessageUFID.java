package com.lorvitec.email;

import com.lorvitec.util.IEException;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Store;
import javax.mail.UIDFolder;

/**
 * The UFID of a message: its folder and its id within the folder ("folder?id"). The id is the
 * message UID when the folder has UIDs (IMAP), else the message number.
 */
public class MessageUFID extends AbstractUFID implements UFID {

	private String	folder;
	private String	queryString;
	private Message	message;

	public MessageUFID(
		String		folder,
		String		queryString,
		String		guid,
		String		domain)
	{
		// For example folder "INBOX" and id "42" give the local identifier "INBOX?42".
		super(folder + '?' + queryString, guid, domain);
		this.folder = folder;
		this.queryString = queryString;
	}

	/**
	 * The folder of the message must be open.
	 */
	public static MessageUFID newInstance(
		Message		message)
		throws IEException
	{
		try {
			Folder	f = message.getFolder();
			// An IMAP UID is a long; a message number is an int.
			String	id = (f instanceof UIDFolder) ?
				Long.toString(((UIDFolder) f).getUID(message)) :
				Integer.toString(message.getMessageNumber());
			// Guid and domain are null, so the string form is just "folder?id".
			MessageUFID	rv = new MessageUFID(f.getFullName(), id, null, null);

			// Kept so that getObject returns the message without a lookup.
			rv.message = message;
			return rv;
		} catch (Exception e) {
			if (e instanceof IEException)
			{
				throw (IEException) e;
			}

			throw new IEException(e);
		}
	}

	public String getFolder()
	{
		return folder;
	}

	public String getQueryString()
	{
		return queryString;
	}

	/**
	 * Looks the message up in its folder; the folder is left as it was found (closed, unless it
	 * was open).
	 */
	public Object getObject(
		Store		store)
		throws IEException
	{
		if (message != null)
		{
			return message;
		}

		try {
			Folder	f = store.getFolder(folder);
			// Opened only if it was closed, and closed again only in that case.
			boolean	wasOpen = f.isOpen();

			if (!wasOpen)
			{
				f.open(Folder.READ_ONLY);
			}

			try {
				// An id that is not a number throws, and the exception is wrapped below.
				long	id = Long.parseLong(queryString);

				// getMessageByUID returns null when no message has the UID.
				message = (f instanceof UIDFolder) ?
					((UIDFolder) f).getMessageByUID(id) :
					f.getMessage((int) id);
			} finally {
				if (!wasOpen)
				{
					f.close(false);
				}
			}

			return message;
		} catch (Exception e) {
			if (e instanceof IEException)
			{
				throw (IEException) e;
			}

			throw new IEException(e);
		}
	}

	public Object refreshObject(
		Store		store)
		throws IEException
	{
		// Clears the kept message so the lookup runs again against the store.
		message = null;
		return getObject(store);
	}
}
