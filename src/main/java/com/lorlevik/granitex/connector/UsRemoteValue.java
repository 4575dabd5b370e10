package com.lorlevik.granitex.connector;

import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.anyseq;
import com.lorlevik.cipjava.intseq;
import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipjava.realseq;
import com.lorlevik.cipjava.stringdict;
import com.lorlevik.cipjava.stringseq;
import com.lorlevik.granitex.BLOB;
import com.lorlevik.granitex.connector.exceptions.Throwable_rw;
import com.lorlevik.granitex.exceptions.UnexpectedDataTypeException;
import com.lorlevik.granitex.exceptions.UnexpectedTagException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.io.IBinSerializable;
import com.lorlevik.granitex.usxobject;

import java.io.IOException;

/**
 * USRemoteValue implements an abstract representation of any basic types sent from client
 */
public class UsRemoteValue implements IBinSerializable {
    /**
     * Argument Id specifying method argument
     */
    public final static int MTH_ARGUMENT_ID = 23;

    /**
     * Predefined instance representing a null value
     */
    public static final UsRemoteValue NullRemoteValue = new UsRemoteValue(ValueType.NULL_TYPE);

    private ValueType mValueType;

    private Object mValue;

    /**
     * Kind of value held by a UsRemoteValue
     */
    public static enum ValueType {
        INTEGER_TYPE, BOOLEAN_TYPE, STRING_TYPE, REAL_TYPE, LONG_TYPE, ARRAY_TYPE, OBJECT_TYPE,
        INT_SEQ_TYPE, REAL_SEQ_TYPE, STRING_SEQ_TYPE, STRING_DICT_TYPE, ANY_TYPE, ANY_SEQ_TYPE, ANY_DICT_TYPE,
        NULL_TYPE, EXCEPTION_TYPE, BLOB_TYPE
    }
    ;
    
    private UsRemoteValue(){}
    
    /**
     * Constructor
     * #PARAM:type type
     */
    protected UsRemoteValue(final ValueType type){        
        mValueType = type;
        mValue = null;
    }

    /**
     * Constructor
     * #PARAM:val Throwable
     */
    protected UsRemoteValue(final Throwable th){
        mValueType = ValueType.EXCEPTION_TYPE;
        mValue = th;
    }

    /**
     * Constructor
     * #PARAM:val integer value
     */
    public UsRemoteValue(final int val) {
        mValueType = ValueType.INTEGER_TYPE;
        mValue = Integer.valueOf(val);
    }

    /**
     * Constructor
     * #PARAM:val long value
     */
    public UsRemoteValue(final long val) {
        mValueType = ValueType.LONG_TYPE;
        mValue = Long.valueOf(val);
    }

    /**
     * Constructor
     * #PARAM:val String value
     */
    public UsRemoteValue(final String val) {
        mValueType = ValueType.STRING_TYPE;
        mValue = val;
    }

    /**
     * Constructor
     * #PARAM:val boolean value
     */
    public UsRemoteValue(final boolean val) {
        mValueType = ValueType.BOOLEAN_TYPE;
        mValue = Boolean.valueOf(val);
    }

    /**
     * Constructor
     * #PARAM:val double value
     */
    public UsRemoteValue(final double val) {
        mValueType = ValueType.REAL_TYPE;
        mValue = Double.valueOf(val);
    }

    /**
     * Constructor
     * #PARAM:val binary large object
     */
    public UsRemoteValue(final BLOB val) {
        mValueType = ValueType.BLOB_TYPE;
        mValue = val;
    }

    /**
     * Constructor
     * #PARAM:val Object value
     */
    public UsRemoteValue(final Object val) {
        mValueType = ValueType.ANY_TYPE;
        mValue = val;
    }

    /**
     * Constructor
     * #PARAM:val IBinSerialazable value
     */
    public UsRemoteValue(final IBinSerializable val) {
        mValueType = ValueType.OBJECT_TYPE;
        mValue = val;
    }

    /**
     * Constructor
     * #PARAM:val intseq value
     */
    public UsRemoteValue(final intseq val) {
        mValueType = ValueType.INT_SEQ_TYPE;
        mValue = val;
    }

    /**
     * Constructor
     * #PARAM:val realseq value
     */
    public UsRemoteValue(final realseq val) {
        mValueType = ValueType.REAL_SEQ_TYPE;
        mValue = val;
    }

    /**
     * Constructor
     * #PARAM:val stringseq value
     */
    public UsRemoteValue(final stringseq val) {
        mValueType = ValueType.STRING_SEQ_TYPE;
        mValue = val;
    }

