package com.lorvitec.webject.grp;

import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;

import java.util.Enumeration;

/**
 * Purpose
 *
 * <p>
 * To alter existing GROUP attributes.
 *
 * <p>
 * Input
 *
 * <p>
 * A single group containing any number of elements which have any number of
 * attributes.
 *
 * <p>
 * Output
 *
 * <p>
 * A group containing any number of output elements which have any number of
 * output attributes.
 *
 * <p>
 * Parameters
 * <DL>
 *
 * <DT>
 * {@link com.lorvitec.object.factory.Webject#GROUPIN}
 * <DT>
 * {@link com.lorvitec.object.factory.Webject#GROUPOUT}
 * <DT> CLASS
 *
 * <DT> RENAME
 *
 * </DL>
 */
public class ChangeGroup extends GroupWebject {
   /**
    * Runs the webject against the parent task.
    *
    * @param t the parent task.
    * @exception GroupWebjectException if a processing error occurs.
    */
	@Override
	public Task invoke(Task t)
		throws GroupWebjectException
	{
		Group          rg        = null;              // Result Group
		Group          tg1       = null;              // In Group
		String         tabName1  = null;              // In Group Name
		String         tabName2  = null;              // Out Group Name
		Enumeration    renameVec = null;              // Rename strings
		Enumeration    e         = null;
		Element        tele;

		Webject wj = t.getWebject();


		// GROUP_IN -- Default value - None
		if ((tabName1 = wj.paramValue("GROUP_IN", null)) == null) {
			throw new GroupWebjectException (wj,
			                            "com.lorvitec.util.IEResource", "4", null);
		}

		// GROUP_OUT -- Default value is GROUP_IN
		tabName2 = wj.paramValue("GROUP_OUT", tabName1);

		// RENAME
		renameVec = wj.paramValues("RENAME");
		if (!renameVec.hasMoreElements()) {
			throw new GroupWebjectException (wj,
			                            "com.lorvitec.util.IEResource", "29", null);                    
		} 
        
        // get input group(s)
        validateInputGroups(t, 1);
        
        tg1 = t.getGroupIn();

		// Matching input and output names, ignoring case, rename the input group in place;
		// otherwise a deep clone is changed and the input stays unchanged.
		if (tabName1.equalsIgnoreCase(tabName2)) {
			rg = tg1; // Rename a grp. Do Not leave an original grp.
		} else {
			rg = tg1.deepClone();  // Keep both grps in out task
		}


		while (renameVec.hasMoreElements()) {
			String s = (String) renameVec.nextElement();

			int eqpos = s.indexOf('=');
			// An "=" in first position means an empty old name, which is rejected like a missing
			// "=".
			if (eqpos <= 0) {
				Object[] args = {s};
				throw new GroupWebjectException (wj,
							 "com.lorvitec.util.IEResource", "30", args);                    
			}

			String oldnm = s.substring(0, eqpos);
			String newnm = s.substring(eqpos+1);
			int oldnmLen = oldnm.length();
			int newnmLen = newnm.length();
			// Both sides of each RENAME must be wrapped in single quotes and hold at least one
			// character inside them, as in 'old'='new'.
			if (oldnmLen < 3 || oldnm.charAt(0) != '\'' ||
			    oldnm.charAt(oldnmLen-1) != '\'' ||
			    newnmLen < 3 || newnm.charAt(0) != '\'' ||
			    newnm.charAt(newnmLen-1) != '\'' ) {
					Object[] args = {s};
					throw new GroupWebjectException (wj,
					                     "com.lorvitec.util.IEResource", "30", args);                    
			}

			oldnm = oldnm.substring(1, oldnm.length()-1);
			newnm = newnm.substring(1, newnm.length()-1);

                        int rowNum=0;
			e = rg.getElements();
			while (e.hasMoreElements()) {
				tele = (Element) e.nextElement();
				Enumeration atts = tele.getAtts();
				while (atts.hasMoreElements()) {
					Att att = (Att) atts.nextElement();
					// Matching ignores case, and only the first matching attribute of each element
					// is renamed.
					if (att.getName().equalsIgnoreCase(oldnm)) {
						// Rename att'r in the temp tab.
						att.setName(newnm);
						break;
					}
				}
                            rowNum++;
                        }
		}

		// TYPE -- 1 for type table
		rg.setName(tabName2);
		// Type 1 marks the result as a type table.
		rg.setType(1);

		String clName = wj.paramValue("CLASS", null);
		// Without CLASS the group keeps its current class name.
		if (clName != null)         rg.setClassName(clName);
	        else                        rg.setClassName(rg.getClassName());

		Task outBuffer = new Task();
		outBuffer.addVdb(rg);
		return outBuffer;
	} // invoke
} // ChangeGroup
