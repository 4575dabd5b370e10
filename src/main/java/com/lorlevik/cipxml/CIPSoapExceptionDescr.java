package com.lorlevik.cipxml;

/**
 * Type descriptor for the CIP exceptions.
 */
public class CIPSoapExceptionDescr extends CIPSoapStructTypeDescr {

    /**
     * Creates new instance of a type descriptor.
     *
     * @param  name        Type name.
     * @param  javaClass   Java class which implements the type.
     * @param  attributes  Attributes of the exception.
     */
    public CIPSoapExceptionDescr(String name, Class javaClass, CIPSoapAttributeDescr[] attributes) {
        super(name, javaClass, attributes);
    }
}
