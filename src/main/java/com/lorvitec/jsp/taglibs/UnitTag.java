package com.lorvitec.jsp.taglibs;

import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.jsp.LorviTec;
import com.lorvitec.object.IeCollection;
import com.lorvitec.procunit.IEExceptionUtil;

import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;

/**
 * UnitTag executes its embedded child tags. If all of them succeed and a
 * SuccessTag is embedded, the success block is executed.  Otherwise if a
 * FailureTag is embedded, the first failure block matching the error is
 * executed.  Exceptions thrown by the children are caught and registered.
 */
public class UnitTag extends IeTagBase
                     implements BodyTag, AllowsEmbeddedChildren, IsEmbeddable
{
  /**
   * Holds executors of the embedded unit, parallel, webject and task tags, run in the order they
   * were embedded.
   */
  private Vector embeddedChildren = new Vector();
  private Executor init = null;
  private Executor success = null;
  /**
   * Failure executors are tried in embed order; only the first one whose exception type matches
   * the error runs.
   */
  private Vector failures = new Vector();
  private boolean saveExceptions = false;
  private UnitExecutor myExecutor = new UnitExecutor();
  public UnitTag() {}

  /** Resets the tag instance.
   */
  public void init() {
    // Fresh vectors rather than clear(), because executors built by getExecutor hold these same
    // vector objects.
    embeddedChildren = new Vector();
    init = null;
    success = null;
    failures = new Vector();
    saveExceptions = false;
  }
  /** @param ie_obj LorviTec object passed on to this tag and
   *               to all of its embedded children.
   */
  public void setLorviTec ( LorviTec ie_obj ) {
    super.setLorviTec(ie_obj);
    for (int J = 0; J < embeddedChildren.size(); J++){
      ((IsEmbeddable)embeddedChildren.elementAt(J)).setLorviTec( ie_obj );
    }
  }

  /**
   * @throws javax.servlet.jsp.JspException
   */
  public void embed( IsEmbeddable x ) throws javax.servlet.jsp.JspException {
    if(x instanceof SuccessTag){
      tagLibLog("UnitTag.embed: found success block");
      // A later success tag replaces an earlier one; only the last embedded success block runs.
      success = x.getExecutor();
    } else if(x instanceof FailureTag){
      tagLibLog("UnitTag.embed: found failure block");
      Executor e = x.getExecutor();
      if(e != null)
        failures.addElement(e);
    } else if(x instanceof InitTag){
      tagLibLog("UnitTag.embed: found init block");
      // As with success, only the last embedded init block is kept.
      init = x.getExecutor();
    } else if ( x instanceof UnitTag ||
        x instanceof ParallelTag ||
        x instanceof WebjectTag ||
        x instanceof TaskTag){
      Executor e = x.getExecutor();
      if (e != null)
        embeddedChildren.addElement( e );
    } else {
      // Any other embedded tag type is a syntax error naming the unit tag and the offending class.
      throw new IESyntaxException( RESOURCE, "75",
              new Object[]{"unit", x.getClass().getName()} );
    }
  }

  /**
   * @throws javax.servlet.jsp.JspException
   */
  public int doStartTag() throws JspException
  {
    initLorviTec();
    // Remembers the caller's exception setting so execute can put it back once the unit finishes.
    saveExceptions = ie.getEnableExceptions();
    // Exceptions are enabled inside the unit so a failing child throws and can be caught and
    // matched against failure blocks.
    ie.setEnableExceptions(true);
    return EVAL_BODY_BUFFERED;
  }

  /**
   * @throws javax.servlet.jsp.JspException
   */
  public int doEndTag() throws JspException
  {
    if ( ! isEmbedded() ) {
      /* execute this tag now */
      execute();
    } else {
      /* Sent this tag to the proper parent, which is responsible to call
       * this tag's excute() method.
       */
      embedMe();
    }
    return EVAL_PAGE;
  } // doEndTag


  /**
   * @throws javax.servlet.jsp.JspException
   */
  public void execute() throws JspException{
    // Direct execution reuses the single shared executor; embedded use gets a fresh one from
    // getExecutor.
    initExecutor(myExecutor).execute();
  }

  /**
   * Copies references, not contents: later embeds into this tag stay visible to executors built
   * earlier.
   */
  private Executor initExecutor(UnitExecutor exe){
    exe.embeddedChildren = embeddedChildren;
    exe.init = init;
    exe.success = success;
    exe.failures = failures;
    exe.saveExceptions = saveExceptions;
    exe.init(this);
    return exe;
  }

  public Executor getExecutor(){
    // A new executor per call, so a parent can keep it after this tag instance is reset by init.
    UnitExecutor exe = new UnitExecutor();
    return initExecutor(exe);
  }

  class UnitExecutor extends Executor {
    private Vector embeddedChildren = new Vector();
    private Executor init = null;
    private Executor success = null;
    private Vector failures = new Vector();
    private boolean saveExceptions = false;

    public UnitExecutor(){}
    public void execute() throws JspException{
      tagLibLog("UnitTag.execute:begin");
      IeCollection vdb = ie.getCollection();
      if(init != null){
        tagLibLog("UnitTag.execute: executing init block");
        init.execute();
        // A failed init block skips the children, success and failure blocks, and restores the
        // exception setting before returning.
        if (vdb.getStatus() != 0){ // non-zero status means failure
          ie.setEnableExceptions(saveExceptions);
          return;
        }
      }
      boolean success = true;
      Exception ex = null;
      // Stops at the first child that leaves a non-zero status or throws; later children never
      // run.
      for (int J = 0; J < embeddedChildren.size(); J++){
        Executor p = (Executor) embeddedChildren.elementAt( J );
        try{
          p.execute();
          if (vdb.getStatus() != 0){ // non-zero status means failure
            success = false;
            break;
          }
        } catch (Exception e ) {
          registerException(e);
          e.printStackTrace(System.err);
          // A thrown exception is turned into status -1 plus an error message so the collection
          // also records the failure.
          vdb.setStatus(-1);
          vdb.addError(e.getLocalizedMessage());
          success = false;
          ex = e;
          break;
        }
      }
      if(success) {
        if ( this.success != null ){
          tagLibLog("UnitTag.execute: executing success block");
          this.success.execute();
        }
      } else {  // executing failure blocks
        if(failures.size() > 0){
          // Failure came from a status code, not an exception, so one is built from the
          // collection's errors for matching.
          if(ex == null){
            try {
              IEExceptionUtil.checkCollectionForErrors(vdb);
            } catch (Exception e) {
              registerException(e);
              ex = e;
            }
          }
          for(int J=0;J<failures.size();J++){
            FailureTag.FailureExecutor fe = (FailureTag.FailureExecutor)failures.elementAt(J);
            // ex may still be null here if the collection check raised nothing.
            if(fe.instanceOf(ex)){
              tagLibLog("UnitTag.execute: executing failure tag (exception:"+fe.getException()+")");
              fe.execute();
              break;
            }
          }
          ie.setEnableExceptions(saveExceptions);
        }
      }
      // Runs on every path that reaches here, so the caller's exception setting is restored after
      // success or failure.
      ie.setEnableExceptions(saveExceptions);

      tagLibLog("UnitTag.execute:end");
    } // end execute
  } // end class UnitExecutor
} // end UnitTag class
