/*
 * An exception that carries a message and that the granitex layer can write to and read from a
 * binary stream. registerInterface builds the interface description once, adds it to a registry
 * table and stores the returned id in the static ClassId, which all instances share. getClassId
 * and getBinS11nTypeId report that id, and it stays -1 until registration runs. writeAttributes
 * emits the message as attribute 0, and readAttribute restores it by that same id.
 */
package com.lorlevik.ac.ipc.swr;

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
 * <html>
 * Base class for SWR exceptions.
 * </html>
 */
@HtmlDocumented(modelInterfaceName="SwrException")
public class IPCSwrException extends IPCException implements usxobject
{
   /**
    * The message is kept here rather than only in the superclass so that readAttribute can set it
    * after construction; getMessage returns this field.
    */
   private String mMessage;
   /**
    * Constructor of default non-argument constructor
    */
   public IPCSwrException()
   {
   }
   /**
    * <html>
    * Constructror without parent exception
    *    @param msg - a message of the exception
    * </html>
    */
   public IPCSwrException(String msg)
   {
      super(msg);
      // Copies the message as the superclass reports it, so getMessage returns the same text after
      // construction.
      mMessage = super.getMessage();
   }
   /**
    * <html>
    * Constructror wrapping a cause
    * </html>
    */
   public IPCSwrException(Throwable cause)
   {
      super(cause);
      // With a cause, the stored message is whatever the superclass reports for that cause.
      mMessage = super.getMessage();
   }

   /**
    * <html>
    * Returns the description/message for this exception
    * </html>
    */
   public String getMessage()
   {
      // Null after the no-argument constructor until readAttribute fills it in.
      return mMessage;
   }

   public String getCipTypeName() {
      return "IPCSwrException";
   }

   public int getClassId()
   {
      return getClassIndex();
   }
   /**
    * Stays -1 until setClassId is called, normally by registerInterface.
    */
   private static int ClassId = -1;
   public static int getClassIndex()
   {
      return ClassId;
   }
   public static void setClassId(int clsId)
   {
      ClassId = clsId;
   }
   public int getBinS11nTypeId()
   {
      return this.getClassId();
   }
   public static IPCSwrException create() {
      return new IPCSwrException();
}

   private static UsGraniteInterface IPCSwrException_Interface = null;
   public static UsGraniteInterface getClassInterface()
      throws NoSuchMethodException, java.lang.SecurityException
   {
      // Built on the first call and reused afterwards, so parents and methods are added only once.
      if (IPCSwrException_Interface == null)
      {
         IPCSwrException_Interface = new UsGraniteImmutableInterface(
            "IPCSwrException",
            "swr::SwrException",
            IPCSwrException.class.getMethod("create"
         ));
         IPCSwrException_Interface.addParent(IPCException.getClassInterface());
         IPCSwrException_Interface.addMethod("GetMessage", "SwrException__GetMessage", null);

      }
      return IPCSwrException_Interface;
   }
   public static void registerInterface(UsInterfaceRegistryTable regTable) 
      throws NoSuchMethodException, java.lang.SecurityException
   {
      UsGraniteInterface iface = getClassInterface();
      int classId = regTable.addInterface(iface);
      setClassId(classId);
   }
   @Override
   public int writeAttributes(BinaryOutputStream oOutp)
      throws IOException, jxthrowable, UnknownS11nTypeException
   {
      // Counts the attributes written: after writing attribute id 0 it returns 1.
      byte i = 0;
      oOutp.writeBasicTypeId(73);
      oOutp.writeByte(ATTR_START);
      oOutp.writeAttrId(i++);
      BinSerializationHelper.SerializeOptionalString(mMessage, oOutp);
      return i;
   }
   @Override
   public void readAttribute(BinaryInputStream oInp, int s) throws Exception
   {
      switch (s)
      {
      // Id 0 matches the single attribute id that writeAttributes writes.
      case 0: mMessage = BinDeserializationHelper.DeserializeString(oInp);
              break;
      default: throw new UnknownAttributeIdException("IPCSwrException", s);
      }
   }
}
