package com.lorlevik.cipxml;

/**
 * Type descriptor for CIP interfaces.
 */
public class CIPSoapInterfaceDescr extends CIPSoapStructTypeDescr {

    /**
     * Creates new instance of the interface descriptor.
     *
     * @param  name        Type name.
     * @param  javaClass   Java class which implements the type.
     * @param  attributes  Attributes of the interface.
     */
    public CIPSoapInterfaceDescr(String name, Class javaClass, CIPSoapAttributeDescr[] attributes) {
        super(name, javaClass, attributes);
    }
}
