package com.lorlevik.granitex.connector;

import com.lorlevik.granitex.UsGraniteInterface;
import com.lorlevik.granitex.UsGraniteMethod;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;
import com.lorlevik.granitex.connector.exceptions.SpecifiedRuntimeException;
import com.lorlevik.granitex.connector.exceptions.UnexpectedMessageException;
import com.lorlevik.granitex.connector.exceptions.UsInterfaceNotFoundException;
import com.lorlevik.granitex.connector.exceptions.UsMethodNotFoundException;
import com.lorlevik.granitex.io.IBinSerializable;
import com.lorlevik.granitex.usxobject;
import com.sm.javax.langx.Objects;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Class GxRemoteConnectorServer implements functionality of connector on 'server side'.
 * Instances of this class send an initialization request to the remote machine
 * and wait for its initialization response.
 * Then they proceed with reading operations requests messages, finding specified methods
 * and objects and calling found methods on specified objects.
 */
public abstract class GxRemoteConnectorServer extends GxRemoteConnector 
{
	
	/**
	 * Bookkeeping for one outgoing request: the request number keys it in mOpsWaitingResponses,
	 * and instances double as monitors that terminate() notifies so waiting threads wake up.
	 */
	static class ResponseInfo
	{
		private GxBaseRemoteMessage mResponseMessage;
		private GxOperationRequestMessage mRequestMessage;
		private int mReqNum;
		private long mRemoteThreadId;
		
		public ResponseInfo(int reqId) {
			mReqNum = reqId;
			// Starts as UNDEFINED_THREAD_ID so toString omits the thread until a real id is set.
			mRemoteThreadId = GxRemoteMethodCall.UNDEFINED_THREAD_ID;
		}

		/**
		 * Gets response message.
		 *
		 * @return the response message
		 */
		public GxBaseRemoteMessage getResponseMessage()
		{
			return mResponseMessage;
		}

		/**
		 * Sets response message.
		 *
		 * @param msg the msg
		 */
		public void setResponseMessage(GxBaseRemoteMessage msg)
		{
			mResponseMessage = msg;
		}
		
		/**
		 * Gets request message
		 *
		 * @return the request message
		 */
		public GxOperationRequestMessage getRequestMessage()
		{
			return mRequestMessage;
		}

		/**
		 * Sets request message
		 *
		 * @param requestMessage
		 */
		public void setRequestMessage(GxOperationRequestMessage requestMessage)
		{
			this.mRequestMessage = requestMessage;
		}

		/**
		 * Gets request number.
		 *
		 * @return the request number
		 */
		public int getRequestNumber()
		{
			return mReqNum;
		}
		
		/**
		 * Sets request number
		 *
		 * @param reqNum request number
		 */
		public void setRequestNumber(int reqNum)
		{
			this.mReqNum = reqNum;
		}

		public long getRemoteThreadId()
		{
			return mRemoteThreadId;
		}

		public void setRemoteThreadId(long remoteThreadId)
		{
			this.mRemoteThreadId = remoteThreadId;
		}
		
		@Override
		public String toString()
		{
			String str = "Req#" + mReqNum;
			if(mResponseMessage != null)
			{
				str += ", RespMsg: " + mResponseMessage.toString();
			}
			if(mRequestMessage != null)
			{
				str += ", ReqMsg: " + mRequestMessage.toString();
			}
			if(mRemoteThreadId != GxRemoteMethodCall.UNDEFINED_THREAD_ID)
			{
				str += ", RemoteThreadId: " + mRemoteThreadId;
			}
			return str;
		}
		
	}

    /** List of operations that were sent and are waiting for response. */
    protected ConcurrentHashMap<Integer, ResponseInfo> mOpsWaitingResponses = 
    		new ConcurrentHashMap<Integer, ResponseInfo>();
    
    /** Timeout (msec) for init connection method. */
    private long mInitConnectionTimeoutMs;
    
    /** Init connection passed flag. */
    private Boolean mInitConnectionPassed;
    
    /**
     * Holds the exception raised by the background init-response read so initConnection can
     * rethrow it on the caller's thread.
     */
    private Exception mThrownException;

