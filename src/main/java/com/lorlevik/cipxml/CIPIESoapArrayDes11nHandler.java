/*
 * Rebuilds an array object from SOAP XML through SAX callbacks, filling it one entry at a time in
 * row-major order. startElement creates the collection from the array descriptor, looks up the
 * element type descriptor and primes an index counter. Each immediate child start advances that
 * counter, and each child end converts the child's value and stores it through the descriptor's
 * reflective set method at the current indices. Events for deeper elements are forwarded to the
 * nested handler kept by the base class, which also collects text for basic element types.
 * startElement must run before any child callback, since it allocates the index and argument
 * arrays.
 */
package com.lorlevik.cipxml;

import com.lorlevik.cipsoaputil.CIPIESoapVerbose;

import java.lang.reflect.InvocationTargetException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class CIPIESoapArrayDes11nHandler extends CIPIESoapBaseDes11nHandler
{
    public final void startElement (String nsUri, 
                                    String localName, 
                                    String qName, 
                                    Attributes attrs) 
        throws SAXException
    {
        // The collection becomes this handler's result through setCIPObject, so getSAXObject
        // returns it even while it is still being filled.
        Object cipObject = CIPIESoapDes11nHelper.createDataCollection (
                                                    mArrayDescr);

        setCIPObject (cipObject);

        CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance ();

        mElemTypeDescr = mArrayDescr.getElemTypeDescriptor (registry);

        // Without an element descriptor no child could be converted, so parsing stops before any
        // child is read.
        if (mElemTypeDescr == null)
        {
            throw new SAXException ("Failed to find element type descriptor " + 
                                    "for array \"" + mArrayDescr.getTypeName () +
                                    "\"");
        }

        int[] dimentions = mArrayDescr.getDimentions ();
        int nDims = dimentions.length;

        mIndices = new int[nDims];

        for (int iD=0; iD<nDims; iD++)
        {
            mIndices[iD] = 0;
        }

        // The last index starts at -1 so that the first increment in startChildElement gives all
        // zeros; with dimensions {2,3} the first child gets {0,0}, where starting at 0 would give
        // {0,1}.
        mIndices[nDims-1] = -1;

        // One slot per dimension for the boxed indices plus a final slot for the value, matching
        // the argument order of the set method.
        mSetMethodArgs = new Object[nDims+1];
    }

    public final void startChildElement (String nsUri, 
                                         String localName, 
                                         String qName, 
                                         Attributes attrs) 
        throws SAXException
    {
        // An active nested handler means this element lies deeper inside a child, so it is
        // forwarded and the indices stay unchanged.
        if (startNonImmediateChildElement (nsUri, localName, qName, attrs))
        {
            return;
        }

        startCIPChildElement (mElemTypeDescr, nsUri, localName, qName, attrs);

        int[] dimentions = mArrayDescr.getDimentions ();
        int nDims = dimentions.length;

        // Advances the indices like an odometer with the last dimension fastest; with dimensions
        // {2,3} and indices {0,2}, the last index wraps to 0 and the first becomes 1, giving
        // {1,0}.
        int iD = nDims - 1;

        for (; iD>=0; iD--)
        {
            mIndices[iD] += 1;

            if (mIndices[iD] < dimentions[iD])
            {
                break;
            }

            mIndices[iD] = 0;
        }

        // iD drops below zero only when every dimension wrapped, that is, when more children
        // arrive than the product of the dimensions, such as a seventh child for {2,3}.
        if (iD < 0)
        {
            throw new SAXException ("Too many elements in array \"" +
                                    mArrayDescr.getTypeName () + "\"");
        }
    }

    public final void endChildElement (String nsUri, 
                                       String localName, 
                                       String qName) 
        throws SAXException
    {
        // This returns true while the nested handler still has open elements, so only the end of
        // an immediate child reaches the assignment.
        if (endNonImmediateChildElement (nsUri, localName, qName))
        {
            return;
        }

        Object elemValue = endCIPChildElement (mElemTypeDescr, nsUri,
                                               localName, qName);

        assignArrayElementValue (elemValue);
    }

    /**
     * Boxes the current indices into the shared argument array and calls the set method on the
     * collection, so the value lands at the position chosen by the latest startChildElement.
     */
    private final void assignArrayElementValue (Object elemValue)
        throws SAXException
    {
        int[] dimentions = mArrayDescr.getDimentions ();
        int nDims = dimentions.length;

        for (int iD=0; iD<nDims; iD++)
        {
            mSetMethodArgs[iD] = new Integer (mIndices[iD]);
        }

        mSetMethodArgs[nDims] = elemValue;

        java.lang.Exception exc = null;

        try
        {
            java.lang.reflect.Method setMethod = mArrayDescr.getSetMethod ();

            setMethod.invoke (getCIPObject (), mSetMethodArgs);
        }
        catch (InvocationTargetException x)
        {
            if (CIPIESoapVerbose.isLevelError ())
            {
                x.printStackTrace ();
            }

            // An exception thrown inside the set method is unwrapped so the SAXException carries
            // the real cause; a cause that is not an Exception stays wrapped.
            Throwable cause = x.getCause ();

            if (cause instanceof java.lang.Exception)
            {
                exc = (java.lang.Exception) cause;
            }
            else
            {
                exc = x;
            }
        }
        catch (java.lang.Exception x)
        {
            if (CIPIESoapVerbose.isLevelError ())
            {
                x.printStackTrace ();
            }

            exc = x;
        }

        if (exc != null)
        {
            throw new SAXException ("Failed to set an element to CIP " +
                                    "array \"" + mArrayDescr.getTypeName () +
                                    "\".", exc);
        }
    }

    public final void childCharacters (char[] text, int start, int length)
        throws SAXException
    {
        // Basic element types gather their text in the base class; for other types the text goes
        // to the active nested handler.
        processCIPChildCharacters (mElemTypeDescr, text, start, length);
    }

    CIPIESoapArrayDes11nHandler (CIPSoapArrayDescr arrayDescr)
    {
        mArrayDescr = arrayDescr;
    }

    private CIPSoapArrayDescr mArrayDescr = null;

    private CIPSoapTypeDescr  mElemTypeDescr = null;

    /**
     * Position of the child currently being parsed, one entry per dimension; valid only after
     * startElement.
     */
    private int[]             mIndices = null;

    private Object[]          mSetMethodArgs = null;
}
