/*
 * Declares the software configuration definition value type used in remote calls, with a name, a
 * UUID and a long Modification value. The interface supplies create factories, a type name, and a
 * class index held by a ClassRegistrator that names the nested class. The nested class owns the
 * descriptor whose factory is the no-argument create. It keeps its own class id, set when
 * registerInterface adds that descriptor to a registry table. Its binary form is type id 73
 * followed by three marked name and value pairs, and reading consumes one pair per call.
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

@HtmlDocumented(modelInterfaceName = "SoftwareConfigurationDefinition")
public interface IPCSoftwareConfigurationDefinition extends IPCDefinition {

  static IPCSoftwareConfigurationDefinition_immutable create()
  {
    return new IPCSoftwareConfigurationDefinition_immutable();
  }

  /**
   * Builds a value with all three fields set at once. Null strings are kept as passed.
   */
  static IPCSoftwareConfigurationDefinition_immutable create(String pName, String pUUID, long pModification)
  {
    return new IPCSoftwareConfigurationDefinition_immutable(pName, pUUID, pModification);
  }

  @Override
  default String getCipTypeName() { return "IPCSoftwareConfigurationDefinition"; }

  @Override
  default boolean isImmutable() { return true; }

  @Override
  default int getClassId() { return getClassIndex(); }

  /**
   * Keyed by the nested class's binary name, with the $ separator, so the lookup resolves to
   * IPCSoftwareConfigurationDefinition_immutable.
   */
  static final ClassRegistrator Registrator
    = new ClassRegistrator ("com.lorlevik.ac.ipc.defs.IPCSoftwareConfigurationDefinition$IPCSoftwareConfigurationDefinition_immutable");

  static int getClassIndex () {
    return Registrator.getClassIndex();
  }

  static void setClassId (int clsId) {
    Registrator.setClassId (clsId);
  }

  /**
   * Serialization uses the class id as its type id, so both share one registered number.
   */
  @Override
  default int getBinS11nTypeId() { return getClassId(); }

  /**
   * Delegates registration to the Registrator, not directly to the nested class's
   * registerInterface.
   */
  static void registerInterface (UsInterfaceRegistryTable regTable)
    throws NoSuchMethodException, SecurityException
  {
    Registrator.registerInterface (regTable);
  }

  /**
   * isImmutable reports true, but the three fluent setters overwrite fields on this same instance
   * and return it for chaining.
   */
  public static class IPCSoftwareConfigurationDefinition_immutable implements IPCSoftwareConfigurationDefinition {

    private String mName;
    private String mUUID;
    private long mModification;

    /**
     * Fields start as null, null and 0 until setters or readNextAttribute assign them.
     */
    public IPCSoftwareConfigurationDefinition_immutable() {}

    public IPCSoftwareConfigurationDefinition_immutable(String pName, String pUUID, long pModification) {
      mName = pName;
      mUUID = pUUID;
      mModification = pModification;
    }

    @Override public String getName() { return mName; }
    @Override public String getUUID() { return mUUID; }
    @Override public long getModification() { return mModification; }

    public IPCSoftwareConfigurationDefinition_immutable Name(String pName) { mName = pName; return this; }

    public IPCSoftwareConfigurationDefinition_immutable UUID(String pUUID) { mUUID = pUUID; return this; }

    public IPCSoftwareConfigurationDefinition_immutable Modification(long pModification) { mModification = pModification; return this; }


    /**
     * Zero by default; registerInterface replaces it with the id from addInterface.
     */
    private static int ClassId;

    /**
     * Reads the nested static ClassId rather than the interface's Registrator.
     */
    @Override
    public int getClassId() { return getClassIndex(); }

    public static int getClassIndex() {
      return ClassId;
    }

    public static void setClassId(int clsId) {
      ClassId = clsId;
    }

    private static UsGraniteImmutableInterface IPCSoftwareConfigurationDefinition_Interface = null;

    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
      if (IPCSoftwareConfigurationDefinition_Interface == null ) {
        // The no-argument create becomes the factory, producing an empty instance whose attributes
        // are then filled by name.
        IPCSoftwareConfigurationDefinition_Interface = new UsGraniteImmutableInterface("IPCSoftwareConfigurationDefinition", "defs::SoftwareConfigurationDefinition", IPCSoftwareConfigurationDefinition.class.getMethod("create"));
        IPCSoftwareConfigurationDefinition_Interface.addAttribute("Name");
        IPCSoftwareConfigurationDefinition_Interface.addAttribute("UUID");
        IPCSoftwareConfigurationDefinition_Interface.addAttribute("Modification");
      }
      return IPCSoftwareConfigurationDefinition_Interface;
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
      // Name and UUID go through SerializeOptionalString, which also accepts null values.
      BinSerializationHelper.SerializeOptionalString(mName, out);
      out.writeByte(ATTR_START);
      BinSerializationHelper.SerializeString("UUID", out);
      BinSerializationHelper.SerializeOptionalString(mUUID, out);
      out.writeByte(ATTR_START);
      BinSerializationHelper.SerializeString("Modification", out);
      // Modification is written as a long; readNextAttribute reads it back with DeserializeLong.
      BinSerializationHelper.SerializeLong(mModification, out);
      return 0;
    }

    @Override
    public void readNextAttribute (BinaryInputStream inp)
      throws Exception
    {
      // One name and one value are read per call, so the order of the three attributes in the
      // stream does not matter. An unexpected name raises UnknownAttributeException, with this
      // type's name in the error.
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
      else throw new UnknownAttributeException("IPCSoftwareConfigurationDefinition", _attrName);
    }

  }
}
