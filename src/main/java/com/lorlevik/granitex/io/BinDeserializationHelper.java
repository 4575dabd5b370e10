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
    public static int READ_TYPE = 0;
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
        if ( type == READ_TYPE )
            type = inp.readBasicTypeId();

        if ( type != rightType && type != 31 )
            throw new BadSerializationFormatException("Deserialize: " + rightType + " type expected");

        return ( type != 31 );
    }

    public static String DeserializeString(BinaryInputStream inp, int type)
        throws BadSerializationFormatException, IOException
    {
        if ( checkTypeNotEmpty(inp, type, 9) )
            return inp.readString();
        return null;
    }

    public static String DeserializeString(BinaryInputStream inp) throws BadSerializationFormatException, IOException
    {
        return DeserializeString(inp, READ_TYPE);
    }
        
    public static Integer DeserializeOptionalInteger(BinaryInputStream inp) throws IOException, BadSerializationFormatException {
        if(checkTypeNotEmpty(inp, READ_TYPE, 4))
        	return inp.readInt();
        return null;
    }

    public static int DeserializeInteger(BinaryInputStream inp, int type) throws IOException, BadSerializationFormatException 
    {
        checkType(inp, type, 4);
        return inp.readInt();
    }

    public static int DeserializeInteger(BinaryInputStream inp) throws IOException, BadSerializationFormatException 
    {
        return DeserializeInteger(inp, READ_TYPE);
    }

    public static long DeserializeLong(BinaryInputStream inp, int type) throws IOException, BadSerializationFormatException 
    {
        checkType(inp, type, 5);
        return inp.readLong();
    }

    public static long DeserializeLong(BinaryInputStream inp) throws IOException, BadSerializationFormatException 
    {
        return DeserializeLong(inp, READ_TYPE);
    }

    public static boolean DeserializeBoolean(BinaryInputStream inp, int type) throws IOException, BadSerializationFormatException 
    {
        checkType(inp, type, 1);
        return inp.readBoolean();
    }

    public static boolean DeserializeBoolean(BinaryInputStream inp) throws IOException, BadSerializationFormatException 
    {
        return DeserializeBoolean(inp, READ_TYPE);
    }

    public static double DeserializeReal(BinaryInputStream inp) throws IOException, BadSerializationFormatException 
    {
        return DeserializeDouble(inp, READ_TYPE);
    }

    public static double DeserializeDouble(BinaryInputStream inp, int type) throws IOException, BadSerializationFormatException
    {
        checkType(inp, type, 7);
        return inp.readDouble();
    }

    public static double DeserializeDouble(BinaryInputStream inp) throws IOException, BadSerializationFormatException 
    {
        return DeserializeDouble(inp, READ_TYPE);
    }

    public static intseq DeserializeIntSequence(BinaryInputStream inp, int type)
        throws IOException, BadSerializationFormatException, jxthrowable
    {
        checkType(inp, type, 62);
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
        if ( checkTypeNotEmpty(inp, type, 62) )
            return DeserializeIntSequence(inp, 62);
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
        checkType(inp, type, 63);
        int L = inp.readInt();
        realseq res = realseq_i.create();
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
        if ( checkTypeNotEmpty(inp, type, 63) )
            return DeserializeRealSequence(inp, 63);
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
        checkType(inp, type, 65);
        int L = inp.readInt();
        stringseq res = stringseq_i.create();
        for (int i=0; i<L; i++)
        {
        	String s = null;
        	if ( checkTypeNotEmpty(inp, READ_TYPE, 9) )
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
        if ( checkTypeNotEmpty(inp, type, 65) )
            return DeserializeStringSequence(inp, 65);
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
        checkType(inp, type, 85);
        int L = inp.readInt();
        stringdict res = stringdict_i.create();
        for (int i=0; i<L; i++)
        {
            String key = inp.readString();
            String val = null;
        	if ( checkTypeNotEmpty(inp, READ_TYPE, 9) )
        		val = inp.readString();
        	res.set(key, val);
        }
        return res; 
    }        

    public static stringdict DeserializeStringDictionary(BinaryInputStream inp) throws IOException,
            BadSerializationFormatException, jxthrowable
    {
    	if ( checkTypeNotEmpty(inp, READ_TYPE, 85) )
    		return DeserializeStringDictionary(inp, 85);
    	return null;
    }

    protected static ByteArray DeserializeByteArray(BinaryInputStream inp, int type)
    	throws BadSerializationFormatException, IOException
    {
    	checkType(inp, type, 89);
    	int size = inp.readInt();
    	if ( size > 0 )
    	{
    	    byte[] data = readBytes(inp, size);
    	    return new ByteArray(data);
          }
    	else
    		return ByteArray.EmptyArray;
    }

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
    	if ( checkTypeNotEmpty(inp, READ_TYPE, 89) )
    		return DeserializeByteArray(inp, 89);
    	return null;
    }
    
    public static UUID DeserializeUUID(BinaryInputStream inp, int type) throws BadSerializationFormatException, IOException
    {
    	checkType(inp, type, 90);
    	long mostSigBits = inp.readLong();
    	long leastSigBits = inp.readLong();
    	return new UUID(mostSigBits, leastSigBits);
    }
      
    public static UUID DeserializeUUID(BinaryInputStream inp) throws BadSerializationFormatException, IOException
    {
    	if ( checkTypeNotEmpty(inp, READ_TYPE, 90) )
    		return DeserializeUUID( inp, 90);
    	return null;
    }

    public static Object DeserializeSimpleObject(BinaryInputStream inp) throws Exception
    {
    	int type = inp.readBasicTypeId();

    	switch( type )
        {
	        case 1:
	            return inp.readBoolean();
	        case 2:
	            return inp.readByte();
	        case 3:
	            return inp.readShort();
	        case 4:
	            return inp.readInt();
	        case 5:
	            return inp.readLong();
	        case 6:
	            return inp.readFloat();
	        case 7:
	            return inp.readDouble();
	        case 8:
	            return inp.readChar();
	        case 9:
	            return inp.readString();

	        case 62:
	            return DeserializeIntSequence(inp, 62);
	        case 63:
	            return DeserializeRealSequence(inp, 63);
	        case 65:
	            return DeserializeStringSequence(inp, 65);
	
	        case 85:
	            return DeserializeStringDictionary(inp, 85);
	
	        case 89:
	            return DeserializeByteArray(inp, 89);
	
	        case 90:
	            return DeserializeUUID(inp, 90);
	
	        case 79:
	            return DeserializeAnyDictionary(inp, 79);
	
	        case 59:
	            return DeserializeAnySequence(inp, 59);
	
	        case 50:
	            return DeserializeUnknwonCIPObject(inp);

	        case 94:
	        	return usxobject.readObject(inp);

	        case 31:
	        	return null;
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

    public static anyseq DeserializeAnySequence(BinaryInputStream inp, int type) throws Exception
    {
        checkType(inp, type, 59);
        int L = inp.readInt();
        anyseq res = anyseq_i.create();
        for (int i=0; i<L; i++)
            res.insert(i, DeserializeObject(inp));
    	return res;
    }

    public static anyseq DeserializeAnySequence(BinaryInputStream inp) throws Exception
    {
    	if ( checkTypeNotEmpty(inp, READ_TYPE, 59) )
    		return DeserializeAnySequence(inp, 59);
    	return null;
    }

    public static anydict DeserializeAnyDictionary(BinaryInputStream inp, int type) throws Exception
    {
        checkType(inp, type, 79);
        int L = inp.readInt();
        anydict dict = anydict_i.create();
    	for (int i=0; i<L; i++)
    	{
    	    String key = inp.readString();
    	    dict.set(key, DeserializeObject(inp));
    	}
        return dict;
    }
        
    public static anydict DeserializeAnyDictionary(BinaryInputStream inp) throws Exception
    {
    	if ( checkTypeNotEmpty(inp, READ_TYPE, 79) )
    	    return DeserializeAnyDictionary(inp, 79);
    	return null;
    }

    private static Object DeserializeUnknwonCIPObject(BinaryInputStream inp)
    	throws IOException, CIPIESoapException
    {
    	int size = inp.readInt();
        System.out.println("UwgmBinaryDeserialization::DeserializeUnknownCIPObject. Object size: " + size);
        LimitedSizeInputStream in = new LimitedSizeInputStream(inp, size);
        return CIPIESoapSerializer.readObjectFromXML(in);
    }

    public static BLOB DeserializeBlob(BinaryInputStream inp, int type) throws BadSerializationFormatException, IOException, Exception
    {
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
