package com.lorlevik.cipxml;

public class CIPSoapGenericTypeDescr extends CIPSoapSimpleTypeDescr {

    /**
     * Creates the object.
     *
     * @param  name         Type name.
     * @param  javaClass    Java class which implements the type.
     * @param  convertTo    Type used for serialization.
     */
    public CIPSoapGenericTypeDescr(String name, Class javaClass, String convertTo) {
        super(name, javaClass, convertTo);
    }
}
