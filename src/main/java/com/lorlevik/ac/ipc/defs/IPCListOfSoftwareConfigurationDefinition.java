/*
 * Types a list of IPCSoftwareConfigurationDefinition and delegates class id handling to a
 * ClassRegistrator. The registrator is named after the proxy class. Its index serves as both the
 * class id and the binary serialisation type id.
 */
package com.lorlevik.ac.ipc.defs;

import com.lorlevik.ac.ipc.base.IPCListOf;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName = "ListOfSoftwareConfigurationDefinition")
public interface IPCListOfSoftwareConfigurationDefinition extends IPCListOf
{
  /**
   * Narrows the element type returned for a given index.
   */
  IPCSoftwareConfigurationDefinition get(int index) throws CommunicationException;
  
  @Override
  default String getCipTypeName()
  {
    return "IPCListOfSoftwareConfigurationDefinition";
  }
  
  @Override
  default int getClassId()
  {
    return getClassIndex();
  }
  
  /**
   * Holds the class index for this type; registerInterface and setClassId both write it through
   * this object.
   */
  public final static ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.defs.IPCListOfSoftwareConfigurationDefinition_rw");
  
  public static int getClassIndex() {
    return Registrator.getClassIndex();
  }
 
  public static void setClassId(int clsId) {
    Registrator.setClassId(clsId);
  }

  @Override
  default int getBinS11nTypeId()
  {
      // Serialisation reuses the class id as its type id.
      return getClassId(); 
  }  

  public static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException 
  {
    Registrator.registerInterface(regTable);
  }  
  
}
