/*
 * Keeps a pool of Creo (xtop) server processes and hands them out one caller at a time. The
 * instance list is written to a file in the run directory on every add, update and removal, and
 * the constructor reloads it before starting enough background instances to reach the minimum.
 * getXtop and getXtopInBackground reserve an available instance, or start one on the shared
 * executor and wait on the manager's monitor. XtopStartReporter callbacks lock that same monitor,
 * update the instance and call notifyAll. releaseXtop stops and removes the instance, wakes
 * waiters and schedules removeExtraXtops one second later.
 */
package com.lorlevik.creocloudmanager.base;

import com.lorlevik.creocloudmanager.helpers.XTopExecutor;
import com.lorlevik.creocloudmanager.helpers.XtopServerInfo;
import com.lorlevik.granitex.logger.FileLogger;
import com.lorlevik.granitex.logger.Loggable;
import com.sm.javax.langx.Strings;
import com.sm.javax.langx.annotation.SettingProperty;
import com.sm.javax.utilx.ApplicationProperties;
import com.sm.javax.utilx.FileUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Optional;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * 	Manages Creo instances in the system
 *
 */
public class BaseCreoCloudManager extends Loggable
{
	/**
	 * Formatted with the instance index, so index 3 gives the container id "xtop-3".
	 */
	private static final String DefaultContainerIdFormat = "xtop-%d";
	/**
	 * Static, so it is shared by every manager; it runs the background starters, the cleanup tasks
	 * and the delayed removeExtraXtops calls on 9 core threads.
	 */
	private final static ScheduledThreadPoolExecutor ThrExecutor = new ScheduledThreadPoolExecutor (9);
	/**
	 * 	Time interval (msec) after which start of Creo is considered failed
	 */
	@SettingProperty (defaultValue = "600000", documentation = "Time interval (in msec) after which start new instance of Creo is considered failed. (default is 6 minutes)")
	private static long CreoStartTimeoutMsec;

	/**
	 * 	If number of existing Creo instances is below this number on initialization,
	 * 	additional instances are created in background
	 */
	@SettingProperty (defaultValue = "1", documentation = "Minimal number of existing Creo instances (default=1)")
	private static int MinCreoInstancesNumber;

	/**
	 * 	New Creo instances are not started while the number of alive instances
	 * 	has reached this number
	 */
	@SettingProperty (defaultValue = "5", documentation = "Maximum number of existing Creo instances (default=5)")
	private static int MaxCreoInstancesNumber;

	/**
	 * Read by the private getXtop loop, which stops starting replacements once the number of
	 * failed entries still in the list exceeds this value.
	 */
	@SettingProperty (defaultValue = "7", documentation = "Number of failed restart attempts. If Creo start fails more than this number of times, the app stops trying to execute one more instance of Creo. (default=7)")
	private static int MaxFailedRestartAttempt;

	/**
	 * Passed as xtopFileName only by the shortest public constructor.
	 */
	@SettingProperty (defaultValue = "xtopsinfo.dat", documentation = "name of the file (inside the common RUN directory) where information about current Creo instances is stored. In case of restart of the app, Creo manager first checks if these instances of Creo are alive and only then excuting new ones (if needed.)")
	private static String DefaultXtopFile;

	/**
	 * appendStatistics appends to this file inside the given directory; when the name is empty it
	 * writes nothing.
	 */
	@SettingProperty (defaultValue = "xtop_start_time.dat", documentation = "Log file where Creo manages stores time required for new Creo instances to start.")
	private static String XtopStartStatsFileName;

	/**
	 * 	Sets values of the static setting properties when the class is loaded
	 */
	static
	{
		// Must run before any convenience constructor reads these static fields as its defaults.
		ApplicationProperties.processStaticProperties (BaseCreoCloudManager.class);
	}
	
