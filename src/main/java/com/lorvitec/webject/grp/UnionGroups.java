package com.lorvitec.webject.grp;

import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Webject that merges two groups into one, keeping elements of the first group and dropping
 * elements of the second group whose keys match.
 */
public class UnionGroups extends GroupWebject {
	
	/**
	 * Runs the UnionGroups Webject.
	 *
	 * @param webjectTask Contains an input task with two input groups.
	 *
	 * @return A Task object containing one Group object that contains
	 * the elements from both input groups, where elements of the second group
	 * whose keys match an element of the first group are left out.
	 */
	@Override
	public Task invoke(Task webjectTask) throws GroupWebjectException
	{		
		int					i;
		Element				aEle = null;
		Element				bEle = null;
		Group 				aGroup = null;
		Group 				bGroup = null;
		Group 				outGroup = null;
		Vector				compBy = null;
		String				sortBy = null;
		boolean				unionByCase = true;
		boolean				unionByNum = false;
		boolean				ascending = true;
		
		// Get the Webject params the Webject object carries from the job
		Webject webject = webjectTask.getWebject();
		String outputName = webject.paramValue("GROUP_OUT", null);
		if (outputName == null)
			throw new GroupWebjectException(webject, "com.lorvitec.util.IEResource", "6", null);

		String compByStr = webject.paramValue("UNIONBY", null);
		if (compByStr == null)
			throw new GroupWebjectException(webject, "com.lorvitec.util.IEResource", "40", null);

		String tmpStr;
		sortBy = webject.paramValue("SORTBY", null);
		if ((tmpStr = webject.paramValue("SORTED", null)) != null)
			if (tmpStr.equalsIgnoreCase("DESC"))
				ascending = false;
			
		if ((tmpStr = webject.paramValue("CASE_IGNORE", null)) != null)
			if (tmpStr.equalsIgnoreCase("true") || tmpStr.equalsIgnoreCase("yes"))
				unionByCase = false;

		if ((tmpStr = webject.paramValue("COMPARISON", null)) != null)
			if (tmpStr.equalsIgnoreCase("numeric"))
				unionByNum = true;

		validateInputGroups(webjectTask, 2);
		Enumeration inputGroups = webjectTask.getInputGroups();
		// Deep clones are made because the second group is shrunk during the merge and both are
		// re-sorted, and the task's input groups must not be changed.
		aGroup = ((Group) inputGroups.nextElement()).deepClone();
		bGroup = ((Group) inputGroups.nextElement()).deepClone();

		compBy = createCompareLists("UNIONBY", webject);
		
		// Sort the two input groups so we can compare them in parallel
		// on the rest of the webject logic.
		sortGroup(aGroup, 0, aGroup.getElementCount()-1, 
					(String)((Vector)compBy.elementAt(0)).firstElement(),
					"", unionByCase, unionByNum, true);
		outGroup = new Group();
		int aEleCount = aGroup.getElementCount();
		sortGroup(bGroup, 0, bGroup.getElementCount()-1, 
					(String)((Vector)compBy.elementAt(1)).firstElement(),
					"", unionByCase, unionByNum, true);

		for (i = 0; i < aEleCount; i++)
		{
			int result2 = 0;
			aEle = aGroup.getElementAt(i);
			int bEleCount = bGroup.getElementCount();
			for (int j = 0; j < bEleCount; j++)
			{
				bEle = bGroup.getElementAt(j);
				result2 = compare(aEle,bEle,(Vector)compBy.elementAt(0), (Vector)compBy.elementAt(1),unionByNum, unionByCase);
				if(result2 == ATTNOEXISTONE)
				{	
					throw new GroupWebjectException(webject, "com.lorvitec.util.IEResource","189", null);
				}
				else if(result2 == ATTNOEXISTTWO)
				{
					throw new GroupWebjectException(webject, "com.lorvitec.util.IEResource","190", null);
				}
				else if(result2 == INONEFIRSTKEY)
				{
					// A sorts before B. Add aEle to outgroup.
					outGroup.addElement(aEle);
					// A is smaller than the current B, so no later B can match it. Breaking here
					// leaves result2 at INONEFIRSTKEY, so A is not added twice below.
					break;
				}
				else if(result2 == INSECOND)
				{
					// Since A and B are sorted, if A > B then we know that we have passed B 
					// in A and now B belongs after some optional elements and before A.  So,
					// we add B to the output and carry on.
					outGroup.addElement(bEle);
					bGroup.removeElement(bEle);
					// The removal shifts the next B into index j, so j and the count step back to
					// examine it.
					j--;
					bEleCount--;
				}
				else if(result2 == INBOTH)
				{
					// A has a key that matches B.
					outGroup.addElement(aEle);
					
					// Add the following elements of A with the same key and skip past them.
					int newVal = i + 1;
					// The bound stops one short of the last index, so a duplicate that is the last
					// element of A is not skipped here and is visited again by the outer loop.
					while (newVal < aGroup.getElementCount() - 1)
					{
						Element nextAEle = aGroup.getElementAt(newVal);
						if (compare(aEle,nextAEle,(Vector)compBy.elementAt(0),(Vector)compBy.elementAt(0),unionByNum, unionByCase) == INBOTH)
						{
							outGroup.addElement(nextAEle);
							newVal++;
						}
						else
							break;
					}
					
					// Since A and B are equal, we want to throw away all non unique elements of B to prevent the possibility of multiple
					// "sets" of either A or B matching each other.
					
					bGroup.removeElement(bEle);
					bEleCount--;

					// The outer loop resumes after the A elements already output.
					i = newVal - 1;
					if (bEleCount == 0)
						break;

					int newCount = j;
					// Matching duplicates of B at index j are dropped, which keeps a second set of
					// B from pairing with the next A.
					while (newCount < bGroup.getElementCount())
					{
						Element nextBEle = bGroup.getElementAt(newCount);
						if (compare(bEle,nextBEle,(Vector)compBy.elementAt(1),(Vector)compBy.elementAt(1),unionByNum, unionByCase) == INBOTH)
						{
							bGroup.removeElement(nextBEle);
						}
						else
							break;
					}
					break;
				}
			}
			// A is still added when B ran out without a decision, including when B was empty and
			// result2 stayed 0.
			if (result2 == CONTINUE || result2 == INONE || result2 == INSECOND)
			{				
				outGroup.addElement(aEle);
			}
		}

		// Append the elements of B that are left.
		for (Enumeration remainElems = bGroup.getElements(); remainElems.hasMoreElements(); ) {
			outGroup.addElement((Element)remainElems.nextElement());
		}

		// Resort the output group if a sort field was specified.
		if (sortBy != null) {
			// The merge leaves elements in key order. Any other order is applied only when SORTBY
			// is given.
			sortGroup(outGroup, 0, outGroup.getElementCount()-1,
						sortBy, "", unionByCase, unionByNum, ascending);
		}

		// Store the new Group with the appropriate name
		outGroup.setName(outputName);
		outGroup.setType(1);
		String className  = webject.paramValue("CLASS", null);
		if (className != null)
			outGroup.setClassName(className);
		
		Task t = new Task();
		t.addVdb(outGroup);
		return t;
	}
}