    /**
     * Constructor
     * #PARAM:val stringdict value
     */
    public UsRemoteValue(final stringdict val) {
        mValueType = ValueType.STRING_DICT_TYPE;
        mValue = val;
    }

    /**
     * Constructor
     * #PARAM:val anyseq value
     */
    public UsRemoteValue(final anyseq val) {
        mValueType = ValueType.ANY_SEQ_TYPE;
        mValue = val;
    }

    /**
     * Constructor
     * #PARAM:val anydict value
     */
    public UsRemoteValue(final anydict val) {
        mValueType = ValueType.ANY_DICT_TYPE;
        mValue = val;
    }

    /**
     * Factory method to create UsRemoteValue with an integer value.
     * #PARAM:val integer value
     */
    public static UsRemoteValue createSimpleValue(final int val) {
        return new UsRemoteValue(val);
    }

    /**
     * Factory method to create UsRemoteValue with a long value.
     * #PARAM:val long value
     */
    public static UsRemoteValue createSimpleValue(final long val) {
        return new UsRemoteValue(val);
    }

    /**
     * Factory method to create UsRemoteValue with a string value.
     * #PARAM:val String value
     */
    public static UsRemoteValue createStringValue(final String val) {
        return new UsRemoteValue(val);
    }

    /**
     * Factory method to create UsRemoteValue with a boolean value.
     * #PARAM:val boolean value
     */
    public static UsRemoteValue createSimpleValue(final boolean val) {
        return new UsRemoteValue(val);
    }

    /**
     * Factory method to create UsRemoteValue with a double value.
     * #PARAM:val double value
     */
    public static UsRemoteValue createSimpleValue(final double val) {
        return new UsRemoteValue(val);
    }

    /**
     * Factory method to create UsRemoteValue with an int sequence value.
     * #PARAM:val intseq value
     */
    public static UsRemoteValue createSimpleValue(final intseq val) {
        return new UsRemoteValue(val);
    }

    /**
     * Factory method to create UsRemoteValue with a real sequence value.
     * #PARAM:val realseq value
     */
    public static UsRemoteValue createSimpleValue(final realseq val) {
        return new UsRemoteValue(val);
    }

    /**
     * Factory method to create UsRemoteValue with a string sequence value.
     * #PARAM:val stringseq value
     */
    public static UsRemoteValue createSimpleValue(final stringseq val) {
        return new UsRemoteValue(val);
    }

    /**
     * Factory method to create UsRemoteValue with a string dictionary value.
     * #PARAM:val stringdict value
     */
    public static UsRemoteValue createSimpleValue(final stringdict val) {
        return new UsRemoteValue(val);
    }
 
    /**
     * Factory method to create UsRemoteValue with an ANY sequence value.
     * #PARAM:val anyseq value
     */
    public static UsRemoteValue createSimpleValue(final anyseq val) {
        return new UsRemoteValue(val);
    }

    /**
     * Factory method to create UsRemoteValue with an ANY dictionary value.
     * #PARAM:val anydict value
     */
    public static UsRemoteValue createSimpleValue(final anydict val) {
        return new UsRemoteValue(val);
    }

    /**
     * Factory method to create UsRemoteValue with binary large object
     * #PARAM:val BLOB value
     */
    public static UsRemoteValue createSimpleValue(final BLOB val) {
        return new UsRemoteValue(val);
    }

    /**
     * Factory method to create UsRemoteValue with an object value.
     * #PARAM:val Object value
     */
    public static UsRemoteValue createSimpleValue(final Object val) {
        return new UsRemoteValue(val);
    }

    /**
     * Factory method to create UsRemoteValue with a Complex type value.
     * #PARAM:val object value
     */
    public static UsRemoteValue createObjectValue(final IBinSerializable val) {
        return new UsRemoteValue(val);
    }

    /**
     * Virtual constructor to read UsRemoteValue from a binary stream
     * #PARAM:inp binary input stream
     */
    public static UsRemoteValue readValue(final BinaryInputStream inp) throws Exception {
        char tag = inp.nextTag();
        if (tag != '^'){
            throw new UnexpectedTagException("UsRemoteValue.readValue", tag, '^');
        }

        int typeId = inp.readTypeId();
        if (typeId != MTH_ARGUMENT_ID){
            throw new UnexpectedDataTypeException("UsRemoteValue.readValue", typeId, MTH_ARGUMENT_ID);
        }

        UsRemoteValue arg = new UsRemoteValue();
        arg.Deserialize(inp);
        return arg;
    }

    public static UsRemoteValue create (final Throwable th){
        return new UsRemoteValue(th);
    }

