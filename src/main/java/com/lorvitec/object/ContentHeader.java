/*
 * Parses MIME part headers into public fields: the media type, boundary and charset from
 * Content-Type, and the disposition type, name and filename from Content-Disposition. Headers come
 * either from a SOAP AttachmentPart or from lines read off an IeInputStream up to a blank line,
 * and both paths hand the raw values to parseContentType and parseDisposition, which fill the same
 * fields. newContentHeader wraps the stream constructor and returns null instead of a header
 * object when the stream is already exhausted.
 */
package com.lorvitec.object;

import com.lorvitec.log.LogWriter;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Hashtable;

import javax.mail.internet.MimeUtility;
import javax.xml.soap.AttachmentPart;

public class ContentHeader {

	public static final String APPLICATION_JAVA = "application/java-serialized-object";
	public static final String APPLICATION_LORVITEC_SOAP = "application/lorvitec-soap";
	public static final String RESULT_OBJECT = "result";
	public static final String REQUEST_OBJECT = "request";
	public static final String VDB_OBJECT = "object";
	public static final String BLOB_OBJECT = "Blob-Results";
	public static final String EXCEPTION_OBJECT = "exception";
	
	/**
	 * Holds the boundary parameter of Content-Type, unquoted and in its original case.
	 */
	public String blobBoundary = null;
	public String disposition = null;
	public String name = null;
	public String fileName = null;
	public String contentType = null;
	public String charSet = null;
	/**
	 * Set only by the stream constructor when the first line read is null.
	 */
	public boolean eof = false;
	
	public ContentHeader(AttachmentPart ap) throws IOException {
		String contentType = ap.getContentType();
		if (contentType != null) {
			parseContentType(contentType);
		}
		// When the part has zero or several Content-Disposition values, name and fileName get
		// fixed defaults instead of being parsed.
		String[] disposition = ap.getMimeHeader("Content-Disposition");
		if (disposition == null || disposition.length != 1) {
			name = "file";
			fileName = "fileName";
		} else {
			parseDisposition(disposition[0]);	
		}
	}
	
	public ContentHeader() {
		blobBoundary = null;
		contentType = null;
		disposition = null;
		name = null;
		fileName = null;
		charSet = null;
	}
	
	// reads MIME header lines up to the first blank line
	public ContentHeader(IeInputStream in) throws IOException {
		this();
		Hashtable h = new Hashtable();
		// A null first line means no header block is left; eof lets newContentHeader return null.
		String line = in.readLine("UTF-8");
		if ( line == null ) {
			eof = true;
			return;
		}

		// line is either the next unprocessed header line or null when another must be read; a
		// blank or null line ends the block.
		for(;;) {
			if ( line == null ) {
				line = in.readLine("UTF-8");
				if (line == null ||line.equals("")  ) {
					break;
				}
			} else if ( line.equals("") ) {
				break;
			}
			StringBuffer sb = new StringBuffer(line);
			line = null;

			// Folds continuation lines, which start with space or tab, into the current header
			// with one space; the first non-continuation line stays in line for the next outer
			// pass.
			for (;;) {
				line = in.readLine("UTF-8");
				if (line == null || line.equals("") )
					break;
				char c = line.charAt(0);
				if ( c == ' ' || c == '\t' ) {
					sb.append(' ');
					sb.append(line.trim());
					line = null;
				} else {
					break;
				}
			}
			String header = sb.toString();
			int colon_index = header.indexOf(':');
			if (colon_index == -1)
				throw new IOException("bad HTTP header: "+header);
			String key = header.substring(0,colon_index).trim();
			// Header names match case-insensitively and repeats are joined, e.g. "X-A: 1" then
			// "x-a: 2" store "1, 2" under "x-a".
			String value = (String) h.get(key.toLowerCase());
			if ( value == null ) {
				value = header.substring(colon_index+1).trim();
				h.put(key.toLowerCase(),value); 
			} else {
				h.put(key.toLowerCase(),value+", "+header.substring(colon_index+1).trim());
			}
		}
		String contentType = (String)h.get("content-type");
		if ( contentType != null ) {
			parseContentType(contentType);
		}
		String contentDisposition = (String)h.get("content-disposition");
		if (contentDisposition != null)
			parseDisposition(contentDisposition);
		if (LogWriter.log.verboseDebug) {
    		LogWriter.log.println("debug", "ContentHeader.contentType: "+this.contentType);
    		LogWriter.log.println("debug", "ContentHeader.blobBoundary: "+this.blobBoundary);
    		LogWriter.log.println("debug", "ContentHeader.disposition: "+this.disposition);
    		LogWriter.log.println("debug", "ContentHeader.name: "+this.name);
    		LogWriter.log.println("debug", "ContentHeader.fileName: "+this.fileName);
    		LogWriter.log.println("debug", "ContentHeader.charSet: "+this.charSet);
		}
	}
	
