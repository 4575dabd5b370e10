/*
 * Launches the xtop command as a child process in a run directory, with stdout and stderr sent to
 * log files there and environment variables telling it where to connect. Settings come from the
 * constructors, the setters or the nested builder; run then starts the process, and later calls do
 * nothing once a process exists. Client mode passes the listener host and port. Server mode with
 * port 0 first starts a ProeStartListener and passes its port and the container id, so the process
 * can report its own port, which getPortNum then waits for. With a reporter and a positive
 * timeout, the launch then waits for a report.
 */
package com.lorlevik.creocloudmanager.helpers;

import com.lorlevik.creocloudmanager.base.ProeStartListener;
import com.lorlevik.granitex.logger.FileLogger;
import com.lorlevik.granitex.logger.Loggable;
import com.sm.javax.langx.Objects;
import com.sm.javax.utilx.FileUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Map;
import java.util.stream.Collectors;

public class XTopExecutor extends Loggable implements Runnable {
    /**
     * Sent to the process as the listener port; in server mode, 0 selects dynamic port reporting
     * through ProeStartListener.
     */
    private int mPortNum;
    private String mXtopPath;
    private File mRunDir;
    private Process mXtopProcess;
    private boolean mStartAsServer; // If true, run proceStartListener, otherwise, pass listener port number
    private String mRemoteHost;
    private String mServiceName;
    /**
     * Passed as the first command argument; startXtopExecution stores "1" here when it is unset.
     */
    private  String mXtopRunMode;
    /**
     * Optional second command argument; the builder's headless(true) sets it to "0".
     */
    private String mXtopGraphicsMode;
    private String mContainerId;
    private ProeStartListener.ProeServerReporter mReporter;
    /**
     * Created only in server mode with port 0; otherwise null, and getPortNum returns mPortNum
     * directly.
     */
    private ProeStartListener mServerStartListener;
    /**
     * A value of 0 or less skips the wait for a reporter result after launch.
     */
    private long mTimeoutMsec;


    /**
     * Name of the logging config that is copied from the run directory's parent into the run
     * directory.
     */
    private  static final String LoggingCfg = "logging.cfg";


    public XTopExecutor(int portNum, String xtopPath, File runDir, FileLogger logger, String remoteHost, String serviceName) {
        super(logger);
        mXtopPath = xtopPath;
        mRunDir = runDir;
        mPortNum = portNum;
        mRemoteHost = remoteHost;
        mServiceName = serviceName;
        mStartAsServer = false;
    }

    public XTopExecutor(int portNum, String xtopPath, File runDir, FileLogger logger, String remoteHost) {
        this(portNum, xtopPath, runDir, logger, remoteHost, null);
    }

    public XTopExecutor(int portNum, String xtopPath, File runDir, FileLogger logger) {
        this(portNum, xtopPath, runDir, logger, null, null);
    }


    /**
     * Leaves every field at its default; the builder fills them afterwards through the setters.
     */
    protected XTopExecutor(FileLogger logger) {
        super(logger);
    }

    public XTopExecutor setStartAsServer() {
        mStartAsServer = true;
        return this;
    }

    public XTopExecutor setStartAsClient() {
        mStartAsServer = false;
        return this;
    }

    public Process getXtopProcess() {
        return mXtopProcess;
    }

    public void setPortNum(int mPortNum) {
        this.mPortNum = mPortNum;
    }

    public int getPortNum() {
        // May block inside getProePort until the process reports its port or the listener thread
        // ends; in the second case it returns 0.
        if (mPortNum == 0 && mServerStartListener != null) {  // it is the case that 0 was specified during configuration, so
                                              // get requested port from the proeStartListener
            return mServerStartListener.getProePort();

        }
        return mPortNum;
    }

    public void setXtopPath(String mXtopPath) {
        this.mXtopPath = mXtopPath;
    }

    public void setRunDir(File mRunDir) {
        this.mRunDir = mRunDir;
    }

    public void setRemoteHost(String mRemoteHost) {
        this.mRemoteHost = mRemoteHost;
    }

