/*
 * Fills the shared registry with descriptors for the cipjava sequence, dictionary, interface and
 * exception types, after first making sure the scalar descriptors from S11nRttiBasic are present.
 * Each sequence and dictionary is registered twice: once as a type under its own name, and once as
 * the default data collection for a key string. Interfaces and exceptions list their attributes as
 * a name, a type's registry name, a getter name and a setter name. Those type names point to
 * descriptors registered earlier in the same call or by S11nRttiBasic. A static flag checked under
 * the class lock lets the whole registration run at most once.
 */
package com.lorlevik.Implementation;

import com.lorlevik.Implementation.cipjava.MethodAccessHelper;
import com.lorlevik.Implementation.cipjava.XArgs_i;
import com.lorlevik.Implementation.cipjava.XConnectionClosed_i;
import com.lorlevik.Implementation.cipjava.XException_i;
import com.lorlevik.Implementation.cipjava.XExternFunc_i;
import com.lorlevik.Implementation.cipjava.XFunc_i;
import com.lorlevik.Implementation.cipjava.XInvalidArrayIndex_i;
import com.lorlevik.Implementation.cipjava.XInvalidDictIndex_i;
import com.lorlevik.Implementation.cipjava.XInvalidDictKey_i;
import com.lorlevik.Implementation.cipjava.XInvalidSeqIndex_i;
import com.lorlevik.Implementation.cipjava.XLicense_i;
import com.lorlevik.Implementation.cipjava.XNativeException_i;
import com.lorlevik.Implementation.cipjava.XNegativeIndex_i;
import com.lorlevik.Implementation.cipjava.XNotInitialized_i;
import com.lorlevik.Implementation.cipjava.XNull_i;
import com.lorlevik.Implementation.cipjava.XRefCountable_i;
import com.lorlevik.Implementation.cipjava.XTypeMismatch_i;
import com.lorlevik.Implementation.cipjava.anydict_i;
import com.lorlevik.Implementation.cipjava.anyseq_i;
import com.lorlevik.Implementation.cipjava.booleandict_i;
import com.lorlevik.Implementation.cipjava.booleanseq_i;
import com.lorlevik.Implementation.cipjava.bytedict_i;
import com.lorlevik.Implementation.cipjava.byteseq_i;
import com.lorlevik.Implementation.cipjava.intdict_i;
import com.lorlevik.Implementation.cipjava.intseq_i;
import com.lorlevik.Implementation.cipjava.longdict_i;
import com.lorlevik.Implementation.cipjava.longseq_i;
import com.lorlevik.Implementation.cipjava.realdict_i;
import com.lorlevik.Implementation.cipjava.realseq_i;
import com.lorlevik.Implementation.cipjava.shortdict_i;
import com.lorlevik.Implementation.cipjava.shortseq_i;
import com.lorlevik.Implementation.cipjava.stringdict_i;
import com.lorlevik.Implementation.cipjava.stringseq_i;
import com.lorlevik.cipxml.CIPSoapAttributeDescr;
import com.lorlevik.cipxml.CIPSoapDataCollectionDescr;
import com.lorlevik.cipxml.CIPSoapDictionaryDescr;
import com.lorlevik.cipxml.CIPSoapExceptionDescr;
import com.lorlevik.cipxml.CIPSoapInterfaceDescr;
import com.lorlevik.cipxml.CIPSoapPackageDescr;
import com.lorlevik.cipxml.CIPSoapRTTIRegistry;
import com.lorlevik.cipxml.CIPSoapSequenceDescr;

public class S11nRttiCipjava
{
    /**
     * Guarded by the class lock through initialize. It is set before any registration, so if one
     * throws, later calls return early and leave the registry only partly filled.
     */
    private static boolean mIsInitialized = false;

