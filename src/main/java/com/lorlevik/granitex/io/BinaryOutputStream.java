package com.lorlevik.granitex.io;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UTFDataFormatException;

/**
 * Writes the format read by BinaryInputStream; string lengths, tags and ids use the same widths on
 * both sides.
 */
public class BinaryOutputStream extends DataOutputStream implements BinarySerializationTags
{
    private static int BufferSize = 1024;
    
    /**
     * The constructor for 'BinaryOutputStream' using specified default buffer size
     */
    public BinaryOutputStream(OutputStream out)
    {
        // No buffer is added here, unlike the other constructors; the given stream is written as
        // is.
        super(out); 
		mLogFileName = null;
    }
    
    
    /**
     * The constructor for 'BinaryOutputStream' using specified default buffer size
     * 
     * @param out output stream for data
     * @param logFileName name of file designated to store log
     * @throws FileNotFoundException
     */
    public BinaryOutputStream(OutputStream out, String logFileName)
            throws FileNotFoundException
    {
        // The buffer sits above the fork, so bytes reach the main stream and the log only when
        // 1024 bytes gather or on flush.
        this(new BufferedOutputStream(new ForkedOutputStream(out,
                new FileOutputStream(logFileName)), BufferSize));
        mLogFileName = logFileName;
    }
    
    /**
     * The constructor for 'BinaryOutputStream' using specified default buffer size
     * 
     * @param filename name of file to which data should be written
     * @throws FileNotFoundException
     */
    public BinaryOutputStream(String filename)
            throws FileNotFoundException
    {
        this(new BufferedOutputStream(new FileOutputStream(filename), BufferSize));
    }
    
    /**
     * The constructor for 'BinaryOutputStream' using specified default buffer size and logging into a file
     * 
     * @param filename name of file to which data should be written
     * @param logFileName name of file designated to store log
     * @throws FileNotFoundException
     */
    public BinaryOutputStream(String filename, String logFileName)
            throws FileNotFoundException
    {
        this(new BufferedOutputStream(new ForkedOutputStream(
                new FileOutputStream(filename), new FileOutputStream(
                        logFileName)), BufferSize));
        mLogFileName = logFileName;
    }
    
    /**
     * Receives the overflow exception before writeString truncates; by default it goes to standard
     * output.
     */
    protected void logException(Exception ex) {
		System.out.println(ex);
	}
    
    private ISerializedObjectReporter mReporter = null;
    
    public void setSerializedObjectReporter(ISerializedObjectReporter reporter)
    {
        mReporter = reporter;
    }

    /**
     * This method returns size of UTF8 string 
     * 
     * @param str UTF8 string
     * @return size of UTF8 string
     */
    public static int getUtfSize(String str)
    {
    	// Counts UTF-8 bytes of a well-formed string: 1, 2 or 3 per char, 4 per surrogate pair
    	// with the low half skipped. E.g. "aé€" gives 1 + 2 + 3 = 6.
    	int size = 0;
    	int len = str.length();
    	for (int i = 0; i < len; i++) 
    	{
    		char ch = str.charAt(i);
    		if (ch <= 0x7f) 
    			size++;
    		else if (ch <= 0x7ff) 
    			size += 2;
    		else if (Character.isHighSurrogate(ch)) 
    		{    
    			size += 4;
    			i++;
    		} else 
    			size += 3;
    	}
    	return size;
    }
    
    /**
     * This method shrink string 
     * @param str  UTF8 string
     * @param limitSize maximal size of shrinked string
     * @return shrinked string
     */
    public static String shrinkUtfStringToSize(String str, int limitSize)
    {
    	// Returns the longest prefix whose UTF-8 size is at most limitSize, never splitting a
    	// surrogate pair. E.g. "aé€" with limit 3 gives "aé".
    	int size = 0;
    	int len = str.length();
    	int charNum = 0;
    	while (charNum < len) 
    	{
    		char ch = str.charAt(charNum);		
    		if (ch <= 0x7f) 
    		{
    			size++;
       			if (size > limitSize) 
       			    break;
    		} 
    		else if (ch <= 0x7ff) 
    		{
    			size += 2;
       			if (size > limitSize) 
       			    break;
    		} 
    		else if (Character.isHighSurrogate(ch)) 
    		{    
    			size += 4;
       			if (size > limitSize) 
       			    break;
       			charNum++;
    		} 
    		else 
    		{
    			size += 3;
       			if (size > limitSize) 
       			    break;
    		}
    		charNum++;
    	}
    	return str.substring(0, charNum);
    } 
    
