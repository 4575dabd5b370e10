package com.lorlevik.creoinsight;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs as the JVM shutdown hook: announces Stopping, waits a fixed grace period, then stops the
 * agent.
 */
public class ShutdownHandler implements Runnable {
	private static final Logger LOG = LoggerFactory.getLogger(ShutdownHandler.class);
	private Application app;
	public ShutdownHandler(Application app) {
		this.app = app;
	}
	@Override
	public void run() {
		try {
			LOG.info("Received SIGTERM. Started Graceful shutdown of application");
			app.setState(Application.State.Stopping);
			// Listeners get 60000 ms (60 s) after onStopping to finish; the JVM is held for this
			// whole time.
			long gracePeriod = 60000; // 1 minute
			Thread.sleep(gracePeriod);			
		} catch (Exception e) {
			LOG.error("Exception while stopping agent process. ", e);
		} finally {
			LOG.info("Started Shutdown of Application");
			// Stopped is set here and again inside shutdownApp, so onStopped listeners fire twice.
			app.setState(Application.State.Stopped);
			try {
				// Any exception is logged so the final log line is still written.
				app.shutdownApp();
			} catch (Exception e) {
				LOG.error("Failed to stop Application properly", e);						
			}
			LOG.info("Application Shutdown is successful");
		}
	}

	/**
	 * Interrupts every RUNNABLE thread, then force-stops those still RUNNABLE on a second
	 * snapshot.
	 */
	private void stopAllThreads() throws Exception {
	    /*
	     * This would get the map of all running threads (alive threads)
	     * The key is the Thread and value is the Stack Trace
	     */
	    Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
	    /*
	     * Try to interrupt the RUNNABLE threads first
	     */
	    threads
	        .keySet()
	        .stream()
	        .filter(t -> t.getState() == Thread.State.RUNNABLE)
	        .forEach(Thread::interrupt);

	    /*
	     * Check all the threads again in case still running
	     */
	    threads = Thread.getAllStackTraces();

	    /*
	     * Force-stop the threads that are still RUNNABLE
	     */
	    threads
	        .keySet()
	        .stream()
	        .filter(t -> t.getState() == Thread.State.RUNNABLE)
	        .forEach(Thread::stop);
	   
	}

}