    /**
     * Factory method to create UsRemoteValue with an object value.
     * #PARAM:val Object value
     */
    public static UsRemoteValue create(final Object val) {
        if (val == null)
            return NullRemoteValue;

        if (val instanceof Integer)
            return createSimpleValue(((Integer)val).intValue());

        if (val instanceof Long)
            return createSimpleValue(((Long)val).longValue());

        if (val instanceof String)
            return createStringValue((String)val);

        if (val instanceof Boolean)
            return new UsRemoteValue(((Boolean)val).booleanValue());

        if (val instanceof Double)
            return new UsRemoteValue(((Double)val).doubleValue());

        if (val instanceof intseq)
            return new UsRemoteValue((intseq)val);

        if (val instanceof realseq)
            return new UsRemoteValue((realseq)val);

        if (val instanceof stringseq)
            return new UsRemoteValue((stringseq)val);

        if (val instanceof stringdict)
            return new UsRemoteValue((stringdict)val);

        if (val instanceof anyseq)
            return new UsRemoteValue((anyseq)val);

        if (val instanceof anydict)
            return new UsRemoteValue((anydict)val);

        if (val instanceof BLOB)
            return new UsRemoteValue((BLOB)val);

        if (val instanceof IBinSerializable)
            return new UsRemoteValue((IBinSerializable)val);

        return new UsRemoteValue(val);
    }

    /**
     * Get integer value.
     */
    public int getIntValue() {
        return ((Integer)mValue).intValue();
    }

    /**
     * Get long value.
     */
    public long getLongValue() {
        return ((Long)mValue).longValue();
    }

    /**
     * Get boolean value.
     */
    public boolean getBoolValue() {
        return ((Boolean)mValue).booleanValue();
    }

    /**
     * Get string value.
     */
    public String getStringValue() {
        return (String)mValue;
    }

    /**
     * Get double value.
     */
    public double getRealValue() {
        return ((Double)mValue).doubleValue();
    }

    /**
     * Get double value.
     */
    public double getDoubleValue() {
        return getRealValue();
    }

    /**
     * Get binary large object value.
     */
    public BLOB getBlobValue() {
        return (BLOB)mValue;
    }

    /**
     * Get int sequence value.
     */
    public intseq getIntSequenceValue() {
        return (intseq)mValue;
    }

    /**
     * Get real sequence value.
     */
    public realseq getRealSequenceValue() {
        return (realseq)mValue;
    }

    /**
     * Get string sequence value.
     */
    public stringseq getStringSequenceValue() {
        return (stringseq)mValue;
    }

    /**
     * Get string dictionary value.
     */
    public stringdict getStringDictionaryValue() {
        return (stringdict)mValue;
    }

    /**
     * Get ANY sequence value.
     */
    public anyseq getAnySequenceValue() {
        return (anyseq)mValue;
    }

    /**
     * Get ANY dictionary value.
     */
    public anydict getAnyDictionaryValue() {
        return (anydict)mValue;
    }

    /**
     * Get ANY value.
     */
    public Object getValue() {
        return mValue;
    }

    /**
     * Get Complex Type value.
     */
    public Object getObjectValue() {
        return mValue;
    }

    /**
     * Get Exception.
     */
    public Throwable getThrowable(){
        return (Throwable)mValue;
    }
    /**
     * Predicate to check exception case
     */
    public boolean isException(){
        return mValueType == ValueType.EXCEPTION_TYPE ? true : false;
    }
    
    public ValueType getValueType(){
        return mValueType;
    }
    
    /**
     * Return argument type Id specifying method argument
     */
    public int getBinS11nTypeId(){
        return MTH_ARGUMENT_ID;
    }

