package com.lorlevik.ac.cloud.base;

/**
 * Listener told of errors the application cannot recover from.
 */
public interface IPCExceptionListener {
  /**
   * Called when app cannot proceed itself because some error happened.
   *
   * @param th - exception that happened
   */
  void onFatalException(Throwable th);

}