    /**
     * List order matters: getAvailableXtop hands out the first available entry, and saveXtops
     * writes entries in this order.
     */
    private ArrayList<XtopServerInfo> mXtops;
    private int mMinCreoInstancesNumber;
    private int mMaxCreoInstancesNumber;
    private long mCreoStartTimeoutMsec;
	private File mXtopsFile;
    /**
     * Starts one past the largest index reloaded from the file, so new container ids do not repeat
     * reloaded ones.
     */
    private int mNextInd;
    private boolean mKeepLogs;
	private boolean mCloseConnection;
	private String mXtopCmd;
	private File mRunDir;
	private String mContIdFormat;
	/**
	 * Callers that have entered getXtop or getXtopInBackground but not yet gone through
	 * reserveXtop; compared with the number of starting instances to decide whether another start
	 * is needed.
	 */
	private int mNumConsumersWaiting;
	/**
	 * Given to every XtopServerInfo; a lost connection is routed into reportFailed, which then
	 * forwards it to mXtopFailedReporter.
	 */
	private XtopServerInfo.IXtopLostConnectionReporter mLostConnectionReporter;
	private XtopServerInfo.IXtopLostConnectionReporter mXtopFailedReporter;
	
	protected BaseCreoCloudManager (String xtopPath, File runDir, String containerIdFormat, boolean closeConnection, 
			String xtopFileName /*may be null*/, FileLogger logger, int minNumInstances, int maxNumInstances,
			long creoStartTimeoutMsec, boolean keepLogs, XtopServerInfo.IXtopLostConnectionReporter xtopFailedReporter)
	{
		super (logger);
		logInfo ("CreoCloudManager constructor started");
		mXtops = new ArrayList<XtopServerInfo> ();
		mNumConsumersWaiting = 0;
		mMinCreoInstancesNumber = minNumInstances;
		mMaxCreoInstancesNumber = maxNumInstances;
		mCreoStartTimeoutMsec = creoStartTimeoutMsec;
		mKeepLogs = keepLogs;
		
		// A negative minimum falls back to the configured default, e.g. -1 becomes 1. The maximum
		// is then raised to the minimum, so min 3 and max 2 yields max 3.
		if (mMinCreoInstancesNumber < 0)
			mMinCreoInstancesNumber = MinCreoInstancesNumber;
		if (mMaxCreoInstancesNumber < mMinCreoInstancesNumber)
			mMaxCreoInstancesNumber = mMinCreoInstancesNumber;
		mCloseConnection = closeConnection;
		mXtopFailedReporter = xtopFailedReporter;
		
		// Must be created before uploadXtops, because every reloaded instance receives this
		// reporter.
		mLostConnectionReporter = new XtopServerInfo.IXtopLostConnectionReporter ()
		{
			@Override
			public void reportConnectionLost (XtopServerInfo xtop)
			{
				BaseCreoCloudManager.this.reportFailed (xtop);
			}
		};
		
		mXtopCmd = xtopPath;
		mRunDir = runDir;
		// The file name comes from the hex hash of the command, so managers for different
		// executables sharing one run directory keep separate files.
		mXtopsFile = new File (runDir, String.format ("xtopsinfo_%x.dat", mXtopCmd.hashCode ()));
		logDebug ("CreoCloudManager uploading info from " + mXtopsFile);
		mNextInd = uploadXtops (mXtopCmd.hashCode ()); 
		// Set before the start loop below, because startXtop formats container ids with it.
		if (containerIdFormat != null && ! containerIdFormat.isEmpty ())
			mContIdFormat = containerIdFormat;
		else
			mContIdFormat = DefaultContainerIdFormat;

		int xtopsNum = getAliveXtopsCount ();
		logDebug ("CreoCloudManager found " + xtopsNum + " available XTops (MinCreoInstancesNumber = " + mMinCreoInstancesNumber + ")");
		// Starts only the missing instances and does not wait for them; e.g. 1 alive with minimum
		// 3 starts two in the background.
		for (int i = xtopsNum; i < mMinCreoInstancesNumber; ++i)
			startXtopInBackground ();
		logInfo ("CreoCloudManager constructor finished");
	}
	
	public BaseCreoCloudManager (String xtopPath, File runDir, boolean closeConnection, FileLogger logger)
	{
		this (xtopPath, runDir, DefaultContainerIdFormat, closeConnection, DefaultXtopFile, logger, MinCreoInstancesNumber, 
				MaxCreoInstancesNumber, CreoStartTimeoutMsec, false, null);
	}

