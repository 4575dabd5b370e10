package com.lorvitec.webject.grp;

import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Webject that outputs the elements of either group whose keys have no match in the other, that
 * is, the symmetric difference of the two groups.
 */
public class XorGroups extends GroupWebject {
	
	public XorGroups() {
	}

	/**
	 * Runs the XorGroups Webject.
	 *
	 * @param webjectTask Contains an input task with two input groups.
	 *
	 * @return A Task object containing one Group object that contains
	 * the elements of both input groups whose keys have no match in the
	 * other group.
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
		String				sortBy = null;
		boolean				xorByCase = true;
		boolean				xorByNum = false;
		boolean				ascending = true;

		// Get the Webject params the Webject object carries from the job
		Webject webject = webjectTask.getWebject();
		String outputName = webject.paramValue("GROUP_OUT", null);
		if (outputName == null)
			throw new GroupWebjectException(webject, "com.lorvitec.util.IEResource", "6", null);

		String	compByStr = webject.paramValue("XORBY", null);
		if (compByStr == null)
			throw new GroupWebjectException(webject, "com.lorvitec.util.IEResource", "41", null);

		String tmpStr;
		sortBy = webject.paramValue("SORTBY", null);
		if ((tmpStr = webject.paramValue("SORTED", null)) != null)
			if (tmpStr.equalsIgnoreCase("DESC"))
				ascending = false;
			
		if ((tmpStr = webject.paramValue("CASE_IGNORE", null)) != null)
			if (tmpStr.equalsIgnoreCase("true") || tmpStr.equalsIgnoreCase("yes"))
				xorByCase = false;

		if ((tmpStr = webject.paramValue("COMPARISON", null)) != null)
			if (tmpStr.equalsIgnoreCase("numeric"))
				xorByNum = true;

		validateInputGroups(webjectTask, 2);
		Enumeration inputGroups = webjectTask.getInputGroups();
		aGroup = ((Group) inputGroups.nextElement()).deepClone();
		// Both groups are deep-cloned because the second group is trimmed in place during the
		// walk.
		bGroup = ((Group) inputGroups.nextElement()).deepClone();

		Vector comparison = createCompareLists("XORBY", webject);		
		
		// Sort the two input groups so we can compare them in parallel
		// on the rest of the webject logic.
		sortGroup(aGroup, 0, aGroup.getElementCount()-1, (String)((Vector)comparison.elementAt(0)).firstElement(),
					"", xorByCase, xorByNum, true);
		outGroup = new Group();
		int aEleCount = aGroup.getElementCount();
		sortGroup(bGroup, 0, bGroup.getElementCount()-1, (String)((Vector)comparison.elementAt(1)).firstElement(),
					"", xorByCase, xorByNum, true);

		for (i = 0; i < aEleCount; i++)
		{
			int result2 = 0;
			aEle = aGroup.getElementAt(i);
			int bEleCount = bGroup.getElementCount();
			for (int j = 0; j < bEleCount; j++)
			{
				bEle = bGroup.getElementAt(j);
				result2 = compare(aEle,bEle,(Vector)comparison.elementAt(0), (Vector)comparison.elementAt(1),xorByNum, xorByCase);
				if(result2 == ATTNOEXISTONE)
					throw new GroupWebjectException(webject, "com.lorvitec.util.IEResource","185", null);
				else if(result2 == ATTNOEXISTTWO)
					throw new GroupWebjectException(webject, "com.lorvitec.util.IEResource","186", null);
				else if(result2 == INONEFIRSTKEY)
				{
					// A sorts before B. Add aEle to outgroup.
					outGroup.addElement(aEle);
					// Breaking leaves result2 at INONEFIRSTKEY, so the check after the loop does not add A a
					// second time.
					break;
				}
				else if(result2 == INSECOND)
				{
					// Since A and B are sorted, if A > B then we know that we have passed B 
					// in A and now B belongs after some optional elements and before A.  So,
					// we add B to the output and carry on.
					outGroup.addElement(bEle);
					bGroup.removeElement(bEle);
					// After the removal the next B moves into index j, so the index is stepped
					// back.
					j--;
					bEleCount--;
				}
				else if(result2 == INBOTH)
				{
					// A has a key that matches B, so neither is added to the output.
					
					// We don't want to add anything else to the output that matches this, so increment i.
					int newVal = i + 1;
					// The bound includes the last index of A, so no trailing duplicate of a matched
					// key reaches the output later.
					while (newVal < aGroup.getElementCount() && 
							compare(aEle,aGroup.getElementAt(newVal),(Vector)comparison.elementAt(0),(Vector)comparison.elementAt(0),
							xorByNum, xorByCase) == INBOTH)
						newVal++;
					
					// Since A and B are equal, we want to throw away all non unique elements of B to prevent the possibility of multiple
					// "sets" of either A or B matching each other.
					
					bGroup.removeElement(bEle);
					bEleCount--;

					// The outer loop continues past the matched A elements, none of which are
					// output.
					i = newVal - 1;
					if (bEleCount == 0)
						break;

					int newCount = j;
					// The elements of B after a match that carry the same key are removed, so they
					// never appear in the output.
					while (newCount < bGroup.getElementCount()) {
						Element nextBEle = bGroup.getElementAt(newCount);
						if (compare(bEle,nextBEle,(Vector)comparison.elementAt(1),(Vector)comparison.elementAt(1),
							xorByNum, xorByCase) == INBOTH)
							bGroup.removeElement(nextBEle);
						else
							break;
					}
					
					break;
				}
			}
			// INBOTH adds nothing, because a matched key is excluded from both sides.
			if (result2 == CONTINUE || result2 == INONE || result2 == INSECOND)
			{				
				outGroup.addElement(aEle);
			}
		}

		// Append the elements of B that are left.
		for (Enumeration remainElems = bGroup.getElements(); remainElems.hasMoreElements(); )
			outGroup.addElement((Element)remainElems.nextElement());

		// Resort the output group if a sort field was specified.
		if (sortBy != null)
		{
			// The output is re-sorted only when SORTBY is given, and DESC in SORTED reverses the
			// order.
			sortGroup(outGroup, 0, outGroup.getElementCount()-1,
						sortBy, "", xorByCase, xorByNum, ascending);
		}

		// Store the new Group with the appropriate name
		outGroup.setName(outputName);
		outGroup.setType(1);
		String className = webject.paramValue("CLASS", null);
		if (className != null)
			outGroup.setClassName(className);
		
		Task t = new Task();
		t.addVdb(outGroup);
		return t;
	}
}
