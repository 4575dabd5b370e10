/*
 * Declares a listener, extending IPCServiceListener, that receives replay output as a string
 * through updateReplayOutputs. It also carries the same static registration hooks as the other
 * service interfaces: a Registrator bound by name to the IPCReplayResultServiceListener_rw
 * wrapper, accessors for its class index, and registerInterface.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

@HtmlDocumented(modelInterfaceName="ReplayResultServiceListener")
public interface IPCReplayResultServiceListener extends IPCServiceListener {
    /**
     * The only method this interface adds: results arrive as a single string, and delivery can
     * fail with CommunicationException.
     */
    void updateReplayOutputs(String result) throws CommunicationException;
    
    // *************** Granite interface registration infrastructure ***********************
    @Override
    default String getCipTypeName() { return "IPCReplayResultServiceListener"; }

    /**
     * Every implementation reports the registrator's static index, which getBinS11nTypeId also
     * returns.
     */
    @Override
    default int getClassId() { return getClassIndex(); }
       
    /**
     * The wrapper class is referenced only by this string, which the compiler does not check.
     */
    static final ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.svc.IPCReplayResultServiceListener_rw");
                
    /**
     * Возвращает идентификатор данного класса/интерфейса.
     */
    public static int getClassIndex()                            { return Registrator.getClassIndex(); }
       
    /**
     * Установка идентификатора класса.
     */
    public static void setClassId(int clsId)                     { Registrator.setClassId(clsId); }

    /**
     * Возвращает тип сериализатора для данного класса/интерфейса.
     */
    public default int getBinS11nTypeId() { return getClassId(); }
      
    /**
     * Hands the registry table to the registrator and lets its reflective exceptions propagate.
     */
    public static void registerInterface(UsInterfaceRegistryTable regTable )
            throws NoSuchMethodException, SecurityException
    {
        Registrator.registerInterface(regTable);
    }

}