    public void setServiceName(String mServiceName) {
        this.mServiceName = mServiceName;
    }

    public void setXtopRunMode(String mXtopRunMode) {
        this.mXtopRunMode = mXtopRunMode;
    }

    public void setXtopGraphicsMode(String mXtopGraphicsMode) {
        this.mXtopGraphicsMode = mXtopGraphicsMode;
    }

    public void setContainerId(String containerId) {
        mContainerId = containerId;
    }
    
    public void setServerStarterReporter(ProeStartListener.ProeServerReporter reporter) {
        mReporter = reporter;
    }
    
    public void setTimeout(long msec) {
        mTimeoutMsec = msec;
    }
    
    /**
     * Reads env.list.template from the current working directory and replaces every $PTCSRC with
     * the PTCSRC value; for example, with PTCSRC=/opt/src, the line KEY=$PTCSRC/bin becomes
     * KEY=/opt/src/bin.
     */
    private ArrayList<String> getXtopEnvironment() throws IOException {
        String ptcsrc = System.getenv("PTCSRC");


        // A missing or empty PTCSRC stops the process before any file is read.
        if (ptcsrc == null || ptcsrc.isEmpty()) {
            System.err.println("PTCSRC environment variable is not set. Please run setsys and rerun the program.");
            throw new IOException("PTCSRC environment variable is not set.");
        }

        ArrayList<String> envp = new ArrayList<>();

        BufferedReader inp = new BufferedReader(new FileReader("env.list.template"));

        for (String tline; (tline = inp.readLine()) != null; ) {
            String line = tline.replace("$PTCSRC", ptcsrc);
            logInfo(tline + "   ==>   "  +line);
            envp.add(line);
        }

        inp.close();

        return envp;
    }

    /**
     * PTC_LOG_CONFIG points into the run directory even when there is nothing to copy or the copy
     * fails. The service name set here is only a default that client mode may replace.
     */
    private void setCommonEnvironment(Map<String, String> envp) {
        envp.put("PTC_LOG_ACTIVATE", "t"); // turn on xtop log file
        File logCfgFile = new File(mRunDir, LoggingCfg);
        envp.put("PTC_LOG_CONFIG", logCfgFile.toString());
        copyLoggingCfg(logCfgFile);

        envp.put("ACA_IMAGE_WORKING_DIR", mRunDir.getAbsolutePath());
        // In server mode with dynamic allocation, this is "0".
        envp.put("GX_CONNECTOR_LISTENER_PORT", Integer.toString(mPortNum));
        envp.put("GX_REMOTE_SERVICE_NAME", "CreoInsightAnalysisService");
    }

    private void copyLoggingCfg(File logCfgFile) {
        // Example: with run directory /work/c1, this looks for /work/logging.cfg, copies it to
        // /work/c1/logging.cfg and then appends "log_dir_path /work/c1".
        File parentDir = mRunDir.getParentFile();

        if ( parentDir != null )  {
            File logCfg = new File(parentDir, LoggingCfg);

            if ( logCfg.exists() && logCfg.canRead() ) {

                try {
                    FileUtils.copyFile(logCfg, logCfgFile);
                    
                    // The line is appended after the copy, since the copy would replace it
                    // otherwise; FileWriter is opened in append mode.
                    appendLine(logCfgFile, "log_dir_path " + mRunDir.getAbsolutePath());

                } catch (IOException e) {
                    // A failed copy is only logged; the launch goes on with the config path
                    // already set.
                    logError("Failed to copy " + logCfg + " to " + logCfgFile, e);
                }
            }

        }
    }

