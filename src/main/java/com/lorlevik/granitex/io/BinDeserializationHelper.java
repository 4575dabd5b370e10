/*
 * Decodes values from a BinaryInputStream in a tagged binary format, where each value starts with
 * a basic type id followed by its payload, and type id 31 stands for null. Most readers come in
 * pairs: one takes a type id the caller has already read, and one passes READ_TYPE so the id is
 * read here. checkType and checkTypeNotEmpty do that read and reject a wrong tag with
 * BadSerializationFormatException. Containers read an int count and then their elements, and the
 * any-sequence and any-dictionary readers recurse through DeserializeSimpleObject, which
 * dispatches on the tag. Reads are strictly sequential, so each reader must consume exactly the
 * bytes its matching writer produced.
 */
package com.lorlevik.granitex.io;

import com.lorlevik.Implementation.cipjava.anydict_i;
import com.lorlevik.Implementation.cipjava.anyseq_i;
import com.lorlevik.Implementation.cipjava.intseq_i;
import com.lorlevik.Implementation.cipjava.realseq_i;
import com.lorlevik.Implementation.cipjava.stringdict_i;
import com.lorlevik.Implementation.cipjava.stringseq_i;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.anyseq;
import com.lorlevik.cipjava.intseq;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipjava.realseq;
import com.lorlevik.cipjava.stringdict;
import com.lorlevik.cipjava.stringseq;
import com.lorlevik.cipxml.CIPIESoapException;
import com.lorlevik.cipxml.CIPIESoapSerializer;
import com.lorlevik.granitex.BLOB;
import com.lorlevik.granitex.base.ByteArray;
import com.lorlevik.granitex.exceptions.BadSerializationFormatException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.usxobject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

public class BinDeserializationHelper implements BinarySerializationTags
{
    /**
     * Sentinel passed as the type argument to mean the tag has not been consumed yet, so the check
     * reads it from the stream; any other value is taken as an already-read tag and nothing is
     * read.
     */
    public static int READ_TYPE = 0;
    /**
     * Returns the tag that was checked, but the shown callers ignore it and use the call only to
     * read and validate. It throws when the tag differs, including when it is 31, so required
     * values reject null.
     */
    public static int checkType(BinaryInputStream inp, int type, int rightType)
        throws BadSerializationFormatException, IOException
    {
        if ( type == READ_TYPE )
            type = inp.readBasicTypeId();

        if ( type != rightType )
            throw new BadSerializationFormatException("Deserialize: " + rightType + " type expected");

        return type;
    }

    // Type id 31 marks an empty (null) value
    public static boolean checkTypeNotEmpty(BinaryInputStream inp, int type, int rightType)
        throws IOException, BadSerializationFormatException
    {
        // The tag is read only when the caller has not already consumed it; reading it twice would
        // misalign every following field.
        if ( type == READ_TYPE )
            type = inp.readBasicTypeId();

        if ( type != rightType && type != 31 )
            throw new BadSerializationFormatException("Deserialize: " + rightType + " type expected");

        // True means a payload follows and the caller must read it; false means 31 was read and
        // nothing else belongs to this value. For example, a stream holding only 31 yields false
        // after one id is consumed.
        return ( type != 31 );
    }

    public static String DeserializeString(BinaryInputStream inp, int type)
        throws BadSerializationFormatException, IOException
    {
        // A null tag returns null without touching any payload; a STRING tag is followed by the
        // string itself.
        if ( checkTypeNotEmpty(inp, type, STRING) )
            return inp.readString();
        return null;
    }

    public static String DeserializeString(BinaryInputStream inp) throws BadSerializationFormatException, IOException
    {
        return DeserializeString(inp, READ_TYPE);
    }
        
    /**
     * Unlike DeserializeInteger, this accepts the null tag and boxes the result, so a missing
     * value comes back as null rather than 0.
     */
    public static Integer DeserializeOptionalInteger(BinaryInputStream inp) throws IOException, BadSerializationFormatException {
        if(checkTypeNotEmpty(inp, READ_TYPE, INT))
        	return inp.readInt();
        return null;
    }

