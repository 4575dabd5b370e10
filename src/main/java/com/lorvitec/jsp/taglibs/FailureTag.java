package com.lorvitec.jsp.taglibs;

/**
 * Class FailureTag - a failure block of a unit: it runs when a tag of the unit
 * fails with an exception of the class named by the exception attribute (or
 * with any exception when it names none).
 */
public class FailureTag extends BlockTag
{
	private String exception = null;

	public void init()
	{ super.init();
	  exception = null;
	} // init()

	public void setException(String exception)
	{ this.exception = exception;
	} // setException()

	public Executor getExecutor()
	{ FailureExecutor exe = new FailureExecutor();
	  exe.exception = exception;
	  return initExecutor(exe);
	} // getExecutor()

	class FailureExecutor extends BlockExecutor
	{
		private String exception;

		public String getException()
		{ return exception;
		} // getException()

		/**
		 * instanceOf - whether this block handles the exception
		 */
		public boolean instanceOf(Exception ex)
		{ if (exception == null)
		    return true;
		  // Once a class is named, a null exception never matches.
		  if (ex == null)
		    return false;
		  try
		  { return Class.forName(exception).isInstance(ex);
		  }
		  catch (ClassNotFoundException e)
		  { tagLibLog("FailureTag: unknown exception class " + exception);
		    // An unknown class name means the block never handles anything, and the log line
		    // appears only with verbose debug.
		    return false;
		  }
		} // instanceOf()
	} // class FailureExecutor
}
