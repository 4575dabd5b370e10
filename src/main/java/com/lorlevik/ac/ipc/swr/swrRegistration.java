/*
 * Registers the module's two interfaces, the definition repository and the exception, with one
 * registry table so that each receives its class id.
 */
package com.lorlevik.ac.ipc.swr;

import com.lorlevik.granitex.UsInterfaceRegistryTable;

/**
 * The swr module interface registration class
 */
public class swrRegistration
{
   public static void registerAllInterfaces(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, java.lang.SecurityException
   {
      IPCDefinitionRepository.registerInterface(regTable);
      IPCSwrException.registerInterface(regTable);
   }
}
