/*
 * Defines the one-byte markers and type codes of the binary object format used by
 * BinaryInputStream, BinaryOutputStream and IBinSerializable. Structural markers frame the data:
 * an object is written as OBJECT_START, the type id after TYPE_ID_START, its attributes, then
 * OBJECT_END, and the reader loops while it sees ATTR_START before it requires OBJECT_END. Markers
 * are written with writeByte, which keeps only the low 8 bits, and read back through nextTag,
 * which casts a signed byte to char; the two agree only for codes up to 0x7F, and every code here
 * is within that range.
 */
package com.lorlevik.granitex.io;

public interface BinarySerializationTags
{
    public static final char OBJECT_START = '^';
    public static final char OBJECT_END = '$';
    public static final char REFERENCE_START = '@';
    public static final char GUID_REF_START = '&';
    /**
     * Followed by a big-endian short holding the type id; writeTypeId writes both, and readTypeId
     * throws BadSerializationFormatException when the byte it reads is not this marker.
     */
    public static final char TYPE_ID_START = 'd';
    /**
     * writeTypeName puts this marker before a length-prefixed UTF-8 string written by writeString.
     */
    public static final char NAME_START = 'n';
    public static final char INTERFACE_START = '<';
    public static final char INTERFACE_IMPLEMENT = '-';
    public static final char INTERFACE_END = '>';
    public static final char SEQUENCE_START = 's';
    public static final char SEQUENCE_END = 'S';
    public static final char ENUM_START = 'e';
    public static final char ENUM_END = 'E';
    public static final char BLOB_START = 'b';
    public static final char BLOB_END = 'B';
    public static final char PARENT_START = 'p';
    public static final char PARENT_END = 'P';
    public static final char ATTR_START = 'a';
    public static final char INFO_START = 'i';
    public static final char INFO_END = 'I';
    /**
     * Same byte as INFO_END, so a reader can tell the two apart only by where the byte appears in
     * the stream.
     */
    public static final char IMMUTABLE = 'I';
    public static final char OLD_ATTR = '=';

    public static final char THE_END = 0x00;
    
    /**
     * Basic type codes from 0x01 to 0x15 fit in the single byte that writeBasicTypeId writes and
     * readBasicTypeId reads.
     */
    public static final char BOOLEAN = 0x01;
    public static final char BYTE = 0x02;
    public static final char SHORT = 0x03;
    public static final char INT = 0x04;
    public static final char LONG = 0x05;
    public static final char FLOAT = 0x06;
    public static final char DOUBLE = 0x07;
    public static final char CHAR = 0x08;
    public static final char STRING = 0x09;
    public static final char TIMESTAMP = 0x0A;
    public static final char ENUM = 0x14;
    public static final char ARRAY = 0x15;

    public static final char CIP_OBJECT = 0x1E;         // 30
    public static final char CIP_NO_FIELD = 0x1F;       // 31
    public static final char CIP_MESSAGE = 0x20;        // 32
    public static final char CIP_MESSAGE_SEQ = 0x21;    // 33
    public static final char CIP_ERROR_MESSAGE = 0x22;  // 34
    public static final char CIP_RESOLUTION_OPTION = 0x23;      // 35
    public static final char CIP_CONFLICT = 0x25;       // 37
    public static final char CIP_RESOLUTION_SEQ = 0x27; // 39
    public static final char CIP_ENTITY_PROFILE = 0x28; // 40
    public static final char CIP_ENTITY_PROFILE_SEQ = 0x29; // 41
    public static final char CIP_REQUEST = 0x2A;        // 42
    public static final char CIP_REQUEST_SEQ = 0x2B;    // 43
    public static final char CIP_RESPONSE = 0x2C;       // 44
    public static final char CIP_SERVER_FAILURE = 0x2E; // 46
    public static final char CIP_TRANSACTION_RESULT = 0x2F; // 47
    public static final char CIP_TRANSACTION_REQUEST = 0x30; // 48
    public static final char CIP_ENTITY_SEQ = 0x31;     // 49
    public static final char UNKNOWN_CIP_OJECT = 0x32;  // 50
    public static final char CIP_RESOLUTION_OPTION_SEQ = 0x33;  // 51
    public static final char CIP_RESOLUTION = 0x34;     // 52
    public static final char CIP_RESPONSE_SEQ = 0x35;    // 53
    
    public static final char SEQUENCE = 0x3B;
    /**
     * Same value as SEQUENCE, so both names denote one code on the wire.
     */
    public static final char ANY_SEQUENCE = 0x3B;
    public static final char BOOLEAN_SEQUENCE = 0x3D;
    public static final char INT_SEQUENCE = 0x3E;
    public static final char DOUBLE_SEQUENCE = 0x3F;
    public static final char STRING_SEQUENCE = 0x41;
    public static final char ANY_DICTIONARY = 0x4F;         // 79
    public static final char BOOLEAN_DICTIONARY = 0x51;     // 81
    public static final char INT_DICTIONARY = 0x52;         // 82
    public static final char DOUBLE_DICTIONARY = 0x54;      // 84
    public static final char STRING_DICTIONARY = 0x55;      // 85
    
    public static final char EXCEPTION_TYPE = 0x58; // 88
    public static final char BYTE_ARRAY = 0x59;     // 89
    public static final char UUID_TYPE = 0x5A;      // 90
    
}
