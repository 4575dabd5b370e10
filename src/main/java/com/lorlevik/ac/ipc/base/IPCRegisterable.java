/*
 * Declares what a registerable object can be told: unregister, or registrationFailed with a reason
 * string, each of which may throw CommunicationException. Its class index lives in a shared
 * ClassRegistrator built with the name of the IPCRegisterable_rw wrapper class. getClassId and
 * getBinS11nTypeId both resolve to that index, so instances report whatever id registerInterface
 * stored.
 */
package com.lorlevik.ac.ipc.base;

import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.usxobject;

@HtmlDocumented(modelInterfaceName = "Registerable")
public interface IPCRegisterable extends usxobject {

    void unregister() throws CommunicationException;

    void registrationFailed(String reason) throws CommunicationException;

    /**
     * Type name used by Granite for this interface, spelled the same as the Java interface.
     */
    default public String getCipTypeName() {
        return "IPCRegisterable";
    }

    @Override
    default public int getClassId() {
        return getClassIndex();
    }

    /********************************************************************************************/
    /*** Static methods for managing IPCRegisterable (used by wrapper classes) *******************/
    /********************************************************************************************/

    /**
     * Class registration; the name of the wrapper class is passed as parameter
     */
    ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.base.IPCRegisterable_rw");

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
        Registrator.registerInterface(regTable);
    }

}
