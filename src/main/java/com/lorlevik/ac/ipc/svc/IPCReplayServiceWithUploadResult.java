/*
 * Extends the replay service contract with one remote query, queryReplayOutputs, which returns a
 * String and can fail with CommunicationException. Class registration uses the same
 * registrator-delegation pattern as the snapshot type. The id assigned during registration is the
 * one getClassId and getBinS11nTypeId report.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName = "ReplayServiceWithUploadResult")
public interface IPCReplayServiceWithUploadResult extends IPCReplayService {

  String queryReplayOutputs() throws CommunicationException;

  // Granite class registration and binary serialization support
  default String getCipTypeName() {return "IPCReplayServiceWithUploadResult";}
  default int getClassId() {return getClassIndex();}  

  /**
   * The registrator is named after a separate implementation class with the _rw suffix rather than
   * after this interface.
   */
  ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.svc.IPCReplayServiceWithUploadResult_rw");

  static int getClassIndex() {return Registrator.getClassIndex();}
  static void setClassId(int pClsId) {Registrator.setClassId(pClsId);}
  default int getBinS11nTypeId() {return getClassId();}
  static void registerInterface(UsInterfaceRegistryTable pRegTable) throws NoSuchMethodException, SecurityException {
    Registrator.registerInterface(pRegTable);
  }


}
