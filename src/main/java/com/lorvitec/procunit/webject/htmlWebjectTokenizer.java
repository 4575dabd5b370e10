/*
 * Reads webject markup from a character stream one element per call and returns each matching tag
 * as an IeNode whose name, type and attributes come from the tag's key=value words. Lexing is done
 * by StreamTokenizer, whose character classes are swapped as scanning moves between default, tag,
 * content and quoted-value modes. The quoted-value buffer, its key and the tag-found flag live in
 * fields that persist across calls, so one instance reads a document's elements in order. Comments
 * are skipped and malformed input raises IESyntaxException.
 */
package com.lorvitec.procunit.webject;

import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeDatum;
import com.lorvitec.object.IeMeta;
import com.lorvitec.object.IeNode;
import com.lorvitec.util.IEException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Enumeration;

public class htmlWebjectTokenizer extends StreamTokenizer
{

    private static final String RESOURCE = "com.lorvitec.util.IEResource";

    private static final int TT_NOTHING = -4;
    boolean in_webject = false;
    /**
     * True while tokens belong to a tag's body; setTagChars sets it and the other mode setters
     * clear it.
     */
    boolean in_tag = false;
    /**
     * Set once a tag's first word matched the requested name; the tag's later words are then read
     * as attributes.
     */
    boolean tag_found = false;
    /**
     * True while a double-quoted attribute value spans several tokens; quotedString collects its
     * text and quotedStringKey its key until the closing quote.
     */
    boolean inQuotedValue = false;
    String quotedString = "";
    String quotedStringKey = "";
    int lasttype = TT_EOL;

	public htmlWebjectTokenizer(Reader r)
	{
		super(r);
		resetChars();
	}

