/*
 * Lets a class log through an attached FileLogger using default methods that filter by that
 * logger's level. Levels are ordered Debug, Info, Warning, Error, and a message passes when the
 * logger's level is at or below the message's level. Errors are never filtered. Without a logger,
 * the level counts as Error: errors go to standard output and all other messages are dropped.
 */
package com.lorlevik.granitex.logger;

import com.sm.javax.langx.annotation.SettingProperty;

public interface ILoggable {

    @SettingProperty(defaultValue="false")
    boolean UseStdForNoLogger = false;
    
    enum LogLevel {
        Debug,
        Info,
        Warning,
        Error
    }

    FileLogger getLogger();

    void setLogger(FileLogger logger);

    default LogLevel getLogLevel() {
        FileLogger logger = getLogger();
        if (logger != null) {
            return logger.getLogLevel();
        }
        return LogLevel.Error;
    }

    default boolean checkLogLevel(LogLevel level) {
        // Example: a logger at Info (ordinal 1) passes Info, Warning and Error checks but not
        // Debug (ordinal 0).
        if (getLogLevel().ordinal() <= level.ordinal()) {
            return true;
        }
        return false;
    }

    default void log(String msg) {
        if (getLogger() != null) {
            getLogger().println(msg);
        }
    }

    default void log(String format, Object ... args) {
        log(String.format(format, args));
    }

    default void logError(String msg, Throwable err) {
        if (getLogger() != null) {
            getLogger().printError(msg, err);
        } else {
            // With no logger attached, errors still reach standard output instead of being
            // dropped.
            System.out.println("Error: " + msg);
            if (err != null) {
                // The cause's trace is printed instead only for Error subclasses that have a
                // cause.
                if (err instanceof Error && err.getCause() != null) {
                    err = err.getCause();
                }
                err.printStackTrace(System.out);
            }
        }
    }

    default void logError(Throwable err, String format, Object ... args) {
        logError(String.format(format, args), err);
    }

    default void logError(String msg) {
        // The cast selects logError(String, Throwable) over the varargs overload.
        logError(msg, (Throwable)null);
    }
    
    default void logError(String format, Object ... args) {
        // null is taken as the Throwable, so this formats the message and logs it with no trace.
        logError(null, format, args);
    }
    
    default void logWarning(String msg) {
        // A warning needs level Warning or lower and an attached logger; without a logger nothing
        // is printed.
        if (checkLogLevel(LogLevel.Warning) && getLogger() != null) {
            getLogger().printWarning(msg);
        }
    }

    default void logWarning(String format, Object ... args) {
        logWarning(String.format(format, args));
    }
    
    default void logDebug(String msg) {
        if (checkLogLevel(LogLevel.Debug)) {
            log(msg);
        }
    }

    default void logDebug(String format, Object ... args) {
        // Checking before formatting skips the String.format cost when debug output is off.
        if (checkLogLevel(LogLevel.Debug)) {
            logDebug(String.format(format, args));
        }
    }

    default void logInfo(String msg) {
        if (checkLogLevel(LogLevel.Info)) {
            log(msg);
        }
    }

    default void logInfo(String format, Object ... args) {
        if (checkLogLevel(LogLevel.Info)) {
            logInfo(String.format(format, args));
        }
    }
}
