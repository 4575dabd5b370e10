package com.lorvitec.object;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.Vector;

/**
 * This <code>InputStream</code> class wraps a delegate
 * stream and adds a read-ahead buffer.
 */
public class IeInputStream extends InputStream {
	byte[] inputBuffer;
	int inputBufferCursor;
	int inputBufferLimit;
	InputStream inputStream;
	byte[] markBuffer;
public IeInputStream() {
	super();
	// 8192-byte read-ahead buffer, reused across setInputStream calls.
	inputBuffer = new byte[8192];
	inputBufferCursor = 0;
	inputBufferLimit = 0;
}
/**
 * Creates an IeInputStream reading from the given stream.
 * @param newStream java.io.InputStream
 */
public IeInputStream(InputStream newStream) {
	this();
	setInputStream(newStream);
}
/**
 * Returns the number of bytes that are immediately available
 * for read without blocking. This includes both the inputBuffer
 * and the available bytes from the inputStream.
 * @throws IOException
 */
public int available() throws IOException
{
	// Throws NullPointerException once closed, since close clears the delegate.
	return(inputStream.available() + (inputBufferLimit - inputBufferCursor));
}
/**
 * Closes this input stream and releases the associated system resources.
 * @throws IOException
 */
public void close() throws IOException
{
	if(inputStream != null) {
		inputStream.close();
		inputStream = null;
	}
}
/**
 * Marks the current position in this input stream.
 * @param readLimit int
 */
public void mark(int readLimit) {
	// Marks the delegate and keeps a copy of the bytes already buffered here.
	int buffered = Math.max(0, inputBufferLimit - inputBufferCursor);
	markBuffer = new byte[buffered];
	System.arraycopy(inputBuffer, inputBufferCursor, markBuffer, 0, buffered);
	inputStream.mark(readLimit);
}
/**
 * Tests whether this input stream supports the mark and reset methods.
 */
public boolean markSupported()
{
	return(inputStream.markSupported());
}
/**
 * Reads the next character (byte) of data.
 * @throws IOException
 */
public int read() throws IOException {
	if(inputBufferCursor < inputBufferLimit) {
		return(inputBuffer[inputBufferCursor++] & 0xff);
	}
	// Refill point: the buffer is empty, so the delegate is read for up to a full buffer.
	inputBufferCursor = 0;
	inputBufferLimit = inputStream.read(inputBuffer, 0, inputBuffer.length);
	// Limit -1 leaves cursor and limit so later calls retry the delegate.
	if(inputBufferLimit == -1)
		return (-1);
	return(inputBuffer[inputBufferCursor++] & 0xff);
}
/**
 * Reads some number of bytes from the input stream and returns
 * the total number read.
 * @param b The buffer to put data into
 * @throws IOException
 */
public int read(byte[] b) throws IOException {
	return (read(b, 0, b.length));
}
/**
 * Reads some number of bytes from the input stream and stores them
 * into the appopriate buffer offset.
 *
 * @param b The buffer to put data into
 * @param off The offset in the buffer to begin putting data
 * @param len The maximum number of bytes to read
 */
public int read(byte[] b, int off, int len) throws IOException {
	int count = 0;
	// Buffered bytes are served first so read-ahead data is never skipped.
	while (count < len && inputBufferCursor < inputBufferLimit) {
		b[off++] = inputBuffer[inputBufferCursor++];
		count++;
	}
	if (count < len) {
		int numRead = 0;
		try {
			numRead = inputStream.read(b, off, len-count);
			if(numRead <= 0)
				return ((count > 0) ? count : -1);
		} catch(SocketException se) {
			// A socket error is reported as end of stream, discarding bytes already copied in this
			// call.
			return (-1);
		}
		count += numRead;
	}
	return (count);
}
/**
 * Reads in a full line of text delimited by a linefeed.
 * Returns null if end of stream is reached. This method
 * assumes that any carriage returns occur immediately
 * before the linefeed character.
 *
 * @throws IOException
 */
public String readLine() throws IOException {
	return(readLine(null));
}
/**
 * Reads in a full line of text delimited by a linefeed. Returns null if end
 * of stream is reached. This method assumes that any carriage returns occur
 * immediately before the linefeed character. The bytes are decoded with the
 * given encoding, or the platform default if it is null.
 * @throws IOException
 */
public String readLine(String encoding) throws IOException
{
	int c;
	int numVal;
	boolean eof = false;
	byte[] buf;
	Vector outputVector = new Vector(1024,1024);
	while(true) {
		c = read();
		if(c == -1) {
			eof = true;
			break;
		}
		if(c == (int) '\n') {
			break;
		}
		outputVector.addElement(new Integer(c));
	}
	if(eof)
	return (null);
	numVal = outputVector.size() - 1;
	if(numVal < 0)
	return ("");
	// Strips only one carriage return directly before the linefeed; "ab\r\n" gives "ab".
	if(((Integer) outputVector.elementAt(numVal)).intValue() == 0xd) {
	outputVector.setSize(numVal);
	numVal--;
	}
	buf = new byte[numVal + 1];
	for(int i = 0; i <= numVal; i++) {
	// Each stored value is 0 to 255 from read(), so byteValue restores the original byte.
	buf[i] = ((Integer) outputVector.elementAt(i)).byteValue();
	}
	if(encoding == null) {
	return(new String(buf));
	} else {
	return(new String(buf, encoding));
	}
}
/**
 * Repositions this stream to the position at the time the mark method
 * was last called on this input stream.
 * @throws IOException
 */
public void reset() throws IOException
{
	// Buffered bytes are replaced by those saved at mark, as the delegate is about to reposition.
	inputBufferCursor = 0;
	inputBufferLimit = 0;
	inputStream.reset();
	if(markBuffer != null) {
		System.arraycopy(markBuffer, 0, inputBuffer, 0, markBuffer.length);
		inputBufferLimit = markBuffer.length;
	}
}
/**
 * Skips over and discards <code>n</code> bytes of data from this input
 * stream.
 * @param n The number of bytes to skip.
 * @throws IOException
 */
public long skip(long n) throws IOException
{
	long bytesSkipped = 0;
	if(inputBufferCursor < inputBufferLimit) {
	// Skips buffered bytes first, then asks the delegate for the rest; for example with 5 buffered
	// and n 8, 3 more come from the delegate.
	bytesSkipped = inputBufferLimit - inputBufferCursor;
	if(bytesSkipped > n)
		bytesSkipped = n;
	inputBufferCursor += bytesSkipped;
	}
	if(bytesSkipped < n) {
	bytesSkipped += inputStream.skip(n - bytesSkipped);
	}
	return (bytesSkipped);
}
/**
 * Sets the delegate <code>InputStream</code>. Since the IeInputStream
 * may be used multiple times during the life of an instance, this method
 * allows the programmer to set the delegate InputStream, essentially
 * re-initializing the instance.
 * @param inputStream java.io.InputStream
 */
public void setInputStream(InputStream inputStream)
{
	inputBufferCursor = 0;
	inputBufferLimit = 0;
	markBuffer = null;
	this.inputStream = inputStream;
}
public InputStream getInputStream(){
    return (this.inputStream);
}

}
