/*
 * Reads length-framed messages one at a time from an underlying socket stream and presents the
 * current message's body as an ordinary InputStream. The first read or available call after
 * construction or close loads a frame: an int header length, a MessageEnvelopeHeader, then exactly
 * the body size that header names, all held in memory. With a log file template, the body stream
 * is wrapped in a ForkedInputStream together with a per-message file whose name comes from the
 * template and a counter. close ends only the current message, so the caller must close after each
 * message to move to the next frame.
 */
package com.lorlevik.granitex.io;

import com.lorlevik.granitex.RegistryTableId;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MessageInputStream extends InputStream {

    private static final int InitMemSize = 1024;

    private static final int BufferSize = 1024;

    private ByteArrayInputStream mMemStream;

    private DataInputStream mSocketDataStream;

    private InputStream mMsgBufferStream;

    private RegistryTableId mSessionId;

    private String mLogFileTemplate;

    private FileOutputStream mLogFileStream;

    /**
     * Counter formatted into log file names. It starts at 1 and rises on each close.
     */
    private int mMsgNum;

    public MessageInputStream(RegistryTableId sessionId, InputStream socketStream,
            String logFileTemplate) throws IOException {

        setSessionId(sessionId);

        mSocketDataStream = new DataInputStream(socketStream);

        mMsgNum = 1; 
        mLogFileTemplate = logFileTemplate;
    }

    public MessageInputStream(RegistryTableId sessionId, InputStream socketStream)
            throws IOException {

        this(sessionId, socketStream, null);
    }

    public MessageInputStream(InputStream socketStream, String logFileTemplate)
            throws IOException {

        this(RegistryTableId.UnknownId, socketStream, logFileTemplate);
    }

    public MessageInputStream(InputStream socketStream) throws IOException {

        this(RegistryTableId.UnknownId, socketStream, null);
    }

    private static int readFromStream(byte[] buffer, InputStream inp)
            throws IOException {

        int size = buffer.length;
        int bytesRead = 0;
        for (int br = 0; bytesRead < size; bytesRead += br) {
            br = inp.read(buffer, bytesRead, size - bytesRead);
            if (br == -1)
                break;
        }
        return bytesRead;
    }

    /**
     * Reads up to size bytes in chunks of at most 1024 and stops early at end of stream, so the
     * result may be shorter than size and callers must check its length. The initial capacity is
     * capped at 1024, so a large declared size reserves no memory up front. Example: a size of
     * 2500 reads 1024, 1024 and 452 bytes.
     */
    private static byte[] readFromStream(int size, InputStream inp)
            throws IOException {

        ByteArrayOutputStream memBuf = new ByteArrayOutputStream(
                Math.min(size, InitMemSize));
        byte[] chunk = new byte[BufferSize];
        int remaining = size;
        while (remaining > 0) {
            int br = inp.read(chunk, 0, Math.min(chunk.length, remaining));
            if (br == -1)
                break;
            memBuf.write(chunk, 0, br);
            remaining -= br;
        }
        return memBuf.toByteArray();
    }

    private void readEnvelopeHeader() throws IOException {

        // DataInputStream.readInt throws EOFException if the socket ends before a frame begins.
        int headerSize = mSocketDataStream.readInt();
        if (headerSize < 0) {
            throw new IOException("Invalid message header size " + headerSize);
        }
        byte[] headerBuf = readFromStream(headerSize, mSocketDataStream);

        // A header buffer shorter than the 24 bytes parseHeader reads makes this call fail with an
        // EOFException.
        MessageEnvelopeHeader header = MessageEnvelopeHeader.readHeader(headerBuf);
        int msgSize = header.getMessageSize();
        if (msgSize < 0) {
            throw new IOException("Invalid message size " + msgSize);
        }
        byte[] msgBuf = readFromStream(msgSize, mSocketDataStream);
        int bytesRead = msgBuf.length;
        // A body cut short by end of stream is rejected rather than handed out partly. Example: if
        // msgSize is 500 and only 300 bytes arrive, the IOException names both numbers.
        if (bytesRead < msgSize) {
            throw new IOException("Unable to read " + msgSize
                    + " bytes from input stream. Read only "
                    + bytesRead);
        }

        // mMemStream is replaced for every frame, and initLogOutput then decides which stream the
        // read methods see.
        mMemStream = new ByteArrayInputStream(msgBuf);

        initLogOutput();
    }

    private void initLogOutput() {

        if (mLogFileTemplate == null) {
            mMsgBufferStream = mMemStream;
        } else {
            // The template is a String.format pattern that receives the message number. For
            // example, "msg-%d.log" with mMsgNum 3 gives "msg-3.log".
            String logFileName = String.format(mLogFileTemplate, mMsgNum);
            try {
                mLogFileStream = new FileOutputStream(logFileName);
                mMsgBufferStream = new BufferedInputStream(
                        new ForkedInputStream(mMemStream, mLogFileStream), BufferSize);
            } catch (FileNotFoundException ex) {

                ex.printStackTrace();
                // If the file cannot be opened, the message is still delivered, only without the
                // log file.
                mMsgBufferStream = mMemStream;
            }
        }
    }

    @Override
    public int read() throws IOException {

        // A null mMsgBufferStream means no frame is loaded, so a read lazily pulls the next one.
        // Once the body is drained, reads return -1 until close.
        if (mMsgBufferStream == null)
            readEnvelopeHeader();
        return mMsgBufferStream.read();
    }

    @Override
    public int available() throws IOException {
        if (mMsgBufferStream == null)
            readEnvelopeHeader();
        return mMsgBufferStream.available();
    }

    @Override
    public int read(byte b[], int off, int len) throws IOException {

        if (mMsgBufferStream == null)
            readEnvelopeHeader();
        return mMsgBufferStream.read(b, off, len);
    }

    @Override
    public int read(byte b[]) throws IOException {
        if (mMsgBufferStream == null)
            readEnvelopeHeader();
        return mMsgBufferStream.read(b);
    }

    /**
     * Ends the current message rather than the socket.
     */
    @Override
    public void close() throws IOException {

        if (mMemStream != null) {
            mMemStream.reset();
        }

        if (mLogFileStream != null) {
            mLogFileStream.close();
        }

        // The whole body was already read into memory, so unread body bytes do not upset the
        // socket position. The next read starts at the next frame's header length.
        mMsgBufferStream = null; // force read of message envelope next time

        ++mMsgNum;
    }

    public RegistryTableId getSessionId() {

        return mSessionId;
    }

    public void setSessionId(RegistryTableId id) {

        // Only stored here. The session id carried in each received header is not copied into this
        // field.
        mSessionId = id;
    }

}
