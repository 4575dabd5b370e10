/*
 * Holds the state of one server instance reached through a Granitex remote connector: its index,
 * service id, host, port, run directory, process, status, connector, logger and execution
 * timestamps. Instances are built directly, or parsed by createFromString from the tab-separated
 * line that toString produces, which opens a connection before returning. setConnector attaches a
 * finish listener that marks the instance FAILED and notifies every lost-connection reporter.
 * Status moves through setPort, reserve, release, setError and stop. stop first tries to kill the
 * process tree using a pid read from a file in the run directory, then falls back to closing the
 * connector and destroying the Process.
 */
package com.lorlevik.creocloudmanager.helpers;

import com.lorlevik.creocloudmanager.base.BaseGranitexClient;
import com.lorlevik.granitex.base.IFinishConnectorListener;
import com.lorlevik.granitex.connector.GxRemoteConnector;
import com.lorlevik.granitex.logger.FileLogger;
import com.sm.javax.langx.Strings;
import com.sm.javax.langx.annotation.SettingProperty;
import com.sm.javax.utilx.ApplicationProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class XtopServerInfo {
	
	/**
	 * When true, stop tries the pid-file kill before the connector and Process shutdown path.
	 */
	@SettingProperty(defaultValue = "true")
	private static boolean ForciblyKillProcessTree;
	
	/**
	 * Looked up inside the run directory; only its first line is read, and it must hold an integer
	 * pid.
	 */
	@SettingProperty(defaultValue = "xtop_instance.pid")
	private static String PidFileName;
	
	/**
	 * The pid is appended after a space, so pid 4242 gives "taskkill /T /F /PID 4242".
	 */
	@SettingProperty(defaultValue = "taskkill /T /F /PID")
	private static String ProcessKillCommand;
	
	static {
		// Populates the annotated static settings above before any instance reads them.
		ApplicationProperties.processStaticProperties(XtopServerInfo.class);
	}
	
	
	public static final String XTOP_ID = "ID";
	public static final String XTOP_RUNDIRECTORY = "Run directory";
	public static final String XTOP_PORT = "Port";
	public static final String XTOP_STATUS = "status";
	
	
	/**
	 * Called from the connector finish listener that setConnector installs, after the status has
	 * already been set to FAILED.
	 */
	public static interface IXtopLostConnectionReporter {
		/**
		 * This method should inform the Connection Manager about the fact that the connection was lost
		 * 
		 * @param info - XTOP
		 */
		public void reportConnectionLost(XtopServerInfo info);
	};
	
	public static enum XtopStatus { 
		STARTING, READY, BUSY, STOPPING, UNRESPONSIVE, FAILED
	};
	
	private final int mInd;
	private final File mRunDir;
	private final String mServiceId;
	private int mPort;
	private XtopStatus mStatus;
	private GxRemoteConnector mConnector;
	private Process mProcess;
	private String mHost;
	private Exception mError;
	private FileLogger mLogger;
	/**
	 * Also drives stop: when no live connector was closed, a temporary connection is opened just
	 * to send the exit signal.
	 */
	private boolean mCloseConnection;
	/**
	 * -1 means unset for both timestamps; getExecutionTime reports -1 until both are set.
	 */
	private long mExecStart;
	private long mExecFinish;
	/**
	 * Seeded with the constructor's reporter; addLostConnectionReporter skips entries already
	 * present, using equals.
	 */
	private ArrayList<IXtopLostConnectionReporter> mLostConnectionReporters;
	
	/**
	 * Status starts as STARTING; the connector and logger stay unset until setConnector and
	 * setLogger are called.
	 */
	public XtopServerInfo(int ind,
			              String serviceId,
			              Process process, 
					      File runDir,
					      int port,
					      String host,
					      boolean closeConnectionBeforeStop,
					      IXtopLostConnectionReporter lostConnectionReporter) {
		
		mInd = ind;
		mProcess = process;
		mPort = port;
		mRunDir = runDir;
		mServiceId = serviceId;
		mStatus = XtopStatus.STARTING ;
		mExecStart = -1 ;
		mExecFinish = -1 ;
		
		setHost(host) ;
		
		mCloseConnection = closeConnectionBeforeStop;
		
		mLostConnectionReporters = new ArrayList<>() ;
		mLostConnectionReporters.add(lostConnectionReporter) ;
	}
	

	public XtopServerInfo(int ind,
				          String serviceId,
				          Process process, 
						  File runDir,
						  int port,
						  boolean closeConnectionBeforeStop,
			              IXtopLostConnectionReporter lostConnectionReporter) {
			
		this(ind, serviceId, process, runDir, port, "localhost", closeConnectionBeforeStop, lostConnectionReporter) ;		
	}
	

	public XtopServerInfo(int ind,
			              String serviceId,
				          File runDir,
				          boolean closeConnectionBeforeStop,
			              IXtopLostConnectionReporter lostConnectionReporter) {
			
		// Port 0 and no Process; a later setPort supplies the port and marks the instance READY.
		this(ind, serviceId, (Process) null, runDir, 0, "localhost", closeConnectionBeforeStop, lostConnectionReporter);			
	}
	
	
	/**
	 * Shared by toString and createFromString so a written line parses back into the same fields.
	 */
	static private final String Delim = "\t" ;

	/**
	 * Returns null when there are fewer than five fields, the index or port is not numeric, the
	 * run directory is missing or the connection fails; fields after the fifth are ignored. For
	 * example, "3\tsvc\thost\t5000\t/runs/a" gives index 3 and port 5000.
	 */
	static public XtopServerInfo createFromString(String xtopInfoString, FileLogger fileLogger, boolean closeConnection, IXtopLostConnectionReporter reporter) {
		String[] data = xtopInfoString.split(Delim);
			
		if (data.length >= 5) {
			try  {
				int ind = Integer.parseInt(data[0]);
				String servId = data[1] ;
				String host = data[2] ;
				int port = Integer.parseInt(data[3]) ;
				File dir = new File(data[4]) ;
				if (!dir.exists() || !dir.isDirectory())
					return null ;
				
				FileLogger flogger = null ;
				// With a logger given, a per-instance "<servId>.log" in the run directory is
				// chained to it; if that file can't be opened, the given logger is used instead.
				// Without one, flogger stays null.
				if (fileLogger != null) {
					File logFile = new File(dir, servId + ".log") ;
					try {
						flogger = new FileLogger(logFile.getAbsolutePath()) ;
						flogger.addLogger(fileLogger);
					} catch (FileNotFoundException e) {
						
					}
					flogger = flogger == null ? fileLogger : flogger ; 
				}
				
				// Connecting before construction means an unreachable server yields null instead
				// of an instance.
				GxRemoteConnector connector = establishConnection(host, port, flogger) ;
				if (connector == null)
					return null ;

				XtopServerInfo xtop = new XtopServerInfo(ind, servId, null, dir, port, host, closeConnection, reporter);
				
				// With closeConnection set, the connection served only as a liveness check;
				// otherwise it is kept and the lost-connection listener is attached.
				if (closeConnection)
					connector.closeConnection();
				else
					xtop.setConnector(connector);
				
				xtop.setStatus(XtopServerInfo.XtopStatus.READY);
				xtop.setLogger(flogger);
				
				return xtop;
			} catch (NumberFormatException ex) {
				
			}
		}
		
		return null ;
	}
	
	
	/**
	 * Any exception from connector creation becomes a null return, and it is logged only when a
	 * logger exists.
	 */
	static private GxRemoteConnector establishConnection(String host, int port, FileLogger logger) {
		GxRemoteConnector connector = null ;
		
		try {
			connector = BaseGranitexClient.createClientConnector(host, port, logger) ;
		} catch (Exception err) {
			if (logger != null) {
				logger.printError("failed to establish connection to " + host + ":" + port, err);
			}
		}
		
		return connector ;
	}
	
	
	/**
	 * Get XTOP server port.
	 * @return
	 */
	public int getPort() {
		return mPort;
	}

	/**
	 * Set XTOP server port
	 * @param port
	 */
	public void setPort(int port) {
		mPort = port;
		// Assigning a port also marks the instance usable.
		setStatus(XtopStatus.READY);
	}
	
	
	public String getHost() {
		return mHost ;
	}
	
	
	public void setHost(String host) {
		mHost = host ;
	}

	/**
	 * Get XTOP status
	 * @return
	 */
	public XtopStatus getStatus() {
		return mStatus;
	}

	/**
	 * Set XTOP status
	 * @param status
	 */
	public void setStatus(XtopStatus status) {
		mStatus = status;
	}
	
	
	public void setConnector(GxRemoteConnector connector) {
		// The reporter list is assigned in the constructor and never reassigned, so the listener
		// is always added; each call adds one listener to the connector passed in.
		mConnector = connector;
		if(mLostConnectionReporters != null){
			mConnector.addFinishListener(new IFinishConnectorListener() {
				
				@Override
				public void connectionLost() {
					setStatus(XtopStatus.FAILED);
					mLostConnectionReporters.stream().forEach(reporter -> reporter.reportConnectionLost(XtopServerInfo.this)) ;
				}
			});
		}

	}

	public GxRemoteConnector getConnector() {
		return mConnector;
	}
	
	public GxRemoteConnector createConnector(FileLogger logger) throws Exception {
		// Reuses a live connector; otherwise it creates one through setConnector so the
		// lost-connection listener gets attached. Creation exceptions propagate to the caller.
		if(mConnector == null || mConnector.isTerminated())
			setConnector(BaseGranitexClient.createClientConnector(getHost(), getPort(), logger));
		return mConnector;
	}
	
	public GxRemoteConnector createConnector() throws Exception {
		// Uses the instance logger, which is null until setLogger is called.
		return createConnector(getLogger()) ;
	}

	public Process getProcess() {
		return mProcess;
	}
	
	public void setProcess(Process process) {
		mProcess = process;
	}
	
	
	public void addLostConnectionReporter(IXtopLostConnectionReporter lostConnectionReporter) {
		if(!mLostConnectionReporters.contains(lostConnectionReporter)) {
			mLostConnectionReporters.add(lostConnectionReporter);
		}
		
	}
	
	public void removeLostConnectionReporter(IXtopLostConnectionReporter lostConnectionReporter) {
		mLostConnectionReporters.remove(lostConnectionReporter);
		
	}
	
	public void removeAllLostConnectionReporters() {
		mLostConnectionReporters.clear();
	}
	
	public File getRunDir() {
		return mRunDir;
	}
	
	public String getServiceId() {
		return mServiceId ;
	}
	
	/**
	 * Reserve XTOP server: get GxRemoteConnector and set status to "BUSY".
	 * @return the current connector
	 */
	public GxRemoteConnector reserve() {
		// Sets BUSY whatever the current status is; the returned connector is null if none was
		// ever set, as with closeConnection in createFromString.
		mStatus = XtopStatus.BUSY;
		return getConnector();
	}

	/**
	 * Release XTOP server: set status back to "READY" if it is "BUSY".
	 */
	public void release() {
		// Only BUSY is reset, so a FAILED or STOPPING status set while the server was reserved is
		// kept.
		if (mStatus == XtopStatus.BUSY) {
			mStatus = XtopStatus.READY;
		}
	}
	

	/**
	 * Returns true if XTOP server is started but not yet available.
	 * @return
	 */
	public boolean isStarting() {
		if (mStatus == XtopStatus.STARTING) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if XTOP server is started and available.
	 * @return
	 */
	public boolean isAvailable() {
		if (mStatus == XtopStatus.READY) {
			return true;
		}
		return false;
	}	
	
	@Override
	protected void finalize() throws Throwable {
		// Runs the full shutdown when the instance is garbage-collected.
		stop();
		super.finalize();
	}
	
	public Exception getError() {
		return mError;
	}
	
	public void setError(Exception error) {
		mError = error ;
		// Recording an error always marks the instance FAILED.
		setStatus(XtopStatus.FAILED) ;
	}

	
	/**
	 * Sends the exit signal before terminating; returns false for a null or already terminated
	 * connector, which tells stop whether a temporary connection is needed.
	 */
	static private boolean closeConnector(GxRemoteConnector connector) {
		if (connector != null && !connector.isTerminated()) {
			connector.sendExitSignal();
			connector.terminate();
			return true ;
		}
		
		return false ;
	}
	
	
	public void stop() {
		setStatus(XtopStatus.STOPPING) ;
		// A successful kill skips the connector and Process shutdown entirely.
		if(ForciblyKillProcessTree && killProcessTree()) {
			if (mLogger != null)
				mLogger.print("XTOP process tree  has been killed");
		} else {
			if (closeConnector(mConnector) == false && mCloseConnection) {
				GxRemoteConnector connector = establishConnection(getHost(), getPort(), getLogger()) ;
				closeConnector(connector) ;
			}
			// The Process is null for instances from createFromString or the constructor without
			// one.
			if(mProcess != null && mProcess.isAlive()) {
				mProcess.destroyForcibly();
			}
		}
	}
	
	
	private File getPidFile() {
		File file = new File(mRunDir, PidFileName);
		if (file.exists() && file.isFile())
			return file ;
		
		return null ;
	}
	
	
	/**
	 * Returns null for a missing file, an empty first line, a non-integer or an I/O error; " 4242
	 * " trims to 4242.
	 */
	private Integer getProcessId() {
		File file = getPidFile() ;
		if (file != null) {
			try (BufferedReader inp = new BufferedReader(new FileReader(file))) {
				String line = inp.readLine() ;
				if(Strings.isEmpty(line)) {
					return null;
				}
				try {
					return Integer.parseInt(line.trim()) ;
				} catch (NumberFormatException ex) {
					if (mLogger != null) 
						mLogger.printError("Failed to conver '" + line + "' to integer: ", ex);					
				}				
			} catch (IOException e) {
				if (mLogger != null) 
					mLogger.printError("Failed to open file '" + file.getAbsolutePath() + "' for reading: ", e);
			}
		}
		
		return null ;
	}
	
	
    /**
     * Returns true once the command has run and its output has been read to the end, whatever its
     * exit code; returns false when there is no pid or exec throws.
     */
    private boolean killProcessTree() {
    	Integer pid = getProcessId();
    	if(pid != null) {
	        String killCmd = ProcessKillCommand + " " + pid;
	        try {
	            Process p = Runtime.getRuntime().exec(killCmd);
	            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
	            String line = "";
	            // Reading to end-of-stream blocks until the kill command closes its standard
	            // output.
	            while ((line=reader.readLine())!=null) {
	            	if (mLogger != null)
	            		mLogger.print(line);
	            }
	            return true;
	        } catch (Exception e) {
	            if (mLogger != null) 
	                mLogger.printError("Failed to execute command '" + killCmd + "': ", e);
	        }
	    }
		return false ;
    }
    
		
		
	public boolean isFailed() {
		// UNRESPONSIVE counts as failed along with FAILED.
		if (mStatus == XtopStatus.FAILED || mStatus == XtopStatus.UNRESPONSIVE) 
			return true ;
		
		return false ;
	}
	
	
	@Override
	public String toString() {
		// Writes the five fields in createFromString's order, e.g.
		// "3\tsvc\tlocalhost\t5000\t/abs/run".
		StringBuffer buf = new StringBuffer(Integer.toString(getIndex())).append(Delim).append(getServiceId()).append(Delim)
				                          .append(getHost()).append(Delim).append(Integer.toString(getPort())).append(Delim)
				                          .append(getRunDir().getAbsolutePath()) ;
		return buf.toString() ;
	}

	
	public FileLogger getLogger() {
		return mLogger;
	}
	
	public void setLogger(FileLogger logger) {
		mLogger = logger ;
	}

	
	public int getIndex() {
		return mInd ;
	}


	public long getExecStart() {
		return mExecStart;
	}


	public void setExecStart(long execStart) {
		mExecStart = execStart;
	}


	public long getExecFinish() {
		return mExecFinish;
	}


	public void setExecFinish(long execFinish) {
		mExecFinish = execFinish;
	}
	
	
	public long getExecutionTime() {
		// With start 1000 and finish 1750 this returns 750; if either is still -1 it returns -1.
		if (mExecStart >= 0 && mExecFinish >= 0)
			return (mExecFinish - mExecStart);
		else
			return -1 ;
	}
}
