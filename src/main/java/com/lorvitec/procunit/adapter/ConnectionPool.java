package com.lorvitec.procunit.adapter;

import com.lorvitec.jmx.LorviTec;
import com.lorvitec.jmx.ldap.ServiceConfig;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import javax.management.NotCompliantMBeanException;

import wt.jmx.core.SelfAwareMBean;

/**
 * Keeps a local cache of outgoing client sockets.
 * <p>
 * Keeps a pool of avilable and in-use connections.  Connections 
 * can be requested based on the size of the pool. 
 *
 *
 */
public class ConnectionPool extends SelfAwareMBean implements ConnectionPoolMBean {
  private static final Object lock = new Object();
  /**
   * Keys are lower-cased pool names, so pool lookup ignores case.
   */
  private static Map<String,ConnectionPool> POOLS = new HashMap<String,ConnectionPool>();
  private AtomicInteger seq = new AtomicInteger();
  private String[][] suffix;
  private String name;
  
  /**
   * Used to avoid the timing window where we grab a Socket from the pool, but
   * but are not in the busy list.
   * 
   */
  private Object instance_lock = new Object();
  
  /**
   * A list of SocketWrappers that are currently in use.
   * 
   */
  private List<SocketWrapper> busy = new ArrayList<SocketWrapper>(10);
  
  /**
   * A list of SocketWrappers that are currently available.
   */
  private List<SocketWrapper> free = new ArrayList<SocketWrapper>(10);
  
  private Timer expirator;
  private long longestRequestTime = 0;
  private long shortestRequestTime = 0;
  private long totalRequestTime = 0;
  private long totalRequests = 0;
  
  static {
    // Registered once, when the class loads. It stops every pool's expiry timer at JVM exit.
    Runtime.getRuntime().addShutdownHook(new Thread(){
      @Override
      public void run() {
        shutdown();
      }
    });
  }
  
  /**
   * The expiry timer starts here, so every pool has one unless the configured age is zero or less.
   */
  private ConnectionPool(String name) throws NotCompliantMBeanException {
    super(ConnectionPoolMBean.class);
    this.name = name;
    suffix = new String[][] {{"ie.pool", "ConnectionPool"}};
    resetExpirator();
  }
  
  public String[][] getObjectNameSuffix() {
    return suffix;
  }
  
  /**
   * Find a connection pool, or return null if no pool with the given 
   * name exists.
   * 
   * @param name Name of the pool to get. Must not be null.
   * @return A connection pool with the given name, or null if 
   * no such pool exists.
   */
  public static ConnectionPool findConnectionPool(String name) {
    return POOLS.get(name.toLowerCase());
  }
  
  /**
   * Get a connection pool. If none exists, a new one is created.
   * 
   * @param name The name of the pool to get, must not be null.
   * @return A named pool, will never be null.
   */
  public static ConnectionPool getConnectionPool(String name) {
    // Holding the class-wide lock keeps two callers from creating and registering two pools under
    // one name.
    synchronized(lock) {
      ConnectionPool pool = findConnectionPool(name);
      if (pool == null) {
        try {
          pool = new ConnectionPool(name);
          
          /*
           * When a connection pool is created, it is attached to the 
           * ServiceConfig with the same DN or name, if one is registered.
           * Otherwise the pool is still live, it just is not attached.
           */
          LorviTec jmx = LorviTec.getInstance();
          if(jmx != null) {
            // The ServiceConfig is looked up by the name as given, not lower-cased.
            ServiceConfig te = jmx.findServiceConfigByDNorName(name);
            if(te != null) {
              te.addChild(pool);
            }
          }
          // The pool is only added to the map after it has been attached, so a pool found in the
          // map is already attached where possible.
          POOLS.put(name.toLowerCase(), pool);
        }
        catch(NotCompliantMBeanException e) {
          // A non-compliant MBean is a programming error, so it surfaces as an unchecked
          // exception.
          throw new IllegalArgumentException(e);
        }
      }
      return pool;
    }
  }
  
