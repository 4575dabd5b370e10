/*
 * Runs a local transaction on the server as a small state machine. begin asks the server to start
 * a transaction and keeps the returned session id and instance; commit and rollback send them back
 * and then return to the ready state. Every step runs a named function through one interaction
 * created at construction. Only READY allows begin, and only EXECUTING allows commit or rollback;
 * COMMITTING and ROLLINGBACK are set just before the closing call.
 */
package com.lorvitec.connector;

import java.beans.PropertyVetoException;

import javax.resource.ResourceException;
import javax.resource.cci.Interaction;
import javax.resource.cci.MappedRecord;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.LocalTransactionException;

public class IeSPILocalTransaction implements LocalTransaction {
  static final int      STATE_READY           = 0;
  static final int      STATE_EXECUTING       = 1;
  static final int      STATE_COMMITTING      = 2;
  static final int      STATE_ROLLINGBACK     = 3;

  private Log                               log;
  private IeConnection                 cx;
  private Interaction                     is;
  private IeInteractionSpec            isSpec;
  private int                            state;
  private String                    session_instance;
  private String                          session_id;

  IeSPILocalTransaction (IeConnection cx, Log log)
                  throws ResourceException {
    this.log = log;
    this.cx = cx;
    // One interaction and one spec serve every execute call; the spec's function name is rewritten
    // on each call.
    this.is = cx.createInteraction();
    this.isSpec = new IeInteractionSpec();
    resetState();
  }

  String getSessionId () {
    return session_id;
  }

  String getSessionInstance () {
    return session_instance;
  }

  int getState () {
    return state;
  }

  private void resetState () {
    this.session_instance = null;
    this.session_id = null;
    this.state = STATE_READY;
  }

  public void begin () throws ResourceException {
    if (log.transaction())
      log.transLog("IeSPILocalTransaction.begin()");
    if (state != STATE_READY)
      throw new LocalTransactionException("invalid state for begin");
    // Sent with no input record, since the session fields are null in READY state.
    Group output = execute("beginTransaction");
    if (output == null || output.getElementCount() == 0)
      throw new LocalTransactionException("unable to begin transaction, empty output");
    // The first session_id and instance values identify the server session; if either is missing
    // the state stays READY.
    this.session_id = (String) (output.getAttributeValue("session_id", 0));
    this.session_instance = (String) (output.getAttributeValue("instance", 0));
    if (this.session_id == null || this.session_instance == null)
      throw new LocalTransactionException("unable to begin transaction, empty id or instance");
    this.state = STATE_EXECUTING;
  }

  public void commit () throws ResourceException {
    if (log.transaction())
      log.transLog("IeSPILocalTransaction.commit()");
    if (state != STATE_EXECUTING)
      throw new LocalTransactionException("invalid state for commit");
    // The state changes before the call, so a second commit or a begin is rejected while it runs;
    // resetState clears the session only after the call returns.
    this.state = STATE_COMMITTING;
    execute("commitTransaction");
    resetState();
  }

  public void rollback () throws ResourceException {
    if (log.transaction())
      log.transLog("IeSPILocalTransaction.rollback()");
    if (state != STATE_EXECUTING)
      throw new LocalTransactionException("invalid state for rollback");
    this.state = STATE_ROLLINGBACK;
    execute("rollbackTransaction");
    resetState();
  }

  private Group execute (String functionName) throws ResourceException {
    try {
      this.isSpec.setClassName("com.lorvitec.connector");
      this.isSpec.setFunctionName(functionName);
    } catch (PropertyVetoException pve) {
      pve.printStackTrace(System.err);
      throw new ResourceException(pve.getLocalizedMessage());
    }
    MappedRecord mr = null;
    // An input record is sent only when both session values exist, which means after a successful
    // begin.
    if (this.session_id != null && this.session_instance != null) {
      mr = IeRecordFactory.getFactory().createMappedRecord("input");
      mr.put("session_id", this.session_id);
      mr.put("session_instance", this.session_instance);
    }
    if (log.debug()) {
      log.debugLog("IeSPILocalTransaction.execute ( '"+functionName+"' )");
      log.debugLog("      session_id: '"+this.session_id+"'");
      log.debugLog("session_instance: '"+this.session_instance+"'");
    }
    IeInteractionResult output = (IeInteractionResult) this.is.execute(this.isSpec, mr);
    // A null interaction result gives null, which begin reports as empty output.
    return (output == null ? (Group) null : (Group) output.getResult());
  }
}
