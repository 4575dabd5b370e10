/*
 * Holds the requirements for a future node (minimum RAM in bytes, minimum CPU count, maximum
 * hourly cost, two lists of protocol names and a list of feature sets) and moves them through a
 * binary attribute stream. The nested implementation class is built by the create factories and
 * filled through its constructor or chained setter methods. getClassInterface describes it to a
 * registry table, and registerInterface stores the id that table assigns. writeAttributes emits a
 * type id followed by name/value pairs, and readNextAttribute consumes one such pair per call,
 * matching on the same attribute names.
 */
package com.lorlevik.ac.ipc.cm;

import com.lorlevik.cipjava.jxthrowable;
import com.lorlevik.cipjava.stringseq;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsGraniteImmutableInterface;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.exceptions.UnknownAttributeException;
import com.lorlevik.granitex.exceptions.UnknownS11nTypeException;
import com.lorlevik.granitex.io.BinDeserializationHelper;
import com.lorlevik.granitex.io.BinSerializationHelper;
import com.lorlevik.granitex.io.BinaryInputStream;
import com.lorlevik.granitex.io.BinaryOutputStream;
import com.lorlevik.granitex.usxobject;

import java.io.IOException;

/**
* NodeAllocationCriteria class
*/
@HtmlDocumented(modelInterfaceName = "NodeAllocationCriteria")
public interface IPCNodeAllocationCriteria extends usxobject {

     /**
     * 
     * @return Minimum needed RAM (in bytes unit) for the future node
     */
    long getMinRAM ();
	 /**
     * 
     * @return Minimum needed CPU count for the future node
     */
    int getMinCPU ();
	 /**
     * 
     * @return Maximum cost per hour (in $ USD value) of future node
     */
    double getMaxCostPerHourUSD ();
	 /**
     * 
     * @return List of supported IoT protocol names [ex ["Ethernet", "LoRa", "Sigfox", "BLE"]]
     */
    stringseq getSupportedIotProtocols ();
	 /**
     * 
     * @return List of supported software radio protocol names [ex ["4G", "5G"]]
     */
    stringseq getSupportedSwrProtocols ();
    /**
     * 
     * @return List of supported Features options [FeatureOption 0, FeatureOption 1...]
     */
    IPCListOfFeatureSet getFeatureOptions ();

    //default generated methods
    static IPCNodeAllocationCriteria_immutable create () {
        // Returns an instance whose numeric fields are zero and whose three reference fields are
        // null until set. getClassInterface looks up this no-arg factory by reflection, so
        // renaming or removing it makes getMethod throw NoSuchMethodException.
        return new IPCNodeAllocationCriteria_immutable();
    }
    /**
     * The constructor stores the given references as passed, so the sequences and the feature list
     * are shared with the caller rather than rebuilt.
     */
    static IPCNodeAllocationCriteria_immutable create (long pMinRAM, int pMinCPU, double pMaxCostPerHourUSD, stringseq pSupportedIotProtocols, stringseq pSupportedSwrProtocols, IPCListOfFeatureSet pFeatureOptions) {
        return new IPCNodeAllocationCriteria_immutable (pMinRAM, pMinCPU, pMaxCostPerHourUSD, pSupportedIotProtocols, pSupportedSwrProtocols, pFeatureOptions);
    }
    default String getCipTypeName () { return "IPCNodeAllocationCriteria"; }

    default boolean isImmutable() { return true; }

    /**
     * Resolves through the shared Registrator. The nested class overrides this with its own static
     * id, so its instances do not take this path.
     */
    default int getClassId() { return getClassIndex(); }

    /**
     * Names the nested implementation class by its binary name, with $ between the outer and inner
     * class names.
     */
    static final ClassRegistrator Registrator =
        new ClassRegistrator("com.lorlevik.ac.ipc.cm.IPCNodeAllocationCriteria$IPCNodeAllocationCriteria_immutable");

    static int getClassIndex() { return Registrator.getClassIndex(); }

    static void setClassId(int clsId) { Registrator.setClassId(clsId); }

    default int getBinS11nTypeId() { return getClassId(); }

