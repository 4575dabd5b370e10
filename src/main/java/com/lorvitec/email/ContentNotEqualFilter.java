package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Store;

/**
 * Applies a not equal comparator object.
 */

public
class	ContentNotEqualFilter		extends		ContentComparisonFilter
										implements	Filter
	{
	/**
	 * Constructs a Not Equal comparator object with a given name and pattern.
	 */

	public
	ContentNotEqualFilter		(String	name,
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
		return	new ContentEqualFilter (name, pattern);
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

		for	(int i = 0; i < items.length; i++)
			{
			ContentItem	item		=	items [i];
			String[]	values	=	ContentUtilities.getAttribute (item, name);

			for	(int j = 0; j < values.length; j++)
				{
				// An item is kept when any value fails to match. A multi-valued item can therefore
				// pass both this filter and its equal inverse, and an item with no values passes
				// neither.
				if	(!matchPattern (values [j]))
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
		Folder[]				subscribedFolders;
		subscribedFolders	=	FolderUtilities.getSubscribedFolders (store);

		Vector	folders	=	new Vector ();

		// This is the complement of wildcard matching over subscribed folders only, with no direct
		// lookup of an exact name.
		for	(int i = 0; i < subscribedFolders.length; i++)
			if	(!matchFolderPattern (subscribedFolders [i]))
				folders.addElement (subscribedFolders [i]);

		return	(Folder[]) folders.toArray (new Folder [folders.size ()]);
		}
	}
