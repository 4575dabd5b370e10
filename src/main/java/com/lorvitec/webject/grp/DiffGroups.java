package com.lorvitec.webject.grp;

import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Purpose
 *
 * <p>
 * Finds the differences between two vdbs. Both lists are sorted before they
 * are compared. The elements representing different objects are put into a
 * single resultant list.
 *
 * <p>
 * Input
 *
 * <p>
 * Two groups containing any number of string elements.
 *
 * <p>
 * Output
 *
 * <p>
 * A group containing elements from the first input group which do not exist in
 * the second group.
 *
 * <p>
 * Parameters:
 * <DL>
 * <DT>
 * {@link com.lorvitec.object.factory.Webject#CASEIGNORE}
 * <DT>
 * {@link com.lorvitec.object.factory.Webject#COMPAR}
 * <DT>
 * {@link com.lorvitec.object.factory.Webject#SORTED}
 * </DL>
 */
public class DiffGroups extends GroupWebject {
   /**
    * Runs the webject against the parent task.
    *
    * @param t the parent task.
    * @exception GroupWebjectException if a processing error occurs.
    */
    @Override
    public Task invoke(Task t)
     throws GroupWebjectException {
        Group          vdb1, vdb2, toVdb;
        String         caseIgnore, comparison, sorted;

        Enumeration e1 = null;
        int vdbEleIndex = 0;
        int idx1 = 0;

        boolean caseSensitive = true;
        boolean comp_int = false;
        boolean ascendingOrder = true;

        Webject wj = t.getWebject();

        // DIFFBY
        String paramName = wj.paramValue("DIFFBY", null);
        if(paramName == null) {
              throw new GroupWebjectException (wj,
				"com.lorvitec.util.IEResource", "31", null);
        }
        String sortbyValue = wj.paramValue("SORTBY", null);

        // By default we assume 'SORTED ASC'.
        sorted = wj.paramValue("SORTED", null);
        if(sorted != null) {
          if(sorted.equalsIgnoreCase("DESC")) {
              ascendingOrder = false;
          }
        }

        caseIgnore = wj.paramValue("CASE_IGNORE", null);
        if(caseIgnore != null) {
          if(caseIgnore.equalsIgnoreCase("true") ||
             caseIgnore.equalsIgnoreCase("yes")) {
             // CASE_IGNORE set to true or yes turns case-sensitive comparison off; the default is
             // case-sensitive.
             caseSensitive = false;
          }
        }

        comparison = wj.paramValue("COMPARISON", null);
        if(comparison != null) {
          if(comparison.equalsIgnoreCase("numeric")) {
              comp_int = true;
          }
        }

        // GROUP_OUT
        String outGroupName = wj.paramValue("GROUP_OUT", null);
        if(outGroupName == null) {
              throw new GroupWebjectException (
				"com.lorvitec.util.IEResource", "32", null);
        }
        
        // get input group(s)
        validateInputGroups(t, 2);

        e1 = t.getInputGroups();

        vdb1 = (Group) e1.nextElement();
        // CLONE VDB1
        vdb1 = vdb1.deepClone();
        
        vdb2 = (Group) e1.nextElement();
        // CLONE VDB2
        vdb2 = vdb2.deepClone();

        Vector v2 = createCompareLists("DIFFBY", wj);
        // Both groups are sorted ascending on the first DIFFBY attribute of each list before the
        // merge-style comparison below.
        sortGroup(vdb1,0, (vdb1.getElementCount()-1), (String) ((Vector)
                      v2.elementAt(0)).firstElement(), "", caseSensitive,
                      comp_int, true );

        toVdb = new Group();

        sortGroup(vdb2, 0, (vdb2.getElementCount()-1), (String) ((Vector)
                       v2.elementAt(1)).firstElement(), "", caseSensitive,
                       comp_int, true );

	// From here idx1 is 1, so the second group is compared using the second compare list.
	idx1++;
        for(int i = 0; i < vdb1.getElementCount() ; i++) {
            int compResult=0;
            Element tele1 = vdb1.getElementAt(i);

            int elmCnt = vdb2.getElementCount();
            vdbEleIndex = 0;
            while(vdbEleIndex < elmCnt) {
                Element tele2 = vdb2.getElementAt(vdbEleIndex);

                compResult =  compare(tele1, tele2, (Vector) v2.elementAt(0),
                                      (Vector) v2.elementAt(idx1), comp_int,
                                       caseSensitive);

                // ATTNOEXISTONE and ATTNOEXISTTWO are compare failures and stop the webject.
                if(compResult == ATTNOEXISTONE) {
                 throw new GroupWebjectException (wj, "com.lorvitec.util.IEResource",
                                       "187", null);

                } else if (compResult == ATTNOEXISTTWO) {
                  throw new GroupWebjectException (wj, "com.lorvitec.util.IEResource",
					"188", null);
                }

                // INONEFIRSTKEY adds the current first-group element and stops scanning the second
                // group for it.
                if (compResult == INONEFIRSTKEY) {
                    toVdb.addElement(tele1);
                    break;
                }
                // INSECOND removes the second-group element; the index decrement cancels the
                // increment below so the next element, now at the same index, is checked.
                if (compResult == INSECOND) {
                    // Drop this element of the second list and stay at the same index
                    vdb2.removeElement(tele2);
                    vdbEleIndex--;
                    elmCnt--;
                }
                if (compResult != INBOTH) {
                    vdbEleIndex++;
                    continue;
                }

                // Matched: skip the following equal elements of the first list
                int vdb1EleIndex = i+1;
		    boolean sameQuantElemExist = true;
                while(vdb1EleIndex <= (vdb1.getElementCount() - 1) && 
                      sameQuantElemExist) {
		     if (compare(tele1, vdb1.getElementAt(vdb1EleIndex), 
                                (Vector) v2.elementAt(0), 
                                (Vector) v2.elementAt(0), comp_int, 
                                caseSensitive)==INBOTH){
                                vdb1EleIndex++;
		     } else {
			sameQuantElemExist = false;
		     }
               }

               vdb2.removeElement(tele2);
               elmCnt = elmCnt - 1;
               // The loop increment then resumes at the first element that differs, so duplicates
               // such as three equal rows matched once are all dropped.
               i=vdb1EleIndex-1;
               break;
            }// while(vdbEleIndex < elmCnt)

            // An element is also kept if the second-group scan ended with CONTINUE, INONE or INSECOND,
            // including when the second group was empty, where compResult stays 0.
            if (compResult == CONTINUE || compResult == INONE || compResult == INSECOND) {
                toVdb.addElement(tele1);
            }
        }

        // The output is re-sorted only when SORTBY is given, in the order from SORTED, which
        // defaults to ascending.
        if ( sortbyValue != null ) {
            sortGroup(toVdb,0, (toVdb.getElementCount()-1), sortbyValue, "",
	              	caseSensitive, comp_int, ascendingOrder );
        }

        toVdb.setName(outGroupName);
        toVdb.setType (1);

        String clName = wj.paramValue("CLASS", null);
        if(clName != null) toVdb.setClassName(clName);

        Task outBuffer = new Task();
	outBuffer.addVdb(toVdb);
        return outBuffer;
    } // invoke


} // DiffGroups