	public static ContentHeader newContentHeader(IeInputStream in) throws IOException {
		ContentHeader ch = new ContentHeader(in);
		if ( ch.eof ) return(null);
		return(ch);
	}
	
	void parseDisposition(String disposition) throws IOException {
		
		// silly, tedious parser so we can parse things like
		// Content-Disposition: form-data;name="destination"; filename="c:\foo\bar"

		int index = disposition.indexOf(';');
		if (index == -1) 
			index = disposition.length();
		this.disposition = disposition.substring(0, index).trim();

		String dispo = disposition.toLowerCase();

		// The search starts at the first semicolon, so only parameters after the disposition type
		// are examined; matching is on the lowercased copy while values come from the original
		// string.
		int nameIndex = dispo.indexOf("name=", index);
		if (nameIndex != -1) {
			int nIndex = nameIndex + 5;
			String sub = disposition.substring(nIndex).trim();
			if (sub.charAt(0) == '"') {
				// quoted; find a matching quote
				int quote = sub.indexOf('\"', 1);
				if (quote == -1) {
					throw new IOException("unbalanced quotes in Content-Disposition: "+disposition);
				}
				name = sub.substring(1, quote);
			} else {
				// find ; or ,
				int semiColon = sub.indexOf(';');
				int comma = sub.indexOf(',');
				int endIndex = sub.length();
				if (semiColon == -1)
					semiColon = endIndex;
				if (comma == -1)
					comma = endIndex;
				if (comma < semiColon)
					semiColon = comma;
				name = sub.substring(0, semiColon).trim();				
			}
		}

		boolean rfc2184 = false;
		// "filename*=" is one character longer than "filename=", so inc shifts the value start
		// past the star.
		int fileIndex = dispo.indexOf("filename=", index);
		if (fileIndex == -1) {
			fileIndex = dispo.indexOf("filename*=");
			rfc2184 = fileIndex != -1;
		}
		if (fileIndex != -1) {
			int inc = rfc2184 ? 1 : 0;
			int fIndex = fileIndex + 9 + inc;
			String sub = disposition.substring(fIndex).trim();
			if (sub.charAt(0) == '"') {
				// quoted; find a matching quote
				int quote = sub.indexOf('\"', 1);
				if (quote == -1) {
					throw new IOException("unbalanced quotes in Content-Disposition: "+disposition);
				}
				fileName = sub.substring(1, quote);
			} else {
				// find ; or ,
				int semiColon = sub.indexOf(';');
				int comma = sub.indexOf(',');
				int endIndex = sub.length();
				if (semiColon == -1)
					semiColon = endIndex;
				if (comma == -1)
					comma = endIndex;
				if (comma < semiColon)
					semiColon = comma;
				fileName = sub.substring(0, semiColon).trim();		
			}
			
			// decode RFC2184 filenames
			if (rfc2184)
				fileName = decodeRFC2184(fileName);

			// Only the last path segment is kept, e.g. "c:\foo\bar" becomes "bar"; a name that
			// ends up empty becomes "unknown".
			int idx = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
			if (idx > -1) {
				fileName = fileName.substring(idx + 1);
			}
			if ("".equals(fileName))
				fileName = "unknown";
		}
	}

