/*
 * Sorts the elements of one input group by one or more SORTBY keys and returns them as a new group
 * named by GROUP_OUT. The whole group is first sorted on the first key. Then, for each further
 * key, the current lists are split into runs of elements that are equal on the previous key, and
 * each run is sorted on the next key. SORTED, COMPARISON and CASE_IGNORE are padded to one value
 * per key and consumed in step with the keys.
 */
package com.lorvitec.webject.grp;

import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;

import java.util.Enumeration;
import java.util.Vector;

public class SortGroup extends GroupWebject {

	@Override
	public Task invoke(Task task)
		throws GroupWebjectException
	{
		Webject wbj = task.getWebject();

		Enumeration sortels = wbj.paramValues("SORTBY");
		if (!sortels.hasMoreElements())
			throw new GroupWebjectException(wbj, "com.lorvitec.util.IEResource", "27", null);

		String group_out = wbj.paramValue("GROUP_OUT");
		if (group_out.equals(""))
			throw new GroupWebjectException(wbj, "com.lorvitec.util.IEResource", "6", null);

		// The first loop uses up the original enumeration, so the keys are copied into a Vector to
		// be walked again. The count i sizes the padded parameter lists.
		int i = 0;
		Vector s = new Vector(1);
		while (sortels.hasMoreElements()) {
			s.addElement(sortels.nextElement());
			i++;
		}
		sortels = s.elements();

		Enumeration sorteds = padParams(wbj, i, "SORTED", "ASC");
		Enumeration cases = padParams(wbj, i, "CASE_IGNORE", "true");
		Enumeration comps = padParams(wbj, i, "COMPARISON", "alpha");

		validateInputGroups(task, 1);
		String group_in = wbj.paramValue("GROUP_IN");
		Group gin = task.getGroupIn(group_in);
		// When the input and output names match, the input group is sorted in place; otherwise a
		// copy is sorted.
		if (!group_in.equalsIgnoreCase(group_out))
			gin = gin.deepClone();

		String sortby = (String)sortels.nextElement();
		String comp = (String)comps.nextElement();
		String s_case = (String)cases.nextElement();
		boolean caseIgnore = s_case.equalsIgnoreCase("true") || s_case.equalsIgnoreCase("yes");
		String sorted = (String)sorteds.nextElement();

		// This emptied copy keeps the input group's settings, and the sorted elements are added
		// back into it at the end.
		Group gout = gin.deepClone();
		gout.removeElements();

		sortGroup(gin, 0, gin.getElementCount()-1, sortby, "", !caseIgnore,
			comp.equalsIgnoreCase("numeric"), !sorted.equalsIgnoreCase("DESC"));

		Vector lists = new Vector(4);
		lists.addElement(gin);
		// Each pass refines the runs. With keys K1 and K2, K1 values A, a, B and case ignored give
		// runs [A,a] and [B], and each run is then sorted on K2.
		while (sortels.hasMoreElements()) {
			// At this point comp, sortby and caseIgnore still hold the previous key's settings, so
			// runs are split by the key the list was last sorted on.
			boolean isAlpha = comp.equalsIgnoreCase("alpha");
			Vector newlists = new Vector(4);
			for (int l = 0; l < lists.size(); l++) {
				Group list = (Group)lists.elementAt(l);
				for (int e = 0; e < list.getElementCount(); e++) {
					Element el1 = list.getElementAt(e);
					Group sublist = new Group();
					sublist.setElement(el1);
					newlists.addElement(sublist);
					Object o1 = el1.getValue(sortby);
					while (e < list.getElementCount()-1) {
						Element el2 = list.getElementAt(e+1);
						Object o2 = el2.getValue(sortby);
						if (isAlpha) {
							if (caseIgnore) {
								// caseIgnore holds the CASE_IGNORE setting, so true compares
								// case-insensitively here.
								if (!o1.toString().equalsIgnoreCase(o2.toString())) 
									break;
							}
							else {
								if (!o1.equals(o2)) 
									break;
							}
						}
						else if (!o1.equals(o2)) 
							break;
						// Advancing e past the absorbed element makes the outer loop resume at the
						// first element of the next run.
						e++;
						sublist.addElement(el2);
					}
				}
			}
			lists = newlists;

			sortby = (String)sortels.nextElement();
			comp = (String)comps.nextElement();
			s_case = (String)cases.nextElement();
			caseIgnore = s_case.equalsIgnoreCase("true") || s_case.equalsIgnoreCase("yes");
			sorted = (String)sorteds.nextElement();
			if (sortby != null) {
				for (int l = 0; l < lists.size(); l++) {
					Group sublist = (Group)lists.elementAt(l);
					sortGroup(sublist, 0, sublist.getElementCount()-1, sortby, "", !caseIgnore,
						comp.equalsIgnoreCase("numeric"), sorted.equalsIgnoreCase("ASC"));
				}
			}
		}

		// Concatenating the runs in list order gives the fully sorted sequence.
		gin = gout;
		for (int l = 0; l < lists.size(); l++) {
			Group sublist = (Group)lists.elementAt(l);
			for (int e = 0; e < sublist.getElementCount(); e++) {
				Element el = sublist.getElementAt(e);
				gin.addElement(el);
			}
		}

		gin.setName(group_out);
		gin.setType(1);
		String s1 = wbj.paramValue("CLASS");
		if (!s1.equals(""))
			gin.setClassName(s1);
		else
			gin.setClassName(gin.getClassName());
		Task task_out = new Task();
		task_out.addVdb(gin);

		return task_out;
	}

	/**
	 * Returns nEls values for the named parameter. When the parameter is given, missing positions
	 * repeat the last value supplied, so SORTED=ASC,DESC with three keys gives ASC, DESC, DESC.
	 * When it is absent, every position gets defParam.
	 */
	private Enumeration padParams(Webject wbj, int nEls, String name, String defParam) {
		Enumeration values = wbj.paramValues(name);
		Enumeration padded = null;
		if (values != null && values.hasMoreElements()) {
			Vector v = new Vector(nEls);
			String b = null;
			for (int i = 0; i < nEls; i++) {
				if (values.hasMoreElements())
					b = (String)values.nextElement();
				v.addElement(b);
			}
			padded = v.elements();
		}
		else {
			Vector v = new Vector(nEls);
			for (int i = 0; i < nEls; i++)
				v.addElement(defParam);
			padded = v.elements();
		}
   		return padded;
	}

}
