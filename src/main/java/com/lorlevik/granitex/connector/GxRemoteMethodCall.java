package com.lorlevik.granitex.connector;

import com.lorlevik.granitex.ContextManager;
import com.lorlevik.granitex.connector.exceptions.ExecutionRuntimeException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A remote method call to be executed by reflection.
 */
public class GxRemoteMethodCall {

	/**
	 * Marks that no thread id is known; the method call and ResponseInfo both compare against this
	 * value.
	 */
	public static final long UNDEFINED_THREAD_ID = -1;
	
	/** Java method that needs to be executed */
	private Method mMethod;
	
	/** 'this' argument for the method */
	private UsRemoteValue mObject;
	
	/** Arguments for the method */
	private UsRemoteValues mArguments;
	
	/** Connector which created this task */
	private GxRemoteConnector mConnector;
	
	/** Indicates if the call has been executed */
	private boolean mExecuted;
	
	/** Call result. Null means either VoidType or not executed yet 
	 * In case of exception(Java or Granite), it is wrapped to RV */
	private UsRemoteValue mResult;	
	
	/** Request id */
	private int mRequestId;

	/**
	 * Local thread ID - thread ID on the server side
	 */
	private long mLocalThreadId;
	
	/**
	 * Remote thread ID - thread ID on the client side
	 */
	private long mRemoteThreadId;

	/**
	 * Instantiates a new remote task.
	 *
	 * @param method the method
	 * @param object the 'this' object
	 * @param arguments the arguments
	 * @param connector the connector
	 * @param requestId the request id
	 * @param locThreadId the local thread id
	 * @param remThreadId the remote thread id
	 */
	public GxRemoteMethodCall(Method method, 
								UsRemoteValue object, UsRemoteValues arguments, 
								GxRemoteConnector connector, int requestId, 
								long locThreadId, long remThreadId){
		mMethod = method;
		mObject = object;
		mArguments = arguments;
		mConnector = connector;
		mRequestId = requestId;
		mExecuted = false;
		mLocalThreadId = locThreadId;
		mRemoteThreadId = remThreadId;
	}

	/**
	 * Gets the method.
	 * @return the method
	 */
	
	public Method getMethod() {
		return mMethod;
	}

	/**
	 * Gets the object.
	 * @return the object
	 */
	public UsRemoteValue getObject() { return mObject; }

	/**
	 * Gets the arguments.
	 * @return the arguments
	 */
	public UsRemoteValues getArguments() { return mArguments; }

	/**
	 * Gets the connector.
	 * @return the connector
	 */
	public GxRemoteConnector getConnector() {
		return mConnector;
	}

	/**
	 * Was executed.
	 * @return true, if successful
	 */
	public boolean wasExecuted() {
		return mExecuted;
	}

	/**
	 * Gets the result.
	 * @return the result
	 */
	public UsRemoteValue getResult() {
		return mResult;
	}
	
	/**
	 * Execution completed, store result and set 'executed' to true 
	 *
	 * @param res the res
	 */
	private void setResult(UsRemoteValue res)
	{
		mResult = res;
		mExecuted = true;
	}

	/**
	 * Gets the request id.
	 *
	 * @return the request id
	 */
	public int getRequestId() {
		return mRequestId;
	}
	
	/**
	 * Executes the method by reflection and stores the result.
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 * @throws InvocationTargetException 
	 */
	public void execute() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		/*
		 * Set this task as the task now being executed in this connector.
		 */
		GxRemoteMethodCall prevTask = mConnector.getTaskBeingExecuted();
		mConnector.putTaskBeingExecuted(this);
		
		// The generated methods are static and take the 'this' value and the argument list as
		// their two parameters.
		Object[] args = { getObject(), getArguments() };
		ContextManager.startExecution(mConnector);
		UsRemoteValue res = null;
		try
		{
			// The first argument to invoke is null because the target is static.
			res = (UsRemoteValue)getMethod().invoke(null, args);
		}
		catch(InvocationTargetException ex)
		{
			/*
			 * Invocation target exception is rethrown as is;
			 * the caller unwraps it and reports it to the remote host.
			 */
			throw ex;
		}
		catch(Throwable err)
		{
			// Non-invocation failures, such as access errors, are wrapped so the real cause can be
			// read with getCause.
			throw new ExecutionRuntimeException(err);
		}
		finally
		{
			// completeExecution and the task restore below run even on an exception.
			ContextManager.completeExecution();
			
			/*
			 * Restore previous task being executed
			 */
			mConnector.putTaskBeingExecuted(prevTask);
		}
		setResult(res);
	}

	/**
	 * Stores the exception as the call's result and marks the call executed.
	 */
	public void addException(Exception ex) 
	{
		setResult(UsRemoteValue.create(ex));
	}
	
	/**
	 * Checks if task is expired.
	 *
	 * @return true if task is expired
	 */
	public boolean isExpired()
	{
		// A call belongs to its connector, so it expires once that connector terminates.
		return mConnector.isTerminated();
	}
	
	public long getLocalThreadId()
	{
		return mLocalThreadId;
	}
	
	public long getRemoteThreadId()
	{
		return mRemoteThreadId;
	}
	
	@Override
	public String toString()
	{
		return mMethod.toGenericString();
	}
}
