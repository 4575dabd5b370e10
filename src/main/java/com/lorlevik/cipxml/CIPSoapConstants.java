package com.lorlevik.cipxml;

/**
 * Class which contains constants used by CIP Web
 * Services serialization/deserialization logic.
 */
public class CIPSoapConstants {

    // Default primitive CIP types.
    public static final String TYPE_BOOL        = "bool";
    public static final String TYPE_INT         = "int";
    public static final String TYPE_LONG        = "long";
    public static final String TYPE_BYTE        = "byte";
    public static final String TYPE_SHORT       = "short";
    public static final String TYPE_REAL        = "real";
    public static final String TYPE_STRING      = "string";
    public static final String TYPE_OBJECT      = "object";
    public static final String TYPE_ANY         = "any";
    public static final String TYPE_ANYSEQ      = "anyseq";

    // XML element names.
    public static final String ELEMENT_DISCR    = "discr";
    public static final String ELEMENT_S11N_DEPRECATED = "_s11n_deprecated";
}
