/*
 * Registers the serialization type descriptions for the "ac" scope with the shared
 * CIPSoapRTTIRegistry singleton, and does so at most once. The single entry point, initialize,
 * checks a static flag under the class lock, initializes the dependency package S11nRttiCipjava,
 * registers a package descriptor that owns a MethodAccessHelper, and then adds one descriptor per
 * type. Sequence descriptors pair a wire name and Java class with an element type name, while
 * interface descriptors pair them with a list of attribute descriptors. Attribute type strings
 * refer to other wire names, either in this scope (such as "ac::ParameterDefinitionSeq") or in
 * other scopes (such as "nd_unit_k01::UnitDef_K01").
 */
package com.lorlevik.instr_asm.impl;

import com.lorlevik.Implementation.S11nRttiCipjava;
import com.lorlevik.cipxml.CIPSoapAttributeDescr;
import com.lorlevik.cipxml.CIPSoapInterfaceDescr;
import com.lorlevik.cipxml.CIPSoapMethodAccessHelper;
import com.lorlevik.cipxml.CIPSoapPackageDescr;
import com.lorlevik.cipxml.CIPSoapRTTIRegistry;
import com.lorlevik.cipxml.CIPSoapSequenceDescr;
import com.lorlevik.cipxml.CIPSoapTypeDescr;
import com.lorlevik.instr_asm.impl.ac.MethodAccessHelper;

/**
 * Holds no instances or per-call state; all of its work happens in the static initialize method,
 * and the only shared state is the one-shot flag below.
 */
public class S11nRttiAC
{

    /**
     * Read and written only inside the synchronized initialize, so the class object's monitor
     * guards it; it stays true for the life of this loaded class.
     */
    private static boolean mIsInitialized = false;