  /**
   * If there is a free connection in the pool, return it.
   * <p>
   * If there are no free connections, <b>null</b> is returned. If you get a null back from 
   * this method, you should attempt to create a new Socket.
   * <p>
   * A connection fetched with this method is already marked busy, as if 
   * <code>ConnectionPool.makeBusy(socket)</code> had been called on it.
   * 
   * @return A non-null socket if one is awailable, null otherwise.
   * @see ConnectionPool#makeBusy(Socket)
   */
  public Socket getConnection() {
    synchronized(instance_lock) {
      if (getFreeConnections() == 0) {
        return null;
      }
      // Index 0 holds the socket that was pooled first, so sockets are handed out oldest first.
      SocketWrapper wrapper = free.remove(0);
      if(wrapper != null) {
        // This wraps the socket again with a fresh stamp and id, so busy time is measured from
        // handout.
        makeBusy(wrapper.socket);
        return wrapper.socket;
      }
      return null;
    }
  }
  
  /**
   * Mark the given socket as busy.
   * <p>
   * Just what the method name implies. This method is used to update the internal pool lists 
   * to show the given socket as busy.
   * <p>
   * An implicit call to this method is made by the <code>ConnectionPool.getConnection()</code> method 
   * when a free connection is handed out. 
   * <p>
   * You should <b><u>always</u></b> call one of the following two methods on the socket passed in:
   * <ul>
   *  <li><code>poolConnection()</code>
   *  <li><code>finishConnection()</code>
   * </ul>
   * The first of those two methods should be called when you are done 
   * with the socket but wish to keep it available for future requests.
   * <p>
   * The second of those methods should be called when you are done 
   * with the socket and wish to destroy it - it will no longer be usable in 
   * any way.
   * 
   * @param socket
   * @see ConnectionPool#poolConnection(Socket)
   * @see ConnectionPool#finishConnection(Socket)
   */
  public void makeBusy(Socket socket) {
    synchronized(instance_lock) {
      // The stamp set here is the start time used by updateStatistics.
      busy.add(new SocketWrapper(socket));
    }
  }
  
  /**
   * Mark the given socket as free.
   * <p>
   * If there is room in the free pool, it is marked as available; if not, 
   * it is destroyed.  
   * <p>
   * Marking a socket as free has two effects depending on the size of the free 
   * pool. Either it is moved onto the free pool, or is removed from the busy 
   * pool and destroyed.  The Socket will not be closed if there is room in the 
   * free pool for it (ie. as set by the 
   * <code>com.lorvitec.maxConnectionCacheSize</code> 
   * system property).
   * 
   * @param socket The socket to move over to the free connections.
   * @see ConnectionPool#finishConnection(Socket)
   * @see ConnectionPool#getMaximumFreeConnections()
   */
  public void poolConnection(Socket socket) {
    synchronized(instance_lock) {
      // Must run before the busy entry is removed, because it reads that entry's stamp. A socket
      // not in the busy list adds no statistics but is still pooled or closed.
      updateStatistics(socket);
      busy.remove(new SocketWrapper(socket));
      // With the default limit of 50, the 51st returned socket is closed instead of kept.
      if (getFreeConnections() >= getMaximumFreeConnections()) {
        close(socket);
      } else {
        // The new wrapper's stamp is the time it was pooled, and expire measures age from that.
        free.add(new SocketWrapper(socket));
      }
    }
  }
  
  private void updateStatistics(Socket socket) {
    for (SocketWrapper wrapper : busy) {
      if(wrapper.socket == socket) {
        totalRequests++;
        long duration = System.currentTimeMillis() - wrapper.stamp;
        totalRequestTime += duration;
        // A shortest time of zero means nothing has been recorded yet.
        if (shortestRequestTime == 0) {
          longestRequestTime = duration;
          shortestRequestTime = duration;
        } else if (duration < shortestRequestTime) {
          shortestRequestTime = duration;
        } else if (duration > longestRequestTime) {
          longestRequestTime = duration;
        }
        break;
      }
    }
  }
  
