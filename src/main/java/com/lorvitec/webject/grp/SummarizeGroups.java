/*
 * Builds one summary group, named by GROUP_OUT, that holds one element per input group in input
 * order. Each element carries that group's name, type name, element count, message and status as
 * attributes.
 */
package com.lorvitec.webject.grp;

import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;

import java.util.Enumeration;

public class SummarizeGroups extends GroupWebject {

	@Override
	public Task invoke(Task task) throws GroupWebjectException {
		Webject wbj = task.getWebject();

		String s = wbj.paramValue("GROUP_OUT", null);
		if (s == null)
			throw new GroupWebjectException(wbj, "com.lorvitec.util.IEResource", "6", null);
		Group group_out = new Group();

		validateInputGroups(task, -1);
		Enumeration group_in = task.getInputGroups();

		// At least one input group is required; an empty enumeration is an error.
		if (!group_in.hasMoreElements())
			throw new GroupWebjectException(wbj, "com.lorvitec.util.IEResource", "4", null);

		while (group_in.hasMoreElements()) {
			Group g = (Group)group_in.nextElement();
			Element el = new Element();
			el.addAtt(new Att("NAME", g.getName()));
			// The numeric group type indexes Group.TYPES to get its name.
			el.addAtt(new Att("TYPE", Group.TYPES[g.getType()]));
			// SIZE is always "0" and MIMETYPE is always empty, whatever the input group holds.
			el.addAtt(new Att("SIZE", "0"));
			el.addAtt(new Att("COUNT", Integer.toString(g.getElementCount())));
			el.addAtt(new Att("MIMETYPE", ""));
			el.addAtt(new Att("MESSAGE", g.getMessage()));
			el.addAtt(new Att("STATUS", Integer.toString(g.getStatus())));

			group_out.addElement(el);
		}

		group_out.setName(s);
		// This is the only type we build...
		group_out.setType(1);
		// Without CLASS, no class name is set on the output group.
		s = wbj.paramValue("CLASS", null);
		if (s != null)
			group_out.setClassName(s);

		Task task_out = new Task();
		task_out.addVdb(group_out);
		return task_out;
	}


}
