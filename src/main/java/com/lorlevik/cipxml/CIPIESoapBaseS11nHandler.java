/*
 * Base for handlers that write objects into a SOAP message; converting an element back to an
 * object always throws. It creates child elements that carry a type attribute or an array-type
 * attribute, and it writes child values. Basic types become plain text. Other types go to
 * SOAPUtils.objectToElement either through a handler from CIPIESoapS11nHelper or, when none is
 * made, as the raw value. The object to write is fixed at construction and read by subclasses
 * through getCIPObject.
 */
package com.lorlevik.cipxml;

import com.lorvitec.soap.SOAPElementHandler;
import com.lorvitec.soap.util.SOAPUtils;
import com.lorlevik.cipsoaputil.CIPIESoapVerbose;

import java.io.Serializable;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

public abstract class CIPIESoapBaseS11nHandler 
    implements SOAPElementHandler, Serializable
{
    public final Object elementToObject (javax.xml.soap.SOAPElement element,
                                         javax.xml.soap.SOAPMessage msg)
        throws javax.xml.soap.SOAPException
    {
        throw new java.lang.RuntimeException ("CIPIESoapBaseDes11nHandler." +
                                              "elementToObject: not implemented");
    }

    protected final SOAPElement createElementWithType (String      name,
                                                       String      elemType,
                                                       SOAPElement parent,
                                                       SOAPMessage message)
        throws SOAPException
    {
        SOAPElement element = parent.addChildElement (name);

        // The attribute named by SOAPUtils._TYPE_NAME carries the given type string unchanged.
        element.addAttribute (SOAPUtils._TYPE_NAME, elemType);

        return element;
    }

    protected final SOAPElement createElementWithTypeFromObject (String name,
                                                                 SOAPElement parent,
                                                                 SOAPMessage message)
        throws SOAPException
    {
        // The type name is the runtime class name of the wrapped object after a "wc:" prefix, so
        // the wrapped object must be non-null here.
        String xmlType = "wc:" + mCIPObject.getClass().getName ();

        return createElementWithType (name, xmlType, parent, message);
    }

    protected final SOAPElement createElementWithArrayType (
                                                String      name,
                                                String      arrayEntryType,
                                                int         arraySize,
                                                SOAPElement parent,
                                                SOAPMessage message)
        throws SOAPException
    {
        SOAPElement element = parent.addChildElement (name);

        // The entry type and count are joined, so "xsd:int" with size 6 gives "xsd:int[6]".
        element.addAttribute (SOAPUtils._ARRTYPE_NAME,
                              arrayEntryType + "[" + arraySize + "]");

        return element;
    }

    protected final SOAPElement createElementWithArrayType (
                                                String      name,
                                                CIPSoapTypeDescr entryTypeDescr,
                                                int         arraySize,
                                                SOAPElement parent,
                                                SOAPMessage message)
        throws SOAPException
    {
        String arrayEntryType = null;

        // Generic and basic entries use their XML type name under "xsd:", structs are declared as
        // "xsd:anyType", and every other descriptor kind uses its XML type name under "wc:".
        if ((entryTypeDescr instanceof CIPSoapGenericTypeDescr) ||
            (entryTypeDescr instanceof CIPSoapBasicTypeDescr))
        {
            arrayEntryType = "xsd:" + entryTypeDescr.getXMLTypeName ();
        }
        else if (entryTypeDescr instanceof CIPSoapStructTypeDescr)
        {
            arrayEntryType = "xsd:anyType";
        }
        else
        {
            arrayEntryType = "wc:" + entryTypeDescr.getXMLTypeName ();
        }

        return createElementWithArrayType (name, arrayEntryType, arraySize,
                                           parent, message);
    }

    protected final void processCipChildValue (String childName, 
                                               Object childValue,
                                               CIPSoapTypeDescr childTypeDescr,
                                               SOAPElement element,
                                               SOAPMessage message)
        throws SOAPException
    {
        CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance ();

        if (!(childTypeDescr instanceof CIPSoapBasicTypeDescr))
        {
            SOAPElementHandler childHandler = 
                CIPIESoapS11nHelper.createElementHandler (childTypeDescr,
                                                          childValue);
            // When no dedicated handler is made, the value itself is passed to
            // SOAPUtils.objectToElement.
            Object childHandlerOrValue = (childHandler == null ? childValue : childHandler);

            processChildValue (childName, childHandlerOrValue, 
                               element, message);
        }
        else
        {
            SOAPElement childElem = element.addChildElement (childName);
            // A null basic value or an empty string gives an element with no text node.
            String childStrVal = (childValue == null ? "" : childValue.toString ());

            if (childStrVal.length () > 0)
            {
                childElem.addTextNode (childValue.toString ());
            }
        }
    }

    protected final void processChildValue (String childName, 
                                            Object childHandlerOrValue,
                                            SOAPElement element,
                                            SOAPMessage message)
        throws SOAPException
    {
        try
        {
            SOAPUtils.objectToElement (childName, 
                                       childHandlerOrValue, 
                                       element, 
                                       message);
        }
        catch (SOAPException x)
        {
            if (CIPIESoapVerbose.isLevelError ())
            {
                x.printStackTrace ();
            }

            throw x;
        }
        catch (Exception x)
        {
            if (CIPIESoapVerbose.isLevelError ())
            {
                x.printStackTrace ();
            }

            throw new SOAPException (x);
        }
    }

    protected final Object getCIPObject ()
    {
        return mCIPObject;
    }

    protected CIPIESoapBaseS11nHandler (Object cipObject)
    {
        mCIPObject = cipObject;
    }

    private Object mCIPObject = null;
}
