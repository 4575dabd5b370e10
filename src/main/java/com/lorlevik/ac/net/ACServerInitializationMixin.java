/*
 * Hook that a factory runs on each newly created server before connecting it; by default it does
 * nothing.
 */
package com.lorlevik.ac.net;

public interface ACServerInitializationMixin<SERVER_TYPE extends ACServer<SERVER_EXCEPTION>, SERVER_EXCEPTION extends ACServerException> {
   default void onServerCreate(SERVER_TYPE server) throws SERVER_EXCEPTION {
      // nothing
   }
}
