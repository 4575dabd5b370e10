/*
 * Forwards calls on the replay-with-upload-result service to a remote object and serves that
 * interface's own method to remote callers. Each instance method resolves its remote method by a
 * fixed index through a conversion table kept per remote registry table, packs its arguments into
 * remote values in parameter order, runs executeMethod and unwraps the result if there is one. On
 * the static side, a UsGraniteInterface describing the interface, its parent and a handler for
 * each method is built once and cached; registerInterface adds it to a registry table and stores
 * the class id that table assigns. ReplayServiceWithUploadResult__queryReplayOutputs handles the
 * incoming direction by calling a local implementation and wrapping its string result.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCStoppable_rw;
import com.lorlevik.ac.ipc.base.IPCUniversallyUniquellyIdentifieable_rw;
import com.lorlevik.cipjava.anydict;
import com.lorlevik.cipjava.stringdict;
import com.lorlevik.cipjava.stringseq;
import com.lorlevik.granitex.RegistryTableId;
import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsGraniteMethod;
import com.lorlevik.granitex.UsInterfaceConversionTable;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.UsRemoteValue;
import com.lorlevik.granitex.connector.UsRemoteValues;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.exceptions.UsInvalidObjectTypeException;
import com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException;
import com.lorlevik.granitex.usxobject;
import com.lorlevik.granitex.usxobject_rw;

import java.util.ArrayList;

/**
 * An instance stands for one remote object, identified by the registry table id, class id and
 * object id passed to the superclass. Every call goes through findMethodByIndex, so the object's
 * own registry table id decides which conversion table is used.
 */
