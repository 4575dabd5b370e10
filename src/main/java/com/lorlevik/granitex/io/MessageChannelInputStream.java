/*
 * Presents one framed message at a time from a socket channel as an ordinary InputStream. The
 * first read or available call loads a whole message: a 4-byte header length, that many header
 * bytes parsed by MessageEnvelopeHeader, then the body whose size the header gives, all held in
 * memory. Reads are then served from that copy, optionally passed through a numbered log file, and
 * return -1 at the body's end until close() drops the message so the next read fetches the
 * following one; the channel itself is never closed here.
 */
package com.lorlevik.granitex.io;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class MessageChannelInputStream extends InputStream {
	private static final int BufferSize = 4096;
	
	public MessageChannelInputStream(int sessionId,
			SocketChannel messageChannel, 
			String outputMessageLogTemplate) 
	{
		setSessionId(sessionId);
		mSocketChannel = messageChannel;
		mMsgNum = 1;
		mLogFileTemplate = outputMessageLogTemplate;
	}

	public MessageChannelInputStream(int sessionId,
			SocketChannel messageChannel) 
	{
		this(sessionId, messageChannel, null);
	}
	
	public MessageChannelInputStream(SocketChannel messageChannel, 
			String outputMessageLogTemplate) 
	{
		this(-1, messageChannel, outputMessageLogTemplate);
	}
	
	public MessageChannelInputStream(SocketChannel messageChannel) 
	{
		this(-1, messageChannel, null);
	}
	
	public int getSessionId() {
		return mSessionId;
	}
	
	public void setSessionId(int sessionId) {
		mSessionId = sessionId;
	}

	
	public int read() throws IOException {
		if (mMsgBufferStream == null)
			readEnvelopeHeader();
		return mMsgBufferStream.read();
	}
	
	
	/**
	 * Blocks until a full message has arrived when none is loaded, then reports the bytes left in
	 * it.
	 */
	public int available() throws IOException {
		if (mMsgBufferStream == null)
			readEnvelopeHeader();
		return mMsgBufferStream.available();
	}
	

	public int read(byte[] b, int off, int len) throws IOException 
	{
		if (mMsgBufferStream == null)
			readEnvelopeHeader();
		return mMsgBufferStream.read(b, off, len);
	}
	

	public int read(byte[] b) throws IOException 
	{
		if (mMsgBufferStream == null)
			readEnvelopeHeader();
		return mMsgBufferStream.read(b);
	}


	public void close() throws IOException {
		if (mMemStream != null)
			mMemStream.reset();
		if (mLogFileStream != null)
			mLogFileStream.close();
		// Nulling the buffer stream makes the next read fetch a new envelope, and the higher
		// number names the next log file.
		mMsgBufferStream =  null;
		mMsgNum++;
	}
	
	
	private ByteBuffer readBufferFromChannel(SocketChannel channel, int bufferSize)
	    	throws IOException 
	{
		if (bufferSize < 0)
			throw new IOException(
				"Invalid size " + bufferSize + " read from channel");
		// Grows by doubling but never past bufferSize, so the loop ends with capacity exactly
		// bufferSize and array() holds exactly the requested bytes; for 10000 bytes the capacity
		// goes 4096, 8192, 10000. A size of 0 skips the loop and yields an empty array.
		ByteBuffer buf = ByteBuffer.allocate(Math.min(bufferSize, BufferSize));
		int bytesRead = 0;
		int br;
		while (bytesRead < bufferSize) {
			if (!buf.hasRemaining()) {
				ByteBuffer larger = ByteBuffer.allocate(
					(int) Math.min((long) bufferSize, 2L * buf.capacity()));
				buf.flip();
				larger.put(buf);
				buf = larger;
			}
			br = channel.read(buf);
			if (br != -1)
				bytesRead += br;
			else
				throw new IOException(
					"Unable to read " + bufferSize + 
					" bytes from channel. Read only " + 
					bytesRead);
		}
		return buf;
	}
	
	
	private int getHeaderSize(SocketChannel channel)
			throws IOException 
	{
		ByteBuffer sizeBuf = readBufferFromChannel(channel, 4);
		sizeBuf.flip();
		// Absolute read of the first four bytes in ByteBuffer's default big-endian order.
		return sizeBuf.getInt(0);
	}
	
	
	private byte[] readBytes(SocketChannel channel, int size)
			throws IOException 
	{
		return readBufferFromChannel(channel, size).array();
	}

	
	private void readEnvelopeHeader() throws IOException {
		int headerSize = getHeaderSize(mSocketChannel);
	    byte[] headerBuf = readBytes(mSocketChannel, headerSize);
		MessageEnvelopeHeader header = 
			MessageEnvelopeHeader.readHeader(headerBuf);
		int msgSize = header.getMessageSize();
		byte[] msgBuf = readBytes(mSocketChannel, msgSize);
	    mMemStream = new ByteArrayInputStream(msgBuf);
	    initLogOutput();
	}
	
	
	private void initLogOutput() {
		if (mLogFileTemplate == null) 
		{
			mMsgBufferStream = mMemStream;
			return;
		}
		// The template is a String.format pattern given the message number, so "in%d.log" gives
		// "in1.log" for the first message.
		String logFileName = String.format(mLogFileTemplate, mMsgNum);
		try {
			mLogFileStream = new FileOutputStream(logFileName);
 	    	mMsgBufferStream = new BufferedInputStream(
						new ForkedInputStream(mMemStream, mLogFileStream),
						BufferSize); 
		} catch (FileNotFoundException e) {
			// A log file that cannot be opened does not stop reading; the message is served
			// unlogged.
			e.printStackTrace();
			mMsgBufferStream = mMemStream;
		}
		
	}

	
	private SocketChannel mSocketChannel;
	private ByteArrayInputStream mMemStream;
	private InputStream mMsgBufferStream;
	private int mMsgNum;
	private String mLogFileTemplate;
	private int mSessionId;
	private FileOutputStream mLogFileStream;
	
}
