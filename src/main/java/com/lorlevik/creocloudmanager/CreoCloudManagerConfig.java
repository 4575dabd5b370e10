/*
 * Holds the settings a Creo cloud manager starts from, filled in through a fluent Builder whose
 * only required value is the executable path. Fields the builder never sets keep Java defaults:
 * null, 0 or false. The logger setting is kept as a raw object plus a level. It is turned into a
 * FileLogger only on the first getLogger call, which then caches it.
 */
package com.lorlevik.creocloudmanager;

import com.lorlevik.granitex.logger.FileLogger;
import com.lorlevik.granitex.logger.ILoggable;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

public class CreoCloudManagerConfig {
    private String executablePath;
    private String workDir;
    private boolean runAsService;
    /**
     * Either a File naming a log directory or a Boolean switch for console logging. Any other type
     * gives no logger.
     */
    private Object origLogger;
    private FileLogger logger;
    private ILoggable.LogLevel logLevel;
    private int minCreoInstancesNumber;
    private int maxCreoInstancesNumber;
    private long creoStartTimeoutMsec;
    private boolean keepLog;

    public static class Builder {
        private String executablePath;
        private String workDir;
        private boolean runAsService;
        private Object logger;
        private ILoggable.LogLevel logLevel;
        private int minCreoInstancesNumber;
        private int maxCreoInstancesNumber;
        private long creoStartTimeoutMsec;
        private boolean keepLog;

        public Builder(String executablePath) {
            this.executablePath = executablePath;
        }

        public Builder workDir(String workDir) {
            this.workDir = workDir;
            return this;
        }

        public Builder runAsService(boolean runAsService) {
            this.runAsService = runAsService;
            return this;
        }

        /**
         * Level names match case-insensitively, so "debug" gives Debug, and any other text, such
         * as "TRACE", falls back to Warning. level must not be null, because equalsIgnoreCase is
         * called on it.
         */
        public Builder logger(Object logger, String level) {
            this.logger = logger;
            if (level.equalsIgnoreCase("ERROR")) {
                this.logLevel = ILoggable.LogLevel.Error;
            } else if (level.equalsIgnoreCase("DEBUG")) {
                this.logLevel = ILoggable.LogLevel.Debug;
            } else if (level.equalsIgnoreCase("INFO")) {
                this.logLevel = ILoggable.LogLevel.Info;
            } else {
                this.logLevel = ILoggable.LogLevel.Warning;
            }
            return this;
        }

        public Builder minCreoInstancesNumber(int minCreoInstancesNumber) {
            this.minCreoInstancesNumber = minCreoInstancesNumber;
            return this;
        }

        public Builder maxCreoInstancesNumber(int maxCreoInstancesNumber) {
            this.maxCreoInstancesNumber = maxCreoInstancesNumber;
            return this;
        }

        public Builder creoStartTimeoutMsec(long creoStartTimeoutMsec) {
            this.creoStartTimeoutMsec = creoStartTimeoutMsec;
            return this;
        }

        public Builder keepLog(boolean keepLog) {
            this.keepLog = keepLog;
            return this;
        }

        public CreoCloudManagerConfig build() {
            return new CreoCloudManagerConfig(this);
        }
    }

    /**
     * Copies the builder's values. The FileLogger is not built yet, so no file is touched here.
     */
    public CreoCloudManagerConfig(final Builder builder) {
        this.executablePath = builder.executablePath;
        this.workDir = builder.workDir;
        this.runAsService = builder.runAsService;
        this.maxCreoInstancesNumber = builder.maxCreoInstancesNumber;
        this.minCreoInstancesNumber = builder.minCreoInstancesNumber;
        this.creoStartTimeoutMsec = builder.creoStartTimeoutMsec;
        this.origLogger = builder.logger;
        this.logLevel = builder.logLevel;
        this.keepLog = builder.keepLog;
    }

    public String getExecutablePath() {
        return executablePath;
    }

    public String getWorkDir() {
        return workDir;
    }

    public boolean getIsRunAsService() {
        return runAsService;
    }

    public int getMinCreoInstancesNumber() {
        return minCreoInstancesNumber;
    }

    public int getMaxCreoInstancesNumber() {
        return maxCreoInstancesNumber;
    }

    public long getCreoStartTimeoutMsec() {
        return creoStartTimeoutMsec;
    }

    public boolean isKeepLog() {
        return keepLog;
    }

    public Object getOriginalLogger() {
        return origLogger;
    }

    private ILoggable.LogLevel getLogLevel() {
        return logLevel;
    }

    public FileLogger getLogger() throws IOException {
        // Runs only while no logger has been built, so a File-based logger is opened once and
        // reused. A false or unrecognised setting leaves the result null, and that setting is
        // checked again on each call.
        if (logger == null && origLogger != null) {
            logger = null;
            if (origLogger instanceof File) {
                File logDir = (File) origLogger;
                // For a directory /tmp/logs this gives /tmp/logs/CloudManager.log. createNewFile
                // makes the file if it is absent, and the PrintStream empties any existing
                // content.
                File logFile = new File(logDir.getAbsolutePath() + "/CloudManager.log");
                logFile.createNewFile();
                logger = new FileLogger(new PrintStream(logFile));
            } else if (origLogger instanceof Boolean) {
                Boolean enableLogging = (Boolean) origLogger;
                if (enableLogging) {
                    // True sends log output to standard output.
                    logger = new FileLogger(System.out);
                }
            }
            if (logger != null) {
                // origLogger is non-null only through Builder.logger, which also sets the level,
                // so the level applied here is never null.
                logger.setLogLevel(getLogLevel());
            }
        }
        return logger;
    }
}
