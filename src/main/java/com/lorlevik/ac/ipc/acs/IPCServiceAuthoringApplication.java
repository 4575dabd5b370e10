/*
 * Declares a service authoring application that can prepare for service, load a named model with
 * options, return the active model's definition as a BLOB, and clear service resources. Class id
 * handling is delegated to a shared ClassRegistrator named after the _rw proxy class.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.cipjava.anydict;
import com.lorlevik.granitex.BLOB;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName="ServiceAuthoringApplication")
public interface IPCServiceAuthoringApplication extends IPCAuthoringApplication
{
  boolean prepareForService() throws CommunicationException;
  IPCLoadStatus loadModel(String modelName, anydict options) throws CommunicationException;
  BLOB getDefinitionOfActiveModel() throws CommunicationException;
  boolean clearServiceResources() throws CommunicationException;

  default public String getCipTypeName() {
    return "IPCServiceAuthoringApplication";
  }
  default public int getClassId() { return IPCServiceAuthoringApplication.getClassIndex(); }  
  /**
   * The registrator is created with the proxy's fully qualified class name, so that string must
   * follow any rename or move of the proxy class.
   */
  static final ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.acs.IPCServiceAuthoringApplication_rw");
  static public int getClassIndex() {
    return IPCServiceAuthoringApplication.Registrator.getClassIndex();
  }
  static public void setClassId(int clsId) {
    IPCServiceAuthoringApplication.Registrator.setClassId(clsId);
  }
  
  /**
   * The binary serialization type id is the class id, so both change together when registration
   * assigns a new id.
   */
  default public int getBinS11nTypeId() { return getClassId(); }
  
  static public void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
    IPCServiceAuthoringApplication.Registrator.registerInterface(regTable);
  }
}
