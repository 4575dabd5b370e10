/*
 * Looks up the destination-table interface matching one from the source table; the default
 * overloads take an interface object or an id and all funnel into the two abstract lookups.
 */
package com.lorlevik.granitex;

public interface IUsRegistryConversionTable
{
    public static final int NOT_YET_KNOWN = -1;

    UsInterfaceRegistryTable getSourceTable();
    UsInterfaceRegistryTable getDestinationTable();

    UsGraniteInterface getConvertedInterface(int fromIfaceId, String derivedFromIfaceName);
    UsGraniteInterface getConvertedInterface(int fromIfaceId, int derivedFromIfaceInd);

    /**
     * Without a derived-from index, NOT_YET_KNOWN (-1) is passed on.
     */
    default UsGraniteInterface getConvertedInterface(int fromIfaceId)
    { return getConvertedInterface(fromIfaceId, NOT_YET_KNOWN); }

    default UsGraniteInterface getConvertedInterface(UsGraniteInterface iface, String derivedFromIfaceName)
    { return getConvertedInterface(iface.getId(), derivedFromIfaceName); }

    default UsGraniteInterface getConvertedInterface(UsGraniteInterface iface, int derivedFromIfaceInd)
    { return getConvertedInterface(iface.getId(), derivedFromIfaceInd); }

    default UsGraniteInterface getConvertedInterface(UsGraniteInterface iface)
    { return getConvertedInterface(iface, NOT_YET_KNOWN); }
}
