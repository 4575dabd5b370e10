package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Date;
import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Store;

/**
 * Applies a Greater or Equal comparator object.
 */

public
class	ContentNotLessFilter		extends		ContentComparisonFilter
										implements	Filter
	{
	/**
	 * Constructs a Not Less comparator object with a given name and pattern.
	 */

	public
	ContentNotLessFilter		(String	name,
								 String	pattern)
		{
		initialize (name, pattern);
		}

	/**
	 * Returns an inverse of this comparator.
	 */

	public
	Filter	getInverse			()
		{
		return	new ContentLessFilter (name, pattern);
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

			// Date values are compared as parsed dates. All other values use case-insensitive
			// string order, and equality passes, so "ABC" matches pattern "abc".
			if	(name.equalsIgnoreCase ("Date"))
				{
				// The pattern is parsed again for each item; a value that fails to parse aborts
				// the whole call.
				Date	date	=	CommonUtilities.parseDate (pattern);

				for	(int j = 0; j < values.length; j++)
					{
					if	(CommonUtilities.parseDate (values  [j]).compareTo (date)	>=	0)
						{
						elements.addElement (item);
						break;			// A single hit is enough
						}
					}

				continue;
				}

			for	(int j = 0; j < values.length; j++)
				{
				if	(values [j].compareToIgnoreCase (pattern)	>=	0)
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
		for	(int i = 0; i < subscribedFolders.length; i++)
			if	(subscribedFolders [i].getFullName ().compareToIgnoreCase (pattern)	>=	0)
				folders.addElement (subscribedFolders [i]);

		return	(Folder[]) folders.toArray (new Folder [folders.size ()]);
		}
	}
