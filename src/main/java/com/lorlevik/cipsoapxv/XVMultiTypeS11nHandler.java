/*
 * Writes one multi-type object as a SOAP element typed with the multi-type XML type under the "wc"
 * prefix. Its children are a "_cipxv_types" element holding the mangled type list, one element per
 * described attribute that has a value, and, if a list was set, a "_s11n_deprecated" element. Each
 * handler is bound at construction to a single object.
 */
package com.lorlevik.cipsoapxv;

import com.lorlevik.cipsoaputil.CIPIESoapVerbose;
import com.lorlevik.cipxml.CIPIESoapBaseS11nHandler;
import com.lorlevik.cipxml.CIPSoapAttributeDescr;
import com.lorlevik.cipxml.CIPSoapRTTIRegistry;
import com.lorlevik.cipxml.CIPSoapTypeDescr;

import java.util.Collection;
import java.util.Iterator;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * Serializes multi-type objects.
 * 
 */
public class XVMultiTypeS11nHandler extends CIPIESoapBaseS11nHandler
{
    /**
     * @see com.lorlevik.cipxml.CIPIESoapBaseS11nHandler#objectToElement(java.lang.String,
     *      java.lang.Object, javax.xml.soap.SOAPElement, javax.xml.soap.SOAPMessage)
     */
    public final SOAPElement objectToElement(String name, Object object,
                                             SOAPElement parent,
                                             SOAPMessage message)
        throws SOAPException
    {
        //
        // Create the element for this object.
        //
        SOAPElement element =
                createElementWithType(name, "wc:" + XVSoapConstants.XML_TYPE_MT_PROXY,
                                      parent, message);

        //
        // Add "_cipxv_types" sub element.
        //
        SOAPElement typeSubElem =
            element.addChildElement(XVSoapConstants.XML_ELEM_MULTI_TYPE);
        //
        // Set the types as the value of this sub element.
        //
        String mtValue = null;
        try {
            // Needs a parsed object, since the type arrays are filled by parseMultiType.
            mtValue = mMTObject.mangleMultiType();
        }
        catch (XVSoapException x) {
            if (CIPIESoapVerbose.isLevelDebug())
                x.printStackTrace();
            // Only the message text carries over into the SOAPException; the original exception is
            // not attached as its cause.
            throw new SOAPException(
                "XVMultiTypeHandler.objectToElement: " + x.getMessage());
        }
        typeSubElem.addTextNode(mtValue);

        //
        // Add all child elements.
        //
        CIPSoapRTTIRegistry registry =
            CIPSoapRTTIRegistry.getInstance();
        // Children follow the descriptor map's iteration order, not the declaration order.
        Collection<CIPSoapAttributeDescr> childAttrCol = 
            mMTObject.getAttributeDescriptors();
        Iterator<CIPSoapAttributeDescr> childAttrIter =
            childAttrCol.iterator();
        while (childAttrIter.hasNext())
        {
            CIPSoapAttributeDescr childAttr = childAttrIter.next();
            String childName = childAttr.getName();
            Object childValue = mMTObject.getAttribute(childName);
            // An unset attribute produces no child element.
            if (childValue == null)
                continue;
            // The attribute's declared type, resolved through the registry, tells
            // processCipChildValue how to encode the value.
            CIPSoapTypeDescr childAttrType = 
                childAttr.getTypeDescriptor(registry);
            processCipChildValue(childName, childValue, childAttrType, 
                                 element, message);
            
        }

        //
        // Add the deprecated attribute list.
        // 
        String deprecatedAttrNameList = mMTObject.getDeprecatedAttributes();
        // The list is written verbatim as the element's text.
        if (deprecatedAttrNameList != null)
        {
            SOAPElement deprecatedSubElem = 
                element.addChildElement("_s11n_deprecated");
            deprecatedSubElem.addTextNode(deprecatedAttrNameList);
        } 
        
        return element;
    }


    /*
     ********  Constructor
     */
    

    XVMultiTypeS11nHandler(XVMultiTypeWithS11nSupport mtObject)
    {
        super(null);
        // The handler serializes only this object, whatever object is later passed to
        // objectToElement.
        mMTObject = mtObject;
    }
    
   
    /*
     ********** Member data
     */

    private XVMultiTypeWithS11nSupport    mMTObject = null;
    
}
