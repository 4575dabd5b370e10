/*
 * Combines the elements of all input groups into one output group. The group is optionally sorted
 * on SORTBY, named from GROUP_OUT and returned alone in a new Task.
 */
package com.lorvitec.webject.grp;

import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;

import java.util.Enumeration;

public class MergeGroups extends GroupWebject
	{
	public MergeGroups()
		{}

	public Task invoke(Task task)
	throws GroupWebjectException
		{
		boolean caseSensitive=true;
		boolean numericSort=false;
		boolean ascending=true;
		String sort_attr=null;
		
		Webject webject=task.getWebject();

		String groupOutName=webject.paramValue("GROUP_OUT",null);
		if(groupOutName==null)
			throw(new GroupWebjectException(webject,"com.lorvitec.util.IEResource","6",null));
		
		sort_attr=webject.paramValue("SORTBY",null);

		String pValue=webject.paramValue("SORTED",null);
		if(pValue!=null && pValue.equalsIgnoreCase("DESC"))
			ascending=false;
		
		pValue=webject.paramValue("CASE_IGNORE",null);
		if(pValue!=null && (pValue.equalsIgnoreCase("true") || pValue.equalsIgnoreCase("yes")))
			caseSensitive=false;

		pValue=webject.paramValue("COMPARISON",null);
		if(pValue!=null && pValue.equalsIgnoreCase("numeric"))
			numericSort=true;

		validateInputGroups(task,2);

		Enumeration e=task.getInputGroups();
		String groupInName=webject.paramValue("GROUP_IN", null);
		Group groupIn=(Group)e.nextElement(); //Position 0
		// groupOut starts as the first input group itself. A deep clone replaces it only when
		// GROUP_IN and GROUP_OUT differ ignoring case, and only then do appended elements go to a
		// separate group object.
		Group groupOut = groupIn;

		//If in name and out names match, merge all groups into the first input group
		if (!groupInName.equalsIgnoreCase(groupOutName))
		    groupOut = groupIn.deepClone();

		Enumeration elements;
		// Elements of the second and later input groups are appended in enumeration order after
		// the first group's elements, with no duplicate check.
		while(e.hasMoreElements())
		    {
			Group groupX = (Group)e.nextElement();
			elements = groupX.getElements();
	        while(elements.hasMoreElements())
		        groupOut.addElement((Element)elements.nextElement());
		    }
		
		// The sort takes its direction from SORTED, uses the CASE_IGNORE and COMPARISON settings,
		// and passes an empty string as the undefined value.
		if (sort_attr != null)
		    sortGroup(groupOut,0,groupOut.getElementCount()-1,sort_attr,"",caseSensitive,numericSort,ascending);

		groupOut.setName(groupOutName);
		groupOut.setType(1);
		String className=webject.paramValue("CLASS",null);
		if(className!=null)	groupOut.setClassName(className);
		Task ti=new Task();
		ti.addVdb(groupOut);
		return(ti);
		}
	}
