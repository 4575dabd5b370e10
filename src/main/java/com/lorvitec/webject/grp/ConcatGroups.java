package com.lorvitec.webject.grp;

import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;

import java.util.Enumeration;

public class ConcatGroups extends GroupWebject {
	@Override
	public Task invoke(Task t) throws GroupWebjectException {
		Group            outGroup, inGroup;
		String           src;
		Enumeration      e        = null;

		Webject wj = t.getWebject();

		// GROUP_OUT
		// a group name is a required parameter
		String outName = wj.paramValue("GROUP_OUT");
		if(outName.equals("")) {
		    throw new GroupWebjectException (wj,
		                     "com.lorvitec.util.IEResource", "6", null);
		}

		outGroup = new Group(outName);

		// GROUP_IN
		// a group name is a required parameter
		src = wj.paramValue("GROUP_IN");
		// When GROUP_OUT names the first GROUP_IN, that existing group is appended to in place
		// instead of a new group being built.
		if(src.equalsIgnoreCase(outName)) {
			// Merge with the existing group
			outGroup = t.getVdb(src);
			if(outGroup == null) {
			    throw new GroupWebjectException (wj,
						 "com.lorvitec.util.IEResource", "64", new Object[]{src});
			}
		} else if(src.equals("")) {
			 throw new GroupWebjectException (wj,
					 "com.lorvitec.util.IEResource",  "62", null);
		}

		// Append all groups to the out group
		// concat with the itself will be ignored.
		e = wj.paramValues("GROUP_IN");
		int count = 0;
		while(e.hasMoreElements()) { 
			count ++;
			src = (String) e.nextElement();
			// Only the first GROUP_IN is skipped when it equals the output name; later repeats of
			// the output name are appended, so its elements can be added again.
			if(!(src.equalsIgnoreCase(outName) && count < 2)) {
			    inGroup = t.getVdb(src);
			    if(inGroup == null) {
			         throw new GroupWebjectException (wj,
			         "com.lorvitec.util.IEResource", "64", new Object[]{src});
			    }
			    Enumeration ele = inGroup.getElements();
			    while(ele.hasMoreElements()) {
				// Elements are added as they are, not copied, so the output shares them with the
				// input groups.
				outGroup.addElement((Element) ele.nextElement());
			    }
			 }
		}

		// CLASS
		String clName = wj.paramValue("CLASS");
		if(!clName.equals("")) {
			outGroup.setClassName(clName);
		}

		// TYPE -- 1 for type table
		outGroup.setType (1);

		Task outBuffer = new Task();
	    outBuffer.addVdb(outGroup);
		return outBuffer;
	} // invoke
} // ConcatGroups