    static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
        Registrator.registerInterface(regTable);
    }

    /**
     * Fields are set by the all-args constructor, by the chained setter methods, or one attribute
     * at a time by readNextAttribute.
     */
    class IPCNodeAllocationCriteria_immutable implements IPCNodeAllocationCriteria {
        private long mMinRAM;
        private int mMinCPU;
        private double mMaxCostPerHourUSD;
        private stringseq mSupportedIotProtocols;
        private stringseq mSupportedSwrProtocols;
        private IPCListOfFeatureSet mFeatureOptions;

        /**
         * Used by the no-arg create factory. It leaves the fields at Java defaults so
         * readNextAttribute can fill them in any order, and any attribute never read stays 0 or
         * null.
         */
        public IPCNodeAllocationCriteria_immutable() {
        }
        
        public IPCNodeAllocationCriteria_immutable(long pMinRAM, int pMinCPU, double pMaxCostPerHourUSD, stringseq pSupportedIotProtocols, stringseq pSupportedSwrProtocols, IPCListOfFeatureSet pFeatureOptions) {
            mMinRAM = pMinRAM;
            mMinCPU = pMinCPU;
            mMaxCostPerHourUSD = pMaxCostPerHourUSD;
            mSupportedIotProtocols = pSupportedIotProtocols;
            mSupportedSwrProtocols = pSupportedSwrProtocols;
            mFeatureOptions = pFeatureOptions;
        }
        
        public long getMinRAM () { return mMinRAM; }
        public int getMinCPU () { return mMinCPU; }
        public double getMaxCostPerHourUSD () { return mMaxCostPerHourUSD; }
        public stringseq getSupportedIotProtocols () { return mSupportedIotProtocols; }
        public stringseq getSupportedSwrProtocols () { return mSupportedSwrProtocols; }
        public IPCListOfFeatureSet getFeatureOptions () { return mFeatureOptions; }
        
        /**
         * Each setter assigns one field and returns this, so calls chain. For example,
         * create().MinRAM(8589934592L).MinCPU(4) yields criteria of 8 GiB and 4 CPUs, with the
         * other fields still at their defaults.
         */
        public IPCNodeAllocationCriteria.IPCNodeAllocationCriteria_immutable MinRAM (long pMinRAM) {
            mMinRAM = pMinRAM;
            return this;
        }
        public IPCNodeAllocationCriteria.IPCNodeAllocationCriteria_immutable MinCPU (int pMinCPU) {
            mMinCPU = pMinCPU;
            return this;
        }
        public IPCNodeAllocationCriteria.IPCNodeAllocationCriteria_immutable MaxCostPerHourUSD (double pMaxCostPerHourUSD) {
            mMaxCostPerHourUSD = pMaxCostPerHourUSD;
            return this;
        }
        public IPCNodeAllocationCriteria.IPCNodeAllocationCriteria_immutable SupportedIotProtocols (stringseq pSupportedIotProtocols) {
            mSupportedIotProtocols = pSupportedIotProtocols;
            return this;
        }
        public IPCNodeAllocationCriteria.IPCNodeAllocationCriteria_immutable SupportedSwrProtocols (stringseq pSupportedSwrProtocols) {
            mSupportedSwrProtocols = pSupportedSwrProtocols;
            return this;
        }
        public IPCNodeAllocationCriteria.IPCNodeAllocationCriteria_immutable FeatureOptions (IPCListOfFeatureSet pFeatureOptions) {
            mFeatureOptions = pFeatureOptions;
            return this;
        }
        
        /**
         * Cached descriptor, built on the first getClassInterface call and returned by every later
         * one.
         */
        private static UsGraniteImmutableInterface IPCNodeAllocationCriteria_Interface = null;

        /**
         * Overrides the interface default by returning the nested static id written by
         * registerInterface, and the inherited getBinS11nTypeId returns the same value. For
         * example, if addInterface returned 5, both calls answer 5; before registration ClassId is
         * 0.
         */
        public int getClassId() { return getClassIndex(); }

        public static int getClassIndex() { return ClassId; }

        public static void setClassId(int clsId) { ClassId = clsId; }

        private static int ClassId;

        public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
            if (IPCNodeAllocationCriteria_Interface == null) {
                // The descriptor pairs the Java name with the model name and the no-arg create
                // method. It then lists the attributes under the same names used as keys in
                // writeAttributes and readNextAttribute.
                IPCNodeAllocationCriteria_Interface =
                    new UsGraniteImmutableInterface("IPCNodeAllocationCriteria", "cm::NodeAllocationCriteria", IPCNodeAllocationCriteria.class.getMethod("create"));
                // add attributes

                IPCNodeAllocationCriteria_Interface.addAttribute("MinRAM");
                IPCNodeAllocationCriteria_Interface.addAttribute("MinCPU");
                IPCNodeAllocationCriteria_Interface.addAttribute("MaxCostPerHourUSD");
                IPCNodeAllocationCriteria_Interface.addAttribute("SupportedIotProtocols");
                IPCNodeAllocationCriteria_Interface.addAttribute("SupportedSwrProtocols");
                IPCNodeAllocationCriteria_Interface.addAttribute("FeatureOptions");
            }
            return IPCNodeAllocationCriteria_Interface;
        }

        /**
         * Adds the descriptor to the given table and keeps the id the table hands back. Run this
         * before serializing, since getBinS11nTypeId reads that id.
         */
        public static void registerInterface(UsInterfaceRegistryTable regTable)
                throws NoSuchMethodException, SecurityException {
            UsGraniteInterface iface = getClassInterface();
            int id = regTable.addInterface(iface);
            setClassId(id);
        }

        public int writeAttributes(BinaryOutputStream out) throws IOException, jxthrowable, UnknownS11nTypeException {
            // Writes the fixed basic type id 73 ahead of the attributes, then writes each
            // attribute as the marker byte 97, its name string and its value.
            out.writeBasicTypeId (73);
            // attribute MinRAM
            out.writeByte (97);
            BinSerializationHelper.SerializeString ("MinRAM", out);
            BinSerializationHelper.SerializeLong (mMinRAM, out);
            // attribute MinCPU
            out.writeByte (97);
            BinSerializationHelper.SerializeString ("MinCPU", out);
            BinSerializationHelper.SerializeInteger (mMinCPU, out);
            // attribute MaxCostPerHourUSD
            out.writeByte (97);
            BinSerializationHelper.SerializeString ("MaxCostPerHourUSD", out);
            BinSerializationHelper.SerializeDouble (mMaxCostPerHourUSD, out);
            // attribute SupportedIotProtocols
            out.writeByte (97);
            BinSerializationHelper.SerializeString ("SupportedIotProtocols", out);
            // The two protocol lists are written unconditionally, with no null check of their own.
            BinSerializationHelper.SerializeStringSequence (mSupportedIotProtocols, out);
            // attribute SupportedSwrProtocols
            out.writeByte (97);
            BinSerializationHelper.SerializeString ("SupportedSwrProtocols", out);
            BinSerializationHelper.SerializeStringSequence (mSupportedSwrProtocols, out);
            // attribute FeatureOptions
            if (mFeatureOptions != null) {
                // FeatureOptions is the only attribute left out when null: no marker, name or
                // value is written. A reader therefore keeps whatever value it already had, which
                // is null for an instance from the no-arg factory.
                out.writeByte (97);
                BinSerializationHelper.SerializeString ("FeatureOptions", out);
                try {
                    ((usxobject)mFeatureOptions).Serialize(out);
                } catch(UnknownS11nTypeException|jxthrowable ex) {
                    // Serializer failures of the listed checked types are rewrapped, so for this
                    // attribute callers see IOException instead.
                    throw new IOException (ex);
                }
            }
            
            // Always returns 0, however many attributes were written.
            return 0;
        }

        public void readNextAttribute(BinaryInputStream inp) throws Exception {
            // Reads exactly one name/value pair per call, so attributes may arrive in any order,
            // and a repeated name overwrites the earlier value.
            String _attrName = BinDeserializationHelper.DeserializeString (inp);
            if (_attrName.equals("MinRAM")) {
                mMinRAM = BinDeserializationHelper.DeserializeLong (inp);
            } else
            if (_attrName.equals("MinCPU")) {
                mMinCPU = BinDeserializationHelper.DeserializeInteger (inp);
            } else
            if (_attrName.equals("MaxCostPerHourUSD")) {
                // Paired with SerializeDouble on the writing side.
                mMaxCostPerHourUSD = BinDeserializationHelper.DeserializeReal (inp);
            } else
            if (_attrName.equals("SupportedIotProtocols")) {
                mSupportedIotProtocols = BinDeserializationHelper.DeserializeStringSequence (inp);
            } else
            if (_attrName.equals("SupportedSwrProtocols")) {
                mSupportedSwrProtocols = BinDeserializationHelper.DeserializeStringSequence (inp);
            } else
            if (_attrName.equals("FeatureOptions")) {
                try {
                    // The object payload is decoded generically and then cast. Any failure,
                    // including a ClassCastException from a payload of another type, surfaces as
                    // IOException.
                    mFeatureOptions = (IPCListOfFeatureSet)BinDeserializationHelper.DeserializeObject (inp);
                } catch (Exception ex) {
                    throw new IOException (ex);
                }            } else
            {
                // An unrecognised name aborts the read without consuming any value after it.
                throw new UnknownAttributeException ("IPCNodeAllocationCriteria", _attrName);
            }
        }
    }
}
