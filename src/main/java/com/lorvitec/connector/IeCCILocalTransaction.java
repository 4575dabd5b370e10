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
		// The managed connection is captured at construction and taken again from cx on each call,
		// so this transaction follows the connection that cx is currently associated with.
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
		managedCx = cx.getIeManagedConnection();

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
		managedCx = cx.getIeManagedConnection();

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
		managedCx = cx.getIeManagedConnection();

		// If rollback throws, listeners are not told about a rollback.
		managedCx.getLocalTransaction().rollback();
		managedCx.fireTransactionRolledback(cx);
	}
}