    public static int DeserializeInteger(BinaryInputStream inp, int type) throws IOException, BadSerializationFormatException 
    {
        // This is a strict check: a 31 tag here throws instead of yielding a default.
        checkType(inp, type, INT);
        return inp.readInt();
    }

    public static int DeserializeInteger(BinaryInputStream inp) throws IOException, BadSerializationFormatException 
    {
        return DeserializeInteger(inp, READ_TYPE);
    }

    public static long DeserializeLong(BinaryInputStream inp, int type) throws IOException, BadSerializationFormatException 
    {
        checkType(inp, type, LONG);
        return inp.readLong();
    }

    public static long DeserializeLong(BinaryInputStream inp) throws IOException, BadSerializationFormatException 
    {
        return DeserializeLong(inp, READ_TYPE);
    }

    public static boolean DeserializeBoolean(BinaryInputStream inp, int type) throws IOException, BadSerializationFormatException 
    {
        checkType(inp, type, BOOLEAN);
        return inp.readBoolean();
    }

    public static boolean DeserializeBoolean(BinaryInputStream inp) throws IOException, BadSerializationFormatException 
    {
        return DeserializeBoolean(inp, READ_TYPE);
    }

    /**
     * Reads a DOUBLE-tagged value, the same as DeserializeDouble(inp).
     */
    public static double DeserializeReal(BinaryInputStream inp) throws IOException, BadSerializationFormatException 
    {
        return DeserializeDouble(inp, READ_TYPE);
    }

    public static double DeserializeDouble(BinaryInputStream inp, int type) throws IOException, BadSerializationFormatException
    {
        checkType(inp, type, DOUBLE);
        return inp.readDouble();
    }

    public static double DeserializeDouble(BinaryInputStream inp) throws IOException, BadSerializationFormatException 
    {
        return DeserializeDouble(inp, READ_TYPE);
    }

    public static intseq DeserializeIntSequence(BinaryInputStream inp, int type)
        throws IOException, BadSerializationFormatException, jxthrowable
    {
        checkType(inp, type, INT_SEQUENCE);
        // The count comes first, then L raw ints with no per-element tags. For example,
        // INT_SEQUENCE, 2, 5, 7 gives {5, 7}, and a zero or negative count yields an empty
        // sequence.
        int L = inp.readInt();
        intseq res = intseq_i.create();
        for (int i=0; i<L; i++)
            res.insert(i, inp.readInt());
        return res;
    }

    public static intseq DeserializeIntSequence(BinaryInputStream inp)
        throws IOException, BadSerializationFormatException, jxthrowable
    {
        return DeserializeIntSequence(inp, READ_TYPE);
    }

    public static intseq DeserializeOptionalIntSequence(BinaryInputStream inp, int type)
        throws IOException, BadSerializationFormatException, jxthrowable
    {
        // The tag is consumed here, so INT_SEQUENCE is passed on to stop the inner reader from
        // reading another tag.
        if ( checkTypeNotEmpty(inp, type, INT_SEQUENCE) )
            return DeserializeIntSequence(inp, INT_SEQUENCE);
        return null;
    }

    public static intseq DeserializeOptionalIntSequence(BinaryInputStream inp)
        throws IOException, BadSerializationFormatException, jxthrowable
    {
        return DeserializeOptionalIntSequence(inp, READ_TYPE);
    }

    public static realseq DeserializeRealSequence(BinaryInputStream inp, int type)
        throws IOException, BadSerializationFormatException, jxthrowable
    {
        checkType(inp, type, DOUBLE_SEQUENCE);
        int L = inp.readInt();
        realseq res = realseq_i.create();
        // Elements are untagged doubles, read in order.
        for (int i=0; i<L; i++)
            res.insert(i, inp.readDouble());
        return res;
    }

