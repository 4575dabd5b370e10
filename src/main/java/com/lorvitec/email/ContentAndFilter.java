package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Enumeration;

import javax.mail.Folder;
import javax.mail.Store;

/**
 * Represents a compound expression in the Disjunctive Normal Form.
 */

public
class	ContentAndFilter				extends		AbstractAndFilter
										implements	Filter
	{
	//	Folders matching this filter, null until computed
	protected	Folder[]	folders		=	null;					

	/**
	 * Constructs a ContentAndFilter for a given filter terms.
	 */

	public
	ContentAndFilter			(Filter	firstTerm,
								 Filter	secondTerm)
		{
		// The terms are ANDed together; folder and folderRef comparisons decide which folders
		// apply rather than which items match.
		initialize (firstTerm, secondTerm);
		}

	/**
	 * Applies this filter to the given store.
	 * Returns an array of UFID's representing items that match this filter.
	 */
	
	public
	UFID[]	apply				(Store	store)
								throws	IEException
		{
		//	Get Folders matching this filter		
		if	(folders	==	null)
			getFolders (store);

		//	Find first term other than Folder comparison
		Enumeration	e			=	terms.elements ();
		// Pick the first term that is not purely a folder comparison. Its results are the starting
		// set that the later terms narrow.
		Filter		filter		=	null;
		while	(e.hasMoreElements ())
			{
			Filter	candidate	=	(Filter) e.nextElement ();

			if	(candidate instanceof ContentComparisonFilter)
				{
				ContentComparisonFilter	comp	=	(ContentComparisonFilter) candidate;

				if	(comp.name.equalsIgnoreCase ("folder")		||
					 comp.name.equalsIgnoreCase ("folderRef"))
					continue;

				filter	=	candidate;
				break;
				}
			else
			if	(candidate instanceof ContentOrFilter)
				{
				ContentOrFilter	comp	=	(ContentOrFilter) candidate;

				// An Or term counts as folder-only when every branch is a folder or folderRef
				// comparison. Any other branch, including a nested non-comparison, makes it the
				// driving term.
				Enumeration	e1			=	comp.terms.elements ();
				boolean		is_folder	=	true;
				while	(e1.hasMoreElements ())
					{
					Filter	candidate1	=	(Filter) e1.nextElement ();

					if	(candidate1 instanceof ContentComparisonFilter)
						{
						ContentComparisonFilter	cand	=	(ContentComparisonFilter) candidate1;

						if	(!(cand.name.equalsIgnoreCase ("folder")	||
							   cand.name.equalsIgnoreCase ("folderRef")))
							{
							is_folder	=	false;
							break;
							}
						}
					else
						{
						is_folder	=	false;
						break;
						}
					}

				if	(!is_folder)
					{
					filter	=	candidate;
					break;
					}
				}
			else
				{
				filter	=	candidate;
				break;
				}
			}

		//	Special case: all terms are folder comparison
		if	(filter	==	null)
			{
			//	If no folders return empty set of UFIDs
			if	(folders	==	null	||
				 folders.length	<	1	)
				return	new ContentUFID[0];

			//	Set term to the first
			e		=	terms.elements ();
			// When every term is a folder comparison, the first term drives the query. Here e has
			// moved past that term only.
			filter	=	(Filter) e.nextElement ();
			}

		//	Get a list of items matching first term
		UFID[]	ufids	=	filter.apply (store);

		//	Quick efficiency shortcut!
		//	If only one term, return ufids
		if	(!e.hasMoreElements ()	&&	terms.elements ().nextElement ()	==	filter)
			return	ufids;

		//	Create list of ContentItems (may be slow...)
		ContentItem[]	items	=	new ContentItem [ufids.length];
		// The AND loop below applies every term except the chosen one, including folder terms
		// before it. Each UFID is resolved against the store, and the cast expects content items.
		for	(int i = 0; i < ufids.length; i++)
			items [i]	=	(ContentItem) ufids [i].getObject (store);

		//	Sequentially ANDing with each term
		e	=	terms.elements ();
		while	(e.hasMoreElements ())
			{
			Filter	candidate	=	(Filter) e.nextElement ();

			if	(candidate	==	filter)
				continue;

			// Only comparison and Or terms can filter an item array; any other term type throws
			// IllegalStateException.
			if	(candidate instanceof ContentComparisonFilter)
				items	=	((ContentComparisonFilter) candidate).apply (items);
			else
			if	(candidate instanceof ContentOrFilter)
				items	=	((ContentOrFilter) candidate).apply (items);
			else
				throw new IllegalStateException ();
			}

		//	Convert set of ContentItems to set of UFIDs
		ufids	=	new ContentUFID [items.length];
		for	(int i = 0; i < items.length; i++)
			ufids [i]	=	ContentUFID.newInstance (items [i]);

		return	ufids;
		}

	/**
	 * Applies this filter to the given contents ContentItem objects set.
	 * Returns the array of ContentItem objects that match this filter.
	 */
	
	/*
	 *	Returns a subset of the given array that matches this filter.
	 */

	public
	ContentItem[]	apply		(ContentItem[]	items)
								throws	IEException
		{
		//	Sequentially ANDing with each term
		Enumeration	e			=	terms.elements ();
		// The terms are applied in order, each narrowing the previous result, and the loop stops
		// as soon as nothing is left.
		while	(e.hasMoreElements ())
			{
			Filter	candidate	=	(Filter) e.nextElement ();

			//	Apply this filter to the set of ContentItems
			if	(candidate instanceof ContentComparisonFilter)
				items	=	((ContentComparisonFilter) candidate).apply (items);
			else
			if	(candidate instanceof ContentOrFilter)
				items	=	((ContentOrFilter) candidate).apply (items);
			else
				throw new IllegalStateException ();

			//	If the filter condition produced no list
			//	there is no need to filter further.
			if	(items.length	<	1)
				return	items;
			}

		return	items;
		}

	protected
	Folder[]	getFolders		(Store	store)
								throws	IEException
		{
		// This returns the cached result. A null result is not treated as cached, so a filter with
		// no folder terms recomputes on every call.
		if	(folders	!=	null)
			return	folders;

		//	Enumerate terms
		Enumeration	e		=	terms.elements ();
		Folder[]	result	=	null;

		while	(e.hasMoreElements ())
			{
			Filter		candidate	=	(Filter) e.nextElement ();
			Folder[]	folds;			//	Folders matching "this" condition

			//	Get the subset of folders matching this term
			if	(candidate instanceof ContentComparisonFilter)
				{
				ContentComparisonFilter	cand	=	(ContentComparisonFilter) candidate;

				//	Process only "folder" terms
				if	(cand.name.equalsIgnoreCase ("folder"))
					folds	=	cand.getMatchingFolders (store);
				else
				if	(cand.name.equalsIgnoreCase ("folderRef"))
					{
					// A folderRef pattern is a UFID string that resolves to exactly one folder.
					UFID	ufid	=	UFIDFactory.getUFID (cand.pattern);
					folds			=	new Folder [1];
					folds [0]		=	(Folder) ufid.getObject (store);
					}
				else
					continue;
				}
			else
			if	(candidate instanceof ContentOrFilter)
				folds	=	((ContentOrFilter) candidate).getFolders (store);
			else
				throw new IllegalStateException ();

			//	Intersect this result with cumulative result
			if	(result	==	null)
				result	=	folds;
			else
			if	(folds	!=	null)
				result	=	FolderUtilities.intersectionOf (result, folds);

			//	If the intersection of a subset of terms is empty,
			//	the intersection of the entire set will also be empty.
			if	(result.length	<	1)
				break;
			}

		//	Remember what we computed
		folders	=	result;

		return	result;
		}
	}
