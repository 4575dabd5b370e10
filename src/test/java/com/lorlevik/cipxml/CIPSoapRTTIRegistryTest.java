/*
 * Checks that after S11nRttiCipjava.initialize() the CIPSoapRTTIRegistry singleton holds
 * descriptors for the cipjava sequence, dictionary, function and argument types. Each test looks
 * descriptors up by CIP name and compares them with the Java classes and reflective methods they
 * point at. Where a lookup alone would not show the binding, the test invokes those methods on
 * real instances. The first three tests read the one registry filled in register(), while the last
 * builds its own interface descriptor with new.
 */
package com.lorlevik.cipxml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlevik.Implementation.S11nRttiCipjava;
import com.lorlevik.Implementation.cipjava.XArgs_i;
import com.lorlevik.Implementation.cipjava.XFunc_i;
import com.lorlevik.Implementation.cipjava.intdict_i;
import com.lorlevik.Implementation.cipjava.intseq_i;
import com.lorlevik.cipjava.XArgs;

import java.lang.reflect.Method;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The cipjava types as the serialization runtime finds them in its registry.
 */
class CIPSoapRTTIRegistryTest {

    /**
     * Prefixes of the dictionary CIP names; the loop appends "dict", so "int" looks up "intdict".
     * Each value also labels a failing assertion.
     */
    private static final String[] DICTS = {"boolean", "real", "int", "long", "byte", "short", "string", "any"};

    @BeforeAll
    static void register() {
        S11nRttiCipjava.initialize();
        // Called twice, so every test runs against a registry initialized twice; an initialize
        // that threw or broke lookups on a repeat call would show here.
        S11nRttiCipjava.initialize();
    }

    @Test
    void sequencesAreTheDefaultCollectionsOfTheirElementTypes() {
        CIPSoapRTTIRegistry reg = CIPSoapRTTIRegistry.getInstance();
        assertSame(intseq_i.class, reg.getTypeDescriptorByCIPName("intseq").getJavaClass());
        // assertSame, not assertEquals: the default collection for element type "int" must be the
        // very descriptor registered as "intseq", and "double" maps to "realseq".
        assertSame(reg.getTypeDescriptorByCIPName("intseq"), reg.getDefaultDataCollection("int"));
        assertSame(reg.getTypeDescriptorByCIPName("realseq"), reg.getDefaultDataCollection("double"));
        assertNotNull(reg.getClassMethodAccessHelper(intseq_i.class));
    }

    @Test
    void dictionariesResolveTheirAccessorsAndEntryTypes() throws Exception {
        CIPSoapRTTIRegistry reg = CIPSoapRTTIRegistry.getInstance();
        for (String d : DICTS) {
            CIPSoapDictionaryDescr descr = (CIPSoapDictionaryDescr) reg.getTypeDescriptorByCIPName(d + "dict");
            assertNotNull(descr.getSetMethod(), d);
            // the entry type named in the registry is the class the dictionary hands out
            Object dict = descr.getCreateMethod().invoke(null);
            Object[] entries = (Object[]) dict.getClass().getMethod("toArray").invoke(dict);
            // Class.forName needs the entry type name to be a fully qualified class name; the
            // component type comes from the runtime class of the array toArray returned.
            assertSame(Class.forName(descr.getEntryXMLTypeName()), entries.getClass().getComponentType(), d);
        }

        CIPSoapDictionaryDescr intDict = (CIPSoapDictionaryDescr) reg.getTypeDescriptorByCIPName("intdict");
        intdict_i dict = new intdict_i();
        // One entry is set, then read back through the count, key-by-index and value-by-index
        // methods: count 1, and index 0 gives key "k" and value 5, autoboxed to Integer for the
        // comparison.
        intDict.getSetMethod().invoke(dict, "k", 5);
        assertEquals(1, intDict.getGetCountMethod().invoke(dict));
        assertEquals("k", intDict.getGetKeyByIndexMethod().invoke(dict, 0));
        assertEquals(5, intDict.getGetByIndexMethod().invoke(dict, 0));
    }

    @Test
    void functionAttributesPairGettersWithSetters() throws Exception {
        CIPSoapStructTypeDescr func = (CIPSoapStructTypeDescr) CIPSoapRTTIRegistry.getInstance()
            .getTypeDescriptorByCIPName("ciplib::XFunc");
        assertSame(XFunc_i.class, func.getJavaClass());
        CIPSoapAttributeDescr args = func.findAttribute("Args");
        Method setter = args.getSetMethod();
        // The setter takes the XArgs interface type while the struct's class is XFunc_i; the
        // attribute's type descriptor must resolve to the registry's "ciplib::XArgs" entry.
        assertEquals(XArgs.class, setter.getParameterTypes()[0]);
        assertEquals("getArgs", args.getGetMethod().getName());
        assertSame(CIPSoapRTTIRegistry.getInstance().getTypeDescriptorByCIPName("ciplib::XArgs"),
                   args.getTypeDescriptor(CIPSoapRTTIRegistry.getInstance()));
    }

    @Test
    void deprecatedAttributesAreParsedFromASemicolonList() {
        CIPSoapStructTypeDescr func = new CIPSoapInterfaceDescr("ciplib::XArgs", XArgs_i.class,
                                                                new CIPSoapAttributeDescr[0]);
        // Before any marking the set is null, not empty.
        assertNull(func.getDeprecatedAttributes());
        // The input has surrounding spaces and an empty piece between the semicolons; the size of
        // 2 shows spaces are trimmed and the empty piece dropped, leaving "Name" and "Args".
        func.markAttributesAsDeprecated(" Name;;Args ");
        assertTrue(func.isAttributeDeprecated("Name"));
        assertTrue(func.isAttributeDeprecated("Args"));
        assertEquals(2, func.getDeprecatedAttributes().size());
    }
}
