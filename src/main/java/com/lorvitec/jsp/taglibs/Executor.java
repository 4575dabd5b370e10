package com.lorvitec.jsp.taglibs;

import com.lorvitec.jsp.LorviTec;
import com.lorvitec.object.IeMultipartInputStream;
import com.lorvitec.object.factory.Group;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.Tag;

/**
 * Class Executor - abstract class for tag processing
 *
 *
 */
public abstract class Executor
{
	/**
	 * Copies the tag's current state, so call it after the tag's initLorviTec() and again
	 * whenever the tag's engine changes.
	 */
	public void init(IeTagBase tag)
	{ this.bodyOut     = tag.bodyOut;
	  this.pageContext = tag.pageContext;
	  this.parent      = tag.parent;
	  this.ie          = tag.ie;
	  this.inputStream = tag.inputStream;
	  this.serverGroup = tag.serverGroup;
	  this.formGroup   = tag.formGroup;
	  this.authGroup   = tag.authGroup;
	  this.cookieGroup = tag.cookieGroup;
	} // init()

	public void setLorviTec(LorviTec ie)
	{ this.ie = ie;
	} // setLorviTec()

	public LorviTec getLorviTec()
	{ return ie;
	} // getLorviTec()

	/**
	 * Runs the work against the fields copied in init(); a parallel runner replaces ie with its
	 * own engine before this is called.
	 */
	public abstract void execute()
		throws JspException;

	protected BodyContent		bodyOut;
	protected PageContext		pageContext;
	protected Tag				parent;
	protected LorviTec				ie;
	protected IeMultipartInputStream	inputStream;
	protected Group					serverGroup;
	protected Group					formGroup;
	protected Group					authGroup;
	protected Group					cookieGroup;
}
