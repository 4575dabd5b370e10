package com.lorvitec.jsp.taglibs;

import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.jsp.LorviTec;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.ServletMultipartInputStream;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Request;
import com.lorvitec.procunit.IeServletRequest;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * Class IeTagBase - base of the LorviTec tags.
 * <p>
 * It finds (or makes) the page's LorviTec object, kept under the attribute
 * "com.lorvitec.jsp.taglibs.ieObj" in the session (or page) scope, and the
 * SERVER, FORM, COOKIE and auth groups of the request, kept in the page scope
 * for the tags that follow. A tag nested in a tag that allows embedded children
 * hands its executor to that tag instead of running alone.
 */
public abstract class IeTagBase extends BodyTagSupport
{
	protected static final String RESOURCE = "com.lorvitec.util.IEResource";

	static final String IE_OBJ        = "com.lorvitec.jsp.taglibs.ieObj";
	static final String SERVER_GROUP  = "com.lorvitec.jsp.taglibs.serverGroup";
	static final String FORM_GROUP    = "com.lorvitec.jsp.taglibs.formGroup";
	static final String COOKIE_GROUP  = "com.lorvitec.jsp.taglibs.cookieGroup";
	static final String AUTH_GROUP    = "com.lorvitec.jsp.taglibs.authGroup";
	static final String INPUT_STREAM  = "com.lorvitec.jsp.taglibs.inputStream";
	static final String EXCEPTION     = "com.lorvitec.jsp.taglibs.exception";

	// the page of the tag, visible to the executors of this package
	protected PageContext				pageContext;
	protected BodyContent				bodyOut;
	protected Tag						parent;
	protected LorviTec					ie;
	protected IeMultipartInputStream	inputStream;
	protected Group						serverGroup;
	protected Group						formGroup;
	protected Group						authGroup;
	protected Group						cookieGroup;

	/**
	 * init - resets the tag's attributes and state (on each use of the tag, before its
	 * attributes are set, as the container may reuse a tag; and when the tag is released)
	 */
	public void init()
	{
	} // init()

	public void release()
	{ init();
	  super.release();
	} // release()

	public void setPageContext(PageContext pageContext)
	{ super.setPageContext(pageContext);
	  this.pageContext = pageContext;
	  // Resetting here clears the state of an earlier use before the container sets this use's
	  // attributes.
	  init();
	} // setPageContext()

	public void setParent(Tag parent)
	{ super.setParent(parent);
	  this.parent = parent;
	} // setParent()

	public void setBodyContent(BodyContent bodyOut)
	{ super.setBodyContent(bodyOut);
	  this.bodyOut = bodyOut;
	} // setBodyContent()

	public void setLorviTec(LorviTec ie)
	{ this.ie = ie;
	} // setLorviTec()

	/**
	 * initLorviTec - sets ie and the request groups of the page
	 */
	protected void initLorviTec()
		throws JspException
	{ ie = (LorviTec) pageContext.findAttribute(IE_OBJ);
	  if (ie == null)
	  { ie = new LorviTec();
	    ie.setEnableExceptions(true);
	    pageContext.setAttribute(IE_OBJ, ie,
	      (pageContext.getSession() != null) ? PageContext.SESSION_SCOPE : PageContext.PAGE_SCOPE);
	  }

	  serverGroup = (Group) pageContext.getAttribute(SERVER_GROUP);
	  // The request groups are built once per page, and later tags take them from page scope.
	  if (serverGroup == null)
	  { HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
	    try
	    { String contentType = request.getContentType();
	      // The stream is reset so that one kept from an earlier use of the tag is never reused.
	      inputStream = null;
	      if (contentType != null && contentType.toLowerCase().startsWith("multipart/"))
	      { inputStream = new ServletMultipartInputStream(request);
	        // The multipart stream is stored so that later tags share it instead of reading the
	        // request body again.
	        pageContext.setAttribute(INPUT_STREAM, inputStream);
	      }
	      Request ieRequest = IeServletRequest.newRequest(request, inputStream);
	      serverGroup = ieRequest.getContextGroup(IeServletRequest.SERVERDATA);
	      formGroup = ieRequest.getContextGroup(IeServletRequest.FORMDATA);
	      cookieGroup = ieRequest.getContextGroup(IeServletRequest.COOKIEDATA);
	    }
	    catch (Exception e)
	    { throw new IEInternalServiceException(e);
	    }
	    // After this, formGroup is never null, and TaskExecutor depends on that because it calls
	    // formGroup.getName().
	    if (formGroup == null)
	      formGroup = new Group(IeServletRequest.FORMDATA);
	    pageContext.setAttribute(SERVER_GROUP, serverGroup);
	    pageContext.setAttribute(FORM_GROUP, formGroup);
	    // Without cookies, nothing is stored, and later tags read a null cookie group.
	    if (cookieGroup != null)
	      pageContext.setAttribute(COOKIE_GROUP, cookieGroup);
	  }
	  else
	  { formGroup = (Group) pageContext.getAttribute(FORM_GROUP);
	    cookieGroup = (Group) pageContext.getAttribute(COOKIE_GROUP);
	    inputStream = (IeMultipartInputStream) pageContext.getAttribute(INPUT_STREAM);
	  }
	  // The auth group is only read here, so it is null unless something else stored it under
	  // AUTH_GROUP.
	  authGroup = (Group) pageContext.getAttribute(AUTH_GROUP);
	} // initLorviTec()

	/**
	 * registerException - keeps the last exception of the page for the page's error handling
	 */
	protected void registerException(Exception e)
	{ if (pageContext != null)
	    pageContext.setAttribute(EXCEPTION, e, PageContext.REQUEST_SCOPE);
	} // registerException()

	/**
	 * isEmbedded - whether an enclosing tag runs this tag
	 */
	protected boolean isEmbedded()
	{ return (this instanceof IsEmbeddable) &&
	    findAncestorWithClass(this, AllowsEmbeddedChildren.class) != null;
	} // isEmbedded()

	/**
	 * embedMe - hands this tag to the enclosing tag that runs it
	 */
	protected void embedMe()
		throws JspException
	{ AllowsEmbeddedChildren container =
	    (AllowsEmbeddedChildren) findAncestorWithClass(this, AllowsEmbeddedChildren.class);
	  // Call this only when isEmbedded() is true, because otherwise container is null.
	  container.embed((IsEmbeddable) this);
	} // embedMe()

	protected void tagLibLog(String message)
	{ if (LogWriter.log.verboseDebug)
	    LogWriter.log.println("debug", message);
	} // tagLibLog()
}
