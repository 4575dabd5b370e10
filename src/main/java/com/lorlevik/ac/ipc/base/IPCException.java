/*
 * Serves as a checked exception that can also be serialized as an object. It registers an
 * immutable interface mapped to base::Exception with one GetMessage method and stores the class id
 * the registry table returns. It writes its message as attribute 0 and restores it by the same id.
 */
package com.lorlevik.ac.ipc.base;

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

@HtmlDocumented(modelInterfaceName = "Exception")
public class IPCException extends Exception implements usxobject
{
  /**
   * Holds the message apart from Throwable's own, so readAttribute can set it after construction.
   * getMessage returns this field, so an instance built with no arguments reports null until
   * attribute 0 is read.
   */
  private String mMessage;

  public IPCException() { }

  public IPCException(String msg)
  {
    super(msg);
    mMessage = super.getMessage();
  }

  public IPCException(Throwable cause)
  {
    super(cause);
    // Throwable(Throwable) uses cause.toString() as the detail message, or null when the cause is
    // null, and that is what gets copied here.
    mMessage = super.getMessage();
  }
    
  public String getMessage() { return mMessage; }

  
  public String getCipTypeName() { return "IPCException"; }

  
  public int getClassId() { return getClassIndex(); }

  /**
   * Stays -1, and so do getClassId and getBinS11nTypeId, until registerInterface stores the id
   * assigned by the table.
   */
  private static int ClassId = -1;
    
  public static int getClassIndex() { return ClassId; }
  public static void setClassId(int clsId) { ClassId = clsId; }

  
  public int getBinS11nTypeId() { return getClassId(); }

  public static IPCException create() { return new IPCException(); }

  private static UsGraniteInterface IPCException_Interface = null;

  
  /**
   * Built on the first call and reused after that. The factory is the no-argument create, and
   * GetMessage is registered with a null Java method.
   */
  public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException
  {
    if (IPCException_Interface == null)
    {
      IPCException_Interface = new UsGraniteImmutableInterface("IPCException", "base::Exception", IPCException.class.getMethod("create"));
      IPCException_Interface.addMethod("GetMessage", "Exception__GetMessage", null);
    }
    return IPCException_Interface;
  }

  
  public static void registerInterface(UsInterfaceRegistryTable regTable)
       throws NoSuchMethodException, SecurityException
  {
    UsGraniteInterface iface = getClassInterface();
    int id = regTable.addInterface(iface);
    setClassId(id);
  }

  
  /**
   * Writes a single attribute, so the return value is 1.
   */
  public int writeAttributes(BinaryOutputStream out)
   throws IOException, jxthrowable, UnknownS11nTypeException
  {
    out.writeBasicTypeId(73);

    int attrNum = 0;

    {
      // attribute marker
      out.writeByte(ATTR_START);
      out.writeAttrId(attrNum);
      BinSerializationHelper.SerializeOptionalString(mMessage, out);
      ++attrNum;
    }

    return attrNum;
  }

  
  /**
   * Attribute id 0 is the only one known, matching the index written by writeAttributes; any other
   * id throws UnknownAttributeIdException.
   */
  public void readAttribute(BinaryInputStream inp, int attrId) throws Exception
  {
    switch(attrId)
    {
      case 0: mMessage = BinDeserializationHelper.DeserializeString(inp); break;

      default:
        throw new UnknownAttributeIdException("IPCException", attrId);
    }
  }

}
