/*
 * Rebuilds a CIP structure from SAX events. The outer element yields the Java class name, either
 * from the constructor or from the element's type attribute. The class is then loaded, checked to
 * be a jxobject, instantiated, mapped to its structure descriptor and initialized. Each immediate
 * child is matched to a structure attribute by local name, decoded with that attribute's type and
 * assigned to the object. Children with no matching attribute, and everything inside them, are
 * skipped by depth counting.
 */
package com.lorlevik.cipxml;

import com.lorvitec.soap.util.sax.SAXUtils;
import com.lorlevik.cipjava.jxobject;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipsoaputil.CIPIESoapVerbose;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import wt.util.ClassCache;

/**
 * This class represents deserialization handler for CIP data structures.
 **/
class CIPIESoapStructDes11nHandler extends CIPIESoapBaseDes11nHandler
{
   //
   // CIPIESoapBaseDes11nHandler methods implementation.
   //
   public final void startElement( String nsUri, String localName, String qName, Attributes attrs )
      throws SAXException
   {
      // A class name passed to the constructor takes precedence over the type attribute in the
      // XML.
      if (mJavaClassName == null)
      {
         mJavaClassName = SAXUtils.getType(attrs);
      }
      if (mJavaClassName == null)
      {
         throw new SAXException("Failed to determine Java class name for element " + localName + ".");
      }

      Class javaClass = null;
      try
      {
         javaClass = ClassCache.getClass(mJavaClassName);
      }
      catch (Exception x)
      {
         throw new SAXException("Failed to get Java class from XML type " +
            mJavaClassName + " for element " + localName + ".");
      }

      // ClassCache may return null, so both null and a non-CIP class are rejected with the same
      // message.
      if ((javaClass == null) || !jxobject.class.isAssignableFrom(javaClass))
      {
         throw new SAXException("Java class " + mJavaClassName + " for element " +
            localName + " does not represent a CIP object.");
      }

      jxobject cipObject = CIPIESoapDes11nHelper.instantiateObject(javaClass);

      String cipTypeName = null;
      try
      {
         cipTypeName = cipObject.getCipTypeName();
      }
      catch (jxthrowable x)  { }

      // The descriptor comes from the instance's own CIP type name, so any descriptor passed to
      // the constructor is replaced here.
      CIPSoapTypeDescr typeDescr = CIPIESoapDes11nHelper.getTypeDescriptor(cipTypeName);
      if (!(typeDescr instanceof CIPSoapStructTypeDescr))
      {
         throw new SAXException("CIP type \"" + typeDescr.getTypeName() +
            "corresponding to Java type " + mJavaClassName + " is not a structure type.");
      }

      mStructDescr = (CIPSoapStructTypeDescr) typeDescr;
      // The object must be set before initializeObject, which calls the init method on
      // getCIPObject().
      setCIPObject(cipObject);
      initializeObject(javaClass);
   }

   public final void startChildElement( String nsUri, String localName, String qName, Attributes attrs )
      throws SAXException
   {
      // Depth is counted for every child, skipped or not, so the matching end event can tell when
      // a skipped subtree closes.
      mChildDepth++;

      if (mIsChildSkipped)
      {
         return;
      }

      if (startNonImmediateChildElement(nsUri, localName, qName, attrs))
      {
         return;
      }

      // An unknown element name is tolerated: the child and its whole subtree are ignored rather
      // than failing the parse.
      mChildAttr = mStructDescr.findAttribute(localName);
      if (mChildAttr == null)
      {
         mIsChildSkipped = true;
         return;
      }

      CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();

      mChildTypeDescr = mChildAttr.getTypeDescriptor(registry);
      if (mChildTypeDescr == null)
      {
         throw new SAXException("Failed to find type descriptor for attribute \"" +
            mChildAttr.getName() + "\" of structure type \"" + mStructDescr.getTypeName() + "\"");
      }

      startCIPChildElement(mChildTypeDescr, nsUri, localName, qName, attrs);
   }

   public final void endChildElement( String nsUri, String localName, String qName )
      throws SAXException
   {
      if (mIsChildSkipped)
      {
         // Example: an unknown child raises depth to 1, and a nested element inside it raises
         // depth to 2 and back to 1; only the outer end brings it to 0 and resumes normal
         // handling.
         if (--mChildDepth == 0)
         {
            mIsChildSkipped = false;
         }

         return;
      }

      mChildDepth--;
      if (endNonImmediateChildElement(nsUri, localName, qName))
      {
         return;
      }

      Object childValue = endCIPChildElement(mChildTypeDescr, nsUri, localName, qName);
      // A null decoded value leaves the attribute as the constructor and init method set it.
      if (childValue != null)
      {
         CIPIESoapDes11nHelper.assignChildAttributeValue(
            getCIPObject(), mStructDescr, childValue, mChildAttr);
      }

      // Cleared so the next child starts without a stale attribute or type.
      mChildAttr = null;
      mChildTypeDescr = null;
   }

   public final void childCharacters( char[] text, int start, int length )
      throws SAXException
   {
      if (mIsChildSkipped)
      {
         return;
      }

      processCIPChildCharacters(mChildTypeDescr, text, start, length);
   }


   //
   // Internal methods.

   CIPIESoapStructDes11nHandler( CIPSoapStructTypeDescr structDescr, String javaClassName )
   {
      mStructDescr = structDescr;
      mJavaClassName = javaClassName;
   }

   CIPIESoapStructDes11nHandler( String javaClassName )
   {
      mJavaClassName = javaClassName;
   }

   /**
    * Runs the descriptor's init method, if there is one, through the access helper registered for
    * the concrete Java class rather than for the descriptor's type.
    */
   private final void initializeObject( Class javaClass )
      throws SAXException
   {
      Exception exc = null;
      try
      {
         Method initMethod  = mStructDescr.getInitMethod();
         if (initMethod != null)
         {
            CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();
            CIPSoapMethodAccessHelper accessHelper =
               registry.getClassMethodAccessHelper(javaClass);

            accessHelper.callMethod(initMethod, getCIPObject());
         }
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

         exc = null;
      }

      if (exc != null)
      {
         throw new SAXException(("Failed to initialize CIP object of type \"" +
            mStructDescr.getTypeName() + "\""), exc);         
      }
   }

   //
   // Per-instance data.
   //
   private String mJavaClassName = null;
   private CIPSoapStructTypeDescr mStructDescr = null;
   private CIPSoapAttributeDescr mChildAttr = null;
   private CIPSoapTypeDescr mChildTypeDescr = null;
   private int mChildDepth = 0;
   /**
    * True while inside a child whose name matches no attribute of the structure.
    */
   private boolean mIsChildSkipped = false;
}
