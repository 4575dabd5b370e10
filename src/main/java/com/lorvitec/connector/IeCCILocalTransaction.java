package com.lorvitec.connector;

import javax.resource.ResourceException;
import javax.resource.cci.LocalTransaction;

/**
 * Implementation of the CCI local transaction interface
 * <code>javax.resource.cci.LocalTransaction</code>. Each call is delegated to
 * the local transaction of the managed connection, whose listeners are then
 * notified.
 * 
 */
public class IeCCILocalTransaction implements LocalTransaction {
	/**
	 * member data cx
	 */
	IeConnection cx;

	/**
	 * member data managedCx
	 */
	IeManagedConnection managedCx;
	Log log;

	/**
	 * constructor IeCCILocalTransaction
	 * 
	 * @param IeConnection
	 *            cx of the connection for this transaction
	 */
	IeCCILocalTransaction(IeConnection cx, Log log) {
		// The managed connection is captured once at construction, so later changes to cx do not
		// redirect this transaction.
		this.cx = cx;
		this.log = log;
		this.managedCx = cx.getIeManagedConnection();
	}

	/**
	 * 
	 * @see javax.resource.cci.LocalTransaction
	 */
	public void begin() throws ResourceException {
		if (log.transaction())
			log.transLog("IeCCILocalTransaction.begin()");

		// The managed connection's own transaction runs first; listeners are notified only if it
		// does not throw.
		managedCx.getLocalTransaction().begin();
		managedCx.fireTransactionStarted(cx);
	}

	/**
	 * 
	 * @see javax.resource.cci.LocalTransaction
	 */
	public void commit() throws ResourceException {
		if (log.transaction())
			log.transLog("IeCCILocalTransaction.commit()");

		// If commit throws, the committed event is never fired.
		managedCx.getLocalTransaction().commit();
		managedCx.fireTransactionCommitted(cx);
	}

	/**
	 * 
	 * @see javax.resource.cci.LocalTransaction
	 */
	public void rollback() throws ResourceException {
		if (log.transaction())
			log.transLog("IeCCILocalTransaction.rollback()");

		// If rollback throws, listeners are not told about a rollback.
		managedCx.getLocalTransaction().rollback();
		managedCx.fireTransactionRolledback(cx);
	}
}
