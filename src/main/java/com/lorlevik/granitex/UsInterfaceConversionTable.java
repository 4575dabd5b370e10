package com.lorlevik.granitex;

import java.util.ArrayList;

/**
 * Store conversion table for method ids <--> method mangled names for interfaces from client and server
 * It will be used *ALWAYS* for remote objects, received from Windchill, to invoke methods upon. 
 */
public class UsInterfaceConversionTable {
	/**
	 * One cache slot per method of the received interface, indexed by the received method index.
	 */
	public UsInterfaceConversionTable(UsGraniteInterface ifaceReceived, UsGraniteInterface ifaceOur) {
		mIfaceReceived = ifaceReceived;
		mIfaceOur = ifaceOur;
		mSize = ifaceReceived.getMethodsCount();
		mKnownMethods = new ArrayList<UsGraniteMethod>(mSize);
		for (int i=0; i<mSize; i++) {
			mKnownMethods.add(null);
			}
		}
	/**
	 * Synchronized because lookups fill the shared cache. An index outside the received
	 * interface's methods throws from the list.
	 */
	public synchronized UsGraniteMethod getConvertedMethod(int indReceived) {
		UsGraniteMethod method = mKnownMethods.get(indReceived);
		// A lookup that found nothing stores null, so it is retried on every call.
		if (method == null) {
			UsGraniteMethod receivedMethod = mIfaceReceived.getMethod(indReceived);
			String methodMangledName = receivedMethod.getMangledName();
			method = mIfaceOur.getMethodByMangledName(methodMangledName);
			// Mangled names are compared, so a method matches only with an identical signature
			// string.
			if (method == null) { // If faults, look in superclasses
				method = findMethodInSuperclasses(methodMangledName, this.mIfaceOur);
				}
			mKnownMethods.set(indReceived, method);
			}
		return (method);
		} 
	/**
	 * Checks all direct parents before going deeper, so a closer ancestor wins over a deeper one
	 * on the first branch.
	 */
	static private UsGraniteMethod findMethodInSuperclasses(String methodMangledName, UsGraniteInterface iface) {
		UsGraniteMethod method = null;
		int pnum = iface.getParentsNum();
		for (int i=0; i<pnum; i++) {
			UsGraniteInterface parent = iface.getParent(i);
			method = parent.getMethodByMangledName(methodMangledName); 
			if (method != null) {
				return (method);
				}
			}// for
		for (int i=0; i<pnum; i++) {
			UsGraniteInterface parent = iface.getParent(i);
			method = findMethodInSuperclasses(methodMangledName, parent); 
			if (method != null) {
				return (method);
				}
			}
		return (null);
		} 
	// Outside of synchronization, assuming that it's used only for getting an index
	int getConvertedMethodIndex(int indReceived) {
		UsGraniteMethod method = getConvertedMethod(indReceived);
		// Unresolved methods give NOT_YET_KNOWN (-1) instead of an index.
		return (method == null ? UsGraniteMethod.NOT_YET_KNOWN : method.getIndex());
		}
	private UsGraniteInterface mIfaceReceived;
	private UsGraniteInterface mIfaceOur;
	private int mSize;
	private ArrayList<UsGraniteMethod> mKnownMethods;

}