	/**
	 * Instantiates a new granitex remote connector server.
	 * @param initWait Maximum wait time in msec for the initialization to be performed
	 */
	public GxRemoteConnectorServer(long initWait) 
	{
		super();
		// Zero or negative input becomes 0, which makes initConnection wait for the response with
		// no timeout.
		if(initWait > 0)
		{
			mInitConnectionTimeoutMs = initWait;
		}
		else
		{
			mInitConnectionTimeoutMs = 0;
		}
	}
	
	public GxRemoteConnectorServer() 
	{
		this(0);
	}

	/* (non-Javadoc)
	 * @see com.lorlevik.granitex.connector.GxRemoteConnector#onProcessMessage(com.lorlevik.granitex.connector.GxBaseRemoteMessage)
	 */
	@Override
	protected boolean onProcessMessage(GxBaseRemoteMessage msg) throws Exception 
	{
		// Only messages the base class reports as still unhandled are examined here; an operation
		// request is consumed and reported as handled by returning false.
		if (super.onProcessMessage(msg))
		{
			if(msg.isOperationRequest())
			{
				performOperation(msg);
				return false;
			}
			else
			{
				return true;
			}
		}
		return false;
    }

    /**
     * Call method.
     *
     * @param mthCall the method call to execute
     * @return the granitex object
     * @throws IllegalAccessException the illegal access exception
     * @throws IllegalArgumentException the illegal argument exception
     * @throws InvocationTargetException the invocation target exception
     */
    protected UsRemoteValue invokeMethod(GxRemoteMethodCall mthCall) 
    		throws IllegalAccessException, IllegalArgumentException, InvocationTargetException 
	{
		mthCall.execute();
		return mthCall.getResult();
	}
    
    /**
     * Resolves the interface and method ids from the request into a reflected Method and builds
     * the call; throws when either id is unknown, which doPerformOperation turns into an error
     * message.
     */
    protected GxRemoteMethodCall prepareRemoteMethodCall(GxOperationRequestMessage opMsg) throws Exception
    {
    	/*
    	 * Get the interface indicator from the operation request message.
    	 */
    	int classId = opMsg.getClassInd();
    	
    	/**
    	 * Find the interface in the global list of interfaces.
    	 */
		UsGraniteInterface iface = usxobject.getInterfaceById(classId);
		if(iface == null)
		{
			logError("unknown interface " + classId + " in GxRemoteConnectorServer.doPerformOperation");
			throw (Exception) UsInterfaceNotFoundException.create("GxRemoteConnectorServer.doPerformOperation", classId);
		}
		
		/**
		 * Get the method in this interface.
		 */
		int methodInd = opMsg.getMethodInd();
		UsGraniteMethod method = iface.getMethod(methodInd);
		if(method == null)
		{
			logError("unknown method " + methodInd + " for interface " + iface.getName() + " in GxRemoteConnectorServer.doPerformOperation");
			throw (Exception) UsMethodNotFoundException.create("GxRemoteConnectorServer.doPerformOperation", classId, methodInd);
		}
		
		/**
		 * Get the reflected Method of the generated class of the method.
		 */
		Method invoker = method.getMethod();
		
		/**
		 * Get the remote value "this" object and remote values of arguments.
		 */
		UsRemoteValue obj = opMsg.getObject();
		UsRemoteValues args = UsRemoteValues.create(opMsg.getArguments());
		
		/**
		 * Set up the information about the operation.
		 */
		logDebug("GxRemoteConnectorServer.doPerformOperation about to call invokeMethod for " + method);
		// The request's own thread id is passed as the remote thread id, and opMsg.mRemoteThreadId
		// as the local one.
		return new GxRemoteMethodCall(invoker, obj, args, this, opMsg.getRequestId(),
				opMsg.mRemoteThreadId, opMsg.getThreadId());
    }
    
	/**
	 * This function should return true in order to execute calls 
	 * in remote connector read thread. Otherwise must be overriden.
	 */
	protected boolean isExecutedInSameThread()
	{
		return true;
	}

