/*
 * Holds an ordered list of connection factories and routes a URI to the first one that accepts it.
 * connect delegates to that factory's connectAndCache, so servers are shared per URI.
 * getServerConnectionIcon falls back to a disconnect icon, which the static initializer loads,
 * when no factory matches.
 */
package com.lorlevik.ac.net;

import com.sm.javax.langx.Strings;
import com.sm.javax.swingx.annotation.UIImage;
import com.sm.javax.swingx.annotation.UIImageInfo;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

public class ACServerConnectionFactoryRegistry<SERVER_TYPE extends ACServer<SERVER_EXCEPTION>, SERVER_EXCEPTION extends ACServerException> {
   @UIImage(name="disconnect") private static Icon disconnectIcon;

   private final ArrayList<ACServerConnectionFactory<? extends SERVER_TYPE, SERVER_EXCEPTION>> factories = new ArrayList<>();

   static {
      // Fills the annotated static icon field by its image name when the class loads.
      UIImageInfo.initializeImages(ACServerConnectionFactoryRegistry.class);
   }

   public ACServerConnectionFactoryRegistry() {
   }

   public synchronized void addFactory(ACServerConnectionFactory<? extends SERVER_TYPE, SERVER_EXCEPTION> factory) {
      factories.add(factory);
   }

   public synchronized void removeFactory(ACServerConnectionFactory<SERVER_TYPE, SERVER_EXCEPTION> factory) {
       factories.remove(factory);
   }

   @SuppressWarnings("unchecked")
   public synchronized <S extends SERVER_TYPE> ACServerConnectionFactory<S, SERVER_EXCEPTION> getFactory(URI serverURI) {
      for (ACServerConnectionFactory<? extends SERVER_TYPE, SERVER_EXCEPTION> factory : factories) {
         if (factory.acceptURI(serverURI)) {
            return (ACServerConnectionFactory<S, SERVER_EXCEPTION>)factory;
         }
      }

      return null;
   }

   public SERVER_TYPE connect(URI serverUri) throws ACServerException {
      ACServerConnectionFactory<SERVER_TYPE, SERVER_EXCEPTION> factory = getFactory(serverUri);
      if (factory != null) {
         return factory.connectAndCache(serverUri);
      } else {
         // A plain ACServerException is thrown here because, with no matching factory, there is no
         // specific exception type to build.
         throw new ACServerException("Cannot find server factory for " + Strings.quote(serverUri));
      }
   }

   public Icon getServerConnectionIcon(URI serverUri) {
      if (serverUri != null) {
         ACServerConnectionFactory<?, ?> factory = getFactory(serverUri);
         if (factory != null) {
            return factory.getIcon();
         }
      }
      return disconnectIcon;
   }

   public List<ACServerConnectionFactory<? extends SERVER_TYPE, SERVER_EXCEPTION>> getFactories() {
       // A read-only view of the live list, so later additions and removals show through it.
       return Collections.unmodifiableList(factories);
   }
}
