package com.lorlevik.cipxml;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of custom serialization and deserialization handler factories
 * for CIP types.
 **/
public class CIPIESoapExtensions
{
   /**
    * Gets the shared instance of this class, creating it on first use.
    * @return the shared instance of this class
    **/
   public static synchronized CIPIESoapExtensions getInstance()
   {
      // Lazy creation is race-free only because the method is synchronized; every caller shares
      // this one registry.
      if (mInstance == null)
      {
         mInstance = new CIPIESoapExtensions();
      }
      return mInstance;
   }

   /**
    * Registers a serialization handler for a CIP type.
    * @param cipTypeName CIP type name
    * @param s11nHandlerFactory the factory of serialization handlers
    **/
   public synchronized void registerS11nHandlerFactory(
      String cipTypeName, CIPIESoapS11nHandlerFactory s11nHandlerFactory )
   {
      // The map is created on first registration, so lookups must treat a null registry as
      // "nothing registered".
      if (mS11nHandlerFactoryRegistry == null)
      {
         mS11nHandlerFactoryRegistry = new HashMap<String, CIPIESoapS11nHandlerFactory>();
      }
      // A second registration for the same CIP type name replaces the earlier factory.
      mS11nHandlerFactoryRegistry.put(cipTypeName, s11nHandlerFactory);
   }

   /**
    * Registers a deserialization handler for a CIP type.
    * @param xmlNsUri the namespace of the CIP type
    * @param xmlTypeName the name of the CIP type
    * @param des11nHandlerFactory the factory of deserialization handlers
    **/
   public synchronized void registerDes11nHandlerFactory(
      String xmlNsUri, String xmlTypeName, CIPIESoapDes11nHandlerFactory des11nHandlerFactory )
   {
      // Handlers are keyed first by namespace URI, then by type name, so the same type name in two
      // namespaces stays separate.
      if (mDes11nHandlerFactoryRegistry == null)
      {
         mDes11nHandlerFactoryRegistry = new HashMap<String, Map<String, CIPIESoapDes11nHandlerFactory>>();
      }

      Map<String, CIPIESoapDes11nHandlerFactory> des11nHandlerFactoryMap =
         mDes11nHandlerFactoryRegistry.get(xmlNsUri);
      if (des11nHandlerFactoryMap == null)
      {
         des11nHandlerFactoryMap = new HashMap<String, CIPIESoapDes11nHandlerFactory>();
         mDes11nHandlerFactoryRegistry.put(xmlNsUri, des11nHandlerFactoryMap);
      }

      // Registering the same namespace and type name again replaces the earlier factory.
      des11nHandlerFactoryMap.put(xmlTypeName, des11nHandlerFactory); 
   }

   /**
    * Gets serialization handler factory for a CIP type
    * @param cipTypeName CIP type name
    * @return serialization handler factory for the CIP type, <code>null</code>
    *   if no custom serialization handler is registered
    **/   
   CIPIESoapS11nHandlerFactory getS11nHandlerFactory( String cipTypeName )
   {
      // The lookups are not synchronized, so registration is expected to finish before
      // serialization starts.
      if (mS11nHandlerFactoryRegistry == null)
      {
         return null;
      }
      return mS11nHandlerFactoryRegistry.get(cipTypeName);
   }

   /**
    * Gets deserialization handler factory for a CIP type
    * @param xmlNsUri the namespace of the CIP type
    * @param xmlTypeName the name of the CIP type
    * @return deserialization handler factory for the XML type, <code>null</code>
    *   if no custom deserialization handler is registered
    **/
   CIPIESoapDes11nHandlerFactory getDes11nHandlerFactory( String xmlNsUri, String xmlTypeName )
   {
      // A null result at either level means no custom handler, and the default deserialization is
      // used.
      if (mDes11nHandlerFactoryRegistry == null)
      {
         return null;
      }
      Map<String, CIPIESoapDes11nHandlerFactory> des11nHandlerFactoryMap =
         mDes11nHandlerFactoryRegistry.get(xmlNsUri);
      if (des11nHandlerFactoryMap == null)
      {
         return null;
      }
      return des11nHandlerFactoryMap.get(xmlTypeName);
   }

   //
   // Singleton infrastructure.
   //
   private static CIPIESoapExtensions mInstance = null;


   //
   // Per-instance data.
   //
   private Map<String, CIPIESoapS11nHandlerFactory> mS11nHandlerFactoryRegistry =
      null;
   private Map<String, Map<String, CIPIESoapDes11nHandlerFactory>> mDes11nHandlerFactoryRegistry =
      null;
}
