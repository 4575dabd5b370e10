/*
 * Describes a replay service status snapshot and how it is serialized. The nested class holds
 * uptime, request count, average request time, progress percentage and an optional state, and it
 * writes them as tagged name/value attributes. It reads them back one attribute per call.
 * Registration on the nested class builds the Granite interface description once and stores the id
 * the registry table hands back. That id is what getClassId and getBinS11nTypeId report
 * afterwards, so registration must run before serialization gives a meaningful type id.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCInstanceState;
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

@HtmlDocumented(modelInterfaceName = "ReplayServiceSnapshot")
public interface IPCReplayServiceSnapshot extends IPCServiceStateSnapshot {
  /**
   * The Granite interface description looks up this no-argument factory by reflection. Its fields
   * stay at Java defaults (zero, and a null state) until the chained setters or readNextAttribute
   * fill them.
   */
  static IPCReplayServiceSnapshot_immutable create() {
    return new IPCReplayServiceSnapshot_immutable();
  }

  /**
   * All five values are set in one call. Passing a null state is allowed, and writeAttributes then
   * omits that attribute.
   */
  static IPCReplayServiceSnapshot_immutable create(long pTimeUpMSecs, long pRequestsCount, double pAverageRequestTimeMSecs, int pProgressPercentage, IPCInstanceState pState) {
    return new IPCReplayServiceSnapshot_immutable(pTimeUpMSecs, pRequestsCount, pAverageRequestTimeMSecs, pProgressPercentage, pState);
  }

  int getProgressPercentage();

  default String getCipTypeName() {return "IPCReplayServiceSnapshot";}
  default boolean isImmutable() {return true;}

  // Granite class registration and binary serialization support
  default int getClassId() {return getClassIndex();}

  /**
   * Registration for the interface type itself is delegated to this registrator, which is given
   * the binary name of the nested implementation class.
   */
  ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.svc.IPCReplayServiceSnapshot$IPCReplayServiceSnapshot_immutable");

  static int getClassIndex() {return Registrator.getClassIndex();}
  static void setClassId(int pClsId) {Registrator.setClassId(pClsId);}
  default int getBinS11nTypeId() {return getClassId();}
  static void registerInterface(UsInterfaceRegistryTable pRegTable) throws NoSuchMethodException, SecurityException {
    Registrator.registerInterface(pRegTable);
  }

  /**
   * Despite the name, every field can be changed after construction through the setters below.
   */
  public static class IPCReplayServiceSnapshot_immutable implements IPCReplayServiceSnapshot{

    public IPCReplayServiceSnapshot_immutable() {
    }

    public IPCReplayServiceSnapshot_immutable(long pTimeUpMSecs, long pRequestsCount, double pAverageRequestTimeMSecs, int pProgressPercentage, IPCInstanceState pState) {
      this.mTimeUpMSecs = pTimeUpMSecs;
      this.mRequestsCount = pRequestsCount;
      this.mAverageRequestTimeMSecs = pAverageRequestTimeMSecs;
      this.mProgressPercentage = pProgressPercentage;
      this.mState = pState;
    }

    public long getTimeUpMSecs() {return mTimeUpMSecs;} private long mTimeUpMSecs;
    public long getRequestsCount() {return mRequestsCount;} private long mRequestsCount;
    public double getAverageRequestTimeMSecs() {return mAverageRequestTimeMSecs;} private double mAverageRequestTimeMSecs;
    public int getProgressPercentage() {return mProgressPercentage;} private int mProgressPercentage;
    public IPCInstanceState getState() {return mState;} private IPCInstanceState mState;

    /**
     * Each setter returns this so calls can chain, e.g.
     * create().TimeUpMSecs(5000).RequestsCount(20).ProgressPercentage(40) yields one instance with
     * all three set.
     */
    public IPCReplayServiceSnapshot_immutable TimeUpMSecs(long pTimeUpMSecs) {mTimeUpMSecs = pTimeUpMSecs; return this;}
    public IPCReplayServiceSnapshot_immutable RequestsCount(long pRequestsCount) {mRequestsCount = pRequestsCount; return this;}
    public IPCReplayServiceSnapshot_immutable AverageRequestTimeMSecs(double pAverageRequestTimeMSecs) {mAverageRequestTimeMSecs = pAverageRequestTimeMSecs; return this;}
    public IPCReplayServiceSnapshot_immutable ProgressPercentage(int pProgressPercentage) {mProgressPercentage = pProgressPercentage; return this;}
    public IPCReplayServiceSnapshot_immutable State(IPCInstanceState pState) {mState = pState; return this;}

    // Granite class registration and binary serialization support
    private static UsGraniteImmutableInterface IPCReplayServiceSnapshot_Interface = null;

    /**
     * Reads the static ClassId, which stays 0 until registerInterface or setClassId assigns it.
     */
    public int getClassId() {return getClassIndex();}

    public static int getClassIndex() {return ClassId;}
    public static void setClassId(int pClsId) {ClassId = pClsId;}
    private static int ClassId;

    /**
     * The description is built on first call and cached in the static field. The attribute names
     * added here must match the strings written by writeAttributes and compared in
     * readNextAttribute.
     */
    public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
      if (IPCReplayServiceSnapshot_Interface==null) {
        IPCReplayServiceSnapshot_Interface = new UsGraniteImmutableInterface("IPCReplayServiceSnapshot", "svc::ReplayServiceSnapshot", IPCReplayServiceSnapshot.class.getMethod("create"));
        IPCReplayServiceSnapshot_Interface.addAttribute("TimeUpMSecs");
        IPCReplayServiceSnapshot_Interface.addAttribute("RequestsCount");
        IPCReplayServiceSnapshot_Interface.addAttribute("AverageRequestTimeMSecs");
        IPCReplayServiceSnapshot_Interface.addAttribute("ProgressPercentage");
        IPCReplayServiceSnapshot_Interface.addAttribute("State");
      }
      return IPCReplayServiceSnapshot_Interface;
    }
    /**
     * The registry table assigns the id for this description, and that id becomes the class id
     * used for binary type tagging.
     */
    public static void registerInterface(UsInterfaceRegistryTable pRegTable) throws NoSuchMethodException, SecurityException {
      UsGraniteInterface iface = getClassInterface();
      int id = pRegTable.addInterface(iface);
      setClassId(id);
    }

    /**
     * After the leading type id, each attribute is written as the marker byte 'a', then its name
     * as a string, then its value. The return value is 0 on every path.
     */
    public int writeAttributes(BinaryOutputStream pOut) throws IOException, jxthrowable, UnknownS11nTypeException {
      pOut.writeBasicTypeId( 0x49);
      pOut.writeByte((byte) 'a');
      BinSerializationHelper.SerializeString("TimeUpMSecs", pOut);
      BinSerializationHelper.SerializeLong(mTimeUpMSecs, pOut);
      pOut.writeByte((byte) 'a');
      BinSerializationHelper.SerializeString("RequestsCount", pOut);
      BinSerializationHelper.SerializeLong(mRequestsCount, pOut);
      pOut.writeByte((byte) 'a');
      BinSerializationHelper.SerializeString("AverageRequestTimeMSecs", pOut);
      BinSerializationHelper.SerializeDouble(mAverageRequestTimeMSecs, pOut);
      pOut.writeByte((byte) 'a');
      BinSerializationHelper.SerializeString("ProgressPercentage", pOut);
      BinSerializationHelper.SerializeInteger(mProgressPercentage, pOut);
      // A null state is left out entirely, so the reader keeps whatever mState already holds (null
      // on a fresh instance).
      if (mState!=null) {
        pOut.writeByte((byte) 'a');
        BinSerializationHelper.SerializeString("State", pOut);
        // The enum travels as its integer value, and the reader turns it back with
        // IPCInstanceState.getByValue.
        BinSerializationHelper.SerializeInteger(mState.getValue(), pOut);
      }
      return 0;
    }

    /**
     * Each call consumes one name and then its value, so attribute order does not matter. A name
     * that matches none of the five throws UnknownAttributeException before any value bytes are
     * read.
     */
    public void readNextAttribute(BinaryInputStream pInp) throws Exception {
      String _attrName = BinDeserializationHelper.DeserializeString(pInp);
      if (_attrName.equals("TimeUpMSecs"))
        mTimeUpMSecs = BinDeserializationHelper.DeserializeLong(pInp);
      else
      if (_attrName.equals("RequestsCount"))
        mRequestsCount = BinDeserializationHelper.DeserializeLong(pInp);
      else
      if (_attrName.equals("AverageRequestTimeMSecs"))
        mAverageRequestTimeMSecs = BinDeserializationHelper.DeserializeReal(pInp);
      else
      if (_attrName.equals("ProgressPercentage"))
        mProgressPercentage = BinDeserializationHelper.DeserializeInteger(pInp);
      else
      if (_attrName.equals("State"))
        mState = IPCInstanceState.getByValue(BinDeserializationHelper.DeserializeInteger(pInp));
      else
        throw new UnknownAttributeException("IPCReplayServiceSnapshot", _attrName);
    }
  }
}
