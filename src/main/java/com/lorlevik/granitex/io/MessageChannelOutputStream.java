/*
 * Collects one message in memory and sends it over a socket channel, framed to match
 * MessageChannelInputStream, when close() is called. Writes go to the memory stream through a
 * 4096-byte buffer that also copies them to a numbered log file when a log template is set.
 * close() sends a 4-byte big-endian header length, the MessageEnvelopeHeader bytes built from the
 * session id and body size, then the body, and then prepares an empty message so the stream can be
 * reused; the channel stays open.
 */
package com.lorlevik.granitex.io;

import com.lorlevik.granitex.RegistryTableId;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class MessageChannelOutputStream extends OutputStream {
	
	private static final int InitMemSize = 4096;
	private static final int BufferSize = 4096;
	
	public MessageChannelOutputStream(RegistryTableId sessionId, 
			SocketChannel messageChannel, String outputMessageLogTemplate) 
	{
		mSessionId = sessionId;
		mMsgNum = 1;
		mSocketChannel = messageChannel;
		mLogFileTemplate = outputMessageLogTemplate; 
		mMemStream = new ByteArrayOutputStream(InitMemSize);
		initServiceOutput();
	}

	public MessageChannelOutputStream(RegistryTableId sessionId, 
			SocketChannel messageChannel) 
	{
		this(sessionId, messageChannel, null);
	}

	public MessageChannelOutputStream(SocketChannel messageChannel, 
			String outputMessageLogTemplate) 
	{
		// Without a session id, headers carry RegistryTableId.UnknownId until setSessionId is
		// called.
		this(RegistryTableId.UnknownId, messageChannel, outputMessageLogTemplate);
	}

	public MessageChannelOutputStream(SocketChannel messageChannel) 
	{
		this(RegistryTableId.UnknownId, messageChannel, null);
	}
	
	private void initServiceOutput() {
		if (mLogFileTemplate == null) 
		{
			mMsgBufferStream = mMemStream;
			return;
		}
		String logFileName = String.format(mLogFileTemplate, mMsgNum);
		try {
			mLogFileStream = new FileOutputStream(logFileName);
 	    	mMsgBufferStream = new BufferedOutputStream(
						new ForkedOutputStream(mMemStream, mLogFileStream),
						BufferSize); 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If the log file cannot be created, messages are still sent, only unlogged.
			mMsgBufferStream = mMemStream;
		}
	}
	
	public void setSessionId(RegistryTableId sessionId) {
		mSessionId = sessionId;
	}

	
	public void write(int b) throws IOException {
		mMsgBufferStream.write(b);
	}
	
	
	public void write(byte[] b, int off, int len) throws IOException {
		mMsgBufferStream.write(b, off, len);
	}
	
	
	public void write(byte[] b) throws IOException {
		mMsgBufferStream.write(b);
	}
	
	
	public void close() throws IOException {
		// push data still held by the logging buffer into the memory stream
		mMsgBufferStream.flush();
		MessageEnvelopeHeader header = 
			new MessageEnvelopeHeader(mSessionId, mMemStream.size());
		ByteBuffer sizeBuf = ByteBuffer.allocate(4);
		sizeBuf.putInt(header.getHeaderSize());
		sizeBuf.flip();
		ByteBuffer headerBuf = ByteBuffer.wrap(header.getBytes());
		ByteBuffer msgBuf = ByteBuffer.wrap(mMemStream.toByteArray());
		mSocketChannel.write(sizeBuf);
		mSocketChannel.write(headerBuf);
		mSocketChannel.write(msgBuf);
		// Clearing the body and opening the next numbered log file lets the same stream carry the
		// next message.
		mMemStream.reset();
		if (mLogFileStream != null)
			mLogFileStream.close();
		mMsgNum++;
		initServiceOutput();
	}
	
	private SocketChannel mSocketChannel;
	private ByteArrayOutputStream mMemStream;
	private OutputStream mMsgBufferStream;
	private int mMsgNum;
	private String mLogFileTemplate;
	private RegistryTableId mSessionId;
	private FileOutputStream mLogFileStream;
	
}
