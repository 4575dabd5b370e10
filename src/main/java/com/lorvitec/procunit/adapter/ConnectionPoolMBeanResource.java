/*
 * Supplies the English description text for the connection pool management bean and its operations
 * as a resource bundle, one key and value pair per row.
 */
package com.lorvitec.procunit.adapter;

import java.util.ListResourceBundle;

public class ConnectionPoolMBeanResource extends ListResourceBundle {
  /**
   * Keys are the member name plus __descr; the killBusyConnection rows also carry the parameter
   * type int and its zero-based position, and the __name row gives that parameter the display name
   * id.
   */
  static final Object contents[][] = {
    {"ConnectionPoolMBean__descr",
     "Connection pool used to hold Sockets that communicate with other Info*Engine services."},

    {"expire__descr",
     "Removes any stale connections from the pool."},

    {"getAverageRequestTime__descr",
     "The average amount of time Sockets are busy."},

    {"getBusyConnectionInfo__descr",
     "Information about currently busy connections."},

    {"getBusyConnections__descr",
     "The number of pooled connections that are currently busy."},

    {"getFreeConnectionInfo__descr",
     "Information about currently free connections."},

    {"getFreeConnections__descr",
     "The number of pooled connections that are currently free."},

    {"getLongestRequestTime__descr",
     "The longest amount of time a Socket was marked as busy."},

    {"getRequestCount__descr",
     "The number of times Sockets were marked as busy."},

    {"getShortestRequestTime__descr",
     "The shortest amount of time a Socket was marked as busy."},

    {"getTotalRequestTime__descr",
     "The total amount of time Sockets have been marked as busy."},

    {"killBusyConnection__int__descr",
     "Kills a busy connection based on id. Connection ids can be seen using BusyConnectionInfo."},

    {"killBusyConnection__int__param_0__descr",
     "The connection id to kill."},

    {"killBusyConnection__int__param_0__name",
     "id"},

  };
  /**
   * Get our contents.
   *
   * @return the contents.
   */
  @Override
  public Object[][] getContents() {
    // The shared static array is returned as is, and ListResourceBundle builds its key lookup from
    // these rows.
    return contents;
  }
}