	/*
	 * RFC2184 filename* values are URLEncoded values according to
	 * the following syntax:
	 * charset'language'url_encoded_string
	 *
	 */
	private String decodeRFC2184(String fname) throws IOException {
		// extract charset
		int index = fname.indexOf('\'');
		if (index == -1)
			throw new IOException("RFC2184 encoding missing character set delimiter");
		String charset = fname.substring(0, index).trim();
		if ("".equals(charset))
			charset = "iso-8859-1";

		// skip the language
		int idx = fname.indexOf('\'', index+1);
		if (idx == -1)
			throw new IOException("RFC2184 encoding missing language delimiter");
		// URLDecoder also turns '+' into a space, and an unknown charset makes it throw
		// UnsupportedEncodingException, an IOException.
		return URLDecoder.decode(fname.substring(idx+1), MimeUtility.javaCharset(charset));
	}

	/**
	 * Splits the value into segments at ';' or ','. A segment with boundary= sets blobBoundary and
	 * one with charset= sets charSet, lowercased. Any other segment replaces contentType, also
	 * lowercased, so a later bare segment overrides the first. For 'multipart/related;
	 * boundary="AbC"; charset=UTF-8' the result is "multipart/related", "AbC" and "utf-8".
	 */
	private void parseContentType(String contentType) throws IOException {
		
		int index = contentType.indexOf(';');
		int comma = contentType.indexOf(',');
		int endIndex = contentType.length();
		if (index == -1) 
			index = endIndex;
		if (comma == -1) 
			comma = endIndex;
		if (comma < index)
			index = comma;

		// mark is the position of the delimiter that ended the current segment, and the next
		// segment starts just after it.
		int mark = index;
		if (LogWriter.log.verboseDebug) {
    		LogWriter.log.println("debug", "ContentHeader - parsing header: "+contentType);		
		}
		String subString = contentType.substring(0, index).trim();

		while (subString != null) {
			String sub = subString.toLowerCase();
			int beginIndex = sub.indexOf("boundary=");
			if (beginIndex != -1) {
				String sub2 = subString.substring(beginIndex + 9).trim();
				// For a quoted value beginIndex is reused as the closing quote position; an
				// unquoted value takes the rest of the segment.
				if (sub2.charAt(0) == '"') {
					// quoted; find a matching quote
					beginIndex = sub2.indexOf('"', 1);
				}
				if (beginIndex == -1)
					throw new IOException("unbalanced quotes in Content-Type: "+contentType);
				blobBoundary = sub2.charAt(0) == '"' ? sub2.substring(1, beginIndex) : sub2;
			} else {
				beginIndex = sub.indexOf("charset=");
				if (beginIndex != -1) {
					sub = sub.substring(beginIndex + 8).trim();
					if (sub.charAt(0) == '"') {
						// quoted; find a matching quote
						beginIndex = sub.indexOf('"', 1);
					}
					if (beginIndex == -1)
						throw new IOException("unbalanced quotes in Content-Type: "+contentType);
					charSet = sub.charAt(0) == '"' ? sub.substring(1, beginIndex) : sub;
				} else {
					this.contentType = sub.trim();
				}
			}
			
			// Reaching the end of the string ends the loop; otherwise the next segment runs to the
			// nearer delimiter after mark.
			if (index == contentType.length()) {
				subString = null;
			} else {
				index = contentType.indexOf(';', mark+1);
				comma = contentType.indexOf(',', mark+1);
				endIndex = contentType.length();
				if (index == -1) 
					index = endIndex;
				if (comma == -1) 
					comma = endIndex;
				if (comma < index)
					index = comma;			
				subString = contentType.substring(mark+1, index).trim();
				mark = index;
			}	
		}	
	}	
	
}
