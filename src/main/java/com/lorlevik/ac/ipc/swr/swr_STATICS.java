/*
 * Gives access through one remote connector to the package's static methods.
 * IPCDefinitionRepository() lazily creates an inner holder whose getInstance fetches the
 * repository over the connector passed to the constructor.
 */
package com.lorlevik.ac.ipc.swr;

import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.base.PackageStaticsAccess;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

public class swr_STATICS implements PackageStaticsAccess
{
   private GxRemoteConnector mConnector;


   public swr_STATICS(GxRemoteConnector connector)
   {
      mConnector = connector;
   }

   /**
    * The package static methods container class
    */
   @HtmlDocumented (modelInterfaceName = "DefinitionRepository")
   public class IPCDefinitionRepository_MTH_HOLDER
   {
      public IPCDefinitionRepository getInstance()
                                      throws CommunicationException
      {
         return IPCDefinitionRepository_rw.getInstance(mConnector);
      }
   }

   private IPCDefinitionRepository_MTH_HOLDER IPCDefinitionRepository_instance = null;

   public IPCDefinitionRepository_MTH_HOLDER IPCDefinitionRepository()
   {
      // Created on the first call and then reused, so the holder stays bound to this object's
      // connector.
      if (IPCDefinitionRepository_instance == null)
      {
         IPCDefinitionRepository_instance = new IPCDefinitionRepository_MTH_HOLDER();
      }
      return IPCDefinitionRepository_instance;
   }



}
