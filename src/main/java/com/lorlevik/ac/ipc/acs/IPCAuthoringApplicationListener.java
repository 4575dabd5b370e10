/*
 * Declares the listener callback type for authoring applications and adds no methods of its own to
 * the inherited state listener. It only supplies its type name and a class id held by a shared
 * Registrator, which registerInterface fills and getClassIndex reads.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.ac.ipc.base.IPCStateListener;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;

@HtmlDocumented(modelInterfaceName="AuthoringApplicationListener")
public interface IPCAuthoringApplicationListener
    extends IPCStateListener
{
    public default String getCipTypeName() { return "IPCAuthoringApplicationListener"; }
    public default int getClassId() { return getClassIndex(); }

    static ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.acs.IPCAuthoringApplicationListener_rw");

    public static int getClassIndex() {
      return Registrator.getClassIndex();
    }

    public static void setClassId(int clsId) {
      Registrator.setClassId(clsId);
    }
    /**
     * Serialization type id and class id are always the same value.
     */
    public default int getBinS11nTypeId() { return this.getClassId(); }
    public static void registerInterface(com.lorlevik.granitex.UsInterfaceRegistryTable regTable)
        throws NoSuchMethodException, SecurityException {
        Registrator.registerInterface(regTable);
    }
}
