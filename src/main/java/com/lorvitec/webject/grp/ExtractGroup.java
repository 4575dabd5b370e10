package com.lorvitec.webject.grp;

import com.lorvitec.object.IeNode;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

/**
 * Purpose
 *
 * <p>
 * Obtains the offset specified by ELEMENT_OFFSET and number of elements
 * specified by ELEMENT_COUNT from the input group.
 *
 * <p>
 * Input
 *
 * <p>
 * A group containing any number of input elements which have any number of
 * input attributes.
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
 * <DT>
 * {@link com.lorvitec.object.factory.Webject#GROUPOUT}
 * <DT>
 * {@link com.lorvitec.object.factory.Webject#CLASS}
 * <DT>
 * {@link com.lorvitec.object.factory.Webject#EXTRACT}
 * <DT>
 * {@link com.lorvitec.object.factory.Webject#ELEMOFF}
 * <DT>
 * {@link com.lorvitec.object.factory.Webject#ELEMCNT}
 * <DT>
 * {@link com.lorvitec.object.factory.Webject#EXTRACTMODE}
 * </DL>
 */
public class ExtractGroup extends GroupWebject {
   /**
    * Runs the webject against the parent task.
    *
    * @param t the parent task.
    * @exception GroupWebjectException if a processing error occurs.
    */
    @Override
    public Task invoke(Task t)
     throws GroupWebjectException {

	Group         vdb1;
        Group         vdb2;
        String        clname; 
        int           element_offset;
        int           element_count;

        Webject wj = t.getWebject();

        // GROUP_OUT -- required
        String outGroupName = wj.paramValue("GROUP_OUT");
        if(outGroupName.equals("")) {
			throw new GroupWebjectException(wj,
			  "com.lorvitec.util.IEResource", "6", null);		
        }
        vdb2 = new Group(outGroupName);

        // get input group(s)
        validateInputGroups(t, 1);
        
        vdb1 = t.getGroupIn();

        String elOffSt = wj.paramValue("ELEMENT_OFFSET");
        String elCntSt = wj.paramValue("ELEMENT_COUNT");
        Enumeration extract = wj.paramValues("EXTRACT");
        String emode = wj.paramValue("EXTRACT_MODE");
        
        // At least one of EXTRACT, ELEMENT_OFFSET or ELEMENT_COUNT must be given.
        if(!extract.hasMoreElements() && elOffSt.equals("") 
        && elCntSt.equals("")) {
            throw new GroupWebjectException(wj, "com.lorvitec.util.IEResource", "38", null);
        }
        
        // An empty EXTRACT_MODE means "MATCH"; anything other than "MATCH"
        // or "NOMATCH" is rejected.
        boolean matchPatternQ = (!emode.equals("") && !emode.equalsIgnoreCase("MATCH"))?false:true;
        if (!matchPatternQ) {
        	if (!emode.equalsIgnoreCase("NOMATCH")) {
        		throw new GroupWebjectException(wj, "com.lorvitec.util.IEResource", "117",
        				new Object [] {"EXTRACT_MODE", emode});
        	}
        }

        element_offset = 0;
        if(!elOffSt.equals("")) {
            // Non-numeric offset or count values throw NumberFormatException.
            element_offset = Integer.parseInt(elOffSt);
        }
        int vdb1Max = vdb1.getElementCount();
        element_count = vdb1Max;
        if(!elCntSt.equals("")) {
            element_count = Integer.parseInt(elCntSt);
        }

        Vector specs = new Vector(4);
        while(extract.hasMoreElements()) {
            specs.addElement(extract.nextElement());
        }

        // Copies at most element_count elements starting at element_offset; for example offset 2
        // and count 3 on 10 elements copies indexes 2, 3 and 4. A count of zero or less copies
        // nothing.
        for (int i = element_offset; i<vdb1Max && element_count > 0; i++) {
            Element vdb1Elm = vdb1.getElementAt(i);
            element_count--;
	    Element newElement = new Element();
            Enumeration e2 = specs.elements();
            if (e2.hasMoreElements()) {

            	if (matchPatternQ) {
            		while(e2.hasMoreElements()) {
            			String key = (String) e2.nextElement();
            			Att a = vdb1Elm.getAtt(key);
            			if ( a != null ) {
            				// MATCH copies deep clones of only the named attributes; names with no
            				// attribute are ignored.
            				newElement.addAtt(a.deepClone());
            			}
            		} 
                } else {
                	// If we are doing NOMATCH, we must copy all atts of this
                	// node that are not a member of the spec set.
                	IeNode nd = vdb1Elm.getNode();
                	HashSet attMap = new HashSet(nd.getAttCount());
                	// Create map of attr names to use to exclude from output
                	// element.
            		while(e2.hasMoreElements()) {
            			// NOMATCH excludes names ignoring case and copies the remaining attributes
            			// without cloning, so they are shared with the input.
            			attMap.add(((String) e2.nextElement()).toLowerCase());
            		} 
                	// Copy any att to new element if it is NOT a member of attMap.
                	Enumeration elmAtts = vdb1Elm.getAtts();
                	while (elmAtts.hasMoreElements()) {
                		Att att = (Att) elmAtts.nextElement();
                		if (!attMap.contains(att.getName().toLowerCase())) {
                			newElement.addAtt(att);
                		}
                	}
                }
                IeNode nd = newElement.getNode();
                int natt = nd.getAttCount();
                // Elements left with no attributes are dropped when specs are given.
                if(natt > 0) vdb2.addElement(newElement);            
            } else {
            	// Special case when no specs present, copy attrs.
                Enumeration atts = vdb1Elm.getAtts();
                while(atts.hasMoreElements()) {
                    Att att = (Att)atts.nextElement();
                    newElement.addAtt(att);
                }
                // Without EXTRACT every element in range is kept whole, even with no attributes,
                // and its attributes are shared rather than cloned.
                vdb2.addElement(newElement);
            }
        } 

        vdb2.setType(1);

        // Get an optional CLASS parameter
        clname = wj.paramValue("CLASS");

        if(!clname.equals("")) {
            vdb2.setClassName(clname);
       	} else {
       		// Without CLASS the output takes the input group's class name.
       		vdb2.setClassName(vdb1.getClassName());
       	}
   
   
	Task outBuffer = new Task(); // Output task.
        outBuffer.addVdb(vdb2);
		
        return outBuffer;
    } // invoke     
}
