/*
 * Encodes values into a BinaryOutputStream in the tagged layout that BinDeserializationHelper
 * reads back: a basic type id, then the payload, with type id 31 for null. Scalar writers always
 * emit a tag and a value. Container writers emit a tag, an int count and then each element, and
 * strings inside containers go through SerializeOptionalString so nulls survive. SerializeAny
 * picks a writer by runtime type, trying simple boxed types first, then the cip containers, UUID
 * and finally IBinSerializable, and it recurses for any-sequences and any-dictionaries. Each
 * writer's byte order must match its reader exactly.
 */
package com.lorlevik.granitex.io;

import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.anyseq;
import com.lorlevik.cipjava.intseq;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipjava.realseq;
import com.lorlevik.cipjava.stringdict;
import com.lorlevik.cipjava.stringseq;
import com.lorlevik.granitex.BLOB;
import com.lorlevik.granitex.base.ByteArray;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;

import java.io.IOException;
import java.util.UUID;

public class BinSerializationHelper implements BinarySerializationTags
{
    public static void SerializeString(String str, BinaryOutputStream out) throws IOException
    {
        // A null string is written as an empty STRING, so it reads back as "" and not null;
        // SerializeOptionalString keeps null.
        if ( str == null )
            str = "";
        out.writeBasicTypeId(STRING);
        out.writeString(str);
    }
    
    // Type id 31 marks an empty (null) value
    public static void SerializeOptionalString(String str, BinaryOutputStream out) throws IOException {
        if(str == null)
        	out.writeBasicTypeId(31);
        else
        	SerializeString(str, out);
    }

    public static void SerializeInteger(int val, BinaryOutputStream out) throws IOException {
        out.writeBasicTypeId(INT);
        out.writeInt(val);
    }

    /**
     * Same as SerializeInteger; the tag is INT.
     */
    public static void SerializeInt(int val, BinaryOutputStream out) throws IOException {
    	SerializeInteger(val, out);
    }

    public static void SerializeLong(long val, BinaryOutputStream out) throws IOException {
        out.writeBasicTypeId(LONG);
        out.writeLong(val);
    }

    public static void SerializeBoolean(boolean val, BinaryOutputStream out) throws IOException {
        out.writeBasicTypeId(BOOLEAN);
        out.writeBoolean(val);
    }
    
    public static void SerializeReal(double val, BinaryOutputStream out) throws IOException {
        out.writeBasicTypeId(DOUBLE);
        out.writeDouble(val);
    }

    public static void SerializeDouble(double val, BinaryOutputStream out) throws IOException {
        SerializeReal(val, out);
    }

    public static void SerializeIntSequence(intseq seq, BinaryOutputStream out) throws IOException, jxthrowable 
    {
    	if (seq != null) 
    	{
    	    out.writeBasicTypeId(INT_SEQUENCE);
	        // Ints are written without per-element tags, matching DeserializeIntSequence. For
	        // example, {5, 7} becomes INT_SEQUENCE, 2, 5, 7.
	        int L = seq.getarraysize();
	        out.writeInt(L);
	        for(int i=0; i<L; i++)
	        {
        		out.writeInt(seq.get(i));
	        }
    	} 
    	else 
    	{
    		// A null sequence becomes the single null tag, which the optional readers return as
    		// null and the strict readers reject.
    		out.writeBasicTypeId(31);
    	}
    }
    
    public static void SerializeRealSequence(realseq seq, BinaryOutputStream out) throws IOException, jxthrowable 
    {
    	if (seq != null) 
    	{
    	    out.writeBasicTypeId(DOUBLE_SEQUENCE);
    		int L = seq.getarraysize();
    		out.writeInt(L);
	        for(int i=0; i<L; i++)
	        {
        		out.writeDouble(seq.get(i));
	        }
    	} else 
    	{
    		out.writeBasicTypeId(31);
    	}
   }
    