	public BaseCreoCloudManager (String xtopPath, File runDir, boolean closeConnection, String xtopFileName, FileLogger logger)
	{
		this (xtopPath, runDir, DefaultContainerIdFormat, closeConnection, xtopFileName, logger, MinCreoInstancesNumber, 
				MaxCreoInstancesNumber, CreoStartTimeoutMsec, false, null);
	}

	public BaseCreoCloudManager (String xtopPath, File runDir, boolean closeConnection, String xtopFileName, FileLogger logger, int minNumInstances)
	{
		this (xtopPath, runDir, DefaultContainerIdFormat, closeConnection, xtopFileName, logger, minNumInstances, 
				MaxCreoInstancesNumber, CreoStartTimeoutMsec, false, null);
	}

	public BaseCreoCloudManager (String xtopPath, File runDir, boolean closeConnection, String xtopFileName,
			FileLogger logger, int minNumInstances, int maxNumInstances)
	{
		this (xtopPath, runDir, DefaultContainerIdFormat, closeConnection, xtopFileName, logger, minNumInstances, 
				maxNumInstances, CreoStartTimeoutMsec, false, null);
	}

	public BaseCreoCloudManager (String xtopPath, File runDir, boolean closeConnection, String xtopFileName,
			FileLogger logger, int minNumInstances, int maxNumInstances, long creoStartTimeoutMsec, boolean keepLogs,
			XtopServerInfo.IXtopLostConnectionReporter xtopFailedReporter)
	{
		this (xtopPath, runDir, DefaultContainerIdFormat, closeConnection, xtopFileName, logger, minNumInstances, 
				maxNumInstances, creoStartTimeoutMsec, keepLogs, xtopFailedReporter);
	}

	private synchronized void registerProgressListener (IProgressListener progrListener)
	{
	}
	
	public boolean isCloseConnection ()
	{
		return mCloseConnection;
	}

	/**
	 * Reads one instance per line and skips lines that createFromString cannot turn into an
	 * instance. A missing or unreadable file is logged and yields 1. Otherwise it returns the
	 * largest index plus one, e.g. indices 2 and 5 give 6.
	 */
	private synchronized int uploadXtops (int hashCode)
	{
		int ind = 0;
		try (BufferedReader inp = new BufferedReader (new FileReader (mXtopsFile)))
		{
			String line;
			while ((line = inp.readLine ()) != null)
			{
				XtopServerInfo xtop = XtopServerInfo.createFromString (line, getLogger (), mCloseConnection, mLostConnectionReporter);
				if (xtop != null)
				{
					addXtop (xtop);
					ind = Math.max (ind, xtop.getIndex ());
				}
			}
		}
		catch (IOException e)
		{
			logError ("failed to load xtops info from " + mXtopsFile + " in CreoCloudManager.uploadXtops (): " + e.getMessage ());
		}
		return ind + 1;
	}
	
	/**
	 * Only READY and BUSY instances are persisted, so starting and failed ones are not reloaded
	 * after a restart.
	 */
	private void saveXtops ()
	{
		try (BufferedWriter out = new BufferedWriter (new FileWriter (mXtopsFile)))
		{
			for (XtopServerInfo xtop : mXtops)
				if (xtop.getStatus () == XtopServerInfo.XtopStatus.READY || xtop.getStatus () == XtopServerInfo.XtopStatus.BUSY)
					out.write (xtop.toString () + "\n");
		}
		catch (IOException e)
		{
			logError ("Failed to open file " + mXtopsFile + " for writing", e);
		}
	}
	
	private void startXtopInBackground ()
	{
		startXtop (true, null);
	}
	
	/**
	 * Binds the executor's start callbacks to one instance; callbacks carrying another container
	 * id are ignored. Each callback locks the manager before touching the instance, then wakes
	 * threads blocked in getXtop.
	 */
	private static class XtopStartReporter implements ProeStartListener.ProeServerReporter
	{
		private BaseCreoCloudManager manager;
		private String containerId;
		private XTopExecutor executor;
		private XtopServerInfo xtop;
		private boolean wasReported;
		private IProgressListener progrListener;
		