	/**
	 * Scans until a '>' outside a comment closes a tag and returns the node built from it, or null
	 * at end of input. A null tag_in accepts any tag name; otherwise, outside a comment, an
	 * opening tag with a different name raises syntax error 57.
	 */
	public IeNode nextElement(String tag_in) throws IEException
	{
		boolean in_comment = false;
		IeNode currentNode = new IeNode();
		resetChars();
		try
		{
		while (nextToken() != TT_EOF)
		{
			if (ttype == TT_WORD)
			{
			String tag = null;
			// Content-mode words may contain spaces, so one leading space is dropped.
			if (sval.charAt(0) == ' ')
				tag = sval.substring(1);
			else
				tag = sval;
			if (tag.length() > 0)
			{
			// A word starting with '!--' opens a comment; a word such as '!--x--' that also ends
			// it closes the comment at once when '>' follows. That consumed '>' does not end the
			// call, and scanning resumes in content mode.
			if (tag.startsWith("!--"))
			{
				in_comment = true;
				in_tag = false;
				if (tag.length() >= 5 && tag.endsWith("--"))
				{
					nextToken();
					if (ttype == '>')
					{
						in_comment = false;
						setContentChars();
					}
				}
			}
			else if (tag.endsWith("--"))
			{
				nextToken();
				if (ttype == '>')
				{
					in_comment = false;
					setContentChars();
				}
			}
			else if (in_tag)
			{
				if (tag.charAt(0) == '/')
				{
					if (tag.equalsIgnoreCase("/WEBJECT"))
						currentNode = null;
				}
				else if (tag_found)
				{
				if (currentNode != null)
				{
					boolean error = false;
					if (in_comment)
					{
						if(LogWriter.log.verboseError)
						{
						LogWriter.log.print("error", "htmlWebjectTokenizer-----token missing '='" + tag);
						}
						Object args[] = { tag };
						throw new IESyntaxException(RESOURCE, "58", args);
					}
					int index = 0;

					// Words without '=', or with '=' first, are ignored. Keys are upper-cased, so
					// 'key' and 'KEY' name the same attribute.
					if ((index = tag.indexOf('=')) > 0)
					{
						String key = tag.substring(0, index).toUpperCase();
						String value = null;
						// In 'KEY= value' the word ends at '=', so the value is the next token.
						if (tag.length() == (index + 1)) {
							nextToken();
							value = sval;
						}
						else
							value = tag.substring(index + 1);
						if (value.startsWith("\"") &&
								value.endsWith("\"") &&
								value.length() > 1)
							value = value.substring(1, value.length() - 1);
						// A value that opens a quote without closing it in this word starts quoted
						// mode. For NAME="my webject", quotedString becomes 'my', later branches
						// append the space and 'webject', and the closing quote stores 'my
						// webject' under NAME. A '/' before the closing quote is dropped, so
						// VALUE="x"/ gives x.
						if (value.startsWith("\""))
						{
							if (value.length() > 1)
								value = value.substring(1);
							else
								value = "";
							if (value.endsWith("/"))
								value = value.substring(0, value.length() - 1);
							if (value.endsWith("\""))
								value = value.substring(0, value.length() - 1);
							else
							{
								inQuotedValue = true;
								setQuotedChars();
							}
						}
						StringBuffer valueBuffer = new StringBuffer("");
						int i = 0;
						char character;
						String aString;
						// The escapes n, r, t, backslash and both quote marks become their
						// characters; any other escaped character is kept without its backslash
						// (a\qb gives aqb), and a trailing lone backslash stays.
						while (i < value.length())
						{
							character = value.charAt(i++);
							if (character == '\\')
							{
								if (i < value.length())
								{
									aString = "";
									character = value.charAt(i++);
									if (character == 'n')
									{
										aString = "\n";
									}
									else if (character == 'r')
										aString = "\r";
									else if (character == 't')
										aString = "\t";
									else if (character == '\\')
										aString = "\\";
									else if (character == '"')
										aString = "\"";
									else if (character == '\'')
										aString = "'";
									if (aString == "")
										valueBuffer = valueBuffer.append(character);
									else
										valueBuffer = valueBuffer.append(aString);
								}
								else
									valueBuffer = valueBuffer.append(character);
							}
							else
								valueBuffer = valueBuffer.append(character);
						}
						value = valueBuffer.toString();

						// An unfinished quoted value is not stored yet; the '"' branch below
						// stores it when the closing quote arrives.
						if (inQuotedValue)
						{
							quotedString = quotedString + value;
							quotedStringKey = key;
						}
						else if (key.equals("NAME"))
							currentNode.setName(value);
						else if (key.equals("TYPE"))
							currentNode.setType(value);
						else currentNode.addMeta(key, value);
					}
				}
				else
				{
					if(LogWriter.log.verboseError)
					{
						LogWriter.log.print("error", "htmlWebjectTokenizer-----Token (" + tag + ") cannot be added to NULL element");
					}
					Object args[] = { tag };
					throw new IESyntaxException(RESOURCE, "56", args);
				}
				}
				else if ((tag_in == null) ||
				tag.equalsIgnoreCase(tag_in))
				{
					tag_found = true;
					currentNode = new IeNode(tag.toUpperCase());
				}
				else if (in_comment == false)
				{
					if(LogWriter.log.verboseError)
					{
						LogWriter.log.println("error", "htmlWebjectTokenizer-----invalid token: " + sval);
					}
					Object args[] = { sval };
					throw new IESyntaxException(RESOURCE, "57", args);
				}
			}
			else
			{
				// Outside a tag, a word extends an open quoted value or else becomes the node's
				// Content meta.
				if (inQuotedValue)
					quotedString = quotedString + tag;
				else
				{
					if (currentNode != null)
					{
						currentNode.setMeta("Content", tag);
						if (LogWriter.log.verboseDebug)
						{
							LogWriter.log.print ("debug", "htmlWebjectTokenizer-----tag content: " + tag);
						}
					}
				}
			}
			}
			}
			else if (ttype == TT_EOL)
			{
			}
			else if (ttype == '<')
			{
				// Each '<' starts a fresh tag with no name matched and no node, so a closing tag
				// such as </PARAM> reaches '>' with a null node and the call returns null.
				setTagChars();
				tag_found = false;
				currentNode = null;
			}
			else if (ttype == '>')
			{
				// Inside a comment '>' is plain text, so '<!-- a > b -->' stays one comment.
				if (in_comment)
				{  /** ignore **/
				}
				else
				{
					setContentChars();
					return currentNode;
				}
			}
			else if (ttype == '\\')
			{
				// Backslash is an ordinary character only in quoted mode. A following backslash,
				// double quote or single quote adds that character; anything else is pushed back
				// and a literal backslash is added.
				String newChar = "\\";
				nextToken();
				if (ttype == '\\')
					newChar = "\\";
				else if (ttype == '"')
					newChar = "\"";
				else if (ttype == '\'')
					newChar = "'";
				else
					pushBack();
				quotedString = quotedString + newChar;
			}
			else if (ttype == '"')
			{
				// The closing quote ends quoted mode, returns to tag mode and stores the collected
				// text by the same NAME/TYPE/meta rule used for unquoted values.
				inQuotedValue = false;
				setTagChars();
				if (quotedStringKey.equals("NAME"))
					currentNode.setName(quotedString);
				else if (quotedStringKey.equals("TYPE"))
					currentNode.setType(quotedString);
				else
					currentNode.addMeta(quotedStringKey, quotedString);
				quotedString = "";
			}
			else if ((ttype == ' ') &&
					 (inQuotedValue == true))
			{
				// Quoted mode treats space as an ordinary character, so each space is put back
				// into the value here.
				quotedString = quotedString + " ";
			}
			else if ((sval != null) && (in_comment == false))
			{
				if(LogWriter.log.verboseError)
				{
					LogWriter.log.println("error", "htmlWebjectTokenizer-----invalid token: " + sval);
				}
				Object args[] = { sval };
				throw new IESyntaxException(RESOURCE, "57", args);
			}
		}
		// Input that ends inside a comment is a syntax error rather than a plain end of input.
		if (in_comment)
		{
			if(LogWriter.log.verboseError)
			{
				LogWriter.log.println("error", "htmlWebjectTokenizer-----invalid comment: " + sval);
			}
			Object args[] = { "<!--" };
			throw new IESyntaxException(RESOURCE, "57", args);
		}
		}
		catch (Exception exc)
		{
			// Syntax errors pass through unchanged; any other failure, such as a read error, is
			// wrapped in IEInternalServiceException.
			if (exc instanceof IEException)
				throw (IEException)exc;
			throw new IEInternalServiceException(exc);
		}
		return null;
	}

