package com.lorlevik.ac.ipc.iot;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipjava.stringseq;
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
 * Value type for telemetry metadata; every instance created here is the _immutable class, which
 * still exposes chainable setters that change it in place.
 */
@HtmlDocumented( modelInterfaceName = "ThingTelemetryInfo")
public interface IPCThingTelemetryInfo extends usxobject
{
  /**
   * Create new instance of type <code>com.lorlevik.ac.ipc.iot.IPCThingTelemetryInfo</code>.
   * When attributes not specified, they are initialized to following default values:
   * <ul>
   * <li>com.lorlevik.cipjava.stringseq <code>Propereties</code> = null;</li>
   * <li>com.lorlevik.ac.ipc.iot.IPCThingIds <code>Thing</code> = null;</li>
   * </ul>
   * <br/>
   * @return Return new instance of type <code>com.lorlevik.ac.ipc.iot.IPCThingTelemetryInfo_immutable</code>.
   */
  public static IPCThingTelemetryInfo_immutable create()
  {
    return new IPCThingTelemetryInfo_immutable();
  }

  /**
   * Create new instance of type <code>com.lorlevik.ac.ipc.iot.IPCThingTelemetryInfo</code>.
   * <br/>
   * @param pStartTimestamp Maps to Cip type <code>Int64</code>. 
   * @param pEndTimestamp Maps to Cip type <code>Int64</code>. 
   * @param pRecordsCount Maps to Cip type <code>Int64</code>. 
   * @param pPropereties Maps to Cip type <code>StringSequence</code>. 
   * @param pThing Maps to Cip type <code>com.lorlevik.ac.ipc.iot.IPCThingIds</code>. 
   * @return Return new instance of type <code>com.lorlevik.ac.ipc.iot.IPCThingTelemetryInfo_immutable</code>.
   */
  public static IPCThingTelemetryInfo_immutable create ( long pStartTimestamp
                                                       , long pEndTimestamp
                                                       , long pRecordsCount
                                                       , stringseq pPropereties
                                                       , IPCThingIds pThing
                                                       )
  {
      return new IPCThingTelemetryInfo_immutable ( pStartTimestamp
                                                 , pEndTimestamp
                                                 , pRecordsCount
                                                 , pPropereties
                                                 , pThing
                                                 );
  }

  /**
   * Get value of attribute <code>StartTimestamp</code>
   * @return Return value of type <code>Int64</code> from attribute <code>StartTimestamp</code>.
   */
  public long getStartTimestamp();

  /**
   * Get value of attribute <code>EndTimestamp</code>
   * @return Return value of type <code>Int64</code> from attribute <code>EndTimestamp</code>.
   */
  public long getEndTimestamp();

  /**
   * Get value of attribute <code>RecordsCount</code>
   * @return Return value of type <code>Int64</code> from attribute <code>RecordsCount</code>.
   */
  public long getRecordsCount();

  /**
   * Get value of attribute <code>Propereties</code>
   * @return Return value of type <code>StringSequence</code> from attribute <code>Propereties</code>.
   */
  public stringseq getPropereties();

  /**
   * Get value of attribute <code>Thing</code>
   * @return Return value of type <code>com.lorlevik.ac.ipc.iot.IPCThingIds</code> from attribute <code>Thing</code>.
   */
  public IPCThingIds getThing();

  default public String getCipTypeName() { return "IPCThingTelemetryInfo"; }

  @Override
  default public boolean isImmutable() { return true; }

  @Override
  default public int getClassId() { return getClassIndex(); }

  /**
   * The registrator is keyed by the nested class's binary name, with '$' before the inner class,
   * so renaming or moving IPCThingTelemetryInfo_immutable breaks registration.
   */
  static ClassRegistrator Registrator
    = new ClassRegistrator("com.lorlevik.ac.ipc.iot.IPCThingTelemetryInfo$IPCThingTelemetryInfo_immutable"); //$NON-NLS-1$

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
   * Despite the name, instances are mutable through the fluent setters below; sharing one instance
   * between threads or callers shares those changes.
   */
  public static class IPCThingTelemetryInfo_immutable implements IPCThingTelemetryInfo
  {
    /**
     * Leaves the three longs at 0 and Propereties and Thing at null, as the create() documentation
     * states.
     */
    public IPCThingTelemetryInfo_immutable()
    {
      // empty default constructor. => defaultValue for every member.
    }