	protected GxBaseRemoteMessage doPerformOperation(GxBaseRemoteMessage msg) throws Exception
    {
    	// Callers pass only operation requests here, so this cast holds when reached through
    	// onProcessMessage.
    	GxOperationRequestMessage opMsg = (GxOperationRequestMessage)msg;
		GxBaseRemoteMessage responseMsg = null;
    	try
    	{
    		GxRemoteMethodCall mthCall = prepareRemoteMethodCall(opMsg);
    		UsRemoteValue resObj = invokeMethod(mthCall);
    		
    		/*
    		 * Set up the response message with the operation 
    		 * result and this operation request ID.
    		 * The operation result is known immediately only if 
    		 * the method call is executed in the same thread as connector read method
    		 */
    		if(isExecutedInSameThread() || resObj != null)
    		{
    			responseMsg = new GxOperationResponseMessage(resObj, opMsg.getRequestId());
    		}
    	}
    	catch(Throwable ex)
    	{
    		/*
    		 * In case an error occured, find out if a GraniteException was thrown.
    		 */
    		/*
    		 * If it was not a granite exception, wrap the throwable object in 
    		 * a SpecifiedRuntimeException.
    		 */
    		Throwable thrown = ex.getCause() != null ? ex.getCause() : ex;
    		logError("caught exception while prefroming operation", thrown);
    		// Granite objects are sent back as they are; any other throwable is wrapped so it can
    		// be serialized to the peer.
    		if(thrown instanceof usxobject)
    		{
    			responseMsg = new GxErrorMessage((IBinSerializable)thrown, opMsg.getRequestId());
    		}
    		else
    		{
    			SpecifiedRuntimeException cause = new SpecifiedRuntimeException(thrown);
    			responseMsg = new GxErrorMessage(cause, opMsg.getRequestId());
    		}
    	}
    	
    	return responseMsg;
    }

	protected void performOperation(GxBaseRemoteMessage msg) throws Exception 
	{
		GxBaseRemoteMessage resMsg = doPerformOperation(msg);
		// Null means the result will be sent later by whichever thread runs the call.
		if(resMsg != null)
		{
			sendMessage(resMsg);
		}
    }
	
	@Override
	protected UsRemoteValue executeMethod(usxobject obj, int classId,
			int methodId, ArrayList<UsRemoteValue> arguments) throws CommunicationException 
	{
    	/**
    	 * Creates operation request message and sends it, then waits for response.
    	 * The result is returned and exceptions are thrown, if any.
    	 */
		/*
		 * Create a new message for this operation request.
		 */
		GxOperationRequestMessage msg = new GxOperationRequestMessage(obj, classId, methodId, arguments);
		// Tags the request with the peer thread this thread is serving, so nested calls can be
		// routed back to it.
		msg.setRemoteThreadId(getRemoteThreadIdForCurrentThread());
		
		/*
		 * Use request ID from the message to add the message to the
		 * list of requests UN-responded.
		 * Thus a response message for this request can be recognized later.
		 */
		int reqId = msg.getRequestId();
		setLastRequestId(reqId);
		ResponseInfo respInfo = new ResponseInfo(reqId);
		// The entry is registered before sending so a fast response always finds its waiter.
		mOpsWaitingResponses.put(reqId, respInfo);
		try
		{
			/*
			 * Send the message and then wait until response from there arrives.
			 */
			logDebug("GxRemoteConnectorServer.executeMethod: sending message for operation request #" + reqId);
			sendMessage(msg);
			
			/*
			 * Wait for the response.
			 */
			GxOperationResponseMessage retMsg = waitForOperationResult(reqId);
			if(retMsg != null)
			{
				return retMsg.getResultValue();
			}
		}
		catch(CommunicationException ex)
		{
			// A communication failure makes the connector unusable, so it is shut down before the
			// error is passed on.
			terminate();
			throw ex;
		}
		catch(Throwable ex)
		{
			/*
			 * On any other error, check if the connector was terminated.
			 * Don't throw an error if it was terminated.
			 */
			if(!isTerminated())
				throw new Error(ex);
			return null;
		}
		logDebug("GxRemoteConnectorServer.executeMethod: request #" + reqId + " for operation sent. Waiting for result.");
		return null;
	}
	
