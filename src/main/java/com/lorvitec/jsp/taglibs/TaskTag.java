package com.lorvitec.jsp.taglibs;

import com.lorvitec.SAK.Task;
import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Param;
import com.lorvitec.util.IEException;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;

/**
 * Class TaskTag - runs the task named by the uri attribute (through the
 * processor attribute, if given) with the embedded parameters. The task's
 * groups go to the page's collection and its output to the page. The task
 * runs on doEndTag(), or is handed to the enclosing tag when embedded.
 */
public class TaskTag extends IeTagBase
	implements BodyTag, HasParameters, IsEmbeddable
{
	private String uri = null;
	private String processor = null;
	private Vector params = new Vector();

	public void init()
	{ uri = null;
	  processor = null;
	  params = new Vector();
	} // init()

	public void setUri(String uri)
	{ this.uri = uri;
	} // setUri()

	public void setProcessor(String processor)
	{ this.processor = processor;
	} // setProcessor()

	public void addParam(Param param)
	{ params.addElement(param);
	} // addParam()

	public int doStartTag()
		throws JspException
	{ tagLibLog("TaskTag.doStartTag (uri:" + uri + ")");
	  initLorviTec();
	  // The list is reset each time so that parameters of an earlier use are not passed again;
	  // nested parameter tags add to it after this.
	  params = new Vector();
	  return EVAL_BODY_BUFFERED;
	} // doStartTag()

	public int doEndTag()
		throws JspException
	{ if (!isEmbedded())
	    getExecutor().execute();
	  else
	    embedMe();
	  return EVAL_PAGE;
	} // doEndTag()

	public Executor getExecutor()
	{ TaskExecutor exe = new TaskExecutor();
	  exe.uri = uri;
	  exe.processor = processor;
	  // The executor shares this vector rather than a copy; a later use replaces the field, so
	  // earlier executors keep their own parameters.
	  exe.params = params;
	  exe.init(this);
	  return exe;
	} // getExecutor()

	class TaskExecutor extends Executor
	{
		private String uri;
		private String processor;
		private Vector params;

		public void execute()
			throws JspException
		{ tagLibLog("TaskTag.execute:begin (uri:" + uri + ")");
		  Task task = (processor != null) ? new Task(uri, processor) : new Task(uri);
		  task.setService(ie);
		  task.setServerGroup(serverGroup);
		  // the task's parameters go into a FORM group of its own, not into the page's
		  task.setFormGroup(new Group(formGroup.getName()));
		  if (cookieGroup != null)
		    task.setCookieGroup(cookieGroup);
		  if (authGroup != null)
		    task.setAuthMapGroup(authGroup);
		  for (int i = 0; i < params.size(); i++)
		  { Param p = (Param) params.elementAt(i);
		    task.addParam(p.getName(), p.getData());
		  }
		  if (inputStream != null)
		    task.setInputStream(inputStream);
		  // Output is collected first, so nothing from a failing task reaches the page.
		  ByteArrayOutputStream baos = new ByteArrayOutputStream();
		  task.setOutputStream(baos);
		  try
		  { task.invoke();
		    if (baos.size() > 0)
		      pageContext.getOut().print(baos.toString("ISO-8859-1"));
		  }
		  catch (Exception e)
		  { if (e instanceof IEException)
		    { registerException(e);
		      throw (IEException) e;
		    }
		    IEInternalServiceException intServiceException = new IEInternalServiceException(e);
		    registerException(intServiceException);
		    throw intServiceException;
		  }
		  tagLibLog("TaskTag.execute:end (uri:" + uri + ")");
		} // execute()
	} // class TaskExecutor
}
