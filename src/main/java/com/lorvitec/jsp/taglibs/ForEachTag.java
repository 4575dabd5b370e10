package com.lorvitec.jsp.taglibs;

import com.lorvitec.exception.fatal.IEFatalException;
import com.lorvitec.object.factory.Group;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;

/**
 * Class ForEachTag
 *	evaluates the body once for each element in the GROUP_IN,
 *	exposing the current element as GROUP_OUT
 */
public class ForEachTag
	extends IeTagBase
	implements BodyTag, AllowsEmbeddedChildren {

	private String GROUP_IN,  GROUP_OUT;
	private int elementIndex; 				// used by doAfterBody(), EVAL_BODY_AGAIN
	private Group loopGroup; 
	
	/**
	 * init
	 */ 
	public void init() { 
		GROUP_IN = GROUP_OUT = null;
		elementIndex = 0;
		loopGroup = null; 		
	} // init()

	/**
	 * setGroupIn
	 * @param String group_in
	 */
	public void setGroupIn(String group_in) {
		this.GROUP_IN = group_in;	
	} // setGroupIn()

	/**
	 * setGroupOut
	 * @param String group_out
	 */
	public void setGroupOut(String group_out) {
		this.GROUP_OUT = group_out;	
	} // setGroupOut()

	/**
	 * embed - AllowsEmbeddedChildren implementation
	 * @param IsEmbeddable executable
	 */
	public void embed(IsEmbeddable embeddable)
		throws JspException
	{ 
		Executor e = embeddable.getExecutor();
		if (e != null)
			e.execute();
	} // embed()
	
	/**
	 * doStartTag - implements JSP tag logic
	 * @return int
	 */
	public int doStartTag() throws JspException {
		initLorviTec();
		elementIndex = 0;
		// A missing input group is fatal; an empty one simply skips the body.
		loopGroup = ie.getGroup(GROUP_IN);
		if (loopGroup == null) { 
			throw new IEFatalException(RESOURCE, "64", 
				new Object[] { GROUP_IN });
		}
		if (loopGroup.getElementCount() > 0) {
			// get first element
			Group outputGroup = new Group(GROUP_OUT);
			// GROUP_OUT holds exactly one element, and the old group of that name is removed first
			// so that it is replaced rather than duplicated.
			outputGroup.setElement(loopGroup.getElementAt(elementIndex));	

			// add to VDB
			ie.removeGroup(GROUP_OUT);
			ie.addGroup(outputGroup);
			return(EVAL_BODY_TAG);
		}
		return(SKIP_BODY);
	} // doStartTag()

	/**
	 * doAfterBody - iteration logic
	 * @return int 
	 */
	public int doAfterBody() throws JspException {
		// need to do these steps
		// 1. addGroupOut to VDB 
		// 2. re-evaluate the body
		if (elementIndex < loopGroup.getElementCount() - 1) {	
			// get next element
			Group outputGroup = new Group(GROUP_OUT);
			outputGroup.setElement(loopGroup.getElementAt(++elementIndex));	

			// add to VDB
			ie.removeGroup(GROUP_OUT);
			ie.addGroup(outputGroup);
			return(EVAL_BODY_TAG);
		} else { 
			try { 
				// Buffered body output from every pass is written to the enclosing writer only
				// after the last pass.
				bodyOut.writeOut(bodyOut.getEnclosingWriter()); 
			} catch (IOException e) { 
				throw new IEFatalException(e); 
			}
			return(EVAL_PAGE);
		}
	} // doAfterBody()
	

} // class ForEachTag
