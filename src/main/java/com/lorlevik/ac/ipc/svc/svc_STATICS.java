/*
 * Gives access by package to remote entry points of the service container, service process and
 * service process listener, all through one shared connector. Each accessor creates its holder on
 * first use and returns the same holder afterwards, and each holder forwards to a static method of
 * the matching _rw class, passing the connector.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.base.PackageStaticsAccess;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

public class svc_STATICS implements PackageStaticsAccess
    {    
        /**
         * Set once by the constructor and read by every holder, so all three entry points use the
         * same connection.
         */
        private GxRemoteConnector mConnector;
        public svc_STATICS(GxRemoteConnector connector)
        {
            mConnector= connector;
        }
        
    @HtmlDocumented(modelInterfaceName="ServiceContainer")
    public class IPCServiceContainer_MTH_HOLDER {
    
        /**
         * Each call fetches the instance again through IPCServiceContainer_rw with the current
         * connector, and the holder caches nothing.
         */
        public IPCServiceContainer getInstance() throws CommunicationException {
    
            return IPCServiceContainer_rw.getInstance(mConnector);
    
        }
    }
    
    /**
     * Stays null until the first call to IPCServiceContainer().
     */
    private IPCServiceContainer_MTH_HOLDER IPCServiceContainer_instance= null;
    /**
     * ServiceContainer
     */
    public IPCServiceContainer_MTH_HOLDER IPCServiceContainer()
    {   
        if (IPCServiceContainer_instance == null)
        {
          IPCServiceContainer_instance = new   IPCServiceContainer_MTH_HOLDER();
        }
        return IPCServiceContainer_instance;
    }
        @HtmlDocumented(modelInterfaceName="ServiceProcess")
    public class IPCServiceProcess_MTH_HOLDER {
    
        public IPCServiceProcess getInstance() throws CommunicationException {
    
            return IPCServiceProcess_rw.getInstance(mConnector);
    
        }
    }
    
    private IPCServiceProcess_MTH_HOLDER IPCServiceProcess_instance= null;
    /**
     * ServiceProcess
     */
    public IPCServiceProcess_MTH_HOLDER IPCServiceProcess()
    {   
        if (IPCServiceProcess_instance == null)
        {
          IPCServiceProcess_instance = new   IPCServiceProcess_MTH_HOLDER();
        }
        return IPCServiceProcess_instance;
    }
        @HtmlDocumented(modelInterfaceName="ServiceProcessListener")
    public class IPCServiceProcessListener_MTH_HOLDER {
    
        /**
         * Forwards the service id and executor together with the shared connector to
         * IPCServiceProcessListener_rw.connect.
         */
        public void connect(String serviceId, IPCServiceProcess executor) throws CommunicationException {
    
            IPCServiceProcessListener_rw.connect(mConnector, serviceId, executor);
    
        }
    }
    
    private IPCServiceProcessListener_MTH_HOLDER IPCServiceProcessListener_instance= null;
    /**
     * ServiceProcessListener
     */
    public IPCServiceProcessListener_MTH_HOLDER IPCServiceProcessListener()
    {   
        if (IPCServiceProcessListener_instance == null)
        {
          IPCServiceProcessListener_instance = new   IPCServiceProcessListener_MTH_HOLDER();
        }
        return IPCServiceProcessListener_instance;
    }
      
    }