    public static realseq DeserializeRealSequence(BinaryInputStream inp)
        throws IOException, BadSerializationFormatException, jxthrowable
    {
        return DeserializeRealSequence(inp, READ_TYPE);
    }

    public static realseq DeserializeOptionalRealSequence(BinaryInputStream inp, int type)
        throws IOException, BadSerializationFormatException, jxthrowable
    {
        if ( checkTypeNotEmpty(inp, type, DOUBLE_SEQUENCE) )
            return DeserializeRealSequence(inp, DOUBLE_SEQUENCE);
        return null;
    }

    public static realseq DeserializeOptionalRealSequence(BinaryInputStream inp)
        throws IOException, BadSerializationFormatException, jxthrowable
    {
        return DeserializeOptionalRealSequence(inp, READ_TYPE);
    }

    public static stringseq DeserializeStringSequence(BinaryInputStream inp, int type)
        throws IOException, BadSerializationFormatException, jxthrowable
    {
        checkType(inp, type, STRING_SEQUENCE);
        int L = inp.readInt();
        stringseq res = stringseq_i.create();
        for (int i=0; i<L; i++)
        {
        	String s = null;
        	// Each element carries its own tag, STRING or 31, so null entries are kept as null at
        	// their index.
        	if ( checkTypeNotEmpty(inp, READ_TYPE, STRING) )
        		s = inp.readString();
        	res.insert(i, s);
        }
        return res;
    }

    public static stringseq DeserializeStringSequence(BinaryInputStream inp)
        throws IOException, BadSerializationFormatException, jxthrowable
    {
        return DeserializeStringSequence(inp, READ_TYPE);
    }

    public static stringseq DeserializeOptionalStringSequence(BinaryInputStream inp, int type)
        throws IOException, BadSerializationFormatException, jxthrowable
    {
        if ( checkTypeNotEmpty(inp, type, STRING_SEQUENCE) )
            return DeserializeStringSequence(inp, STRING_SEQUENCE);
        return null;
    }

    public static stringseq DeserializeOptionalStringSequence(BinaryInputStream inp)
        throws IOException, BadSerializationFormatException, jxthrowable
    {
        return DeserializeOptionalStringSequence(inp, READ_TYPE);
    }

    public static stringdict DeserializeStringDictionary(BinaryInputStream inp, int type)
        throws IOException, BadSerializationFormatException, jxthrowable
    {
        checkType(inp, type, STRING_DICTIONARY);
        int L = inp.readInt();
        stringdict res = stringdict_i.create();
        for (int i=0; i<L; i++)
        {
            // Keys are raw strings without a tag; only values are tagged and may be null.
            String key = inp.readString();
            String val = null;
        	if ( checkTypeNotEmpty(inp, READ_TYPE, STRING) )
        		val = inp.readString();
        	res.set(key, val);
        }
        return res; 
    }        

    public static stringdict DeserializeStringDictionary(BinaryInputStream inp) throws IOException,
            BadSerializationFormatException, jxthrowable
    {
    	// This no-argument overload accepts the null tag and returns null, while the typed
    	// overload requires STRING_DICTIONARY.
    	if ( checkTypeNotEmpty(inp, READ_TYPE, STRING_DICTIONARY) )
    		return DeserializeStringDictionary(inp, STRING_DICTIONARY);
    	return null;
    }

    protected static ByteArray DeserializeByteArray(BinaryInputStream inp, int type)
    	throws BadSerializationFormatException, IOException
    {
    	checkType(inp, type, BYTE_ARRAY);
    	// A size of zero or below returns the shared ByteArray.EmptyArray and reads no bytes.
    	int size = inp.readInt();
    	if ( size > 0 )
    	{
    	    byte[] data = readBytes(inp, size);
    	    return new ByteArray(data);
          }
    	else
    		return ByteArray.EmptyArray;
    }

