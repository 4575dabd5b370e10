/*
 * Builds the SOAP element handler that writes a CIP object, and reads attribute values from CIP
 * objects by reflection. For a jxobject, a factory registered in CIPIESoapExtensions under the
 * object's CIP type name is used first. Otherwise the type descriptor from CIPSoapRTTIRegistry
 * picks a struct, union, sequence, dictionary or array handler. A generic descriptor is replaced
 * by the object's own registered descriptor, and the choice is made again by recursion. Failures
 * surface as SOAPException.
 */
package com.lorlevik.cipxml;

import com.lorvitec.soap.SOAPElementHandler;
import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipsoaputil.CIPIESoapVerbose;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.xml.soap.SOAPException;

/**
 * This class contains helper methods used for serialization of CIP objects.
 **/
public class CIPIESoapS11nHelper
{
   //
   // Static methods:
   //

   /**
    * Creates SOAP element handler for serializing CIP objects.
    * @param cipObject to be serialized
    * @exception SOAPException if failed to create the element handler
    **/   
   public static SOAPElementHandler createElementHandler( Object cipObject )
      throws SOAPException
   {
      // Passing no descriptor makes the implementation look the descriptor up from the object's
      // own CIP type name.
      return createElementHandler(null, cipObject);
   }

   //
   // Implementation methods:
   //
   static SOAPElementHandler createElementHandler( CIPSoapTypeDescr typeDescr, Object cipObject )
      throws SOAPException
   {
      String cipTypeName = null;
      // Only jxobject instances carry a CIP type name; for other objects cipTypeName stays null
      // and the choice rests on the caller-supplied descriptor.
      if (cipObject instanceof jxobject)
      {
         try
         {
            cipTypeName = ((jxobject)cipObject).getCipTypeName();
         }
         catch (jxthrowable x)  { }

         // A jxthrowable from getCipTypeName is swallowed above, so it ends here as the same "not
         // a CIP object" error as a null name.
         if (cipTypeName == null)
         {
            throw new SOAPException("Java class " + cipObject.getClass().getName() +
               " does not represent a CIP object.");
         }

         // A registered custom factory takes precedence over the built-in handlers; a factory that
         // returns null falls through to them.
         SOAPElementHandler extHandler =
            getExternalElementHandler(typeDescr, cipObject, cipTypeName);
         if (extHandler != null)
         {
            return extHandler;
         }
      }

      if (typeDescr == null)
      {
         typeDescr = getTypeDescriptor(cipTypeName);
      }
      if (typeDescr instanceof CIPSoapStructTypeDescr)
      {
         // Use the descriptor of the object's exact CIP type rather than
         // the one passed in.
         typeDescr = getTypeDescriptor(cipTypeName); 
         return new CIPIESoapStructS11nHandler((CIPSoapStructTypeDescr) typeDescr, cipObject);
      }
      else if (typeDescr instanceof CIPSoapUnionDescr)
      {
         return new CIPIESoapUnionS11nHandler((CIPSoapUnionDescr) typeDescr, cipObject);
      }
      else if (typeDescr instanceof CIPSoapSequenceDescr)
      {
         return new CIPIESoapSeqS11nHandler((CIPSoapSequenceDescr) typeDescr, cipObject);
      }
      else if (typeDescr instanceof CIPSoapDictionaryDescr)
      {
         return new CIPIESoapDictS11nHandler((CIPSoapDictionaryDescr) typeDescr, cipObject);
      }
      else if (typeDescr instanceof CIPSoapArrayDescr)
      {
         return new CIPIESoapArrayS11nHandler((CIPSoapArrayDescr) typeDescr, cipObject);
      }
      else if (typeDescr instanceof CIPSoapGenericTypeDescr)
      {
         // A generic descriptor says nothing about layout, so the concrete type is read from the
         // object itself; a non-CIP object gets no handler and null is returned.
         if (!(cipObject instanceof jxobject))
         {
            return null;
         }

         String objectTypeName = null;
         try
         {
            objectTypeName = ((jxobject) cipObject).getCipTypeName();
         }
         catch (jxthrowable x)  { }

         CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();

         // If the registry has no descriptor for the object's name, control falls through to the
         // exception below instead of recursing.
         CIPSoapTypeDescr objectTypeDescr = registry.getTypeDescriptorByCIPName(objectTypeName);
         if (objectTypeDescr != null)
         {
            return createElementHandler(objectTypeDescr, cipObject);
         }
      }

      throw new SOAPException("Failed to create CIP SOAP element handler - unknown kind of CIP type.");
   }

   /**
    * Reads one attribute through its descriptor's getter: public getters are invoked directly,
    * non-public ones go through the registry's method access helper for the type. For an
    * InvocationTargetException the getter's own cause, not the wrapper, becomes the cause of the
    * SOAPException.
    */
   static Object extractChildAttributeValue(
      Object cipObject, CIPSoapTypeDescr typeDescr, CIPSoapAttributeDescr childAttr )
      throws SOAPException
   {
      Object childValue = null;
      Throwable exc = null;
      try
      {
         Method getMethod = childAttr.getGetMethod();
         if (Modifier.isPublic(getMethod.getModifiers()))
         {
            childValue = getMethod.invoke(cipObject);
         }
         else // have to go via CIP class helpers...
         {
            CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();
            CIPSoapMethodAccessHelper accessHelper =
               registry.getTypeMethodAccessHelper(typeDescr);
            childValue = accessHelper.callMethod(getMethod, cipObject);
         }     
      }
      catch (java.lang.reflect.InvocationTargetException x)
      {
         if (CIPIESoapVerbose.isLevelError())
         {
            x.printStackTrace();
         }

         exc = x.getCause();
      }
      catch (Exception x)
      {
         if (CIPIESoapVerbose.isLevelError())
         {
            x.printStackTrace();
         }

         exc = x;
      }

      if (exc != null)
      {
         throw new SOAPException(
            ("Failed to extract attribute \"" + childAttr.getName() +  "\" value of CIP object of type " +
             "\"" + typeDescr.getTypeName() +  "\""), exc);         
      }

      return childValue;
   }

   /**
    * Unlike the registry lookup it wraps, a missing descriptor is an error here, never a null
    * result.
    */
   private static CIPSoapTypeDescr getTypeDescriptor( String cipTypeName )
      throws SOAPException
   {
      CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();

      CIPSoapTypeDescr typeDescr = registry.getTypeDescriptorByCIPName(cipTypeName);
      if (typeDescr == null)
      {
         throw new SOAPException("Failed to find descriptor for CIP type \"" + cipTypeName + "\"");
      }

      return typeDescr;
   }

   /**
    * Returns null when no factory is registered for the CIP type name; the descriptor argument is
    * not consulted.
    */
   private static SOAPElementHandler getExternalElementHandler(
      CIPSoapTypeDescr typeDescr, Object cipObject, String cipTypeName )
   {
      // Try custom-implemented handler
      CIPIESoapExtensions extRegistry = CIPIESoapExtensions.getInstance();

      CIPIESoapS11nHandlerFactory handlerFactory =
         extRegistry.getS11nHandlerFactory(cipTypeName);
      if (handlerFactory == null)
      {
         return null;
      }
      return handlerFactory.createElementHandler(cipObject);
   }
}
