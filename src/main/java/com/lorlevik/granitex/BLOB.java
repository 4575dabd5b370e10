package com.lorlevik.granitex;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.base.BlobDataSource;
import com.lorlevik.granitex.connector.GxBlobResponseMessage;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.service.IExSupplier;
import com.lorlevik.granitex.exceptions.UnexpectedTagException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.io.IBinSerializable;
import com.lorlevik.granitex.logger.FileLogger;
import com.lorlevik.granitex.logger.Loggable;
import com.sm.javax.netx.NetUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.AbstractMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Binary large object..
 * This is supposed to serializable.
 * ATTENTION: The serialization part isn't synchronized. If multiple serialization over handlers on different
 * threads cannot be excluded may be the serialization process should be refactored.
 */
public class BLOB extends Loggable implements IBinSerializable
{
    /**
     * Binary large object store.
     */
    private BlobDataSource mDataSource;

    /**
     * Default constructor
     */
    public BLOB() { }


    /**
     * Default constructor
     * @param logger - logger object
     */
    public BLOB(FileLogger logger)
    {
        super(logger);
    }


    /**
     * Construct a BLOB from the supplied data source of byte type.
     * @param data - data source.
     * @param logger - logger object
     */
    public BLOB(byte[] data, FileLogger logger)
    {
        super(logger);
        mDataSource = BlobDataSource.create(data);
        mDataSource.setLogger(logger);
    }

    /**
     * Construct a BLOB from the supplied data source of byte type.
     * @param data - data source.
     */
    public BLOB(byte[] data)
    {
        this(data, null);
    }

    public static BLOB create(byte[] data, FileLogger logger)
    {
        return new BLOB(data, logger);
    }

    public static BLOB create(byte[] data)
    {
        return new BLOB(data, null);
    }

    /**
     * Construct a BLOB from the file. If the named file doesn't exist - throw FileNotFoundException
     * @param fileName - name of the file.
     * @param logger - logger object
     * @throws FileNotFoundException if the file with the given name isn't found.
     */
    public BLOB(String fileName, FileLogger logger) throws FileNotFoundException
    {
        super(logger);

        File file = new File(fileName);
        if(!file.exists() || !file.isFile())
        {
            throw new FileNotFoundException(new StringBuilder("File '")
                    .append(fileName).append("' not found.").toString());
        }

        mDataSource = BlobDataSource.create(file);
        mDataSource.setLogger(logger);
    }

    /**
     * Construct a BLOB from the file. If the named file doesn't exist - throw FileNotFoundException
     * @param fileName - name of the file.
     * @throws FileNotFoundException if the file with the given name isn't found.
     */
    public BLOB(String fileName) throws FileNotFoundException
    {
        this(fileName, null);
    }

    /**
     * Construct a BLOB from the file. If the named file doesn't exist - throw FileNotFoundException
     * @param fileName - name of the file.
     * @param logger - logger object
     * @throws FileNotFoundException if the file with the given name isn't found.
     */
    public static BLOB create(String fileName, FileLogger logger) throws FileNotFoundException
    {
        return new BLOB(fileName, logger);
    }

    /**
     * Construct a BLOB from the file. If the named file doesn't exist - throw FileNotFoundException
     * @param fileName - name of the file.
     * @throws FileNotFoundException if the file with the given name isn't found.
     */
    public static BLOB create(String fileName) throws FileNotFoundException
    {
        return new BLOB(fileName, null);
    }

    /**
     * Construct a BLOB from the data source supplier: object that can produce an input stream with content.
     * @param streamSupplier - supplier that can create an input stream.
     * @param logger - logger object
     */
    public BLOB(Supplier<java.io.InputStream> streamSupplier, FileLogger logger)
    {
        super(logger);
        mDataSource = BlobDataSource.create(streamSupplier);
        mDataSource.setLogger(logger);
    }

    /**
     * Construct a BLOB from the data source supplier: object that can produce an input stream with content.
     * @param streamSupplier - supplier that can create an input stream.
     */
    public BLOB(Supplier<java.io.InputStream> streamSupplier)
    {
        this(streamSupplier, null);
    }

    public static BLOB createFromSupplier(Supplier<java.io.InputStream> streamSupplier, FileLogger logger)
    {
        return new BLOB(streamSupplier, logger);
    }

