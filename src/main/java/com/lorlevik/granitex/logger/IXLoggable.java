/*
 * Static helpers that send a message to every logger attached to a LogArea, with four shared areas
 * registered when the interface is initialized. Info, debug, trace and warning messages pass only
 * if the area's level admits them. Log and LogError always reach all of the area's loggers.
 */
package com.lorlevik.granitex.logger;

public interface IXLoggable {

    LogArea MainLogArea = LogArea.create("Main logging area");
    LogArea DefaultArea = LogArea.create("Default logging area");
    LogArea SystemArea  = LogArea.create("System logging area");
    /**
     * DebugArea admits messages up to debug level; the other three get the default info level.
     */
    LogArea DebugArea  = LogArea.create("Debug logging area", LogArea.DebugLevel);

    static void Log(LogArea larea, String msg) {
        // An area with no loggers makes this call do nothing.
        larea.getLoggers().forEach((logger) -> logger.println(msg));
    }

    static void Log(String logAreaId, String msg) {
        // An unknown id is ignored; no new area is created.
        LogArea larea = LogArea.get(logAreaId);
        if (larea != null) {
            Log(larea, msg);
        }
    }
    
    static void LogInfo(LogArea larea, String msg) {
        if (larea.isLevelLoggable(LogArea.InfoLevel)) {
            Log(larea, msg);
        }
    }

    static void LogDebug(LogArea larea, String msg) {
        if (larea.isLevelLoggable(LogArea.DebugLevel)) {
            Log(larea, msg);
        }
    }

    static void LogTrace(LogArea larea, String msg) {
        if (larea.isLevelLoggable(LogArea.TraceLevel)) {
            Log(larea, msg);
        }
    }

    static void LogError(LogArea larea, String msg, Throwable err) {
        larea.getLoggers().forEach((logger) -> logger.printError(msg, err));
    }

    static void LogError(LogArea larea, String msg) {
        LogError(larea, msg, null);
    }

    static void LogWarning(LogArea larea, String msg) {
        if (larea.isLevelLoggable(LogArea.WarningLevel)) {
            larea.getLoggers().forEach((logger) -> logger.printWarning(msg));
        }
    }
}
