/*
 * Public entry points that turn a CIP object into a SOAP XML stream and back. Writing builds an
 * empty local SOAP message on the output stream, wraps a jxobject in the handler chosen by
 * CIPIESoapS11nHelper, renders it as the Top element of the body and writes the message out.
 * Reading parses the stream as a SOAP response with the SAX message reader and returns its object.
 * Both paths wrap every failure in CIPIESoapException and can print heap figures when memory
 * debugging is on.
 */
package com.lorlevik.cipxml;

import com.lorvitec.soap.SAXSOAPElementHandler;
import com.lorvitec.soap.SOAPElementHandler;
import com.lorvitec.soap.util.IESOAPUtils;
import com.lorvitec.soap.util.SOAPUtils;
import com.lorvitec.soap.util.sax.SAXSOAPMessage;
import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipsoaputil.CIPIESoapVerbose;
import com.lorlevik.cipxmlinit.S11nStaticInitializer;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.Properties;

import javax.xml.soap.SOAPMessage;

/**
 * This class contains methods used for serialization, deserialization of CIP objects.
 **/
public class CIPIESoapSerializer
{
   //
   // Static methods.
   //

   /**
    * Deserializes XML stream into CIP object.
    * @param inputStream XML stream to deserialize
    * @return deserialized CIP object
    * @exception CIPIESoapException if failed to deserialize the XML stream
    **/   
   public static Object readObjectFromXML( InputStream inputStream )
      throws CIPIESoapException
   {   
      try
      {
         if (mDebugMemoryUsage)
         {
            printMemoryUsage("CIPIESoapSerializer.readObjectFromXML", "Begin", null);
         }

         // Must run before readSOAPResponse so the parse uses this package setting.
         SOAPUtils.setSoapClass("com.lorlevik.cipxml");

         SAXSOAPMessage saxMsg = SAXSOAPMessage.readSOAPResponse(inputStream);
         Object result = saxMsg.getObject();

         if (mDebugMemoryUsage)
         {
            printMemoryUsage(null, "End", "");
         }

         return result;
      }
      catch (Exception x)
      {
         // The failure-path printout has its own guard, so an error inside it cannot replace the
         // exception being reported.
         if (mDebugMemoryUsage)
         {
            try
            {
               printMemoryUsage(null, "On Exception", "");
            }
            catch (Exception xx)
            {
            } // don't confuse original exception following this.
         }
  
         if (CIPIESoapVerbose.isLevelError())
         {
            x.printStackTrace();
         }
  
         throw new CIPIESoapException(x);
      }
   }

   /**
    * Serializes CIP object into XML stream.
    * @param outputStream XML stream to serialize the  CIP object to
    * @param object CIP object to serialize
    * @exception CIPIESoapException if failed to serialize the CIP object
    **/   
   public static void writeObjectToXML( OutputStream outputStream, Object object )
      throws CIPIESoapException
   {
      try
      {
         if (mDebugMemoryUsage)
         {
            printMemoryUsage("CIPIESoapSerializer.writeObjectToXML", "Begin", null);
         }

         SOAPMessage message = SOAPUtils.newEmptyLocalMessage(outputStream);

         // Non-CIP objects get no handler and are passed to objectToElement unchanged, leaving
         // their serialization to the SOAP utilities.
         SOAPElementHandler topHandler = createTopS11nHandler(object);
         if (topHandler != null)
         {
            object = topHandler;
         } 

         IESOAPUtils.objectToElement(TOP_ELEMENT_NAME, object, SOAPUtils.getSOAPBody(message), message);

         if (mDebugMemoryUsage)
         {
            printMemoryUsage(null, "Before writeTo", null);
         }

         SOAPUtils.writeTo(message, outputStream);

         if (mDebugMemoryUsage)
         {
            printMemoryUsage(null, "End", "");
         }
      }
      catch (Exception x)
      {
         if (mDebugMemoryUsage)
         {
            try
            {
               printMemoryUsage(null, "On Exception", "");
            }
            catch (Exception xx)
            {
            } // don't confuse original exception following this.
         }

         if (CIPIESoapVerbose.isLevelError())
         {
            x.printStackTrace();
         }

         throw new CIPIESoapException(x);
      }
   }

   /**
    * Enables debugging printout of memory usage while performing
    * XML stream serialization, deserialization.
    * @param debug switch to enable/disable debug printout
    **/   
   public static void setDebugMemoryUsage( boolean debug )
   {
      // Overrides the value read from the system property at class load and applies to later
      // calls.
      mDebugMemoryUsage = debug;
   }

   //
   // Implementation methods:
   //
   private static SAXSOAPElementHandler createTopDes11nHandler( String xmlTypeName )
      throws Exception
   {
      if (xmlTypeName == null)
      {
         return null; 
      }

      return CIPIESoapDes11nHelper.createElementHandler(xmlTypeName);
   }

   private static  SOAPElementHandler createTopS11nHandler( Object object )
      throws Exception
   {
      if (!(object instanceof jxobject))
      {
         return null; 
      }

      return CIPIESoapS11nHelper.createElementHandler(object);
   }

   /**
    * A non-null firstMsg forces a garbage collection and opens a banner; a non-null lastMsg closes
    * it, printing its text only if non-empty. Figures are padded to at least nine integer digits,
    * so 1048576 prints as 001,048,576 under an English default locale.
    */
   private static void printMemoryUsage( String firstMsg, String msg, String lastMsg )
      throws Exception
   {
      NumberFormat nf = NumberFormat.getInstance();
      nf.setMinimumIntegerDigits(9);

      if (firstMsg != null)
      {
         System.gc();

         System.out.println("");
         System.out.println("***************************************************************");
         System.out.println("*** " + firstMsg);
      }

      System.out.println(
         ("*** mem total " + nf.format(Runtime.getRuntime().totalMemory()) + "; free: " +
          nf.format(Runtime.getRuntime().freeMemory()) + " - " + msg));

      if (lastMsg != null)
      {
         if (lastMsg.length() > 0)
            System.out.println("*** " + lastMsg);
         System.out.println("***************************************************************");
      }
   }


   //
   // Constants:
   //
   private static final String TOP_ELEMENT_NAME = "Top";
   /**
    * Defaults to false; the static block below replaces it from the system property.
    */
   private static boolean mDebugMemoryUsage = false;

   //
   // Static inits:
   //
   static
   {
      // Runs once when the class is initialized, which completes before the first static method
      // call.
      S11nStaticInitializer.initialize();

      try
      {
         Properties systemProps = System.getProperties();
         String propDebugMem = systemProps.getProperty(
            "com.lorlevik.cipsoapie.debugMemoryUsage", "false");
         // Only the exact string "true" enables the printout; "TRUE" or an absent property leaves
         // it off.
         mDebugMemoryUsage = propDebugMem.equals("true");
      }
      catch (Throwable x)
      {
         x.printStackTrace(System.err);
         // Any failure here leaves the class unusable: this error is reported, and later uses of
         // the class fail with NoClassDefFoundError.
         throw new ExceptionInInitializerError(x);
      }  
   }
}