	/**
	 * Default mode, set at the start of each call: printable non-space characters form words,
	 * spaces separate them, and '<' and '>' come back as single tokens.
	 */
	void resetChars()
	{
		in_tag = false;
		resetSyntax();
		eolIsSignificant(true);
		wordChars('!', '~');
		ordinaryChar('<');
		ordinaryChar('>');
		whitespaceChars(' ', ' ');
	}

	/**
	 * Tag mode is like the default except that '<' is part of words, so only '>' ends the tag.
	 */
	void setTagChars()
	{
		in_tag = true;
		resetSyntax();
		eolIsSignificant(true);
		wordChars('!', '~');
		ordinaryChar('>');
		whitespaceChars(' ', ' ');
	}

	/**
	 * Content mode lets spaces join words, so a text run is one token up to '<' or '>'.
	 */
	void setContentChars()
	{
		in_tag = false;
		resetSyntax();
		eolIsSignificant(false);
		wordChars(' ', '~');
		ordinaryChar('<');
		ordinaryChar('>');
	}

	/**
	 * Quoted mode lets tabs and line breaks join words, while space, '"' and backslash come back
	 * as single characters for the branches in nextElement.
	 */
	void setQuotedChars()
	{
		in_tag = false;
		resetSyntax();
		eolIsSignificant(false);
		wordChars('!', '~');
		wordChars('\t', '\t');
		wordChars('\r', '\r');
		wordChars('\n', '\n');
		ordinaryChar('\"');
		ordinaryChar('\\');
	}

	/**
	 * Reads the file named by the first argument, or webject.html, takes its WEBJECT element and
	 * then walks the meta values of each PARAM element in turn.
	 */
	public static void main(String[] args)
	{
		String input = "webject.html";
		if (args.length == 0)
			input = "webject.html";
		else
			input = args[0];
		try
		{
			FileInputStream fis = new FileInputStream(input);
			Reader r = new BufferedReader(new InputStreamReader(fis));
			htmlWebjectTokenizer st;
			st = new htmlWebjectTokenizer(r);
			IeNode wo = st.nextElement("WEBJECT");
			if (wo != null)
			{
				IeNode param;
				while ((param = st.nextElement("PARAM")) != null)
				{
					for (Enumeration names = param.getMetaNames(); names.hasMoreElements(); )
					{
						String key = (String)names.nextElement();
						IeMeta mVal = param.getMeta(key);
						IeDatum datum = null;
						for (Enumeration datums = mVal.getDatums(); datums.hasMoreElements(); )
						{
							if (datum != null)
								LogWriter.log.print("\t\t");
							datum = (IeDatum)datums.nextElement();
						}
					}
				}
			}
			r.close();
		}
	    catch (Exception exc)
		{
		}
	}

}
