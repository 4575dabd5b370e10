/*
 * Models an immutable info record for an authoring application that carries one attribute, the
 * list of software configurations it hosts, together with its binary wire form. The static create
 * methods build the nested IPCAuthoringApplicationInfo_immutable, and getClassInterface describes
 * that class to the registry with the no-argument create as its factory. registerInterface stores
 * the id the registry table returns. writeAttributes and readNextAttribute carry the single
 * attribute under the name HostedSoftwareConfigurations, so that string must match in the
 * descriptor, the writer and the reader.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.ac.ipc.defs.IPCListOfSoftwareConfigurationDefinition;
import com.lorlevik.cipjava.jxthrowable;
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

@HtmlDocumented(modelInterfaceName="AuthoringApplicationInfo")
public interface IPCAuthoringApplicationInfo
    extends usxobject
{
    /**
     * No-argument factory that leaves the list null; getClassInterface looks it up by name, so
     * renaming it or adding parameters makes that lookup throw NoSuchMethodException.
     */
    static public IPCAuthoringApplicationInfo_immutable create()
    {
        return new IPCAuthoringApplicationInfo_immutable();
    }

    static public IPCAuthoringApplicationInfo_immutable create(IPCListOfSoftwareConfigurationDefinition pHostedSoftwareConfigurations)
    {
        return new IPCAuthoringApplicationInfo_immutable(pHostedSoftwareConfigurations);
    }


    public IPCListOfSoftwareConfigurationDefinition getHostedSoftwareConfigurations();

    public default String getCipTypeName() { return "IPCAuthoringApplicationInfo"; }
  public default boolean isImmutable() { return true; }
    public default int getClassId() { return getClassIndex(); }

    /**
     * The interface-level class id is kept by this Registrator, built from the nested class's
     * binary name, while the nested class keeps its own ClassId below.
     */
    static ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.acs.IPCAuthoringApplicationInfo$IPCAuthoringApplicationInfo_immutable");

    public static int getClassIndex() {
      return Registrator.getClassIndex();
    }

    public static void setClassId(int clsId) {
      Registrator.setClassId(clsId);
    }
    public default int getBinS11nTypeId() { return this.getClassId(); }
    public static void registerInterface(UsInterfaceRegistryTable regTable)
        throws NoSuchMethodException, SecurityException {
        Registrator.registerInterface(regTable);
    }

    public static class IPCAuthoringApplicationInfo_immutable
        implements IPCAuthoringApplicationInfo
    {
        private IPCListOfSoftwareConfigurationDefinition mHostedSoftwareConfigurations;
        public IPCAuthoringApplicationInfo_immutable() {}
        public IPCAuthoringApplicationInfo_immutable(IPCListOfSoftwareConfigurationDefinition pHostedSoftwareConfigurations) { mHostedSoftwareConfigurations = pHostedSoftwareConfigurations; }

        public IPCListOfSoftwareConfigurationDefinition getHostedSoftwareConfigurations() { return mHostedSoftwareConfigurations; }
        /**
         * Fluent setter: it replaces the stored list on this same instance and returns it so calls
         * can be chained.
         */
        public IPCAuthoringApplicationInfo_immutable HostedSoftwareConfigurations(IPCListOfSoftwareConfigurationDefinition pHostedSoftwareConfigurations) { mHostedSoftwareConfigurations = pHostedSoftwareConfigurations; return this; }

        private static UsGraniteImmutableInterface IPCAuthoringApplicationInfo_Interface = null;
        public int getClassId() { return getClassIndex(); }
        public static int getClassIndex() { return ClassId;  }
        public static void setClassId(int clsId) { ClassId = clsId; }
        /**
         * Holds 0 until registerInterface stores the id handed out by the registry table.
         */
        private static int ClassId;
        public static UsGraniteInterface getClassInterface()
            throws NoSuchMethodException, SecurityException
        {
            // The descriptor is built on first request and cached in the static field; later calls
            // return that same object.
            if( IPCAuthoringApplicationInfo_Interface == null )
            {
                IPCAuthoringApplicationInfo_Interface = new UsGraniteImmutableInterface(
                   "IPCAuthoringApplicationInfo", "acs::AuthoringApplicationInfo", IPCAuthoringApplicationInfo.class.getMethod("create") );
                IPCAuthoringApplicationInfo_Interface.addAttribute("HostedSoftwareConfigurations");
            }
            return IPCAuthoringApplicationInfo_Interface;
        }
        public static void registerInterface(UsInterfaceRegistryTable regTable)
            throws NoSuchMethodException, SecurityException
        {
            UsGraniteInterface iface = getClassInterface();
            int id = regTable.addInterface( iface );
            IPCAuthoringApplicationInfo_immutable.setClassId( id );
        }

        /**
         * Writes the type marker 'I' and then, only when the list is non-null, an 'a' marker, the
         * attribute name and the list's own serialization. A null list writes nothing beyond 'I',
         * so a reader finds no attribute and its field stays null. Checked errors from the list's
         * serialization are rethrown wrapped in IOException, and the return value is always 0.
         */
        public int writeAttributes(BinaryOutputStream out)
            throws java.io.IOException, jxthrowable, UnknownS11nTypeException
        {
            out.writeBasicTypeId( (byte)'I' );
            if( mHostedSoftwareConfigurations != null )
            {
                out.writeByte( (byte)'a' );
                BinSerializationHelper.SerializeString( "HostedSoftwareConfigurations", out );
                try {
                    mHostedSoftwareConfigurations.Serialize( out );
                } catch( UnknownS11nTypeException | jxthrowable ex ) { throw new java.io.IOException( ex ); }
            }
            return 0;
        }

        public void readNextAttribute(BinaryInputStream input)
            throws Exception
        {
            // Reads one attribute name and dispatches on it; the only name accepted is
            // HostedSoftwareConfigurations, matching what writeAttributes emits.
            String _attrName = BinDeserializationHelper.DeserializeString( input );
            if( _attrName.equals( "HostedSoftwareConfigurations" ) )
            {
                try {
                    // Any failure here, including a ClassCastException when the stream holds
                    // another type, is rethrown as an IOException wrapping the cause.
                    mHostedSoftwareConfigurations = (IPCListOfSoftwareConfigurationDefinition) BinDeserializationHelper.DeserializeObject( input );
                    return;
                } catch( Exception ex ) { throw new java.io.IOException( ex ); }
            }
            // Any other name, for example "Color", ends in UnknownAttributeException carrying the
            // type name and "Color".
            throw new UnknownAttributeException( "IPCAuthoringApplicationInfo", _attrName );
        }
    }
}