    public IPCThingTelemetryInfo_immutable( long pStartTimestamp
                                          , long pEndTimestamp
                                          , long pRecordsCount
                                          , stringseq pPropereties
                                          , IPCThingIds pThing
                                          )
    {
        mStartTimestamp = pStartTimestamp;
        mEndTimestamp = pEndTimestamp;
        mRecordsCount = pRecordsCount;
        mPropereties = pPropereties;
        mThing = pThing;
    } 
    
    private long mStartTimestamp;
    private long mEndTimestamp;
    private long mRecordsCount;
    private stringseq mPropereties;
    private IPCThingIds mThing;

    @Override
    public long getStartTimestamp() { return mStartTimestamp; }

    @Override
    public long getEndTimestamp() { return mEndTimestamp; }

    @Override
    public long getRecordsCount() { return mRecordsCount; }

    @Override
    public stringseq getPropereties() { return mPropereties; }

    @Override
    public IPCThingIds getThing() { return mThing; }

    /**
     * Set attribute 'StartTimestamp'
     * @param pStartTimestamp Maps to Cip type <code>Int64</code>.
     * @return Return value of type <code>com.lorlevik.ac.ipc.iot.IPCThingTelemetryInfo_immutable</code>.
     */
    public IPCThingTelemetryInfo_immutable StartTimestamp(long pStartTimestamp)
    {
        mStartTimestamp = pStartTimestamp;
        return this;
    }

    /**
     * Set attribute 'EndTimestamp'
     * @param pEndTimestamp Maps to Cip type <code>Int64</code>.
     * @return Return value of type <code>com.lorlevik.ac.ipc.iot.IPCThingTelemetryInfo_immutable</code>.
     */
    public IPCThingTelemetryInfo_immutable EndTimestamp(long pEndTimestamp)
    {
        mEndTimestamp = pEndTimestamp;
        return this;
    }

    /**
     * Set attribute 'RecordsCount'
     * @param pRecordsCount Maps to Cip type <code>Int64</code>.
     * @return Return value of type <code>com.lorlevik.ac.ipc.iot.IPCThingTelemetryInfo_immutable</code>.
     */
    public IPCThingTelemetryInfo_immutable RecordsCount(long pRecordsCount)
    {
        mRecordsCount = pRecordsCount;
        return this;
    }

    /**
     * Set attribute 'Propereties'
     * @param pPropereties Maps to Cip type <code>StringSequence</code>.
     * @return Return value of type <code>com.lorlevik.ac.ipc.iot.IPCThingTelemetryInfo_immutable</code>.
     */
    public IPCThingTelemetryInfo_immutable Propereties(stringseq pPropereties)
    {
        mPropereties = pPropereties;
        return this;
    }

    /**
     * Set attribute 'Thing'
     * @param pThing Maps to Cip type <code>com.lorlevik.ac.ipc.iot.IPCThingIds</code>.
     * @return Return value of type <code>com.lorlevik.ac.ipc.iot.IPCThingTelemetryInfo_immutable</code>.
     */
    public IPCThingTelemetryInfo_immutable Thing(IPCThingIds pThing)
    {
        mThing = pThing;
        return this;
    }

    /**
     * Lazily built on first getClassInterface call with no synchronization, so concurrent first
     * calls may each build an interface and the last write wins.
     */
    private static UsGraniteImmutableInterface IPCThingTelemetryInfo_Interface = null;
    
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
     * Stays 0 until registerInterface stores the id assigned by the registry table.
     */
    private static int ClassId;
    
    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException 
    {
        if ( null == IPCThingTelemetryInfo_Interface ) {
            // The interface is bound reflectively to the no-argument create(); renaming or
            // removing that method makes this throw NoSuchMethodException.
            IPCThingTelemetryInfo_Interface = new UsGraniteImmutableInterface( "IPCThingTelemetryInfo", "iot::ThingTelemetryInfo", IPCThingTelemetryInfo.class.getMethod("create") );
            // Attribute names here must match the strings written in writeAttributes and matched
            // in readNextAttribute, including the spelling "Propereties".
            IPCThingTelemetryInfo_Interface.addAttribute("StartTimestamp"); //$NON-NLS-1$
            IPCThingTelemetryInfo_Interface.addAttribute("EndTimestamp"); //$NON-NLS-1$
            IPCThingTelemetryInfo_Interface.addAttribute("RecordsCount"); //$NON-NLS-1$
            IPCThingTelemetryInfo_Interface.addAttribute("Propereties"); //$NON-NLS-1$
            IPCThingTelemetryInfo_Interface.addAttribute("Thing"); //$NON-NLS-1$
        }
        
        return IPCThingTelemetryInfo_Interface; 
    }

