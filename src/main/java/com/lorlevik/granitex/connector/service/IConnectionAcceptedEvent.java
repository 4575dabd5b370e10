package com.lorlevik.granitex.connector.service;

import com.lorlevik.granitex.connector.GxRemoteConnectorNIOServer;

/**
 * A simple callback interface used to be notified when a client connection has been accepted.
 *
 */
public interface IConnectionAcceptedEvent {

   /**
    * Called with the server once a client connection has been accepted.
    */
   boolean onConnectionAccepted(GxRemoteConnectorNIOServer connController);
}
