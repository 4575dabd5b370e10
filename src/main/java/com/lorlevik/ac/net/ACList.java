/*
 * Base for a fixed-size list whose items are fetched from a server by index; subclasses supply
 * get, the cache size and the access strategy. The inner Iterator walks indices 0 to size-1 and
 * calls get for each one, so any next may raise the server exception.
 */
package com.lorlevik.ac.net;

import java.util.NoSuchElementException;

public abstract class ACList<SERVER_TYPE extends ACServer<SERVER_EXCEPTION>, ITEM_TYPE, SERVER_EXCEPTION extends ACServerException> extends ACServerConnected<SERVER_TYPE> {

   public static enum AccessStrategy {
      SEQUENTIAL, RANDOM
   }

   private final int size;

   protected ACList(SERVER_TYPE connector, int size) {
      super(connector);
      this.size = size;
   }

   public int size() {
      return this.size;
   }

   public static int size(ACList<?, ?, ?> list) {
      // A null list counts as size 0.
      return list == null ? 0 : list.size();
   }

   public abstract void setCacheSize(int cacheSize);

   public abstract void setAccessStrategy(AccessStrategy ls);

   public abstract ITEM_TYPE get(int index) throws SERVER_EXCEPTION;

   public class Iterator {
      protected int currentIndex = 0;

      public boolean hasNext() {
         return currentIndex < size;
      }

      public ITEM_TYPE next() throws SERVER_EXCEPTION {
         if (!hasNext()) {
            throw new NoSuchElementException();
         }
         // The index is advanced before get runs, so if get throws for index 3 the iterator has
         // already moved on to 4.
         return ACList.this.get(currentIndex++);
      }

      public int getCurrent() {
         return this.currentIndex;
      }
   }

   public ACList<SERVER_TYPE, ITEM_TYPE, SERVER_EXCEPTION>.Iterator iterator() {
      return new Iterator();
   }

}