    private void appendLine(File logCfgFile, String line) {

        try (
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(logCfgFile, true)));
        ) {
            out.println(line);

        } catch (IOException e) {
            logError("Failed to append line '" + line + "' to " + logCfgFile, e);
        }
    }

    private void setClientEnvironment(Map<String, String> envp) {
        setCommonEnvironment(envp);

        // The service name override applies only when a remote host is set.
        if ( mRemoteHost != null ) {
            envp.put("GX_CONNECTOR_LISTENER_HOST", mRemoteHost);

            if ( mServiceName != null )
                envp.put("GX_REMOTE_SERVICE_NAME",  mServiceName);
        }

        // The ACA port is always set, but the ACA host only when a remote host is known.
        envp.put("ACA_CONNECTOR_LISTENER_PORT", Integer.toString(mPortNum));
        if ( mRemoteHost != null )
            envp.put("ACA_CONNECTOR_LISTENER_HOST", mRemoteHost);
    }

    private boolean setServerEnvironment(Map<String, String> envp) {
        setCommonEnvironment(envp);

        // With a fixed port, only the common environment is set and no listener runs.
        if (mPortNum == 0)  { // use dynamic PROE port allocation and communicate port info back to the server manager

            try {
                mServerStartListener = new ProeStartListener(mContainerId, mReporter);
            } catch (IOException e) {
                logError("failed to start ProeStartListener", e);
                return false;
            }

            // Started before the process is launched, so it is already accepting when the process
            // connects back.
            mServerStartListener.start();

            envp.put("ACA_CONTAINER_ID", mContainerId);
            envp.put("ACA_PROE_START_LISTENER_PORT", Integer.toString(mServerStartListener.getLocalPort()));
        }

        return true;

    }

    private boolean startXtopExecution(int portNum) {
        logInfo("XTopExecutor is about to start Xtop execution");

        logInfo("XTopExecutor run command: " + mXtopPath);

        // Once a process exists, a repeat call launches nothing and returns true.
        if (mXtopProcess != null) {
            return  true;
        }

        ArrayList<String> command = new ArrayList<String>();

        try {
            // Defaults are written back into the fields, so the getters and later code see the
            // values actually used.
            if (mXtopPath == null || mXtopPath.isEmpty()) {
                mXtopPath = "z:/tools/bin/proport.bat";
            }
            command.add(mXtopPath);

            if (mXtopRunMode == null || mXtopRunMode.isEmpty())
                mXtopRunMode = "1";
            command.add(mXtopRunMode);

            if (mXtopGraphicsMode != null && !mXtopGraphicsMode.isEmpty())
                command.add(mXtopGraphicsMode);

            // Both files are created in the run directory and replaced on each launch.
            File stderr = new File(mRunDir, "std.err.log");
            File stdout = new File(mRunDir, "std.out.log");

            ProcessBuilder pbuilder = new ProcessBuilder(command).directory(mRunDir)
                    .redirectError(stderr).redirectOutput(stdout);

            // environment() starts as a copy of this JVM's environment; changes here affect only
            // the child process.
            Map<String, String> envp = pbuilder.environment();

            if ( mStartAsServer ) {
                // If the listener cannot be created, the launch is aborted before any process
                // starts.
                if ( ! setServerEnvironment(envp))
                    return false;
            }
            else
                setClientEnvironment(envp);

            mXtopProcess = pbuilder.start();

            if (mReporter != null && mTimeoutMsec > 0) {
                try {
                    // Holds the reporter's monitor during the wait, with wasRepored as the
                    // condition and mTimeoutMsec as the limit.
                    synchronized (mReporter) {
                         Objects.wait(mReporter, () -> mReporter.wasRepored(), mTimeoutMsec);
                    }
                } catch (InterruptedException e) {
                    // An interrupted wait becomes a failure report that holds each log file's path
                    // followed by its contents, stderr first.
                    String errReport = collectPostMortalData(stderr, stdout);
                    mReporter.reportFailure(mContainerId, new Exception(errReport));
                }
            }
        } catch (IOException e) {
            logError("Failed to start xtop  with command '" + command.stream().collect(Collectors.joining(" ")) + "'", e);
            return  false;
        }

        return true;
    }

    /**
     * Reads the whole file with a newline after each line; a read error appends a message instead
     * of throwing, so the failure report can always be built.
     */
    private String readFile(File f) {
        StringBuffer buf = new StringBuffer();

        try (
            BufferedReader inp = new BufferedReader(new FileReader(f));
        ) {

            String line;
            while((line = inp.readLine()) != null) {
                buf.append(line+"\n");
            }

        } catch (IOException e) {
            buf.append("Failed to read file " + f);
        }

        return buf.toString();
    }
    
    private String collectPostMortalData(File stderr, File stdout) {
        StringBuffer buf = new StringBuffer(stderr.getAbsolutePath() + "\n")
           .append(readFile(stderr))
           .append(stdout.getAbsolutePath() + "\n")
           .append(readFile(stdout));
        
        return buf.toString();
    }

    @Override
    public void run() {
        // Launches on the calling thread; the boolean result is discarded, so failures show up
        // only in the log.
        startXtopExecution(mPortNum);
    }

    public static class XTopExecutorBuilder {
        private FileLogger  mLogger;
        private int         mPortNum;
        private String      mXtopPath;
        private File        mRunDir;
        private String      mRemoteHost;
        private String      mServiceName;
        private  String      mXtopRunMode;
        private String       mXtopGraphicsMode;
        private String       mContainerId;
        private boolean      mStartAsServer = false;
        private ProeStartListener.ProeServerReporter mReporter;
        private long         mTimeoutMsec = 0;
        
        public XTopExecutorBuilder logger(FileLogger logger) {
            mLogger = logger;
            return this;
        }

        public XTopExecutorBuilder portNumber(int portNum) {
            mPortNum = portNum;
            return this;
        }

        public XTopExecutorBuilder xtopPath(String xtopPath) {
            mXtopPath = xtopPath;
            return this;
        }

        public XTopExecutorBuilder runDir(File runDir) {
            mRunDir = runDir;
            return this;
        }

        public XTopExecutorBuilder remoteHost(String remoteHost) {
            mRemoteHost = remoteHost;
            return this;
        }

        public XTopExecutorBuilder serviceName(String serviceName) {
            mServiceName = serviceName;
            return this;
        }

        public XTopExecutorBuilder xtopRunMode(String runMode) {
            mXtopRunMode = runMode;
            return this;
        }

        public XTopExecutorBuilder xtopGraphicsMode(String graphicsMode) {
            mXtopGraphicsMode = graphicsMode;
            return this;
        }

        public XTopExecutorBuilder headless(boolean headless) {
            // headless(false) resets the graphics mode to null, undoing an earlier
            // xtopGraphicsMode call; whichever call comes last wins.
            mXtopGraphicsMode = headless ? "0" : null;
            return this;
        }

        public XTopExecutorBuilder containerId(String containerId) {
            mContainerId = containerId;
            return this;
        }

        public XTopExecutorBuilder asServer() {
            mStartAsServer = true;
            return this;
        }

        
        public XTopExecutorBuilder asClient() {
            mStartAsServer = false;
            return this;
        }

        public XTopExecutorBuilder serverStarterReporter(ProeStartListener.ProeServerReporter reporter) {
            mReporter = reporter;
            return this;
        }
        
        public XTopExecutorBuilder timeout(long msec) {
            mTimeoutMsec = msec;
            return this;
        }
        
        public XTopExecutor build() {
            XTopExecutor executer = new XTopExecutor(mLogger);
            
            executer.setPortNum(mPortNum);
            executer.setXtopPath(mXtopPath);
            executer.setRunDir(mRunDir);
            executer.setRemoteHost(mRemoteHost);
            executer.setServiceName(mServiceName);
            executer.setXtopRunMode(mXtopRunMode);
            executer.setXtopGraphicsMode(mXtopGraphicsMode);
            executer.setContainerId(mContainerId);

            if (mStartAsServer)
                executer.setStartAsServer();
            else
                executer.setStartAsClient();

            // Timeout is passed only together with a reporter, so a timeout set without one has no
            // effect.
            if (mReporter != null) {
                executer.setServerStarterReporter(mReporter);
                executer.setTimeout(mTimeoutMsec);
            }
            
            return executer;
        }
        
       public static XTopExecutorBuilder create() {
            return  new XTopExecutorBuilder();
        }

    }
}
