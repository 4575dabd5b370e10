package com.lorlevik.ac.net;

import com.sm.javax.langx.ObjectX;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Base for objects that belong to one server connection. The server is fixed at construction and
 * its executor runs the tasks of this object.
 */
public class ACServerConnected<SERVER extends ACServer<?>> implements Executor, ObjectX {

   /**
    * May be null. getExecutor then returns null, and tasks run in the calling thread.
    */
   private final SERVER server;

   protected ACServerConnected(SERVER server) {
      this.server = server;
   }

   public SERVER getServer() {
      return this.server;
   }

   /**
    * The executor of the server; null when there is no server or the server has no factory.
    */
   public Executor getExecutor() {
      return server == null ? null : server.getExecutor();
   }

   /**
    * Runs the task on getExecutor(), or at once in the calling thread when there is no executor.
    */
   @Override
   public void execute(Runnable task) {
      Executor executor = getExecutor();
      if (executor == null) {
         // Without an executor the task runs synchronously and is finished before execute returns.
         task.run();
      } else {
         executor.execute(task);
      }
   }

   /**
    * Hands the action for every item but the last to execute and returns the last item, which the
    * caller runs itself (outside its locks). Returns null for a null or empty collection.
    */
   protected <T> T executeButOne(Collection<T> items, Consumer<? super T> action) {
      if (items == null) {
         return null;
      }
      T last = null;
      // Example: for a, b, c, tasks for a and b are handed off and c is returned. A single item is
      // returned without any task.
      for (Iterator<T> it = items.iterator(); it.hasNext();) {
         T item = it.next();
         if (it.hasNext()) {
            // Each lambda captures its own item, so every task acts on a different element.
            execute(() -> action.accept(item));
         } else {
            last = item;
         }
      }
      return last;
   }

}
