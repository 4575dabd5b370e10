package com.lorvitec.webject.grp;

import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.GroupWebjectException;
import com.lorvitec.sql92.EvalSQL92;
import com.lorvitec.sql92.FindObjReferences;
import com.lorvitec.sql92.syntax_error;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Purpose
 *
 * <p>
 * Evaluates the condition on first input group element and returns the result
 * as a single element in the output group. The result is true if the condition
 * is true - false otherwise. Attributes from the very first element in the
 * input group only can be used e.g. if the condition is "@a=@b" then a and b
 * both have to be the first input group element attributes. No other elemnts in
 * the input group have influence of the query result, except for @ROWCOUNT,
 * which is the number of elements in the input group.
 *
 * <p>
 * Parameters:
 * <DL>
 * <DT>
 * {@link com.lorvitec.object.factory.Webject#CONDITION}
 * </DL>
 */
public class EvaluateCondition extends GroupWebject {
   /**
    * Runs the webject against the parent task.
    *
    * @param t the parent task.
    * @exception GroupWebjectException if a processing error occurs.
    */
    @Override
    public Task invoke(Task t)
     throws GroupWebjectException {
        Group        vdb, toVdb;
        boolean      result;
        EvalSQL92    evalQuery;
        String       conditionStr;
        Vector       vec;
        Enumeration  e;
        Hashtable    rht;

        Webject wj = t.getWebject();

        // GROUP_OUT
        String outGroupName = wj.paramValue("GROUP_OUT", null);
        if(outGroupName == null) {
              throw new GroupWebjectException (wj,
				"com.lorvitec.util.IEResource", "6", null);
        }
        
        // get input group(s)
        validateInputGroups(t, 1);
        
        vdb = t.getGroupIn();

        // CONDITION
        String paramName = wj.paramValue("CONDITION", null);
        conditionStr = paramName;

        // create query object
        evalQuery = new EvalSQL92(conditionStr);

        FindObjReferences fp = new FindObjReferences(conditionStr);
        Vector v= fp.referenceList();

        // Stays true unless the input group is empty, which skips the evaluation below.
        result = true;

        rht=new Hashtable();

        e = v.elements();
        while(e.hasMoreElements()) {
           String n = (String) e.nextElement();
           String val = null;
	   boolean handled = false;

	   // Deal with the ROWCOUNT
	   if (n.equals("ROWCOUNT")) {
               handled = true;
	       rht.put("ROWCOUNT", new Integer(vdb.getElementCount()));
        
	   }

	   if (!handled) {
	       // Every other reference is read from the first element only; an empty input group gives
	       // a FAILURE result.
	       if (vdb.getElementCount() == 0) {
		    result = false;
		    break;
	       }
	       vec = vdb.getElementAt(0).getValues(n);
	       // A referenced attribute absent from the first element is reported with its name; only
	       // its first value is used.
	       if(vec.size() == 0) {
		    throw new GroupWebjectException (wj,
				"com.lorvitec.util.IEResource", "17", new Object [] {n});
	       } else {
		    val = (String ) vec.firstElement();
	       }
	       rht.put(n, val);
	   }
        }

        if (result) {
          try {

            result = evalQuery.evaluate(rht);
          } catch (syntax_error se ){
	      throw new GroupWebjectException (wj, "com.lorvitec.util.IEResource",
		"37", new Object[]{se});

          }
        }
	Task outBuf = null;
	if(result) {
	  // The output is a status group: SUCCESS with status 0 when the condition holds, FAILURE with
	  // -1 otherwise.
	  toVdb    = Group.newStatusGroup(outGroupName, "SUCCESS", 0);
	  outBuf = new Task();
	  outBuf.addVdb(toVdb);

        } else {
	  toVdb    = Group.newStatusGroup(outGroupName, "FAILURE", -1);
	  outBuf = new Task();
	  outBuf.addVdb(toVdb);
	}
        return outBuf;
    } // invoke
} // EvaluateCondition
