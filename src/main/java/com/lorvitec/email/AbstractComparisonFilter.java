/*
 * Base for leaf filters that compare a named attribute against a pattern string, in message,
 * folder and content variants. The static factory picks the concrete class from a type string and
 * one of six operator strings, and initialize stores the name and pattern. The tree parent is set
 * through setParent by the AND or OR node that takes this filter as a term. Subclasses supply
 * apply, which returns the matching UFIDs, and getInverse.
 */
package com.lorvitec.email;

import com.lorvitec.util.IEException;

import javax.mail.Store;

abstract public class AbstractComparisonFilter implements Filter {

	private static final String RESOURCE = "com.lorvitec.email.EMailResource";

	/**
	 * The six operator strings that newInstance accepts, matched exactly.
	 */
	public static final String EQ = "=";
	public static final String NE = "!=";
	public static final String LT = "<";
	public static final String LE = "<=";
	public static final String GT = ">";
	public static final String GE = ">=";

	protected String name;
	protected String	pattern;
	protected Filter	parent;

	/**
	 * The type is tested first. An unknown type raises key "0" with the type as argument, whatever
	 * the operator. A known type with an unknown operator raises key "1" with the operator. The >=
	 * and <= operators map to the NotLess and NotGreater classes: type MESSAGE_FTI with ">="
	 * yields a MessageNotLessFilter.
	 */
	public static AbstractComparisonFilter newInstance(
		String		type,
		String		op,
		String		name,
		String		pattern)
		throws IEException
	{
		if (type.equals(Constants.MESSAGE_FTI))
		{
			if (op.equals(EQ))
			{
				return new MessageEqualFilter(name, pattern);
			}
			else if (op.equals(NE))
			{
				return new MessageNotEqualFilter(name, pattern);
			}
			else if (op.equals(LT))
			{
				return new MessageLessFilter(name, pattern);
			}
			else if (op.equals(GE))
			{
				return new MessageNotLessFilter(name, pattern);
			}
			else if (op.equals(GT))
			{
				return new MessageGreaterFilter(name, pattern);
			}
			else if (op.equals(LE))
			{
				return new MessageNotGreaterFilter(name, pattern);
			}

			Object[] fmtArgs = new Object[1];
			fmtArgs[0] = op;
			throw new IEException(
				RESOURCE, "1", fmtArgs);
		}

		if (type.equals(Constants.FOLDER_FTI))
		{
			if (op.equals(EQ))
			{
				return new FolderEqualFilter(name, pattern);
			}
			else if (op.equals(NE))
			{
				return new FolderNotEqualFilter(name, pattern);
			}
			else if (op.equals(LT))
			{
				return new FolderLessFilter(name, pattern);
			}
			else if (op.equals(GE))
			{
				return new FolderNotLessFilter(name, pattern);
			}
			else if (op.equals(GT))
			{
				return new FolderGreaterFilter(name, pattern);
			}
			else if (op.equals(LE))
			{
				return new FolderNotGreaterFilter(name, pattern);
			}

			Object[] fmtArgs = new Object[1];
			fmtArgs[0] = op;
			throw new IEException(
				RESOURCE, "1", fmtArgs);
		}

		if (type.equals(Constants.CONTENT_FTI))
		{
			if (op.equals(EQ))
			{
				return new ContentEqualFilter(name, pattern);
			}
			else if (op.equals(NE))
			{
				return new ContentNotEqualFilter(name, pattern);
			}
			else if (op.equals(LT))
			{
				return new ContentLessFilter(name, pattern);
			}
			else if (op.equals(GE))
			{
				return new ContentNotLessFilter(name, pattern);
			}
			else if (op.equals(GT))
			{
				return new ContentGreaterFilter(name, pattern);
			}
			else if (op.equals(LE))
			{
				return new ContentNotGreaterFilter(name, pattern);
			}

			Object[] fmtArgs = new Object[1];
			fmtArgs[0] = op;
			throw new IEException(
				RESOURCE, "1", fmtArgs);
		}

		Object[] fmtArgs = new Object[1];
		fmtArgs[0] = type;
		throw new IEException(
			RESOURCE, "0", fmtArgs);
	}

	protected void initialize(
		String		name,
		String		pattern)
	{
		this.name = name;
		this.pattern = pattern;
	}

	abstract public Filter getInverse();

	public void setParent(
		Filter		parent)
	{
		this.parent = parent;
	}

	public Filter getParent()
	{
		return parent;
	}

	abstract public UFID[] apply(
		Store		store)
		throws IEException;
}
