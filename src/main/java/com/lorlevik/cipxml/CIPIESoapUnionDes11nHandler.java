/*
 * Rebuilds a union object from SAX events: startElement creates the empty Java instance, then each
 * child element is parsed against a type chosen from the union descriptor. The discriminator
 * element must end before any member element starts, because its value selects which attribute the
 * member element must match. The fields mChildAttr and mChildTypeDescr hold the child currently
 * being parsed between the start, characters and end callbacks, and mDiscriminator persists across
 * children.
 */
package com.lorlevik.cipxml;

import com.lorlevik.cipsoaputil.CIPIESoapVerbose;

import java.lang.reflect.Method;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX parser events handler for union deserialization.
 */
class CIPIESoapUnionDes11nHandler extends CIPIESoapBaseDes11nHandler {

    public final void startElement(String namespaceURI, String localName, String qName, Attributes attributes)
        throws SAXException {

        // The empty union instance is created up front so later child values can be assigned onto
        // it through getCIPObject().
        Class type = mUnionDescr.getJavaClass();
        Object object = CIPIESoapDes11nHelper.instantiateObject(type);
        setCIPObject(object);
    }

    public final void startChildElement(String namespaceURI,
                                        String localName,
                                        String qName,
                                        Attributes attributes)
        throws SAXException {

        // Check for special elements first.
        if (startNonImmediateChildElement(namespaceURI, localName, qName, attributes)) {
            // Elements claimed by the base class handler are not treated as union members.
            return;
        }

        if (localName.equals(CIPSoapConstants.ELEMENT_DISCR)) {

            // The discriminator element is always parsed with the union's discriminator attribute.
            mChildAttr = mUnionDescr.getDiscriminatorAttribute();

        } else {

            // Member elements are resolved from the discriminator value, so a member element that
            // arrives before the discriminator element has ended is rejected.
            if (null == mDiscriminator) {
                throw new SAXException("Discriminator element must be specified first for union \"" +
                                mUnionDescr.getTypeName() + "\"");
            }

            mChildAttr = mUnionDescr.findAttribute(mDiscriminator);

            if (null == mChildAttr) {
                throw new SAXException("Invalid disciminator value \"" + mDiscriminator +
                                       "\" for CIP union type \"" + mUnionDescr.getTypeName() + "\"");
            }

            // The element name must equal the attribute the discriminator chose; e.g. if the
            // discriminator selects attribute "a", an element named "b" fails here.
            if (!mChildAttr.getName().equals(localName)) {
                throw new SAXException("Invalid element name \"" + localName + "\" for an attribute " +
                            "of CIP union type \"" + mUnionDescr.getTypeName() + "\"");
            }
        }

        CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();
        mChildTypeDescr = mChildAttr.getTypeDescriptor(registry);

        if (null == mChildTypeDescr) {
            throw new SAXException("Failed to find type descriptor for attribute \"" + mChildAttr.getName() +
                         "\" of union type \"" + mUnionDescr.getTypeName() + "\"");
        }

        // mChildTypeDescr stays set until endChildElement so that childCharacters can route text
        // to it.
        startCIPChildElement(mChildTypeDescr, namespaceURI, localName, qName, attributes);
    }

    public final void endChildElement(String namespaceURI, String localName, String sName)
        throws SAXException {

        // Check for special elements handled by the base class.
        if (endNonImmediateChildElement(namespaceURI, localName, sName)) {
            return;
        }

        Object value = endCIPChildElement(mChildTypeDescr, namespaceURI, localName, sName);
        if (null == value) {
            // A null value means there is nothing to assign; the method returns without clearing
            // mChildAttr.
            return;
        }

        if (localName.equals(CIPSoapConstants.ELEMENT_DISCR)) {

            // Stored so that a following member element can be looked up with findAttribute.
            mDiscriminator = value;

            Method setMethod = null;

            try {

                setMethod = mChildAttr.getSetMethod();

            } catch (Exception x) {

                if (CIPIESoapVerbose.isLevelError()) {
                    x.printStackTrace();
                }

                // Reflection failures are wrapped so that the parser reports them as SAX errors.
                throw new SAXException(x);
            }

            // Without a setter, the discriminator is kept only in mDiscriminator and is not
            // written onto the object.
            if (null == setMethod) {
                mChildAttr = null;
                mChildTypeDescr = null;
                return;
            }
        }

        CIPIESoapDes11nHelper.assignChildAttributeValue(getCIPObject(), mUnionDescr, value, mChildAttr);

        // Cleared so the next child element starts with no leftover attribute or type.
        mChildAttr = null;
        mChildTypeDescr = null;
    }

    public final void childCharacters(char[] chars, int start, int length)
        throws SAXException {

        processCIPChildCharacters(mChildTypeDescr, chars, start, length);
    }

    /**
     * Creates a new instance of the handler.
     *
     * @param  unionDescr  Union descriptor.
     */
    CIPIESoapUnionDes11nHandler(CIPSoapUnionDescr unionDescr) {
        mUnionDescr = unionDescr;
    }

    // Private members.

    /**
     * Union descriptor.
     */
    private CIPSoapUnionDescr mUnionDescr = null;

    /**
     * Child attribute to parse.
     */
    private CIPSoapAttributeDescr mChildAttr = null;

    /**
     * Child attribute type descriptor.
     */
    private CIPSoapTypeDescr mChildTypeDescr = null;

    /**
     * Discriminator value.
     */
    private Object mDiscriminator = null;
}