    /**
     * Synchronized on the class, so when several threads call at once, the first finishes the
     * whole registration before any other sees the flag and returns.
     */
    public static synchronized void initialize()
    {
        if (mIsInitialized) return;
        mIsInitialized = true;
        final CIPSoapRTTIRegistry rttiReg = CIPSoapRTTIRegistry.getInstance();
        // Runs before any descriptor below so that element and attribute type names such as
        // "bool", "real", "string" and "any" are already in the registry. Its own flag makes the
        // call harmless if it has already run.
        S11nRttiBasic.initialize();

        // Add package-description for all instantiations of backing-class:

        rttiReg.addPackage(new CIPSoapPackageDescr("com.lorlevik.Implementation.cipjava", new MethodAccessHelper()));

        // Add all sequences description:

        CIPSoapSequenceDescr sequenceDescr;
        // The third argument is the element type's registry name from S11nRttiBasic. For example,
        // "realseq" takes elements of "real", which S11nRttiBasic maps to Double.class.
        sequenceDescr = new CIPSoapSequenceDescr("booleanseq", booleanseq_i.class, "bool");
        rttiReg.addType(sequenceDescr);
        // For "bool" the default-collection key is "boolean", the second name S11nRttiBasic gave
        // that descriptor, not its registry name.
        rttiReg.addDefaultDataCollection("boolean", (CIPSoapDataCollectionDescr) sequenceDescr);
        sequenceDescr = new CIPSoapSequenceDescr("intseq", intseq_i.class, "int");
        rttiReg.addType(sequenceDescr);
        // For int, long, byte and short, the registry name and the second name are the same, so
        // the key matches both.
        rttiReg.addDefaultDataCollection("int", (CIPSoapDataCollectionDescr) sequenceDescr);
        sequenceDescr = new CIPSoapSequenceDescr("longseq", longseq_i.class, "long");
        rttiReg.addType(sequenceDescr);
        rttiReg.addDefaultDataCollection("long", (CIPSoapDataCollectionDescr) sequenceDescr);
        sequenceDescr = new CIPSoapSequenceDescr("byteseq", byteseq_i.class, "byte");
        rttiReg.addType(sequenceDescr);
        rttiReg.addDefaultDataCollection("byte", (CIPSoapDataCollectionDescr) sequenceDescr);
        sequenceDescr = new CIPSoapSequenceDescr("shortseq", shortseq_i.class, "short");
        rttiReg.addType(sequenceDescr);
        rttiReg.addDefaultDataCollection("short", (CIPSoapDataCollectionDescr) sequenceDescr);
        sequenceDescr = new CIPSoapSequenceDescr("realseq", realseq_i.class, "real");
        rttiReg.addType(sequenceDescr);
        // Key "double" is the second name of the "real" descriptor; "real" itself is not used as
        // the key here.
        rttiReg.addDefaultDataCollection("double", (CIPSoapDataCollectionDescr) sequenceDescr);
        sequenceDescr = new CIPSoapSequenceDescr("stringseq", stringseq_i.class, "string");
        rttiReg.addType(sequenceDescr);
        rttiReg.addDefaultDataCollection("String", (CIPSoapDataCollectionDescr) sequenceDescr);
        // "anyseq" takes elements of the generic "any" descriptor, so its element class is
        // Object.class rather than a wrapper class.
        sequenceDescr = new CIPSoapSequenceDescr("anyseq", anyseq_i.class, "any");
        rttiReg.addType(sequenceDescr);
        // "anyType" is the second name S11nRttiBasic gave both "any" and "object", so one key
        // covers both.
        rttiReg.addDefaultDataCollection("anyType", (CIPSoapDataCollectionDescr) sequenceDescr);

        // Add all dictionaries description:

        CIPSoapDictionaryDescr dictionaryDescr;
        // Dictionaries take the element type's registry name as third argument. They then take the
        // fully qualified entry class name and the strings "key" and "value", which are the same
        // for every dictionary below.
        dictionaryDescr = new CIPSoapDictionaryDescr("booleandict", booleandict_i.class, "bool",
            "com.lorlevik.Implementation.cipjava.booleandictEntry_i", "key", "value");
        rttiReg.addType(dictionaryDescr);
        // The default-collection key here is the entry class name, not a scalar name, so each
        // entry class is mapped back to the dictionary built around it.
        rttiReg.addDefaultDataCollection("com.lorlevik.Implementation.cipjava.booleandictEntry_i", (CIPSoapDataCollectionDescr) dictionaryDescr);
        dictionaryDescr = new CIPSoapDictionaryDescr("realdict", realdict_i.class, "real",
            "com.lorlevik.Implementation.cipjava.realdictEntry_i", "key", "value");
        rttiReg.addType(dictionaryDescr);
        rttiReg.addDefaultDataCollection("com.lorlevik.Implementation.cipjava.realdictEntry_i", (CIPSoapDataCollectionDescr) dictionaryDescr);
        dictionaryDescr = new CIPSoapDictionaryDescr("intdict", intdict_i.class, "int",
            "com.lorlevik.Implementation.cipjava.intdictEntry_i", "key", "value");
        rttiReg.addType(dictionaryDescr);
        rttiReg.addDefaultDataCollection("com.lorlevik.Implementation.cipjava.intdictEntry_i", (CIPSoapDataCollectionDescr) dictionaryDescr);
        dictionaryDescr = new CIPSoapDictionaryDescr("longdict", longdict_i.class, "long",
            "com.lorlevik.Implementation.cipjava.longdictEntry_i", "key", "value");
        rttiReg.addType(dictionaryDescr);
        rttiReg.addDefaultDataCollection("com.lorlevik.Implementation.cipjava.longdictEntry_i", (CIPSoapDataCollectionDescr) dictionaryDescr);
        dictionaryDescr = new CIPSoapDictionaryDescr("bytedict", bytedict_i.class, "byte",
            "com.lorlevik.Implementation.cipjava.bytedictEntry_i", "key", "value");
        rttiReg.addType(dictionaryDescr);
        rttiReg.addDefaultDataCollection("com.lorlevik.Implementation.cipjava.bytedictEntry_i", (CIPSoapDataCollectionDescr) dictionaryDescr);
        dictionaryDescr = new CIPSoapDictionaryDescr("shortdict", shortdict_i.class, "short",
            "com.lorlevik.Implementation.cipjava.shortdictEntry_i", "key", "value");
        rttiReg.addType(dictionaryDescr);
        rttiReg.addDefaultDataCollection("com.lorlevik.Implementation.cipjava.shortdictEntry_i", (CIPSoapDataCollectionDescr) dictionaryDescr);
        dictionaryDescr = new CIPSoapDictionaryDescr("stringdict", stringdict_i.class, "string",
            "com.lorlevik.Implementation.cipjava.stringdictEntry_i", "key", "value");
        rttiReg.addType(dictionaryDescr);
        rttiReg.addDefaultDataCollection("com.lorlevik.Implementation.cipjava.stringdictEntry_i", (CIPSoapDataCollectionDescr) dictionaryDescr);
        // "anydict" uses the generic "any" descriptor, backed by Object.class, as its element
        // type, in place of a basic one.
        dictionaryDescr = new CIPSoapDictionaryDescr("anydict", anydict_i.class, "any",
            "com.lorlevik.Implementation.cipjava.anydictEntry_i", "key", "value");
        rttiReg.addType(dictionaryDescr);
        rttiReg.addDefaultDataCollection("com.lorlevik.Implementation.cipjava.anydictEntry_i", (CIPSoapDataCollectionDescr) dictionaryDescr);

        // Add package-description for all instantiations of backing-class:

        rttiReg.addPackage(new CIPSoapPackageDescr("com.lorlevik.Implementation.cipjava", new MethodAccessHelper()));

        // Add all exception-interfaces description:

        rttiReg.addType(new CIPSoapExceptionDescr("ciplib::XException", XException_i.class,
            new CIPSoapAttributeDescr[] {
            new CIPSoapAttributeDescr("Description", "string", "getDescription",
                "_s11n_setDescription") }));
        // Add all basic interfaces description:

        // interface XArgs:
        rttiReg.addType(new CIPSoapInterfaceDescr("ciplib::XArgs", XArgs_i.class,
            new CIPSoapAttributeDescr[0]));

        // interface XFunc:
        rttiReg.addType(new CIPSoapInterfaceDescr("ciplib::XFunc", XFunc_i.class,
            new CIPSoapAttributeDescr[] {
            new CIPSoapAttributeDescr("Name", "string", "getName",
                "_s11n_setName"),
            new CIPSoapAttributeDescr("Args", "ciplib::XArgs", "getArgs",
                "_s11n_setArgs") }));

        // Add all exception interfaces description:

        rttiReg.addType(new CIPSoapExceptionDescr("ciplib::XExternFunc", XExternFunc_i.class,
            new CIPSoapAttributeDescr[] {
            new CIPSoapAttributeDescr("Description", "string", "getDescription",
                "_s11n_setDescription"),
            new CIPSoapAttributeDescr("Func", "ciplib::XFunc", "getFunc",
                "_s11n_setFunc") }));

        // Add all basic exceptions description:

        rttiReg.addType(new CIPSoapExceptionDescr("ciplib::XNull", XNull_i.class,
            new CIPSoapAttributeDescr[] {
            new CIPSoapAttributeDescr("Description", "string", "getDescription",
                "_s11n_setDescription") }));

        // Every exception descriptor lists "Description" first, with getter getDescription and
        // setter _s11n_setDescription. The other attributes follow the same pattern: name, type's
        // registry name, getter, then a setter with the "_s11n_" prefix. "CipObject" is typed
        // "any", the generic Object.class descriptor from S11nRttiBasic.
        rttiReg.addType(new CIPSoapExceptionDescr("ciplib::XTypeMismatch", XTypeMismatch_i.class,
            new CIPSoapAttributeDescr[] {
            new CIPSoapAttributeDescr("Description", "string", "getDescription",
                "_s11n_setDescription"),
            new CIPSoapAttributeDescr("TypeName", "string", "getTypeName",
                "_s11n_setTypeName"),
            new CIPSoapAttributeDescr("CipObject", "any", "getCipObject",
                "_s11n_setCipObject") }));

        // Carries both "Dimension" and "Index" as "int" attributes besides Description and
        // CipObject. That makes four in all, the most of any descriptor registered here.
        rttiReg.addType(new CIPSoapExceptionDescr("ciplib::XInvalidArrayIndex", XInvalidArrayIndex_i.class,
            new CIPSoapAttributeDescr[] {
            new CIPSoapAttributeDescr("Description", "string", "getDescription",
                "_s11n_setDescription"),
            new CIPSoapAttributeDescr("CipObject", "any", "getCipObject",
                "_s11n_setCipObject"),
            new CIPSoapAttributeDescr("Dimension", "int", "getDimension",
                "_s11n_setDimension"),
            new CIPSoapAttributeDescr("Index", "int", "getIndex",
                "_s11n_setIndex") }));

        // Has the same three attributes, in the same order, as XInvalidDictIndex below:
        // Description, CipObject and an "int" Index.
        rttiReg.addType(new CIPSoapExceptionDescr("ciplib::XInvalidSeqIndex", XInvalidSeqIndex_i.class,
            new CIPSoapAttributeDescr[] {
            new CIPSoapAttributeDescr("Description", "string", "getDescription",
                "_s11n_setDescription"),
            new CIPSoapAttributeDescr("CipObject", "any", "getCipObject",
                "_s11n_setCipObject"),
            new CIPSoapAttributeDescr("Index", "int", "getIndex",
                "_s11n_setIndex") }));

        rttiReg.addType(new CIPSoapExceptionDescr("ciplib::XInvalidDictIndex", XInvalidDictIndex_i.class,
            new CIPSoapAttributeDescr[] {
            new CIPSoapAttributeDescr("Description", "string", "getDescription",
                "_s11n_setDescription"),
            new CIPSoapAttributeDescr("CipObject", "any", "getCipObject",
                "_s11n_setCipObject"),
            new CIPSoapAttributeDescr("Index", "int", "getIndex",
                "_s11n_setIndex") }));

        // Carries a "string" Key where the two index exceptions above carry an "int" Index. The
        // CipObject attribute is shared with them.
        rttiReg.addType(new CIPSoapExceptionDescr("ciplib::XInvalidDictKey", XInvalidDictKey_i.class,
            new CIPSoapAttributeDescr[] {
            new CIPSoapAttributeDescr("Description", "string", "getDescription",
                "_s11n_setDescription"),
            new CIPSoapAttributeDescr("CipObject", "any", "getCipObject",
                "_s11n_setCipObject"),
            new CIPSoapAttributeDescr("Key", "string", "getKey",
                "_s11n_setKey") }));

        // Carries an "int" Index but no CipObject, unlike the array, sequence and dictionary index
        // exceptions.
        rttiReg.addType(new CIPSoapExceptionDescr("ciplib::XNegativeIndex", XNegativeIndex_i.class,
            new CIPSoapAttributeDescr[] {
            new CIPSoapAttributeDescr("Description", "string", "getDescription",
                "_s11n_setDescription"),
            new CIPSoapAttributeDescr("Index", "int", "getIndex",
                "_s11n_setIndex") }));

        // Only Description, as for XNull, XConnectionClosed, XLicense and the base XException
        // descriptor.
        rttiReg.addType(new CIPSoapExceptionDescr("ciplib::XNotInitialized", XNotInitialized_i.class,
            new CIPSoapAttributeDescr[] {
            new CIPSoapAttributeDescr("Description", "string", "getDescription",
                "_s11n_setDescription") }));

        // Description plus the "any"-typed CipObject, the same first two attributes the index
        // exceptions start with.
        rttiReg.addType(new CIPSoapExceptionDescr("ciplib::XRefCountable", XRefCountable_i.class,
            new CIPSoapAttributeDescr[] {
            new CIPSoapAttributeDescr("Description", "string", "getDescription",
                "_s11n_setDescription"),
            new CIPSoapAttributeDescr("CipObject", "any", "getCipObject",
                "_s11n_setCipObject") }));

        // Adds a second "string" attribute, StringRep, read through getStringRep and written
        // through _s11n_setStringRep.
        rttiReg.addType(new CIPSoapExceptionDescr("ciplib::XNativeException", XNativeException_i.class,
            new CIPSoapAttributeDescr[] {
            new CIPSoapAttributeDescr("Description", "string", "getDescription",
                "_s11n_setDescription"),
            new CIPSoapAttributeDescr("StringRep", "string", "getStringRep",
                "_s11n_setStringRep") }));

        // Description only, read and written through the same getter and setter pair as every
        // other exception here.
        rttiReg.addType(new CIPSoapExceptionDescr("ciplib::XConnectionClosed", XConnectionClosed_i.class,
            new CIPSoapAttributeDescr[] {
            new CIPSoapAttributeDescr("Description", "string", "getDescription",
                "_s11n_setDescription") }));

        // Last descriptor added. Once it returns, the flag is already set and later calls skip
        // every registration above.
        rttiReg.addType(new CIPSoapExceptionDescr("ciplib::XLicense", XLicense_i.class,
            new CIPSoapAttributeDescr[] {
            new CIPSoapAttributeDescr("Description", "string", "getDescription",
                "_s11n_setDescription") }));
    }
}