    public static void SerializeStringSequence(stringseq seq, BinaryOutputStream out) throws IOException, jxthrowable 
    {
    	if (seq != null) 
    	{
    	    out.writeBasicTypeId(STRING_SEQUENCE);
	        int L = seq.getarraysize();
	        out.writeInt(L);
	        // Each element gets its own STRING or 31 tag.
	        for ( int i = 0; i < L; i++ )
	            SerializeOptionalString(seq.get(i), out);
    	} 
    	else 
    	{
    		out.writeBasicTypeId(31);
    	}
    }

    public static void SerializeStringDictionary(stringdict dict, BinaryOutputStream out) throws IOException, jxthrowable
    {
    	if (dict != null) 
    	{
    	    out.writeBasicTypeId(STRING_DICTIONARY);
    		int L = dict.getcount();
    		out.writeInt(L);
    		L = dict.getmapsize();
	        for(int i=0; i<L; i++)
	        {
	            // The key is written bare, with no tag, and the value goes through
	            // SerializeOptionalString, the layout DeserializeStringDictionary reads.
	            out.writeString(dict.getkeybyindex(i));
	            SerializeOptionalString(dict.getbyindex(i), out);
	        }
    	} 
        else 
    	{
    	    out.writeBasicTypeId(31);
    	}
     }

    /**
     * Returns true when obj was one of the boxed types handled here and has been written, and
     * false when nothing was written, so the caller can try other writers.
     */
    public static boolean SerializeSimpleObject(Object obj, BinaryOutputStream out) throws IOException
    {
        if ( obj instanceof Integer )
        {
            SerializeInt(((Integer)obj).intValue(), out);
    		return true;
    	}

        if ( obj instanceof String )
        {
    		SerializeString((String)obj,  out);
    		return true;
    	}

        if ( obj instanceof Double )
        {
    		SerializeDouble(((Double)obj).doubleValue(),  out);
    		return true;
    	}

        if ( obj instanceof Boolean )
        {
    		SerializeBoolean(((Boolean)obj).booleanValue(),  out);
    		return true;
    	}

        if ( obj instanceof Long )
        {
    		SerializeLong(((Long)obj).longValue(),  out);
    		return true;
    	}

        if ( obj instanceof Float )
        {
    		// A Float is widened to double and tagged DOUBLE, so it reads back as a Double; for
    		// example, 0.1f becomes 0.10000000149011612.
    		SerializeReal(((Float)obj).floatValue(),  out);
    		return true;
    	}

        if ( obj instanceof Short )
        {
    		// A Short is widened to int and tagged INT, so it reads back as an Integer.
    		SerializeInt(((Short)obj).shortValue(),  out);
    		return true;
    	}
    	return false;
    }
    
    /**
     * Reports every object as not handled and writes nothing.
     */
    public static boolean SerializeUnknownCIPObject(Object obj, BinaryOutputStream out) 
    {
    	return false;
    }
    
