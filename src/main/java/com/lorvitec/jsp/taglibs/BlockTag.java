package com.lorvitec.jsp.taglibs;

import com.lorvitec.jsp.LorviTec;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;

/**
 * Class BlockTag - a block of a unit (init, success, failure): the tags
 * embedded in it run, and then its text is written, only when the unit
 * executes the block.
 */
abstract class BlockTag extends IeTagBase
	implements BodyTag, AllowsEmbeddedChildren, IsEmbeddable
{
	private Vector embeddedChildren = new Vector();

	public void init()
	{ embeddedChildren = new Vector();
	} // init()

	public void setLorviTec(LorviTec ie)
	{ super.setLorviTec(ie);
	  for (int i = 0; i < embeddedChildren.size(); i++)
	    ((Executor) embeddedChildren.elementAt(i)).setLorviTec(ie);
	} // setLorviTec()

	public void embed(IsEmbeddable embeddable)
		throws JspException
	{ Executor e = embeddable.getExecutor();
	  if (e != null)
	    embeddedChildren.addElement(e);
	} // embed()

	public int doStartTag()
		throws JspException
	{ initLorviTec();
	  // Children are cleared on each use because the container may reuse the tag, and children
	  // from an earlier use would otherwise run again.
	  embeddedChildren = new Vector();
	  // The body is buffered so that its text reaches the page only when the unit executes the
	  // block.
	  return EVAL_BODY_BUFFERED;
	} // doStartTag()

	public int doEndTag()
		throws JspException
	{ // a block only runs inside its unit
	  // A block that is not inside a unit is dropped, and neither its children nor its text ever
	  // run.
	  if (isEmbedded())
	    embedMe();
	  return EVAL_PAGE;
	} // doEndTag()

	/**
	 * initExecutor - gives the executor this block's children and text
	 */
	BlockExecutor initExecutor(BlockExecutor exe)
	{ exe.children = embeddedChildren;
	  // The text is taken when the executor is built, and it is null if the body never produced
	  // content.
	  exe.text = (bodyOut != null) ? bodyOut.getString() : null;
	  exe.init(this);
	  return exe;
	} // initExecutor()

	class BlockExecutor extends Executor
	{
		private Vector children;
		private String text;

		public void execute()
			throws JspException
		{ for (int i = 0; i < children.size(); i++)
		  { Executor e = (Executor) children.elementAt(i);
		    // Each child is given this block's LorviTec object before it runs.
		    e.setLorviTec(ie);
		    e.execute();
		  }
		  if (text != null && text.length() > 0)
		  { try
		    { pageContext.getOut().print(text);
		    }
		    catch (IOException e)
		    { throw new JspException(e);
		    }
		  }
		} // execute()
	} // class BlockExecutor
}
