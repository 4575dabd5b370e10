/*
 * Represents a development environment failure that can cross the remote boundary as a
 * serializable usxobject. The message lives in its own field, which the message and cause
 * constructors fill from the superclass and readAttribute fills from the stream. getMessage
 * returns that field, so a deserialized exception reports the text that was sent.
 * registerInterface stores the registry id as the class id, which getClassId and getBinS11nTypeId
 * return. writeAttributes and readAttribute encode the message as attribute 0.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.ac.ipc.base.IPCException;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsGraniteImmutableInterface;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.exceptions.UnknownAttributeIdException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.usxobject;

import java.io.IOException;

/**
 *  Development environment failures.
 */
@HtmlDocumented(modelInterfaceName = "DevelopmentEnvironmentException")
public class IPCDevelopmentEnvironmentException extends IPCException implements usxobject
{
    /**
     * The message is left null. create uses this constructor as the factory registered for
     * deserialization, and readAttribute fills the message afterwards.
     */
    public IPCDevelopmentEnvironmentException()
    {
    }

    public IPCDevelopmentEnvironmentException( String msg )
    {
        super( msg );
        // This copies the message the superclass computed, so writeAttributes can send it.
        mMessage = super.getMessage();
    }

    public IPCDevelopmentEnvironmentException( Throwable cause )
    {
        super( cause );
        // Whatever message the superclass reports for this cause is captured here.
        mMessage = super.getMessage();
    }

    public String getMessage()
    {
        // This returns the field rather than the superclass value, so an instance made by create
        // reports null until readAttribute sets the message.
        return mMessage;
    }

    public String getCipTypeName()
    {
        return "IPCDevelopmentEnvironmentException";
    }

    public int getClassId()
    {
        return getClassIndex();
    }

    /**
     * see usxobject
     */
    private static int ClassId = -1;

    public static int getClassIndex()
    {
        return ClassId;
    }

    public static void setClassId( int clsId )
    {
        ClassId = clsId;
    }
    /**
     * see usxobject
     */
    public int getBinS11nTypeId()
    {
        // The class id doubles as the serialization type id, so this is -1 until registerInterface
        // has run.
        return getClassId();
    }

    public static IPCDevelopmentEnvironmentException create()
    {
        return new IPCDevelopmentEnvironmentException();
    }

    // Method to return the Interface definition of this class 
    private static UsGraniteInterface IPCDevelopmentEnvironmentException_Interface = null;

    public static UsGraniteInterface getClassInterface()
        throws NoSuchMethodException, SecurityException
    {
        if ( IPCDevelopmentEnvironmentException_Interface == null )
        {
            // This is an immutable interface whose factory is the parameterless create method,
            // found by reflection.
            IPCDevelopmentEnvironmentException_Interface =
                    new UsGraniteImmutableInterface(
                            "IPCDevelopmentEnvironmentException",
                            "acs::DevelopmentEnvironmentException",
                            IPCDevelopmentEnvironmentException.class.getMethod( "create",
                                    new Class[] { } ) );
            IPCDevelopmentEnvironmentException_Interface.addParent( IPCException.getClassInterface() );
            // GetMessage is listed with a null handler, so no dispatcher method is attached to it
            // here.
            IPCDevelopmentEnvironmentException_Interface.addMethod( "GetMessage",
                    "DevelopmentEnvironmentException__GetMessage", null );
        }
        return IPCDevelopmentEnvironmentException_Interface;
    }
    /**
     * see usxobject
     */
    public static void registerInterface( UsInterfaceRegistryTable regTable )
        throws NoSuchMethodException, SecurityException
    {
        UsGraniteInterface iface = getClassInterface();
        int id = regTable.addInterface( iface );
        // The id the table assigns becomes the class and serialization type id.
        setClassId( id );
    }
    /**
     * see usxobject
     */
    public int writeAttributes( BinaryOutputStream out )
            throws IOException, jxthrowable, UnknownS11nTypeException
    {
        out.writeBasicTypeId( 73 );
        int attrNum = 0;
        // The attribute is written as a start marker, its id and then its value; the only
        // attribute here is id 0, the message.
        out.writeByte( ATTR_START );
        out.writeAttrId( attrNum );
        // The optional-string form lets a null message be written.
        BinSerializationHelper.SerializeOptionalString( mMessage, out );
        ++attrNum;
        // This returns the number of attributes written, which here is 1.
        return attrNum;
    }

    private String mMessage;

    /**
     * see usxobject
     */
    public void readAttribute( BinaryInputStream inp, int attrId )
        throws Exception
    {
        // The ids must match the ones writeAttributes emits, and only 0 is known. Any other id
        // throws UnknownAttributeIdException naming this class.
        switch ( attrId )
        {
          case 0:
              mMessage = BinDeserializationHelper.DeserializeString( inp );
              break;
          default:
              throw (new UnknownAttributeIdException( "IPCDevelopmentEnvironmentException", attrId
                      ));
        }
    }

}
