/*
 * Base for SAX handlers that rebuild objects from SOAP XML. The element-based conversion methods
 * always throw, and every SAX callback does nothing until a subclass overrides it. The base holds
 * the object being built and at most one nested deserializer for a child element whose type is not
 * basic. Subclasses call startCIPChildElement, processCIPChildCharacters and endCIPChildElement
 * for each immediate child. Basic types collect their text here and are converted with
 * SOAPUtils.recastObject at the end, while other types go to a nested handler that receives events
 * until it reports finished and then yields its value. The NonImmediate methods let subclasses
 * route events for deeper elements to that handler.
 */
package com.lorlevik.cipxml;

import com.lorvitec.soap.SAXSOAPElementHandler;
import com.lorvitec.soap.util.SOAPUtils;
import com.lorvitec.soap.util.sax.SAXObjectDeserializer;
import com.lorvitec.soap.util.sax.SAXUtils;
import com.lorlevik.cipsoaputil.CIPIESoapVerbose;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class CIPIESoapBaseDes11nHandler 
    implements SAXSOAPElementHandler, Serializable
{
    public final javax.xml.soap.SOAPElement objectToElement (
                                        String prefix, 
                                        Object object, 
                                        javax.xml.soap.SOAPElement parentElem,
                                        javax.xml.soap.SOAPMessage msg)
        throws javax.xml.soap.SOAPException
    {
        throw new java.lang.RuntimeException ("CIPIESoapBaseDes11nHandler." +
                                              "objectToElement: not implemented");
    }
    
    public final Object elementToObject (javax.xml.soap.SOAPElement element,
                                         javax.xml.soap.SOAPMessage msg)
        throws javax.xml.soap.SOAPException
    {
        throw new java.lang.RuntimeException ("CIPIESoapBaseDes11nHandler." +
                                              "elementToObject: not implemented");
    }

    public void startElement(java.lang.String nsUri, 
                             java.lang.String localName, 
                             java.lang.String qName, 
                             org.xml.sax.Attributes attrs) 
        throws org.xml.sax.SAXException
    {
        // This is a no op implementation
    }

    public void endElement(java.lang.String nsUri, 
                           java.lang.String localName, 
                           java.lang.String qName) 
        throws org.xml.sax.SAXException
    {
        // This is a no op implementation
    }

    public void characters(char[] text, 
                           int start, 
                           int length) 
        throws org.xml.sax.SAXException
    {
        // This is a no op implementation
    }

    public void startChildElement(java.lang.String nsUri, 
                                  java.lang.String localName, 
                                  java.lang.String qName, 
                                  org.xml.sax.Attributes attrs)
        throws org.xml.sax.SAXException
    {
        // This is a no op implementation
    }

    public void endChildElement(java.lang.String nsUri, 
                                java.lang.String localName, 
                                java.lang.String qName) 
        throws org.xml.sax.SAXException
    {
        // This is a no op implementation
    }

    public void childCharacters(char[] text, 
                                int start, 
                                int length) 
        throws org.xml.sax.SAXException
    {
        // This is a no op implementation
    }

    /**
     * Returns whatever the subclass set, which is null before setCIPObject and may still be only
     * partly filled.
     */
    public Object getSAXObject()
    {
        return mCIPObject;
    }

    protected CIPIESoapBaseDes11nHandler ()
    {
    }

    final void setCIPObject (Object cipObject)
    {
        mCIPObject = cipObject;
    }

    final Object getCIPObject ()
    {
        return mCIPObject;
    }

    /**
     * True means a nested handler exists, so the element lies inside a child being parsed and has
     * been forwarded; false means the caller must treat it as an immediate child.
     */
    protected final boolean startNonImmediateChildElement (String nsUri,
                                                           String localName,
                                                           String qName,
                                                           Attributes attrs)
        throws SAXException
    {
        if (mChildIEHandler == null)
        {
            return false;
        }

        mChildIEHandler.startElement (nsUri, localName, qName, attrs);

        return true;
    }

    protected final boolean endNonImmediateChildElement (String nsUri,
                                                         String localName,
                                                         String qName)
        throws SAXException
    {
        if (mChildIEHandler == null)
        {
            return false;
        }

        mChildIEHandler.endElement (nsUri, localName, qName);

        // Returns true while the nested handler still has open elements, so the caller ignores
        // this end; false once the handler reports finished.
        return !mChildIEHandler.finished ();
    }

    protected final void startCIPChildElement (CIPSoapTypeDescr childTypeDescr, 
                                               String nsUri,
                                               String localName,
                                               String qName,
                                               Attributes attrs)
        throws SAXException
    {
        CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance ();

        // Every descriptor that is not basic, generic ones included, gets a nested handler; basic
        // ones collect text directly in this object.
        if (!(childTypeDescr instanceof CIPSoapBasicTypeDescr))
        {
            // Non-basic types are parsed by a child element handler
            //
            SAXSOAPElementHandler childElemHandler = 
                CIPIESoapDes11nHelper.createElementHandler (childTypeDescr,
                                                            attrs);

            startChildHandlerElement (childElemHandler, nsUri, localName,
                                      qName, attrs);
        }
        else
        {
            // For the basic types, reset the text collected for the child.
            //
            mChildText = null;
            mChildTextBuffer = null;
        }
    }

    protected final void startChildHandlerElement (
                                SAXSOAPElementHandler childElemHandler,
                                String nsUri, 
                                String localName,
                                String qName, 
                                Attributes attrs)
        throws SAXException
    {
        if (childElemHandler == null)
        {
            // Generic objects use the default deserializer
            //
            mChildIEHandler = SAXUtils.getHandler (nsUri, localName,
                                                   qName, attrs);
        }
        else
        {
            mChildIEHandler = SAXUtils.setSAXSOAPElementHandler (
                                                    childElemHandler);
        }

        // The nested handler also receives the child's own start tag, so it begins in the same
        // state as a top-level handler would.
        mChildIEHandler.startElement (nsUri, localName, qName, attrs);
    }

    protected final Object endCIPChildElement (CIPSoapTypeDescr childTypeDescr,
                                               String nsUri,
                                               String localName,
                                               String qName)
        throws SAXException
    {
        Object childValue = null;

        CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance ();

        if (!(childTypeDescr instanceof CIPSoapBasicTypeDescr))
        {
            childValue = endChildHandlerElement (nsUri, localName, qName);
        }
        else
        {
            // The buffer exists only when text arrived in several chunks; a single chunk stays in
            // mChildText alone.
            if (mChildTextBuffer != null)
            {
                mChildText = mChildTextBuffer.toString ();
            }

            // For basic types, recast the object from string to an object
            //
            String childCIPType = childTypeDescr.getTypeName ();
            // Only the five listed type names get a recast code, and the code is passed unchanged
            // to SOAPUtils.recastObject; any other basic type name leaves -1, skips the conversion
            // and returns null.
            int ieElemType = -1;

            if (childCIPType.equals ("bool"))
            {
                ieElemType = 2;
            }
            else if (childCIPType.equals ("int"))
            {
                ieElemType = 10;
            }
            else if (childCIPType.equals ("long"))
            {
                ieElemType = 6;
            }
            else if (childCIPType.equals ("real"))
            {
                ieElemType = 4;
            }
            else if (childCIPType.equals ("string"))
            {
                ieElemType = 17;
            }

            if (ieElemType >= 0)
            {
                try
                {
                    childValue = SOAPUtils.recastObject (ieElemType, mChildText);
                }
                catch (Exception x)
                {
                    if (CIPIESoapVerbose.isLevelError ())
                    {
                        x.printStackTrace ();
                    }

                    throw new SAXException (x);
                }
                finally
                {
                    // Clearing in finally means the next child starts with no leftover text, even
                    // after a conversion failure.
                    mChildText = null;
                    mChildTextBuffer = null;
                }
            }
        }

        return childValue;
    }

    protected final Object endChildHandlerElement (String nsUri,
                                                   String localName,
                                                   String qName)
        throws SAXException
    {
        // Precondition: a nested handler was started for this child. Its value is taken and the
        // slot is cleared so the next sibling starts fresh.
        assert (mChildIEHandler != null);

        mChildIEHandler.endElement (nsUri, localName, qName);

        assert (mChildIEHandler.finished ());

        Object childValue = mChildIEHandler.getValue ();
        
        mChildIEHandler = null;

        return childValue;
    }

    protected final void processCIPChildCharacters (CIPSoapTypeDescr childTypeDescr, 
                                                    char[] text,
                                                    int start,
                                                    int length)
        throws SAXException
    {
        CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance ();

        if (!(childTypeDescr instanceof CIPSoapBasicTypeDescr))
        {
            processChildHandlerCharacters (text, start, length);
        }
        else
        {
            // SAX may split text into several calls. The first chunk is kept as a String, and a
            // StringBuffer is created only when a second chunk arrives, so "12" followed by "34"
            // gives "1234".
            if (mChildText == null)
            {
                mChildText = new String (text, start, length);
            }
            else
            {
                if (mChildTextBuffer == null)
                {
                    mChildTextBuffer = new StringBuffer (mChildText);
                }

                mChildTextBuffer.append (text, start, length);
            }
        }
    }

    protected final void processChildHandlerCharacters (char[] text, 
                                                        int start, 
                                                        int length)
        throws SAXException
    {
        processUnknownChildCharacters (text, start, length);
    }

    protected final void processUnknownChildCharacters (char[] text, 
                                                        int start, 
                                                        int length)
        throws SAXException
    {
        // Character data that arrives when no nested handler is active is dropped.
        if (mChildIEHandler != null)
        {
            mChildIEHandler.characters (text, start, length);
        }
    }

    private Object mCIPObject = null;

    /**
     * Non-null only between the start and the end of a non-basic child.
     */
    private SAXObjectDeserializer mChildIEHandler = null;
    private String mChildText = null;
    private StringBuffer mChildTextBuffer = null;
}
