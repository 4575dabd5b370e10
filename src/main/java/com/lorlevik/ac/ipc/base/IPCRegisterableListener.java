/*
 * Declares the single remote-callable method reportUnregistered, which takes a reason string and
 * may throw CommunicationException. Its class index lives in a shared ClassRegistrator built with
 * the name of the IPCRegisterableListener_rw wrapper class. getClassId and getBinS11nTypeId both
 * resolve to that index, so instances report whatever id registerInterface stored.
 */
package com.lorlevik.ac.ipc.base;

import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.usxobject;

@HtmlDocumented(modelInterfaceName = "RegisterableListener")
public interface IPCRegisterableListener extends usxobject {

    void reportUnregistered(String reason) throws CommunicationException;

    default public String getCipTypeName() {
        return "IPCRegisterableListener";
    }

    @Override
    default public int getClassId() {
        return getClassIndex();
    }

    /********************************************************************************************/
    /*** Static methods for managing IPCRegisterableListener (used by wrapper classes) ***********/
    /********************************************************************************************/

    /**
     * Class registration; the name of the wrapper class is passed as parameter
     */
    ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.base.IPCRegisterableListener_rw");

    static int getClassIndex() {
        return Registrator.getClassIndex();
    }

    static void setClassId(int clsId) {
        Registrator.setClassId(clsId);
    }

    /**
     * Class registration for Granite deserialisation (used by wrapper classes)
     */
    @Override
    default public int getBinS11nTypeId() {
        // The binary type id reuses the class id, so the two are always the same number.
        return getClassId();
    }

    static void registerInterface(UsInterfaceRegistryTable regTable) throws NoSuchMethodException, SecurityException {
        // Registration is delegated to the shared Registrator, whose constructor was given the
        // wrapper class name rather than this interface's name.
        Registrator.registerInterface(regTable);
    }

}
