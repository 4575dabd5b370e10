/*
 * Collects one message body in memory and, on close, sends it over the socket as a frame. The
 * frame is an int header length, then a MessageEnvelopeHeader carrying the session id and body
 * size, then the body. This is the layout MessageInputStream reads. With a log file template,
 * writes go through a 1024-byte BufferedOutputStream into a ForkedOutputStream over the memory
 * buffer and a per-message file. close sends the frame and prepares the next message, so one
 * instance carries many messages and never closes the socket.
 */
package com.lorlevik.granitex.io;

import com.lorlevik.granitex.RegistryTableId;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MessageOutputStream extends OutputStream {

    private static final int InitMemSize = 1024;

    private static final int BufferSize = 1024;

    private ByteArrayOutputStream mMemStream;

    private DataOutputStream mSocketDataStream;

    private OutputStream mMsgBufferStream;

    private RegistryTableId mSessionId;

    private String mLogFileTemplate;

    private FileOutputStream mLogFileStream;

    private int mMsgNum;

    public MessageOutputStream(RegistryTableId sessionId,
            OutputStream socketStream, String logFileTemplate) {

        mSessionId = sessionId;

        // Counter formatted into log file names. It starts at 1 and rises after each sent message.
        mMsgNum = 1;

        mSocketDataStream = new DataOutputStream(socketStream);
        mLogFileTemplate = logFileTemplate;

        mMemStream = new ByteArrayOutputStream(InitMemSize);
        // Sets up the first message's write target here; close sets up each later one.
        initServiceOutput();
    }

    public MessageOutputStream(RegistryTableId sessionId,
            OutputStream socketStream) {

        this(sessionId, socketStream, null);
    }

    public MessageOutputStream(OutputStream socketStream, String logFileTemplate) {

        this(RegistryTableId.UnknownId, socketStream, logFileTemplate);
    }

    public MessageOutputStream(OutputStream socketStream) {

        this(RegistryTableId.UnknownId, socketStream, null);
    }

    private void initServiceOutput() {

        if (mLogFileTemplate == null) {
            // Without logging, writes go straight into the memory buffer.
            mMsgBufferStream = mMemStream;
        } else {
            String logFileName = String.format(mLogFileTemplate, mMsgNum);
            try {
                mLogFileStream = new FileOutputStream(logFileName);
                // With logging on, writes pass through a BufferedOutputStream. close() flushes
                // that buffer before it reads mMemStream.size().
                mMsgBufferStream = new BufferedOutputStream(
                        new ForkedOutputStream(mMemStream, mLogFileStream), BufferSize);
            } catch (FileNotFoundException ex) {

                ex.printStackTrace();
                // A log file that cannot be opened falls back to unlogged writing, and the message
                // is still sent.
                mMsgBufferStream = mMemStream;
            }
        }
    }

    public void setSessionId(RegistryTableId id) {

        mSessionId = id;
    }

    @Override
    public void write(int b) throws IOException {

        mMsgBufferStream.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {

        mMsgBufferStream.write(b, off, len);
    }

    @Override
    public void write(byte b[]) throws IOException {

        mMsgBufferStream.write(b);
    }

    @Override
    public void close() throws IOException {

        mMsgBufferStream.flush();
        MessageEnvelopeHeader header = new MessageEnvelopeHeader(mSessionId,
                mMemStream.size());

        // The header length goes first so the reader knows how many header bytes to read. With the
        // current layout it is 24.
        mSocketDataStream.writeInt(header.getHeaderSize());

        header.writeTo(mSocketDataStream);

        // Example: a 10-byte body makes a frame of 4 length bytes, 24 header bytes and 10 body
        // bytes, 38 in total.
        mMemStream.writeTo(mSocketDataStream);
        mSocketDataStream.flush();
        // reset empties the buffer for the next message while keeping its capacity.
        mMemStream.reset();

        if (mLogFileStream != null) {
            mLogFileStream.close();
        }

        ++mMsgNum;
        // Opens the next message's log file, if there is one, so writes after close start a fresh
        // message.
        initServiceOutput();

    }

}
