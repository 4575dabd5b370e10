/*
 * Declares the resource definition value type that travels over the remote interface: Name, UUID
 * and a long Modification. Static create methods build the nested value class. The default
 * getClassId and getBinS11nTypeId return the class index kept by a ClassRegistrator named after
 * that nested class. The nested class registers its own descriptor, which uses the no-argument
 * create as its factory. It writes all three attributes as name and value pairs and reads them
 * back one at a time by name.
 */
package com.lorlevik.ac.ipc.defs;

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

import java.io.IOException;

@HtmlDocumented(modelInterfaceName = "ResourceDefinition")
public interface IPCResourceDefinition extends IPCDefinition {

  static IPCResourceDefinition_immutable create()
  {
    return new IPCResourceDefinition_immutable();
  }

  /**
   * Passes the three values straight to the nested constructor, so null strings are stored as
   * given.
   */
  static IPCResourceDefinition_immutable create(String pName, String pUUID, long pModification)
  {
    return new IPCResourceDefinition_immutable(pName, pUUID, pModification);
  }

  @Override
  default String getCipTypeName() { return "IPCResourceDefinition"; }

  @Override
  default boolean isImmutable() { return true; }

  /**
   * The interface default reads the id from Registrator. The nested class overrides this to read
   * its own static ClassId instead.
   */
  @Override
  default int getClassId() { return getClassIndex(); }

  /**
   * The string is the nested class's binary name, with $ between outer and inner class, matching
   * the nested class declared below.
   */
  static final ClassRegistrator Registrator
    = new ClassRegistrator ("com.lorlevik.ac.ipc.defs.IPCResourceDefinition$IPCResourceDefinition_immutable");

  static int getClassIndex () {
    return Registrator.getClassIndex();
  }

  static void setClassId (int clsId) {
    Registrator.setClassId (clsId);
  }

  /**
   * The binary serialization type id is the same number as the class id.
   */
  @Override
  default int getBinS11nTypeId() { return getClassId(); }

  static void registerInterface (UsInterfaceRegistryTable regTable)
    throws NoSuchMethodException, SecurityException
  {
    Registrator.registerInterface (regTable);
  }

  /**
   * Despite the name, the Name, UUID and Modification setters change this instance in place and
   * return it, so calls can be chained, as in create().Name(n).UUID(u).
   */
  public static class IPCResourceDefinition_immutable implements IPCResourceDefinition {

    private String mName;
    private String mUUID;
    private long mModification;

    /**
     * Leaves both strings null and Modification at 0. This is the constructor that create() uses
     * as the descriptor factory, so readNextAttribute fills the fields afterwards.
     */
    public IPCResourceDefinition_immutable() {}

    public IPCResourceDefinition_immutable(String pName, String pUUID, long pModification) {
      mName = pName;
      mUUID = pUUID;
      mModification = pModification;
    }

    @Override public String getName() { return mName; }
    @Override public String getUUID() { return mUUID; }
    @Override public long getModification() { return mModification; }

    public IPCResourceDefinition_immutable Name(String pName) { mName = pName; return this; }

    public IPCResourceDefinition_immutable UUID(String pUUID) { mUUID = pUUID; return this; }

    public IPCResourceDefinition_immutable Modification(long pModification) { mModification = pModification; return this; }


    /**
     * Its default is 0 until setClassId runs, because it has no -1 initializer.
     */
    private static int ClassId;

    @Override
    public int getClassId() { return getClassIndex(); }

    public static int getClassIndex() {
      return ClassId;
    }

    public static void setClassId(int clsId) {
      ClassId = clsId;
    }

    private static UsGraniteImmutableInterface IPCResourceDefinition_Interface = null;

    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
      if (IPCResourceDefinition_Interface == null ) {
        // The three attribute names added here are the same strings that writeAttributes emits and
        // readNextAttribute matches.
        IPCResourceDefinition_Interface = new UsGraniteImmutableInterface("IPCResourceDefinition", "defs::ResourceDefinition", IPCResourceDefinition.class.getMethod("create"));
        IPCResourceDefinition_Interface.addAttribute("Name");
        IPCResourceDefinition_Interface.addAttribute("UUID");
        IPCResourceDefinition_Interface.addAttribute("Modification");
      }
      return IPCResourceDefinition_Interface;
    }

    public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
      UsGraniteInterface iface = getClassInterface();
      int id = regTable.addInterface(iface);
      setClassId(id);
    }

    @Override
    public int writeAttributes (BinaryOutputStream out)
      throws IOException, jxthrowable, UnknownS11nTypeException
    {
      // type id first, then each attribute as a marker byte, its name and its value
      out.writeBasicTypeId(73);
      out.writeByte(ATTR_START);
      BinSerializationHelper.SerializeString("Name", out);
      // The optional form is used for both strings, so null fields are still written.
      BinSerializationHelper.SerializeOptionalString(mName, out);
      out.writeByte(ATTR_START);
      BinSerializationHelper.SerializeString("UUID", out);
      BinSerializationHelper.SerializeOptionalString(mUUID, out);
      out.writeByte(ATTR_START);
      BinSerializationHelper.SerializeString("Modification", out);
      BinSerializationHelper.SerializeLong(mModification, out);
      // Always returns 0 after writing all three attributes.
      return 0;
    }

    @Override
    public void readNextAttribute (BinaryInputStream inp)
      throws Exception
    {
      // Each call consumes one attribute name and then its value, so attributes can arrive in any
      // order. A name outside the three known ones throws UnknownAttributeException.
      String _attrName = BinDeserializationHelper.DeserializeString(inp);
      if(_attrName.equals("Name")) {
        mName = BinDeserializationHelper.DeserializeString(inp);
      }
      else if(_attrName.equals("UUID")) {
        mUUID = BinDeserializationHelper.DeserializeString(inp);
      }
      else if(_attrName.equals("Modification")) {
        mModification = BinDeserializationHelper.DeserializeLong(inp);
      }
      else throw new UnknownAttributeException("IPCResourceDefinition", _attrName);
    }

  }
}