    /**
     * Reads size bytes in pieces of at most 65536 and joins them, so a large size does not
     * allocate one huge scratch array up front. For example, size 100000 reads 65536 bytes, then a
     * new 34464-byte chunk, giving 100000 bytes in total.
     */
    private static byte[] readBytes(BinaryInputStream inp, int size)
    	throws BadSerializationFormatException, IOException
    {
    	int chunkSize = Math.min(size, 65536);
    	ByteArrayOutputStream buf = new ByteArrayOutputStream(chunkSize);
    	byte[] chunk = new byte[chunkSize];
    	int remaining = size;
    	while ( remaining > 0 )
    	{
    	    int n = Math.min(remaining, chunk.length);
    	    // readByteArray receives only the array, with no length, so the last, shorter piece
    	    // needs an array of exactly n bytes.
    	    if ( n != chunk.length )
    	        chunk = new byte[n];
    	    inp.readByteArray(chunk);
    	    buf.write(chunk, 0, n);
    	    remaining -= n;
    	}
    	return buf.toByteArray();
    }

    public static ByteArray DeserializeByteArray(BinaryInputStream inp)
        	throws BadSerializationFormatException, IOException
    {
    	if ( checkTypeNotEmpty(inp, READ_TYPE, BYTE_ARRAY) )
    		return DeserializeByteArray(inp, BYTE_ARRAY);
    	return null;
    }
    
    public static UUID DeserializeUUID(BinaryInputStream inp, int type) throws BadSerializationFormatException, IOException
    {
    	checkType(inp, type, UUID_TYPE);
    	// The most significant half is read first, matching the writer's order; swapping the
    	// halves would produce a different UUID.
    	long mostSigBits = inp.readLong();
    	long leastSigBits = inp.readLong();
    	return new UUID(mostSigBits, leastSigBits);
    }
      
    public static UUID DeserializeUUID(BinaryInputStream inp) throws BadSerializationFormatException, IOException
    {
    	if ( checkTypeNotEmpty(inp, READ_TYPE, UUID_TYPE) )
    		return DeserializeUUID( inp, UUID_TYPE);
    	return null;
    }

    public static Object DeserializeSimpleObject(BinaryInputStream inp) throws Exception
    {
    	// The tag is read exactly once here and passed to the typed readers so they skip their own
    	// read.
    	int type = inp.readBasicTypeId();

    	switch( type )
        {
	        // Primitive tags return boxed values whose Java type depends only on the tag, so a
	        // Float or Short written by SerializeSimpleObject (tagged DOUBLE or INT) reads back as
	        // Double or Integer.
	        case BOOLEAN:
	            return inp.readBoolean();
	        case BYTE:
	            return inp.readByte();
	        case SHORT:
	            return inp.readShort();
	        case INT:
	            return inp.readInt();
	        case LONG:
	            return inp.readLong();
	        case FLOAT:
	            return inp.readFloat();
	        case DOUBLE:
	            return inp.readDouble();
	        case CHAR:
	            return inp.readChar();
	        case STRING:
	            // A bare STRING tag here carries a string; a null string arrives as 31 and is
	            // handled by the case below.
	            return inp.readString();

	        case INT_SEQUENCE:
	            return DeserializeIntSequence(inp, INT_SEQUENCE);
	        case DOUBLE_SEQUENCE:
	            return DeserializeRealSequence(inp, DOUBLE_SEQUENCE);
	        case STRING_SEQUENCE:
	            return DeserializeStringSequence(inp, STRING_SEQUENCE);
	
	        case STRING_DICTIONARY:
	            return DeserializeStringDictionary(inp, STRING_DICTIONARY);
	
	        case BYTE_ARRAY:
	            return DeserializeByteArray(inp, BYTE_ARRAY);
	
	        case UUID_TYPE:
	            return DeserializeUUID(inp, UUID_TYPE);
	
	        case ANY_DICTIONARY:
	            return DeserializeAnyDictionary(inp, ANY_DICTIONARY);
	
	        case ANY_SEQUENCE:
	            return DeserializeAnySequence(inp, ANY_SEQUENCE);
	
	        // Hands off to DeserializeUnknownCIPObject, whose payload is a length followed by XML.
	        case UNKNOWN_CIP_OJECT:
	            return DeserializeUnknownCIPObject(inp);

	        // The stream, positioned just after this tag, is passed to usxobject.readObject.
	        case 94:
	        	return usxobject.readObject(inp);

	        // A null value returns null and consumes nothing more.
	        case 31:
	        	return null;
	        // Any other tag throws UnknownS11nTypeException carrying the tag, since this reader
	        // has no way to skip an unknown payload.
	        default:
        		throw new UnknownS11nTypeException("UnknownAttributeIdException.DeserializeSimpleObject", type);
        }
    }

