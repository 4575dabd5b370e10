package com.lorlevik.granitex.io;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.exceptions.UnexpectedTagException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;

import java.io.IOException;

public interface IBinSerializable extends BinarySerializationTags
{
    /**
     * This method gives unique id for each object
     * 
     */
    
    public default long getUniqueObjectId() {
        // An int identity hash widened to long; distinct live objects can share a value.
        return System.identityHashCode(this);
    }
    
    /**
     * This method should serialize object to an output stream. 
     * All implementations of this interface should define type id wrt internal xml specification.
     * 
     */    
    public default void Serialize (BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException
    {
        // Layout: OBJECT_START, TYPE_ID_START with a 2-byte type id, the attributes, then
        // OBJECT_END.
        StartObject(out);
        SerializeInfo(out);
        writeAttributes(out);
        EndObject(out);
        
    }
    
    /**
     * This method should return type id wrt internal xml specification. 
     * This method is called by 'SerializeInfo' method of this interface
     * 
     */
    int getBinS11nTypeId();
    
    /**
     * 
     * This method is responsible for writing information about how an object should 
     * be deserialized to output stream.
     * 
     */   
    public default  void SerializeInfo (BinaryOutputStream out) throws IOException 
    {
        out.writeTypeId(getBinS11nTypeId());
    }

    /**
     * This method writes all attributes of type that implements this interface to output stream.
     * 
     */
    public int 
    writeAttributes (BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException;
    
    public static void 
    StartObject (BinaryOutputStream out) throws IOException 
    {
        out.writeByte(OBJECT_START);
    }
    
    public static void 
    EndObject (BinaryOutputStream out) throws IOException 
    {
        out.writeByte(OBJECT_END);
    }
    
    /**
     * This method is responsible for reading object of type that implements this interface from input stream.
     * 
     */    
    public default void 
    Deserialize (BinaryInputStream inp) throws Exception
    {
        // Reads only what follows the type id; OBJECT_START and the type id must already have been
        // consumed.
        char tag = inp.nextTag();
        while (tag == ATTR_START) {
            readNextAttribute(inp);
            tag = inp.nextTag();
        }
        // Any tag other than ATTR_START ends the loop and must be OBJECT_END.
        if (tag != OBJECT_END) 
            throw new UnexpectedTagException("BinSerializable::Deserialize", tag, OBJECT_END);
    }

    public default void
    readNextAttribute (BinaryInputStream inp) throws Exception
    {
        int attrId = inp.readAttrId();
        // readAttribute must consume exactly the value's bytes, or the next nextTag lands inside a
        // value.
        readAttribute(inp, attrId);
    }

    /**
     * This method is responsible for reading attribute value object from input stream.
     * All implementations of this interface should check if attribute id is known for them.
     * Peculiarities of object's internal xml specification 
     * should be taken into account during deserialization.
     * 
     */     
    public void readAttribute (BinaryInputStream inp, int attrId) throws Exception;

    
}
