/*
 * Defines a value type that holds a thing's id, name and digital-twin definition, with static
 * factories and a nested implementation that does the work. Class ids are tracked twice: through a
 * ClassRegistrator for the interface, and through a static field on the nested class that its own
 * registration fills. The nested class writes its fields as named attribute records to a binary
 * stream and reads them back one record per call, matching each record by its name.
 */
package com.lorlevik.ac.ipc.iot;

import com.lorlevik.ac.ipc.defs.IPCDigitalTwinDefinition;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsGraniteImmutableInterface;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.exceptions.UnknownAttributeException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.usxobject;

import java.io.IOException;

@HtmlDocumented(modelInterfaceName="ThingIds")
public interface IPCThingIds
extends usxobject
{

    /**
     * Returns an instance whose three fields are all null. getClassInterface resolves this
     * no-argument overload by reflection.
     */
    static IPCThingIds_immutable create()
    {
        return new IPCThingIds_immutable();
    }

    static IPCThingIds_immutable create( String pId, String pName, IPCDigitalTwinDefinition pDefintion )
    {
        return new IPCThingIds_immutable( pId, pName, pDefintion );
    }

    java.lang.String getId();

    java.lang.String getName();

    com.lorlevik.ac.ipc.defs.IPCDigitalTwinDefinition getDefintion();

    default String getCipTypeName() {
        return( "IPCThingIds" );
    }

    default boolean isImmutable()
    {
        return true;
    }

    /**
     * The nested class overrides this to return its own ClassId rather than the registrator's.
     */
    default public int getClassId()
    {
        return getClassIndex();
    }

    /**
     * The registrator is given the binary name of the nested class, with "$" separating outer from
     * inner, which is the form Class.forName expects.
     */
    static ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.iot.IPCThingIds$IPCThingIds_immutable");

    static public int getClassIndex()
    { 
        return Registrator.getClassIndex(); 
    }

    static public void setClassId( int clsId )
    { 
        Registrator.setClassId(clsId); 
    }

    default public int getBinS11nTypeId() 
    { 
        return getClassId(); 
    }

    static public void registerInterface(UsInterfaceRegistryTable regTable)
        throws NoSuchMethodException, SecurityException
    {
        Registrator.registerInterface(regTable);
    }

    public static class IPCThingIds_immutable implements IPCThingIds
    {
        private java.lang.String mId;
        private java.lang.String mName;
        private com.lorlevik.ac.ipc.defs.IPCDigitalTwinDefinition mDefintion;

        public IPCThingIds_immutable()
        {
        }

        public IPCThingIds_immutable( String pId, String pName, IPCDigitalTwinDefinition pDefintion )
        {
            mId = pId;
            mName = pName;
            mDefintion = pDefintion;
        }

        public java.lang.String getId()
        {
            return mId;
        }

        public java.lang.String getName()
        {
            return mName;
        }

        public com.lorlevik.ac.ipc.defs.IPCDigitalTwinDefinition getDefintion()
        {
            return mDefintion;
        }


        /**
         * Despite the class name, these fluent setters mutate the fields in place and return this,
         * so calls chain, as in create().Id("a").Name("b").
         */
        public IPCThingIds_immutable Id( java.lang.String pId )
        {
          mId = pId;
          return this;
        }

        public IPCThingIds_immutable Name( java.lang.String pName )
        {
          mName = pName;
          return this;
        }

        public IPCThingIds_immutable Defintion( com.lorlevik.ac.ipc.defs.IPCDigitalTwinDefinition pDefintion )
        {
          mDefintion = pDefintion;
          return this;
        }

        /**
         * Defaults to 0 until registerInterface stores the id that the registry table assigns.
         */
        private static int ClassId;

        private static UsGraniteImmutableInterface IPCThingIds_Interface = null;

        @Override
        public int getClassId() {
            return getClassIndex();
        }

        public static int getClassIndex()
        { 
            return ClassId; 
        }

        public static void setClassId( int clsId )
        { 
            ClassId = clsId; 
        }

        public static UsGraniteInterface getClassInterface()
            throws NoSuchMethodException, SecurityException
        {
            if( IPCThingIds_Interface == null) {
                IPCThingIds_Interface = new UsGraniteImmutableInterface("IPCThingIds", "iot::ThingIds", IPCThingIds.class.getMethod("create"));

                // These attribute names must match the strings written in writeAttributes and
                // compared in readNextAttribute.
                IPCThingIds_Interface.addAttribute("Id");
                IPCThingIds_Interface.addAttribute("Name");
                IPCThingIds_Interface.addAttribute("Defintion");
            }
            
            return IPCThingIds_Interface;
        }

        public static void registerInterface(UsInterfaceRegistryTable regTable)
            throws NoSuchMethodException, SecurityException
        {
            UsGraniteInterface iface = getClassInterface();
            int id = regTable.addInterface(iface);

            setClassId(id);
        }

        public int writeAttributes(BinaryOutputStream out) 
            throws IOException, jxthrowable, UnknownS11nTypeException
        {
            // A fixed basic type id comes before the attribute records.
            out.writeBasicTypeId(73);
            // Each record is an ATTR_START marker, then the attribute name, then its value.
            out.writeByte(ATTR_START);
                
            BinSerializationHelper.SerializeString("Id", out);
            // Written as an optional string, so a null id or name can still be serialized.
            BinSerializationHelper.SerializeOptionalString(mId, out);
                    
            out.writeByte(ATTR_START);
                
            BinSerializationHelper.SerializeString("Name", out);
            BinSerializationHelper.SerializeOptionalString(mName, out);
                    
            // A null definition is left out entirely, so a reader sees only the Id and Name
            // records, and the field keeps whatever value the receiving instance already had.
            if( mDefintion != null ) {
                out.writeByte(ATTR_START);
                    
                BinSerializationHelper.SerializeString("Defintion", out);
                try {
                    mDefintion.Serialize(out);
                } catch(UnknownS11nTypeException | jxthrowable ex) {
                    // Serialization failures of the definition are rethrown wrapped in
                    // IOException.
                    throw new IOException(ex);
                }
            }
            return 0;
        }

        /**
         * Reads a single record's name and value; no ATTR_START marker is read here.
         */
        public void readNextAttribute(BinaryInputStream inp) 
            throws Exception
        {
            java.lang.String attrName = BinDeserializationHelper.DeserializeString(inp);
    
            if( attrName.equals("Id") )
                mId = BinDeserializationHelper.DeserializeString(inp);
            else
            if( attrName.equals("Name") )
                mName = BinDeserializationHelper.DeserializeString(inp);
            else
            if( attrName.equals("Defintion") )
                try {
                    // Any failure, including a ClassCastException when the object is not a
                    // definition, surfaces as IOException.
                    mDefintion = (IPCDigitalTwinDefinition)BinDeserializationHelper.DeserializeObject(inp);
                } catch(Exception ex) {
                    throw new IOException(ex);
                }
            else
                throw new UnknownAttributeException("IPCThingIds", attrName);
        }
    }

}
