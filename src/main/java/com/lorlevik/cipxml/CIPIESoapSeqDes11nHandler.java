/*
 * Rebuilds a CIP sequence from SAX events. The outer element creates an empty collection and
 * resolves the element type. Each immediate item child is decoded with that type and stored at the
 * next index through the sequence's set method. Items are indexed by their order in the XML, so
 * the Nth item, nil or not, lands at index N-1.
 */
package com.lorlevik.cipxml;

import com.lorlevik.cipsoaputil.CIPIESoapVerbose;
import com.lorvitec.soap.util.sax.SAXUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class represents a deserialization handler for CIP sequences.
 **/
class CIPIESoapSeqDes11nHandler extends CIPIESoapBaseDes11nHandler
{
   //
   // CIPIESoapBaseDes11nHandler methods implementation.
   //
   public final void startElement( String nsUri, String localName, String qName, Attributes attrs )
      throws SAXException
   {
      // The collection must exist before any child arrives, since every item is stored into it by
      // index.
      Object cipObject = CIPIESoapDes11nHelper.createDataCollection(mSeqDescr);
      setCIPObject(cipObject);

      CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();
      mElemTypeDescr = mSeqDescr.getElemTypeDescriptor(registry);
      if (mElemTypeDescr == null)
      {
         throw new SAXException("Failed to find element type descriptor for sequence \"" +
            mSeqDescr.getTypeName() + "\"");
      }
   }

   public final void startChildElement( String nsUri, String localName, String qName, Attributes attrs )
      throws SAXException
   {
      // Elements nested below an immediate item are handled by the base class and do not advance
      // the index.
      if (startNonImmediateChildElement(nsUri, localName, qName, attrs))
      {
         return;
      }

      // A nil item (xsi:nil, as the writer marks a null element) is a null element.
      mNilChild = SAXUtils.isNull(attrs);
      if (!mNilChild)
      {
         startCIPChildElement(mElemTypeDescr, nsUri, localName, qName, attrs);
      }
      // mIndex starts at -1, so the first item is stored at 0, the second at 1; a nil item still
      // takes its slot.
      mIndex++;
   }

   public final void endChildElement( String nsUri, String localName, String qName )
      throws SAXException
   {
      if (endNonImmediateChildElement(nsUri, localName, qName))
      {
         return;
      }

      // The flag set at the item's start is cleared here so the next item begins without it.
      if (mNilChild)
      {
         mNilChild = false;
         assignSeqElementValue(null);
         return;
      }

      Object elemValue = endCIPChildElement(mElemTypeDescr, nsUri, localName, qName);
      assignSeqElementValue(elemValue);
   }

   public final void childCharacters( char[] text, int start, int length )
      throws SAXException
   {
      processCIPChildCharacters(mElemTypeDescr, text, start, length);
   }


   //
   // Internal methods.

   CIPIESoapSeqDes11nHandler( CIPSoapSequenceDescr seqDescr )
   {
      mSeqDescr = seqDescr;
   }

   /**
    * Calls the sequence's set method with the current index and value. An Exception cause of
    * InvocationTargetException becomes the SAXException's cause; any other cause keeps the wrapper
    * instead.
    */
   private final void assignSeqElementValue( Object elemValue )
      throws SAXException
   {
      Exception exc = null;
      try
      {
         Method setMethod = mSeqDescr.getSetMethod();
         setMethod.invoke(getCIPObject(), new Integer(mIndex), elemValue);
      }
      catch (java.lang.reflect.InvocationTargetException x)
      {
         if (CIPIESoapVerbose.isLevelError())
         {
            x.printStackTrace();
         }

         Throwable cause = x.getCause();
         if (cause instanceof Exception)
         {
            exc = (Exception) cause;
         }
         else
         {
            exc = x;
         }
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
         throw new SAXException(("Failed to set element with index " + mIndex +
            " to CIP sequence \"" + mSeqDescr.getTypeName() + "\"."), exc);         
      }
   }


   //
   // Per-instance data.
   //
   private CIPSoapSequenceDescr mSeqDescr = null;
   private CIPSoapTypeDescr mElemTypeDescr = null;
   /**
    * Index of the item being read; -1 until the first item starts.
    */
   private int mIndex = -1;
   private boolean mNilChild = false;
}