    public static void SerializeAny(Object obj, BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException
    {
    	// Null goes through SerializeEmptyObject, which wraps the null tag in object start and end
    	// markers rather than writing the bare tag the container writers use for null.
    	if ( obj == null )
    	{
    	    SerializeEmptyObject(out);
    	    return;
    	}
    	
    	if ( SerializeSimpleObject(obj, out) )
    	{
    		return;
    	}

    	// The checks run in order and the first match wins, so an object that is also
    	// IBinSerializable but matches an earlier type uses that type's layout.
    	if ( obj instanceof intseq )
    	{
    		SerializeIntSequence((intseq)obj, out);
    		return;
    	}

    	if ( obj instanceof realseq )
    	{
    		SerializeRealSequence((realseq)obj, out);
    		return;
    	}

    	if ( obj instanceof stringseq )
    	{
    		SerializeStringSequence((stringseq)obj,  out);
    		return;
    	}

    	if ( obj instanceof stringdict )
    	{
    		SerializeStringDictionary((stringdict) obj, out);
    		return;
    	}

     	if ( obj instanceof anydict )
    	{
    		SerializeAnyDictionary((anydict) obj, out);
    		return;
    	}

    	if ( obj instanceof anyseq )
    	{
    		SerializeAnySequence((anyseq) obj, out);
    		return;
    	}

     	if ( obj instanceof UUID )
    	{
    		SerializeUUID((UUID) obj, out);
    		return;
    	}

     	// Objects of this kind are handed the stream and write their own bytes.
     	if ( obj instanceof IBinSerializable )
    	{
    		((IBinSerializable)obj).Serialize(out);
    		return;
    	}

   		// Any other type throws with its class name; nothing has been written for this object,
   		// though enclosing containers may already have written their headers.
   		throw new UnknownS11nTypeException("BinSerializationHelper.SerializeAny", obj.getClass().getName());    	
    }

    public static void SerializeObject(Object obj, BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException
    {
    	SerializeAny(obj, out);
    }
    
    public static void SerializeAnySequence(anyseq v, BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException 
    {
    	if( v == null ) 
    	{
    		out.writeBasicTypeId(31);
    	}
    	else
    	{
    	    out.writeBasicTypeId(ANY_SEQUENCE);
    		int L = v.getarraysize();
    		out.writeInt(L);
    		for( int i=0; i<L; i++ ) 
    		{
    			Object obj = v.get(i);
    			// Each element is a full tagged value, so elements may be nested containers, and a
    			// null element goes through SerializeEmptyObject.
    			SerializeAny(obj, out);
    		}
    	}
    }

    public static void SerializeAnyDictionary(anydict v, BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException  
    {
    	if ( v == null ) 
    	{
    		out.writeBasicTypeId(31);
    	} 
    	else 
    	{
    	    out.writeBasicTypeId(ANY_DICTIONARY);
    	    int L = v.getcount();
    	    out.writeInt(L);
    	    L = v.getmapsize();
	        for(int i=0; i<L; i++)
	        {
	            // Keys are bare strings; values are tagged through SerializeAny.
	            out.writeString(v.getkeybyindex(i));
	        	SerializeAny(v.getbyindex(i), out);
	        }
    	}
    }

    public static void SerializeUUID(UUID id, BinaryOutputStream out) throws IOException 
    {
    	if ( id == null )
    	{
    		out.writeBasicTypeId(31);
    	}
    	else
    	{
    		out.writeBasicTypeId(UUID_TYPE);
    		// The most significant half is written first, the order DeserializeUUID reads.
    		out.writeLong(id.getMostSignificantBits());
    		out.writeLong(id.getLeastSignificantBits());
    	}
    }

    public static void SerializeByteArray(ByteArray array, BinaryOutputStream out) throws IOException 
    {
    	if ( array == null )
    	{
    		out.writeBasicTypeId(31);
    	}
    	else
    	{
    		out.writeBasicTypeId(BYTE_ARRAY);
    		int L = array.size();
    		out.writeInt(L);
    		// An empty array writes only the tag and a zero length, and the reader returns
    		// ByteArray.EmptyArray without reading bytes.
    		if ( L > 0 )
    			out.write(array.getData());
    	}
    }

    public static void SerializeEmptyObject(BinaryOutputStream out) throws IOException 
    { 
    	IBinSerializable.StartObject(out);
    	out.writeBasicTypeId(31);
    	IBinSerializable.EndObject(out);
    }

    public static void SerializeOptionalExceptionString(String str, BinaryOutputStream out) throws IOException {
    	if ( str == null ) out.writeBasicTypeId(31);
    	else SerializeExceptionString(str, out);
    }
    
    public static void SerializeExceptionString(String str, BinaryOutputStream out) throws IOException {
    	
        if(str == null)
            str = "";
        
        // Uses the EXCEPTION_TYPE tag instead of STRING; null becomes "".
        out.writeBasicTypeId(EXCEPTION_TYPE);
        out.writeString(str);
    }
    
    public static void SerializeBlob(BLOB obj, BinaryOutputStream out) throws IOException, UnknownS11nTypeException, jxthrowable
    {
    	// A null BLOB is written as the null tag; otherwise the BLOB writes itself.
    	if ( obj == null )
    		out.writeBasicTypeId(31);
    	else
    		obj.Serialize(out);
    }
}
