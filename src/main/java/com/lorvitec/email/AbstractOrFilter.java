/*
 * Base for OR nodes of a filter tree over a mail store, in message, folder and content variants
 * chosen by a type string. An unknown type raises key "0". initialize flattens nested OR operands
 * into one term list and makes this node the parent of each term. getInverse turns the OR into an
 * AND of the same variant, and subclasses supply apply.
 */
package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Enumeration;
import java.util.Vector;

import javax.mail.Store;

abstract public class AbstractOrFilter implements Filter {

	private static final String RESOURCE = "com.lorvitec.email.EMailResource";

	protected Vector	terms;
	protected Filter	parent;

	public static AbstractOrFilter newInstance(
		String		type,
		Filter		f1,
		Filter		f2)
		throws IEException
	{
		if (type.equals(Constants.MESSAGE_FTI))
		{
			return new MessageOrFilter(f1, f2);
		}

		if (type.equals(Constants.FOLDER_FTI))
		{
			return new FolderOrFilter(f1, f2);
		}

		if (type.equals(Constants.CONTENT_FTI))
		{
			return new ContentOrFilter(f1, f2);
		}

		Object[] fmtArgs = new Object[1];
		fmtArgs[0] = type;
		throw new IEException(
			RESOURCE, "0", fmtArgs);
	}

	/**
	 * Chooses the OR variant of the given AND's family; any AND that is neither message nor folder
	 * yields a content OR.
	 */
	protected static AbstractOrFilter newInstance(
		AbstractAndFilter f,
		Filter		f1,
		Filter		f2)
	{
		if (f instanceof MessageAndFilter)
		{
			return new MessageOrFilter(f1, f2);
		}

		if (f instanceof FolderAndFilter)
		{
			return new FolderOrFilter(f1, f2);
		}

		return new ContentOrFilter(f1, f2);
	}

	/**
	 * Example: initializing with (a OR b) and c gives terms a, b, c, with each term's parent reset
	 * to this node.
	 */
	protected void initialize(
		Filter		f1,
		Filter		f2)
	{
		terms = new Vector();

		if (f1 instanceof AbstractOrFilter)
		{
			Enumeration e = ((AbstractOrFilter) f1).terms.elements();

			while (e.hasMoreElements())
			{
				addTerm((Filter) e.nextElement());
			}
		}
		else
		{
			addTerm(f1);
		}

		if (f2 instanceof AbstractOrFilter)
		{
			Enumeration e = ((AbstractOrFilter) f2).terms.elements();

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
	 * De Morgan: NOT(a OR b OR c) becomes NOT a AND NOT b AND NOT c. The first two inverses build
	 * the AND, and later inverses are added one by one.
	 */
	public Filter getInverse()
	{
		Enumeration	e = terms.elements();
		Filter		f1 = (Filter) e.nextElement();
		Filter		f2 = (Filter) e.nextElement();
		AbstractAndFilter	f3 = AbstractAndFilter.newInstance(this,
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
