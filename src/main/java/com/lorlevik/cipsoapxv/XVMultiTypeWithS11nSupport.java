package com.lorlevik.cipsoapxv;

import com.lorlevik.cipxml.CIPSoapAttributeDescr;

import java.util.Collection;

/**
 * Extends the public interface for serialization support.
 * 
 */
interface XVMultiTypeWithS11nSupport extends XVMultiType 
{
    /**
     * Returns the composite proxy object.
     */
    Object getProxyObject();

    /**
     * Returns the attribute descriptor for the given attribute name.
     * @param attrName
     */
    CIPSoapAttributeDescr getAttributeDescriptor(String attrName);

    /**
     * Return the collection of attribute descriptors
     * provided by involved types.
     */
    Collection<CIPSoapAttributeDescr> getAttributeDescriptors();
    
    /**
     * Returns the mangled representation of the combined types.
     */
    String mangleMultiType() throws XVSoapException;

    /**
     * Initializes this view with the mangled representation of the combined types.
     * 
     * @param mtValue The mangled representation of the combined types to be parsed.
     */
    void parseMultiType(String mtValue) throws XVSoapException;

    /**
     * Returns the string representation of a list of attribute
     * names that are deprecated in this view.
     */
    String getDeprecatedAttributes();

    /**
     * Sets the string representation of a list of attribute
     * names that should be marked as deprecated in this view.
     * 
     * @param deprecatedAttrNameList A list of attribute names separated by semicolons.
     */
    void setDeprecatedAttributes(String deprecatedAttrNameList);
}
