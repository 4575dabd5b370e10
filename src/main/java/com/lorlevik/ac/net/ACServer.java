/*
 * Represents a connection to a server identified by a URI, with a connected flag and an optional
 * link to the factory that created it. The factory supplies the icon and executor; without a
 * factory, getIcon and getExecutor return null. connectServer and disconnectServer only flip the
 * synchronized flag. disconnect consults the factory's cache, so a server shared by several
 * callers is disconnected only when the last one releases it.
 */
package com.lorlevik.ac.net;

import com.sm.javax.langx.ProgrammingError;
import com.sm.javax.langx.Strings;
import com.sm.javax.netx.NetUtilities;
import com.sm.javax.utilx.TaskExecutor;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.Executor;

import javax.swing.Icon;

public class ACServer<SERVER_EXCEPTION extends ACServerException> implements TaskExecutor {
   private final URI serverURI;

   private ACServerConnectionFactory<?, SERVER_EXCEPTION> factory = null;

   public ACServer(URI serverURI) {
      this.serverURI = serverURI;
   }

   void setFactory(ACServerConnectionFactory<?, SERVER_EXCEPTION> factory) {
      this.factory = factory;
   }

   @SuppressWarnings("unchecked")
   protected <F extends ACServerConnectionFactory<?, SERVER_EXCEPTION>> F getFactory() {
      return (F)factory;
   }

   public URI getServerURI() {
      return this.serverURI;
   }

   public URI getRemoteURI() {
      return getServerURI();
   }

   protected URI getObjectURI(String parameters) {
      return getObjectURI(getRemoteURI(), parameters);
   }

   public static URI getObjectURI(URI baseUri, String parameters) {
      try {
         return NetUtilities.setQueryAndFragment(baseUri, parameters, null);
      } catch (URISyntaxException e) {
         // A URISyntaxException is rethrown as an unchecked programming error, so callers need not
         // handle it.
         throw ProgrammingError.shouldNotHappen(e);
      }
   }

   private boolean isConnected = false;

   public synchronized boolean isConnected() {
      return isConnected;
   }

   public synchronized void disconnect() {
      // With no factory it disconnects at once; otherwise removeFromCache returns false while
      // other holders of the cached server remain.
      if (factory == null || factory.removeFromCache(this)) {
         disconnectServer();
      }
   }

   protected synchronized void connectServer() throws SERVER_EXCEPTION {
      isConnected = true;
   }

   protected synchronized void disconnectServer() {
      isConnected = false;
   }

   public String getReadableURIRepresentation(int maxSize) {
      return Strings.toString(serverURI);
   }

   public Icon getIcon() {
      return factory == null ? null : factory.getIcon();
   }

   protected void assertConnected() throws SERVER_EXCEPTION {
      if (!isConnected()) {
         // The exception is built through the factory's String constructor, so it has the
         // factory's SERVER_EXCEPTION type.
         throw factory.newException("Server not connected");
      }
   }

   @Override
   public Executor getExecutor() {
      return factory != null ? factory.getExecutor() : null;
   }
}
