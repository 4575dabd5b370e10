/*
 * Writes a CIP sequence as one element whose array type records the element type and size,
 * followed by one item child per position. Size and elements are read through the get-size and get
 * methods named in the sequence descriptor. A null element still produces an item, marked xsi:nil,
 * so positions are kept and a reader can map the Nth item back to index N-1.
 */
package com.lorlevik.cipxml;

import com.lorlevik.cipsoaputil.CIPIESoapVerbose;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.xml.XMLConstants;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPMessage;

/**
 * Handles serialization of CIP sequences.
 **/
class CIPIESoapSeqS11nHandler extends CIPIESoapBaseS11nHandler
{
   //
   // CIPIESoapBaseS11nHandler methods implementation
   //
   public final SOAPElement objectToElement(
      String name, Object object, SOAPElement parent, SOAPMessage message )
      throws SOAPException
   {
      // The size is read once up front; it fixes both the declared array size and the loop bound.
      int seqSize = determineSeqSize();

      CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();
      CIPSoapTypeDescr elemTypeDescr = mSeqDescr.getElemTypeDescriptor(registry);  
      // The array type attribute is written with the full size; null elements are written as nil
      // items below.
      SOAPElement element = createElementWithArrayType(name, elemTypeDescr, seqSize, parent, message);

      for (int iE = 0; iE < seqSize; iE++)
      {
         // Each element is fetched by index through the descriptor's get method on the handler's
         // own CIP object.
         Object elemValue = extractSeqElementValue(iE);
         // A null element produces an empty nil "item" child, so a reader sees as many items as the
         // declared size.
         if (elemValue != null)
         {
            // Non-null elements are written by the base class using the sequence's element type
            // descriptor.
            processCipChildValue(ELEM_NAME_ITEM, elemValue, elemTypeDescr, element, message);
         }
         else
         {
            SOAPElement nilItem = element.addChildElement(ELEM_NAME_ITEM);
            // The nil attribute is qualified with the XML Schema instance namespace under the xsi
            // prefix, which the sequence reader checks before storing a null.
            nilItem.addAttribute(SOAPFactory.newInstance().createName("nil", "xsi",
               XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI), "true");
         }
      }

      return element;
  }


   //
   // Internal methods.

   public CIPIESoapSeqS11nHandler( CIPSoapSequenceDescr seqDescr, Object cipObject )
   {
      super(cipObject);

      mSeqDescr = seqDescr;
   }

   /**
    * A non-Integer return or an exception from the size method becomes a SOAPException, with an
    * InvocationTargetException unwrapped to its cause. A null return makes intValue throw, and
    * that is caught the same way.
    */
   private final int determineSeqSize()
      throws SOAPException
   {
      Throwable exc = null;
      int seqSize = 0;
      try
      {
         Method getSizeMethod = mSeqDescr.getGetSizeMethod();
         Integer seqSizeObj = (Integer)getSizeMethod.invoke(getCIPObject());
         seqSize = seqSizeObj.intValue();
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
         throw new SOAPException("Failed to determine size of CIP sequence \"" +
            mSeqDescr.getTypeName() + "\".", exc);
      }

      return seqSize;
   }

   /**
    * The index is boxed into an Integer for the reflective get method; failures are reported with
    * the index and the sequence type name.
    */
   private final Object extractSeqElementValue( int index )
      throws SOAPException
   {
      Throwable exc = null;
      Object elemValue = null;
      try
      {
         Method getMethod = mSeqDescr.getGetMethod();
         elemValue = getMethod.invoke(getCIPObject(), new Integer(index));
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
         throw new SOAPException(("Failed to extract element with index " + index +
            "from CIP sequence \"" + mSeqDescr.getTypeName() + "\"."), exc);         
      }

      return elemValue;
   }


   //
   // Per-instance data.
   //
   private CIPSoapSequenceDescr mSeqDescr = null;

   //
   // Constants:
   //
   private static final String ELEM_NAME_ITEM = "item";   
}
