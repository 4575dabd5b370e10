/*
 * Keeps a process-wide registry of named log areas, each holding a level and a list of loggers.
 * create returns the existing area for an id or registers a new one, while get only looks an id
 * up. Levels run from 1 for errors to 5 for trace. A message level is loggable when it is at or
 * below the area's level.
 */
package com.lorlevik.granitex.logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class LogArea {

    private static ConcurrentHashMap<String, LogArea> LogAreas = 
                        new ConcurrentHashMap<String, LogArea>();

    public final static int ErrorLevel = 1;

    public final static int WarningLevel = 2;

    public final static int InfoLevel = 3;

    public final static int DebugLevel = 4;

    public final static int TraceLevel = 5;

    public final static int AllLevels = 0;

    private final static int DefaultLogLevel = InfoLevel;

    private String mAreaId;

    private ArrayList<IBaseLogger> mLoggers;

    private int mLogLevel;

    protected LogArea(String id, int logLevel) {
        mAreaId = id;
        mLoggers = new ArrayList<IBaseLogger>();
        // Out-of-range levels fall back to info level.
        if (logLevel >= AllLevels && logLevel <= TraceLevel) {
            mLogLevel = logLevel;
        } else {
            mLogLevel = DefaultLogLevel;
        }
    }

    public static LogArea create(String id, int logLevel) {
        if (id == null ) {
            return null;
        }
        // An existing area is returned unchanged; a different level passed for a known id is
        // ignored.
        LogArea area = LogAreas.get(id);
        if (area == null) {
            area = new LogArea(id, logLevel);
            LogAreas.put(id, area);
        }
        return area;
    }
    
    public static LogArea create(String id) {
        return create(id, DefaultLogLevel);
    }

    public static LogArea get(String id) {
        if (id == null ) {
            return null;
        }
        return LogAreas.get(id);
    }

    public synchronized void addLogger(IBaseLogger logger) {
        // Duplicates are detected with equals.
        if (!mLoggers.contains(logger)) {
            mLoggers.add(logger);
        }
    }

    public synchronized Collection<IBaseLogger> getLoggers() {
        // Returns the live list, so callers see loggers added later.
        return mLoggers;
    }

    public String getId() {
        return mAreaId;
    }

    public void setLogLevel(int logLevel) {
        // Unlike the constructor, this setter does no range check.
        mLogLevel = logLevel;
    }

    public int getLogLevel() {
        return mLogLevel;
    }

    public boolean isLevelLoggable(int logLevel) {
        // Example: an area at InfoLevel 3 admits error (1), warning (2) and info (3), but not
        // debug (4).
        if (logLevel <= mLogLevel) {
            return true;
        }
        return false;
    }
}
