package com.lorvitec.jsp.taglibs;

import javax.servlet.jsp.JspException;

/**
* GetIETag:  puts various LorviTec-related objects into the page scope,
 * for access from other taglibs and scriptlets.
 * Attributes:
 *	varname - the scriptlet var name of the IE object.  The 'serverGroup',
 *		'formGroup', 'cookieGroup', and 'authGroup' var names are reserved.
 *
 *  Ensure that the variable names requested do not conflict with anything
 * else in the page or session.  
 */

public class GetServiceTag
	extends com.lorvitec.jsp.taglibs.IeTagBase {
	
	private String varName = null;

	/**
	 * init - 
	 */ 
	public void init() { 
		varName = null;
	} // init()
	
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
		tagLibLog("GetIETag.doStartTag:begin");
		initLorviTec();
		// if there is no IE obj, create one

		pageContext.setAttribute(varName, ie);
		if (serverGroup != null) 
			pageContext.setAttribute("serverGroup", serverGroup);

		if (formGroup != null) 
			pageContext.setAttribute("formGroup", formGroup);

		if (cookieGroup != null) 
			pageContext.setAttribute("cookieGroup", cookieGroup);

		if (authGroup != null) 
			pageContext.setAttribute("authGroup", authGroup);

        tagLibLog("GetIETag.doStartTag:end");
		return(SKIP_BODY); 
	} // doStartTag()
} // class GetIETag
