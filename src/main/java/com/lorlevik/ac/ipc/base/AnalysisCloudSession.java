/*
 * Configures a session by installing implementations into static holders, then creates the
 * session. Each builder setter calls its holder's static setImplementation at once and returns the
 * same builder, so calls can be chained in any order. A later call for the same holder replaces
 * the earlier one. Because the setters write static state, the settings outlive the builder even
 * if create() is never called. create() hands the registration class to the inherited generic
 * create.
 */
package com.lorlevik.ac.ipc.base;

import com.lorlevik.ac.cloud.base.IPCSession;
import com.lorlevik.ac.ipc.aca.IPCAnalysisCloudAgent_statics;
import com.lorlevik.ac.ipc.acm.IPCAnalysisCloudManager_statics;
import com.lorlevik.ac.ipc.acs.IPCAuthoringApplication_statics;
import com.lorlevik.ac.ipc.acs.IPCDevelopmentStudio_statics;
import com.lorlevik.ac.ipc.cm.IPCClusterManager_statics;
import com.lorlevik.ac.ipc.iot.IPCThingServer;
import com.lorlevik.ac.ipc.iot.IPCThingServer_statics;
import com.lorlevik.ac.ipc.ipc_InterfaceRegistration;
import com.lorlevik.ac.ipc.svc.IPCServiceProcessListener_statics;
import com.lorlevik.ac.ipc.svc.IPCServiceProcess_statics;
import com.lorlevik.ac.ipc.swr.IPCDefinitionRepository;
import com.lorlevik.ac.ipc.swr.IPCDefinitionRepository_statics;

public class AnalysisCloudSession 
{

  public static class Builder extends IPCSession.Builder<Builder>
  {

    public Builder(String appName)
    {
      super(appName);
    }

    /**
     * Wires both the thing-server and definition-repository holders to lambdas. The lambdas call
     * the server each time an implementation is asked for, not now, so the server is read lazily
     * and may return different objects over time.
     */
    public Builder CloudServer(IPCloudServer server)
    {
      return ThingServer_statics(() -> server.getThingServer())
             .DefinitionRepository_statics(() -> server.getDefinitionRepository());
    }

    /**
     * Takes effect when called, not when create() runs, so abandoning the builder does not undo
     * it.
     */
    public Builder ThingServer_statics(IPCThingServer_statics.Implementation impl)
    {
      IPCThingServer_statics.setImplementation(impl);
      return this;
    }

    public Builder DefinitionRepository_statics(IPCDefinitionRepository_statics.Implementation impl)
    {
      IPCDefinitionRepository_statics.setImplementation(impl);
      return this;
    }

    public Builder AnalysisCloudAgent_statics(IPCAnalysisCloudAgent_statics.Implementation impl)
    {
      IPCAnalysisCloudAgent_statics.setImplementation(impl);
      return this;
    }

    public Builder AnalysisCloudManager_statics(IPCAnalysisCloudManager_statics.Implementation impl)
    {
      IPCAnalysisCloudManager_statics.setImplementation(impl);
      return this;
    }

    public Builder ClusterManager_statics(IPCClusterManager_statics.Implementation impl)
    {
      IPCClusterManager_statics.setImplementation(impl);
      return this;
    }

    public Builder ServiceProcessListener_statics(IPCServiceProcessListener_statics.Implementation impl)
    {
      IPCServiceProcessListener_statics.setImplementation(impl);
      return this;
    }

    public Builder ServiceProcess_statics(IPCServiceProcess_statics.Implementation impl)
    {
      IPCServiceProcess_statics.setImplementation(impl);
      return this;
    }

    public Builder AuthoringApplication_statics(IPCAuthoringApplication_statics.Implementation impl)
    {
      IPCAuthoringApplication_statics.setImplementation(impl);
      return this;
    }

    public Builder DevelopmentStudio_statics(IPCDevelopmentStudio_statics.Implementation impl)
    {
      IPCDevelopmentStudio_statics.setImplementation(impl);
      return this;
    }

    
    /**
     * Passes ipc_InterfaceRegistration both as the type argument and as the class argument of the
     * inherited create, which may throw IPCException.
     */
    public IPCSession create() throws com.lorlevik.ac.cloud.base.IPCException
    {
      return super.<ipc_InterfaceRegistration>create(ipc_InterfaceRegistration.class);
    }
  }

  /**
   * Starts a chain; nothing static is changed until one of the builder setters is called.
   */
  public static Builder forApp(String appName)
  {
    return new Builder(appName);
  }

  /**
   * Supplies the two objects that CloudServer and useCloudServer route the static holders to.
   */
  public interface IPCloudServer
  {
    IPCThingServer getThingServer();
    IPCDefinitionRepository getDefinitionRepository();
  }

  /**
   * Does the same wiring as Builder.CloudServer without a builder, so it can be called outside a
   * session setup chain.
   */
  public static void useCloudServer(IPCloudServer server)
  {
    IPCThingServer_statics.setImplementation(() -> server.getThingServer());
    IPCDefinitionRepository_statics.setImplementation(() -> server.getDefinitionRepository());
  }
}