    public static BLOB createFromSupplier(Supplier<java.io.InputStream> streamSupplier)
    {
        return new BLOB(streamSupplier, null);
    }

    /**
     * Construct a BLOB from the data source supplier: object that can produce an input stream with content.
     * @param streamSupplier - supplier that can create an input stream.
     * @param logger - logger object
     */
    public BLOB(IExSupplier<java.io.InputStream, IOException> streamSupplier, FileLogger logger)
    {
        super(logger);
        mDataSource = BlobDataSource.create(streamSupplier);
        mDataSource.setLogger(logger);
    }

    /**
     * Construct a BLOB from the data source supplier: object that can produce an input stream with content.
     * @param streamSupplier - supplier that can create an input stream.
     */
    public BLOB(IExSupplier<java.io.InputStream, IOException> streamSupplier)
    {
        this(streamSupplier, null);
    }

    public static BLOB createFromExSupplier(IExSupplier<java.io.InputStream, IOException> streamSupplier, FileLogger logger)
    {
        return new BLOB(streamSupplier, logger);
    }

    public static BLOB createFromExSupplier(IExSupplier<java.io.InputStream, IOException> streamSupplier)
    {
        return new BLOB(streamSupplier, null);
    }

    /**
     * Dummy constructor.
     * The BLOB object will hold reference to the connector and to the address of the remote blob. No data
     * will be downloaded until explicit getInputStream() function is called.
     * @param connector - connector used to reach the remote object
     * @param blobRef - reference to the remote BLOB object.
     * @param logger - logger object
     */
    public BLOB(GxRemoteConnector connector, long blobRef, FileLogger logger)
    {
        super(logger);
        mDataSource = BlobDataSource.create(connector, blobRef);
        mDataSource.setLogger(logger);
    }

    /**
     * Dummy constructor.
     * The BLOB object will hold reference to the connector and to the address of the remote blob. No data
     * will be downloaded until explicit getInputStream() function is called.
     * @param connector - connector used to reach the remote object
     * @param blobRef - reference to the remote BLOB object.
     */
    public BLOB(GxRemoteConnector connector, long blobRef)
    {
        this(connector, blobRef, null);
    }

    public static BLOB create(GxRemoteConnector connector, long blobRef, FileLogger logger)
    {
        return new BLOB(connector, blobRef, logger);
    }

    public static BLOB create(GxRemoteConnector connector, long blobRef)
    {
        return new BLOB(connector, blobRef, null);
    }

    /**
     * Method that responsible to provide the remote Blob object with the important inforamtion: hostname, port number...
     * @param respMsg - response meesage. Containing the remote blob descriptor information, connection parameters
     * including the address of the listening socket and ttl.
     */
    public void reportResponseMessage(GxBlobResponseMessage respMsg)
    {
        mDataSource.reportResponseMessage(respMsg);
    }

    /**
     * Obtain an input stream to read from
     * @return input stream to read from
     * @throws CommunicationException
     * @throws IOException
     */
    public java.io.InputStream getInputStream() throws CommunicationException, IOException
    {
        return mDataSource.getInputStream();
    }

    /**
     * Listen on an available port and wait in a separate thread for the incoming connection request
     * from the client.
     * @param ttlMsec - time to live of the given object
     * @return hostname and port: AbstractMap.Entry<String,Integer>: If smth goes wrong - return null.
     */
    public Map.Entry<String,Integer> startListeningSocket(final long ttlMsec)
    {
        try
        {
            InetSocketAddress locAddr = new InetSocketAddress(0);
            ConnectionListener listener = new ConnectionListener(locAddr, ttlMsec);
            Thread thr = new Thread(listener);
            thr.start();
            // The returned host is the local address from NetUtilities, not the server socket's
            // bound address, which is the wildcard.
            String hostname = NetUtilities.getInetAddress().getHostAddress();
            // The port is read after the thread starts, but the socket is already bound in the
            // listener constructor, so the value is valid.
            return new AbstractMap.SimpleImmutableEntry<>(hostname, listener.getPort());
        }
        catch(IOException ioe)
        {
            logError("failed to open ServerSocketChannel", ioe);
        }

        return null;
    }

