package wt.util;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class WTThread extends Thread {
	private static final String versionID = "$Header: /Windchill/current/wt/util/WTThread.java 8     12/11/98 11:23a Xyz $";

	private static boolean INTERRUPT_SUPPORTED = false;
	private static boolean initialized = false;

	/**
	 * This interrupts itself and then reads and clears the flag. It records whether the JVM
	 * honours interrupt() without leaving an interrupt pending. It runs on the first WTThread to
	 * execute run(); until then interrupt() uses the field fallback.
	 */
	private void init() {
		super.interrupt(); // check whether interrupt() is a no-op
		INTERRUPT_SUPPORTED = Thread.interrupted();
		initialized = true;
	}

	private boolean ready = false;

	/**
	 * The <code>wtThreadState</code> property. This property is sent when the thread changes state. New state is indicated by running,
	 * done, etc. Possible values: <code>CREATED</code>, <code>RUNNING</code>, <code>DONE</code>.
	 */
	public static final String WT_THREAD_STATE = "wtThreadState";

	private String state = CREATED;

	public static final String STATE = WT_THREAD_STATE;

	/**
	 * Possible value of state property.
	 */
	public static final String CREATED = "created";

	/**
	 * Possible value of state property.
	 */
	public static final String RUNNING = "running";

	/**
	 * Possible value of state property.
	 */
	public static final String DONE = "done";

	/**
	 * status property. This property is sent when the thread changes status. There is no standard set of values for status.
	 */
	public static final String STATUS = "status";

	private String status = "";

	/**
	 * progressPercent property. This property is sent when the thread changes progress. Progress is measured in percentage points from 0
	 * to 100.
	 */
	public static final String PROGRESS_PERCENT = "progressPercent";

	private int progressPercent = 0;

	/**
	 * progressCount property. This property is sent when the thread changes progress. Progress is measured in count.
	 */
	public static final String PROGRESS_COUNT = "progressCount";

	private int progressCount = 0;

	private Vector changeListeners;
	private Runnable interruptHandler;
	private boolean interrupted = false;

	/**
	 * Creates a new WTThread.
	 */
	public WTThread() {
		this((Component) null, (Runnable) null);
	}

	/**
	 * Creates a new WTThread.
	 *
	 * @param       target the object whose <code>run()</code> method is called.
	 */
	public WTThread(Runnable target) {
		this((Component) null, target);
	}

	/**
	 * Creates a new WTThread.
	 *
	 * @param  target the object whose <code>run()</code> method is called.
	 * @param  name the name of the new thread
	 */
	public WTThread(Runnable target, String name) {
		this((Component) null, target, name);
	}

	/**
	 * Creates a new WTThread.
	 *
	 * @param  name the name of the new thread
	 */
	public WTThread(String name) {
		this((Component) null, (Runnable) null, name);
	}

	/**
	 * Creates a new WTThread.
	 *
	 * @param  component the component that identifies the ThreadGroup in which this thread belongs
	 */
	public WTThread(Component component) {
		this(component, (Runnable) null);
	}

	/**
	 * Creates a new WTThread.
	 *
	 * @param  component the component that identifies the ThreadGroup in which this thread belongs
	 * @param  target the object whose <code>run()</code> method is called.
	 */
	public WTThread(Component component, Runnable target) {
		super(getThreadGroup(component), target);
	}

	/**
	 * Creates a new WTThread.
	 *
	 * @param  component the component that identifies the ThreadGroup in which this thread belongs
	 * @param  target the object whose <code>run()</code> method is called.
	 * @param  name the name of the new thread
	 */
	public WTThread(Component component, Runnable target, String name) {
		super(getThreadGroup(component), target, name);
	}

	/**
	 * Creates a new WTThread.
	 *
	 * @param  component the component that identifies the ThreadGroup in which this thread belongs
	 * @param  name the name of the new thread
	 */
	public WTThread(Component component, String name) {
		this(component, (Runnable) null, name);
	}

	/**
	 * Creates a new WTThread.
	 *
	 * @param  group the ThreadGroup in which this thread belongs.
	 */
	public WTThread(ThreadGroup group) {
		this(group, (Runnable) null);
	}

	/**
	 * Creates a new WTThread.
	 *
	 * @param  group the ThreadGroup in which this thread belongs.
	 * @param  target the object whose <code>run()</code> method is called.
	 */
	public WTThread(ThreadGroup group, Runnable target) {
		super(group, target);
	}

	/**
	 * Creates a new WTThread.
	 *
	 * @param  group the ThreadGroup in which this thread belongs.
	 * @param  target the object whose <code>run()</code> method is called.
	 * @param  name the name of the new thread
	 */
	public WTThread(ThreadGroup group, Runnable target, String name) {
		super(group, target, name);
	}

	/**
	 * Creates a new WTThread.
	 *
	 * @param  group the ThreadGroup in which this thread belongs.
	 * @param  name the name of the new thread
	 */
	public WTThread(ThreadGroup group, String name) {
		this(group, (Runnable) null, name);
	}

	/**
	 * Helper method to get a thread group. 1) If component is a context component, the context thread group is returned. 2) If the current
	 * thread group has an associated context, the context thread group is returned. 3) The current thread group is returned.
	 */
	private static ThreadGroup getThreadGroup(Component component) {
		// The context is found from the component, or failing that from the current group. The
		// context's group is used only when the current group is neither that group nor inside it,
		// so an existing nesting is kept.
		ThreadGroup currentGroup = WTContext.currentThreadGroup();
		WTContext context = null;
		if (component != null) {
			context = WTContext.findContext(component);
		}
		if (context == null) {
			context = WTContext.findContext(currentGroup);
		}
		if (context != null) {
			ThreadGroup contextGroup = context.getThreadGroup();
			if (contextGroup != currentGroup && !contextGroup.parentOf(currentGroup)) {
				return contextGroup;
			}
		}
		return currentGroup;
	}

	/**
	 * Start task.
	 *
	 * @param   waitForReady wait for the run method to indicate that the task is ready to run. If this thread has not been started or has
	 *          terminated before the task indicates it is ready, the wait is terminated.
	 * @return  true if the task becomes ready, false otherwise. This method returns true unless waitForReady==true and the task becomes not alive
	 *          before the task indicates it is ready to run.
	 */
	public synchronized boolean start(boolean waitForReady) {
		// The monitor is held while waiting; wait() releases it so that ready() can get in. A
		// terminating thread calls notifyAll on itself, so the isAlive check ends the wait if the
		// task dies before calling ready().
		super.start();

		if (waitForReady) {
			while (!ready && this.isAlive()) {
				try {
					wait(); // wait until ready() is called
				} catch (InterruptedException ex) {
					// An interrupt while waiting gives up and reports not ready, even though the
					// thread keeps running.
					return false;
				}
			}
		}
		return !waitForReady || ready;
	}

	/**
	 * Indicate that the task is ready to run.
	 */
	public synchronized void ready() {
		ready = true;
		notifyAll();
	}

	/**
	 * Runs the target runner. Sets the thread state to RUNNING, then runs the target run method. After the target run method completes,
	 * sets the thread state to DONE.
	 */
	public void run() {
		// State events fire on this worker thread, so listeners run here and not on the thread
		// that called start.
		if (!initialized)
			init();

		String oldState = this.state;
		this.state = RUNNING;
		firePropertyChange(WT_THREAD_STATE, oldState, this.state); // always
																	// notify
																	// state
		try {
			// The finally block makes sure DONE is reported even when the target throws.
			super.run();
		} finally {
			oldState = this.state;
			this.state = DONE;
			firePropertyChange(WT_THREAD_STATE, oldState, this.state); // always
																		// notify
																		// state
		}
	}

	/**
	 * Add a property change listener to this object. Listener will be notified of all property changes.
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener pcl) {
		if (changeListeners == null) {
			changeListeners = new Vector();
		}
		changeListeners.addElement(pcl);
	}

	/**
	 * Remove a property change listener from this object.
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener pcl) {
		if (changeListeners == null) {
			return;
		}
		changeListeners.removeElement(pcl);
	}

	/**
	 * Fire a new property change event to all registered listeners.
	 */
	protected void firePropertyChange(String name, Object oldValue, Object newValue) {
		// Equal values fire nothing. A null old value always fires.
		if (oldValue != null && oldValue.equals(newValue))
			return;

		Vector targetListeners;
		// The listeners are copied under the lock and called outside it. Listeners can therefore
		// add or remove themselves during dispatch without affecting this loop.
		synchronized (this) {
			if (this.changeListeners == null || this.changeListeners.size() == 0)
				return;

			// clone listeners so that updating listeners is thread-safe
			targetListeners = (Vector) this.changeListeners.clone();
		}
		PropertyChangeEvent evt = new PropertyChangeEvent(this, name, oldValue, newValue);
		for (int i = 0; i < targetListeners.size(); i++) {
			PropertyChangeListener pcl1 = (PropertyChangeListener) targetListeners.elementAt(i);
			pcl1.propertyChange(evt);
		}
	}

	/**
	 * Helper for integer type properties
	 */
	protected void firePropertyChange(String name, int oldValue, int newValue) {
		// Same rule as the Object version: an unchanged value fires nothing.
		if (oldValue == newValue)
			return;

		Vector targetListeners;
		synchronized (this) {
			if (this.changeListeners == null || this.changeListeners.size() == 0)
				return;
			targetListeners = (Vector) this.changeListeners.clone();
		}
		PropertyChangeEvent evt = new PropertyChangeEvent(this, name, oldValue, newValue);
		for (int i = 0; i < targetListeners.size(); i++) {
			PropertyChangeListener pcl2 = (PropertyChangeListener) targetListeners.elementAt(i);
			pcl2.propertyChange(evt);
		}
	}

	/**
	 * Returns the Thread's state.
	 */
	public String getWtThreadState() {
		return state;
	}

	/**
	 * Sets the Thread's status. Fires a {@link #STATUS} event.
	 */
	public void setStatus(String newStatus) {
		// status starts as "", so the first set to a different non-null value always fires.
		String oldStatus = this.status;
		this.status = newStatus;
		firePropertyChange(STATUS, oldStatus, newStatus);
	}

	/**
	 * Returns the Thread's status.
	 * @return      the status
	 */
	public String getStatus() {
		return this.status;
	}

	/**
	 * Sets the Thread's progressPercent. Fires a {@link #PROGRESS_PERCENT} event.
	 * @param       newProgressPercent the new progressPercent
	 */
	public void setProgressPercent(int newProgressPercent) {
		int oldProgressPercent = this.progressPercent;
		this.progressPercent = newProgressPercent;
		firePropertyChange(PROGRESS_PERCENT, oldProgressPercent, newProgressPercent);
	}

	/**
	 * Returns the Thread's progressPercent.
	 * @return      the progressPercent
	 */
	public int getProgressPercent() {
		return this.progressPercent;
	}

	/**
	 * Sets the Thread's progressCount. Fires a {@link #PROGRESS_COUNT} event.
	 * @param       newProgressCount the new progressCount
	 */
	public void setProgressCount(int newProgressCount) {
		int oldProgressCount = this.progressCount;
		this.progressCount = newProgressCount;
		firePropertyChange(PROGRESS_COUNT, oldProgressCount, newProgressCount);
	}

	/**
	 * Returns the Thread's progressCount.
	 * @return      the progressCount
	 */
	public int getProgressCount() {
		return this.progressCount;
	}

	/**
	 * Set the current thread's status property. This is a convenience method for {@link #setStatus}. No action is taken and no exceptions
	 * are thrown if the current thread is not a WTThread.
	 * @param       statusString the new status
	 */
	public static void currentStatus(String statusString) {
		Thread thread = Thread.currentThread();
		if (thread instanceof WTThread) {
			((WTThread) thread).setStatus(statusString);
		}
	}

	/**
	 * Set the current thread's progressPercent property. This is a convenience method for {@link #setProgressPercent}. No action is taken
	 * and no exceptions are thrown if the current thread is not a WTThread.
	 * @param       percentageDone the new progressPercent
	 */
	public static void currentProgressPercent(int percentageDone) {
		Thread thread = Thread.currentThread();
		if (thread instanceof WTThread) {
			((WTThread) thread).setProgressPercent(percentageDone);
		}
	}

	/**
	 * Set the current thread's progressCount property. This is a convenience method for {@link #setProgressCount}. No action is taken and
	 * no exceptions are thrown if the current thread is not a WTThread.
	 * @param       itemCount the new progressCount
	 */
	public static void currentProgressCount(int itemCount) {
		Thread thread = Thread.currentThread();
		if (thread instanceof WTThread) {
			((WTThread) thread).setProgressCount(itemCount);
		}
	}

	/**
	 * Sets a handler for the Thread interrupt method. The handler is started in a separate thread in the WTThread group when interrupt is
	 * called.
	 * @param       interruptHandler the interrupt handler
	 */
	public void setInterruptHandler(Runnable interruptHandler) {
		this.interruptHandler = interruptHandler;
	}

	/**
	 * Interrupts this thread. This method sets this thread's interrupt status. If {@link #setInterruptHandler} has been called, the
	 * interrupt handler is started in a separate thread in the WTThread threadGroup.
	 */
	public void interrupt() {
		// The handler is read once into a local, so a concurrent setInterruptHandler cannot change
		// it between the check and the start.
		Runnable h = interruptHandler;
		if (INTERRUPT_SUPPORTED) {
			super.interrupt();
		} else {
			// The fallback flag is consumed by isInterrupted(). Blocking calls such as wait() and
			// sleep() do not see it.
			interrupted = true;
		}
		if (h != null) {
			// getThreadGroup() here is the Thread instance method, not the static helper. It
			// returns null once this thread has died, and new Thread then picks the caller's
			// group.
			new Thread(getThreadGroup(), h, "Interruptor").start();
		}
	}

	/**
	 * Tests whether this thread has been interrupted. If method {@link #interrupt} has not been called, then this method returns false.
	 * When native interrupts are not supported, the interrupted state is cleared after this method is called.
	 * @return      true if an interrupt has been issued on this thread
	 */
	public boolean isInterrupted() {
		boolean interruptedStatus;
		if (INTERRUPT_SUPPORTED) {
			interruptedStatus = super.isInterrupted();
		} else {
			interruptedStatus = interrupted;
			// Unlike Thread.isInterrupted, the fallback path clears the flag, so a second call
			// returns false.
			interrupted = false;
		}
		return interruptedStatus;
	}

	/**
	 * Requests that this thread stop in a clean way. If method {@link #setInterruptHandler} has been called, the interrupt handler is
	 * started in a separate thread in the WTThread threadGroup.
	 */
	public void cancel() {
		// cancel only starts the handler; it never sets the interrupt status. Without a handler it
		// does nothing.
		Runnable h = interruptHandler;
		if (h != null) {
			new Thread(getThreadGroup(), h, "Interruptor").start();
		}
	}
}
