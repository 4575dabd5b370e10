package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Store;

/**
 * Defines an equality filter on one name element e.g. "Status=open".
 */

public
class	ContentEqualFilter			extends		ContentComparisonFilter
										implements	Filter
	{
	/**
	 * Constructs an Equality object with a given name and pattern.
	 */

	public
	ContentEqualFilter			(String	name,
								 String	pattern)
		{
		initialize (name, pattern);
		}

	/**
	 * Returns an inverse of this filter.
	 */

	public
	Filter	getInverse			()
		{
		return	new ContentNotEqualFilter (name, pattern);
		}

	/**
	 * Applies this filter to the given store.
	 * Returns an array of UFID representing items that match this filter.
	 */
	
	public
	UFID[]	apply				(Store	store)
								throws	IEException
		{
		try
			{
			//	Get matching items
			Vector	elements	=	new Vector ();
			Folder[]				folders;
			boolean	is_folder	=	name.equalsIgnoreCase ("folder");
			// For folder and folderRef names the folders themselves are the match, so every item
			// in them is returned without attribute filtering.
			if	(is_folder)
				folders	=	getMatchingFolders (store);
			else
			if	(name.equalsIgnoreCase ("folderRef"))
				{
				UFID	ufid	=	UFIDFactory.getUFID (pattern);
				folders			=	new Folder [1];
				folders [0]		=	(Folder) ufid.getObject (store);
				is_folder		=	true;
				}
			else
				folders	=	getFolders (store);

			for	(int i = 0; i < folders.length; i++)
				{
				Folder	f	=	folders [i];

				// Each folder is opened read-only and closed in finally with expunge=false, so
				// nothing is removed even when reading fails.
				f.open (Folder.READ_ONLY);
				try
					{
					ContentItem[]	items	=	ContentUtilities.getContentItems (f);

					if	(!is_folder)
						items	=	apply (items);

					for	(int j = 0; j < items.length; j++)
						elements.addElement (ContentUFID.newInstance (items [j]));
					}
				finally
					{
					f.close (false);
					}
				}

			return	(ContentUFID[]) elements.toArray (new ContentUFID [elements.size ()]);
			}
		catch	(Exception	ex)
			{
			// IEException passes through unchanged; any other exception is wrapped.
			if	(ex instanceof IEException)
				throw (IEException) ex;
			else
				throw new IEException (ex);
			}
		}
	
	/**
	 * Applies this filter to the given content ContentItem objects set.
	 * Returns the array of ContentItem objects that match this filter.
	 */

	public
	ContentItem[]	apply		(ContentItem	items[])
								throws	IEException
		{
		Vector	elements	=	new Vector ();

		// An item matches when any one of its values matches. Items with no values never match.
		for	(int i = 0; i < items.length; i++)
			{
			ContentItem	item		=	items [i];
			String[]	values	=	ContentUtilities.getAttribute (item, name);

			for	(int j = 0; j < values.length; j++)
				{
				if	(matchPattern (values [j]))
					{
					elements.addElement (item);
					break;			// A single hit is enough
					}
				}
			}

		return	(ContentItem[]) elements.toArray (new ContentItem [elements.size ()]);
		}

	public
	Folder[]	getMatchingFolders	(Store	store)
								throws	IEException
		{
		//	If no wildcards in pattern,
		//	get a single directly named folder
		if	(pattern.indexOf ('*')	==	-1	&&
			 pattern.indexOf ('?')	==	-1	&&
			 pattern.indexOf ('%')	==	-1	)
			{
			try
				{
				Folder	f	=	store.getFolder (pattern);
				if	(f.exists ())
					return	new Folder [] {f};
				else
					return	new Folder[0];
				}
			catch	(Exception	ex)
				{
				if	(ex instanceof IEException)
					throw (IEException) ex;
				else
					throw new IEException (ex);
				}
			}

		Folder[]				subscribedFolders;
		subscribedFolders	=	FolderUtilities.getSubscribedFolders (store);

		Vector	folders	=	new Vector ();
		for	(int i = 0; i < subscribedFolders.length; i++)
			if	(matchFolderPattern (subscribedFolders [i]))
				folders.addElement (subscribedFolders [i]);

		return	(Folder[]) folders.toArray (new Folder [folders.size ()]);
		}
	}
