package com.lorvitec.jsp.taglibs;

import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.object.factory.Param;

import javax.servlet.jsp.JspException;

/**
 * Class ParamTag
 *
 */
public class ParamTag
	extends IeTagBase
{
	private String	data = "";
	private String	name = null;	
	private String deflt  			= null;	// non-mandatory
	private String delim 			= null;	// non-mandatory
	private String valueSeparator	= null; // non-mandatory
	private String elementSeparator = null; // non-mandatory

	/**
	 * init
	 *
	 */
	public void init() {
		data 	= "";	
		name 	= null;	
		deflt  			= null;	
		delim 			= null;	
		valueSeparator	= null; 
		elementSeparator = null; 
	} // init()

	/**
	 * setName
	 * @param String name
	 */
	public void setName(String name) {
		this.name = name;
	} // setName()


	/**
	 * setData
	 * @param String data
	 */
	public void setData(String data) { 
		if (data == null)
			this.data = new String("");
		else
			this.data = data;	
	} // setData()

	/**
	 * setDefault
	 * @param String deflt
	 */
	public void setDefault(String deflt) { 
		this.deflt = deflt;	
	} // setDefault()

	/**
	 * setDelim
	 * @param String delim;
	 */
	public void setDelim(String delim) { 
		this.delim = delim;
	} // setDelim() 	

	/**
	 * setValueSeparator
	 * @param String valueSeparator
	 */
	public void setValueSeparator(String valueSeparator) { 
		this.valueSeparator = valueSeparator;
	} // setValueSeparator()

	/**
	 * setElementSeparator
	 * @param String elementSeparator
	 */
	public void setElementSeparator(String elementSeparator) { 
		this.elementSeparator = elementSeparator;
	} // setElementSeparator()

	/**
	 * doStartTag - implements JSP tag logic
	 * @return int
	 */
	public int doStartTag() throws JspException {
		// A param must be directly nested in a tag that accepts parameters.
		if ((parent == null) || (!(parent instanceof HasParameters))) {	
			if (parent == null)
				throw new IESyntaxException("no parent");
			else
				throw new IESyntaxException("parent doesn't support parameters");				
		} else {
			// name is not checked for null; data defaults to "" so a missing data attribute is
			// never null.
			Param param = new Param(name, data);
			if (delim != null)
				param.setDelim(delim);
			if (deflt != null)
				param.setDefault(deflt);
			if (valueSeparator != null) 
				param.setValueSeparator(valueSeparator);
			if (elementSeparator != null) 
				param.setElementSeparator(elementSeparator);
			((HasParameters) parent).addParam(param);
		}				
		return(SKIP_BODY);
	} // doStartTag()



} // class ParamTag