  /**
   * Destroy the given socket permanantly. 
   * <p>
   * After calling this method, the socket will not be available for reuse in any way. It 
   * should no longer be used. 
   * <p>
   * The socket is removed from the busy and free pools, if present, and closed.
   * 
   * @param socket The socket to destroy.
   * @see ConnectionPool#poolConnection(Socket)
   */
  public void finishConnection(Socket socket) {
    synchronized(instance_lock) {
      SocketWrapper wrapper = new SocketWrapper(socket);
      // Removing a fresh wrapper works because equals compares only the socket reference.
      free.remove(wrapper);
      busy.remove(wrapper);
      // The socket is closed even if neither list held it.
      close(socket);
    }
  }
  
  /**
   * Get the maximum number of free connections.
   * @return The maximum number of free connections.
   */
  public int getMaximumFreeConnections() {
    return Integer.getInteger("com.lorvitec.maxConnectionCacheSize", 50);
  }
  
  /**
   * Get the maximum age in seconds a free connection may reach before it is discarded.
   * @return The maximum age of a connection, 60 seconds by default.
   */
  public int getMaximumConnectionAge() {
    return Integer.getInteger("com.lorvitec.maxConnectionAge", 60);
  }
  
  /**
   * Get the maximum number of milliseconds a connection can live.
   * @return The maximum lifetime, in milliseconds.
   */
  private long getMaximumConnectionAgeMS() {
    // Example: the default of 60 seconds gives 60000 ms.
    return 1000 * getMaximumConnectionAge();
  }
  
  /**
   * Mark all expired Sockets as dead, and remove them from the free pool.
   * <p>
   * Every socket in the free pool that has <i>expired</i> will be destroyed. 
   * Expiration means the connection has been in the free pool for longer than 
   * <code>com.lorvitec.maxConnectionAge</code> seconds.
   * <p>
   * Busy connections will not be discarded.
   * 
   * @see ConnectionPool#getMaximumConnectionAge()
   * @see ConnectionPool#getMaximumConnectionAgeMS()
   */
  @Override
  public void expire() {
    synchronized(instance_lock) {
      List<SocketWrapper> expired = new ArrayList<SocketWrapper>(getFreeConnections());
      long maxAge = getMaximumConnectionAgeMS();
      long now = System.currentTimeMillis();
      for (SocketWrapper wrapper : free) {
        // Example: with 60000 ms and a check every 30000 ms, a free socket is closed between 60
        // and 90 seconds after it was pooled.
        if (now > wrapper.stamp + maxAge) {
          expired.add(wrapper);
        }
      }
      // Wrappers are removed before closing, so no closed socket stays in the free list.
      free.removeAll(expired);
      for (SocketWrapper wrapper : expired) {
        close(wrapper.socket);
      }
    }
  }
  
  /**
   * Close the given socket, printing any failure.
   * @param socket Something certainly not null, but possibly not open.
   */
  private void close(Socket socket) {
    try {
      socket.close();
    }
    catch(IOException e) {
      e.printStackTrace();
    }
    socket = null;
  }

  /**
   * The number of free connections.
   */
  @Override
  public int getFreeConnections() {
    return free.size();
  }
  
  /**
   * The number of busy connections.
   */
  @Override
  public int getBusyConnections() {
    return busy.size();
  }

  /**
   * Get basic information about all free connections.
   */
  @Override
  public String[] getFreeConnectionInfo() {
    return getConnectionInfo(free);
  }
  
  /**
   * Get basic information about all busy connections.
   */
  @Override
  public String[] getBusyConnectionInfo() {
    return getConnectionInfo(busy);
  }
  
