package com.lorlevik.cipxml;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * Helper class for serializing a compound structure.
 */
class CIPIESoapStructS11nHandler extends CIPIESoapBaseS11nHandler {

    /**
     * Converts a CIP structure to a SOAP element.
     *
     * @param  name     Name of the element.
     * @param  object   Object to convert.
     * @param  parent   SOAP parent element for the element.
     * @param  message  SOAP message which is being formed.
     *
     * @return SOAP element object representing the CIP type.
     *
     * @throws SOAPException If fails to convert an object.
     */
    public final SOAPElement objectToElement(String name, Object object, SOAPElement parent, SOAPMessage message)
        throws SOAPException {

        // The element is created before any attribute is examined, so a struct whose attributes
        // are all null still yields an empty element carrying its type.
        SOAPElement soapElement = createElementWithTypeFromObject(name, parent, message);

        CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();

        CIPSoapAttributeDescr[] attributes = mStructDescr.getAttributes();
        int nAttrs = attributes.length;
        for (int iA = 0; iA < nAttrs; iA++) {

            CIPSoapAttributeDescr attr = attributes[iA];

            // Null attribute values are skipped entirely rather than written as empty or nil
            // elements, so absent and null look the same on the wire.
            Object attrValue = CIPIESoapS11nHelper.extractChildAttributeValue(getCIPObject(), mStructDescr, attr);
            if (null == attrValue) {
                continue;
            }

            // The type descriptor is cached on the attribute descriptor after its first lookup, so
            // the registry is consulted only once per attribute.
            CIPSoapTypeDescr attrTypeDescr = attr.getTypeDescriptor(registry);
            String attrName = attr.getName();

            processCipChildValue(attrName, attrValue, attrTypeDescr, soapElement, message);
        }

        return soapElement;
    }

    CIPIESoapStructS11nHandler(CIPSoapStructTypeDescr structDescr, Object object) {

        super(object);

        mStructDescr = structDescr;
    }

    // Private members.

    /**
     * Struct descriptor.
     */
    private CIPSoapStructTypeDescr mStructDescr = null;
}
