package com.lorlevik.cipxml;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * Helper class for serializing a union.
 */
class CIPIESoapUnionS11nHandler extends CIPIESoapBaseS11nHandler {

    /**
     * Converts a CIP union to a SOAP element.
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

        SOAPElement soapElement = createElementWithTypeFromObject(name, parent, message);

        CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();

        CIPSoapAttributeDescr discrAttr = mUnionDescr.getDiscriminatorAttribute();
        // The discriminator is written first so a reader can resolve the value element, which the
        // deserializer requires to follow it.
        Object discrValue = CIPIESoapS11nHelper.extractChildAttributeValue(getCIPObject(), mUnionDescr, discrAttr);

        if (null == discrValue) {
            throw new SOAPException("CIP union \"" + mUnionDescr.getTypeName() +
                        "\" discriminator value cannot be null.");
        }

        {
            CIPSoapTypeDescr discrTypeDescr = discrAttr.getTypeDescriptor(registry);
            String discrName = discrAttr.getName();
            processCipChildValue(discrName, discrValue, discrTypeDescr, soapElement, message);
        }

        // The discriminator value picks which single attribute is serialized; an unknown value is
        // an error rather than an empty union.
        CIPSoapAttributeDescr attr = mUnionDescr.findAttribute(discrValue);
        if (null == attr) {

            throw new SOAPException("Invalid discriminator value \"" + discrValue + "\" for CIP union type \"" +
                          mUnionDescr.getTypeName() + "\".");
        }

        // Unlike structs, the selected value is passed on even when null; how a null is written is
        // left to processCipChildValue.
        Object unionValue = CIPIESoapS11nHelper.extractChildAttributeValue(getCIPObject(), mUnionDescr, attr);

        {
            CIPSoapTypeDescr attrTypeDescr = attr.getTypeDescriptor(registry);
            String attrName = attr.getName();

            processCipChildValue(attrName, unionValue, attrTypeDescr, soapElement, message);
        }

        return soapElement;
    }

    CIPIESoapUnionS11nHandler(CIPSoapUnionDescr structDescr, Object object) {

        super(object);

        mUnionDescr = structDescr;
    }

    // Private members.

    /**
     * Union descriptor.
     */
    private CIPSoapUnionDescr mUnionDescr = null;
}
