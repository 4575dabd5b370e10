/*
 * Declares the remote-callable list of IPCRecord events, adding an indexed get to the IPCListOf
 * contract. It also carries registration hooks: a shared ClassRegistrator built with the name of
 * the IPCListOfRecord_rw wrapper, through which the class index is read, set and registered into
 * an interface registry table.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCListOf;
import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

/**
 * Список (массив) событий, наследуется от списков
 */
@HtmlDocumented(modelInterfaceName="ListOfRecord")
public interface IPCListOfRecord extends IPCListOf {
    // запросить событие из списка 
    IPCRecord get(int index) throws CommunicationException;
    
    // *************** Granite interface registration infrastructure ***********************
    @Override
    default String getCipTypeName() { return "IPCListOfRecord"; }

    /**
     * The class id is not stored per instance; every implementation reports the index held by the
     * static Registrator, and getBinS11nTypeId reuses that same value.
     */
    @Override
    default int getClassId() { return getClassIndex(); }
       
    /**
     * One registrator is shared by all implementations, and it names the wrapper class only by a
     * string that the compiler does not check against IPCListOfRecord_rw.
     */
    static final ClassRegistrator Registrator = new ClassRegistrator("com.lorlevik.ac.ipc.svc.IPCListOfRecord_rw");
                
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
     * Declares NoSuchMethodException and SecurityException, so callers must handle them even
     * though the registration work happens inside Registrator.
     */
    public static void registerInterface(UsInterfaceRegistryTable regTable )
            throws NoSuchMethodException, SecurityException
    {
        Registrator.registerInterface(regTable);
    }
}
