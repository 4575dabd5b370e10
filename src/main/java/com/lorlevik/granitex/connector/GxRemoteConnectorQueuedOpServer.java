package com.lorlevik.granitex.connector;

import com.lorlevik.granitex.connector.exceptions.SpecifiedRuntimeException;
import com.lorlevik.granitex.connector.exceptions.UnspecifiedRuntimeException_i;
import com.lorlevik.granitex.io.IBinSerializable;
import com.lorlevik.granitex.logger.FileLogger;
import com.lorlevik.granitex.usxobject;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.CommunicationException;

public abstract class GxRemoteConnectorQueuedOpServer extends GxRemoteConnectorServer {

	protected GxRemoteSessionManager mSManager;

	/**
	 * Maps the id of a thread waiting for a response to its ResponseInfo, so callback requests
	 * tagged with that thread id can be handed to it.
	 */
	protected ConcurrentHashMap<Long, ResponseInfo> mPiggybackRequests;
	/**
	 * Keyed by thread id, because one connector can have calls running on several threads at once.
	 */
	protected ConcurrentHashMap<Long, GxRemoteMethodCall> mTasksBeingExecuted;

	/**
	 * Creates base GxRemoteConnectorQueuedOp object, providing support of request queue management.
	 * 
	 * @param sm
	 *            - session manager
	 * @param logger
	 *            - external logger to be used for incoming/outgoing message logging
	 */
	protected GxRemoteConnectorQueuedOpServer(GxRemoteSessionManager sm, FileLogger logger, long initTimeout) {
		super(initTimeout);
		setLogger(logger);
		mSManager = sm;
		mPiggybackRequests = new ConcurrentHashMap<Long, ResponseInfo>();
		mTasksBeingExecuted = new ConcurrentHashMap<Long, GxRemoteMethodCall>();
	}

	protected GxRemoteConnectorQueuedOpServer(GxRemoteSessionManager sm, FileLogger logger) {
		this(sm, logger, 0);
	}

	protected GxRemoteConnectorQueuedOpServer(GxRemoteSessionManager sm) {
		this(sm, null, 0);
	}

	protected GxRemoteConnectorQueuedOpServer(GxRemoteSessionManager sm, long initTimeout) {
		this(sm, null, initTimeout);
	}
	
	/*
	 * When false, requests are added as tasks to GxRemoteSessionManager and executed in separate threads; otherwise they are
	 * executed in the current thread (read thread).
	 */
	@Override
	protected boolean isExecutedInSameThread() {
		// Defaults to running requests on the reading thread; subclasses return false to queue
		// them in the session manager.
		return true;
	}

