/*
 * Declares the remote event record interface, which exposes when an event occurred as a long and
 * its parameters as an anydict; both are fetched through calls that may fail with
 * CommunicationException. Its static Registrator ties the interface to the IPCRecord_rw wrapper by
 * class name and supplies the class index that getClassId returns.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.cipjava.anydict;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.usxobject;

/**
 * Событие
 */
@HtmlDocumented(modelInterfaceName="Record")
public interface IPCRecord extends usxobject {
    // запросить время возникновения события
    long  getTimestamp() throws CommunicationException;
    // запросить коллекцию параметров события (элементов)
    anydict getParams() throws CommunicationException;

    // *************** Granite interface registration infrastructure ***********************
    default String getCipTypeName() { return "IPCRecord"; }

    /**
     * Instances share one id: each implementation returns the registrator's static index, which
     * getBinS11nTypeId also reuses as the serializer type id.
     */
    @Override
    default int getClassId() { return getClassIndex(); }
       
    /**
     * The wrapper is named by a string that the compiler does not check against IPCRecord_rw.
     */
    static final ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.svc.IPCRecord_rw");
                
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
     * Registration goes through the registrator, and the declared reflective exceptions propagate
     * to the caller.
     */
    public static void registerInterface(UsInterfaceRegistryTable regTable )
            throws NoSuchMethodException, SecurityException
    {
        Registrator.registerInterface(regTable);
    }
}
