package com.lorvitec.jsp.taglibs;

import com.lorvitec.exception.fatal.IEFatalException;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;

/**
 *	GetValueTag - semantically equivalent to the 
 *		JSTL out tag
 *  returns 0th value for an attribute from a group
 */
public class GetValueTag
	extends IeTagBase
	implements BodyTag {

	private String GROUP_IN = null;
	private String name = null;

	/**
	 * init - 
	 */
	public void init() {
		GROUP_IN = null;
		name = null;
	} // init()

	/**
	 * setGroupIn
	 * @param String group_in
	 */
	public void setGroupIn(String group_in) {
		this.GROUP_IN = group_in;
	} // setGroupIn()


	/**
	 * setName
	 * @param String name
	 */
	public void setName(String name) {
		this.name = name;
	} // setName() 	
	
	/**
	 * doStartTag - implements JSP tag logic
	 * @return int
	 */
	public int doStartTag() throws JspException { 
		initLorviTec();
		try {
			String val = ie.getAttributeValue(GROUP_IN, 0, name);
			// A missing value prints nothing; values are XML-escaped the same way the JSTL out tag
			// escapes them.
			pageContext.getOut().print(val==null ? "" : escapeXml(val));
		} catch (IOException e) {
			throw new IEFatalException(e);
		}
		return(SKIP_BODY); 
	} // doStartTag()	

	/**
	 * escapeXml - encodes markup characters, as the JSTL out tag does
	 * @param String s
	 * @return String
	 */
	private static String escapeXml(String s) {
		// Quotes become numeric entities, e.g. a"b -> a&#034;b.
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&#034;"); break;
				case '\'': sb.append("&#039;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	} // escapeXml()
} // class GetValueTag
