/*
 * Base for server-bound objects identified by the query parameters from getUuidParameters. Those
 * parameters become the query of a server URI, which gives the object its own URI. toString falls
 * back to the default form when there is no server URI.
 */
package com.lorlevik.ac.net;

import com.sm.javax.langx.Strings;

import java.net.URI;

public abstract class ACServerConnectedUniquelyIdentified<SERVER extends ACServer<?>> extends ACServerConnected<SERVER> {

   public ACServerConnectedUniquelyIdentified(SERVER connector) {
      super(connector);
   }

   public URI getServerURI() {
      SERVER server = getServer();
      return server == null ? null : server.getServerURI();
   }

   public URI getURI(ACServer<?> server) {
      // Uses the server's remote URI as the base, which subclasses may make differ from
      // getServerURI.
      return server == null ? null : server.getObjectURI(getUuidParameters());
   }

   public URI getURI(URI baseUri) {
      return ACServer.getObjectURI(baseUri, getUuidParameters());
   }

   public URI getURI() {
      return getURI(getServer());
   }

   @Override
   public String toString() {
      String str = Strings.toString(getServerURI());
      return str == null ? super.toString() : str;
   }

   public abstract String getUuidParameters();

}
