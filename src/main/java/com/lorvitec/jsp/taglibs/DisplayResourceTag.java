/*
 * Prints one resource through a "Display-Resource" webject. It takes at most one source (a group,
 * a bundle or a properties file), a key, and any number of params, passes them as named webject
 * parameters, and writes the webject's text into the page. The tag body is never evaluated.
 */
package com.lorvitec.jsp.taglibs;

import com.lorvitec.SAK.DisplayWebject;
import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.exception.fatal.IESyntaxException;

import java.util.Vector;

import javax.servlet.jsp.JspException;

/**
 * Class DisplayResourceTag
 */
public class DisplayResourceTag extends IeTagBase {
	/**
	 * A null field means the attribute was not given, and its parameter is left out of the webject
	 * call.
	 */
	private String  group_in    = null;
	private String  bundle      = null;
	private String  properties  = null;
	private String  key         = null;
	/**
	 * setParam appends to this list, and init starts a new one so params from an earlier use do
	 * not carry over.
	 */
	private Vector  params      = new Vector();

	/**
	 * init - 
	 */
	public void init() {
		group_in    = null;
	    bundle      = null;
	    properties  = null;
	    key         = null;
	    params      = new Vector();
	} // init()

	/**
	 * set Group In Attribute
	 * @param String group_in
	 */
	public void setGroupIn(String group_in) {
		this.group_in = group_in;
	}

	/**
	 * setBundle
	 * @param String bundle
	 */
	public void setBundle(String bundle) {
		this.bundle = bundle;
	}

	/**
	 * setProperties
	 * @param String properties
	 */
	public void setProperties(String properties) {
		this.properties = properties;
	}

	/**
	 * setKey
	 * @param String key
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * setParam
	 * @param String param
	 */
	public void setParam(String param) {
		params.add(param);
	}

	/**
 	 * doStartTag - implements JSP tag logic
 	 * @return int
	 */
	public int doStartTag() throws JspException {

		// Any two sources together are rejected; with all three set, this first check fires, so
		// the error is "179".
		if(group_in != null && bundle != null) {
			throw new IESyntaxException(RESOURCE, "179", null);
		}
		if(group_in != null && properties != null) {
			throw new IESyntaxException(RESOURCE, "178", null);
		}
		if(properties != null && bundle != null) {
			throw new IESyntaxException(RESOURCE, "177", null);
		}

		initLorviTec();
		DisplayWebject dispRes = new DisplayWebject();
		dispRes.setName("Display-Resource");
		dispRes.setService(ie);

		if(group_in != null) {
			dispRes.addParam("GROUP_IN", group_in);
		}
		if(bundle != null) {
			dispRes.addParam("BUNDLE", bundle);
		}
		if(properties != null) {
			dispRes.addParam("PROPERTIES", properties);
		}
		// KEY is always passed, even when null.
		dispRes.addParam("KEY", key);

		// Each param becomes a separate PARAM entry, in the order setParam was called.
		for(int i=0; i<params.size(); i++) {
			dispRes.addParam("PARAM", (String) params.elementAt(i));
		}

		try {
			dispRes.invoke();
			// The webject's toString output is what appears in the page.
			pageContext.getOut().print(dispRes.toString());
		} catch (Exception e) {
	        // Non-JSP failures from invoke or the writer are wrapped as internal-service errors.
	        if (e instanceof JspException)
                throw (JspException)e;
            else
                throw new IEInternalServiceException(e);

		}

		return(SKIP_BODY);
	} // doStartTag()
} // class DisplayResourceTag