		public XtopStartReporter (BaseCreoCloudManager manager, String containerId, XTopExecutor executor, XtopServerInfo xtop,
				IProgressListener progrListener)
		{
			this.manager = manager;
			this.containerId = containerId;
			this.executor = executor;
			this.xtop = xtop;
			this.progrListener = progrListener;
			wasReported = false;
		}

		@Override
		public void reportSuccess (String containerId, int proePort)
		{
			if (this.containerId.equals (containerId))
			{
				// The reported flag is set under the reporter's own monitor, before the manager
				// lock is taken.
				setWasReported ();
				synchronized (manager)
				{
					xtop.setProcess (executor.getXtopProcess ());
					xtop.setPort (proePort);
					if (progrListener != null)
					{
						progrListener.addStatus ("Creo has been successfully started. Establishing connection ...");
						progrListener.setProgress (0.9f);
					}
					
					// A connector is opened only when connections are kept open; otherwise only
					// the process and port are recorded.
					if (! manager.isCloseConnection ())
					{
						try
						{
							xtop.createConnector (manager.getLogger ());
							if (progrListener != null)
							{
								progrListener.setStatus ("connection with Creo has been established.");
								progrListener.setProgress (1f);
							}
						}
						catch (Exception e)
						{
							manager.logError ("Failed to establish connection with xtop " + containerId + " to " +
									xtop.getHost () + ":" + xtop.getPort (), e);
						}
					}
					// Stamped after connecting, so the logged execution time includes connection
					// setup.
					xtop.setExecFinish (System.currentTimeMillis ());
					BaseCreoCloudManager.appendStatistics (manager.getRunDirectory (), "Xreo started in " + 
							xtop.getExecutionTime () + " msec");
					manager.updateXtopState (xtop);
					// Wakes the waiters in getXtop so they rescan the list.
					manager.notifyAll ();
					if (progrListener != null)
					{
						progrListener.addStatus ("Creo is ready to work with");
						progrListener.setProgress (1f);
					}
				}
			}
		}

		@Override
		public void reportFailure (String containerId, Exception err)
		{
			if (this.containerId.equals (containerId))
			{
				setWasReported ();
				synchronized (manager)
				{
					xtop.setError (err);
					manager.updateXtopState (xtop);
					if (progrListener != null)
					{
						progrListener.setError ("failed to start Creo", err != null ? err.getMessage () : null);
						progrListener.setProgress (1f);
					}
					// Waiters are also woken on failure, so they can re-check and start another
					// instance.
					manager.notifyAll ();
				}
			}
		}

		@Override
		public synchronized boolean wasRepored ()
		{
			return wasReported;
		}
		
		private synchronized void setWasReported ()
		{
			wasReported = true;
			notifyAll ();
		}
	}

	/**
	 * Consumes the next index, creates a fresh temp directory under the run directory, and adds
	 * the instance to the list before launching, so counts taken during the start already include
	 * it. In the background it returns null at once and the result arrives through
	 * XtopStartReporter. Otherwise it runs the executor on the calling thread and returns the
	 * instance, or null if no process was produced. A temp-directory failure returns null.
	 */
	private XtopServerInfo startXtop (boolean inBackground, IProgressListener progrListener)
	{
		// The index is consumed even when the start fails, so container ids are never reused
		// within one manager.
		int ind = mNextInd ++;
		String containerId = String.format (mContIdFormat, ind);
		
		try
		{
			logDebug ("CreoCloudManager is creating temp directory in " + mRunDir);
			File runDir = Files.createTempDirectory (Paths.get (mRunDir.getAbsolutePath ()), "xtop").toFile ();
			logDebug ("CreoCloudManager created a directory: " + runDir);
			
			XTopExecutor.XTopExecutorBuilder exBuilder = XTopExecutor.XTopExecutorBuilder.create ()
				.xtopPath (mXtopCmd)
				.portNumber (0)
				.containerId (containerId)
				.asServer ()
				.logger (getLogger ())
				.runDir (runDir);
			
			XTopExecutor executor = exBuilder.build ();
			XtopServerInfo xtop = new XtopServerInfo (ind, containerId, runDir, mCloseConnection, mLostConnectionReporter);
			addXtop (xtop);
			if (inBackground)
			{
				executor.setServerStarterReporter (new XtopStartReporter (this, containerId, executor, xtop, progrListener));
				logInfo ("CreoStartTimeoutMsec = " + mCreoStartTimeoutMsec);
				executor.setTimeout (mCreoStartTimeoutMsec);
				// Stamped before the task is queued, so queueing time on the shared pool is
				// counted in the start time.
				xtop.setExecStart (System.currentTimeMillis ());
				ThrExecutor.execute (executor);
				if (progrListener != null)
				{
					progrListener.addStatus ("Creo execution command has started");
					progrListener.setProgress (0.05f);
				}
				return null;
			}
			else
			{
				// Blocks the calling thread until the executor finishes.
				executor.run ();
				Process process = executor.getXtopProcess ();
				if (process == null)
					return null;
				xtop.setProcess (process);
				xtop.setPort (executor.getPortNum ());
				return xtop;
			}
		}
		catch (IOException e)
		{
			logError ("Failed to create temp directory in " + mRunDir, e);
			return null;
		}
	}
	
