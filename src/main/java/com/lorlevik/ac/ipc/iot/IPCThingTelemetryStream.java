package com.lorlevik.ac.ipc.iot;

import com.lorlevik.cipjava.anydict;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.usxobject;

/**
 * Remote view of a thing's telemetry; any call can fail with CommunicationException as well as
 * IPCIotException.
 */
@HtmlDocumented(modelInterfaceName = "ThingTelemetryStream")
public interface IPCThingTelemetryStream extends usxobject
{
  /**
   * Get meta information about telemetry and thing
   * @return Return value of type <code>com.lorlevik.ac.ipc.iot.IPCThingTelemetryInfo</code>.
   */
  public IPCThingTelemetryInfo getTelemetryInfo() throws CommunicationException, IPCIotException;

  /**
   * Get telemetry record for the specified timestamp
   * @param timestamp Maps to Cip type <code>Int64</code>.
   * @return Return value of type <code>com.lorlevik.ac.ipc.iot.IPCThingTelemetryRecord</code>.
   */
  public IPCThingTelemetryRecord getRecordByTimestamp(long timestamp) throws CommunicationException,
      IPCIotException;

  /**
   * Get telemetry record by index
   * @param index Maps to Cip type <code>Int32</code>.
   * @return Return value of type <code>com.lorlevik.ac.ipc.iot.IPCThingTelemetryRecord</code>.
   */
  public IPCThingTelemetryRecord getRecordByIndex(int index) throws CommunicationException, IPCIotException;

  /**
   * Get all telemetry records
   * @return Return value of type <code>com.lorlevik.ac.ipc.iot.IPCListOfThingTelemetryRecord</code>.
   */
  public IPCListOfThingTelemetryRecord getAllRecords() throws CommunicationException, IPCIotException;

  /**
   * Get telemetry records for specified time interval
   * @param startTimestamp Maps to Cip type <code>Int64</code>.
   * @param endTimestamp Maps to Cip type <code>Int64</code>.
   * @return Return value of type <code>com.lorlevik.ac.ipc.iot.IPCListOfThingTelemetryRecord</code>.
   */
  public IPCListOfThingTelemetryRecord getRecordsForTimeInterval(long startTimestamp, long endTimestamp)
      throws CommunicationException, IPCIotException;

  /**
   * Get telemetry records for specified index range
   * @param startIndex Maps to Cip type <code>Int32</code>.
   * @param endIndex Maps to Cip type <code>Int32</code>.
   * @return Return value of type <code>com.lorlevik.ac.ipc.iot.IPCListOfThingTelemetryRecord</code>.
   */
  public IPCListOfThingTelemetryRecord getRecordsForIndexRange(int startIndex, int endIndex)
      throws CommunicationException, IPCIotException;

  /**
   * Get thing property values
   * @param propertiesId Maps to Cip type <code>Int64</code>. 
   * @return Return value of type <code>com.lorlevik.cipjava.anydict</code>.
   */
  public anydict pullProperties(long propertiesId) throws CommunicationException, IPCIotException;

  /**
   * Set thing property values
   * @param propertiesId Maps to Cip type <code>Int64</code>.
   * @param properties Maps to Cip type <code>Dict</code>.
   */
  public void pushProperties(long propertiesId, anydict properties) throws CommunicationException, IPCIotException;

  default public String getCipTypeName()
  {
    return "IPCThingTelemetryStream";
  }

  @Override
  default public int getClassId()
  {
    return getClassIndex();
  }

  /**
   * Unlike the value types, this registrator names a separate top-level class
   * IPCThingTelemetryStream_rw rather than a nested class of this interface.
   */
  static ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.iot.IPCThingTelemetryStream_rw"); //$NON-NLS-1$

  static int getClassIndex()
  {
    return Registrator.getClassIndex();
  }

  static void setClassId(int clsId)
  {
    Registrator.setClassId(clsId);
  }

  @Override
  default public int getBinS11nTypeId()
  {
    return getClassId();
  }

  static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
  {
    Registrator.registerInterface(regTable);
  }

}
