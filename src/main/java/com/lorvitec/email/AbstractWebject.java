/*
 * Base for email webject handlers. initialize binds a task and its webject and must run before the
 * other methods, since the parameter helpers read that webject. Subclasses implement run against a
 * mail Store. query resolves UFIDs from the WHERE and OBJECT_REF parameters. addElements turns the
 * objects behind UFIDs into Elements of a Group, and addGroup or addGroupOut hand groups to the
 * task.
 */
package com.lorvitec.email;

import com.lorvitec.exception.adapter.IEAdapterException;
import com.lorvitec.log.LogWriter;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.util.IEException;

import java.util.Enumeration;
import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Store;

abstract public class AbstractWebject {

	Task task;
	Webject webject = null;

	String domain;
	String serviceName;
	LogWriter logWriter;
	Group groupOut;
	String groupOutName = null;

	public void initialize(
		Task		task,
		String		serviceName,
		String		domain,
		LogWriter	logWriter)
		throws IEAdapterException
	{
		this.serviceName = serviceName;
		this.domain = domain;
		this.logWriter = logWriter;
		this.task = task;
		webject = task.getWebject();
		// The output group takes the webject's group-out name if it has one, else its name plus
		// "-Output": a webject named Query gives Query-Output.
		groupOutName = webject.getGroupOutName();

		if (groupOutName != null)
		{
			groupOut = new Group(groupOutName);
		}
		else
		{
			groupOut = new Group(webject.getName() + "-Output");
		}

		groupOut.setClassName("EMail-Object");
	}

	abstract public void run(
		Store		store)
		throws IEException;

	public Task getTask()
	{
		return task;
	}

	protected String getParam(
		String		name)
	{
		return webject.paramValue(name);
	}

	protected String getParam(
		String		name,
		String		def)
	{
		return webject.paramValue(name, def);
	}

	protected Enumeration getParams(
		String		name)
	{
		return webject.paramValues(name);
	}

	protected String[] getParamsAsArray(
		String		name)
	{
		Enumeration	e = getParams(name);
		Vector		v = new Vector();

		while (e.hasMoreElements())
		{
			v.addElement(e.nextElement());
		}

		String[]	a = new String[v.size()];

		return (String[]) v.toArray(a);
	}

	/**
	 * Joins all WHERE parameters with &. None gives an empty string, a single one is returned
	 * unwrapped, and a, b, c give (a)&(b)&(c).
	 */
	protected String getWhere()
	{
		StringBuffer	b = new StringBuffer();
		Enumeration		e = getParams("WHERE");

		if (e.hasMoreElements())
		{
			String		x = (String) e.nextElement();

			if (!e.hasMoreElements())
			{
				return x;
			}

			b.append('(');
			b.append(x);
			b.append(')');
		}

		while (e.hasMoreElements())
		{
			b.append("&(");
			b.append(e.nextElement());
			b.append(')');
		}

		return b.toString();
	}

	protected String getType()
	{
		return getType(Constants.MESSAGE_FTI);
	}

	/**
	 * An empty TYPE falls back to CLASS, and an empty CLASS falls back to def.
	 */
	protected String getType(
		String		def)
	{
		String		type = getParam("TYPE");

		if (type.equals(""))
		{
			type = getParam("CLASS");

			if (type.equals(""))
			{
				type = def;
			}
		}

		return type;
	}

	void addGroup(
		Group		group)
	{
		task.addVdb(group);
	}

	void addGroupOut()
	{
		task.addVdb(groupOut);
	}

	protected String getGroupOutName()
	{
		return groupOutName;
	}

	/**
	 * Unions the filter result for the WHERE expression, skipped when that expression is empty,
	 * with the UFIDs named by OBJECT_REF parameters. It keeps first-seen order and drops
	 * duplicates as Vector.contains judges them, by equals.
	 */
	protected UFID[] query(
		Store		store)
		throws IEException
	{
		Vector		v = new Vector();
		String		type = getType();
		String		where = getWhere();

		if (!where.equals(""))
		{
			UFID[]	ufids = query(store, type, where);

			for (int i = 0; i < ufids.length; i++)
			{
				UFID	ufid = ufids[i];

				if (!v.contains(ufid))
				{
					v.addElement(ufid);
				}
			}
		}

		String[]	objectRefs = getParamsAsArray("OBJECT_REF");

		for (int i = 0; i < objectRefs.length; i++)
		{
			UFID	ufid = UFIDFactory.getUFID(objectRefs[i]);

			ufid.getObject(store);

			if (!v.contains(ufid))
			{
				v.addElement(ufid);
			}
		}

		return (UFID[]) v.toArray(new UFID[v.size()]);
	}

	protected UFID[] query(
		Store		store,
		String		type,
		String		where)
		throws IEException
	{
		WhereParser	parser = new WhereParser();
		Filter		f = parser.parse(type, where);

		return f.apply(store);
	}

	protected void addElement(
		Group		group,
		Message		message,
		String[]	attrs)
		throws IEException
	{
		// A message with no folder adds no element.
		Folder		folder = message.getFolder();

		if (folder == null)
		{
			return;
		}

		// Records the open state so the finally block closes the folder only if this method opened
		// it, leaving a caller's open folder as it was. close(false) does not expunge.
		boolean		folderIsOpen = folder.isOpen();

		try {
			if (!folderIsOpen)
			{
				folder.open(Folder.READ_ONLY);
			}

			Element	element = MessageUtilities.getElement(message, attrs);

			if (element != null)
			{
				group.addElement(element);
			}
		} catch (Exception e) {
			// IEExceptions pass through unchanged; any other exception is wrapped.
			if (e instanceof IEException)
			{
				throw (IEException) e;
			}

			throw new IEException(e);
		} finally {
			if (!folderIsOpen)
			{
				try {
					folder.close(false);
				} catch (Exception e) {
				}
			}
		}
	}

	protected void addElement(
		Group		group,
		Folder		folder,
		String[]	attrs)
		throws IEException
	{
		Element	element = FolderUtilities.getElement(folder, attrs);

		if (element != null)
		{
			group.addElement(element);
		}
	}

	protected void addElement(
		Group		group,
		ContentItem	item,
		String[]	attrs)
		throws IEException
	{
		Element	element = ContentUtilities.getElement(item, attrs);

		if (element != null)
		{
			group.addElement(element);
		}
	}

	/**
	 * A null array adds nothing. Each UFID's object is dispatched by its runtime type. A null or
	 * unrecognized object is logged as an error and then ends the loop with IllegalStateException,
	 * so elements already added stay in the group.
	 */
	protected void addElements(
		Store		store,
		Group		group,
		UFID[]		ufids,
		String[]	attrs)
		throws IEException
	{
		if (ufids == null)
		{
			return;
		}

		for (int i = 0; i < ufids.length; i++)
		{
			Object	object = ufids[i].getObject(store);

			if (object instanceof Message)
			{
				addElement(group, (Message) object, attrs);
			}
			else if (object instanceof Folder)
			{
				addElement(group, (Folder) object, attrs);
			}
			else if (object instanceof ContentItem)
			{
				addElement(group, (ContentItem) object, attrs);
			}
			else
			{
				if (object == null)
				{
					LogWriter.log.println("error",
						"No object for UFID: " + ufids[i]);
				}
				else
				{
					LogWriter.log.println("error",
						"Unrecognized object type: " +
						object.getClass().getName());
				}

				throw new IllegalStateException();
			}
		}
	}
}
