/*
 * Logs messages by category, gated by a bit mask, and writes each line to a PrintWriter
 * (System.err by default), flushing after every line. Each category check needs both its bit in
 * mask and a non-null writer, so setting the writer to null silences all output. startStat records
 * a start time per key, and endStat removes it and logs the elapsed milliseconds.
 */
package com.lorvitec.connector;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Hashtable;

class Log {
  /**
   * Flags combine with OR: level 0x3 enables debug and error, while 0x4 alone enables only
   * statistics. The default mask enables only error.
   */
  private static final int DEBUG = 0x1;
  private static final int ERROR = 0x2;
  private static final int STATISTICS = 0x4;
  private static final int TRANSACTION = 0x8;
  private static final int XML = 0x10;
  private int mask = ERROR;
  private PrintWriter    logWriter = new PrintWriter(System.err);
  /**
   * Start times are keyed by the object given to startStat. Keys that are equal share one entry,
   * so a second startStat for the same key overwrites the first.
   */
  private Hashtable _stats = new Hashtable(10);

    int getLogLevel()
    {
        return mask;
    }
    
    void setLogLevel(int level)
    {
        mask = level;
    }
    
    boolean debug()
    {
        return logWriter != null && ((mask & DEBUG) == DEBUG);
    }

    boolean error()
    {
        return logWriter != null && ((mask & ERROR) == ERROR);
    }

    boolean statistics()
    {
        return logWriter != null && ((mask & STATISTICS) == STATISTICS);
    }

    boolean transaction()
    {
        return logWriter != null && ((mask & TRANSACTION) == TRANSACTION);
    }

    boolean xml()
    {
        return logWriter != null && ((mask & XML) == XML);
    }

    void setLogWriter(PrintWriter printWriter)
    {
        this.logWriter = printWriter;
    }

    private void log(String message)
    {
        if(message == null || logWriter == null) return;
        logWriter.println(message);
        logWriter.flush();
    }

    void errorLog(String message)
    {
        if(!error()) return;
        log(message);
    }

    void errorLog(java.lang.Throwable ex)
    {
        if(ex == null || !error()) return;
        log (ex.toString());
    }

    void transLog(String message)
    {
        if(!transaction()) return;
        log(message);
    }

    void debugLog(String message)
    {
        if(!debug()) return;
        log(message);
    }

    void xmlLog(String message)
    {
        if(!xml()) return;
        log(message);
    }

    void statLog(String message)
    {
        if(!statistics()) return;
        log(message);
    }

    void startStat(Object key)
    {
        if(key == null || !statistics()) return;
        // Start times are recorded only while statistics are on. If statistics are switched on
        // between start and end, endStat finds no entry and logs nothing.
        _stats.put(key, new Long(System.currentTimeMillis()));
    }

    void clearStat(Object key)
    {
        // Removes the entry whatever the level, without logging.
        _stats.remove(key);
    }

    void endStat(Object key, String format)
    {
        if(key == null || !statistics()) return;
        long endTime = System.currentTimeMillis();
        Long startTime = (Long) _stats.remove(key);
        if(startTime == null) return;
        StringBuffer sb = new StringBuffer();
        sb.append(endTime - startTime.longValue());
        // With a null format, a key of class a.b.Worker taking 12 ms logs a.b.Worker: 12 ms, with
        // MessageFormat filling {0} with the elapsed count as a string.
        if(format == null) format = key.getClass().getName() + ": {0} ms";
        log(MessageFormat.format(format, new Object[]{sb.toString()}));
    }

}
