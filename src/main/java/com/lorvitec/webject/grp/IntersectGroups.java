/*
 * Intersects two input groups: the result keeps those elements of the first group for which some
 * element of the second group has equal values on every INTERSECTBY attribute. Comparison is
 * case-sensitive text by default, case-insensitive with CASE_IGNORE, or numeric with
 * COMPARISON=numeric. The same choices drive the optional SORTBY reordering of the result, which
 * otherwise keeps the first group's order. The result group is returned alone in a new Task.
 */
package com.lorvitec.webject.grp;

import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;

import java.util.Enumeration;
import java.util.Vector;

public class IntersectGroups extends GroupWebject {
	@Override
	public Task invoke(Task inTask) throws GroupWebjectException {
		String outName = null;
		String className = null;
        boolean caseSensitive = true;
        boolean numericSort = false;
        boolean ascending = true;
		Webject webject = inTask.getWebject();
		// determine name of output group
		if ((outName = webject.paramValue("GROUP_OUT", null)) == null)
			throw new GroupWebjectException(webject, RESOURCE, "6", null);
		
		// determine if has sort
		String sortStr = null;

	      if (webject.paramValue("INTERSECTBY", null) == null) {
	           throw new GroupWebjectException(webject, RESOURCE, "39",  null);
		}

		String sortBy = webject.paramValue("SORTBY", null);

        // Only SORTED=DESC changes the order, and it matters only when SORTBY is given; any other
        // value sorts ascending.
        if ((sortStr = webject.paramValue("SORTED", null)) != null) {
            if (sortStr.equalsIgnoreCase("DESC"))
                ascending = false;
        }


        if ((sortStr = webject.paramValue("CASE_IGNORE", null)) != null) {
            if (sortStr.equalsIgnoreCase("true") || sortStr.equalsIgnoreCase("yes"))
                caseSensitive = false;
        }


        if ((sortStr = webject.paramValue("COMPARISON", null)) != null) {
            if (sortStr.equalsIgnoreCase("numeric"))
                numericSort = true;
        }	
		// Exactly two GROUP_IN values are required, and each must name an existing group.
		validateInputGroups(inTask, 2);

        Enumeration igroups = inTask.getInputGroups();

        // List 0 holds the attribute names looked up on the first group's elements and list 1
        // holds those for the second. An INTERSECTBY value a=b compares a in the first group with
        // b in the second, while a plain name is used on both sides.
        Vector compareLists = createCompareLists("INTERSECTBY", webject);

        // the result group and the two input groups to intersect
        Group newGrp = new Group();
        Group mapGrp1 = (Group)igroups.nextElement();
        Group mapGrp2 = (Group)igroups.nextElement();
        Element gEle1, gEle2;
        Vector attList1, attList2;
        int cmpVal;
        boolean addit = true;

	    // build result group from the elements of the first group found in the second
        for (int i = 0 ; i < mapGrp1.getElementCount() ; i++) {
            gEle1 = mapGrp1.getElementAt(i);
            addit = false;
            // compare yields INBOTH only when every listed attribute is equal. Matching therefore
            // stops at the first fully equal element, and each first-group element is added at
            // most once however many partners it has.
            for (int j = 0 ; j < mapGrp2.getElementCount() ; j++) {
                attList1 = (Vector)compareLists.elementAt(0);
                attList2 = (Vector)compareLists.elementAt(1);
                gEle2 = mapGrp2.getElementAt(j);
                cmpVal = compare(gEle1, gEle2, attList1, attList2, numericSort, caseSensitive);
                if (cmpVal == INBOTH) {
                    addit = true;
                    break;
                } else if (cmpVal == ATTNOEXISTONE) {
                    throw new GroupWebjectException(webject, RESOURCE, "181", null);
                } else if (cmpVal == ATTNOEXISTTWO) {
                    throw new GroupWebjectException(webject, RESOURCE, "182", null);
                }
            }
            if (addit) {
                newGrp.addElement(gEle1);
            }
        }
        
        // Elements lacking the SORTBY attribute get it added with an empty value. A non-empty
        // result in which no element has the attribute throws.
        if (sortBy != null) {
            sortGroup(newGrp,
                      0,
                      newGrp.getElementCount() - 1,
                      sortBy,
                      "",
                      caseSensitive,
                      numericSort,
                      ascending);
        }

        // Set the name of the group and the type
        newGrp.setName(outName);
        newGrp.setType(1);
	    // When CLASS is absent, no class name is set here.
	    if ((className = webject.paramValue("CLASS", null)) != null) {
	        newGrp.setClassName(className);
	    } 
	    Task taskout = new Task();
	    taskout.addVdb(newGrp);

		return taskout;
	}
}
