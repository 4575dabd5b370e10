package com.lorlevik.granitex.io;

import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.exceptions.BadSerializationFormatException;
import com.lorlevik.granitex.logger.FileLogger;
import com.lorlevik.granitex.logger.ILoggable;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the format written by BinaryOutputStream; every read here must mirror the matching write
 * there in width and signedness.
 */
public class BinaryInputStream extends DataInputStream implements BinarySerializationTags, ILoggable
{
    private static int BufferSize = 1024;
    
    /**
     * This method creates BinaryInputStream from given stream using specified default buffer size
     */
    public BinaryInputStream(InputStream inp)
    {
        // All reads go through a 1024-byte buffer, so the wrapped stream may be read ahead of what
        // callers have consumed.
        super(new BufferedInputStream(inp, BufferSize));
    }
    
    /**
     * This method creates BinaryInputStream from given stream using specified default buffer size
     * 
     * @param inp input stream from which data should be read
     * @param logFileName name of file in which log should be stored
     * @throws FileNotFoundException
     */
    public BinaryInputStream(InputStream inp, String logFileName)
            throws FileNotFoundException
    {
        // FileOutputStream creates or truncates the log file here, which is where
        // FileNotFoundException comes from.
        this(new ForkedInputStream(inp, new FileOutputStream(logFileName)));
        mLogFileName = logFileName;
    }
    
    /**
     * This method creates BinaryInputStream from data store in a given file using specified default buffer size
     * 
     * @param fileName name of the file from which data should be read
     * @throws FileNotFoundException
     */
    public BinaryInputStream(String fileName)
            throws FileNotFoundException
    {
        this(new FileInputStream(fileName));
    }
    
    /**
     * This method creates BinaryInputStream from data store in a given file using specified default buffer size and
     * logging into a file
     * 
     * @param fileName name of the file from which data should be read
     * @param logFileName name of the file for storing the log
     * @throws FileNotFoundException
     */
    public BinaryInputStream(String fileName, String logFileName)
            throws FileNotFoundException
    {
        this(new FileInputStream(fileName), logFileName);
    }
    
    /**
     * This method reads UTF8 string from the stream
     * 
     * @return UTF8 string
     * @throws IOException
     */
    public String readUTFString()
            throws IOException
    {
        String res = null;
        // Length prefix is an unsigned 16-bit count of UTF-8 bytes, 0 to 65535, as written by
        // writeUTFString. This is plain UTF-8, not the modified form used by readUTF.
        int len = this.readUnsignedShort();
        if (len > 0) {
            byte[] buf = new byte[len];
            int bytesRead = 0;
            // read may return fewer bytes than asked, so loop until the whole string is in; end of
            // stream midway is an error.
            do {
                int br = this.read(buf, bytesRead, len - bytesRead);
                if (br != -1)
                    bytesRead += br;
                else
                    throw new IOException(
                            "Unable to read from stream in UwgmS11nInputStream.readUTFString. Read "
                                    + bytesRead + " bytes out of " + len);
            } while (bytesRead < len);
            res = new String(buf, "UTF-8");
        }
        else if (len == 0) {
            res = "";
        }
        return res;
    }
    
    /**
     * This method reads UTF8 string from the stream
     * 
     * @return UTF8 string
     * @throws IOException
     */
    public String readString()
            throws IOException
    {
        return this.readUTFString();
    }
    
    /**
     * This method reads from the stream integer which is an id of an attribute
     * 
     * @return id of an attribute
     * @throws IOException
     */
    public int readAttrId()
            throws IOException
    {
        // Signed byte: 0 to 127 is the id itself. A negative first byte is the negated high part,
        // followed by the low 7 bits; e.g. bytes -2, 44 give (2 << 7) + 44 = 300.
        int res = this.readByte();
        if (res < 0)
            res = (-res << 7) + this.readByte();
        return res;
    }
    
    /**
     * This method reads from the stream char that is a next tag
     * 
     * @return char that is a next tag
     * @throws Exception
     */
    public char nextTag()
            throws Exception
    {
        return (char) this.readByte();
    }
    
    /**
     * This method reads from the stream integer which is an id of object type
     * 
     * @return id of object type
     * @throws Exception
     */
    public int readTypeId()
            throws Exception
    {
        char tag = nextTag();
        if (tag != TYPE_ID_START)
            throw new BadSerializationFormatException(
                    "Deserialization: unexpected tag with code "
                            + Integer.toHexString(tag)
                            + " instead of TYPE_ID_START ("
                            + Integer.toHexString(TYPE_ID_START) + ")");
        // Signed short: ids above 32767 written through writeTypeId(int) come back negative, e.g.
        // 40000 reads as -25536.
        return this.readShort();
    }
    
    /**
     * This method reads from the stream integer which is an id of basic type
     * 
     * @return id of basic type
     * @throws IOException
     */
    public int readBasicTypeId()
            throws IOException
    {
        return this.readByte();
    }
    
    public RegistryTableId getSessionId()
    {
        if (mConnector!=null)
            return mConnector.getSessionId();
        else
            return null;
    }
    
    @Override
    public FileLogger getLogger()
    {
        return mLogger;
    }
    
    @Override
    public void setLogger(FileLogger logger)
    {
        mLogger = logger;
    }
    
    private String mLogFileName = null;
    private GxRemoteConnector mConnector;
    private FileLogger mLogger;

	/**
	 * Fills the whole array or throws; an empty array returns after one zero-length read.
	 */
	public void readByteArray(byte[] data) throws IOException {
		int size = data.length;
		int bytesRead = 0;
		int br;
		do {
			br = this.read(data, bytesRead, size - bytesRead);
			if (br == -1)
				throw new IOException(
						"Unexpected end of stream");
			bytesRead += br;
		} while (bytesRead < size);
	}
	
	public GxRemoteConnector getConnector() {
		return mConnector;
	}
	
	public void setConnector(GxRemoteConnector connector) {
		mConnector = connector;
	}
}
