/*
 * Base exception for server connection errors; each constructor passes its arguments straight to
 * ExceptionX, including the forms that take a format string with arguments. Factories build
 * subclasses reflectively, so a subclass used as SERVER_EXCEPTION must keep public String and
 * Throwable constructors.
 */
package com.lorlevik.ac.net;

import com.sm.javax.langx.ExceptionX;

public class ACServerException extends ExceptionX {

   public ACServerException() {
      super();
   }

   public ACServerException(String message) {
      super(message);
   }

   public ACServerException(String format, Object... args) {
      super(format, args);
   }

   public ACServerException(Throwable cause) {
      super(cause);
   }

   public ACServerException(Throwable cause, String format, Object... args) {
      super(cause, format, args);
   }

   public ACServerException(String message, Throwable cause) {
      super(message, cause);
   }

   public ACServerException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
      super(message, cause, enableSuppression, writableStackTrace);
   }

}