    /**
     * This method writes given UTF8 string out to the stream
     * 
     * @param s UTF8 string
     * @throws IOException
     */
    public void writeUTFString(String s)
    		throws IOException
    {
	    if (s !=null)
	    {
			byte[] utf8 = s.getBytes("UTF-8");
			int len = utf8.length;
			// Checked before anything is written, so a throw leaves the stream untouched and
			// writeString can retry.
			if (len > 65535) 
				throw new UTFDataFormatException("UTF string exceeds max allowed length.");
			writeShort(len);
			write(utf8);
	    }
	    else
	    {
			// Null is sent as an empty string.
			writeShort(0);
	    }
    }

    /**
     * This method writes given UTF8 string out to the stream
     * 
     * @param s UTF8 string
     * @throws IOException
     */
    public void writeString(String s)
    		throws IOException
    {
    	try {
    		writeUTFString(s);
    	} catch (UTFDataFormatException ex) {
    		// If this count says the string fits, the overflow is not a length problem, so rethrow
    		// instead of retrying.
    		int utfSize = getUtfSize(s); 
    		if (utfSize <= 65535) 
    			throw ex;
    		logException(ex);
    		// 65531 bytes of prefix plus the 4-byte " ..." come to exactly the 65535-byte limit.
    		String newStr = shrinkUtfStringToSize(s, 65535 - 4) + " ...";
			writeUTFString(newStr);
    	}
    }
    
    private String mLogFileName;
    
    /**
     * This method writes id of object type out to stream
     * 
     * @param typeId id of object type 
     * @throws IOException
     */
    public void writeTypeId(short typeId)
            throws IOException
    {
        this.writeByte(TYPE_ID_START);
        this.writeShort(typeId);
    }
    
    /**
     * This method writes id of object type out to stream
     * 
     * @param typeId id of object type 
     * @throws IOException
     */
    public void writeTypeId(int typeId)
            throws IOException
    {
        // Narrowed to 16 bits; ids outside -32768 to 32767 wrap.
        this.writeTypeId((short) typeId);
    }
    
    /**
     * This method writes id of basic object type out to stream
     * 
     * @param typeId id of basic object type 
     * @throws IOException
     */
    public void writeBasicTypeId(int typeId)
            throws IOException
    {
        // Only the low 8 bits are written.
        this.writeByte((byte) typeId);
    }
    
    /**
     * This method writes id of object attribute out to stream
     * 
     * @param attrId id of object attribute  
     * @throws IOException
     */
    public void writeAttrId(int attrId)
            throws IOException
    {
        // Ids 0 to 127 take one byte; 128 to 16511 take two, the negated high part then the low 7
        // bits. E.g. 300 writes -2 then 44.
        if (attrId > 127) {
            this.writeByte((byte) (-(attrId >> 7)));
            attrId %= 128;
        }
        this.writeByte((byte) attrId);
    }

    /**
     * This method writes out to the stream type name
     * 
     * @param name name of type
     * @throws IOException
     */
    public void writeTypeName(String name) throws IOException {
        this.writeByte(NAME_START);
        this.writeString(name);
    }
    
    /**
     * This method checks if the reporter exists, and if so, it reports serialized object.
     * 
     * @param obj serialized object
     */
    public void addSerializedObject(Object obj)
    {
        // No-op until a reporter is set.
        if (mReporter != null)
            mReporter.reportSerializedObject(obj);
    }
}