    /**
     * Adds the interface to the table and keeps the id it returns as this class's id, which
     * getClassId and getBinS11nTypeId then report.
     */
    public static void registerInterface (UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
    {  
        UsGraniteInterface iface = getClassInterface();
        int id = regTable.addInterface(iface);
        setClassId(id);
    } 
    
    
    @Override 
    public int writeAttributes(BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException
    {
      // Each attribute is written as a 97 marker byte, its name, then its value; the reader picks
      // the field by name, so attribute order is not significant to it.
      out.writeBasicTypeId(73);
      
      out.writeByte(ATTR_START); 
      BinSerializationHelper.SerializeString("StartTimestamp",out);
      BinSerializationHelper.SerializeLong(mStartTimestamp,out);
      
      out.writeByte(ATTR_START); 
      BinSerializationHelper.SerializeString("EndTimestamp",out);
      BinSerializationHelper.SerializeLong(mEndTimestamp,out);
      
      out.writeByte(ATTR_START); 
      BinSerializationHelper.SerializeString("RecordsCount",out);
      BinSerializationHelper.SerializeLong(mRecordsCount,out);
      
      out.writeByte(ATTR_START); 
      BinSerializationHelper.SerializeString("Propereties",out);
      // Propereties is always written, even when null; how a null sequence is encoded is left to
      // SerializeStringSequence.
      BinSerializationHelper.SerializeStringSequence(mPropereties,out);
      
      // Thing is written only when non-null, so a reader that never sees the name keeps its own
      // default of null.
      if(mThing != null ) {
        out.writeByte(ATTR_START);
        BinSerializationHelper.SerializeString("Thing",out);
        try {
          mThing.Serialize(out);
         
        } catch (UnknownS11nTypeException | com.lorlevik.cipjava.jxthrowable ex) {
          throw new IOException(ex);
        }
      }
      
      return 0;
    }
    
    
    /**
     * Reads one attribute per call: the name first, then a value whose type is chosen by that
     * name.
     */
    @Override
    public void readNextAttribute(BinaryInputStream inp) throws Exception{
      String _attrName = BinDeserializationHelper.DeserializeString(inp);
      
      if ( _attrName.equals("StartTimestamp") ) { //$NON-NLS-1$
        mStartTimestamp = BinDeserializationHelper.DeserializeLong(inp);
      }
      else if ( _attrName.equals("EndTimestamp") ) { //$NON-NLS-1$
        mEndTimestamp = BinDeserializationHelper.DeserializeLong(inp);
      }
      else if ( _attrName.equals("RecordsCount") ) { //$NON-NLS-1$
        mRecordsCount = BinDeserializationHelper.DeserializeLong(inp);
      }
      else if ( _attrName.equals("Propereties") ) { //$NON-NLS-1$
        mPropereties = BinDeserializationHelper.DeserializeStringSequence(inp);
      }
      else if ( _attrName.equals("Thing") ) { //$NON-NLS-1$
        try
        {
          // Any failure, including the cast when the stored object is not an IPCThingIds, is
          // rethrown as IOException.
          mThing = (IPCThingIds) BinDeserializationHelper.DeserializeObject(inp);
        }
        catch (Exception ex)
        {
          throw new IOException(ex);
        }
      }
      else {
        // An unrecognized name aborts reading, so a stream carrying an extra attribute fails here;
        // the literal "_attrName" is passed, not the name actually read.
        throw new UnknownAttributeException("IPCThingTelemetryInfo" , "_attrName");
      }
    }
  }

}
