package com.lorvitec.soap.util.saaj;

import com.lorvitec.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;

/** java.io.OutputStream implementation that can transparently overflow to disk should the data exceed a certain size.
 * This implementation does not allow you to get an InputStream on the data. Instead, we use a writeTo() implementation
 * that copies directly from this OutputStream to another OutputStream. If the data has overflowed to disk, NIO channels
 * are used to write directly to the target OutputStream.  
 */
public class OverFlowOutputStream extends OutputStream {
	
	private static final int INITIAL_BUFFSIZE = 10240;
	
    /** The default overflow threshold in bytes.
     */
    private static final int DEFAULT_THRESHOLD = 1024000;

    /** The number of bytes, which must be written to the output
     * stream, before the overflow to disk is triggered.
     */
    private int threshold = DEFAULT_THRESHOLD;

    /** The number of bytes written so far to the output
     * stream. This determines, when the overflow to disk
     * is triggered.
     */
    private int bytesWritten = 0;
	
    /** The underlying ByteArrayOutputStream/BufferedOutputStream tha we write to.
     */
	private OutputStream sink = null;
	
	/** A physical file to where we're going to upload to if & when we overflow.
	 */
	private File overflow = null;
	
	private boolean closed = false;
	
	public OverFlowOutputStream() {
		// figure out the max threshold that we can safely keep in memory
		String config = null;
		// A value that is not an integer is reported and the default threshold is kept.
		if ((config = System.getProperty("com.lorvitec.soap.util.saaj.messageThreshold")) != null) {
			try {
				this.threshold = Integer.parseInt(config);
			} catch (NumberFormatException e) {
				e.printStackTrace(System.err);
			}
		}
		this.sink = new ByteArrayOutputStream(INITIAL_BUFFSIZE);
	}
	/* (non-Javadoc)
	 * @see java.io.OutputStream#write(int)
	 */
	public void write(int b) throws IOException {
		// if we haven't overflowed yet, check to see if we should
		if (overflow == null) {
			// The check is made before counting the byte, so with the default threshold of 1024000
			// the first 1024000 bytes stay in memory and byte 1024001 moves everything to disk.
			if ( (bytesWritten+1) > threshold) {
				// overflow
				startOverflow();
			}
		}
		sink.write(b);
		bytesWritten++;
	}
	
    /**
     * Closes this output stream and releases any system resources associated with this stream. 
     */
    public void close() throws IOException {
    	// we can only close once
    	if (!closed) {
    		// The closed flag keeps the sink from being closed a second time.
    		sink.close();
    	}
    	closed = true;
    }
    
    /**
     * Flushes this output stream and forces any buffered output bytes to be written out to the stream.
     */
    public void flush() throws IOException {
    	sink.flush();
    }
    
    /**
     * Writes all bytes from the specified byte array to this output stream. 
     */
    public void write(byte[] buf) throws IOException {
    	write(buf,0,buf.length);
    }
    
    /**
     * Writes len bytes from the specified byte array starting at offset off to this output stream. 
     */
	public void write(byte[] buf, int off, int len) throws IOException {
		// if we haven't overflowed yet, check to see if we should
		if (overflow == null) {
			// A whole array write goes to one place: with 1023000 bytes held and a 2000-byte
			// write, 1025000 exceeds 1024000, so memory is copied to disk first and all 2000 bytes
			// land in the file.
			if ( (bytesWritten+len) > threshold) {
				// overflow
				startOverflow();
			}
		}
		sink.write(buf,off,len);
		bytesWritten += len;
	}
	
	/** Get the number of bytes that we've written.
	 */
	protected long getContentLength() {
		try {
			// Closing first makes the file length include buffered bytes; the stream takes no
			// further writes after asking for its length.
			this.close();
		} catch (IOException e) {
			// do nothing
		}
		return (overflow != null ? overflow.length() : ((ByteArrayOutputStream)sink).size());
	}
	
    /**
     * Called by the write method when the threshold is exceeded.
     *
     * @exception IOException if an error occurs.
     */
	private void startOverflow() throws IOException {
		// already overflowed
		if (overflow != null) return;
		this.overflow = File.createTempFile("ieSOAP", ".xml");
		// always try to remove this file when the JVM orderly shuts down.
		overflow.deleteOnExit();
		BufferedOutputStream newSink = null;
		newSink = new BufferedOutputStream(new FileOutputStream(overflow));
		// copy over the data that we've already seen
		((ByteArrayOutputStream)sink).writeTo(newSink);
		// switch the output stream over
		sink = newSink;
	}
	
    /**
     * Writes the data to the specified OutputStream.
     *
     * @param out - the output stream to write the data to
     * @exception IOException if an error occurs.
     */
	void writeTo(OutputStream out) throws IOException {
		// Flushing and closing first pushes any bytes still held by the BufferedOutputStream into
		// the file before its length is read; no writes are allowed after this.
		this.flush();
		this.close();
		if (overflow == null) {
			((ByteArrayOutputStream)sink).writeTo(out);
		}
		else {
			FileInputStream in = null;
			byte[] buf = new byte[INITIAL_BUFFSIZE*50];
			try {
				in = new FileInputStream(overflow);
				// copy directly from file to out
				FileChannel fc = in.getChannel();
				WritableByteChannel wbc = java.nio.channels.Channels.newChannel(out);
				long pos = 0;
				long numToWrite = overflow.length();
				do {
					// transferTo may move fewer bytes than asked, so this loops from the last
					// position until the whole file length has been sent.
					pos += fc.transferTo(pos, numToWrite-pos, wbc);
				} while (pos < numToWrite);
			} finally {
				if (in != null) in.close();
			}
		}
	}	
	
	/** called after the message is written to the output stream
	 */
	public void cleanup() {
		// Only a stream that overflowed has a file to remove; an in-memory stream has nothing to
		// clean up.
		if ((overflow != null) && overflow.exists()) {
		  FileUtils.removeFile(overflow);
		}
	}

}
