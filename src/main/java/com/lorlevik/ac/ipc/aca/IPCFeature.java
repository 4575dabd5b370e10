/*
 * Models a name/value pair that crosses the remote connector in a tagged binary form. Callers
 * build it with the static create methods and the chained setters on the nested class. The nested
 * class writes both attributes in writeAttributes and restores them one at a time in
 * readNextAttribute. The interface takes its class id from a ClassRegistrator keyed by the nested
 * class name, while the nested class keeps its own ClassId, set by its registerInterface.
 */
package com.lorlevik.ac.ipc.aca;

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

@HtmlDocumented(modelInterfaceName="Feature")
public interface IPCFeature extends usxobject {
	/**
	 * The no-argument form leaves both fields null until they are set through the chained setters.
	 */
	static IPCFeature.IPCFeature_immutable create() { return new IPCFeature.IPCFeature_immutable(); }
	static IPCFeature.IPCFeature_immutable create( java.lang.String pName, java.lang.Object pValue ) { return new IPCFeature.IPCFeature_immutable( pName, pValue ); }

	java.lang.String getName( );
	
	java.lang.Object getValue( );
	

	default java.lang.String getCipTypeName() {
		return "IPCFeature";
	}

	@Override
	default boolean isImmutable() { return true; }

	@Override
	default int getClassId() {
		return getClassIndex();
	}

	/**
	 * Interface fields are implicitly public static final, so every implementation shares this one
	 * registrator; it names the nested class by its binary name.
	 */
	ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.aca.IPCFeature$IPCFeature_immutable");

	static int getClassIndex() { return Registrator.getClassIndex(); }

	static void setClassId( int clsId ) { Registrator.setClassId( clsId ); }

	@Override
	default int getBinS11nTypeId() {
		return getClassId();
	}

	public static void registerInterface( UsInterfaceRegistryTable regTable ) throws NoSuchMethodException, java.lang.SecurityException {
		Registrator.registerInterface( regTable );
	}
	
	class IPCFeature_immutable implements IPCFeature {
	private java.lang.String mName;

	private java.lang.Object mValue;

	public IPCFeature_immutable() {
	}

	public IPCFeature_immutable( java.lang.String pName, java.lang.Object pValue ) {
		mName = pName;
		mValue = pValue;
	}

	@Override
	public java.lang.String getName( ) { return mName; }
	@Override
	public java.lang.Object getValue( ) { return mValue; }

	/**
	 * Assigns the field and returns this so calls chain, as in create().Name("cpu").Value(4).
	 */
	public IPCFeature.IPCFeature_immutable Name( java.lang.String pName ) {
		mName = pName;
		return this;
	}
	public IPCFeature.IPCFeature_immutable Value( java.lang.Object pValue ) {
		mValue = pValue;
		return this;
	}

	private static UsGraniteImmutableInterface IPCFeature_Interface = null;

	@Override
	public int getClassId() {
		return getClassIndex();
	}
	/**
	 * Returns 0, the default for a static int, until registerInterface stores the id the table
	 * hands out.
	 */
	public static int getClassIndex() {

		return ClassId;
	}

	public static void setClassId( int clsId ) {
		ClassId = clsId;
	}

	/**
	 * Built on the first call and cached. The create() method is passed through reflection as the
	 * factory, and the attribute names must match those written and read below.
	 */
	public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
		if ( IPCFeature_Interface  == null ) {
			IPCFeature_Interface = new UsGraniteImmutableInterface("IPCFeature", "aca::Feature", IPCFeature.class.getMethod("create") );
			IPCFeature_Interface.addAttribute( "Name" );
			IPCFeature_Interface.addAttribute( "Value" );
		}
		return IPCFeature_Interface;
	}

	public static void registerInterface( UsInterfaceRegistryTable regTable ) throws NoSuchMethodException, java.lang.SecurityException {
		UsGraniteInterface iface = getClassInterface();
		int id = regTable.addInterface( iface );
		// Stores the table's id so that later getClassId calls report it.
		setClassId( id );
	}

	@Override
	public int writeAttributes( BinaryOutputStream out )  throws java.io.IOException, com.lorlevik.cipjava.jxthrowable, UnknownS11nTypeException {
		// Writes type id 73 first, then for each attribute an 'a' marker byte, its name and its
		// value.
		out.writeBasicTypeId( 73 );
		out.writeByte( 'a' );
		BinSerializationHelper.SerializeString( "Name", out );

		BinSerializationHelper.SerializeOptionalString( mName, out );
		out.writeByte( 'a' );
		BinSerializationHelper.SerializeString( "Value", out );

		BinSerializationHelper.SerializeAny( mValue, out );

		return 0;
	}

	/**
	 * Consumes one attribute name and its value per call; any name other than Name or Value throws
	 * UnknownAttributeException.
	 */
	@Override
	public void readNextAttribute( BinaryInputStream inp )  throws Exception {
		java.lang.String _attrName = BinDeserializationHelper.DeserializeString( inp );
		if ( _attrName.equals( "Name" ) ) {
			mName = BinDeserializationHelper.DeserializeString( inp );
		} else if ( _attrName.equals( "Value" ) ) {
			mValue = BinDeserializationHelper.DeserializeAny( inp );
		} else {
			throw new UnknownAttributeException( "IPCFeature", _attrName );
		}
	}
	private static int ClassId;
	}
}