    /**
     * When the connection is opened, the server side starts a new thread that waits for this
     * function to be called and the calling thread is suppended by the block of socket read function.
     * @param sock - socket that is used to transfer the content to.
     */
    protected void acceptConnection(Socket sock)
    {
        // The hex id tags log lines so the start and end of one transfer can be matched.
        String uuid = Long.toHexString(this.getUniqueObjectId());

        logInfo(new StringBuilder("BLOB object request (")
                .append(uuid).append("): connection accepted").toString());
        try
        {
            InputStream inp = this.getInputStream();
            OutputStream out = sock.getOutputStream();
            copyStreamToStream(inp, out);
            // Shutting down output signals end of data to the reader without closing the input
            // side.
            sock.shutdownOutput();
        }
        catch(CommunicationException ce)
        {
            logError("failed to get input stream for BLOB");
        }
        catch(IOException ioe)
        {
            logError("failed to copy BLOB input stream to socket");
        }
        finally
        {
            try
            {
                sock.close();
            }
            catch(IOException ce)
            {
                logError("failed to close BLOB socket");
            }
        }

        logDebug(new StringBuilder("BLOB object request (")
                .append(uuid).append("): finishd copying").toString());
    }

    private class ConnectionListener extends Loggable implements Runnable
    {
        private ServerSocket mServerSocket;
        private long mTTL;

        private final static long DefaultTimeout = 30000l;

        public ConnectionListener(InetSocketAddress locAddr, long ttlMsec) throws IOException
        {
            mTTL = ttlMsec;
            // Port 0 asks the OS for any free port; the locAddr argument is not used for binding.
            mServerSocket = new ServerSocket(0);

        }

        public int getPort()
        {
            return mServerSocket.getLocalPort();
        }
        public String getHostName()
        {
            return mServerSocket.getInetAddress().getHostName();
        }
        public String getHostAddress()
        {
            return mServerSocket.getInetAddress().getHostAddress();
        }
        public String getCanonicalHostName()
        {
            return mServerSocket.getInetAddress().getCanonicalHostName();
        }
        @Override
        public void run()
        {
            try
            {
                // The TTL is cast to int for the socket timeout; a value of 0 means accept waits
                // forever, and values above Integer.MAX_VALUE wrap.
                mServerSocket.setSoTimeout((int)mTTL);
                // Only one connection is accepted per listener; the thread ends after serving it
                // or after the timeout.
                Socket sock = mServerSocket.accept();

                acceptConnection(sock);
            }
            catch(SocketTimeoutException stoe)
            {
                logError(new StringBuilder("timeout of ").append(mTTL).append(" msec has expired").toString());
            }
            catch (IOException ex)
            {
                logError("failed to wait on selector in BLOB.ConnectionListener");
            }
            finally
            {
                try
                {
                    mServerSocket.close();
                }
                catch(IOException ce)
                {
                    logError("failed to close server socket in BLOB.ConnectionListener");
                }
            }
        }
    }

    /**
     * This helper function moves data from the input stream of the BLOB to the given output stream,
     * e.g. one connected to the socket.
     * @param inp - input stream of the BLOB.
     * @param out - output stream to put data to.
     * @throws IOException - if smth goes wrong with file I/O...
     */
    private void copyStreamToStream(InputStream inp, OutputStream out) throws IOException
    {
        byte []data = new byte[ChunkSize];
        int bytesRead;
        int totalBytesCopied = 0;
        // Copies until end of stream; totalBytesCopied is an int, so a count above 2^31-1 bytes
        // would wrap in the log message only.
        while((bytesRead = inp.read(data)) > -1)
        {
            out.write(data, 0, bytesRead);
            totalBytesCopied += bytesRead;
        }

        logDebug(new StringBuilder("Total ").append(totalBytesCopied)
                .append(" bytes copied from BLOB input stream to ").toString());
    }

    private static final int ChunkSize = 4096;


