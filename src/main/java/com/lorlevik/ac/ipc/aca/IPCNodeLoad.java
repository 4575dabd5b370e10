/*
 * Models a node's resource snapshot, made of three long and two double figures, as a value that
 * crosses the remote connector in tagged binary form. Static create methods and chained setters
 * build the nested class. Its writeAttributes emits all five attributes in a fixed order, and
 * readNextAttribute restores one attribute per call. The interface's class id comes from a shared
 * ClassRegistrator named after the nested class, while the nested class keeps its own ClassId,
 * filled in by its registerInterface.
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

@HtmlDocumented(modelInterfaceName="NodeLoad")
public interface IPCNodeLoad extends usxobject {
	/**
	 * The no-argument form leaves every figure at 0 or 0.0 until it is set through the chained
	 * setters.
	 */
	static IPCNodeLoad.IPCNodeLoad_immutable create() { return new IPCNodeLoad.IPCNodeLoad_immutable(); }
	static IPCNodeLoad.IPCNodeLoad_immutable create( long pAvailableRAM, double pAvailableCPU, long pAvailableHDD, double pBalanceUSD, long pTimeUpMSecs ) { return new IPCNodeLoad.IPCNodeLoad_immutable( pAvailableRAM, pAvailableCPU, pAvailableHDD, pBalanceUSD, pTimeUpMSecs ); }

	long getAvailableRAM( );
	
	double getAvailableCPU( );
	
	long getAvailableHDD( );
	
	double getBalanceUSD( );
	
	long getTimeUpMSecs( );
	

	default java.lang.String getCipTypeName() {
		return "IPCNodeLoad";
	}

	@Override
	default boolean isImmutable() { return true; }

	@Override
	default int getClassId() {
		return getClassIndex();
	}

	/**
	 * Implicitly public static final, so one registrator is shared across all implementations.
	 */
	ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.aca.IPCNodeLoad$IPCNodeLoad_immutable");

	static int getClassIndex() { return Registrator.getClassIndex(); }

	static void setClassId( int clsId ) { Registrator.setClassId( clsId ); }

	@Override
	default int getBinS11nTypeId() {
		return getClassId();
	}

	public static void registerInterface( UsInterfaceRegistryTable regTable ) throws NoSuchMethodException, java.lang.SecurityException {
		Registrator.registerInterface( regTable );
	}
	
	class IPCNodeLoad_immutable implements IPCNodeLoad {
	private long mAvailableRAM;

	private double mAvailableCPU;

	private long mAvailableHDD;

	private double mBalanceUSD;

	private long mTimeUpMSecs;

	/**
	 * Fields keep their Java defaults, so an object read from a stream that lacks an attribute
	 * reports 0 for it.
	 */
	public IPCNodeLoad_immutable() {
	}

	public IPCNodeLoad_immutable( long pAvailableRAM, double pAvailableCPU, long pAvailableHDD, double pBalanceUSD, long pTimeUpMSecs ) {
		mAvailableRAM = pAvailableRAM;
		mAvailableCPU = pAvailableCPU;
		mAvailableHDD = pAvailableHDD;
		mBalanceUSD = pBalanceUSD;
		mTimeUpMSecs = pTimeUpMSecs;
	}

	@Override
	public long getAvailableRAM( ) { return mAvailableRAM; }
	@Override
	public double getAvailableCPU( ) { return mAvailableCPU; }
	@Override
	public long getAvailableHDD( ) { return mAvailableHDD; }
	@Override
	public double getBalanceUSD( ) { return mBalanceUSD; }
	@Override
	public long getTimeUpMSecs( ) { return mTimeUpMSecs; }

	/**
	 * Each setter assigns and returns this. For example,
	 * create().AvailableRAM(1024).TimeUpMSecs(5000) yields an object whose CPU, HDD and balance
	 * stay 0.
	 */
	public IPCNodeLoad.IPCNodeLoad_immutable AvailableRAM( long pAvailableRAM ) {
		mAvailableRAM = pAvailableRAM;
		return this;
	}
	public IPCNodeLoad.IPCNodeLoad_immutable AvailableCPU( double pAvailableCPU ) {
		mAvailableCPU = pAvailableCPU;
		return this;
	}
	public IPCNodeLoad.IPCNodeLoad_immutable AvailableHDD( long pAvailableHDD ) {
		mAvailableHDD = pAvailableHDD;
		return this;
	}
	public IPCNodeLoad.IPCNodeLoad_immutable BalanceUSD( double pBalanceUSD ) {
		mBalanceUSD = pBalanceUSD;
		return this;
	}
	public IPCNodeLoad.IPCNodeLoad_immutable TimeUpMSecs( long pTimeUpMSecs ) {
		mTimeUpMSecs = pTimeUpMSecs;
		return this;
	}

	private static UsGraniteImmutableInterface IPCNodeLoad_Interface = null;

	@Override
	public int getClassId() {
		return getClassIndex();
	}
	/**
	 * Returns 0 until registerInterface stores the id handed out by the table.
	 */
	public static int getClassIndex() {

		return ClassId;
	}

	public static void setClassId( int clsId ) {
		ClassId = clsId;
	}

	/**
	 * Built once and cached. create() is passed through reflection as the factory, and the five
	 * names listed here match those used by writeAttributes and readNextAttribute.
	 */
	public static UsGraniteInterface getClassInterface() throws NoSuchMethodException, SecurityException {
		if ( IPCNodeLoad_Interface  == null ) {
			IPCNodeLoad_Interface = new UsGraniteImmutableInterface("IPCNodeLoad", "aca::NodeLoad", IPCNodeLoad.class.getMethod("create") );
			IPCNodeLoad_Interface.addAttribute( "AvailableRAM" );
			IPCNodeLoad_Interface.addAttribute( "AvailableCPU" );
			IPCNodeLoad_Interface.addAttribute( "AvailableHDD" );
			IPCNodeLoad_Interface.addAttribute( "BalanceUSD" );
			IPCNodeLoad_Interface.addAttribute( "TimeUpMSecs" );
		}
		return IPCNodeLoad_Interface;
	}

	public static void registerInterface( UsInterfaceRegistryTable regTable ) throws NoSuchMethodException, java.lang.SecurityException {
		UsGraniteInterface iface = getClassInterface();
		// The table assigns the id; storing it makes getClassId on every instance report that
		// slot.
		int id = regTable.addInterface( iface );
		setClassId( id );
	}

	@Override
	public int writeAttributes( BinaryOutputStream out )  throws java.io.IOException, com.lorlevik.cipjava.jxthrowable, UnknownS11nTypeException {
		// Writes type id 73, then for each attribute an 'a' marker, its name and its value. All
		// five are always written, even when a value is still 0.
		out.writeBasicTypeId( 73 );
		out.writeByte( 'a' );
		BinSerializationHelper.SerializeString( "AvailableRAM", out );

		// Long figures go through SerializeLong and double figures through SerializeDouble;
		// readNextAttribute reads them back with DeserializeLong and DeserializeReal.
		BinSerializationHelper.SerializeLong( mAvailableRAM, out );
		out.writeByte( 'a' );
		BinSerializationHelper.SerializeString( "AvailableCPU", out );

		BinSerializationHelper.SerializeDouble( mAvailableCPU, out );
		out.writeByte( 'a' );
		BinSerializationHelper.SerializeString( "AvailableHDD", out );

		BinSerializationHelper.SerializeLong( mAvailableHDD, out );
		out.writeByte( 'a' );
		BinSerializationHelper.SerializeString( "BalanceUSD", out );

		BinSerializationHelper.SerializeDouble( mBalanceUSD, out );
		out.writeByte( 'a' );
		BinSerializationHelper.SerializeString( "TimeUpMSecs", out );

		BinSerializationHelper.SerializeLong( mTimeUpMSecs, out );

		return 0;
	}

	/**
	 * Reads one attribute name and dispatches on it, so a caller loops once per attribute. A name
	 * outside the five throws UnknownAttributeException and keeps the fields already read.
	 */
	@Override
	public void readNextAttribute( BinaryInputStream inp )  throws Exception {
		java.lang.String _attrName = BinDeserializationHelper.DeserializeString( inp );
		if ( _attrName.equals( "AvailableRAM" ) ) {
			mAvailableRAM = BinDeserializationHelper.DeserializeLong( inp );
		} else if ( _attrName.equals( "AvailableCPU" ) ) {
			mAvailableCPU = BinDeserializationHelper.DeserializeReal( inp );
		} else if ( _attrName.equals( "AvailableHDD" ) ) {
			mAvailableHDD = BinDeserializationHelper.DeserializeLong( inp );
		} else if ( _attrName.equals( "BalanceUSD" ) ) {
			mBalanceUSD = BinDeserializationHelper.DeserializeReal( inp );
		} else if ( _attrName.equals( "TimeUpMSecs" ) ) {
			mTimeUpMSecs = BinDeserializationHelper.DeserializeLong( inp );
		} else {
			throw new UnknownAttributeException( "IPCNodeLoad", _attrName );
		}
	}
	private static int ClassId;
	}
}
