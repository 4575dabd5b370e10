package com.lorvitec.email;

/**
 * Base of the UFIDs: the identifier local to the mail server, with the optional connection
 * (guid) and server (domain) parts. The string form is "local[:guid@domain]", the form
 * UFIDFactory.getUFID parses; two UFIDs are equal when their string forms are.
 */
abstract public class AbstractUFID implements UFID {

	private String	localIdentifier;
	private String	guid;
	private String	domain;

	protected AbstractUFID(
		String		localIdentifier,
		String		guid,
		String		domain)
	{
		this.localIdentifier = localIdentifier;
		this.guid = guid;
		this.domain = domain;
	}

	public String getLocalIdentifier()
	{
		return localIdentifier;
	}

	public String getGUID()
	{
		return guid;
	}

	public String getDomain()
	{
		return domain;
	}

	public String toString()
	{
		// Both parts are needed for the long form; if only one is set, it does not appear in the
		// string.
		if (guid == null || domain == null)
		{
			return localIdentifier;
		}

		// For example local "INBOX", guid "g" and domain "d" give "INBOX:g@d".
		return localIdentifier + ':' + guid + '@' + domain;
	}

	public boolean equals(
		Object		o)
	{
		// Two UFIDs of different subclasses are equal when their strings match, and hashCode uses
		// the same string so it stays consistent.
		return (o instanceof AbstractUFID) && toString().equals(o.toString());
	}

	public int hashCode()
	{
		return toString().hashCode();
	}
}