    static public final int MaxSerializableSize = 1024;
    @Override
	public void Serialize(BinaryOutputStream a_stream) throws IOException, jxthrowable,
			UnknownS11nTypeException
    {
        // BLOB type tag
        a_stream.writeByte(BLOB_START);

        long size = mDataSource.size();

        // Only sizes from 1 to 1023 bytes are embedded; an empty source (size 0) or one of 1024
        // bytes or more is sent as a reference by unique id instead.
        if((0 < size) && (size < MaxSerializableSize))
        {
            // Embedded object: size followed by the raw bytes
            a_stream.writeByte(21);
            // The size is narrowed to int, which is lossless here because it is below
            // MaxSerializableSize.
            BinSerializationHelper.SerializeInteger((int)size, a_stream);
            // Transfer bytes...

            InputStream inp = mDataSource.getInputStream();
            // Reads exactly size bytes; a source shorter than size() reports throws IOException
            // rather than writing a truncated record.
            copyStreamToStream(inp, a_stream, (int)size);
        }
        else
        {
            // Reference to this object by its unique id (0x40)
            a_stream.writeByte(REFERENCE_START);
            BinSerializationHelper.SerializeLong(getUniqueObjectId(), a_stream);
            // Registers this object so the receiving side can fetch the content later by the id
            // written above.
            usxobject.addSerializedObject(this);
        }

        // BLOB end tag
        a_stream.writeByte(BLOB_END);
    }

    private void copyStreamToStream(InputStream inp, OutputStream out, int size) throws IOException
    {
        byte []data = new byte[size];
        int totalBytesRead = 0;

        // The read length is capped at the bytes still missing, so no more than size bytes are
        // ever copied even if the stream holds more.
        while(totalBytesRead < size)
        {
            int bytesRead;
            // A premature end of stream is an error; read may return fewer bytes than asked, hence
            // the loop.
            if((bytesRead = inp.read(data, 0, size - totalBytesRead)) == -1)
            {
                throw new IOException(new StringBuilder("failed to read from input stream after ")
                        .append(totalBytesRead)
                        .append(" read. Need to read ").append(size)
                        .append(" bytes").toString());

            }
            out.write(data, 0, bytesRead);
            totalBytesRead += bytesRead;
        }
    }


    @Override
    public void Deserialize(BinaryInputStream a_stream) throws Exception
    {

		char tag = a_stream.nextTag();

        if(tag == '\u0015') // embedded object
        {
            int size = BinDeserializationHelper.DeserializeInteger(a_stream);
            // A negative size can only come from a corrupt or mismatched stream; zero is accepted
            // and yields an empty BLOB.
            if(size < 0)
            {
                throw new IOException(new StringBuilder("invalid embedded BLOB size ")
                        .append(size).toString());
            }
            byte []data = readEmbeddedData(a_stream, size);
            mDataSource = BlobDataSource.create(data);
            mDataSource.setLogger(getLogger());
        }

        else if (tag == '@') // 0x40
        {
            long objAddr = BinDeserializationHelper.DeserializeLong(a_stream);
            GxRemoteConnector connector = a_stream.getConnector();

            mDataSource = BlobDataSource.create(connector, objAddr);
            mDataSource.setLogger(getLogger());
            // The connector is told about this BLOB so it can be linked to the remote object with
            // the same address.
            connector.addRemoteBlob(objAddr, this);
        }
        else
        {
            throw new UnexpectedTagException("BLOB::Deserialize", tag,
                    '\u0015', '@');
        }

        // Consume ObjectEnd
        tag = a_stream.nextTag();
        if(tag != 'B')
        {
            throw new UnexpectedTagException("BLOB::Deserialize", tag, 'B');
        }
    }

    private static byte[] readEmbeddedData(BinaryInputStream a_stream, int size) throws Exception
    {
        // Buffers are sized by min(size, ChunkSize) so a large declared size does not allocate it
        // up front; memory grows only as bytes arrive.
        ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(size, ChunkSize));
        byte []chunk = new byte[Math.min(size, ChunkSize)];
        int remaining = size;
        while(remaining > 0)
        {
            int len = Math.min(remaining, ChunkSize);
            // Only the last chunk is shorter; e.g. size 5000 reads 4096 then 904, so readByteArray
            // always fills exactly len bytes.
            if(len != chunk.length)
            {
                chunk = new byte[len];
            }
            a_stream.readByteArray(chunk);
            buf.write(chunk, 0, len);
            remaining -= len;
        }
        return buf.toByteArray();
    }

	@Override
	public int getBinS11nTypeId() {
		return 0;
	}

	@Override
	public int writeAttributes(BinaryOutputStream a_stream) throws IOException, jxthrowable,
			UnknownS11nTypeException {
		return 0;
	}

	@Override
	public void readAttribute(BinaryInputStream a_stream, int a_index) throws Exception {
	}
	
}
