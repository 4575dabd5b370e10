package com.lorlevik.cipxml;

/**
 * Type descriptor for the CIP type which
 * cannot be directly used in serialization.
 * This discriptor implies automatic type conversion.
 */
public class CIPSoapBasicTypeDescr extends CIPSoapSimpleTypeDescr {

    /**
     * Creates the object.
     *
     * @param  name         Type name.
     * @param  javaClass    Java class which implements the type.
     * @param  convertTo    Type used for serialization.
     */
    public CIPSoapBasicTypeDescr(String name, Class javaClass, String convertTo) {
        super(name, javaClass, convertTo);
    }
}