	public File getRunDirectory ()
	{
		return mRunDir;
	}
	
	/**
	 * Opens the file in append mode; if writing fails, the message goes to standard output
	 * instead.
	 */
	public static void appendStatistics (File dir, String msg)
	{
		if (! Strings.isEmpty (XtopStartStatsFileName))
		{
			File file = new File (dir, XtopStartStatsFileName);
			try (BufferedWriter out = new BufferedWriter (new FileWriter (file, true)))
			{
				out.write (msg + "\n");
			}
			catch (IOException e)
			{
				System.out.println (msg);
			}
		}
	}
	
	/**
	 * Returns the live list the manager modifies, not a copy; callers need to hold the manager's
	 * lock while iterating.
	 */
	public ArrayList<XtopServerInfo> getXtopsContainer ()
	{
		return mXtops;
	}
	
	/**
	 * 	Returns available Xtop instance (and reserves it) or NULL
	 */
	private XtopServerInfo getAvailableXtop ()
	{
		XtopServerInfo retInstance = null;
		// Picks the first available entry in list order; reserving it here makes later scans skip
		// it.
		Optional<XtopServerInfo> availableXtop = mXtops.stream ().filter
		(
				xtop -> 
				{
					if (xtop.isAvailable ())
						return true;
					return false;
				}
		).findFirst ();
		if (availableXtop.isPresent ())
		{
			retInstance = availableXtop.get();
			retInstance.reserve ();
		}
		return retInstance;
	}

	/**
	 * 	@return number of Xtops instances with status STARTING
	 */
	private int getStartingXtopsCount ()
	{
		return (int) mXtops.stream ().filter
		(
				xtop -> 
				{
					if (xtop.isStarting ())
						return true;
					return false;
				}
		).count ();
	}
	
	/**
	 * 	@return number of Creo instances that are not failed
	 */
	private int getAliveXtopsCount ()
	{
		// Counts starting, ready and busy instances alike; this is the figure compared with the
		// maximum.
		return (int) mXtops.stream ().filter
		(
				xtop -> 
				{
					if (!xtop.isFailed ())
						return true;
					return false;
				}
		).count ();
	}
	
	/**
	 * 	This method either REUSES an available Xtop or it STARTS a new Xtop process
	 * 	and waits until it is started.
	 * 	@param progrListener - optional, can be NULL 
	 * 	@return the reserved Xtop, or NULL if waiting was interrupted
	 */
	public synchronized XtopServerInfo getXtop (IProgressListener progrListener)
	{
		// Reserves an instance immediately when one is available.
		XtopServerInfo xtop = getAvailableXtop ();
		// The counter is incremented before the comparison below, so this caller counts itself.
		// With 2 waiting and 1 starting, 2 > 1 starts another instance if the alive count is below
		// the maximum.
		mNumConsumersWaiting ++;
		if (xtop != null)
		{
			if (progrListener != null)
			{
				progrListener.setStatus ("available Creo is reserved");
				progrListener.setProgress (1f);
			}
			// Decrements the waiter counter incremented above.
			reserveXtop (xtop);
			return xtop;
		}
		else
		{
			if (mNumConsumersWaiting > getStartingXtopsCount ())
			{
				if (getAliveXtopsCount () < mMaxCreoInstancesNumber)
					startXtop (true, progrListener);
			}
			else if (progrListener != null)
			{
				//--- in this case is will be likely to wait until the next XTop instance is started
				//--- so we register the listener
				registerProgressListener (progrListener);
			}
		}
		// Falls into the blocking loop; the monitor is reentrant, and wait() inside releases it to
		// other threads.
		return getXtop (); 
	}

