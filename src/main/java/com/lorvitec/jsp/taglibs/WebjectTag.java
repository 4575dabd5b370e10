/*
 * Builds a Webject processor from the tag's type when the tag starts and gathers parameters from
 * the body into a separate factory webject. When the tag ends, it either runs the processor itself
 * or hands an executor to the enclosing tag. The executor binds the gathered parameters against a
 * Task whose contexts are the server, form, cookie and auth groups. It then copies the bound
 * parameters into the Webject, invokes it and writes any output to the page. Failures are
 * registered and rethrown as IEException. A Map-Credentials management webject also publishes the
 * task's Auth-Map group as the auth group for later use.
 */
package com.lorvitec.jsp.taglibs;

import com.lorvitec.SAK.DisplayWebject;
import com.lorvitec.SAK.ExternalWebject;
import com.lorvitec.SAK.ManagementWebject;
import com.lorvitec.SAK.ObjectWebject;
import com.lorvitec.SAK.Webject;
import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.jsp.LorviTec;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Task;
import com.lorvitec.util.IEException;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;

/**
 * Description: WebjectTag
 * <P>
 * Creates a Webject instance and adds all embedded parameters to the Webject.
 * The WebjectTag executes the Webject on the doEndTag() event, or hands it to
 * its parent tag when embedded.
 */
