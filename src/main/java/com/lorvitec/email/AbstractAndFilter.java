/*
 * Base for AND nodes of a filter tree over a mail store, in message, folder and content variants
 * chosen by a type string. An unknown type string raises key "0" with the type as argument.
 * Construction merges nested AND operands into one flat term list and makes this node the parent
 * of each term. Subclasses supply apply, which returns the matching UFIDs.
 */
package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Enumeration;
import java.util.Vector;

import javax.mail.Store;

abstract public class AbstractAndFilter implements Filter {

	private static final String RESOURCE = "com.lorvitec.email.EMailResource";

	protected Vector	terms;
	protected Filter	parent;

	public static AbstractAndFilter newInstance(
		String		type,
		Filter		f1,
		Filter		f2)
		throws IEException
	{
		if (type.equals(Constants.MESSAGE_FTI))
		{
			return new MessageAndFilter(f1, f2);
		}

		if (type.equals(Constants.FOLDER_FTI))
		{
			return new FolderAndFilter(f1, f2);
		}

		if (type.equals(Constants.CONTENT_FTI))
		{
			return new ContentAndFilter(f1, f2);
		}

		Object[] fmtArgs = new Object[1];
		fmtArgs[0] = type;
		throw new IEException(
			RESOURCE, "0", fmtArgs);
	}

	/**
	 * Picks the AND variant of the given OR's family; any OR that is neither message nor folder
	 * yields a content AND.
	 */
	protected static AbstractAndFilter newInstance(
		AbstractOrFilter f,
		Filter		f1,
		Filter		f2)
	{
		if (f instanceof MessageOrFilter)
		{
			return new MessageAndFilter(f1, f2);
		}

		if (f instanceof FolderOrFilter)
		{
			return new FolderAndFilter(f1, f2);
		}

		return new ContentAndFilter(f1, f2);
	}

	/**
	 * Example: initializing with (a AND b) and c gives terms a, b, c, with each term's parent
	 * reset to this node.
	 */
	protected void initialize(
		Filter		f1,
		Filter		f2)
	{
		terms = new Vector();

		if (f1 instanceof AbstractAndFilter)
		{
			Enumeration e = ((AbstractAndFilter) f1).terms.elements();

			while (e.hasMoreElements())
			{
				addTerm((Filter) e.nextElement());
			}
		}
		else
		{
			addTerm(f1);
		}

		if (f2 instanceof AbstractAndFilter)
		{
			Enumeration e = ((AbstractAndFilter) f2).terms.elements();

			while (e.hasMoreElements())
			{
				addTerm((Filter) e.nextElement());
			}
		}
		else
		{
			addTerm(f2);
		}
	}

	public void setParent(
		Filter		parent)
	{
		this.parent = parent;
	}

	public Filter getParent()
	{
		return parent;
	}

	public void addTerm(Filter term)
	{
		terms.addElement(term);
		term.setParent(this);
	}

	/**
	 * De Morgan: NOT(a AND b AND c) becomes NOT a OR NOT b OR NOT c. The first two inverses build
	 * the OR of the same family, and later inverses are added one by one.
	 */
	public Filter getInverse()
	{
		Enumeration	e = terms.elements();
		Filter		f1 = (Filter) e.nextElement();
		Filter		f2 = (Filter) e.nextElement();
		AbstractOrFilter	f3 = AbstractOrFilter.newInstance(this,
			f1.getInverse(), f2.getInverse());

		while (e.hasMoreElements())
		{
			f3.addTerm(((Filter) e.nextElement()).getInverse());
		}

		return f3;
	}

	abstract public UFID[] apply(
		Store		store)
		throws IEException;
}
