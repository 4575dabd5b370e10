/*
 * Registers descriptors for the scalar types and two untyped names in the shared singleton
 * registry. Each descriptor pairs a registry name with a Java wrapper class and a second name;
 * later calls return at once.
 */
package com.lorlevik.Implementation;

import com.lorlevik.cipxml.CIPSoapBasicTypeDescr;
import com.lorlevik.cipxml.CIPSoapGenericTypeDescr;
import com.lorlevik.cipxml.CIPSoapRTTIRegistry;

public class S11nRttiBasic
{
    /**
     * Read and written only inside the synchronized initialize. It is set before any registration,
     * so a call that throws partway is not retried by later calls.
     */
    private static boolean isInitialized = false;

    public static synchronized void initialize()
    {
        if (isInitialized) return;
        isInitialized = true;
        final CIPSoapRTTIRegistry rttiReg = CIPSoapRTTIRegistry.getInstance();

        // Add all basic type descriptions:

        rttiReg.addType(new CIPSoapBasicTypeDescr("bool", Boolean.class, "boolean"));
        rttiReg.addType(new CIPSoapBasicTypeDescr("int", Integer.class, "int"));
        rttiReg.addType(new CIPSoapBasicTypeDescr("long", Long.class, "long"));
        rttiReg.addType(new CIPSoapBasicTypeDescr("byte", Byte.class, "byte"));
        rttiReg.addType(new CIPSoapBasicTypeDescr("short", Short.class, "short"));
        rttiReg.addType(new CIPSoapBasicTypeDescr("real", Double.class, "double"));
        rttiReg.addType(new CIPSoapBasicTypeDescr("string", String.class, "string"));

        // "any" and "object" are two registry names for Object.class that share the second name
        // "anyType".
        rttiReg.addType(new CIPSoapGenericTypeDescr("any", Object.class, "anyType"));
        rttiReg.addType(new CIPSoapGenericTypeDescr("object", Object.class, "anyType"));
    }
}
