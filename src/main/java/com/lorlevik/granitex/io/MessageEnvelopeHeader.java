/*
 * Builds and parses the binary header that comes before each message body: a version int, the body
 * size int, then the session id as two longs (most significant bits first). DataOutputStream
 * writes these big-endian. The public constructor serializes the fields at once into a byte buffer
 * and takes the header size from that buffer's length. readHeader wraps a received buffer and
 * parses the same four fields back in the same order. getBytes and writeTo hand out that buffer,
 * so the writing and reading sides must keep the field order in step.
 */
package com.lorlevik.granitex.io;

import com.lorlevik.granitex.RegistryTableId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MessageEnvelopeHeader {

    public static final int HeaderVersion = 1;

    protected int mHeaderSize;

    protected int mHeaderVersion;

    protected RegistryTableId mSessionId;

    protected int mMsgSize;

    private byte[] mBuffer;

    public MessageEnvelopeHeader(RegistryTableId sessionId, int msgSize)
            throws IOException {

        mHeaderVersion = HeaderVersion;
        mSessionId = sessionId;
        mMsgSize = msgSize;
        // For this layout mHeaderSize is 24 (4 + 4 + 8 + 8 bytes). initHeaderSize also fills
        // mBuffer, which writeTo and getBytes depend on.
        mHeaderSize = initHeaderSize();
    }

    protected MessageEnvelopeHeader(byte[] buffer) throws IOException {

        mBuffer = buffer;
        parseHeader();
    }

    public static MessageEnvelopeHeader readHeader(byte[] buffer)
            throws IOException {

        return new MessageEnvelopeHeader(buffer);
    }

    private int initHeaderSize() throws IOException {

        ByteArrayOutputStream memBuf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(memBuf);
        out.writeInt(mHeaderVersion);
        out.writeInt(mMsgSize);
        out.writeLong(mSessionId.getMostSignificantBits());
        out.writeLong(mSessionId.getLeastSignificantBits());

        mBuffer = memBuf.toByteArray();
        mHeaderSize = mBuffer.length;
        return mHeaderSize;
    }

    private void parseHeader() throws IOException {

        ByteArrayInputStream memBuf = new ByteArrayInputStream(mBuffer);
        DataInputStream inp = new DataInputStream(memBuf);

        mHeaderVersion = inp.readInt();

        mMsgSize = inp.readInt();

        long mostSigBits = inp.readLong();
        long leastSigBits = inp.readLong();
        mSessionId = RegistryTableId.create(mostSigBits, leastSigBits);

        // The size comes from the buffer length, not from the bytes parsed, so any bytes past the
        // 24 read here still count toward the header size.
        mHeaderSize = mBuffer.length;
    }

    public int getTotalSize() {

        // Example: a 100-byte body gives 24 + 100 = 124.
        return mHeaderSize + mMsgSize;
    }

    public int getHeaderSize() {
        return mHeaderSize;
    }

    public int getHeaderVersion() {
        return mHeaderVersion;
    }

    public RegistryTableId getSessionId() {
        return mSessionId;
    }

    public int getMessageSize() {
        return mMsgSize;
    }

    public void writeTo(OutputStream out) throws IOException {

        out.write(mBuffer);
    }

    public byte[] getBytes() {

        // Returns the internal array itself, so a caller that changes it also changes what writeTo
        // sends.
        return mBuffer;
    }
}
