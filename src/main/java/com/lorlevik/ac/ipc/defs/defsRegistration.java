/*
 * Adds the interface descriptor of every type in this package to one registry table, calling each
 * registerInterface in the order listed. Each call stores the id assigned by the table, so the
 * class ids are only set once this has run.
 */
package com.lorlevik.ac.ipc.defs;

import com.lorlevik.granitex.UsInterfaceRegistryTable;

public class defsRegistration
{
  public static void registerAllInterfaces (UsInterfaceRegistryTable regTable)
    throws NoSuchMethodException, SecurityException
  {
  IPCDefinition.registerInterface(regTable);
  IPCSoftwareConfigurationDefinition.registerInterface(regTable);
  IPCAnalysisDefinition.registerInterface(regTable);
  IPCResourceDefinition.registerInterface(regTable);
  IPCDigitalTwinDefinition.registerInterface(regTable);
  IPCListOfDigitalTwinDefinition.registerInterface(regTable);
  IPCListOfDefinition.registerInterface(regTable);
  IPCListOfDefinitionType.registerInterface(regTable);
  // The list proxy's conversion tables are keyed by this interface's class index, which is set
  // here.
  IPCListOfSoftwareConfigurationDefinition.registerInterface(regTable);
  }
}
