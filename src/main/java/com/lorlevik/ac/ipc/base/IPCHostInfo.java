/*
 * Describes a host by name and IP address. The interface gives static factories, and it delegates
 * its class id and registration to a ClassRegistrator named by the string binary name of the
 * nested class. The nested class stores both fields and has chainable setters. It serializes each
 * attribute under its name rather than a numeric id, and readNextAttribute matches those names
 * when reading back.
 */
package com.lorlevik.ac.ipc.base;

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

@HtmlDocumented(modelInterfaceName = "HostInfo")
public interface IPCHostInfo extends usxobject
{
  static IPCHostInfo_immutable create()
  {
    return new IPCHostInfo_immutable();
  }

  /**
   * Either value may be null; writeAttributes writes both as optional strings.
   */
  static IPCHostInfo_immutable create(String pHostName,
                                                String pIPAddress)
  {
    return new IPCHostInfo_immutable(pHostName, pIPAddress);
  }

  String getHostName();

  String getIPAddress();

  
  public default String getCipTypeName() { return "IPCHostInfo"; }

  
  /**
   * Returns true even though the nested class's HostName and IPAddress setters change its fields
   * in place.
   */
  public default boolean isImmutable() { return true; }

  
  public default int getClassId() { return getClassIndex(); }

  /**
   * The literal spells the binary name of IPCHostInfo_immutable, with '$' separating the nested
   * class, so renaming either type means changing this string too.
   */
  public static final ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.base.IPCHostInfo$IPCHostInfo_immutable");
  public static int getClassIndex() { return Registrator.getClassIndex(); }
  public static void setClassId(int clsId) { Registrator.setClassId(clsId); }

  
  public default int getBinS11nTypeId() { return getClassId(); }

  
  public static void registerInterface(UsInterfaceRegistryTable regTable)
       throws NoSuchMethodException, SecurityException { Registrator.registerInterface(regTable); }

  /**
   * Keeps its own static ClassId and getClassId, separate from the interface's Registrator, so the
   * two ids come from different registerInterface calls.
   */
  public static class IPCHostInfo_immutable implements IPCHostInfo
  {
    private String mHostName;
    private String mIPAddress;

    public IPCHostInfo_immutable() { }

    public IPCHostInfo_immutable(String pHostName, String pIPAddress)
    {
      mHostName = pHostName;
      mIPAddress = pIPAddress;
    }

    public String getHostName() { return mHostName; }
    public String getIPAddress() { return mIPAddress; }

    /**
     * These setters change this instance and return it, so calls can be chained after create().
     */
    public IPCHostInfo_immutable HostName(String pHostName) { mHostName = pHostName; return this; }
    public IPCHostInfo_immutable IPAddress(String pIPAddress) { mIPAddress = pIPAddress; return this; }

    private static UsGraniteImmutableInterface IPCHostInfo_Interface = null;

    public int getClassId() { return getClassIndex(); }

    /**
     * Starts at 0, unlike the -1 used elsewhere, until registerInterface stores the table's id.
     */
    private static int ClassId;
    
    public static int getClassIndex() { return ClassId; }
    public static void setClassId(int clsId) { ClassId = clsId; }

    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException
    {
      if (IPCHostInfo_Interface == null)
      {
        // Uses the no-argument IPCHostInfo.create as the factory, whose instance starts with both
        // fields null.
        IPCHostInfo_Interface = new UsGraniteImmutableInterface("IPCHostInfo", "base::HostInfo", IPCHostInfo.class.getMethod("create"));
        IPCHostInfo_Interface.addAttribute("HostName");
        IPCHostInfo_Interface.addAttribute("IPAddress");
      }
      return IPCHostInfo_Interface;
    }

    public static void registerInterface(UsInterfaceRegistryTable regTable)
         throws NoSuchMethodException, SecurityException
    {
      UsGraniteInterface iface = getClassInterface();
      int id = regTable.addInterface(iface);
      setClassId(id);
    }

    /**
     * Each attribute is written as a marker, then its name, then its optional value. The method
     * returns 0 rather than a count of attributes.
     */
    public int writeAttributes(BinaryOutputStream out)
     throws java.io.IOException, jxthrowable, UnknownS11nTypeException
    {
      out.writeBasicTypeId(73);

      {
        out.writeByte(ATTR_START);
        BinSerializationHelper.SerializeString("HostName", out);
        BinSerializationHelper.SerializeOptionalString(mHostName, out);
      }

      {
        out.writeByte(ATTR_START);
        BinSerializationHelper.SerializeString("IPAddress", out);
        BinSerializationHelper.SerializeOptionalString(mIPAddress, out);
      }

      return 0;
    }

    /**
     * Reads a name and then its value. A name other than HostName or IPAddress throws
     * UnknownAttributeException, so writer and reader must use the same two spellings.
     */
    public void readNextAttribute(BinaryInputStream inp)
                  throws Exception
    {
      String _attrName = BinDeserializationHelper.DeserializeString(inp);

      if (_attrName.equals("HostName"))
        mHostName = BinDeserializationHelper.DeserializeString(inp);

      else if (_attrName.equals("IPAddress"))
        mIPAddress = BinDeserializationHelper.DeserializeString(inp);

      else
        throw new UnknownAttributeException("IPCHostInfo", _attrName);
    }
  }
}