    /* (non-Javadoc)
     * @see com.lorlevik.granitex.connector.GxRemoteConnector#terminate()
     */
    @Override
    public synchronized void terminate() 
    {
    	if(!isTerminated())
    	{
    		logInfo("Terminating connector " + this);
    		super.terminate();
    		
    		/*
    		 * Notify all threads waiting for a response on a request.
    		 */
    		logDebug("Notifying all threads expecting response on sent request");
    		// Each waiter sleeps on its own ResponseInfo, so each one must be notified under its
    		// own monitor.
    		if(mOpsWaitingResponses != null)
    		{
	    		for(ResponseInfo reqResp: mOpsWaitingResponses.values())
	    		{
	    			synchronized(reqResp)
	    			{
	    				reqResp.notify();
	    				logDebug("Thread waiting for response #" + reqResp.getRequestNumber() + " notified. (Object: " + reqResp + ")");
	    			}
	    		}
    		}
    		logDebug("All threads notified");
    		logInfo("Connector " + this + " terminated.");
    	}
    }
	
	/**
	 * Gets the init connection timeout.
	 *
	 * @return the init connection timeout
	 */
	public long getInitConnectionTimeout()
	{
		return mInitConnectionTimeoutMs;
	}
	
	/**
	 * Sets the init connection timeout.
	 *
	 * @param initConnectionTimeoutMs the new init connection timeout
	 */
	public void setInitConnectionTimeout(long initConnectionTimeoutMs)
	{
		this.mInitConnectionTimeoutMs = initConnectionTimeoutMs;
	}
	
	/**
	 * Receives and processes the init response.
	 *
	 * @throws Exception the exception
	 */
	private void getInitResponse() throws Exception
	{
		// The first message after the init request must be the init response; anything else fails
		// initialization.
		GxBaseRemoteMessage msg = receiveMessage();
		if(!msg.isInitResponse())
		{
			// The flag is set and waiters are notified before throwing so that initConnection
			// stops waiting at once.
			UnexpectedMessageException unexpected =
					new UnexpectedMessageException(msg.getMessageType(), GxBaseRemoteMessage.GxMessageType.INIT_RESPONSE_MSG);
			synchronized(this)
			{
				mThrownException = unexpected;
				mInitConnectionPassed = false;
				notifyAll();
			}
			logError("Init connection error: unexpected message received. Received " +
					msg.getMessageType() + " instead of " + GxBaseRemoteMessage.GxMessageType.INIT_RESPONSE_MSG);
			throw unexpected;
		}
		else
		{
			synchronized(this)
			{
				processInitResponse((GxInitResponseMessage) msg);
				mInitConnectionPassed = true;
				notifyAll();
			}
		}
	}
	
	/**
	 * Gets the init response no exception.
	 * Doesnt' throw an exception on error, instead keeps it in local variable.
	 */
	private void getInitResponseNoException()
	{
		try
		{
			getInitResponse();
		}
		catch(Exception ex)
		{
			synchronized(this)
			{
				mThrownException = ex;
			}
		}
	}

	/**
	 * Sends the initialization request and waits for the initialization response.
	 * @throws Exception 
	 */
	public synchronized void initConnection() throws Exception
	{
		/*
		 * Prepare and send initialization request message.
		 */
		GxInitRequestMessage initReqMsg = new GxInitRequestMessage(usxobject.getRegistryTable());
		// Resetting the flag to null marks the result as pending; the wait below loops until it
		// becomes true or false.
		mInitConnectionPassed = null;
		mThrownException = null;
		sendMessage(initReqMsg);
		
		/*
		 * Wait for response, with a timeout if one is set.
		 */
		if(mInitConnectionTimeoutMs > 0)
		{
			ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
			// The response is read on a separate thread so this thread can give up after the
			// timeout; that thread records failures in mThrownException.
			executor.execute(() -> getInitResponseNoException());
			executor.shutdown();
			
			try
			{
				Objects.wait(this, () -> mInitConnectionPassed != null, mInitConnectionTimeoutMs);
			}
			catch(InterruptedException ex)
			{
				// An interrupted wait still succeeds if the response has already been accepted.
				if(mInitConnectionPassed == null || !mInitConnectionPassed)
				{
					throw new CommunicationException("Failed to establish connection during " +
													mInitConnectionTimeoutMs + " msec");
				}
			}
			// After a timeout the flag may still be null, which is treated as a failure.
			if(mInitConnectionPassed == null || !mInitConnectionPassed)
			{
				if(mThrownException != null)
				{
					throw mThrownException;
				}
				else
				{
					throw new CommunicationException("Failed to establish connection during " +
						mInitConnectionTimeoutMs + " msec");
				}
			}
		}
		else
		{
			getInitResponse();
		}
	}

}
