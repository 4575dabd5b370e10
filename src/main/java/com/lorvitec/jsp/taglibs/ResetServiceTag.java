package com.lorvitec.jsp.taglibs;

import com.lorvitec.jsp.LorviTec;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

/**
 * ResetIETag: recreates the LorviTec object
 *  Ensure that the variable names requested do not conflict with anything
 * else in the page or session.  
 */

public class ResetServiceTag
	extends IeTagBase {
	
	private String scope = null,
					varName = null;

	/**
	 * init - 
	 */ 
	public void init() { 
		varName = null;
		scope = null;
	} // init()

	/**
	 * setScope
	 * @param String scope
	 */
	public void setScope(String scope) { 
		this.scope = scope;
	} // setScope()	
	
	/**
	 * setVarName 
	 * @param String varName
	 */
	public void setVarName(String varName) { 
		this.varName = varName;
	} // setVarName()	
	
	/**
	 * doStartTag - implements JSP tag logic
	 * @return int
	 */
	public int doStartTag() throws JspException {
		tagLibLog("ResetIETag.doStartTag:begin");
		initLorviTec();
		int scopeVal;
		
		if(scope != null){
			// Any value other than "session" (case-insensitive) means page scope.
			scopeVal = scope.equalsIgnoreCase("session") ?
				PageContext.SESSION_SCOPE : 
				PageContext.PAGE_SCOPE; 
		} else {
			// With no scope given, the session is used when one exists, otherwise the page.
			scopeVal = (pageContext.getSession() != null) 
				? PageContext.SESSION_SCOPE 
				: PageContext.PAGE_SCOPE;
		}

		// The new engine, with exceptions on, replaces this tag's engine and the stored object in
		// the chosen scope; groups held by the old engine are not carried over.
		ie = new LorviTec();
		ie.setEnableExceptions(true);
		pageContext.setAttribute("com.lorvitec.jsp.taglibs.ieObj",
			ie, scopeVal);
		// add the var name
		if (varName != null)
			pageContext.setAttribute(varName, ie); 

        tagLibLog("ResetIETag.doStartTag:end");
		return(SKIP_BODY); 
	} // doStartTag()
} // class ResetIETag
