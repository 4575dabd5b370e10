package com.lorlevik.ac.cloud.base;

import com.sm.javax.utilx.CatcherRunnable;
import com.sm.javax.utilx.CollectionUtils;
import com.sm.javax.utilx.RunnableX;

import java.util.LinkedList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Consumer;

/**
 * Queues work to a single-threaded instance.
 *
 * The underlying processor is taken from the parent object or given directly.
 * The enqueued commands are executed one after another in a single task
 * of that executor.
 *
 * This can be done on fully asynchronous scale, simply by invoking "queue" command.
 */

public class SingleThreadQueue extends IPCAsynchronousObject {
    public SingleThreadQueue(
        /** Executor of the parent will be taken **/
        
    	IPCAsynchronousObject parent
	) {
        // Shares the parent's executor; ordering is still kept per queue, not across queues on
        // that executor.
        super(parent.getExecutor());
	}
	
    public SingleThreadQueue(
        /** Executor processing the queue **/
        
    	ScheduledExecutorService executor
	) {
        super(executor);
	}
	
	/** Pending commands, guarded by this object's lock **/
	
	private LinkedList<Runnable> queue = null;
	
	/** Synchronization to prevent the queue from being lost at the end of processing **/
	
	private boolean readingQueue = false;	
	
	private boolean isEmpty() {
		return CollectionUtils.isEmpty(this.queue);
	}
	
	/** Queues command for serialized execution **/
	
	public <E extends Exception> void queue(
		/** Command that may throw during execution **/

		RunnableX<E> command,
		
		/** Exception processing **/
		
		Consumer<E> excProcessor
	) {
		this.queue(new CatcherRunnable(command, excProcessor));
	}
	
	/** 
	 * Queues a command for execution; all the exceptions generated at runtime
	 * must be handled by the commands themselves, otherwise, the originator
	 * will never know about them 
	 */ 
	
    public synchronized void queue(Runnable command) {
        if (this.queue == null) {
            this.queue = new LinkedList<>();
        }
        this.queue.add(command);
        this.startProcessing();
    }
	
	/** Process queue at a separated thread **/
	
	private synchronized void startProcessing() {
		// start processing at a separated thread if it is not being processed
		
		if (this.readingQueue == false && ! this.isEmpty()) {
			// The flag keeps a single drain task per queue, so commands run one after another in
			// enqueue order.
			this.readingQueue = true;
			
			// the whole queue is processed in a single task on the executor
			
			this.execute(() -> this.processQueue());
			// Wakes waitForCompletion callers so they recheck the queue.
			this.notifyAll();
		}
	}
	
	private synchronized Runnable nextItem() {
		try {
			if (CollectionUtils.size(this.queue) > 0) {
				// Removing under the lock, while the flag is cleared in the same lock, means a
				// command queued after the last item starts a new task instead of being lost.
				return this.queue.remove();
			}
			this.readingQueue = false;
		}
		finally {
			// Runs on every take so waiters see the queue shrink; waiters also check the flag,
			// so completion is reported only after the last command has finished.
			this.notifyAll();
		}
		return null;
	}
	
	/** Clears the queue, no more command processing **/
	
	public synchronized void clearQueue() {
		if (this.queue != null) {
			this.queue.clear();
			// Setting null counts as empty, so waiters are released; a running task finds no items
			// and clears its flag.
			this.queue = null;
			this.notifyAll();
		}
	}

	// fully synchronous command

	/** Waits until the queue is empty **/
	
	public synchronized void waitForCompletion() throws InterruptedException {
		while (! this.isEmpty() || this.readingQueue) {
			this.wait();
		}
	}
	
	/** Processes queue **/
	
	private void processQueue() {
		Runnable item;
		boolean finished = false;
		
		try {
			while ((item = this.nextItem()) != null) {
				// A throwing command ends this task; the flag is then cleared and remaining
				// commands are started in a new task.
				item.run();
			}
			finished = true;
		}
		finally {
			if (! finished) {
				this.restartAfterFailure();
			}
		}
	}
	
	private synchronized void restartAfterFailure() {
		this.readingQueue = false;
		this.startProcessing();
		this.notifyAll();
	}
}