    /**
     * Callers may invoke this any number of times; only the first call registers anything. Because
     * the method is static synchronized, a second thread blocks on the class lock until the first
     * call has finished, so it returns only after all descriptors are in the registry.
     */
    public static synchronized void initialize()
    {
        // Every call after the first leaves here without touching the registry, which keeps the
        // same wire names from being added a second time.
        if (mIsInitialized)
        {
            return;
        }
        // The flag is set before any registration work, so a re-entrant call on the same thread
        // (Java monitors are reentrant) returns at once instead of recursing. If a later step
        // throws, the flag stays true and later calls do not retry the registration.
        mIsInitialized = true;

        // Get a RTTI Registry object
        final CIPSoapRTTIRegistry registry = CIPSoapRTTIRegistry.getInstance();

        // Make sure that the packages this one depends on are initialized
        S11nRttiCipjava.initialize();

        // Create the method access helper for this package.
        final CIPSoapMethodAccessHelper accessHelper = new MethodAccessHelper();
        // Create a package descriptor for this IDL package and add it to the RTTI registry
        final CIPSoapPackageDescr packageDescr = new CIPSoapPackageDescr("com.lorlevik.instr_asm.impl.ac", accessHelper);

        // The package descriptor carries the access helper created just above, and it is added
        // before any type of this scope. The type descriptors below do not reference the package
        // object directly; they are tied to it only through the "ac::" prefix in their wire names.
        registry.addPackage(packageDescr);

        {
            // Each CIPSoapSequenceDescr takes the wire name, the Java implementation class and the
            // wire name of the element type. The element type "ac::OutputDefinition" is only added
            // further down, so when this call runs the registry does not yet hold it; only the
            // name string links the two.
            Class       javaClass = com.lorlevik.instr_asm.impl.ac.OutputDefinitionSeq_i.class;
            CIPSoapTypeDescr typeDescr = new CIPSoapSequenceDescr("ac::OutputDefinitionSeq", javaClass, "ac::OutputDefinition");
            registry.addType(typeDescr);
        }

        {
          // Same shape as the block above: a sequence whose elements use the "ac::InputDefinition"
          // wire name, registered later in this method.
          Class       javaClass = com.lorlevik.instr_asm.impl.ac.InputDefinitionSeq_i.class;
          CIPSoapTypeDescr typeDescr = new CIPSoapSequenceDescr("ac::InputDefinitionSeq", javaClass, "ac::InputDefinition");
          registry.addType(typeDescr);
        }

        {
          // A sequence of "ac::PropertyDefinition" elements; DigitalTwinDefinition below uses this
          // sequence name for its Properties attribute.
          Class       javaClass = com.lorlevik.instr_asm.impl.ac.PropertyDefinitionSeq_i.class;
          CIPSoapTypeDescr typeDescr = new CIPSoapSequenceDescr("ac::PropertyDefinitionSeq", javaClass, "ac::PropertyDefinition");
          registry.addType(typeDescr);
        }

        {
          // A sequence of "ac::ParameterDefinition" elements; SensorDefinition below refers to it
          // by this exact wire name for its Parameters attribute.
          Class       javaClass = com.lorlevik.instr_asm.impl.ac.ParameterDefinitionSeq_i.class;
          CIPSoapTypeDescr typeDescr = new CIPSoapSequenceDescr("ac::ParameterDefinitionSeq", javaClass, "ac::ParameterDefinition");
          registry.addType(typeDescr);
        }

        {
          // A sequence of "ac::SensorDefinition" elements. Both InstrumentedAssemblyDefinition and
          // AuthInfoInstrumentedAssemblyDefinition use it for their Sensors attribute.
          Class       javaClass = com.lorlevik.instr_asm.impl.ac.SensorDefinitionSeq_i.class;
          CIPSoapTypeDescr typeDescr = new CIPSoapSequenceDescr("ac::SensorDefinitionSeq", javaClass, "ac::SensorDefinition");
          registry.addType(typeDescr);
        }

        {
            // Wire names use the "ac::" scope, while Java classes live in
            // com.lorlevik.instr_asm.impl.ac and carry an "_i" suffix.
            Class       javaClass = com.lorlevik.instr_asm.impl.ac.NamedDescribed_i.class;
            // Each CIPSoapAttributeDescr takes four strings: the attribute's wire name, its wire
            // type, the getter method name and the setter method name. Setters carry the "_s11n_"
            // prefix, so an attribute named "Name" maps to getName and _s11n_setName.
            CIPSoapAttributeDescr[] attrDescrs = new CIPSoapAttributeDescr[]{

            new CIPSoapAttributeDescr("Description",           "string", "getDescription", "_s11n_setDescription"),
            new CIPSoapAttributeDescr("Name",                  "string", "getName", "_s11n_setName")
            };
            // CIPSoapInterfaceDescr ties the wire name, the Java class and the attribute array
            // together. An empty array is also accepted, as the AuthenticationDetails block shows.
            CIPSoapTypeDescr typeDescr = new CIPSoapInterfaceDescr("ac::NamedDescribed", javaClass, attrDescrs);
            registry.addType(typeDescr);
        }

        {
            // The Description and Name entries are repeated in full here, followed by Id. No
            // descriptor in this file inherits attributes from another, so each type lists every
            // attribute it carries.
            Class       javaClass = com.lorlevik.instr_asm.impl.ac.NamedDescribedIdentified_i.class;
            CIPSoapAttributeDescr[] attrDescrs = new CIPSoapAttributeDescr[]{

            new CIPSoapAttributeDescr("Description",           "string", "getDescription", "_s11n_setDescription"),
            new CIPSoapAttributeDescr("Name",                  "string", "getName", "_s11n_setName"),
            new CIPSoapAttributeDescr("Id",                    "string", "getId", "_s11n_setId")
            };
            CIPSoapTypeDescr typeDescr = new CIPSoapInterfaceDescr("ac::NamedDescribedIdentified", javaClass, attrDescrs);
            registry.addType(typeDescr);
        }

        {
          // Seven attributes. ValueType is sent as "int" and IsSeries as "bool". UnitDefinition,
          // Default and Restriction use types from three other scopes, which this method does not
          // register itself.
          Class       javaClass = com.lorlevik.instr_asm.impl.ac.ParameterDefinition_i.class;
          CIPSoapAttributeDescr[] attrDescrs = new CIPSoapAttributeDescr[]{

          new CIPSoapAttributeDescr("Description",           "string", "getDescription", "_s11n_setDescription"),
          new CIPSoapAttributeDescr("Name",                  "string", "getName", "_s11n_setName"),
          new CIPSoapAttributeDescr("ValueType",             "int", "getValueType", "_s11n_setValueType"),
          new CIPSoapAttributeDescr("UnitDefinition",        "nd_unit_k01::UnitDef_K01", "getUnitDefinition", "_s11n_setUnitDefinition"),
          new CIPSoapAttributeDescr("Default",               "nd_value_l03::Value_L03", "getDefault", "_s11n_setDefault"),
          new CIPSoapAttributeDescr("Restriction",           "nd_value_restr_l03::ValueRestriction_L03", "getRestriction", "_s11n_setRestriction"),
          new CIPSoapAttributeDescr("IsSeries",              "bool", "getIsSeries", "_s11n_setIsSeries")
          };
          CIPSoapTypeDescr typeDescr = new CIPSoapInterfaceDescr("ac::ParameterDefinition", javaClass, attrDescrs);
          registry.addType(typeDescr);
        }

        {
          // Parameters nests a sequence inside this type. A SensorDefinition therefore carries its
          // own Description, Name and Id, plus zero or more ParameterDefinition elements through
          // "ac::ParameterDefinitionSeq".
          Class       javaClass = com.lorlevik.instr_asm.impl.ac.SensorDefinition_i.class;
          CIPSoapAttributeDescr[] attrDescrs = new CIPSoapAttributeDescr[]{

          new CIPSoapAttributeDescr("Description",           "string", "getDescription", "_s11n_setDescription"),
          new CIPSoapAttributeDescr("Name",                  "string", "getName", "_s11n_setName"),
          new CIPSoapAttributeDescr("Id",                    "string", "getId", "_s11n_setId"),
          new CIPSoapAttributeDescr("Parameters",            "ac::ParameterDefinitionSeq", "getParameters", "_s11n_setParameters")
          };
          CIPSoapTypeDescr typeDescr = new CIPSoapInterfaceDescr("ac::SensorDefinition", javaClass, attrDescrs);
          registry.addType(typeDescr);
        }

        {
          // The first seven entries match ParameterDefinition exactly. IsLogged and IsPersisted,
          // both "bool", bring the total to nine, which makes this the largest attribute list in
          // the file.
          Class       javaClass = com.lorlevik.instr_asm.impl.ac.PropertyDefinition_i.class;
          CIPSoapAttributeDescr[] attrDescrs = new CIPSoapAttributeDescr[]{

          new CIPSoapAttributeDescr("Description",           "string", "getDescription", "_s11n_setDescription"),
          new CIPSoapAttributeDescr("Name",                  "string", "getName", "_s11n_setName"),
          new CIPSoapAttributeDescr("ValueType",             "int", "getValueType", "_s11n_setValueType"),
          new CIPSoapAttributeDescr("UnitDefinition",        "nd_unit_k01::UnitDef_K01", "getUnitDefinition", "_s11n_setUnitDefinition"),
          new CIPSoapAttributeDescr("Default",               "nd_value_l03::Value_L03", "getDefault", "_s11n_setDefault"),
          new CIPSoapAttributeDescr("Restriction",           "nd_value_restr_l03::ValueRestriction_L03", "getRestriction", "_s11n_setRestriction"),
          new CIPSoapAttributeDescr("IsSeries",              "bool", "getIsSeries", "_s11n_setIsSeries"),
          new CIPSoapAttributeDescr("IsLogged",              "bool", "getIsLogged", "_s11n_setIsLogged"),
          new CIPSoapAttributeDescr("IsPersisted",           "bool", "getIsPersisted", "_s11n_setIsPersisted")
          };
          CIPSoapTypeDescr typeDescr = new CIPSoapInterfaceDescr("ac::PropertyDefinition", javaClass, attrDescrs);
          registry.addType(typeDescr);
        }

        {
          // Same seven attributes, in the same order, as ParameterDefinition and InputDefinition.
          // Only the wire name and the Java class differ, so a change to one of these lists
          // usually has to be made in all three.
          Class       javaClass = com.lorlevik.instr_asm.impl.ac.OutputDefinition_i.class;
          CIPSoapAttributeDescr[] attrDescrs = new CIPSoapAttributeDescr[]{

          new CIPSoapAttributeDescr("Description",           "string", "getDescription", "_s11n_setDescription"),
          new CIPSoapAttributeDescr("Name",                  "string", "getName", "_s11n_setName"),
          new CIPSoapAttributeDescr("ValueType",             "int", "getValueType", "_s11n_setValueType"),
          new CIPSoapAttributeDescr("UnitDefinition",        "nd_unit_k01::UnitDef_K01", "getUnitDefinition", "_s11n_setUnitDefinition"),
          new CIPSoapAttributeDescr("Default",               "nd_value_l03::Value_L03", "getDefault", "_s11n_setDefault"),
          new CIPSoapAttributeDescr("Restriction",           "nd_value_restr_l03::ValueRestriction_L03", "getRestriction", "_s11n_setRestriction"),
          new CIPSoapAttributeDescr("IsSeries",              "bool", "getIsSeries", "_s11n_setIsSeries")
          };
          CIPSoapTypeDescr typeDescr = new CIPSoapInterfaceDescr("ac::OutputDefinition", javaClass, attrDescrs);
          registry.addType(typeDescr);
        }

        {
          // Mirrors the OutputDefinition block entry for entry; AnalysisDefinition reaches it
          // through "ac::InputDefinitionSeq".
          Class       javaClass = com.lorlevik.instr_asm.impl.ac.InputDefinition_i.class;
          CIPSoapAttributeDescr[] attrDescrs = new CIPSoapAttributeDescr[]{

          new CIPSoapAttributeDescr("Description",           "string", "getDescription", "_s11n_setDescription"),
          new CIPSoapAttributeDescr("Name",                  "string", "getName", "_s11n_setName"),
          new CIPSoapAttributeDescr("ValueType",             "int", "getValueType", "_s11n_setValueType"),
          new CIPSoapAttributeDescr("UnitDefinition",        "nd_unit_k01::UnitDef_K01", "getUnitDefinition", "_s11n_setUnitDefinition"),
          new CIPSoapAttributeDescr("Default",               "nd_value_l03::Value_L03", "getDefault", "_s11n_setDefault"),
          new CIPSoapAttributeDescr("Restriction",           "nd_value_restr_l03::ValueRestriction_L03", "getRestriction", "_s11n_setRestriction"),
          new CIPSoapAttributeDescr("IsSeries",              "bool", "getIsSeries", "_s11n_setIsSeries")
          };
          CIPSoapTypeDescr typeDescr = new CIPSoapInterfaceDescr("ac::InputDefinition", javaClass, attrDescrs);
          registry.addType(typeDescr);
        }

        {
          // Adds ModificationTimestamp, sent as "long", to the three attributes of
          // NamedDescribedIdentified, for four in total.
          Class       javaClass = com.lorlevik.instr_asm.impl.ac.NamedDescribedIdentifiedModifiable_i.class;
          CIPSoapAttributeDescr[] attrDescrs = new CIPSoapAttributeDescr[]{

          new CIPSoapAttributeDescr("Description",           "string", "getDescription", "_s11n_setDescription"),
          new CIPSoapAttributeDescr("Name",                  "string", "getName", "_s11n_setName"),
          new CIPSoapAttributeDescr("Id",                    "string", "getId", "_s11n_setId"),
          new CIPSoapAttributeDescr("ModificationTimestamp", "long", "getModificationTimestamp", "_s11n_setModificationTimestamp")
          };
          CIPSoapTypeDescr typeDescr = new CIPSoapInterfaceDescr("ac::NamedDescribedIdentifiedModifiable", javaClass, attrDescrs);
          registry.addType(typeDescr);
        }

        {
          Class       javaClass = com.lorlevik.instr_asm.impl.ac.AuthenticationDetails_i.class;
          // An interface descriptor with zero attributes. RemoteDescribedDefinition and
          // AuthInfoInstrumentedAssemblyDefinition declare AuthDetails with this wire type.
          CIPSoapAttributeDescr[] attrDescrs = new CIPSoapAttributeDescr[]{
          };
          CIPSoapTypeDescr typeDescr = new CIPSoapInterfaceDescr("ac::AuthenticationDetails", javaClass, attrDescrs);
          registry.addType(typeDescr);
        }

        {
          // Lists only UserName and Password. AuthenticationDetails has no attributes to repeat,
          // so these two strings are the whole attribute set for this type.
          Class       javaClass = com.lorlevik.instr_asm.impl.ac.BasicAuthDetails_i.class;
          CIPSoapAttributeDescr[] attrDescrs = new CIPSoapAttributeDescr[]{

          new CIPSoapAttributeDescr("UserName",              "string", "getUserName", "_s11n_setUserName"),
          new CIPSoapAttributeDescr("Password",              "string", "getPassword", "_s11n_setPassword")
          };
          CIPSoapTypeDescr typeDescr = new CIPSoapInterfaceDescr("ac::BasicAuthDetails", javaClass, attrDescrs);
          registry.addType(typeDescr);
        }

        {
          // Declares two attributes, Url and AuthDetails. AuthDetails is typed by the
          // attribute-less "ac::AuthenticationDetails" name rather than by "ac::BasicAuthDetails".
          Class       javaClass = com.lorlevik.instr_asm.impl.ac.RemoteDescribedDefinition_i.class;
          CIPSoapAttributeDescr[] attrDescrs = new CIPSoapAttributeDescr[]{

          new CIPSoapAttributeDescr("Url",                   "string", "getUrl", "_s11n_setUrl"),
          new CIPSoapAttributeDescr("AuthDetails",           "ac::AuthenticationDetails", "getAuthDetails", "_s11n_setAuthDetails")
          };
          CIPSoapTypeDescr typeDescr = new CIPSoapInterfaceDescr("ac::RemoteDescribedDefinition", javaClass, attrDescrs);
          registry.addType(typeDescr);
        }

        {
          // Repeats the four attributes of NamedDescribedIdentifiedModifiable and adds Sensors,
          // for five in total.
          Class       javaClass = com.lorlevik.instr_asm.impl.ac.InstrumentedAssemblyDefinition_i.class;
          CIPSoapAttributeDescr[] attrDescrs = new CIPSoapAttributeDescr[]{

          new CIPSoapAttributeDescr("Description",           "string", "getDescription", "_s11n_setDescription"),
          new CIPSoapAttributeDescr("Name",                  "string", "getName", "_s11n_setName"),
          new CIPSoapAttributeDescr("Id",                    "string", "getId", "_s11n_setId"),
          new CIPSoapAttributeDescr("ModificationTimestamp", "long", "getModificationTimestamp", "_s11n_setModificationTimestamp"),
          new CIPSoapAttributeDescr("Sensors",               "ac::SensorDefinitionSeq", "getSensors", "_s11n_setSensors")
          };
          CIPSoapTypeDescr typeDescr = new CIPSoapInterfaceDescr("ac::InstrumentedAssemblyDefinition", javaClass, attrDescrs);
          registry.addType(typeDescr);
        }

        {
          // Combines the two attributes of RemoteDescribedDefinition, listed first, with the five
          // of InstrumentedAssemblyDefinition, giving seven entries. Url and AuthDetails come
          // before the descriptive attributes here, which is the reverse of how the other blocks
          // place their extra attributes.
          Class       javaClass = com.lorlevik.instr_asm.impl.ac.AuthInfoInstrumentedAssemblyDefinition_i.class;
          CIPSoapAttributeDescr[] attrDescrs = new CIPSoapAttributeDescr[]{

          new CIPSoapAttributeDescr("Url",                   "string", "getUrl", "_s11n_setUrl"),
          new CIPSoapAttributeDescr("AuthDetails",           "ac::AuthenticationDetails", "getAuthDetails", "_s11n_setAuthDetails"),
          new CIPSoapAttributeDescr("Description",           "string", "getDescription", "_s11n_setDescription"),
          new CIPSoapAttributeDescr("Name",                  "string", "getName", "_s11n_setName"),
          new CIPSoapAttributeDescr("Id",                    "string", "getId", "_s11n_setId"),
          new CIPSoapAttributeDescr("ModificationTimestamp", "long", "getModificationTimestamp", "_s11n_setModificationTimestamp"),
          new CIPSoapAttributeDescr("Sensors",               "ac::SensorDefinitionSeq", "getSensors", "_s11n_setSensors")
          };
          CIPSoapTypeDescr typeDescr = new CIPSoapInterfaceDescr("ac::AuthInfoInstrumentedAssemblyDefinition", javaClass, attrDescrs);
          registry.addType(typeDescr);
        }

        {
          // Same first four attributes as InstrumentedAssemblyDefinition. The fifth is Properties,
          // typed by the "ac::PropertyDefinitionSeq" sequence name, instead of Sensors.
          Class       javaClass = com.lorlevik.instr_asm.impl.ac.DigitalTwinDefinition_i.class;
          CIPSoapAttributeDescr[] attrDescrs = new CIPSoapAttributeDescr[]{

          new CIPSoapAttributeDescr("Description",           "string", "getDescription", "_s11n_setDescription"),
          new CIPSoapAttributeDescr("Name",                  "string", "getName", "_s11n_setName"),
          new CIPSoapAttributeDescr("Id",                    "string", "getId", "_s11n_setId"),
          new CIPSoapAttributeDescr("ModificationTimestamp", "long", "getModificationTimestamp", "_s11n_setModificationTimestamp"),
          new CIPSoapAttributeDescr("Properties",            "ac::PropertyDefinitionSeq", "getProperties", "_s11n_setProperties")
          };
          CIPSoapTypeDescr typeDescr = new CIPSoapInterfaceDescr("ac::DigitalTwinDefinition", javaClass, attrDescrs);
          registry.addType(typeDescr);
        }

        {
          // Six attributes: the four shared descriptive ones plus Inputs and Outputs, each typed
          // by the matching sequence name registered at the top of this method. This is the last
          // registration, and initialize returns after it.
          Class       javaClass = com.lorlevik.instr_asm.impl.ac.AnalysisDefinition_i.class;
          CIPSoapAttributeDescr[] attrDescrs = new CIPSoapAttributeDescr[]{

          new CIPSoapAttributeDescr("Description",           "string", "getDescription", "_s11n_setDescription"),
          new CIPSoapAttributeDescr("Name",                  "string", "getName", "_s11n_setName"),
          new CIPSoapAttributeDescr("Id",                    "string", "getId", "_s11n_setId"),
          new CIPSoapAttributeDescr("ModificationTimestamp", "long", "getModificationTimestamp", "_s11n_setModificationTimestamp"),
          new CIPSoapAttributeDescr("Inputs",                "ac::InputDefinitionSeq", "getInputs", "_s11n_setInputs"),
          new CIPSoapAttributeDescr("Outputs",               "ac::OutputDefinitionSeq", "getOutputs", "_s11n_setOutputs")
          };
          CIPSoapTypeDescr typeDescr = new CIPSoapInterfaceDescr("ac::AnalysisDefinition", javaClass, attrDescrs);
          registry.addType(typeDescr);
        }

    }

}
