/*
 * Runs nested webject and task tags concurrently. While the body is evaluated, each child hands
 * its Executor to embed, which stores it in v. When the tag ends, it either runs itself, or calls
 * embedMe if isEmbedded reports true. Running starts one EmbeddableRunner thread per executor,
 * each with its own LorviTec whose collection starts with the parent's groups. It then waits for
 * every thread and merges each runner's status, errors and groups back into the parent collection
 * in embed order.
 */
package com.lorvitec.jsp.taglibs;

import com.lorvitec.SAK.DisplayWebject;
import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.jsp.LorviTec;
import com.lorvitec.object.IeCollection;
import com.lorvitec.object.IeGroup;
import com.lorvitec.object.factory.Group;
import com.lorvitec.procunit.IEExceptionUtil;
import com.lorvitec.util.IEThread;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;

/**
 * Class ParallelTag
 */

public class ParallelTag extends IeTagBase implements BodyTag,  
	IsEmbeddable, AllowsEmbeddedChildren

{
	/**
	 * Executors of nested children, in the order their tags ended; init gives each use a fresh
	 * list.
	 */
	private java.util.Vector	v;
	/**
	 * Used when this tag runs directly, whereas getExecutor builds a new executor each time a
	 * parent container asks.
	 */
	private ParallelExecutor	myExecutor = new ParallelExecutor();
	
	/**
	 * init
	 */ 
	public void init() {
		v = new java.util.Vector();
	} // init

	/**
	 * embed - AllowsEmbeddedChildren implementation
	 * @param IsEmbeddable executable
	 */
	public void embed(IsEmbeddable embeddable)
		throws JspException
	{	if ((! (embeddable instanceof WebjectTag)) && 
			(! (embeddable instanceof TaskTag)))
		{
			// Only webject and task children are allowed; anything else is syntax error "71",
			// naming the child's class.
			throw new IESyntaxException(RESOURCE, "71", 
				new Object[] { embeddable.getClass().getName() });
		}
		if ((embeddable instanceof WebjectTag) && 
			(((WebjectTag) embeddable).getWebject()) instanceof
				DisplayWebject)
		{
			// A webject child whose webject is a DisplayWebject is rejected with error "72".
			throw new IESyntaxException(RESOURCE, "72", null);
		}
		// A child that returns no executor is silently left out of the parallel run.
		Executor e = embeddable.getExecutor();
		if (e != null)
		{
			v.addElement(e);
		}
	} // embed()
		
	/**
	 * doStartTag - implements JSP tag logic
	 * @return int
	 */
	public int doStartTag() throws JspException {
		initLorviTec();
		return(EVAL_BODY_TAG);
	} // doStartTag()
	
	/**
	 * doEndTag - implements JSP tag logic
	 * @return int
	 */
	public int doEndTag() throws JspException {	
		if (isEmbedded() == false)
			execute();
		else
			embedMe();
		return(EVAL_PAGE);
	} // doEndTag()

	/**
	 * execute - execute the task/webject
	 */ 
	public void execute()
		throws JspException { 
		// initExecutor hands over the same Vector, not a copy, so the executor sees every child
		// gathered during the body.
		Executor e = initExecutor(myExecutor);
		e.execute();
	} // execute

	/**
	 * getExecutor - IsEmbeddable interface implementation
	 * @return Executor
	 */
	public Executor getExecutor() { 
		return initExecutor(new ParallelExecutor());
	} // getExecutor()

	/**
	 * initExecutor
	 * @param ParallelExecutor e
	 * @return ParallelExecutor
	 */
	private ParallelExecutor initExecutor(ParallelExecutor e)
	{ e.v = v;
		// Copies ie and the request groups from the tag, so it must come after initLorviTec.
		e.init(this);
		return e;
	} // initExecutor()

	/**
	 * ParallelExecutor Class
	 */
	class ParallelExecutor extends Executor
	{
		private java.util.Vector		v;

		public void execute()
			throws JspException
		{ 
			tagLibLog("ParallelTag.execute:begin");
 			// All threads are started before any join, so the children run at the same time.
 			java.util.Vector threads = new java.util.Vector();
			java.util.Enumeration e = v.elements();
			while (e.hasMoreElements())
			{
				threads.addElement(
					initiateEmbedded((Executor) e.nextElement()));
			}
			awaitThreads(threads);
			java.util.Vector relinkedGroups = new java.util.Vector();
			// Merging happens in embed order, not in the order the threads finished.
			IeCollection mergeVdb = ie.getCollection();
			e = threads.elements();
			while (e.hasMoreElements())
			{
				EmbeddableRunner r = (EmbeddableRunner) e.nextElement();
				IeCollection vdb = r.getCollection();
				if (vdb != null)
				{
					// Each failing child overwrites the merged status, so with A at 3 and B at 5
					// the result is 5, while error messages from both accumulate.
					if (vdb.getStatus() != 0)
					{
						mergeVdb.setStatus(vdb.getStatus());
						java.util.Enumeration err = vdb.getErrors();
						while (err.hasMoreElements())
						{
							mergeVdb.addError((String) err.nextElement());
						}
					}
					// Groups equal to the parent's are left as they are, a name the parent lacks
					// is added, and a differing group replaces the parent's.
					java.util.Enumeration children = vdb.getChildren();
					while (children.hasMoreElements())
					{
						IeGroup child = (IeGroup) children.nextElement();
						if (child != null)
						{
							String name = child.getName();
							IeGroup mergeChild = mergeVdb.getGroup(child.getName());
							if (mergeChild == null)
							{
								tagLibLog("ParallelTag.execute: new group " + name);
								mergeVdb.addGroup(child);
							}
							else if (! child.equals(mergeChild))
							{
								// Only the first replacement of a name is applied: if A and B both
								// change an existing "result", A's version is kept. A name first
								// added as new by A can still be replaced once by B.
								boolean skip = false;
								for (int i = 0; i < relinkedGroups.size(); i++)
								{
									if (name.equals(relinkedGroups.elementAt(i)))
									{
										skip = true;
										break;
									}
								}
								if (! skip)
								{
									tagLibLog("ParallelTag.execute: updated group " + name);
									mergeVdb.replaceChild(child, mergeChild);
									relinkedGroups.addElement(name);
								}
							}
						}
					}
				}
			}
			// After merging, the combined collection is checked for errors, but only when
			// exceptions are enabled on the parent service.
			if (ie.getEnableExceptions()) {
				IEExceptionUtil.checkCollectionForErrors(ie.getCollection());
			}
			tagLibLog("ParallelTag.execute:end");
		} // execute()

		/**
		 * awaitThreads - wait until every runner thread has finished
		 * @param Vector threads
		 */
		private void awaitThreads(java.util.Vector threads)
		{ int i = 0;
			// An interrupted join retries the same thread without advancing i, so this returns
			// only after every runner has finished.
			while (i < threads.size())
			{
				try
				{
					((Thread) threads.elementAt(i)).join();
					i++;
				}
				catch (Exception e) { }
			}
		}

		private EmbeddableRunner initiateEmbedded(Executor e)
		{ EmbeddableRunner r = new EmbeddableRunner(e, this);
			// The constructor has already switched the executor to its own service before the
			// thread starts.
			r.start();
			return r;
		}
	} // Class ParallelExecutor

	/**
	 * Class EmbeddableRunner
	 */
	class EmbeddableRunner extends IEThread
	{
		Executor embedded;
		ParallelExecutor parent;
		LorviTec parentService;
		LorviTec childService;

		public EmbeddableRunner(Executor embedded, ParallelExecutor parent)
		{
			this.embedded = embedded;
			this.parent = parent;
			this.parentService = parent.getLorviTec();
			// Each runner works on a separate LorviTec whose collection receives every parent
			// group through addGroup, with the parent's exception setting.
			childService = new LorviTec();
			IeCollection vdb = new IeCollection("VirtualDataBase");
			java.util.Enumeration e = parentService.getCollection().getChildren();
			while (e.hasMoreElements())
			{
				vdb.addGroup((IeGroup) e.nextElement());
			}
			childService.setEnableExceptions(parentService.getEnableExceptions());
			childService.setCollection(vdb);
			// Redirects the executor to the child service, so its results land in this runner's
			// collection for the merge.
			embedded.setLorviTec(childService);
		}

		public IeCollection getCollection()
		{
			// childService is set in the constructor, so in practice this returns the child
			// collection.
			if (childService != null)
				return childService.getCollection();
			return null;
		}

		public void run()
		{ 
			try
			{
				embedded.execute();
			}
			catch (Exception e)
			{
				// Any exception is stored as an "exception" group, replacing an earlier one, so it
				// is merged back like any other result instead of ending the run.
				Group exceptionGroup = Group.newExceptionGroup("exception", e);
				IeCollection vdb = childService.getCollection();
				vdb.removeGroup(exceptionGroup.getName());
				vdb.addGroup(exceptionGroup.getGroup());
			} 
		} // run()
	} // class EmbeddableRunner
	
} // class ParallelTag
