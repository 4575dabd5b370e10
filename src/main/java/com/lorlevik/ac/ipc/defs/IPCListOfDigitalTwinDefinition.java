/*
 * Declares the typed get of a list of IPCDigitalTwinDefinition and routes this type's class id
 * through a ClassRegistrator. The registrator is built from the proxy class's name. getClassId and
 * getBinS11nTypeId both report the index the registrator holds after registerInterface.
 */
package com.lorlevik.ac.ipc.defs;

import com.lorlevik.ac.ipc.base.IPCListOf;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName = "ListOfDigitalTwinDefinition")
public interface IPCListOfDigitalTwinDefinition extends IPCListOf
{
  IPCDigitalTwinDefinition get(int index) throws CommunicationException;

  @Override
  default String getCipTypeName()
  {
    return "IPCListOfDigitalTwinDefinition";
  }
  
  @Override
  default int getClassId()
  {
    return getClassIndex();
  }
  
  /**
   * Shared by every implementation; names the proxy class whose registration sets the index.
   */
  public final static ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.defs.IPCListOfDigitalTwinDefinition_rw");

  public static int getClassIndex() {
    return Registrator.getClassIndex();
  }

  public static void setClassId(int clsId) {
    Registrator.setClassId(clsId);
  }

  @Override
  default int getBinS11nTypeId()
  {
      // The binary serialisation type id is the same number as the class id.
      return getClassId(); 
  }

  public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException 
  {
    Registrator.registerInterface(regTable);
  }  
  
}
