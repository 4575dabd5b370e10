/*
 * Declares the development studio's connect operation and supplies usxobject defaults for it. The
 * class id lives in a shared ClassRegistrator built with the proxy class name. registerInterface
 * delegates to that registrator, after which getClassIndex, getClassId and getBinS11nTypeId all
 * return the assigned id.
 */
package com.lorlevik.ac.ipc.acs;

import com.lorlevik.granitex.ClassRegistrator;
import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.UsInterfaceRegistryTable;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

/**
 *	Facility for development of IPC services.
 */
@HtmlDocumented( modelInterfaceName = "DevelopmentStudio" )
public interface IPCDevelopmentStudio extends IPCNDDefinitionImporterProcess
{
    /**
     *  Connect to the given authoring application.
     *@param authoringApplication  The authoring application to connect to.
     *@return IPCAuthoringApplicationListener
     */
    IPCAuthoringApplicationListener connect( IPCAuthoringApplication authoringApplication )
            throws CommunicationException, IPCDevelopmentEnvironmentException;

    public default String getCipTypeName()
    {
        return "IPCDevelopmentStudio";
    }

    public default int getClassId()
    {
        return getClassIndex();
    }

    // Class registration
    public static final ClassRegistrator Registrator =
            new ClassRegistrator( "com.lorlevik.ac.ipc.acs.IPCDevelopmentStudio_rw" );

    public static int getClassIndex()
    {
        // The index is held by the registrator, because a field declared in an interface is
        // implicitly static final and could not be set at registration time.
        return Registrator.getClassIndex();
    }

    public static void setClassId( int clsId )
    {
        Registrator.setClassId( clsId );
    }

    // Implementation of usxobject methods
    public default int getBinS11nTypeId()
    {
        return getClassId();
    }

    public static void registerInterface(
            UsInterfaceRegistryTable regTable )
        throws NoSuchMethodException, SecurityException
    {
        Registrator.registerInterface( regTable );
    }

}