  private String[] getConnectionInfo(List<SocketWrapper> wrappers) {
    String[] retval = new String[wrappers.size()];
    long now = System.currentTimeMillis();
    int i = 0;
    for (SocketWrapper wrapper : wrappers) {
      // The id shown here is the one killBusyConnection expects.
      retval[i++] = wrapper.socket.toString() + " - (id:" + wrapper.id + ") : " + (now - wrapper.stamp) + " ms";
    }
    return retval;
  }
  
  /**
   * Kills a currently busy connection.
   * <p>
   * Killing a connection will cause, for obvious reasons, the currently 
   * marked busy request that it maps to to fail.
   * 
   * @param connectionID The id of the connection to destroy.
   */
  @Override
  public void killBusyConnection(int connectionID) {
    synchronized(instance_lock) {
      for (SocketWrapper wrapper : busy) {
        if (connectionID == wrapper.id) {
          // finishConnection takes the same reentrant lock and removes the entry from busy. The
          // break stops iteration before the modified list is read again. An unknown id does
          // nothing.
          finishConnection(wrapper.socket);
          break;
        }
      }
    }
  }
  
  public void resetExpirator() {
    // Cancelling first leaves at most one expiry timer per pool.
    if (expirator != null) {
      expirator.cancel();
    }
    long period = getMaximumConnectionAgeMS();
    // A configured age of zero or less disables the timer. expire can still be called through the
    // MBean.
    if (period > 0) {
      expirator = new Timer(name + "-ConnectionPool-Expirator");
      expirator.schedule(new TimerTask() {
        @Override
        public void run() {
          expire();
        }
      }, period / 2, period / 2);
    }
  }
  
  /**
   * Get the shortest request time.
   * @return The shortest amount of time in milis that a connection was marked as busy.
   */
  @Override
  public long getShortestRequestTime() {
    return shortestRequestTime;
  }
  
  /**
   * Get the longest request time.
   * @return The longest amount of time in milis that a connection was marked as busy.
   */
  @Override
  public long getLongestRequestTime() {
    return longestRequestTime;
  }
  
  /**
   * The number of requests serviced by this pool.
   * <p>
   * A request is a period of time when a Socket was busy. A request is serviced  
   * when that Socket is freed.
   * 
   * @return The number of request serviced, zero if no 
   * requests were serviced.
   */
  @Override
  public long getRequestCount() {
    return totalRequests;
  }
  
  /**
   * Get the average request time.
   * @return Return the average time connections are marked as busy, 
   * or zero if none have been serviced.
   */
  @Override
  public long getAverageRequestTime() {
    // Integer division: 3 requests totalling 1000 ms give 333.
    return totalRequests > 0 ? totalRequestTime / totalRequests : 0;
  }
  
  /**
   * Return the total time spent servicing requests.
   * <p>
   * This is the total number of milliseconds that active sockets were 
   * marked busy.
   * 
   * @return The total amount of millis.
   */
  @Override
  public long getTotalRequestTime() {
    return totalRequestTime;
  }
  
  /**
   * Halt every expirator.
   */
  private static void shutdown() {
    if (!POOLS.isEmpty()) {
      for (ConnectionPool pool : POOLS.values()) {
        if (pool.expirator != null) {
          pool.expirator.cancel();
        }
      }
    }
  }
  
  /**
   * Wraper class for keeping socket lifetime informatoin.
   * 
   */
  class SocketWrapper {
    Socket socket;
    long stamp;
    int id;
    
    SocketWrapper(Socket socket) {
      this.socket = socket;
      stamp = System.currentTimeMillis();
      // Each wrapper takes a new id, so re-wrapping on makeBusy or poolConnection leaves gaps in
      // ids.
      id = seq.incrementAndGet();
    }
    
    @Override
    public boolean equals(Object o) {
      // Equality is socket identity only. Stamp and id are ignored, so list removal can use a
      // newly built wrapper.
      return o != null && o instanceof SocketWrapper && ((SocketWrapper)o).socket == this.socket;
    }
  }
}
