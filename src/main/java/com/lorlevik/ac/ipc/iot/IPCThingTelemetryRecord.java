package com.lorlevik.ac.ipc.iot;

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

/**
 * Value type for one telemetry sample: a timestamp and a single Int64 named PropertyValues, which
 * pullProperties and pushProperties on the stream take as their id argument.
 */
@HtmlDocumented( modelInterfaceName = "ThingTelemetryRecord")
public interface IPCThingTelemetryRecord extends usxobject
{
  /**
   * Create new instance of type <code>com.lorlevik.ac.ipc.iot.IPCThingTelemetryRecord</code>.
   * When attributes not specified, they are initialized to following default values:
   * <ul>
   * </ul>
   * <br/>
   * @return Return new instance of type <code>com.lorlevik.ac.ipc.iot.IPCThingTelemetryRecord_immutable</code>.
   */
  public static IPCThingTelemetryRecord_immutable create()
  {
    return new IPCThingTelemetryRecord_immutable();
  }

  /**
   * Create new instance of type <code>com.lorlevik.ac.ipc.iot.IPCThingTelemetryRecord</code>.
   * <br/>
   * @param pTimestamp Maps to Cip type <code>Int64</code>. 
   * @param pPropertyValues Maps to Cip type <code>Int64</code>. 
   * @return Return new instance of type <code>com.lorlevik.ac.ipc.iot.IPCThingTelemetryRecord_immutable</code>.
   */
  public static IPCThingTelemetryRecord_immutable create ( long pTimestamp
                                                         , long pPropertyValues
                                                         )
  {
      return new IPCThingTelemetryRecord_immutable ( pTimestamp
                                                   , pPropertyValues
                                                   );
  }

  /**
   * Get value of attribute <code>Timestamp</code>
   * @return Return value of type <code>Int64</code> from attribute <code>Timestamp</code>.
   */
  public long getTimestamp();

  /**
   * Get value of attribute <code>PropertyValues</code>
   * @return Return value of type <code>Int64</code> from attribute <code>PropertyValues</code>.
   */
  public long getPropertyValues();

  default public String getCipTypeName() { return "IPCThingTelemetryRecord"; }

  @Override
  default public boolean isImmutable() { return true; }

  @Override
  default public int getClassId() { return getClassIndex(); }

  /**
   * Bound to the nested class's binary name; renaming IPCThingTelemetryRecord_immutable breaks
   * registration.
   */
  static ClassRegistrator Registrator
    = new ClassRegistrator("com.lorlevik.ac.ipc.iot.IPCThingTelemetryRecord$IPCThingTelemetryRecord_immutable"); //$NON-NLS-1$

  static int getClassIndex() { return Registrator.getClassIndex(); }

  static void setClassId(int clsId) { Registrator.setClassId(clsId); }

  @Override
  default public int getBinS11nTypeId() { return getClassId(); }

  /**
   * Register the GRANITE interface of the class in the given registry table.
   * @throws NoSuchMethodException In case any method needed to construct the reflection based interface was renamed or does not exist 
   * @throws SecurityException In case any method needed to construct the reflection based interface is not public
   */
  static void registerInterface (UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
  {  
    Registrator.registerInterface(regTable);
  } 
  
  /**
   * Despite the name, the fluent setters below change the instance in place and return it.
   */
  public static class IPCThingTelemetryRecord_immutable implements IPCThingTelemetryRecord
  {
    /**
     * Both fields default to 0.
     */
    public IPCThingTelemetryRecord_immutable()
    {
      // empty default constructor. => defaultValue for every member.
    }

    public IPCThingTelemetryRecord_immutable( long pTimestamp
                                            , long pPropertyValues
                                            )
    {
        mTimestamp = pTimestamp;
        mPropertyValues = pPropertyValues;
    } 
    
    private long mTimestamp;
    private long mPropertyValues;

    @Override
    public long getTimestamp() { return mTimestamp; }

    @Override
    public long getPropertyValues() { return mPropertyValues; }

    /**
     * Set attribute 'Timestamp'
     * @param pTimestamp Maps to Cip type <code>Int64</code>.
     * @return Return value of type <code>com.lorlevik.ac.ipc.iot.IPCThingTelemetryRecord_immutable</code>.
     */
    public IPCThingTelemetryRecord_immutable Timestamp(long pTimestamp)
    {
        mTimestamp = pTimestamp;
        return this;
    }

    /**
     * Set attribute 'PropertyValues'
     * @param pPropertyValues Maps to Cip type <code>Int64</code>.
     * @return Return value of type <code>com.lorlevik.ac.ipc.iot.IPCThingTelemetryRecord_immutable</code>.
     */
    public IPCThingTelemetryRecord_immutable PropertyValues(long pPropertyValues)
    {
        mPropertyValues = pPropertyValues;
        return this;
    }

    /**
     * Lazily built without synchronization; concurrent first calls may each construct one.
     */
    private static UsGraniteImmutableInterface IPCThingTelemetryRecord_Interface = null;
    
    @Override
    public int getClassId() {
        return getClassIndex();
    }
    public static int getClassIndex() {
        return ClassId;
    }
    public static void setClassId(int clsId) {
        ClassId = clsId;
    }
    
    /**
     * Stays 0 until registerInterface runs.
     */
    private static int ClassId;
    
    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException 
    {
        if ( null == IPCThingTelemetryRecord_Interface ) {
            // Bound reflectively to the no-argument create(); renaming it makes this throw
            // NoSuchMethodException.
            IPCThingTelemetryRecord_Interface = new UsGraniteImmutableInterface( "IPCThingTelemetryRecord", "iot::ThingTelemetryRecord", IPCThingTelemetryRecord.class.getMethod("create") );
            IPCThingTelemetryRecord_Interface.addAttribute("Timestamp"); //$NON-NLS-1$
            IPCThingTelemetryRecord_Interface.addAttribute("PropertyValues"); //$NON-NLS-1$
        }
        
        return IPCThingTelemetryRecord_Interface; 
    }

    public static void registerInterface (UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
    {  
        UsGraniteInterface iface = getClassInterface();
        int id = regTable.addInterface(iface);
        setClassId(id);
    } 
    
    
    @Override 
    public int writeAttributes(BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException
    {
      // Both attributes are always written, each as a 97 marker byte, the name, then the long
      // value.
      out.writeBasicTypeId(73);
      
      out.writeByte(ATTR_START); 
      BinSerializationHelper.SerializeString("Timestamp",out);
      BinSerializationHelper.SerializeLong(mTimestamp,out);
      
      out.writeByte(ATTR_START); 
      BinSerializationHelper.SerializeString("PropertyValues",out);
      BinSerializationHelper.SerializeLong(mPropertyValues,out);
      
      return 0;
    }
    
    
    @Override
    public void readNextAttribute(BinaryInputStream inp) throws Exception{
      // Reads one name-value pair per call; the name must be one listed in getClassInterface.
      String _attrName = BinDeserializationHelper.DeserializeString(inp);
      
      if ( _attrName.equals("Timestamp") ) { //$NON-NLS-1$
        mTimestamp = BinDeserializationHelper.DeserializeLong(inp);
      }
      else if ( _attrName.equals("PropertyValues") ) { //$NON-NLS-1$
        mPropertyValues = BinDeserializationHelper.DeserializeLong(inp);
      }
      else {
        // Any other name aborts reading; the literal "_attrName" is passed rather than the name
        // read.
        throw new UnknownAttributeException("IPCThingTelemetryRecord" , "_attrName");
      }
    }
  }

}