    public static Object DeserializeObject(BinaryInputStream inp) throws Exception
    {
        return DeserializeSimpleObject(inp);
    }

    public static Object DeserializeAny(BinaryInputStream inp) throws Exception
    {
        return DeserializeSimpleObject(inp);
    }

    /**
     * Each element is a full tagged value read by DeserializeObject, so elements may be nested
     * containers or null.
     */
    public static anyseq DeserializeAnySequence(BinaryInputStream inp, int type) throws Exception
    {
        checkType(inp, type, ANY_SEQUENCE);
        int L = inp.readInt();
        anyseq res = anyseq_i.create();
        for (int i=0; i<L; i++)
            res.insert(i, DeserializeObject(inp));
    	return res;
    }

    public static anyseq DeserializeAnySequence(BinaryInputStream inp) throws Exception
    {
    	if ( checkTypeNotEmpty(inp, READ_TYPE, ANY_SEQUENCE) )
    		return DeserializeAnySequence(inp, ANY_SEQUENCE);
    	return null;
    }

    public static anydict DeserializeAnyDictionary(BinaryInputStream inp, int type) throws Exception
    {
        checkType(inp, type, ANY_DICTIONARY);
        int L = inp.readInt();
        anydict dict = anydict_i.create();
    	for (int i=0; i<L; i++)
    	{
    	    String key = inp.readString();
    	    // Each value is any tagged object, read recursively after its untagged key.
    	    dict.set(key, DeserializeObject(inp));
    	}
        return dict;
    }
        
    public static anydict DeserializeAnyDictionary(BinaryInputStream inp) throws Exception
    {
    	if ( checkTypeNotEmpty(inp, READ_TYPE, ANY_DICTIONARY) )
    	    return DeserializeAnyDictionary(inp, ANY_DICTIONARY);
    	return null;
    }

    private static Object DeserializeUnknownCIPObject(BinaryInputStream inp)
    	throws IOException, CIPIESoapException
    {
    	// The int is the payload length; it is passed with the stream to LimitedSizeInputStream
    	// before XML parsing, and it is also printed to standard output.
    	int size = inp.readInt();
        System.out.println("UwgmBinaryDeserialization::DeserializeUnknownCIPObject. Object size: " + size);
        LimitedSizeInputStream in = new LimitedSizeInputStream(inp, size);
        return CIPIESoapSerializer.readObjectFromXML(in);
    }

    public static BLOB DeserializeBlob(BinaryInputStream inp, int type) throws BadSerializationFormatException, IOException, Exception
    {
    	// Accepts tag 98 or the null tag; when a value is present, BLOB.Deserialize reads the rest
    	// of its body from the stream.
    	if ( checkTypeNotEmpty(inp, type, 98) )
    	{
    		BLOB obj = new BLOB();
    		obj.Deserialize(inp);
    		return obj;
    	}
    	return null;
    }
    
    public static BLOB DeserializeBlob(BinaryInputStream inp) throws BadSerializationFormatException, IOException, Exception
    {
    	return DeserializeBlob(inp, READ_TYPE);
    }
}