    /**
     * Read non-transient object attributes from binary stream
     */
    public void Deserialize(final BinaryInputStream inp) throws Exception{
        char tag = inp.nextTag();
        switch (tag){
        case '\u0004':
                mValueType = ValueType.INTEGER_TYPE;
                mValue = Integer.valueOf(inp.readInt());
                break;
        case '\u0005':
                mValueType = ValueType.LONG_TYPE;
                mValue = Long.valueOf(inp.readLong());
                break;
        case '\t':
                mValueType = ValueType.STRING_TYPE;
                mValue = inp.readString();
                break;
        case '\u0001':
                mValueType = ValueType.BOOLEAN_TYPE;
                mValue = Boolean.valueOf(inp.readBoolean());
                break;
        case '\u0007':
                mValueType = ValueType.REAL_TYPE;
                mValue = Double.valueOf(inp.readDouble());
                break;
        case '>':  //int Sequence; '>' is IntSeq typeid
                mValueType = ValueType.INT_SEQ_TYPE;
                mValue = BinDeserializationHelper.DeserializeOptionalIntSequence(inp, tag);
                break;
        case '?':  //real Sequence; '?' is RealSeq typeid
                mValueType = ValueType.REAL_SEQ_TYPE;
                mValue = BinDeserializationHelper.DeserializeOptionalRealSequence(inp, tag);
                break;
        case 'A':  //string Sequence; 'A' is StringSeq typeid
                mValueType = ValueType.STRING_SEQ_TYPE;
                mValue = BinDeserializationHelper.DeserializeOptionalStringSequence(inp, tag);
                break;
        case 'U': //string Dictionary; 'U' is StringDict typeid
                mValueType = ValueType.STRING_DICT_TYPE;
                mValue = BinDeserializationHelper.DeserializeStringDictionary(inp,tag);
                break;
        case 'O': //any Dictionary; 'O' is AnyDict typeid
                mValueType = ValueType.ANY_DICT_TYPE;
                mValue = BinDeserializationHelper.DeserializeAnyDictionary(inp,tag);
                break;
        case ';':  //any Sequence; ';' is AnySeq typeid
                mValueType = ValueType.ANY_SEQ_TYPE;
                mValue = BinDeserializationHelper.DeserializeAnySequence(inp,tag);
                break;
        case 'b':
                mValueType = ValueType.BLOB_TYPE;
                mValue = BinDeserializationHelper.DeserializeBlob(inp,tag);
                break;
        case 'X':
                mValueType = ValueType.EXCEPTION_TYPE;
                String msg = inp.readString();
                mValue = new Throwable_rw(msg);
                break;
        case '^':
                mValueType = ValueType.OBJECT_TYPE;
                IBinSerializable val = usxobject.readObject(inp);
                mValue = val;
                break;
        case '\u001f':
                mValueType = ValueType.NULL_TYPE;
                mValue = null;
                break;
        default:
                throw new UnexpectedTagException("UsRemoteValue.Deserialize", tag, '^');
        }
        //read end tag of argument
        tag = inp.nextTag();
        if (tag != '$')
            throw new UnexpectedTagException("UsRemoteValue.Deserialize", tag, '$');
    }

    /**
     * Not used; the value is read as a whole in Deserialize
     */
    public void readAttribute(final BinaryInputStream inp, final int attrId) throws Exception{
    }

    /**
     * Write non-transient object attributes to binary stream
     */
    public int writeAttributes(final BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException{
        switch (mValueType){
        case INTEGER_TYPE:
            BinSerializationHelper.SerializeInteger(((Integer)mValue).intValue(), out);
            break;
        case BOOLEAN_TYPE:
            BinSerializationHelper.SerializeBoolean(((Boolean)mValue).booleanValue(), out);
            break;
        case STRING_TYPE:
            BinSerializationHelper.SerializeOptionalString((String)mValue, out);
            break;
        case REAL_TYPE:
            BinSerializationHelper.SerializeReal(((Double)mValue).doubleValue(), out);
            break;
        case LONG_TYPE:
            BinSerializationHelper.SerializeLong(((Long)mValue).longValue(), out);
            break;
        case OBJECT_TYPE:
            if ( mValue != null)
                ((IBinSerializable)mValue).Serialize(out);
            else
                BinSerializationHelper.SerializeEmptyObject(out);
            break;
        case INT_SEQ_TYPE:
            BinSerializationHelper.SerializeIntSequence(getIntSequenceValue(), out);
            break;
        case REAL_SEQ_TYPE:
            BinSerializationHelper.SerializeRealSequence(getRealSequenceValue(), out);
            break;
        case STRING_SEQ_TYPE:
            BinSerializationHelper.SerializeStringSequence(getStringSequenceValue(), out);
            break;
        case STRING_DICT_TYPE:
            BinSerializationHelper.SerializeStringDictionary(getStringDictionaryValue(), out);
            break;
        case ANY_TYPE:
            BinSerializationHelper.SerializeAny(mValue, out);
            break;
        case ANY_SEQ_TYPE:
            BinSerializationHelper.SerializeAnySequence(getAnySequenceValue(),out);
            break;
        case ANY_DICT_TYPE:
            BinSerializationHelper.SerializeAnyDictionary(getAnyDictionaryValue(),out);
            break;
        case NULL_TYPE:
            out.writeBasicTypeId(31);
            break;
        case EXCEPTION_TYPE:
            Throwable th = getThrowable();
            BinSerializationHelper.SerializeOptionalExceptionString(th.getMessage(), out);
            break;
        case BLOB_TYPE:
            BinSerializationHelper.SerializeBlob(((BLOB)mValue), out);
            break;
        default:
            break;
        }
        return 0;
    }
}
