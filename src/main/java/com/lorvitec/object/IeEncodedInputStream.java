package com.lorvitec.object;

import com.lorvitec.util.Base64;

import java.io.IOException;
import java.io.InputStream;

/**
 * The <code>IeEncodedInputStream</code> class is a <code>InputStream</code> 
 * that decodes base64 data read from the delegate.
 */
public class IeEncodedInputStream extends IeMultipartInputStream {
	public static final String BASE64_ENCODING = "base64";
	protected String encodingStyle = null;
	protected boolean eofRead = false;
	protected boolean boundarySent = false;
public IeEncodedInputStream() {
	super();
}
public IeEncodedInputStream(
	InputStream is,
	String encodedContentType,
	String type,
	String subtype,
	String encodingStyle) throws IOException {
	super(is, encodedContentType, type, subtype);
	this.encodingStyle = encodingStyle;
}
/**
 * Same as <code>readLine(b, 0, b.length)</code>.
 * @param b buffer to receive data
 * @return Actual number of bytes read
 */
public int readLine(byte[] b) throws IOException {
	return readLine(b, 0, b.length);
}
/**
 * Reads up to 4 * (length / 3) bytes of base64 data from the delegate,
 * decodes them and copies the decoded bytes into the supplied buffer
 * starting at offset. After the end of the data has been reached, a closing boundary
 * line is returned once, and -1 afterwards.
 * @param b buffer to receive data
 * @param offset The offset in the buffer to begin putting data into.
 * @param length The length of data to put into the buffer.
 * @return Actual number of bytes read
 */
public int readLine(byte[] b, int offset, int length) throws IOException {

	if (eofRead) {
			if (! boundarySent) {
				boundarySent = true;
				// Fixed closing boundary followed by "--", 18 bytes in all; b must hold at least
				// that many bytes from offset.
				byte[] bndry = "------------1234".getBytes();
				byte[] postamble = "--".getBytes();
				int l = 0;
				for (int i = 0; i < "------------1234".length(); i++)
					b[offset+l++] = bndry[i];
				for (int i = 0; i < "--".length(); i++)
					b[offset+l++] = postamble[i];
				return l;
			}
			return -1;
	}
	int bytesRead = 0;
	int bufPos = 0;
	int postambleAndBoundaryLength = "------------1234".length()+"--".length();
	// Reads whole 4-character base64 groups: length 30 gives 10 groups, so 40 bytes read and at
	// most 30 decoded.
	int decodeBytesPerRead = length/3;
	int readBytesPerRead = 4*decodeBytesPerRead;
	byte[] readBuffer = new byte[readBytesPerRead];
	int srcPos = 0;

	// bufPos counts the bytes placed in readBuffer from index 0.
	while (bufPos < readBytesPerRead)
	{
		int tmpRead = read();
		if (tmpRead==-1) {
			eofRead = true;
			break;
		}
		readBuffer[bufPos++] = (byte)tmpRead;
	}
	
	byte[] decodedOutput = Base64.decode(readBuffer, 0, bufPos);
	for (int i = 0; i < decodedOutput.length; i++) {
		// Decoded bytes go to b starting at offset.
		b[offset+i] = decodedOutput[i];
	}
	return decodedOutput.length;
}
}