	private UsRemoteValue invokeMethodInSeparateThread(GxRemoteMethodCall task) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		try {
			// Requires a session manager; the constructor accepts null, but this path then fails.
			mSManager.addTaskToExecute(task);
			logDebug("Added new task " + task + " to execute to " + toString());
		}
		catch (InterruptedException e) {
			logError("failed to add new task " + task + " to execute to " + toString(), e);
		}
		// Always null: the result is sent by whoever runs the queued task, not returned to the
		// reading thread.
		return null;
	}

	@Override
	protected UsRemoteValue invokeMethod(GxRemoteMethodCall task) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		if (isExecutedInSameThread()) 
			return super.invokeMethod(task);
		else
			return invokeMethodInSeparateThread(task);
	}

	/**
	 * Overridden to support asynchronous execution of requests in separate threads (queue-based execution) as well as piggy-back
	 * operation requests initiated by some thread, which is waiting for operation response message.
	 */
	@Override
	protected GxBaseRemoteMessage doPerformOperation(GxBaseRemoteMessage msg) throws Exception {

		GxOperationRequestMessage opMsg = (GxOperationRequestMessage) msg;
		// A value of -1 means the request is not tied to any waiting thread on this side.
		long remoteThrId = opMsg.getRemoteThreadId();

		/*
		 * if original request came from other thread then we should perform callback operation request in this thread, which is
		 * waiting for response.
		 */
		if (remoteThrId != -1) {
			ResponseInfo respInfo = getWaitingThreadResponseInfo(remoteThrId);
			if (respInfo != null) {
				/*
				 * notify the thread about operation request. the thread should receive it, execute call and continue waiting for
				 * response to the original request.
				 */
				synchronized (respInfo) {
					// The waiting thread picks the request up inside its wait loop, runs it, and
					// sends the response itself.
					respInfo.setRequestMessage(opMsg);
					logDebug("GxRemoteConnectorQueuedOpServer.doPerformOperation is about to wake up thread waiting in GxRemoteConnectorQueuedOpServer.doWaitForOperationResult");
					respInfo.notify();
				}
				return null; // the waiting thread sends the result message.
			}
			else {
				// When no thread is waiting, the request falls through and runs the normal way.
				logError("Got a request for thread #" + remoteThrId + " but it is not waiting for any response.");
			}
		}

		// otherwise perform operation as always
		return super.doPerformOperation(msg);
	}

	/**
	 * Overridden to support piggy-back requests and responses.
	 */
	@Override
	protected boolean onProcessMessage(GxBaseRemoteMessage msg) throws Exception {
		if (super.onProcessMessage(msg)) {
			if (msg.isOperationResponse()) {
				processOperationResponse((GxOperationResponseMessage) msg);
				/*
				 * This message has been already processed. We should return false avoid further processing in
				 * GxRemoteConnectorServer.
				 */
				return false;
			}
			else
				return true;
		}
		else
			return false;
	}

	/**
	 * responses which have already been served (processOperationResponse has been called), kept to avoid processing the same
	 * response twice.
	 */
	private HashMap<Integer, GxOperationResponseMessage> mServedResponses = new HashMap<Integer, GxOperationResponseMessage>();

	/**
	 * Passes the response to the thread waiting for it and wakes that thread up; logs an error if no thread is waiting for it.
	 */
	protected void processOperationResponse(GxOperationResponseMessage response) {
		int respId = response.getResponseId();
		// A response id that was already served is dropped, so a duplicate never overwrites the
		// result a waiting thread is reading.
		GxOperationResponseMessage servedResp;
		synchronized (mServedResponses) {
			servedResp = mServedResponses.get(respId);
		}
		if (servedResp != null) {
			logWarning("response #" + respId + " has been received and served");
			return;
		}

		ResponseInfo respInfo = mOpsWaitingResponses.get(respId);
		if (respInfo != null) {
			synchronized (respInfo) {
				respInfo.setResponseMessage(response);
				// Served responses are recorded until the waiting thread is finished with them.
				synchronized (mServedResponses) {
					mServedResponses.put(respId, response);
				}

				logDebug("Thread got response #" + respId + " in GxRemoteConnectorQueuedOpServer.processOperationResponse");
				respInfo.notify();
			}
		}
		else {
			logError("Got a response for request #" + respId + " with no thread waiting for it.");
		}
	}

	/**
	 * Passes the error message to the thread waiting for the response to the request and wakes that thread up. Otherwise, the
	 * error is logged.
	 */
	@Override
	protected void processErrorMessage(GxErrorMessage errMsg) throws Throwable {
		// Error messages get no duplicate check, unlike responses; a later error can replace a
		// response that has not been read yet.
		ResponseInfo respInfo = mOpsWaitingResponses.get(errMsg.getRequestid());
		if (respInfo != null) {
			synchronized (respInfo) {
				respInfo.setResponseMessage(errMsg);
				logDebug("Thread got error for request #" + errMsg.getRequestid() + " in GxRemoteConnectorQueuedOpServer.processErrorMessage");
				respInfo.notify();
			}
		}
		else {
			logError("Got an error for request #" + errMsg.getRequestid() + " with no thread waiting for it.");
		}
	}

	/**
	 * This method should wait for response synchronously. In mean time it should provide support of possible piggy-back callback
	 * operation requests. Piggy-back request is associated with a thread, initiated it, and it should be executed from that thread.
	 * 
	 * So we need to maintain association thread<->piggy-back. To do so we put an Id of original thread into callback. When we got a
	 * callback op we serve it in context of current thread, and then we wait again for finish signal, or response.
	 * 
	 * @param reqId
	 *            - request Id to wait for (ResponseMessage or ErrorMessag)
	 * @return a GxBaseRemoteMessage message, holding response to the request.
	 * @throws CommunicationException
	 *             if the connector is terminated while waiting
	 */
	private GxBaseRemoteMessage doWaitForOperationResult(final int reqId) throws CommunicationException {

		Thread curThr = Thread.currentThread();

		long thrId = curThr.getId();

		try {

			logDebug("Thread is about to wait for response #" + reqId + " in GxRemoteConnectorQueuedOpServer.doWaitForOperationResult");
			// The ResponseInfo must be registered under reqId before the request is sent;
			// otherwise this is null and the synchronized block throws NullPointerException.
			ResponseInfo respInfo = mOpsWaitingResponses.get(reqId);
			synchronized (respInfo) {
				// The loop also ends on termination without a response; that case is reported
				// below as a CommunicationException.
				while (respInfo.getResponseMessage() == null && !isTerminated()) {
					// we got a callback => process it (piggy back)
					GxOperationRequestMessage reqMsg = respInfo.getRequestMessage();

					if (reqMsg != null) {
						try {
							logDebug("Thread #" + thrId + " got callback for response #" + reqId);
							// The request is cleared before it runs, so a new callback that
							// arrives during execution is not lost or run twice.
							respInfo.setRequestMessage(null);
							performOperationInCurrentThread(reqMsg);
						}
						catch (Exception e) {
							logError("failed to run piggy-back operation request", e);
						}
						// The loop checks again without waiting, because the response may have
						// arrived while the callback was running.
						continue;
					}

					if (isTerminated()) {
						String msg = "Connector " + this + " is terminated while waiting for response # " + reqId + "=> exiting GxRemoteConnectorQueuedOpServer.doWaitForOperationResult()";
						logInfo(msg);
						throw new CommunicationException(msg);
					}

					// The thread registers itself only while it waits, so callbacks are routed to
					// it only during that time.
					addWaitingThread(thrId, respInfo);
					logDebug("Thread #" + thrId + " entering wait() for response #" + reqId + " (" + respInfo + "; mPiggybackRequests size = " + getWaitingThreadResponseSize() + ")");

					// Waits with no timeout; only notify from a response, error or callback, or an
					// interrupt, wakes it.
					respInfo.wait();

					removeWaitingThread(thrId);
					logDebug("Thread #" + thrId + " exiting wait() for response #" + reqId);
				}
				if (respInfo.getResponseMessage() == null) {
					String msg = "Connector " + this + " is terminated while waiting for response # " + reqId;
					logInfo(msg);
					throw new CommunicationException(msg);
				}
			}

			logDebug("Thread #" + thrId + " is finished waiting for response #" + reqId + " in GxRemoteConnectorQueuedOpServer.waitForOperationResult");
			return respInfo.getResponseMessage();
		}
		catch (InterruptedException ex) {
			logError("failed to wait a response on operation request " + reqId + " in GxRemoteConnectorQueuedOpServer.waitForOperationResult", ex);
		}
		finally {
			removeWaitingThread(thrId);
			// The entry is always removed so that later messages with this id find no waiting
			// thread.
			mOpsWaitingResponses.remove(Integer.valueOf(reqId));
			synchronized (mServedResponses) {
				mServedResponses.remove(Integer.valueOf(reqId));
			}
		}
		// reached when waiting was interrupted.
		return new GxErrorMessage(new UnspecifiedRuntimeException_i(), reqId);
	}

	private int getWaitingThreadResponseSize() {
		return mPiggybackRequests.size();
	}

	private ResponseInfo getWaitingThreadResponseInfo(long thrId) {
		return mPiggybackRequests.get(thrId);
	}

	private synchronized void addWaitingThread(long thrId, ResponseInfo respInfo) {
		if (mPiggybackRequests.containsKey(thrId)) {
			System.err.println("Thread #" + thrId + " is already waiting for " + respInfo);
		}

		mPiggybackRequests.put(thrId, respInfo);
	}

	protected synchronized void removeWaitingThread(long thrId) {
		ResponseInfo respInfo = mPiggybackRequests.get(thrId);
		if (respInfo != null) {
			log("Thread #" + thrId + " is being removed from Piggyback Requests");
			mPiggybackRequests.remove(thrId);
		}
		else {
			logWarning("attempt to remove thread #" + thrId + " from Piggyback Requests where it doesn't exist");
		}
	}

	@Override
	protected GxOperationResponseMessage waitForOperationResult(int reqId) throws Throwable {
		GxBaseRemoteMessage msg = doWaitForOperationResult(reqId);

		// Anything that is not a response is treated as an error message, and its carried error is
		// rethrown to the caller.
		if (msg instanceof GxOperationResponseMessage) {
			return (GxOperationResponseMessage) msg;
		}

		GxErrorMessage errMsg = (GxErrorMessage) msg;
		throw errMsg.getError();
	}

	/**
	 * used to invoke method within the same thread where it was received, so do not add it as a task.
	 */
	private UsRemoteValue invokeMethodInCurrentThread(GxRemoteMethodCall mthCall) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		return super.invokeMethod(mthCall);
	}

	/**
	 * used to handle message associated with piggy-back requests (callback requests), returns response (that can be either response
	 * message or error message)
	 */
	protected GxBaseRemoteMessage doPerformOperationInCurrentThread(GxOperationRequestMessage opMsg) throws Exception {

		GxBaseRemoteMessage responseMsg = null;

		try {
			GxRemoteMethodCall mthCall = prepareRemoteMethodCall(opMsg);
			UsRemoteValue resObj = invokeMethodInCurrentThread(mthCall);
			responseMsg = new GxOperationResponseMessage(resObj, opMsg.getRequestId());
		}
		catch (Throwable ex) {
			logError("caught exception while prefroming operation", ex);
			Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
			// A failure whose cause is not a usxobject is wrapped, so it can be sent back as an
			// error message like the others.
			if (!(cause instanceof usxobject))
				cause = new SpecifiedRuntimeException(cause);

			/*
			 * we're sending an error message (exception that happened during operation invoke call) to the other side of the
			 * connection.
			 */
			responseMsg = new GxErrorMessage((IBinSerializable) cause, opMsg.getRequestId());
		}

		return responseMsg;
	}

	protected void performOperationInCurrentThread(GxOperationRequestMessage opMsg) throws Exception {
		GxBaseRemoteMessage resMsg = doPerformOperationInCurrentThread(opMsg);
		// A null result means nothing is sent back.
		if (resMsg != null) {
			sendMessage(resMsg);
		}
	}

	/**
	 * Gets the task being executed by the current thread. Uses Thread.currentThread().getId() as a key.
	 */
	@Override
	public GxRemoteMethodCall getTaskBeingExecuted() {
		long thrId = Thread.currentThread().getId();
		return mTasksBeingExecuted.get(thrId);
	}

	/**
	 * Stores the task being executed by the current thread, or removes it when methodCall is null.
	 */
	@Override
	public void putTaskBeingExecuted(GxRemoteMethodCall methodCall) {
		long thrId = Thread.currentThread().getId();
		// Passing null clears the entry, so a pooled thread does not keep reporting an earlier
		// task.
		if (methodCall != null) {
			mTasksBeingExecuted.put(thrId, methodCall);
		}
		else {
			mTasksBeingExecuted.remove(thrId);
		}
	}

}