public class WebjectTag extends IeTagBase
                        implements BodyTag, HasParameters, IsEmbeddable
{
  private String name = null;
  private String type = null;
  private String use = null;
  private Webject webject = null;
  /**
   * Holds the raw parameters from the tag body until execute binds them; the Webject itself only
   * receives the bound copies.
   */
  private com.lorvitec.object.factory.Webject factory_webject = null;
  private boolean interruptable = false;

  /**
   * Used when this tag runs itself; getExecutor builds a separate executor for each hand-off to a
   * parent.
   */
  WebjectExecutor myExecutor = new WebjectExecutor();

  /**
   * Clears the attribute and webject state so the tag instance can be reused for another
   * occurrence.
   */
  public void init(){
    use = null;
    type = null;
    name = null;
    webject = null;
    factory_webject = null;
  }

  /**
   * Also points the current Webject at the new service, so doStartTag must already have created
   * it.
   */
  public void setLorviTec ( LorviTec ie_obj ) {
    super.setLorviTec(ie_obj);
    webject.setService(ie_obj);
  }

  public Webject getWebject() {
    return webject;
  }
  public void setName(String name){
    this.name = name;
  }
  public void setInterruptable(boolean interruptable){
    this.interruptable = interruptable;
  }
  public void setType(String type){
    this.type = type;
  }
  public void setUse(String use){
    this.use = use;
  }
  /**
   * Parameters arriving before doStartTag has created the webject are dropped without notice.
   */
  public void addParam( Param p ){
    if(webject != null){
      tagLibLog(name+".addParam ( "+p.getName()+","+p.getData()+" );");
      factory_webject.addParam(p);
    }
  }

  /**
   * @throws javax.servlet.jsp.JspException
   */
  public int doStartTag() throws JspException {
  tagLibLog("WebjectTag.doStartTag:begin (name:"+name+")");

    initLorviTec();

    try {
      // A type-specific processor is used when getProcessor returns one; otherwise a generic
      // Webject is created and the type is recorded on it.
      webject = Webject.getProcessor(type);
      if (webject == null) {
        webject = new Webject();
        webject.setType(type);
      }
    } catch (Exception e) {
      throw new JspException(e);
    }
    // An external webject cannot run without the use attribute, so a missing value is reported as
    // a syntax error.
    if(webject instanceof ExternalWebject){
      if(use == null){
        throw new IESyntaxException( RESOURCE, "77",null);
      }
      ((ExternalWebject)webject).setUseClass(use);
    } else if( webject instanceof ObjectWebject ){
      ((ObjectWebject)webject).setInterruptable(interruptable);
    }
    webject.setName(name);
    webject.setService(ie);
    // A fresh factory webject for each start keeps parameters from an earlier use of the tag out
    // of this run.
    factory_webject = new com.lorvitec.object.factory.Webject();

    tagLibLog("WebjectTag.doStartTag:end (name:"+name+")");
    return EVAL_BODY_BUFFERED;
  } // doStartTag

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

  /** execute
   * invoke the webject
   */
  public void execute() throws JspException {
    // Runs at once with the reused executor after it is loaded with the current state.
    initExecutor(myExecutor).execute();
  } // execute

  /**
   * Copies the field references, not the objects, so an executor keeps its webject even after
   * init() clears the tag's fields.
   */
  private Executor initExecutor( WebjectExecutor exe){
    exe.name = name;
    exe.type = type;
    exe.use = use;
    exe.webject = webject;
    exe.factory_webject = factory_webject;

    exe.init(this);
    return exe;
  }

  /**
   * A new executor is created on each call, so every parent receives its own snapshot of the
   * current state.
   */
  public Executor getExecutor(){
    WebjectExecutor exe = new WebjectExecutor();
    return initExecutor(exe);
  }

  class WebjectExecutor extends Executor {
    private String name = null;
    private String type = null;
    private String use = null;
    private Webject webject = null;
    private com.lorvitec.object.factory.Webject factory_webject = null;
    public WebjectExecutor(){}
    public void execute() throws JspException {
      tagLibLog("WebjectTag.execute:begin (name:"+name+")");
      // Binding can resolve values from the collection and from the server and form groups, plus
      // the cookie and auth groups when they exist.
      Task task = new Task();
      task.setVdb(ie.getCollection());
      task.addContext(serverGroup);
      task.addContext(formGroup);
      if(cookieGroup != null)
        task.addContext(cookieGroup);
      if(authGroup != null)
        task.addContext(authGroup);

      // bindParams returns the bound webject, which replaces the unbound one in this executor.
      factory_webject = task.bindParams(factory_webject);

      // A name can hold several parameters, and all of them are copied into the Webject.
      for (Enumeration e = factory_webject.getParamNames();e.hasMoreElements();){
        for (Enumeration e2 = factory_webject.getParams((String)e.nextElement());e2.hasMoreElements();){
          webject.addParam((Param)e2.nextElement());
        }
      }

      if(inputStream != null) webject.setInputStream(inputStream);

      ByteArrayOutputStream baos = null;
      baos = new ByteArrayOutputStream();
      // A display webject prints its toString() to the page after invoking. Every other type
      // writes into baos, so for a display webject baos stays empty and the copy block below is
      // skipped.
      if((webject instanceof DisplayWebject )){
        try {
          webject.invoke(task);
          pageContext.getOut().print(webject.toString());
        } catch (Exception e) {
          // An IEException is registered and rethrown unchanged, while any other exception is
          // wrapped in IEInternalServiceException first. The else branch below handles errors the
          // same way.
          if(e instanceof IEException){
            registerException(e);
            throw (IEException)e;
          } else {
            IEInternalServiceException intServiceException = new IEInternalServiceException(e);
            registerException(intServiceException);
            throw intServiceException;
          }
        }
      } else {
        webject.setOutputStream(baos);
        try {
          webject.invoke(task);
        } catch (Exception e) {
        if(e instanceof IEException){
            registerException(e);
            throw (IEException)e;
          } else {
            IEInternalServiceException intServiceException = new IEInternalServiceException(e);
            registerException(intServiceException);
            throw intServiceException;
          }
        }
      }

      // Each byte is widened to a char code from 0 to 255 before it is written. For example, byte
      // -23 becomes 0xE9, which is 233.
      if ( baos.size() > 0 ) {
        tagLibLog("WebjectTag.execute writing Webject output");
        tagLibLog("WebjectTag.execute baos.size() = "
                 + baos.size());
        try {
          BufferedWriter outWriter = new BufferedWriter( pageContext.getOut() );
          byte[] bytes = baos.toByteArray();
          for(int i=0;i<bytes.length;i++) {
            outWriter.write( bytes[i] & 0xff );
          }
          // The flush is required because the writer is local: without it, buffered output would
          // never reach the page writer.
          outWriter.flush();
        }  catch ( IOException e ) {
          IEInternalServiceException intServiceException = new IEInternalServiceException(e);
          registerException(intServiceException);
          throw intServiceException;
        }
      }
      // After a Map-Credentials run, the task's Auth-Map group replaces authGroup. That group is
      // stored in page scope under two keys.
      if((webject instanceof ManagementWebject)){
        if(name.equalsIgnoreCase("Map-Credentials")){
          Group g = task.getContextGroup("Auth-Map");
          if(g != null){
            authGroup = g;
            pageContext.setAttribute("authGroup",authGroup);
            pageContext.setAttribute("com.lorvitec.jsp.taglibs.authGroup",authGroup);
          }
        }
      }
      tagLibLog("WebjectTag.execute:end (name:"+name+")");
    } // execute
  } // end class WebjectExecutor
} //  end class WebjectTag