	/**
	 * 	This method posts the CONSUMER function to be launched in separate thread and that
	 * 	will be executed when the corresponding Xtop becomes available
	 */
	public synchronized void getXtopInBackground (Consumer<XtopServerInfo> consumer, IProgressListener progrListener)
	{
		// Same decision logic as getXtop; on an immediate hit, the consumer runs on the calling
		// thread while the manager lock is held.
		XtopServerInfo xtop = getAvailableXtop ();
		mNumConsumersWaiting ++;
		if (xtop != null)
		{
			if (progrListener != null)
			{
				progrListener.setStatus ("available Creo is reserved");
				progrListener.setProgress (1f);
			}
			reserveXtop (xtop);
			consumer.accept (xtop);
			return;
		}
		else
		{
			if (mNumConsumersWaiting > getStartingXtopsCount ())
			{
				if (getAliveXtopsCount () < mMaxCreoInstancesNumber)
					startXtop (true, progrListener);
			}
			else if (progrListener != null)
			{
				//--- in this case is will be likely to wait until the next XTop instance is started
				//--- so we register the listener
				registerProgressListener (progrListener);
			}
		}
		// The consumer runs on its own thread, so waiting for an instance does not block the
		// shared pool. It receives null if the wait is interrupted.
		new Thread (() ->
		{
			consumer.accept (getXtop ());
		}).start ();
	}

	public synchronized void getXtopInBackground (Consumer<XtopServerInfo> consumer)
	{
		getXtopInBackground (consumer, null);
	}
	
	/**
	 * 	Internal logic, waits until an Xtop becomes available and reserves it
	 * 	@return the reserved Xtop, or NULL if waiting was interrupted
	 */
	private synchronized XtopServerInfo getXtop ()
	{
		XtopServerInfo xtop = null;
		// Loops because a wake-up does not guarantee an available instance; another waiter may
		// have reserved it first. For example, 10 entries with 8 alive leave 2 failed, and 2 ≤ 7
		// still allows a restart.
		while ((xtop = getAvailableXtop ()) == null)
		{
			// A replacement is started for a failed or released instance, but no more once
			// MaxFailedRestartAttempt failed instances are kept.
			if (mNumConsumersWaiting > getStartingXtopsCount () && getAliveXtopsCount () < mMaxCreoInstancesNumber
					&& mXtops.size () - getAliveXtopsCount () <= MaxFailedRestartAttempt)
				startXtop (true, null);
			try
			{
				wait ();
				logDebug ("getXtop () is waken up");
			}
			catch (InterruptedException e)
			{
				logError ("failed to wait for Xtop start", e);
				// On interruption the loop exits with xtop still null, and null is returned.
				break;
			}
		}
		if (xtop != null)
			reserveXtop (xtop);
		return xtop;
	}
	
	/**
	 * Every add rewrites the whole state file.
	 */
	private void addXtop (XtopServerInfo xtop)
	{
		logDebug ("Xtop " + xtop.getServiceId () + " has been added" );
		mXtops.add (xtop);
		saveXtops ();
	}
	
	public synchronized void updateXtopState (XtopServerInfo xtop)
	{
		logDebug ("Xtop " + xtop.getServiceId () + " has been updated: " + xtop.getStatus ());
		saveXtops ();
	}
	
	/**
	 * Every successful hand-out passes through here, balancing the increment made on entry to
	 * getXtop or getXtopInBackground.
	 */
	public synchronized void reserveXtop (XtopServerInfo xtop)
	{
		logDebug ("Xtop " + xtop.getServiceId () + " has been reserved");
		xtop.reserve ();
		mNumConsumersWaiting --;
	}
	
