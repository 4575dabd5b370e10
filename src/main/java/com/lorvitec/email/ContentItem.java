package com.lorvitec.email;

import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.util.IEException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.StringTokenizer;

import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

/**
 * Represents an ContentItem (Attachment).
 */

public
class	ContentItem
	{
	private MessageUFID	messageUFID;
	private	String		name;
	private	String		contentType;
	private	String		fileName;
	/**
	 * Only a String, InputStream or MimeBodyPart is written; any other content type makes write
	 * produce nothing.
	 */
	private	Object		content;		// String, InputStream or MimeBodyPart

	public
	ContentItem (MessageUFID	messageUFID,
				 String			name,
				 String			contentType,
				 String			fileName,
				 Object		    content)
		{
		this.messageUFID	=	messageUFID;
		this.name			=	name;
		this.contentType	=	contentType;
		this.fileName		=	fileName;
		this.content		=	content;
		}

	public
	void	setMessageUFID	(MessageUFID	messageUFID)
		{
		this.messageUFID	=	messageUFID;
		}

	public
	MessageUFID	getMessageUFID	()
		{
		return	messageUFID;
		}

	public
	void	setName			(String	name)
		{
		this.name	=	name;
		}

	public
	String	getName			()
		{
		return	this.name;
		}

	public
	void	setContentType	(String	contentType)
		{
		this.contentType	=	contentType;
		}

	public
	String	getContentType	()
		{
		return	this.contentType;
		}

	public
	void	setFileName		(String	fileName)
		{
		this.fileName	=	fileName;
		}

	public
	String	getFileName		()
		{
		return	this.fileName;
		}

	public
	void	setContent		(Object	content)
		{
		this.content	=	content;
		}

	public
	Object	getContent		()
		{
		return	this.content;
		}

	/**
	 * Returns value of the given attribute of this ContentItem.
	 */
	
	public
	String	getAttribute		(String	attrName)
								throws	IEException
		{
		// Attribute names are case-insensitive. An unknown name returns null rather than throwing.
		if	(attrName.equalsIgnoreCase ("obid"))
			return	ContentUFID.newInstance (this).toString ();

		if	(attrName.equalsIgnoreCase ("name"))
			return	name;

		if	(attrName.equalsIgnoreCase ("content-type"))
			return	contentType;

		if	(attrName.equalsIgnoreCase ("filename"))
			return	fileName;

		return	null;
		}

	public
	boolean	equals				(Object	obj)
		{
		// Equality uses only the message UFID and name; type, file name and content are ignored.
		if	(obj	instanceof	ContentItem)
			{
			ContentItem	item	=	(ContentItem) obj;

			return	messageUFID.equals (item.messageUFID) &&
					name.equals (item.name);
			}

		return	false;
		}

	public
	void	write				(IeMultipartOutputStream	ieMultipart)
								throws	IEException
		{
		try
			{
			//	Is this a body part or plain content
			if	(content	instanceof	MimeBodyPart)
				{
				MimeBodyPart	mimePart	=	(MimeBodyPart) content;

				writeBodyPart (ieMultipart, mimePart);
				}
			else
			if	(content	instanceof	String)
				{
				// getBytes() uses the platform default charset, so the stored bytes can differ
				// from the declared charset.
				InputStream	is	=	new ByteArrayInputStream ((((String) content)).getBytes ());
				String		ct	=	normalizeContentType (contentType);

				ieMultipart.writeBlob (is, "Blob-Results", fileName, ct);
				}
			else
			if	(content	instanceof	InputStream)
				{
				String		ct	=	normalizeContentType (contentType);

				ieMultipart.writeBlob ((InputStream) content, "Blob-Results", fileName, ct);
				}
			}
		catch	(Exception	ex)
			{
			if	(ex instanceof IEException)
				throw (IEException) ex;
			else
				throw new IEException (ex);
			}
		}

	private
	void	writeBodyPart		(IeMultipartOutputStream	ieMultipart,
								 MimeBodyPart			bodyPart)
								throws	IEException
		{
		// A null body part writes nothing.
		if	(bodyPart	==	null)
			return;

		try
			{
			//	Get content type and file name
			String	ct	=	normalizeContentType (bodyPart.getContentType ());
			String	fn	=	bodyPart.getFileName ();

			//	Is this an message list or a simple message
			Object	attr	=	bodyPart.getContent ();
			if	(attr	instanceof	MimeMultipart)
				{
				// Process Multipart Message
				MimeMultipart	mp		=	(MimeMultipart) attr;

				int				count	=	mp.getCount ();

				// Nested multiparts are flattened recursively. Each leaf is written as its own
				// blob with its own type and file name.
				for	(int i = 0; i < count; i++)
					writeBodyPart (ieMultipart, (MimeBodyPart) mp.getBodyPart (i));

				}
			else
				{
				if	(attr	instanceof	String)
					{
					InputStream	is	=	new ByteArrayInputStream ((((String) attr)).getBytes ());

					ieMultipart.writeBlob (is, "Blob-Results", fn, ct);
					}
				else
				if	(attr	instanceof	InputStream)
					ieMultipart.writeBlob ((InputStream) attr, "Blob-Results", fn, ct);
				}
			}
		catch	(Exception	ex)
			{
			if	(ex instanceof IEException)
				throw (IEException) ex;
			else
				throw new IEException (ex);
			}
		}

	/**
	 * Quotes parameter values in a content type. A null type becomes "text/plain".
	 */
	private
	String	normalizeContentType	(String	contentType)
		{
		// Null type defaults to "text/plain"
		if	(contentType	==	null)
			return	"text/plain";

		//	Parse the <content-type> field into tokens
		//	expected in input in <primary type>/<subtype> { '; ' <parameter> }
		//	xxx/xxx; var=value; var=value; ... etc
		//	we don't know that this is a primary type!

		StringTokenizer	st	=	new StringTokenizer (contentType, ";");

		// For example, text/plain; charset=us-ascii; name="a.txt" becomes text/plain;
		// charset="us-ascii"; name="a.txt".
		StringBuffer	sb	=	new StringBuffer ();

		//	If present, normalize each of the variable/values to quote values
		while	(st.hasMoreTokens ())
			{
			//	Extract the variable/value tokens
			String	token	=	st.nextToken ().trim ();

			if	(sb.length () > 0)
				sb.append ("; ");

			//	Find the = in the <variable>=<value> token
			int	index	=	token.indexOf ('=');

			if	(index	!=	-1)				// token form is <variable>=<value>
				{
				// The split is at the first '=', so values that themselves contain '=' stay
				// intact.
				String	var		=	token.substring (0, index).trim ();
				String	value	=	token.substring (index + 1).trim ();

				sb.append (var);
				sb.append ('=');

				//	Add double quotes to value if not already there
				if	(value.length () >= 1	&&
					 value.charAt (0)	==	'"'	)

					sb.append (value);
				else
					{
					sb.append ('"');
					sb.append (value);
					sb.append ('"');
					}
				}
			else							// token form is <type or subtype>
				sb.append (token);
			}

		return	sb.toString ();
		}
	}
