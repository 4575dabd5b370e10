/*
 * Writes an array object as a SOAP element whose array-type attribute names the entry type and the
 * total entry count, followed by one "item" child per entry. objectToElement computes the count
 * and creates the outer element through the base class. processArrayElements then walks every
 * index combination recursively, with the last dimension varying fastest, reads each entry through
 * the descriptor's reflective get method and hands it to processCipChildValue. The dimensions and
 * the get-method argument array are fixed at construction and reused for every entry.
 */
package com.lorlevik.cipxml;

import com.lorlevik.cipsoaputil.CIPIESoapVerbose;

import java.lang.reflect.InvocationTargetException;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

class CIPIESoapArrayS11nHandler extends CIPIESoapBaseS11nHandler
{
    private static final String ELEM_NAME_ITEM = "item";

    public final SOAPElement objectToElement (String      name, 
                                              Object      object, 
                                              SOAPElement parent,
                                              SOAPMessage message)
        throws SOAPException
    {
        // The count is the product of all dimensions, so {2,3} gives 6, written as "[6]" in the
        // array-type attribute; a zero dimension gives 0 and no items.
        int totalArraySize = 1;
        int nDims = mDimentions.length;

        int[] indices = new int[nDims];

        for (int iD=0; iD<nDims; ++iD)
        {
            indices[iD] = 0;
            totalArraySize *= mDimentions[iD];
        }

        indices[nDims-1] = -1;

        CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance ();
        CIPSoapTypeDescr elemTypeDescr = mArrayDescr.getElemTypeDescriptor (
                                                                    registry);

        SOAPElement element = createElementWithArrayType (name, 
                                                          elemTypeDescr, 
                                                          totalArraySize,
                                                          parent, 
                                                          message);

        // The recursion starts at dimension 0 and writes every entry into the new element.
        processArrayElements (indices, 0, elemTypeDescr, element, message);

        return element;
    }

    CIPIESoapArrayS11nHandler (CIPSoapArrayDescr arrayDescr, Object cipObject)
    {
        super (cipObject);

        mArrayDescr = arrayDescr;
        mDimentions = mArrayDescr.getDimentions ();
        // One slot per dimension, shared by every read this handler makes.
        mGetMethodArgs = new Object[mDimentions.length];
    }

    /**
     * Each level of recursion fixes indices[dimIndex] and descends; once the depth equals the
     * dimension count all indices are set and one entry is written. For {2,3} the order is {0,0},
     * {0,1}, {0,2}, {1,0}, {1,1}, {1,2}, the same order the array deserializer fills entries.
     */
    private final void processArrayElements (int[]             indices, 
                                             int               dimIndex, 
                                             CIPSoapTypeDescr  elemTypeDescr,
                                             SOAPElement       element,
                                             SOAPMessage       message) 
        throws SOAPException
    {
        if (dimIndex == mDimentions.length)
        {
            Object elemValue = extractArrayElementValue (indices);

            // Every entry uses the same "item" name, so an entry's position is carried only by its
            // order.
            processCipChildValue (ELEM_NAME_ITEM, elemValue, elemTypeDescr, 
                                  element, message);
        }
        else
        {
            int dimention = mDimentions[dimIndex];

            for (int index=0; index<dimention; ++index)
            {
                indices[dimIndex] = index;

                processArrayElements (indices, dimIndex+1, elemTypeDescr,
                                      element, message);
            }
        }
    }

    /**
     * Boxes the indices into the shared argument array and calls the get method on the wrapped
     * object; the returned value, including null, is passed on as is.
     */
    private final Object extractArrayElementValue (int[] indices)
        throws SOAPException
    {
        int nDims = mDimentions.length;

        for (int iD=0; iD<nDims; ++iD)
        {
            mGetMethodArgs[iD] = new Integer (indices[iD]);
        }

        java.lang.Throwable exc = null;
        Object elemValue = null;

        try
        {
            java.lang.reflect.Method getMethod = mArrayDescr.getGetMethod ();

            elemValue = getMethod.invoke (getCIPObject (), mGetMethodArgs);
        }
        catch (InvocationTargetException x)
        {
            if (CIPIESoapVerbose.isLevelError ())
            {
                x.printStackTrace ();
            }

            // For a failure inside the getter, the cause is reported rather than the reflective
            // wrapper.
            exc = x.getCause();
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
            throw new SOAPException ("Failed to extract an element from " +
                                     "CIP array \"" + mArrayDescr.getTypeName () +
                                     "\".", exc);
        }

        return elemValue;
    }

    private CIPSoapArrayDescr mArrayDescr = null;

    private int[]             mDimentions = null;

    private Object[]          mGetMethodArgs = null;
}