	/**
	 * The entry stays in the list marked FAILED, where the restart limit in getXtop counts it,
	 * until removeExtraXtops drops it.
	 */
	public synchronized void reportFailed (XtopServerInfo xtop)
	{
		logDebug ("Xtop " + xtop.getServiceId () + " has been reported FAILED");
		xtop.setStatus (XtopServerInfo.XtopStatus.FAILED);
		if (mXtopFailedReporter != null)
			mXtopFailedReporter.reportConnectionLost (xtop);
	}
	
	/**
	 * Runs on the shared executor, outside the manager lock. The instance's logger is closed
	 * before its run directory is deleted; with keepLogs set, the directory is kept.
	 */
	private void cleanAfterXtop (final XtopServerInfo xtop, final boolean stopFirst)
	{
		ThrExecutor.execute
		(
			() ->
			{
				if (stopFirst)
				{
					logDebug ("Xtop " + xtop.getServiceId () + " is being stopped");
					xtop.stop ();
				}
				logDebug ("Run directory for Xtop " + xtop.getServiceId () + " is being removed");
				FileLogger logger = xtop.getLogger ();
				if (logger != null)
					logger.close ();
				if (! mKeepLogs)
					FileUtils.deleteDirectory (xtop.getRunDir ());
			}
		);
	}
	
	/**
	 * The removal is persisted at once, while the process stop and directory cleanup happen
	 * asynchronously.
	 */
	private void removeXtop (XtopServerInfo xtop, boolean stopFirst)
	{
		mXtops.remove (xtop);
		saveXtops ();
		cleanAfterXtop (xtop, stopFirst);
	}
	
	public synchronized void stopXtop (XtopServerInfo xtop)
	{
		removeXtop (xtop, true);
	}
	
	/**
	 * 	Removes failed Xtops and, if there are more than MinCreoInstancesNumber Xtops
	 * 	and too many of them are available, stops half of the available ones
	 */
	private synchronized void removeExtraXtops ()
	{
		// Counted before failed entries are removed; failed entries are not available, so the
		// count stays valid.
		int availableCount = (int) mXtops.stream ().filter
		(
				xtop -> 
				{
					if (xtop.isAvailable ())
						return true;
					return false;
				}
		).count ();
		int size = mXtops.size ();
		
		// The index advances only when nothing is removed, because a removal shifts the next entry
		// into position i.
		for (int i = 0; i < size; )
		{
			XtopServerInfo x = mXtops.get (i);
			if (x.isFailed ())
			{
				removeXtop (x, false);
				--size;
			}
			else
				++i;
		}
		
		size = mXtops.size ();
		// Example: 7 entries, 4 available and minimum 1. Since 7 > 1 and 4 > 7/3 = 2, toKill = 4/2
		// = 2, and two available instances are stopped.
		if ((size <= mMinCreoInstancesNumber) || (availableCount <= size / 3) )
			return;

		int toKill = availableCount / 2;		
		for (int i = 0; i < size;)
		{
			XtopServerInfo x = mXtops.get (i);
			if (x.isAvailable () && toKill > 0)
			{
				stopXtop (x);
				--size;
				--toKill;
			}
			else
				++i;
		}
	}
	
	/**
	 * A released instance is not returned to the pool: it is stopped and removed. The waiters
	 * woken here find the alive count lower and may start a replacement. The trim runs one second
	 * later on the shared executor.
	 */
	public synchronized void releaseXtop (XtopServerInfo xtop)
	{
		xtop.release ();
		updateXtopState (xtop);
		removeXtop (xtop, true);
		logDebug ("Xtop " + xtop.getServiceId () + " has been released");
		
		//--- notifying ALL waiting threads: available (reserved) Creo instance is needed
		notifyAll ();
		ThrExecutor.schedule
		(
			() ->
			{
				removeExtraXtops ();
			},
			1, TimeUnit.SECONDS
		);
	}
	
	public String getXtopCommand ()
	{
		return mXtopCmd;
	}
	
	/**
	 * Returns the value after the constructor's adjustment for a negative minimum.
	 */
	public int getMinCreoInstancesNumber ()
	{
		return mMinCreoInstancesNumber;
	}
	
	/**
	 * Returns the value after the constructor raised it to at least the minimum.
	 */
	public int getMaxCreoInstancesNumber ()
	{
		return mMaxCreoInstancesNumber;
	}
}
