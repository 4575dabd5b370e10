/*
 * Declares a process object that reports its process info and may fail with
 * CommunicationException. Its class id and registration are delegated to a ClassRegistrator named
 * by the string for IPCProcess_rw. Its serialization type id equals that class id, which comes
 * from the registrator's class index.
 */
package com.lorlevik.ac.ipc.base;

import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.usxobject;

@HtmlDocumented(modelInterfaceName = "Process")
public interface IPCProcess extends usxobject
{
  IPCProcessInfo getProcessInfo() throws CommunicationException;

  public default String getCipTypeName() { return "IPCProcess"; }

  
  public default int getClassId() { return getClassIndex(); }

  public static final ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.base.IPCProcess_rw");
  public static int getClassIndex() { return Registrator.getClassIndex(); }
  public static void setClassId(int clsId) { Registrator.setClassId(clsId); }

  
  public default int getBinS11nTypeId() { return getClassId(); }

  
  public static void registerInterface(UsInterfaceRegistryTable regTable)
       throws NoSuchMethodException, SecurityException { Registrator.registerInterface(regTable); }
}