public
class			IPCReplayServiceWithUploadResult_rw
extends			usxobject_rw
implements		IPCReplayServiceWithUploadResult, IPCReplayService
{
	@Override
	public
	String		getUUID()
	throws		CommunicationException
	{
		// Index 0 is this interface's slot for getUUID. Each method below uses its own fixed slot,
		// 0 through 13, and that slot must match the method's position in the conversion table.
		UsGraniteMethod			mth = this.findMethodByIndex(0);

		// mth is null when no remote registry table is known for this object's table id or no
		// conversion table exists for it. The call then fails before anything is sent.
		if (mth == null) throw UsMethodNotFoundException.createError("IPCReplayServiceWithUploadResult.getUUID");

		// A method with no parameters passes a null argument list rather than an empty one.
		ArrayList<UsRemoteValue>		_args = null;
		try {
			UsRemoteValue		_res = executeMethod(this, mth, _args);
			// The remote result is read as a string. The catch block below rethrows unchanged, so
			// CommunicationException and runtime failures reach the caller as they are.
			return _res.getStringValue();
		} catch (Throwable ex) { throw ex; }
	}

	@Override
	public
	void		stop(final anydict args)
	throws		CommunicationException
	{
		UsGraniteMethod			mth = this.findMethodByIndex(1);

		if (mth == null) throw UsMethodNotFoundException.createError("IPCReplayServiceWithUploadResult.stop");

		// The list is sized to the number of parameters, here one.
		ArrayList<UsRemoteValue>		_args = new ArrayList<UsRemoteValue>(1);
		// A dictionary travels as a simple value, unlike the listener and record-list parameters
		// further down.
		_args.add(UsRemoteValue.createSimpleValue(args));
		try {
			executeMethod(this, mth, _args);
		} catch (Throwable ex) { throw ex; }
	}

	@Override
	public
	void		requestStateSnapshot()
	throws		CommunicationException
	{
		UsGraniteMethod			mth = this.findMethodByIndex(2);

		if (mth == null) throw UsMethodNotFoundException.createError("IPCReplayServiceWithUploadResult.requestStateSnapshot");

		// No arguments and no result are used: the call only asks the remote side to act.
		ArrayList<UsRemoteValue>		_args = null;
		try {
			executeMethod(this, mth, _args);
		} catch (Throwable ex) { throw ex; }
	}

	@Override
	public
	void		updateInputs(final long timestamp, final anydict inputs)
	throws		CommunicationException
	{
		UsGraniteMethod			mth = this.findMethodByIndex(3);

		if (mth == null) throw UsMethodNotFoundException.createError("IPCReplayServiceWithUploadResult.updateInputs");

		// Arguments are added in the remote method's parameter order, timestamp first, then
		// inputs. Swapping them would send the values to the wrong parameters.
		ArrayList<UsRemoteValue>		_args = new ArrayList<UsRemoteValue>(2);
		_args.add(UsRemoteValue.createSimpleValue(timestamp));
		_args.add(UsRemoteValue.createSimpleValue(inputs));
		try {
			executeMethod(this, mth, _args);
		} catch (Throwable ex) { throw ex; }
	}

	@Override
	public
	anydict		queryOutputs(final stringseq names)
	throws		CommunicationException
	{
		UsGraniteMethod			mth = this.findMethodByIndex(4);

		if (mth == null) throw UsMethodNotFoundException.createError("IPCReplayServiceWithUploadResult.queryOutputs");

		ArrayList<UsRemoteValue>		_args = new ArrayList<UsRemoteValue>(1);
		_args.add(UsRemoteValue.createSimpleValue(names));
		try {
			// The output dictionary comes back inside a single remote value and is unwrapped as an
			// any-dictionary.
			UsRemoteValue		_res = executeMethod(this, mth, _args);
			return _res.getAnyDictionaryValue();
		} catch (Throwable ex) { throw ex; }
	}

	@Override
	public
	void		initialize(final IPCServiceListener listener, final stringseq inputs, final stringseq outputs, final anydict args, final stringdict resources)
	throws		CommunicationException
	{
		UsGraniteMethod			mth = this.findMethodByIndex(5);

		if (mth == null) throw UsMethodNotFoundException.createError("IPCReplayServiceWithUploadResult.initialize");

		// The five values must keep the declared order: listener, inputs, outputs, args,
		// resources.
		ArrayList<UsRemoteValue>		_args = new ArrayList<UsRemoteValue>(5);
		// The listener is wrapped as an object value, not a simple value, so it is passed as an
		// object reference rather than as plain data.
		_args.add(UsRemoteValue.createObjectValue(listener));
		_args.add(UsRemoteValue.createSimpleValue(inputs));
		_args.add(UsRemoteValue.createSimpleValue(outputs));
		_args.add(UsRemoteValue.createSimpleValue(args));
		_args.add(UsRemoteValue.createSimpleValue(resources));
		try {
			executeMethod(this, mth, _args);
		} catch (Throwable ex) { throw ex; }
	}

	@Override
	public
	void		start(final IPCInputFeedType feedType, final anydict args, final stringseq outputs)
	throws		CommunicationException
	{
		UsGraniteMethod			mth = this.findMethodByIndex(6);

		if (mth == null) throw UsMethodNotFoundException.createError("IPCReplayServiceWithUploadResult.start");

		ArrayList<UsRemoteValue>		_args = new ArrayList<UsRemoteValue>(3);
		// The feed type is sent as its getValue() result. A null feedType throws
		// NullPointerException here, before any remote call is made.
		_args.add(UsRemoteValue.createSimpleValue(feedType.getValue()));
		_args.add(UsRemoteValue.createSimpleValue(args));
		_args.add(UsRemoteValue.createSimpleValue(outputs));
		try {
			executeMethod(this, mth, _args);
		} catch (Throwable ex) { throw ex; }
	}

	@Override
	public
	void		complete(final anydict args)
	throws		CommunicationException
	{
		// complete and abort both pass one dictionary each, using slots 7 and 8.
		UsGraniteMethod			mth = this.findMethodByIndex(7);

		if (mth == null) throw UsMethodNotFoundException.createError("IPCReplayServiceWithUploadResult.complete");

		ArrayList<UsRemoteValue>		_args = new ArrayList<UsRemoteValue>(1);
		_args.add(UsRemoteValue.createSimpleValue(args));
		try {
			executeMethod(this, mth, _args);
		} catch (Throwable ex) { throw ex; }
	}

	@Override
	public
	void		abort(final anydict args)
	throws		CommunicationException
	{
		UsGraniteMethod			mth = this.findMethodByIndex(8);

		if (mth == null) throw UsMethodNotFoundException.createError("IPCReplayServiceWithUploadResult.abort");

		ArrayList<UsRemoteValue>		_args = new ArrayList<UsRemoteValue>(1);
		_args.add(UsRemoteValue.createSimpleValue(args));
		try {
			executeMethod(this, mth, _args);
		} catch (Throwable ex) { throw ex; }
	}

	@Override
	public
	void		updateSeriesInputs(final IPCListOfRecord inputs)
	throws		CommunicationException
	{
		UsGraniteMethod			mth = this.findMethodByIndex(9);

		if (mth == null) throw UsMethodNotFoundException.createError("IPCReplayServiceWithUploadResult.updateSeriesInputs");

		ArrayList<UsRemoteValue>		_args = new ArrayList<UsRemoteValue>(1);
		// The record list is passed as an object value, like the listener in initialize.
		_args.add(UsRemoteValue.createObjectValue(inputs));
		try {
			executeMethod(this, mth, _args);
		} catch (Throwable ex) { throw ex; }
	}

	@Override
	public
	void		startReplay(final long startTimestamp, final long endTimestamp, final stringdict resources, final anydict args)
	throws		CommunicationException
	{
		UsGraniteMethod			mth = this.findMethodByIndex(10);

		if (mth == null) throw UsMethodNotFoundException.createError("IPCReplayServiceWithUploadResult.startReplay");

		// Four arguments go in order: start timestamp, end timestamp, resources, args.
		ArrayList<UsRemoteValue>		_args = new ArrayList<UsRemoteValue>(4);
		_args.add(UsRemoteValue.createSimpleValue(startTimestamp));
		_args.add(UsRemoteValue.createSimpleValue(endTimestamp));
		_args.add(UsRemoteValue.createSimpleValue(resources));
		_args.add(UsRemoteValue.createSimpleValue(args));
		try {
			executeMethod(this, mth, _args);
		} catch (Throwable ex) { throw ex; }
	}

	@Override
	public
	void		replayDataAvailable(final String fileName, final long sliceCount, final anydict args)
	throws		CommunicationException
	{
		UsGraniteMethod			mth = this.findMethodByIndex(11);

		if (mth == null) throw UsMethodNotFoundException.createError("IPCReplayServiceWithUploadResult.replayDataAvailable");

		ArrayList<UsRemoteValue>		_args = new ArrayList<UsRemoteValue>(3);
		// Strings use createStringValue, while the long slice count and the dictionary use
		// createSimpleValue.
		_args.add(UsRemoteValue.createStringValue(fileName));
		_args.add(UsRemoteValue.createSimpleValue(sliceCount));
		_args.add(UsRemoteValue.createSimpleValue(args));
		try {
			executeMethod(this, mth, _args);
		} catch (Throwable ex) { throw ex; }
	}

	@Override
	public
	void		reportReplayProgress(final String stageId, final int progressPercentage)
	throws		CommunicationException
	{
		UsGraniteMethod			mth = this.findMethodByIndex(12);

		if (mth == null) throw UsMethodNotFoundException.createError("IPCReplayServiceWithUploadResult.reportReplayProgress");

		ArrayList<UsRemoteValue>		_args = new ArrayList<UsRemoteValue>(2);
		// The stage id is sent as a string and the int percentage as a simple value. The range of
		// the percentage is not checked here.
		_args.add(UsRemoteValue.createStringValue(stageId));
		_args.add(UsRemoteValue.createSimpleValue(progressPercentage));
		try {
			executeMethod(this, mth, _args);
		} catch (Throwable ex) { throw ex; }
	}

	@Override
	public
	String		queryReplayOutputs()
	throws		CommunicationException
	{
		UsGraniteMethod			mth = this.findMethodByIndex(13);

		if (mth == null) throw UsMethodNotFoundException.createError("IPCReplayServiceWithUploadResult.queryReplayOutputs");

		ArrayList<UsRemoteValue>		_args = null;
		try {
			UsRemoteValue		_res = executeMethod(this, mth, _args);
			// The replay outputs come back as a single string.
			return _res.getStringValue();
		} catch (Throwable ex) { throw ex; }
	}

	// --- To support usxobject classes
	@Override
	public
	String		getCipTypeName()
	{	return IPCReplayServiceWithUploadResult.super.getCipTypeName();	}

	/**
	 * Stays -1 until setClassId is called, which registerInterface does with the id returned by
	 * the registry table.
	 */
	private static int			ClassId = -1;

	public static int			getClassIndex() {	return ClassId;}
	public static void			setClassId(final int clsId) { ClassId = clsId;}

	public			IPCReplayServiceWithUploadResult_rw(final RegistryTableId regTableId, final int classId, final long objId) { super(regTableId, classId, objId); }

	// This will be initialized at first usage and then retrieved from the next time.
	private static ArrayList<UsInterfaceConversionTable>	ConversionTables = null;

// Initializes the conversion table of this interface for remRegTable and returns the class' conversion table array.
// If remRegTable is null, the class' conversion table array is returned unchanged.
	private static synchronized ArrayList<UsInterfaceConversionTable>	getConversionTables(final UsInterfaceRegistryTable remRegTable)
	{
		// A null table returns the cached list untouched, which may still be null.
		if (remRegTable == null) return ConversionTables;
		// Under the class lock, the existing list, the remote table and the interface's class
		// index go to initConversionTable, and whatever it returns replaces the cached list.
		ConversionTables = usxobject.initConversionTable(ConversionTables, remRegTable, IPCReplayServiceWithUploadResult.getClassIndex(), "IPCReplayServiceWithUploadResult");
		return ConversionTables;
	}

// Returns the conversion table for the specified registry table.
	private static UsInterfaceConversionTable		getConversionTable(final UsInterfaceRegistryTable remRegTable)
	{
		if (remRegTable == null) return null;
		ArrayList<UsInterfaceConversionTable>		convTables = getConversionTables(remRegTable);
		// The list is indexed by the remote table's id, so it needs an entry at that position for
		// this lookup to succeed.
		return convTables.get(remRegTable.getTableId());
	}

	private static UsGraniteMethod			findStMethodByIndex(final RegistryTableId remRegTableId, final int methodInd)
	{
		// Each lookup goes from the registry table id to the remote table, then to its conversion
		// table, then to the converted method. A null at any step yields null.
		UsInterfaceRegistryTable	remTable = usxobject.getRemoteRegTableById(remRegTableId);
		if (remTable == null) return null;

		UsInterfaceConversionTable	convTable = getConversionTable(remTable);
		if (convTable == null) return null;

		return convTable.getConvertedMethod(methodInd);
	}

	private UsGraniteMethod			findMethodByIndex(final int methodInd)
	{
		// Instance calls pass this object's own registry table id into the static lookup.
		return findStMethodByIndex(getRegTableId(), methodInd);
	}

	// --- To support usxobject classes

	public static
	IPCReplayServiceWithUploadResult	wrap(final RegistryTableId tableId, final int classId, final long objId) { return new IPCReplayServiceWithUploadResult_rw(tableId, classId, objId); }


	// This will be initialized at first usage and then retrieved from the next time.
	private static UsGraniteInterface	IPCReplayServiceWithUploadResult_Interface = null;

//  This returns UsGraniteInterface to support server interfaces to remote clients.
	public static UsGraniteInterface	getClassInterface() throws NoSuchMethodException, SecurityException
	{
		// Built on the first call and reused after that. Any reflection failure propagates out as
		// NoSuchMethodException or SecurityException.
		if (IPCReplayServiceWithUploadResult_Interface == null) {
			// The interface gets its local name, a remote type name, and the wrap method found by
			// reflection as its factory. wrap must keep the signature (RegistryTableId, int,
			// long), or getMethod throws.
			IPCReplayServiceWithUploadResult_Interface = new UsGraniteInterface("IPCReplayServiceWithUploadResult", "svc::ReplayServiceWithUploadResult", IPCReplayServiceWithUploadResult_rw.class.getMethod("wrap", RegistryTableId.class, int.class, long.class));
			// The parent interface is added first and is built through IPCReplayService_rw's own
			// cached getClassInterface.
			IPCReplayServiceWithUploadResult_Interface.addParent(IPCReplayService_rw.getClassInterface());
			// Each entry maps a method name to a handler name and a static handler taking
			// (UsRemoteValue, UsRemoteValues). The handler is looked up on the class that declares
			// the method: the identifiable, stoppable, service and replay-service helpers.
			IPCReplayServiceWithUploadResult_Interface.addMethod("getUUID", "UniversallyUniquellyIdentifieable__getUUID", IPCUniversallyUniquellyIdentifieable_rw.class.getMethod("UniversallyUniquellyIdentifieable__getUUID", UsRemoteValue.class, UsRemoteValues.class));
			IPCReplayServiceWithUploadResult_Interface.addMethod("stop", "Stoppable__stop_PO_1PAD_PC", IPCStoppable_rw.class.getMethod("Stoppable__stop_PO_1PAD_PC", UsRemoteValue.class, UsRemoteValues.class));
			IPCReplayServiceWithUploadResult_Interface.addMethod("requestStateSnapshot", "Service__requestStateSnapshot", IPCService_rw.class.getMethod("Service__requestStateSnapshot", UsRemoteValue.class, UsRemoteValues.class));
			IPCReplayServiceWithUploadResult_Interface.addMethod("updateInputs", "Service__updateInputs_PO_1PL_2PAD_PC", IPCService_rw.class.getMethod("Service__updateInputs_PO_1PL_2PAD_PC", UsRemoteValue.class, UsRemoteValues.class));
			IPCReplayServiceWithUploadResult_Interface.addMethod("queryOutputs", "Service__queryOutputs_PO_1PSS_PC", IPCService_rw.class.getMethod("Service__queryOutputs_PO_1PSS_PC", UsRemoteValue.class, UsRemoteValues.class));
			IPCReplayServiceWithUploadResult_Interface.addMethod("initialize", "Service__initialize_PO_1RServiceListener_2PSS_3PSS_4PAD_5PSD_PC", IPCService_rw.class.getMethod("Service__initialize_PO_1RServiceListener_2PSS_3PSS_4PAD_5PSD_PC", UsRemoteValue.class, UsRemoteValues.class));
			IPCReplayServiceWithUploadResult_Interface.addMethod("start", "Service__start_PO_1RInputFeedType_2PAD_3PSS_PC", IPCService_rw.class.getMethod("Service__start_PO_1RInputFeedType_2PAD_3PSS_PC", UsRemoteValue.class, UsRemoteValues.class));
			IPCReplayServiceWithUploadResult_Interface.addMethod("complete", "Service__complete_PO_1PAD_PC", IPCService_rw.class.getMethod("Service__complete_PO_1PAD_PC", UsRemoteValue.class, UsRemoteValues.class));
			IPCReplayServiceWithUploadResult_Interface.addMethod("abort", "Service__abort_PO_1PAD_PC", IPCService_rw.class.getMethod("Service__abort_PO_1PAD_PC", UsRemoteValue.class, UsRemoteValues.class));
			IPCReplayServiceWithUploadResult_Interface.addMethod("updateSeriesInputs", "Service__updateSeriesInputs_PO_1RListOfRecord_PC", IPCService_rw.class.getMethod("Service__updateSeriesInputs_PO_1RListOfRecord_PC", UsRemoteValue.class, UsRemoteValues.class));
			IPCReplayServiceWithUploadResult_Interface.addMethod("startReplay", "ReplayService__startReplay_PO_1PL_2PL_3PSD_4PAD_PC", IPCReplayService_rw.class.getMethod("ReplayService__startReplay_PO_1PL_2PL_3PSD_4PAD_PC", UsRemoteValue.class, UsRemoteValues.class));
			IPCReplayServiceWithUploadResult_Interface.addMethod("replayDataAvailable", "ReplayService__replayDataAvailable_PO_1PS_2PL_3PAD_PC", IPCReplayService_rw.class.getMethod("ReplayService__replayDataAvailable_PO_1PS_2PL_3PAD_PC", UsRemoteValue.class, UsRemoteValues.class));
			IPCReplayServiceWithUploadResult_Interface.addMethod("reportReplayProgress", "ReplayService__reportReplayProgress_PO_1PS_2PI_PC", IPCReplayService_rw.class.getMethod("ReplayService__reportReplayProgress_PO_1PS_2PI_PC", UsRemoteValue.class, UsRemoteValues.class));
			// queryReplayOutputs is the one method whose handler is defined in this class, at the
			// end of this file.
			IPCReplayServiceWithUploadResult_Interface.addMethod("queryReplayOutputs", "ReplayServiceWithUploadResult__queryReplayOutputs", IPCReplayServiceWithUploadResult_rw.class.getMethod("ReplayServiceWithUploadResult__queryReplayOutputs",  UsRemoteValue.class, UsRemoteValues.class));
		}
		return IPCReplayServiceWithUploadResult_Interface;
	}

// Registers this class' interface in regTable and stores the assigned class id.
	public static void registerInterface(final UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException
	{
		// Building or fetching the interface happens before it is added, so a reflection failure
		// leaves ClassId unchanged.
		UsGraniteInterface	iface = getClassInterface();
		int id = regTable.addInterface(iface);
		// The id from addInterface becomes the static class id for every instance.
		setClassId(id);
	}

// --- Class methods to support generic methods

	public static
	UsRemoteValue ReplayServiceWithUploadResult__queryReplayOutputs(final UsRemoteValue _obj, final UsRemoteValues _args) throws CommunicationException
	{
		// Incoming handler: _obj carries the target object, and _args is not read because
		// queryReplayOutputs takes no parameters.
		Object obj = _obj.getObjectValue();
		// Any target that does not implement the interface, including null, fails with an
		// invalid-object-type error.
		if (!(obj instanceof IPCReplayServiceWithUploadResult)) throw UsInvalidObjectTypeException.createError("IPCReplayServiceWithUploadResult_rw.ReplayServiceWithUploadResult__queryReplayOutputs");
		// The call is made on the local implementation, and its string is wrapped as the remote
		// return value.
		String _res = ((IPCReplayServiceWithUploadResult)obj).queryReplayOutputs();
		return UsRemoteValue.createStringValue(_res);
	}

}
